/*
 * Lists one kind of printed document for the current customer and reprints a document when it is
 * tapped. onCreateView reads the kind from "param1". loadDocuments fills documents and the list
 * labels in the same order from SalesDataQuery's cursor. onItemClick passes the tapped row to
 * PrintTransactionV2.printDocument and then reloads the list.
 */
package app.sales.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vxceed.xnappsales.forms.PrintTransactionV2;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.CustomerInfo;
import app.receipt.SalesDataQuery;

/**
 * One tab of the print-transaction screen: the current customer's documents of one kind from the
 * print log ("param1": 0 order, 1 invoice, 2 collections, 3 returns); a tap prints the document.
 */
public class PrintListFragment extends Fragment implements AdapterView.OnItemClickListener {

   /** Print-log document types of each "param1": order, invoice, AR (collection), credit note and exchange. */
   static final String[] DOCUMENT_TYPES = {"1", "2", "3", "5,7"};

   /**
    * Its indexes match the list positions because each row and its label are added together.
    */
   public ArrayList<HashMap<String, String>> documents = new ArrayList<HashMap<String, String>>();
   public ListView listView;
   public int documentKind;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The kind is used as an index into DOCUMENT_TYPES, so it must be 0 to 3. Any other value
      // throws ArrayIndexOutOfBoundsException in loadDocuments.
      documentKind = getArguments() == null ? 0 : getArguments().getInt("param1");
      listView = new ListView(getActivity());
      listView.setOnItemClickListener(this);
      loadDocuments();
      return listView;
   }

   public void loadDocuments() {
      documents.clear();
      ArrayList<String> labels = new ArrayList<String>();
      // The types are passed as one string, for example "5,7" for kind 3, together with the static
      // CustomerInfo.customerId.
      Cursor cursor = new SalesDataQuery(getActivity()).getTransactionList(DOCUMENT_TYPES[documentKind],
            CustomerInfo.customerId, false);
      if (cursor != null) {
         try {
            while (cursor.moveToNext()) {
               HashMap<String, String> row = new HashMap<String, String>();
               // Every column is copied as a string under its name, so a row holds whatever
               // columns the query returns.
               for (int i = 0; i < cursor.getColumnCount(); i++) {
                  row.put(cursor.getColumnName(i), cursor.getString(i));
               }
               documents.add(row);
               labels.add(row.get("DocumentTypeDesc") + " " + row.get("DocumentNumber") + "  copies: " + row.get("NoofCopies"));
            }
         } finally {
            cursor.close();
         }
      }
      // A new adapter is set on each load, so the list shows only the labels just built. When the
      // cursor is null, the list shows nothing.
      listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, labels));
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      PrintTransactionV2.printDocument(getActivity(), documentKind, documents.get(position));
      // Reloads the list so it shows the print log as it stands once the print call has returned.
      loadDocuments();
   }
}
