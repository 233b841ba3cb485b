/*
 * Builds the details tab for one item from the arguments that newInstance stores. It shows the
 * item's code and description and reads the van stock from the latest route-inventory snapshot. It
 * also wires up the keypad field, which is kept in a static so that the keypad listeners and
 * KeypadController.refresh can reach it. refresh copies the field's text into tvKeypadQty and does
 * nothing until onCreateView has set both rootView and the field.
 */
package app.sales.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.parle.R;

import app.util.TextFormat;

/**
 * Details tab of the item details screen: the item's code, description and van stock, and the keypad value
 * (touching it resets it to 0; the keypad line under it shows the value entered).
 */
public class MerchandiseDetailsFragment extends Fragment {

    /**
     * Because this is static, it holds the field from the most recently created view, and every
     * instance of this fragment shares it.
     */
    public static EditText keypadValue;

    public View rootView;
    public int focusedViewId;
    public int flag;
    public String itemNumber, itemCode, itemDescription;
    /** Shows the keypad value; the focus listener and the keypad touch listener both refresh it. */
    public KeypadController keypadController = new KeypadController();
    /**
     * Both names refer to the same controller object.
     */
    public KeypadController controller = keypadController;

    public class KeypadController {
        public void refresh() {
            if (rootView != null && keypadValue != null)
                ((TextView) rootView.findViewById(R.id.tvKeypadQty)).setText(keypadValue.getText());
        }
    }

    public static MerchandiseDetailsFragment newInstance(int flag, String itemNumber, String itemCode, String itemDescription) {
        MerchandiseDetailsFragment fragment = new MerchandiseDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("param1", flag);
        args.putString("param2", itemNumber);
        args.putString("param3", itemCode);
        args.putString("param4", itemDescription);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, flag stays 0 and the item strings stay null. String.valueOf then
        // turns the null item number into the text "null" for the stock query, which finds no
        // rows.
        if (getArguments() != null) {
            flag = getArguments().getInt("param1");
            itemNumber = getArguments().getString("param2");
            itemCode = getArguments().getString("param3");
            itemDescription = getArguments().getString("param4");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_merchandise_details, container, false);
        ((TextView) rootView.findViewById(R.id.tvItemCode)).setText(itemCode);
        ((TextView) rootView.findViewById(R.id.tvItemDesc)).setText(itemDescription);
        XnappPreSalesMain app = (XnappPreSalesMain) getActivity().getApplicationContext();
        // Only rows with the highest InventoryKey are summed. When no row matches, SUM gives NULL,
        // which getDouble reads as 0.
        Cursor cursor = app.database.runQuery("SELECT SUM(EndStockQty) FROM RtRouteInventory WHERE ItemNumber = ?"
                + " AND InventoryKey = (SELECT MAX(InventoryKey) FROM RtRouteInventory)", new String[]{String.valueOf(itemNumber)});
        double stock = 0;
        if (cursor != null) {
            if (cursor.moveToFirst())
                stock = cursor.getDouble(0);
            cursor.close();
        }
        ((TextView) rootView.findViewById(R.id.tvItemStock)).setText(TextFormat.formatNumber(stock));
        keypadValue = (EditText) rootView.findViewById(R.id.edtKeypadValue);
        // The listeners are attached only after keypadValue has been stored, so the static already
        // points at this view's field before any touch or focus event arrives.
        keypadValue.setOnTouchListener(new KeypadZeroTouchListener(this));
        keypadValue.setOnFocusChangeListener(new RefreshFocusListener(this));
        return rootView;
    }
}
