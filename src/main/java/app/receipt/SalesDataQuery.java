/*
 * Reads and updates the on-device sales database for receipt printing: transaction, promotion and
 * return line queries, the print log, tax and promotion lookups, and removal of a saved order PDF.
 * Each database method builds its SQL by concatenating its arguments, and sometimes the static
 * CustomerInfo.customerId, into the text. It then runs the SQL through the application object's
 * dbHelper. Methods that return a Cursor hand it to the caller, who must close it, while the
 * scalar lookups close their own cursor and fall back to an empty string or 0.0. Apart from the
 * constructor, the methods catch and log failures instead of throwing, so null or a default value
 * is the only sign of an error.
 */
package app.receipt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import app.model.CustomerInfo;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import static app.util.Logger.logException;
import static app.util.Logger.logWithTag;
import static app.util.TextFormat.sqlQuote;
import static support.errors.ErrorReporter.logContextError;

public class SalesDataQuery {
    /**
     * context is used for error logging; app supplies the dbHelper that every query here goes
     * through.
     */
    public Context context;
    public XnappPreSalesMain app;

    public SalesDataQuery(Context context){
        // The cast requires the application object to be the app's own Application subclass; any
        // other context throws ClassCastException here, before context is stored.
        this.app = (XnappPreSalesMain)context.getApplicationContext();
        this.context=context;
    }

    /**
     * Reads the stored copy count for a document through a stored-procedure call and writes count
     * + 1 back to RtPrintLog, so a stored count of 2 becomes NoofCopies = 3. The read filters by
     * customer and document number, but the update matches DocumentNumber alone, so every
     * RtPrintLog row with that number gets the new count. If the read or the conversion throws,
     * the exception is logged and no update happens.
     */
    public void incrementPrintCount(String sDocumentNumber){
        try{
            long iTotalCopies = 0;
            // LinkedHashMap keeps the procedure placeholders in insertion order; values are
            // written as SQL literals, the customer ID bare and the document number through
            // sqlQuote.
            Map<String, String> tableValues = new LinkedHashMap<String, String>();
            tableValues.put("\\?CustomerID", String.valueOf(CustomerInfo.customerId));
            tableValues.put("\\?DocumentNumber", sqlQuote(sDocumentNumber));
            String sNo=app.dbHelper.callProcedure("clsReportLog_GetPrintLog", tableValues);
            iTotalCopies=app.dbHelper.toLong(sNo);
            ContentValues printlogValues= new ContentValues();
            printlogValues.put("NoofCopies", iTotalCopies+1);
            String whereClause = "DocumentNumber" + " = " + sqlQuote(sDocumentNumber);
            app.dbHelper.update(printlogValues, "RtPrintLog", whereClause,null);
        }
        catch(Exception ex){
            logContextError(context, "updatePrintLog", ex);
        }
    }

    /**
     * Returns the line items of one transaction, identified by VisitKey plus TransactionKey,
     * joined to their product rows; lines with no RtProduct match are dropped by the INNER JOIN.
     * NetAmount is quantity times (price + deposit − promotion + excise), e.g. 2 × (10 + 1 − 3 +
     * 0.5) = 17. Null means the query threw; otherwise the caller closes the cursor.
     */
    public Cursor getTransactionItems(int TransactionKey,int VisitKey){
        Cursor transactionItemscursor = null;
        try{
            String sql ="SELECT A.ItemNumber, A.ItemQuantity"
                    + ", A.ItemPrice, A.ItemTotalPromotion, A.ItemExciseTax"
                    + ", A.IsFreeGood, A.TransactionType, A.ItemTaxAmount1,"
                    + " B.UnitsOfMeasure,B.SequenceNumber,"
                    + " B.ItemCode, B.ItemDescription, B.ItemDescriptionA,"
                    + " (A.ItemQuantity * (A.ItemPrice + A.ItemDeposit - A.ItemTotalPromotion"
                    + " + A.ItemExciseTax)) As NetAmount, B.EANNumber,"
                    + " B.TaxID AS TaxID, B.MRP"
                    + " FROM RtCstTrnDetailUOM As A"
                    + " INNER JOIN RtProduct AS B ON B.ItemNumber = A.ItemNumber"
                    + " WHERE A.TransactionKey = "+TransactionKey+" AND"
                    + " A.VisitKey = "+VisitKey;
            transactionItemscursor = app.dbHelper.rawQuery(sql, null);
        } catch (Exception ex) {
            logContextError(context, "getTransactionList", ex);
        }
        return transactionItemscursor;
    }

    /**
     * Returns the same transaction lines as getTransactionItems, adding promotion data, Numerator,
     * Denominator and ItemTypeCode. Null on failure, otherwise the caller closes the cursor.
     */
    public Cursor getPromoLineItems(int TransactionKey,int VisitKey){
        Cursor promoLineItemsCursor = null;
        try{
            // TotalQty is a scalar subquery over RtCstTrnDetail, correlated on the row's product
            // group, so each row carries the total quantity of its own group.
            // The LEFT JOINs to groups and promotion controls can repeat a line,
            // and DISTINCT folds only exact duplicates. Free goods always report PromotionTypeCode
            // 4, and the PD subquery excludes type 4 rows, so that code comes only from the CASE.
            String amtSql ="SELECT DISTINCT "
                    + "(SELECT SUM(ItemQuantity) FROM "
                    + "RtCstTrnDetail As A"
                    + " INNER JOIN RtProduct AS B"
                    + " ON B.ItemNumber = A.ItemNumber INNER JOIN RtProductGroup"
                    + " AS PG1 ON PG1.ItemNumber = B.ItemNumber"
                    + " INNER JOIN RtPromotionControl"
                    + " AS C ON PG1.GroupNumber = C.QualificationGroup"
                    + " OR PG1.GroupNumber = C.AssignmentGroup"
                    + " WHERE TransactionKey = "+TransactionKey
                    + " AND VisitKey = "+VisitKey
                    + " AND PG1.GroupNumber = PG.GroupNumber) AS TotalQty, "
                    + "A.ItemNumber AS ItemNumber,"
                    + " A.ItemQuantity AS ItemQuantity,"
                    + " A.ItemPrice AS ItemPrice, A.ItemTotalPromotion AS ItemTotalPromotion,"
                    + " A.ItemExciseTax AS ItemExciseTax, A.IsFreeGood AS IsFreeGood,"
                    + " A.TransactionType AS TransactionType,"
                    + " A.ItemTaxAmount1 AS ItemTaxAmount1, B.UnitsOfMeasure"
                    + " AS UnitsOfMeasure, B.SequenceNumber AS SequenceNumber,"
                    + " B.ItemCode AS ItemCode, B.ItemDescription"
                    + " AS ItemDescription, B.ItemDescriptionA AS ItemDescriptionA,"
                    + " (A.ItemQuantity * (A.ItemPrice + A.ItemDeposit - A.ItemTotalPromotion"
                    + " + A.ItemExciseTax)) AS NetAmount, B.EANNumber AS EANNumber,"
                    + " B.TaxID AS TaxID, PD.PromotionPercentage AS PromotionPercentage,"
                    + " CASE WHEN A.IsFreeGood = 1 THEN 4"
                    + " ELSE PD.PromotionTypeCode END PromotionTypeCode,"
                    + " B.Numerator AS Numerator,"
                    + " B.Denominator AS Denominator,"
                    + " B.ItemTypeCode"
                    + " FROM RtCstTrnDetailUOM As A"
                    + " INNER JOIN RtProduct AS B"
                    + " ON B.ItemNumber = A.ItemNumber"
                    + " LEFT JOIN RtProductGroup AS PG"
                    + " ON PG.ItemNumber = B.ItemNumber"
                    + " LEFT JOIN RtPromotionControl"
                    + " AS C ON PG.GroupNumber = C.QualificationGroup"
                    + " OR PG.GroupNumber = C.AssignmentGroup"
                    + " LEFT JOIN ("
                    + "SELECT C.VisitKey,C.TransactionKey,P.ItemCode,C.PromotionTypeCode,C.ActualPromoValue As PromotionPercentage FROM RtPromoDetailUOM AS C"
                    + " INNER JOIN RtProduct AS P ON P.ItemNumber = C.ItemNumber WHERE C.PromotionTypeCode <> 4"
                    + ") AS PD ON "
                    + " PD.VisitKey = A.VisitKey"
                    + " AND PD.TransactionKey = A.TransactionKey"
                    + " AND PD.ItemCode = B.ItemCode"
                    + " WHERE A.TransactionKey = "+TransactionKey
                    + " AND A.VisitKey = "+VisitKey;
            // PD is matched by product code, so a product with several non-type-4 promotion rows
            // in the transaction yields one row per promotion. A line whose product has no group
            // gets a NULL TotalQty, and a non-free line without a promotion gets NULL
            // PromotionTypeCode and PromotionPercentage.
            promoLineItemsCursor = app.dbHelper.rawQuery(amtSql, null);
        } catch (Exception ex) {
            logContextError(context, "getTransactionList", ex);
        }
        return promoLineItemsCursor;
    }

    /**
     * Returns the lines of a return or exchange transaction, each paired with the sale it came
     * from. Rtn-prefixed columns come from the return line itself. The unprefixed quantity, price,
     * promotion, excise, free-good, UnitsOfMeasure and NetAmount columns come from the original
     * sale line and are NULL when no matching sale is found. The sale header is found through
     * RtReturnExchangeUOM.SalesDocumentNo and limited to CustomerInfo.customerId, so that static
     * must hold the current customer before the call.
     */
    public Cursor getReturnItems(int TransactionKey,int VisitKey){
        Cursor returntransItemscursor = null;
        try{
            String sql = "SELECT DISTINCT "
                    + "SH.DocumentNumber"
                    + " AS RtnDocumentNumber,"
                    + " SD.SequenceNumber AS RtnSequenceNumber,"
                    + " A.ItemPrice AS RtnItemPrice, A.ItemQuantity AS RtnItemQuantity,"
                    + " SD.ItemDescription AS RtnItemDescription,"
                    + " (SELECT UnitsOfMeasure FROM RtProduct"
                    + " WHERE ItemNumber = A.ItemNumber) AS RtnUnitOfMeasure, "
                    + " A.IsFreeGood AS RtnFreeGood,"
                    + " A.ItemTotalPromotion AS RtnItemTotalPromotion,"
                    + " (A.ItemQuantity * (A.ItemPrice + A.ItemDeposit "
                    + "- A.ItemTotalPromotion + A.ItemExciseTax)) AS RtnNetAmount,"
                    + " A.ItemExciseTax AS RtnItemExciseTax, A.ItemNumber AS ItemNumber,"
                    + " SD.ItemQuantity AS ItemQuantity, SD.ItemPrice AS ItemPrice,"
                    + " SD.ItemTotalPromotion AS ItemTotalPromotion,"
                    + " SD.ItemExciseTax AS ItemExciseTax, SD.IsFreeGood"
                    + " AS IsFreeGood, A.TransactionType AS TransactionType,"
                    + " A.ItemTaxAmount1 AS ItemTaxAmount1,"
                    + " (SELECT UnitsOfMeasure FROM RtProduct"
                    + " WHERE ItemNumber = SD.ItemNumber)"
                    + " AS UnitsOfMeasure, B.SequenceNumber"
                    + " AS SequenceNumber,"
                    + " B.ItemCode AS ItemCode, B.ItemDescription"
                    + " AS ItemDescription, B.ItemDescriptionA AS ItemDescriptionA,"
                    + " (SD.ItemQuantity * (SD.ItemPrice + SD.ItemDeposit "
                    + "- SD.ItemTotalPromotion + SD.ItemExciseTax)) AS NetAmount,"
                    + " B.EANNumber AS EANNumber, B.TaxID AS TaxID,"
                    + " PD.PromotionPlanNumber AS PromotionPlanNumber,"
                    + " CASE WHEN A.IsFreeGood = 1 THEN 4"
                    + " ELSE PD.PromotionTypeCode"
                    + " END PromotionTypeCode,"
                    + " PD.PromotionPercentage AS PromotionPercentage"
                    + " FROM RtCstTrnDetailUOM AS A"
                    + " INNER JOIN RtReturnExchangeUOM AS RE"
                    + " ON RE.ItemNumber = A.ItemNumber AND RE.TransactionKey = A.TransactionKey"
                    + " AND RE.VisitKey = A.VisitKey INNER JOIN RtProduct"
                    + " AS B ON B.ItemNumber = A.ItemNumber LEFT JOIN"
                    + " (SELECT C.VisitKey,C.TransactionKey,P.ItemCode,C.PromotionTypeCode"
                    + ",C.PromotionPlanNumber As PromotionPlanNumber, "
                    + "C.ActualPromoValue As PromotionPercentage"
                    + " FROM RtPromoDetailUOM AS C"
                    + " INNER JOIN RtProduct AS P"
                    + " ON P.ItemNumber = C.ItemNumber"
                    + " WHERE C.PromotionTypeCode <> 4"
                    + ") AS PD ON PD.VisitKey = A.VisitKey"
                    + " AND PD.TransactionKey = A.TransactionKey AND PD.ItemCode = B.ItemCode"
                    + " LEFT JOIN xdSalesHeader AS SH"
                    + " ON SH.DocumentNumber = RE.SalesDocumentNo"
                    + " AND SH.CustomerID = "+ CustomerInfo.customerId
                    + " LEFT JOIN xdSalesDetail AS SD"
                    + " ON SD.InternalDocumentNo = SH.InternalDocumentNo"
                    + " AND SD.ItemCode = B.ItemCode AND SD.IsFreeGood = A.IsFreeGood"
                    + " WHERE A.TransactionKey = "+TransactionKey
                    + " AND A.VisitKey = "+VisitKey;
            // Lines without a RtReturnExchangeUOM row are excluded by the INNER JOIN. The sale
            // detail must match on product code and on the free-good flag, so a returned free good
            // pairs only with a free-good line of the sale. Null on failure, otherwise the caller
            // closes the cursor.
            returntransItemscursor = app.dbHelper.rawQuery(sql, null);
        } catch (Exception ex) {
            logContextError(context, "getTransactionList", ex);
        }
        return returntransItemscursor;
    }

    /**
     * Lists a customer's printed documents by joining transaction headers to RtPrintLog, where the
     * log's DocumentNumber is the header's prefix and number joined by a hyphen. TransType goes
     * inside IN (...) as given, so it may be one code or a comma-separated list such as "1,2".
     * Availability is 1 only when NoofCopies is 0, IsChecked is 0 on every row, and type codes
     * outside 1, 2, 3, 5, 6 and 7 get a NULL DocumentTypeDesc.
     */
    public Cursor getTransactionList(String TransType, int CustomerId,boolean fromFilterMethod){
        Cursor transactioncursor = null;
        try{
            String sql="SELECT CTH.RouteKey,CTH.VisitKey,CTH.TransactionKey,"
                    + " CTH.CustomerID, PL.DocumentNumber,"
                    + " PL.DocumentType, PL.NoofCopies,"
                    + " CASE PL.DocumentType WHEN 1 THEN 'Order' WHEN 2 THEN 'Invoice'"
                    + " WHEN 3 THEN 'AR' WHEN 5 THEN 'Credit Note' WHEN 6 THEN 'Gift Issue'"
                    + " WHEN 7 THEN 'Exchange' END AS DocumentTypeDesc,"
                    + "CASE NoofCopies WHEN 0 THEN CAST(1 AS BIT) ELSE CAST(0 AS BIT) END AS Availability,"
                    + " 0 AS IsChecked, SavedDocument, TransmitIndicator "
                    + " FROM RtCstTrnHeader as CTH"
                    + " INNER JOIN RtPrintLog "
                    + " AS PL ON CTH.CustomerID = PL.CustomerID"
                    + " AND (CTH.DocumentPrefix ||'-'|| CTH.DocumentNumber)"
                    + " = PL.DocumentNumber "
                    + "  WHERE DocumentType IN (" + (fromFilterMethod && TransType.equals(String.valueOf(10)) ? String.valueOf(2) : TransType) + ")"
                    + "  AND CTH.CustomerID = " + CustomerId;
            // fromFilterMethod switches two things: type "10" is queried as type 2, and headers
            // are kept only when TotalQuantity ≤ 0 instead of ≥ 0. For example, true with "10"
            // gives DocumentType IN (2) AND TotalQuantity <= 0. Headers with zero quantity pass in
            // both modes, and TransType is compared only when fromFilterMethod is true.
            sql += fromFilterMethod ? " AND CTH.TotalQuantity <= 0" : " AND CTH.TotalQuantity >= 0";
            transactioncursor = app.dbHelper.rawQuery(sql, null);
        } catch (Exception ex) {
            logContextError(context, "getTransactionList", ex);
        }
        return transactioncursor;
    }

    /**
     * Returns the TaxDescription of the first matching RtTAXMaster row, or an empty string when
     * there is none or the query fails; the cursor is closed here.
     */
    public String getTaxDescription(int TaxId){
        String sTaxDescription="";
        try{
            String sql="SELECT TaxDescription FROM RtTAXMaster"
                    + " WHERE TaxID = "+TaxId;
            Cursor transactioncursor = app.dbHelper.rawQuery(sql, null);
            if(transactioncursor!=null){
                if (transactioncursor.moveToFirst()) {
                    sTaxDescription=transactioncursor.getString(transactioncursor.getColumnIndex("TaxDescription"));
                }
                transactioncursor.close();
            }
        } catch (Exception ex) {
            logContextError(context, "getTaxDescription", ex);
        }

        return sTaxDescription;
    }

    /**
     * Removes every RtPrintLog row with this document number, whatever its customer; failures are
     * logged and ignored.
     */
    public void deletePrintLog(String sDocumentNumber){
        try{
            String whereClause = "DocumentNumber"
                    + " = "
                    + sqlQuote(sDocumentNumber);
            app.dbHelper.delete(whereClause, "RtPrintLog");
        }
        catch(Exception ex){
            logContextError(context, "deleteVoidTransactionalDocs", ex);
        }
    }

    public void deleteOrderPdf(String sOrderType,String sCustomerID,String sDocNo){
        File fpath;
        try{
            String sfilename = "Order_"+sOrderType+"_"+sCustomerID+"_"+sDocNo.replace(sCustomerID+"-", "")+".pdf";
            String extstg= Environment.getExternalStorageDirectory().toString();
            fpath = new File(extstg+"/"+sfilename);
            if (fpath.exists()) {
                logWithTag("PDF deleted: " + sfilename, "DbReportLog", 2, "TRACE");
                fpath.delete();
            }
        } catch (Exception e) {
            logContextError(context, "deleteOrderPDF", e);
        }
    }

    /**
     * Returns the three address lines of one ship-to point. ShipToCode is inserted without
     * quoting, so it must already be valid SQL as written, such as a number or a quoted string.
     * Null on failure, otherwise the caller closes the cursor.
     */
    public Cursor getShipToAddresses(int CustomerId, String ShipToCode){
        Cursor shipToAddresscursor = null;
        try{
            String sql = "SELECT ShipToAddress1, ShipToAddress2"
                    + " ,ShipToAddress3 FROM RtCustomerShipments"
                    + " WHERE CustomerID = "+CustomerId
                    + " AND ShipToCode = "+ShipToCode;
            shipToAddresscursor = app.dbHelper.rawQuery(sql, null);
        } catch (Exception ex) {
            logContextError(context, "getTransactionList", ex);
        }
        return shipToAddresscursor;
    }

    /**
     * Returns the first matching TaxPercentage, or 0.0 when the tax ID is unknown or the query
     * fails, which a caller cannot tell apart from a real zero rate; the cursor is closed here.
     */
    public double getTaxPercentage(int TaxId){
        double dTaxPercentage = 0.0;
        try{
            String sql = "SELECT TaxPercentage"
                    + " FROM RtTAXMaster WHERE TaxID = "
                    + TaxId;
            Cursor transactioncursor = app.dbHelper.rawQuery(sql, null);
            if (transactioncursor != null) {
                if (transactioncursor.moveToFirst()) {
                    dTaxPercentage=transactioncursor.getDouble(transactioncursor.getColumnIndex("TaxPercentage"));
                }
                transactioncursor.close();
            }
        } catch (Exception ex) {
            logContextError(context, "getTaxPercentage", ex);
        }

        return dTaxPercentage;
    }

    /**
     * Returns the PromotionAmount of the first tier whose RangeLow the amount reaches; RangeHigh
     * is read only to detect the 0/0 case. With tiers (100–199, 5), (50–99, 3) and (0–49, 1), an
     * amount of 120 gives 5 and 75 gives 3, while −5 matches nothing and gives 0.0.
     */
    public double getPromotionPercentage(int nPromotionPlanNumber,double dAmount){
        Cursor cur = null;
        try{
            String sqlControl= "SELECT RangeLow, RangeHigh, PromotionAmount FROM RtPromotionAssignment WHERE PromotionPlanNumber = "+nPromotionPlanNumber
                    + " ORDER BY RangeLow DESC ";
            cur = app.dbHelper.rawQuery(sqlControl, null);
            // Ranges are checked from the highest RangeLow down; a 0/0 range applies to any amount
            if (cur != null && cur.moveToFirst()) {
                do{
                    double RangeLow=cur.getDouble(cur.getColumnIndex("RangeLow"));
                    double RangeHigh=cur.getDouble(cur.getColumnIndex("RangeHigh"));
                    if(!((RangeLow==0) && (RangeHigh==0))){
                        if(dAmount >= RangeLow){
                            return cur.getDouble(cur.getColumnIndex("PromotionAmount"));
                        }
                    }else{
                        return cur.getDouble(cur.getColumnIndex("PromotionAmount"));
                    }
                }while (cur.moveToNext());
            }

        }catch(Exception ex){
            logException("getPromotionPercentage", ex, context.getClass().getSimpleName());
        }finally {
            // This also runs after the early returns, so the cursor is closed whether a tier
            // matched, none did, or the query threw.
            if(cur!=null){
                cur.close();
            }
        }
        return 0.0;
    }

    /**
     * Returns the PromotionAmount of the transaction's type-6 promotion through its plan's
     * assignment rows. Only the first row is read and the query has no ORDER BY, so a plan with
     * several tiers yields whichever row comes first. No type-6 promotion, or a failure, gives
     * 0.0.
     */
    public double getHeaderPromoPercentage(int transactionKey, int visitKey){
        Cursor cur = null;
        try{
            String sqlControl= "SELECT PA.PromotionAmount FROM RtPromoDetail AS PD"
                    + " INNER JOIN RtPromotionAssignment AS PA"
                    + " ON PD.PromotionPlanNumber = "
                    + " PA.PromotionPlanNumber "
                    + " WHERE TransactionKey = "+transactionKey
                    + " AND VisitKey = "+visitKey
                    + " AND PromotionTypeCode = 6";
            cur = app.dbHelper.rawQuery(sqlControl, null);
            if (cur != null && cur.moveToFirst()) {
                return cur.getDouble(cur.getColumnIndex("PromotionAmount"));
            }

        }catch(Exception ex){
            logException("getHeaderPromoPercentage", ex, context.getClass().getSimpleName());
        }finally {
            if(cur!=null){
                cur.close();
            }
        }
        return 0.0;
    }
}
