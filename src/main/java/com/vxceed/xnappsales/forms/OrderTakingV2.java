/*
 * Order entry for the current customer. loadProducts fills three parallel lists (lines, labels,
 * units) from RtProduct, and the list adapter binds each line to a row whose quantity field writes
 * back into that line. Save keeps only the lines with a quantity above zero as the customer's
 * pre-order, or deletes the pre-order when there are none. On create, if the store reports a
 * pre-order for the customer, a dialog that cannot be cancelled offers to load it. Yes calls
 * loadPreOrder and then copies preOrderItems onto the matching lines.
 */
package com.vxceed.xnappsales.forms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

import app.items.SalesItem;
import app.model.CustomerInfo;
import app.orders.PreOrderStore;
import app.ui.handlers.OrderTakingCancelClick;
import app.util.TextFormat;

/**
 * Order taking for the current customer: the products (RtProduct, price DefaultDebitPrice), each with a
 * quantity field; "Save" keeps the lines with a quantity as the customer's pre-order (PreOrderStore), or
 * drops the pre-order when none has one. When a pre-order is saved for the customer, it asks whether to
 * load it into the quantities; cancel leaves the order empty.
 */
public class OrderTakingV2 extends AppCompatActivity {
   /**
    * Static and shared, and cleared on each create so items from an earlier visit are not applied.
    * showLines copies whatever this list holds right after store.loadPreOrder.
    */
   public static ArrayList<PreOrderStore.PreOrderItem> preOrderItems = new ArrayList<PreOrderStore.PreOrderItem>();

   /**
    * Index i of lines, labels and units describes the same product. Only loadProducts adds to
    * them, and it adds to all three together.
    */
   public final ArrayList<SalesItem> lines = new ArrayList<SalesItem>();
   private final ArrayList<String> labels = new ArrayList<String>();
   private final ArrayList<String> units = new ArrayList<String>();
   private BaseAdapter linesAdapter;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.order_taking_v2);
      // Cleared before anything can be loaded, so only this visit's pre-order reaches the lines.
      preOrderItems.clear();
      loadProducts();
      linesAdapter = new BaseAdapter() {
         public int getCount() {
            return lines.size();
         }

         public Object getItem(int position) {
            return lines.get(position);
         }

         public long getItemId(int position) {
            return position;
         }

         public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused by the ListView, so the tag is reset on every bind. The row's text
            // watcher then writes to the line now shown, not to the one the row first showed.
            View row = convertView != null ? convertView : quantityRow();
            row.setTag(position);
            ((TextView) row.findViewById(R.id.txtRowItem)).setText(labels.get(position));
            EditText quantity = (EditText) row.findViewById(R.id.etRowQuantity);
            // setText is skipped when the field already holds the line's value. This avoids
            // re-triggering the watcher and moving the cursor while the user types.
            if (TextFormat.toDouble(quantity.getText().toString()) != lines.get(position).quantity) {
               // A quantity of 0 or less shows an empty field instead of "0".
               quantity.setText(lines.get(position).quantity > 0 ? TextFormat.formatQuantity(lines.get(position).quantity) : "");
            }
            return row;
         }
      };
      ((ListView) findViewById(R.id.lvOrderLines)).setAdapter(linesAdapter);
      final PreOrderStore store = new PreOrderStore();
      // Read once at create. Save and the pre-order check use this number even if CustomerInfo
      // changes while the screen is open.
      final int customerNumber = CustomerInfo.customerId;
      findViewById(R.id.btnSavePreOrder).setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            ArrayList<SalesItem> ordered = new ArrayList<SalesItem>();
            for (SalesItem line : lines) {
               // Only positive quantities count. E.g. 10 products with quantities on 3 of them
               // save a 3-line pre-order.
               if (line.quantity > 0) ordered.add(line);
            }
            if (ordered.isEmpty()) {
               // With no quantities at all, Save removes the customer's stored pre-order instead
               // of saving an empty one.
               store.deletePreOrder(customerNumber);
            } else {
               store.savePreOrder(ordered);
            }
            Toast.makeText(OrderTakingV2.this, ordered.isEmpty() ? "Pre-order removed" : "Pre-order saved: "
                  + ordered.size() + " lines", Toast.LENGTH_LONG).show();
         }
      });
      if (store.hasPreOrder(customerNumber)) {
         // setCancelable(false) forces a choice. No goes to OrderTakingCancelClick, so the
         // quantities stay empty unless Yes is chosen.
         new AlertDialog.Builder(this)
               .setTitle(R.string.Msg_Prompt)
               .setMessage(R.string.Msg_LoadPreOrder)
               .setCancelable(false)
               .setPositiveButton(R.string.Msg_Yes, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialogInterface, int i) {
                     store.loadPreOrder(customerNumber);
                     showLines();
                  }
               })
               .setNegativeButton(R.string.Msg_No, new OrderTakingCancelClick(this))
               .show();
      }
   }

   /** The customer's products as order lines with no quantity yet. */
   private void loadProducts() {
      // The cursor is not null-checked. Products come in SequenceNumber order, with ItemNumber
      // breaking ties, and that order is the list order.
      Cursor cursor = ((XnappPreSalesMain) getApplicationContext()).dbAdapter.getRecordsWithRawQuery(
            "SELECT ItemNumber, ItemCode, ItemDescription, DefaultDebitPrice, UnitsOfMeasure FROM RtProduct"
                  + " ORDER BY SequenceNumber, ItemNumber", null);
      while (cursor.moveToNext()) {
         SalesItem line = new SalesItem();
         line.itemNumber = cursor.getString(0);
         line.itemPrice = cursor.getDouble(3);
         lines.add(line);
         // Label of code, description and formatted default debit price, e.g. "A12 Tea 250g
         // 4.50".
         labels.add(cursor.getString(1) + " " + cursor.getString(2) + "  " + TextFormat.formatAmount(line.itemPrice));
         // A null unit becomes "", so displayQuantity never contains the text "null".
         units.add(cursor.getString(4) == null ? "" : cursor.getString(4));
      }
      cursor.close();
   }

   /** A line's row: its quantity field sets the line's quantity and the quantity shown with its unit. */
   private View quantityRow() {
      // The watcher below is attached once, when the row is inflated. It finds its line through
      // the row tag that getView sets on each bind.
      final View row = getLayoutInflater().inflate(R.layout.quantity_row, null);
      ((EditText) row.findViewById(R.id.etRowQuantity)).addTextChangedListener(new TextWatcher() {
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         public void afterTextChanged(Editable s) {
            SalesItem line = lines.get((Integer) row.getTag());
            // Returns early when the parsed value is unchanged. This also stops the setText in
            // getView from rewriting a line with its own value.
            if (TextFormat.toDouble(s.toString()) == line.quantity) return;
            line.quantity = TextFormat.toDouble(s.toString());
            // Keeps the typed text with the product's unit, e.g. " 5 " with unit "CS" gives "5
            // CS".
            line.displayQuantity = s.toString().trim() + " " + units.get((Integer) row.getTag());
         }
      });
      return row;
   }

   /** Puts the loaded pre-order's quantities on the lines of its products. */
   private void showLines() {
      // Every pre-order item is matched against every line by itemNumber. Items with no matching
      // product line are ignored, and lines that have no item keep their quantity.
      for (PreOrderStore.PreOrderItem item : preOrderItems) {
         for (SalesItem line : lines) {
            if (line.itemNumber.equals(item.itemNumber)) {
               line.quantity = item.quantity;
               line.displayQuantity = item.displayQuantity;
            }
         }
      }
      // Rebinds the visible rows so their quantity fields show the copied quantities.
      linesAdapter.notifyDataSetChanged();
   }
}
