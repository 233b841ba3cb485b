/*
 * Turns a list of load-request rows into a printable load sheet string. getLoadRequestText parses
 * each row map into a StockItem and, depending on AppSettings.uomPrintMode, may split each item
 * into one entry per unit of measure. It passes the result to printLoadRequestBody, writes the
 * text to LoadRequest.txt and returns it. printLoadRequestBody lays out the header, item rows,
 * totals and signature lines through the formatField helpers inherited from ReportBase. Both
 * methods share the context field, which getLoadRequestText sets, and the descLine1 and descLine2
 * fields, which are overwritten for every printed row.
 */
package app.print.report;

import android.content.Context;

import app.document.DocumentInfo;
import app.model.AppSettings;
import app.model.SalesmanInfo;
import app.model.VanInfo;
import app.receipt.ReportBase;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadRequestPrinter3 extends ReportBase {

    /**
     * Set by each getLoadRequestText call and read by printLoadRequestBody for the English label.
     * If the body method is called on its own with a non-empty language, this is still null, and
     * the exception that follows ends the body early.
     */
    public Context context;
    /**
     * Parsed rows from the most recent getLoadRequestText call, before any split by unit of
     * measure.
     */
    public ArrayList<StockItem> loadItems;
    public String newLine = "\r\n";
    /**
     * Scratch values for the current row's two description lines; after printLoadRequestBody
     * returns they still hold the last printed row's text.
     */
    public String descLine1 = "";
    public String descLine2 = "";

    public String getLoadRequestText(Context context, ArrayList<HashMap<String, String>> loadRequestList){

        this.context = context;

        ArrayList<StockItem> tempList = new ArrayList<>();
        StockItem item;
        HashMap<String, String> mapItem;
        // A parse failure skips that row only; it is logged and the later rows are still read.
        try {
            // The outer catch handles a failure of the loop itself, such as a null list. That
            // leaves tempList empty and yields a sheet with the header and totals only.
            for (int i=0; i< loadRequestList.size(); i++)
            {
                mapItem = loadRequestList.get(i);
                try {
                item = new StockItem();
                item.number = Integer.parseInt(mapItem.get("ItemNumber"));
                item.item_code = mapItem.get("ItemCode");
                // If ItemNumber or LoadQuantity is missing or not numeric, the parse throws and
                // only this row is dropped.
                item.orgQuantity = Double.parseDouble(mapItem.get("LoadQuantity"));
                item.quantity = Double.parseDouble(mapItem.get("LoadQuantity"));
                item.desc_eng = mapItem.get("Desc");
                item.uomCode = mapItem.get("UnitsOfMeasure");
                item.qty_uom = mapItem.get("LoadQuantityDisplay");
                item.item_types = mapItem.get("ItemTypeCode");
                item.desc_lang = mapItem.get("DescA");
                tempList.add(item);
                } catch (Exception e) {
                    Logger.logException("getDetailsArrayList",e, LoadRequestPrinter3.class.getSimpleName());
                }
            }
        } catch (Exception e) {
            Logger.logException("getDetailsArrayList",e, LoadRequestPrinter3.class.getSimpleName());
        }

        loadItems = tempList;

        String printStr;
        // Mode 0 prints the parsed items as they are; any other value prints the split entries
        // built below.
        if ( AppSettings.uomPrintMode == 0)
        {
            printStr = newLine
                + printLoadRequestBody(loadItems);
        }
        else
        {
            // One line per unit of measure with a positive quantity
            ArrayList<StockItem> uomItems = new ArrayList<>();
            try {
                for (StockItem loadItem : loadItems) {
                    if (loadItem.quantity > 0) {
                        // Each entry returned by splitByUom supplies number, uomCode and quantity;
                        // the code, descriptions, item types and display quantity are copied from
                        // the parent item.
                        for (StockItem uomItem : DocumentInfo.splitByUom(this.context, loadItem.qty_uom, loadItem)) {
                            double uomQuantity = uomItem.quantity;
                            if (uomQuantity > 0) {
                                StockItem requestItem = new StockItem();
                                requestItem.number = uomItem.number;
                                requestItem.item_code = loadItem.item_code;
                                requestItem.desc_eng = loadItem.desc_eng;
                                requestItem.desc_lang = loadItem.desc_lang;
                                requestItem.uomCode = uomItem.uomCode;
                                requestItem.quantity = uomQuantity;
                                requestItem.item_types = loadItem.item_types;
                                requestItem.qty_uom = loadItem.qty_uom;
                                uomItems.add(requestItem);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception here keeps the entries gathered so far, so the sheet lists only the
                // entries added before the failure.
                Logger.logException("getRequestDetailsUOM",e, LoadRequestPrinter3.class.getSimpleName());
            }
            printStr = newLine
                + printLoadRequestBody(uomItems);
        }

        // The same text that is returned is also written to LoadRequest.txt.
        TextFormat.writeToFile(printStr, "LoadRequest.txt");

        return printStr;
    }

    /**
     * Returns the sheet text, or null only if an exception is thrown before the builder is
     * created. A later exception is logged, and the text built up to that point is returned.
     */
    public final String printLoadRequestBody(ArrayList<StockItem> lines){

        StringBuilder doc = null;
        try
        {
            String documentPrefix = DocumentInfo.documentPrefix;
            // Uses the stored document number as is, whereas LoadOutReportFormatter and
            // LoadSheetPdfWriter show one more.
            int documentNumber = DocumentInfo.documentNumber;

            doc = new StringBuilder();
            doc.append(formatField("Load Sheet",330 ,-1,true, true))
                    .append(formatField(TextFormat.repeat("-",115),5 ,-1,true, true))
                    .append(formatField("Document No : " + documentPrefix + "-" + documentNumber,5 ,-1,true, false))
                    .append(formatField("Date : " + TextFormat.currentDateTime("dd/MM/yyyy h:mm a"), 520 ,-1,true, true))
                    .append(formatField("Stock Request No : ",5 ,-1,true, true))
                    .append(formatField("Salesman Name : " +SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(),
                                5 ,-1,true, true))
                    .append(formatField("Vehicle Code : " + VanInfo.vanCode,5 ,-1,true, true))
                    .append(formatField(TextFormat.repeat("-",115),5 ,-1,true, true))
                    .append(formatField("SN",10 ,-1,true, false))
                    .append(formatField("ITEM CODE",60 ,-1,true, false))
                    .append(formatField("UOM",450 ,-1,true, false))
                    .append(formatField("QTY",580 ,-1,true, false))
                    .append(formatField("CONV QTY CAS",650 ,-1,true, true))
                    .append(formatField("DESCRIPTION",60 ,-1,true, true))
                    .append(formatField(TextFormat.repeat("-",115),5 ,-1,true, true));

            double totalQuantity = 0.0;
            double totalConvQuantity = 0.0;
            // sequence counts only printed rows, so skipped non-positive lines leave no gap in the
            // SN column.
            int sequence = 1;
            for ( int i = 0 ; i<lines.size(); ++i )
            {
                StockItem op = lines.get(i);

                if ( op.quantity > 0 ) {
                    String itemCode = op.item_code;
                    // Selected language description first, the other one on the second line
                    String descLine2_1;
                    // Reads app.util.AppSettings, not the imported app.model.AppSettings. English
                    // goes first when the setting is null, empty or equal to the English label
                    // ignoring case; any other setting puts the local description first.
                    if (app.util.AppSettings.language == null || app.util.AppSettings.language.length() == 0 ||
                            app.util.AppSettings.language.equalsIgnoreCase(this.context.getString(R.string.LblText_English))) {
                        descLine1 = op.desc_eng;
                        descLine2_1 = op.desc_lang;
                    } else {
                        descLine1 = op.desc_lang;
                        descLine2_1 = op.desc_eng;
                    }
                    descLine2 = descLine2_1;
                    String uom = op.uomCode;
                    double quantity1 = op.quantity;
                    // The conversion factor is cast to int, which drops any fraction, and the
                    // division is done in double. So 24 units with a factor of 12 give 2.0 cases,
                    // and a factor of 0 gives Infinity rather than an exception.
                    int conversion = (int) DocumentInfo.getConversionFactor(this.context, op.item_code);
                    double uomConvQty = op.quantity / conversion;

                    totalConvQuantity += uomConvQty;
                    totalQuantity += quantity1;

                    doc.append(formatField(String.valueOf(sequence), 10, -1, true, false));
                    doc.append(formatField(itemCode, 60, -1, true, false));
                    doc.append(formatField(uom, 450, -1, true, false));
                    // Quantities print rounded to whole units by Math.round, so 2.5 prints as 3;
                    // the converted value keeps its decimals through formatDecimal.
                    doc.append(formatField(String.valueOf(Math.round(quantity1)), 580, -1, true, false));
                    doc.append(formatFieldWithSize(TextFormat.formatDecimal(uomConvQty), 710, -1, true, true, 10));
                    // Each description is cut to 33 characters and a null becomes an empty string,
                    // so both description lines always print.
                    if (descLine1 != null) {
                        if (descLine1.length() > 33)
                            descLine1 = descLine1.substring(0, 33);
                    } else
                        descLine1 = "";
                    if (descLine2 != null) {
                        if (descLine2.length() > 33)
                            descLine2 = descLine2.substring(0, 33);
                    } else
                        descLine2 = "";

                    doc.append(formatField(descLine1, 60, -1, true, true));
                    doc.append(formatField(descLine2, 60, -1, true, true));

                    sequence++;
                }
            }

            // The quantity total is rounded once after summing, so rows of 1.4 and 1.4 print as 1
            // and 1 while the total prints as 3.
            doc.append(formatField(TextFormat.repeat("-",68),380 ,-1,true, true))
                    .append(formatField("Total Quantity of the stocks requested :",10,-1,true, false))
                    .append(formatField(String.valueOf(Math.round(totalQuantity)) ,580 ,-1,true,false))
                    .append(formatField(TextFormat.formatDecimal(totalConvQuantity),710 ,-1,true, true))
                    .append(formatField(TextFormat.repeat("-",68),380 ,-1,true, true));

            feedLine();
            feedLine();
            feedLine();
            feedLine();
            doc.append(formatField(TextFormat.repeat("-",40) ,5 , -1,true, false));
            doc.append(formatField(TextFormat.repeat("-",40) ,480 ,-1,true, true));
            doc.append(formatField("RECEIVED BY" ,5 ,-1,true, false));
            doc.append(formatField("STORE KEEPER" ,480 ,-1,true, true));
        }
        catch (Exception e)
        {
            Logger.logException("printLRBody",e, LoadRequestPrinter3.class.getSimpleName());
        }

        return doc != null ? doc.toString() : null;
    }

}
