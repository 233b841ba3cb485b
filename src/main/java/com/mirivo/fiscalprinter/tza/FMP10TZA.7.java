package com.mirivo.fiscalprinter.tza;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Each command method checks its arguments only while getChkInputParams() is true. With checks
 * off, values are sent as given, apart from the optional auto-cut. Replies are split on commas and
 * read by fixed index, so a reply with fewer fields than a method reads throws
 * ArrayIndexOutOfBoundsException.
 */
public class FMP10TZA extends FPBase {

    public FiscalResponse cmd51v0b2(String options, String amount) throws IOException {
        if (getChkInputParams()) {
            if (options == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (options.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // Values above 1 are rejected, but nothing here checks a lower bound.
            if (toInt(options)> 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (amount == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (amount.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
        }


        String tmpOut = "";

        tmpOut = PrinterStringUtils.concatPair(tmpOut, options);
        // ";" closes the options part. The amount is not appended here; it is handed to
        // sendTzaCommandString separately along with command 51.
        tmpOut += ";";

        String[] tmpParams = split(
                PrinterStringUtils.sendTzaCommandString(new StringBuilder(tmpOut), 
                amount, this, 51),
                new String[]{","}
        );
        
        // The reply must carry at least seven comma-separated fields: SubTotal first, then TaxA to
        // TaxF in order.
        FiscalResponse resp = new FiscalResponse(7);
        resp.put("SubTotal", tmpParams[0]);
        resp.put("TaxA", tmpParams[1]);
        resp.put("TaxB", tmpParams[2]);
        resp.put("TaxC", tmpParams[3]);
        resp.put("TaxD", tmpParams[4]);
        resp.put("TaxE", tmpParams[5]);
        resp.put("TaxF", tmpParams[6]);
        return resp;
    }
    
    public FiscalResponse cmd53v0b0(String paidCode, String amount)throws  IOException{
        if(getChkInputParams()){
            if(paidCode == null){
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if(paidCode.length() == 0){
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // Payment codes are matched exactly and case-sensitively, so a lowercase "p" is
            // rejected with -10504. The same seven codes are listed in cmd53v0b2, and both lists
            // must be changed together.
            String[] temp = new String[]{"P", "N", "C", "D", "I", "J", "K"};
            int i = 0;
            int j =temp.length;
            boolean flag = false;
            while (true){
                if(i<j){
                    if(temp[i].equals(paidCode)){
                        flag = true;
                        break;
                    }else{
                        i++;
                    }
                }else{
                    break;
                }
            }
            if(!flag){
                throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
            }
            if(amount == null){
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if(amount.length() == 0){
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // 9.99999999E8 is 999,999,999. Only this upper limit is checked, so zero and negative
            // amounts pass.
            if(toDouble(amount) > 9.99999999E8D){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
        }
        String tmpOut = "";
        tmpOut = PrinterStringUtils.concatPair(tmpOut,paidCode);
        // "+" follows the payment code. The amount is handed to sendTzaCommandString separately
        // rather than appended here.
        tmpOut+="+";
        String []tmpParams = this.split(PrinterStringUtils.sendTzaCommandString(new StringBuilder(tmpOut),amount,this,53),new String[]{","});
        FiscalResponse resp =new FiscalResponse(2);
        // The first reply field packs the payment code and the amount together. Its first
        // character is the code and the rest is the amount, so "P150.00" gives PaidCode "P" and
        // Amount_Out "150.00". An empty first field makes substring throw
        // StringIndexOutOfBoundsException.
        resp.put("PaidCode", tmpParams[0].substring(0, 1));
        resp.put("Amount_Out", tmpParams[0].substring(1));
        return resp;
    }

    public FiscalResponse cmd53v0b1() throws IOException {
        // Sends empty data. The reply is read the same way as in cmd53v0b0.
        String[] tmpParams = split(customCommand(53, ""), new String[]{","});
        FiscalResponse resp = new FiscalResponse(2);
        resp.put("PaidCode", tmpParams[0].substring(0, 1));
        resp.put("Amount_Out", tmpParams[0].substring(1));
        return resp;
    }

    public FiscalResponse cmd53v0b2(String paidCode) throws IOException {
        if (getChkInputParams()) {
            if (paidCode == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (paidCode.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            String[] codes = {"P", "N", "C", "D", "I", "J", "K"};
            int j = 0;
            // This bound must equal codes.length. If a code is added to the array without raising
            // it, the new code is never reached and is rejected with -10504.
            int i = 7;
            int k;
            while (true) {
                if (j >= i) {
                    k = 0;
                    break;
                } else if (codes[j].equals(paidCode)) {
                    k = 1;
                    break;
                }
                else {
                    j++;
                }
            }
            if (k == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("");
        builder.append(paidCode);
        // Only the payment code is sent, with no separator after it.
        String[] tmpParams =this.split(this.customCommand(53, builder.toString()), new String[]{","});
        FiscalResponse resp = new FiscalResponse(2);
        resp.put("PaidCode", tmpParams[0].substring(0, 1));
        resp.put("Amount_Out", tmpParams[0].substring(1));
        return resp;
    }

    public FiscalResponse cmd53v0b3(String amount) throws IOException {
        if (getChkInputParams()) {
            if (amount == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (amount.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if(toDouble(amount) > 9.99999999E8D){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("");
        builder.append(amount);
        // Only the amount is sent, with no payment code and no "+".
        String[] tmpParams = this.split(this.customCommand(53, builder.toString()), new String[]{","});
        FiscalResponse resp = new FiscalResponse(2);
        resp.put("PaidCode", tmpParams[0].substring(0, 1));
        resp.put("Amount_Out", tmpParams[0].substring(1));
        return resp;
    }

    public FiscalResponse cmd54v0b0(String text) throws IOException {
        String tmpText;
        if (getChkInputParams()) {

            if (text == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (text.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (text.length() > 28) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

        }

        // The check above already rejects text over 28 characters when checks are on. This cut
        // therefore only takes effect with checks off, and then at most 28 characters are sent.
        if ((getAutoCutInputParams()) && (text.length() > 28)) {
            tmpText = PrinterStringUtils.appendSubstring(text, 0, 28, new StringBuilder(""));
        } else {
            tmpText = new StringBuilder("").append(text).toString();
        }

        customCommand(54, tmpText);
        return new FiscalResponse(0);
    }
    
    public FiscalResponse cmd56v0b0() throws IOException {
        String[] tmpParams = split(customCommand(56, ""), new String[]{","});
        FiscalResponse resp = new FiscalResponse(2);
        // The reply must have at least two fields, RecCnt first and GlobRecCnt second.
        resp.put("RecCnt", tmpParams[0]);
        resp.put("GlobRecCnt", tmpParams[1]);
        return resp;
    }

    public FiscalResponse cmd58v0b0(String trId, String payType, String amount, String addInf) throws IOException {
        if (getChkInputParams()) {
            if (trId == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (trId.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // trId must parse to a whole number from 1 to 999,999,999. Each bound has its own
            // error code.
            if (toInt(trId) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (toInt(trId) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (payType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (payType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // 9.9999999E07 is 99,999,999, so payType must parse to a value from 0.001 up to
            // 99,999,999.
            if (toDouble(payType) > 9.9999999E07) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            }
            if (toDouble(payType) < 0.001) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10509)");
            }
            if (amount == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (amount.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // amount is limited by length (at most 8 characters), not by value.
            if (amount.length() > 8) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (addInf == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (addInf.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // addInf is checked as a number in the range -99 to 99, not by its length.
            if (toDouble(addInf) < -99.0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
            }
            if (toDouble(addInf) > 99.0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

        }

        // The data is built as the trId part, "*", payType, "#", amount, "," and addInf. With
        // payType "5.5", amount "ABC" and addInf "10", everything after the trId part reads
        // "*5.5#ABC,10".
        String tmpOut = "";
        tmpOut = PrinterStringUtils.concatPair(tmpOut, trId);
        tmpOut += "*";
        tmpOut += payType;
        tmpOut += "#";
        // Cutting amount to 8 characters only changes anything with checks off, because the length
        // check rejects longer values otherwise.
        if (getAutoCutInputParams()) {
            if (amount.length() > 8) {
                tmpOut += amount.substring(0, 8);
            } else {
                tmpOut += amount;
            }
        } else {
            tmpOut += amount;
        }
        tmpOut += ",";
        tmpOut += addInf;
        customCommand(58, tmpOut);
        return new FiscalResponse(0);
    }
    
    
        public FiscalResponse cmd58v0b1(String trId, String payType, String amount, String addInf) throws IOException {
        if (getChkInputParams()) {
            if (trId == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (trId.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toInt(trId) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }

            if (toInt(trId) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }

            if (payType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (payType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toDouble(payType) > 9.9999999E07) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            }
            
            if (toDouble(payType) < 0.001) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10509)");
            }

            if (amount == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (amount.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (amount.length() > 8) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            
            if (addInf == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (addInf.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (addInf.length() > 8) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
        }

        String tmpOut = "";
        tmpOut = PrinterStringUtils.concatPair(tmpOut, trId);
        tmpOut += "*";
        tmpOut += payType;
        tmpOut += "#";
        if (getAutoCutInputParams()) {
            if (amount.length() > 8) {
                tmpOut += amount.substring(0, 8);
            } else {
                tmpOut += amount;
            }
        } else {
            tmpOut += amount;
        }
        // Unlike cmd58v0b0, addInf is joined with ";" here, not ",". It is limited to 8 characters
        // rather than checked as a number in the range -99 to 99.
        tmpOut += ";";
        if (getAutoCutInputParams()) {
            if (addInf.length() > 8) {
                tmpOut += addInf.substring(0, 8);
            } else {
                tmpOut += addInf;
            }
        } else {
            tmpOut += addInf;
        }

        customCommand(58, tmpOut);
        return new FiscalResponse(0);
    }

    
    public FiscalResponse cmd58v0b2(String trId, String payType, String amount) throws IOException {
        if (getChkInputParams()) {
            if (trId == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (trId.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toInt(trId) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (toInt(trId) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (payType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (payType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // The else-if chain stops at the first failing check, with the same result as the
            // separate ifs in cmd58v0b0.
            if (toDouble(payType) > 9.9999999E07) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            } else if (toDouble(payType) < 0.001D) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10509)");
            } else if (amount == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (amount.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (amount.length() > 8) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
        }
        // Builds the trId part, "*", payType, "#" and amount, with nothing after the amount. For
        // example, payType "5.5" and amount "ABC" give "*5.5#ABC" after the trId part.
        String str = PrinterStringUtils.concatPair("", trId);
        StringBuilder builder = new StringBuilder();
        builder.append(str);
        builder.append("*");
        str = builder.toString();
        builder = new StringBuilder();
        builder.append(str);
        builder.append(payType);
        str = builder.toString();
        builder = new StringBuilder();
        builder.append(str);
        builder.append("#");
        str = builder.toString();
        if (getAutoCutInputParams()) {
            if (amount.length() > 8) {
                builder = new StringBuilder();
                builder.append(str);
                builder.append(amount.substring(0, 8));
                str = builder.toString();
            } else {
                builder = new StringBuilder();
                builder.append(str);
                builder.append(amount);
                str = builder.toString();
            }
        } else {
            builder = new StringBuilder();
            builder.append(str);
            builder.append(amount);
            str = builder.toString();
        }
        this.customCommand(58, str);
        return new FiscalResponse(0);
    }

    public FiscalResponse cmd58v0b3(String trId, String payType) throws IOException {
        if (getChkInputParams()) {
            if (trId == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (trId.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toInt(trId) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (toInt(trId) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (payType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (payType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (toDouble(payType) > 9.9999999E07) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            } else if (toDouble(payType) < 0.001D) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10509)");
            }
        }
        // Builds only the trId part, "*" and payType. Nothing follows payType.
        String str = PrinterStringUtils.concatPair("", trId);
        StringBuilder builder = new StringBuilder();
        builder.append(str);
        builder.append("*");
        str = builder.toString();
        builder = new StringBuilder();
        builder.append(str);
        builder.append(payType);
        str = builder.toString();
        this.customCommand(58, str);
        return new FiscalResponse(0);
    }

    public FiscalResponse cmd58v0b4(String trId) throws IOException {
        if (getChkInputParams()) {
            if (trId == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (trId.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toInt(trId) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (toInt(trId) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("");
        // trId is appended directly here, without PrinterStringUtils.concatPair as the other cmd58
        // variants use.
        builder.append(trId);
        this.customCommand(58, builder.toString());
        return new FiscalResponse(0);
    }

    public FiscalResponse cmd60v0b0() throws IOException {
        // Sends no data and does not read the reply.
        customCommand(60, "");
        return new FiscalResponse(0);
    }

    public FiscalResponse cmd61v0b0(String invoiceNoToCancel, String canceledReceiptDate) throws IOException {
        if (getChkInputParams()) {
            if (invoiceNoToCancel == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (invoiceNoToCancel.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (invoiceNoToCancel.length() > 8) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (canceledReceiptDate == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (canceledReceiptDate.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (canceledReceiptDate.length() > 8) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
        }
        String tmpOut = "";
        if (getAutoCutInputParams()) {
            if (invoiceNoToCancel.length() > 8) {
                tmpOut += invoiceNoToCancel.substring(0, 8);
            } else {
                tmpOut += invoiceNoToCancel;
            }
        } else {
            tmpOut += invoiceNoToCancel;
        }
        // char 32 is a space. It is the only separator between the invoice number and the date,
        // and each of them is at most 8 characters.
        tmpOut += (char) 32;
        if (this.getAutoCutInputParams()) {
            if (canceledReceiptDate.length() > 8) {
                tmpOut = tmpOut + canceledReceiptDate.substring(0, 8);
            } else {
                tmpOut += canceledReceiptDate;
            }
        } else {
            tmpOut += canceledReceiptDate;
        }
        customCommand(61, tmpOut);
        return new FiscalResponse(0);
    }

    public FiscalResponse cmd62v0b0() throws IOException {
        String tmpAnswer = customCommand(62, "");// Issue command
        // The whole reply is returned unparsed under the single key "FP_ANSWER".
        return PrinterStringUtils.createResponse(1, "FP_ANSWER", tmpAnswer);
    }

    // Date and time fields sit at fixed positions in the first reply field.
    public FiscalResponse cmd62v0b1() throws IOException {
        String[] tmpParams = split(customCommand(62, ""), new String[]{","});
        FiscalResponse resp = new FiscalResponse(6);
        // The first field must be at least 17 characters long. The two-digit groups start at 0, 3,
        // 6, 9, 12 and 15, and the single character between each pair of groups is skipped. A
        // shorter field throws StringIndexOutOfBoundsException.
        resp.put("DD", tmpParams[0].substring(0, 2));
        resp.put("MM", tmpParams[0].substring(3, 5));
        resp.put("YY", tmpParams[0].substring(6, 8));
        resp.put("HH", tmpParams[0].substring(9, 11));
        resp.put("MINUTES", tmpParams[0].substring(12, 14));
        resp.put("SS", tmpParams[0].substring(15, 17));
        return resp;
    }
    
    public FiscalResponse cmd64v0b0(String reportPrintingType) throws IOException {
        String[] tmpParams;
        if (getChkInputParams()) {

            if (reportPrintingType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (reportPrintingType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            // "0" is the only accepted report type. Anything else fails with -10504.
            String[] tmpValues = new String[]{"0"};

            boolean tmpValidCode = false;
            for (int i = 0, j = tmpValues.length; i < j; i++) {
                if (tmpValues[i].equals(reportPrintingType)) {
                    tmpValidCode = true;
                    break;
                }
            }

            if (!tmpValidCode) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
            }

        }

        tmpParams = split(customCommand(64, "" + reportPrintingType), new String[]{","});
        // The reply must have at least eight fields: Closure, TotA to TotF, then ClosureDate.
        FiscalResponse resp = new FiscalResponse(8);
        resp.put("Closure", tmpParams[0]);
        resp.put("TotA",tmpParams[1]);
        resp.put("TotB",tmpParams[2]);
        resp.put("TotC", tmpParams[3]);
        resp.put("TotD",tmpParams[4]);
        resp.put("TotE",tmpParams[5]);
        resp.put("TotF",tmpParams[6]);
        resp.put("ClosureDate",tmpParams[7]);
        return resp;
    }

    public FiscalResponse cmd65v0b0(String reportPrintingType) throws IOException {
        String[] tmpParams;
        if (getChkInputParams()) {

            if (reportPrintingType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (reportPrintingType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            String[] tmpValues = new String[]{"0"};

            boolean tmpValidCode = false;
            for (int i = 0, j = tmpValues.length; i < j; i++) {
                if (tmpValues[i].equals(reportPrintingType)) {
                    tmpValidCode = true;
                    break;
                }
            }

            if (!tmpValidCode) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
            }

        }

        tmpParams = split(customCommand(65, "" + reportPrintingType), new String[]{","});
        // The request has the same shape as in cmd64v0b0, but the reply is read as six fields,
        // TotA to TotF, with no closure number or date.
        FiscalResponse resp = new FiscalResponse(6);
        resp.put("TotA", tmpParams[0]);
        resp.put("TotB", tmpParams[1]);
        resp.put("TotC", tmpParams[2]);
        resp.put("TotD", tmpParams[3]);
        resp.put("TotE", tmpParams[4]);
        resp.put("TotF", tmpParams[5]);
        return resp;
    }

    public FiscalResponse cmd68v0b0() throws IOException {
        String tmpAnswer = customCommand(68, "");// Issue command
        // The whole reply is returned unparsed under the single key "Logical".
        return PrinterStringUtils.createResponse(1, "Logical", tmpAnswer);
    }
}
