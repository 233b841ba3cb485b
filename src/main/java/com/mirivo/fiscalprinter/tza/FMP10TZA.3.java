package com.mirivo.fiscalprinter.tza;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Wrappers that each build one comma-separated argument string, send it under a numeric command
 * code and map the comma-separated reply to named fields. When getChkInputParams() is true,
 * arguments are checked before anything is sent, using these codes: -10500 null or empty, -10502
 * too long, -10504 not an allowed value, -10510 not an integer, -10511 above the maximum, -10512
 * below the minimum. When it is false, values go to the printer unchecked.
 */
public class FMP10TZA extends FPBase {

  
  
  /**
   * Sends command 111 with a one-character operator password. The reply is returned as a single
   * field named ErrorCode.
   */
  public FiscalResponse cmd111vb2(
              String operatorPassord
             )throws IOException{

      if(getChkInputParams()){
        if(operatorPassord == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(operatorPassord.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(operatorPassord.length()>1){
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
        }
        // The only accepted value is "S". Comparison uses equals, so it is case-sensitive and "s"
        // fails with -10504.
        String[] arr = {"S"};
        boolean isFound = false;
        for(int i=0;i<arr.length;i++){
            if(arr[i].equals(operatorPassord)){
                isFound = true;
                break;
            }    		
        }
        if(!isFound){
            throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
        }
      }
      
      String data="";
      if(getAutoCutInputParams()){
         // With checks on, longer values were already rejected above, so this cut only takes
         // effect when checks are off.
         if(operatorPassord.length()>1){
            	    data = PrinterStringUtils.appendSubstring(operatorPassord, 0, 1, new StringBuilder(""));
                  }else{
            StringBuilder sb1 = new StringBuilder("");
            sb1.append(operatorPassord);
            data+=sb1.toString();
         }
      }else {
         StringBuilder sb1 = new StringBuilder("");
         sb1.append(operatorPassord);
         data+=sb1.toString();
      }

	  String ret = customCommand(111, data);
	  
	  return PrinterStringUtils.toResponse(													
				1,
				"ErrorCode" 											
			   ,ret											
	  			);
   }


  
  
  
  /**
   * Sends command 112 for ticketNumber 1 to 16 inclusive (when checks are on) and maps the
   * 11-field reply.
   */
  public FiscalResponse cmd112vb0(
              String ticketNumber
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
        // toInt is reached only after notInt has passed, so the number is known to parse at this
        // point.
        if(toInt(ticketNumber) > 16){
        	throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
        }
        if(toInt(ticketNumber) < 1){
        	throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
        }
      }
      
	  String data ="";
	    	  data+= "" + ticketNumber;
	  String ret = customCommand(112, data);
	  // The reply must have at least 11 comma-separated fields. Fewer makes the indexing below
	  // throw ArrayIndexOutOfBoundsException.
	  String[] retList = split(ret, new String[] {","});
	  
       // The count passed here equals the number of put calls that follow. Keep them matched when
       // a field is added or removed.
       FiscalResponse cmdResult = new FiscalResponse(11);
       
        	   cmdResult.put("ReceiptsNumber",retList[0]);
        	   cmdResult.put("RegisteredSalesNumber",retList[1]);
        	   cmdResult.put("TotalAccumulatedSum",retList[2]);
        	   cmdResult.put("DiscountsNumber",retList[3]);
        	   cmdResult.put("TotalDiscountsNumber",retList[4]);
        	   cmdResult.put("MarkUpNumber",retList[5]);
        	   cmdResult.put("TotalMarkUpNumber",retList[6]);
        	   cmdResult.put("VoidNumber",retList[7]);
        	   cmdResult.put("VoidsTotal",retList[8]);
        	   cmdResult.put("OperatorName",retList[9]);
        	   cmdResult.put("OperatorPassword",retList[10]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Command 113 takes no arguments and returns three fields in the order Fiscal, NonFiscal,
   * Document.
   */
  public FiscalResponse cmd113vb0(
              
             )throws IOException{

	  String ret = customCommand(113, "");
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(3);
       
        	   cmdResult.put("Fiscal",retList[0]);
        	   cmdResult.put("NonFiscal",retList[1]);
        	   cmdResult.put("Document",retList[2]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Every cmd114 variant sends "<ticketNumber>," and then a selector through appendAndSend under
   * command 114. The selectors are 0 (vb0), 1 (vb1), 1,amount (vb2), 2 (vb3), 2,vatGroup (vb4), 3
   * (vb5), 3,percentage (vb6), 4 (vb7), 5 (vb8), 6 (vb9), 7,ReportType (vb10) and 8 (vb11). For
   * example, ticketNumber "5" with vb4 and vatGroup "2" gives the pieces "5,2," and "2".
   */
  public FiscalResponse cmd114vb0(
              String ticketNumber
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),"0",this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       // The reply is read by position. ErrorCode comes first and DecRec second, and the rest
       // matches cmd114vb8 shifted by one. A reply with fewer than 11 fields makes the indexing
       // below throw ArrayIndexOutOfBoundsException.
       FiscalResponse cmdResult = new FiscalResponse(11);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("DecRec",retList[1]);
        	   cmdResult.put("DecimalsCount",retList[2]);
        	   cmdResult.put("VATEnabled",retList[3]);
        	   cmdResult.put("PercA",retList[4]);
        	   cmdResult.put("PercB",retList[5]);
        	   cmdResult.put("PercC",retList[6]);
        	   cmdResult.put("PercD",retList[7]);
        	   cmdResult.put("PercE",retList[8]);
        	   cmdResult.put("PercF",retList[9]);
        	   cmdResult.put("DT",retList[10]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Selector "1" with no amount. The reply layout is shared with cmd114vb2, which sends the same
   * selector plus an amount.
   */
  public FiscalResponse cmd114vb1(
              String ticketNumber
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),"1",this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(9);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("Clos",retList[1]);
        	   cmdResult.put("Fisc",retList[2]);
        	   cmdResult.put("TotA",retList[3]);
        	   cmdResult.put("TotB",retList[4]);
        	   cmdResult.put("TotC",retList[5]);
        	   cmdResult.put("TotD",retList[6]);
        	   cmdResult.put("TotE",retList[7]);
        	   cmdResult.put("TotF",retList[8]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Selector "7" followed by ReportType, which must be one of "0" to "4" when checks are on.
   * Example: ticketNumber "5", ReportType "3" gives "5,7," and "3".
   */
  public FiscalResponse cmd114vb10(
              String ticketNumber
             ,String ReportType
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
        if(ReportType == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ReportType.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        String[] arr = {"0","1","2","3","4"};
        boolean isFound = false;
        for(int i=0;i<arr.length;i++){
            if(arr[i].equals(ReportType)){
                isFound = true;
                break;
            }    		
        }
        if(!isFound){
            throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  data= data+"7";
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),ReportType,this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(3);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("DT",retList[1]);
        	   cmdResult.put("HeaderLine",retList[2]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Selector "8". The reply is only ErrorCode and DT, the same as cmd114vb9.
   */
  public FiscalResponse cmd114vb11(
              String ticketNumber
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),"8",this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(2);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("DT",retList[1]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Selector "1" followed by amount, for example "5,1," then "100". The reply has the same nine
   * fields as cmd114vb1.
   */
  public FiscalResponse cmd114vb2(
              String ticketNumber
             ,String amount
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
        if(amount == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(amount.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(amount)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  data= data+"1";
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),amount,this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(9);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("Clos",retList[1]);
        	   cmdResult.put("Fisc",retList[2]);
        	   cmdResult.put("TotA",retList[3]);
        	   cmdResult.put("TotB",retList[4]);
        	   cmdResult.put("TotC",retList[5]);
        	   cmdResult.put("TotD",retList[6]);
        	   cmdResult.put("TotE",retList[7]);
        	   cmdResult.put("TotF",retList[8]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Selector "2" with no VAT group. The reply layout is shared with cmd114vb4.
   */
  public FiscalResponse cmd114vb3(
              String ticketNumber
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),"2",this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(9);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("Clos",retList[1]);
        	   cmdResult.put("Fisc",retList[2]);
        	   cmdResult.put("NetA",retList[3]);
        	   cmdResult.put("NetB",retList[4]);
        	   cmdResult.put("NetC",retList[5]);
        	   cmdResult.put("NetD",retList[6]);
        	   cmdResult.put("NetE",retList[7]);
        	   cmdResult.put("NetF",retList[8]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Selector "2" followed by vatGroup. vatGroup only has to be an integer; no range is checked
   * here.
   */
  public FiscalResponse cmd114vb4(
              String ticketNumber
             ,String vatGroup
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
        if(vatGroup == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(vatGroup.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(vatGroup)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  data= data+"2";
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),vatGroup,this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(9);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("Clos",retList[1]);
        	   cmdResult.put("Fisc",retList[2]);
        	   cmdResult.put("NetA",retList[3]);
        	   cmdResult.put("NetB",retList[4]);
        	   cmdResult.put("NetC",retList[5]);
        	   cmdResult.put("NetD",retList[6]);
        	   cmdResult.put("NetE",retList[7]);
        	   cmdResult.put("NetF",retList[8]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Selector "3" with no percentage. The reply layout is shared with cmd114vb6.
   */
  public FiscalResponse cmd114vb5(
              String ticketNumber
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),"3",this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(9);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("Clos",retList[1]);
        	   cmdResult.put("Fisc",retList[2]);
        	   cmdResult.put("TaxA",retList[3]);
        	   cmdResult.put("TaxB",retList[4]);
        	   cmdResult.put("TaxC",retList[5]);
        	   cmdResult.put("TaxD",retList[6]);
        	   cmdResult.put("TaxE",retList[7]);
        	   cmdResult.put("TaxF",retList[8]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Selector "3" followed by percentage. Only integer form is checked, not a range.
   */
  public FiscalResponse cmd114vb6(
              String ticketNumber
             ,String percentage
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
        if(percentage == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(percentage.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(percentage)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  data= data+"3";
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),percentage,this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(9);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("Clos",retList[1]);
        	   cmdResult.put("Fisc",retList[2]);
        	   cmdResult.put("TaxA",retList[3]);
        	   cmdResult.put("TaxB",retList[4]);
        	   cmdResult.put("TaxC",retList[5]);
        	   cmdResult.put("TaxD",retList[6]);
        	   cmdResult.put("TaxE",retList[7]);
        	   cmdResult.put("TaxF",retList[8]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Selector "4". The reply has eight fields with no tax-group columns.
   */
  public FiscalResponse cmd114vb7(
              String ticketNumber
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),"4",this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(8);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("Clos",retList[1]);
        	   cmdResult.put("DecRec",retList[2]);
        	   cmdResult.put("ResetRec",retList[3]);
        	   cmdResult.put("HeaderRec",retList[4]);
        	   cmdResult.put("TechIntervRec",retList[5]);
        	   cmdResult.put("FMDisc",retList[6]);
        	   cmdResult.put("PRNDisc",retList[7]);
      
      return cmdResult;		
  }


  
  
  
  public FiscalResponse cmd114vb8(
              String ticketNumber
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),"5",this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       // Same layout as cmd114vb0 but without DecRec, so every index here is one lower than the
       // matching field there.
       FiscalResponse cmdResult = new FiscalResponse(10);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("DecimalsCount",retList[1]);
        	   cmdResult.put("VATEnabled",retList[2]);
        	   cmdResult.put("PercA",retList[3]);
        	   cmdResult.put("PercB",retList[4]);
        	   cmdResult.put("PercC",retList[5]);
        	   cmdResult.put("PercD",retList[6]);
        	   cmdResult.put("PercE",retList[7]);
        	   cmdResult.put("PercF",retList[8]);
        	   cmdResult.put("DT",retList[9]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Selector "6". The reply is only ErrorCode and DT.
   */
  public FiscalResponse cmd114vb9(
              String ticketNumber
             )throws IOException{

      if(getChkInputParams()){
        if(ticketNumber == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(ticketNumber.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(notInt(ticketNumber)){
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        }
      }
      
	  String data ="";
	  data+= "" + ticketNumber;
	  data += ",";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),"6",this, 114);
	  String[] retList = split(ret, new String[] {","});
	  
       FiscalResponse cmdResult = new FiscalResponse(2);
       
        	   cmdResult.put("ErrorCode",retList[0]);
        	   cmdResult.put("DT",retList[1]);
      
      return cmdResult;		
  }


  
  
  
  /**
   * Writes inputLine at row index (0 to 95 when checks are on) with command 115. The data is
   * "index,inputLine", for example "3,TEXT". The printer reply is discarded and an empty response
   * is returned.
   */
  public FiscalResponse cmd115vb0(
              String index                                    
             ,String inputLine                                
             )throws IOException{

      if(getChkInputParams()){
        if(index == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(index.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(toInt(index) > 95){
        	throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
        }
        if(toInt(index) < 0){
        	throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
        }
        if(inputLine == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(inputLine.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
      }
      
	  String data ="";
	  data+= "" + index;
	  data += ",";
	  data = data+inputLine;
	  customCommand(115, data);
	  FiscalResponse cmdResult = new FiscalResponse(0);

      return cmdResult;		
  }


  
  
  
  /**
   * Reads the row at index using command 115 with the prefix "R" followed by the index, for
   * example "R" and "12". The whole reply is returned as a single RowData field.
   */
  public FiscalResponse cmd115vb1(
              String index                                    
             )throws IOException{

      if(getChkInputParams()){
        if(index == null){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(index.length() == 0){
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        }
        if(toInt(index) > 95){
        	throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
        }
        if(toInt(index) < 0){
        	throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
        }
      }
      
	  String data ="";
	  data = data+"R";
	  String ret = PrinterStringUtils.appendAndSend(new StringBuilder(data),index,this, 115);
	  
	  return PrinterStringUtils.toResponse(													
				1,
				"RowData" 											
			   ,ret											
	  			);
  }
  
  /**
   * Command 38 takes no arguments. The first two reply fields become RecCnt and GlobRecCnt.
   */
  public FiscalResponse cmd38v0b0(
    )throws IOException{
String data="";
					
  data =""; 	
  String ret = customCommand(38, data);
  String[] retList = split(ret, new String[] {","});
   FiscalResponse cmdResult = new FiscalResponse(2);
   	   cmdResult.put("RecCnt",retList[0]);
   	   cmdResult.put("GlobRecCnt",retList[1]);
  return cmdResult;	
  }

  /**
   * Same reply layout as cmd38v0b0, but under command 39.
   */
  public FiscalResponse cmd39v0b0(
		)throws IOException{
String data="";
					
  data =""; 	
  String ret = customCommand(39, data);
  String[] retList = split(ret, new String[] {","});
   FiscalResponse cmdResult = new FiscalResponse(2);
   	   cmdResult.put("RecCnt",retList[0]);
   	   cmdResult.put("GlobRecCnt",retList[1]);
  return cmdResult;	
  }

  /**
   * Sends command 41 with text of at most 8 characters when checks are on. Empty text is accepted.
   */
  public FiscalResponse cmd41v0b0(String text) throws IOException{

		 if(getChkInputParams()){
			    if(text.length()>8){
 				  throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			    }
		  }
		  String data="";			 
			// The cut to 8 characters only takes effect for over-long text when checks are off,
			// because with checks on such text was already rejected.
			if(getAutoCutInputParams()){
		      if(text.length()>8){
			 	    data = PrinterStringUtils.appendSubstring(text, 0, 8, new StringBuilder(""));
			       }else{
		    	   StringBuilder sb1 = new StringBuilder("");
			 	    sb1.append(text);
			 	    data+=sb1.toString();
		   }
			}else{
		    	   StringBuilder sb1 = new StringBuilder("");
		 	    sb1.append(text);
		 	    data+=sb1.toString();
			  }
					
	  customCommand(41, data);

 return new FiscalResponse(0);
 	}

  /**
   * Sends command 41 with empty data. This is the no-text form of cmd41v0b0.
   */
  public FiscalResponse cmd41v0b1()throws IOException{
 String data="";
					
  data =""; 	
  customCommand(41, data);

 return new FiscalResponse(0);
 }
  
 
}
