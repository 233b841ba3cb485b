/*
 * Dialog for choosing a return type and a return reason, each held in a spinner whose dropdown is
 * opened from a button. onCreate loads reasons from lookup list types 8 and 51 and puts a blank
 * first row in both adapters. It then filters reasons by the current return type and restores
 * earlier choices from the static fields of ReturnsDamages. ReasonSpinnerListener writes the
 * picked reason into selectedReasonCode. The Done button checks the mandatory-reason rule, copies
 * both choices back to ReturnsDamages and its return items, and refreshes the hosting screen.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.model.AppSettings;
import app.model.DivisionLookup;
import app.model.RouteInfo;
import app.orders.OrderDetails;

import com.vxceed.xnappsales.database.DbCategoryBase;
import com.vxceed.xnappsales.forms.ReturnsDamages;
import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

public class ReturnReasonDialog extends Dialog {

    public Context context;
    public TextView codeView;
    public Spinner reasonSpinner;
    /**
     * Holds rows from both lookup lists; listTypeCode tells them apart when filtering.
     */
    public ArrayList<DbCategoryBase> reasons;

    public ArrayAdapter<String> reasonAdapter;
    /**
     * "-1" means no reason chosen; both the Done check and ReasonSpinnerListener use this value.
     */
    public String selectedReasonCode = "-1";
    /**
     * Read by the reason filter in onCreate and copied to ReturnsDamages by Done; it stays "-1"
     * unless it is assigned through this public field.
     */
    public String selectedReturnType = "-1";

    public ArrayAdapter<String> returnTypeAdapter;
    public ArrayList<DbCategoryBase> returnTypes;

    /**
     * The buttons sit in front of the spinners; their listeners call performClick to open the
     * dropdowns.
     */
    public Button returnTypeButton, reasonButton;
    public Spinner returnTypeSpinner;

    /**
     * Views are looked up only in onCreate, so the public view fields stay null until the dialog
     * is first shown.
     */
    public ReturnReasonDialog(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(context.getResources().getString(R.string.LblText_SelectReason));

        setContentView(R.layout.return_reason);
        codeView = (TextView) findViewById(R.id.txtCodeData);
        reasonSpinner = (Spinner) findViewById(R.id.spinnerReason);
        reasonButton = (Button) findViewById(R.id.btnSpinnerReason);

        returnTypeSpinner = (Spinner) findViewById(R.id.spinnerReturnType);
        returnTypeButton = (Button) findViewById(R.id.btnSpinnerReturnType);

        try{

            reasons = new ArrayList<DbCategoryBase>();
            reasonAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
            reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            reasonAdapter.clear();
            // The blank row at position 0 stands for no reason; ReasonSpinnerListener maps it to
            // "-1".
            reasonAdapter.add("");
            // Both lists are loaded in full; the code below picks which one is shown from the
            // return type.
            Cursor cursor = DivisionLookup.getListItems(context, 8);
            if(cursor != null) {

                if (cursor.moveToFirst()) {
                    do {

                        DbCategoryBase dbCategoryBase = new DbCategoryBase();
                        dbCategoryBase.listIdCode = cursor.getString(cursor.getColumnIndex("ListIDCode"));
                        dbCategoryBase.code = cursor.getString(cursor.getColumnIndex("Code"));
                        dbCategoryBase.description = cursor.getString(cursor.getColumnIndex("Description"));
                        dbCategoryBase.listTypeCode = cursor.getInt(cursor.getColumnIndex("ListTypeCode"));
                        reasons.add(dbCategoryBase);

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            cursor = DivisionLookup.getListItems(context, 51);
            if(cursor != null) {

                if (cursor.moveToFirst()) {
                    do {

                        DbCategoryBase dbCategoryBase = new DbCategoryBase();
                        dbCategoryBase.listIdCode = cursor.getString(cursor.getColumnIndex("ListIDCode"));
                        dbCategoryBase.code = cursor.getString(cursor.getColumnIndex("Code"));
                        dbCategoryBase.description = cursor.getString(cursor.getColumnIndex("Description"));
                        dbCategoryBase.listTypeCode = cursor.getInt(cursor.getColumnIndex("ListTypeCode"));
                        reasons.add(dbCategoryBase);

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            reasonSpinner.setAdapter(reasonAdapter);

            reasonButton.setOnClickListener(new ReasonButtonListener(this));

            // A return type of "2" in either this field or ReturnsDamages shows list 8 and takes
            // priority over "3", which shows list 51. With neither, the adapter keeps only the
            // blank row; for example, field "-1" with ReturnsDamages "3" shows the list 51
            // descriptions.
            if(!selectedReturnType.equals("2") && !ReturnsDamages.selectedReturnType.equals("2")) {

                if (selectedReturnType.equals("3") || ReturnsDamages.selectedReturnType.equals("3")) {

                    reasonAdapter.clear();
                    reasonAdapter.add("");
                    for (int i = 0; i < reasons.size(); i++) {

                        if (reasons.get(i).listTypeCode == 51) {

                            reasonAdapter.add(reasons.get(i).description);
                        }
                    }
                }
            }else {

                reasonAdapter.clear();
                reasonAdapter.add("");
                for (int i = 0; i < reasons.size(); i++) {

                    if (reasons.get(i).listTypeCode == 8) {

                        reasonAdapter.add(reasons.get(i).description);
                    }
                }
            }

            // A saved reason is found by code across both lists, then selected by its description.
            String selectedReason = ReturnsDamages.selectedReasonCode;
            if (selectedReason != null && !selectedReason.equals("-1")) {
                for (int position = 0; position < reasons.size(); position++) {
                    DbCategoryBase dbCategoryBase = reasons.get(position);
                    if (dbCategoryBase.listIdCode.equals(selectedReason)) {
                        reasonSpinner.setSelection(reasonAdapter.getPosition(dbCategoryBase.description)); // its row in the shown list, after the blank row
                    }
                }
            } else {
                reasonSpinner.setSelection(0);
            }
            reasonSpinner.setOnItemSelectedListener(new ReasonSpinnerListener(this));

        }catch (Exception ex){
            // A failure while loading reasons is logged, and the return-type setup still runs.
            Logger.logException("loadReasonList", ex, ReturnReasonDialog.class.getSimpleName());
        }

        try{
            returnTypes = new ArrayList<DbCategoryBase>();
            returnTypeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
            returnTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Return types are two fixed entries, codes "2" and "3", behind a blank row, so list
            // index n sits at spinner position n + 1.
            returnTypeAdapter.add("");
            DbCategoryBase dbCategoryBase = new DbCategoryBase();
            dbCategoryBase.listIdCode = "2";
            dbCategoryBase.description = context.getString(R.string.TitleText_Good_Return);
            returnTypes.add(dbCategoryBase);
            returnTypeAdapter.add(dbCategoryBase.description );

            dbCategoryBase = new DbCategoryBase();
            dbCategoryBase.listIdCode = "3";
            dbCategoryBase.description = context.getString(R.string.TitleText_Damage_Return);
            returnTypes.add(dbCategoryBase);
            returnTypeAdapter.add(dbCategoryBase.description );

            if(AppSettings.returnTypeMode == 1){/* If Value ==1 then Only Good Return will alone allowed */
                // Removal by index relies on the fixed order above: index 1 is the "3" entry and
                // index 0 the "2" entry.
                returnTypes.remove(1);
                returnTypeAdapter.remove(context.getString(R.string.TitleText_Damage_Return));
            }else if(AppSettings.returnTypeMode == 2){/* If Value ==2 then Only Damage Return will alone allowed */
                returnTypes.remove(0);
                returnTypeAdapter.remove(context.getString(R.string.TitleText_Good_Return));
            }

            returnTypeSpinner.setAdapter(returnTypeAdapter);

            returnTypeButton.setOnClickListener(new ReturnTypeButtonListener(this));


            // This local hides the field of the same name, so only the value saved in
            // ReturnsDamages picks the row. With returnTypeMode 2, only "3" remains at index 0, so
            // a saved "3" selects position 1.
            String selectedReturnType = ReturnsDamages.selectedReturnType;
            if (selectedReturnType != null && !selectedReturnType.equals("-1")) {
                for (int position = 0; position < returnTypes.size(); position++) {
                    DbCategoryBase dbCat = returnTypes.get(position);
                    if (dbCat.listIdCode.equals(selectedReturnType)) {
                        returnTypeSpinner.setSelection(position + 1);
                    }
                }
            } else {
                returnTypeSpinner.setSelection(0);
            }

            returnTypeSpinner.setOnItemSelectedListener(new ReturnTypeSpinnerListener(this));

        }catch (Exception ex){
            Logger.logException("loadReturnTypeList", ex, ReturnReasonDialog.class.getSimpleName());
        }

        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    // With reasons mandatory and none chosen, a toast is shown and the dialog
                    // stays open.
                    if(RouteInfo.reasonMandatory == 1 && selectedReasonCode.equals("-1")) // Reason is mandatory
                    {
                        Toast.makeText(context, context.getString(R.string.Msg_ReasonMandatory), Toast.LENGTH_LONG).show();
                    }
                    else {

                        // Both choices, "-1" included, replace the static selections that the next
                        // opening of this dialog restores.
                        ReturnsDamages.selectedReasonCode = selectedReasonCode;
                        ReturnsDamages.selectedReturnType = selectedReturnType;

                        if (RouteInfo.reasonMandatory == 1) // Apply the selection to every item with a quantity
                        {
                            OrderDetails.OrderRecord orderRecord;
                            try {

                                for (int idx = 0; idx < ReturnsDamages.returnItems.size(); idx++) {

                                    orderRecord = ReturnsDamages.returnItems.get(idx);
                                    // Only items with a positive quantity take the selection; a
                                    // failure here is logged and the dialog still closes.
                                    if (orderRecord.quantity > 0) {
                                        orderRecord.returnType = selectedReturnType;
                                        orderRecord.reasonCode = selectedReasonCode;
                                    }
                                }
                            }
                            catch (Exception ex){
                                Logger.logException("btnDone -ReturnReason", ex, this.getClass().getSimpleName());
                            }
                        }

                        // The keyboard is hidden through codeView's window before the host is
                        // refreshed. The context must be the ReturnsDamages screen; otherwise the
                        // casts below throw, which is logged and leaves the dialog open.
                        InputMethodManager imm =
                                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(codeView.getWindowToken(), 0);

                        ((ReturnsDamages) context).itemsAdapter.notifyDataSetChanged();
                        ((ReturnsDamages) context).refreshScreen();

                        dismiss();
                    }
                }catch (Exception ex){
                    Logger.logException("onClick Done: ",ex,this.getClass().getSimpleName());
                }

            }
        });
    }
}
