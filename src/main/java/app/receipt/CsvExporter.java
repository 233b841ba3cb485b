/*
 * Exports order lines as a semicolon-separated file and returns its path, or null on failure. The
 * file is named POD plus a minute-resolution timestamp and is placed in the export folder.
 * createCsv builds the whole content in memory first: a header row of localized column labels,
 * then one row per item. Only after that does it open the file, so a failure while building leaves
 * any existing file untouched. The chosen name is also stored in AppConstants.csvFileName, and the
 * same timestamp fills the PO number column.
 */
package app.receipt;

import android.content.Context;

import app.model.CustomerInfo;
import app.orders.OrderDetails;
import app.util.AppConstants;
import app.util.Logger;
import app.util.TextFormat;

import app.document.DocumentInfo;

import com.vxceed.xnappsales.parle.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class CsvExporter
{
    public Context context;
    /**
     * Set on each createCsv call and shared by the file name and every row's PO number, so all
     * rows of one file carry the same value.
     */
    public String timestamp;

    public String createCsv(Context context, ArrayList<OrderDetails.OrderRecord> items)
    {
        this.context = context;
        timestamp = TextFormat.getCurrentDate("ddMMyyHHmm");

        BufferedWriter out = null;

        double factor= 0;
        double cartoons = 0;


        StringBuilder sb = null;
        try
        {
            sb = new StringBuilder();
            sb.append(context.getString(R.string.LblTextCSV_CodeStore)).append(";");
            sb.append(context.getString(R.string.LblTextCSV_PONO)).append(";");
            sb.append(context.getString(R.string.LblTextCSV_Barcode)).append(";");
            sb.append(context.getString(R.string.LblTextCSV_QTY)).append(";");
            sb.append(context.getString(R.string.LblTextCSV_ModalKarton)).append("\n");
            // An empty list yields a file with only the header row. A customer code shorter than
            // six characters makes the substring below throw; the catch then returns null and no
            // file is written.
            for(int a=0; a < items.size(); a++)
            {
                // last six characters of the customer code
                String storeCode = CustomerInfo.customerCode.substring(CustomerInfo.customerCode.length()-6, CustomerInfo.customerCode.length());
                cartoons = DocumentInfo.getCartonFactor(context, items.get(a).itemCode);
                double price = items.get(a).price;
                // The cast applies to the carton factor alone, so it is truncated before
                // multiplying: a factor of 12.7 and a price of 2.5 give 12 * 2.5 = 30.
                factor = (int)cartoons * price;

                sb.append(storeCode).append(";");
                sb.append("POD").append(timestamp).append(";");
                sb.append(items.get(a).barcode).append(";");
                // Quantity is truncated to an int, so 3.9 is written as 3.
                sb.append((int)items.get(a).quantity).append(";");
                // If formatNumber groups digits with commas, a value such as 1,200 is written as
                // 1200.
                sb.append(TextFormat.formatNumber(factor, 0).replace(",", "")).append("\n");
            }
        }
        catch (Exception ex)
        {
            Logger.logException("getItemHeaderLabels", ex, CsvExporter.class.getSimpleName());
            return null;
        }


        //Create POD + date time
        String filename = "POD" + timestamp + ".csv";
        AppConstants.csvFileName = filename;

        String filepath = AppConstants.exportPath + "/" + filename;
        File f = new File(filepath);
        // Two exports in the same minute share a file name, so the earlier file is deleted and
        // replaced.
        if (f.exists()) {
            f.delete();
        }
        try
        {
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f),"UTF-8"));

            out.append(sb);

        }
        catch (Exception ex)
        {
            Logger.logException("createCSV", ex, getClass().getSimpleName());
            filepath = null;
        }
        finally
        {
            // flush and close are nested so that close runs even if flush throws. A failure in
            // either one also makes the method return null.
            if (out != null)
            {
                try
                {
                    try
                    {
                        out.flush();
                    }
                    finally
                    {
                        out.close();
                    }
                }
                catch (IOException ex)
                {
                    Logger.logException("createCSV-finally",ex, CsvExporter.class.getSimpleName());
                    filepath = null;
                }
            }
        }
        return filepath;
    }
}
