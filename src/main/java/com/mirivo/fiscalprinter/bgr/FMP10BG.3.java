package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

public class FMP10BG extends FPBase {
  
  /**
   * Sends command 108 with the closure flag and report type, then maps ten comma-separated reply
   * fields. FM_ReportType gets no check here and goes straight to sendFmpCommandString as its
   * second argument.
   */
  public FiscalResponse cmd108v0b0(String FM_ReceiptsClosureFlag, String FM_ReportType)
    throws IOException
  {  
    // When input checking is off, none of the checks below run and every value goes out as given.
    if(getChkInputParams())
    {
    	if(FM_ReceiptsClosureFlag == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(FM_ReceiptsClosureFlag.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
    	// With checks on, "0" is the only accepted flag. Any other string fails with -10504.
    	String[] allowedValues = {"0"};
    	boolean found = false;
    	for (int i = 0; i < allowedValues.length; i++) {
    		if (allowedValues[i].equals(FM_ReceiptsClosureFlag)) {
    			found = true;
    			break;
    		}
    	}
    	if(!found) 	throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
    }
	
    String funCmd = PrinterStringUtils.concat("", FM_ReceiptsClosureFlag);
    // The reply must hold at least ten comma-separated fields. A shorter reply throws
    // ArrayIndexOutOfBoundsException at the first missing index.
    String[] ResponseDataSplit = split(PrinterStringUtils.sendFmpCommandString(new StringBuilder(String.valueOf(funCmd)), FM_ReportType, this, 108), new String[]{","});

    // The constructor argument matches the ten fields put below.
    FiscalResponse localFiscalResponse = new FiscalResponse(10);
    localFiscalResponse.put("Closure", ResponseDataSplit[0]);
    localFiscalResponse.put("FM_Total", ResponseDataSplit[1]);
    localFiscalResponse.put("TotA", ResponseDataSplit[2]);
    localFiscalResponse.put("TotB", ResponseDataSplit[3]);
    localFiscalResponse.put("TotC", ResponseDataSplit[4]);
    localFiscalResponse.put("TotD", ResponseDataSplit[5]);
    localFiscalResponse.put("TotE", ResponseDataSplit[6]);
    localFiscalResponse.put("TotF", ResponseDataSplit[7]);
    localFiscalResponse.put("TotG", ResponseDataSplit[8]);
    localFiscalResponse.put("TotH", ResponseDataSplit[9]);
    return localFiscalResponse;
  }
  
  /**
   * Sends command 109 with the report type. It returns an empty response and never reads the reply
   * text.
   */
  public FiscalResponse cmd109v0b0(String FM_ReportType)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(FM_ReportType == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(FM_ReportType.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        // The two bounds together admit only 1. A value of 2 fails with -10511 and 0 fails with
        // -10512.
        if(toInt(FM_ReportType) > 1 )	throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
        if(toInt(FM_ReportType) < 1 )	throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
    }
	
    customCommand(109, "" + FM_ReportType);
    return new FiscalResponse(0);
  }
  
  /**
   * Command 110 sends no data. The reply is split on commas into ten fields, so a shorter reply
   * throws ArrayIndexOutOfBoundsException.
   */
  public FiscalResponse cmd110v0b0()
    throws IOException
  {  
    String[] ResponseDataSplit = split(customCommand(110, ""), new String[]{","});

    FiscalResponse localFiscalResponse = new FiscalResponse(10);
    localFiscalResponse.put("Cash", ResponseDataSplit[0]);
    localFiscalResponse.put("Credit", ResponseDataSplit[1]);
    localFiscalResponse.put("Debit", ResponseDataSplit[2]);
    localFiscalResponse.put("Cheque", ResponseDataSplit[3]);
    localFiscalResponse.put("Pay1", ResponseDataSplit[4]);
    localFiscalResponse.put("Pay2", ResponseDataSplit[5]);
    localFiscalResponse.put("Pay3", ResponseDataSplit[6]);
    localFiscalResponse.put("Pay4", ResponseDataSplit[7]);
    localFiscalResponse.put("Closure", ResponseDataSplit[8]);
    localFiscalResponse.put("Receipt", ResponseDataSplit[9]);
    return localFiscalResponse;
  }
  
  /**
   * Sends command 111 with the port and the administrator password in the payload.
   * AdministratorPassWrite is passed to sendFmpCommandString as a separate argument, and the whole
   * reply comes back as the single field ErrorCode.
   */
  public FiscalResponse cmd111v0b0(String PrinterPort, String AdministratorPass, String AdministratorPassWrite)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(PrinterPort == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(PrinterPort.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
    	// With checks on, only single-character ports pass. The auto cut below can then shorten
    	// nothing and only matters when checks are off.
    	if(PrinterPort.length() > 1)throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
    	
    	String[] allowedValues = {"S"};
    	boolean found = false;
    	for (int i = 0; i < allowedValues.length; i++) {
    		if (allowedValues[i].equals(PrinterPort)) {
    			found = true;
    			break;
    		}
    	}
    	if(!found) 	throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
        if(AdministratorPass == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        if(AdministratorPass.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        
        if(notInt(AdministratorPass))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        // AdministratorPass has a lower bound of 1 and no upper bound. AdministratorPassWrite
        // below has the reverse: an upper bound of 999999999 and no lower bound.
        if (toInt(AdministratorPass) < 1) 	throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
        if(AdministratorPassWrite == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        if(AdministratorPassWrite.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        
        if(notInt(AdministratorPassWrite))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        if (toInt(AdministratorPassWrite) > 999999999) 	throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
    }
    
    // Cut the port to its first character when auto cut is on
    if(getAutoCutInputParams()) {
    	// With checks off and auto cut on, a null port throws NullPointerException here.
    	if(PrinterPort.length() > 1 ){
    		PrinterPort = PrinterStringUtils.appendSubstring(PrinterPort, 0, 1, new StringBuilder(""));
    	}
    	else {
    		PrinterPort = (new StringBuilder("")).append(PrinterPort).toString();
    	}
    }
    else PrinterPort = (new StringBuilder("")).append(PrinterPort).toString();

    // No separator goes between port and password. Port "S" and password "5" build "S5,", and
    // AdministratorPassWrite is then handed over separately.
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterPort));

    stringBuilderFunCmd.append(AdministratorPass);
    stringBuilderFunCmd.append(",");	// separator

    return PrinterStringUtils.createSingleValueResponse(1, "ErrorCode",
        PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), AdministratorPassWrite, this, 111));
  }
  
  /**
   * Variant of command 111 that also carries NumberOfStandard and NumberOfEJ. The port and
   * password rules are the same as in cmd111v0b0.
   */
  public FiscalResponse cmd111v1b0(String PrinterPort, String AdministratorPass, String NumberOfStandard, String NumberOfEJ)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(PrinterPort == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(PrinterPort.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
    	if(PrinterPort.length() > 1)throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
    	
    	String[] allowedValues = {"S"};
    	boolean found = false;
    	for (int i = 0; i < allowedValues.length; i++) {
    		if (allowedValues[i].equals(PrinterPort)) {
    			found = true;
    			break;
    		}
    	}
    	if(!found) 	throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
        if(AdministratorPass == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        if(AdministratorPass.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        
        if(notInt(AdministratorPass))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        if (toInt(AdministratorPass) < 1) 	throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
        if(NumberOfStandard == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        if(NumberOfStandard.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        
        if(notInt(NumberOfStandard))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        // NumberOfStandard has only an upper bound. Zero passes.
        if (toInt(NumberOfStandard) > 999999999) 	throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
        if(NumberOfEJ == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        if(NumberOfEJ.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        
        // NumberOfEJ must lie in 1..99. Values above fail with -10511 and values below with
        // -10512.
        if (toInt(NumberOfEJ) > 99) 	throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
        if (toInt(NumberOfEJ) < 1) 	throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
    }
    
    // Cut the port to its first character when auto cut is on
    if(getAutoCutInputParams()) {
    	// With checks off and auto cut on, a null port throws NullPointerException here.
    	if(PrinterPort.length() > 1 ){
    		PrinterPort = PrinterStringUtils.appendSubstring(PrinterPort, 0, 1, new StringBuilder(""));
    	}
    	else {
    		PrinterPort = (new StringBuilder("")).append(PrinterPort).toString();
    	}
    }
    else PrinterPort = (new StringBuilder("")).append(PrinterPort).toString();

    // Port "S", password "5" and NumberOfStandard "10" build "S5,10,". NumberOfEJ goes to
    // sendFmpCommandString as its own argument.
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterPort));

    stringBuilderFunCmd.append(AdministratorPass);
    stringBuilderFunCmd.append(",");	// separator

    stringBuilderFunCmd.append(NumberOfStandard);
    stringBuilderFunCmd.append(",");	// separator

    return PrinterStringUtils.createSingleValueResponse(1, "ErrorCode",
        PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), NumberOfEJ, this, 111));
  }
  
  /**
   * Sends command 111 with the port alone, with no password and no trailing separator.
   */
  public FiscalResponse cmd111v2b0(String PrinterPort)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(PrinterPort == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(PrinterPort.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
    	if(PrinterPort.length() > 1)throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
    	
    	String[] allowedValues = {"S"};
    	boolean found = false;
    	for (int i = 0; i < allowedValues.length; i++) {
    		if (allowedValues[i].equals(PrinterPort)) {
    			found = true;
    			break;
    		}
    	}
    	if(!found) 	throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
    }
    
    // Cut the port to its first character when auto cut is on
    if(getAutoCutInputParams()) {
    	// With checks off and auto cut on, a null port throws NullPointerException here.
    	if(PrinterPort.length() > 1 ){
    		PrinterPort = PrinterStringUtils.appendSubstring(PrinterPort, 0, 1, new StringBuilder(""));
    	}
    	else {
    		PrinterPort = (new StringBuilder("")).append(PrinterPort).toString();
    	}
    }
    else PrinterPort = (new StringBuilder("")).append(PrinterPort).toString();

    return PrinterStringUtils.createSingleValueResponse(1, "ErrorCode", customCommand(111, PrinterPort));
  }
  
  /**
   * Reads command 112 data for one receipt number, which checks limit to 1..16.
   */
  public FiscalResponse cmd112v0b0(String FM_ReceiptNum)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(FM_ReceiptNum == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(FM_ReceiptNum.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        if(notInt(FM_ReceiptNum))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        if (toInt(FM_ReceiptNum) > 16) 	throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
        if (toInt(FM_ReceiptNum) < 1) 	throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
    }
	
    // The reply is split on both commas and semicolons, and the two separators count the same. All
    // eleven pieces are read by position, so a shorter reply throws
    // ArrayIndexOutOfBoundsException.
    String[] ResponseDataSplit = split(customCommand(112, "" + FM_ReceiptNum), new String[]{",",";"} );

    FiscalResponse localFiscalResponse = new FiscalResponse(11);
    localFiscalResponse.put("ReceiptsNumber", ResponseDataSplit[0]);
    localFiscalResponse.put("RegisteredSalesNumber", ResponseDataSplit[1]);
    localFiscalResponse.put("TotalAccumulatedSum", ResponseDataSplit[2]);
    localFiscalResponse.put("DiscountsNumber", ResponseDataSplit[3]);
    localFiscalResponse.put("TotalDiscounts", ResponseDataSplit[4]);
    localFiscalResponse.put("SurchargeNumber", ResponseDataSplit[5]);
    localFiscalResponse.put("TotalSurcharge", ResponseDataSplit[6]);
    localFiscalResponse.put("VoidsNumber", ResponseDataSplit[7]);
    localFiscalResponse.put("VoidsTotal", ResponseDataSplit[8]);
    localFiscalResponse.put("OperatorName", ResponseDataSplit[9]);
    localFiscalResponse.put("OperatorPassword", ResponseDataSplit[10]);
    return localFiscalResponse;
  }
  
  /**
   * Command 113 sends no data and returns the whole reply as DocNum.
   */
  public FiscalResponse cmd113v0b0()
    throws IOException
  {  
    return PrinterStringUtils.createSingleValueResponse(1, "DocNum", customCommand(113, ""));
  }
  
  /**
   * Command 114, variant "0". The payload is ErrorCode plus a comma, and "0" is passed to
   * sendFmpCommandString separately. ErrorCode "3" sends "3," with "0" alongside.
   */
  public FiscalResponse cmd114v0b0(String ErrorCode)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(ErrorCode == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(ErrorCode.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        if(notInt(ErrorCode))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
    }
    
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterStringUtils.concat("", ErrorCode)));
    stringBuilderFunCmd.append(",");	// separator

    // Thirteen reply fields are read by position, ending with DT. Fewer fields throw
    // ArrayIndexOutOfBoundsException.
    String[] ResponseDataSplit = split(PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), "0", this, 114), new String[]{","});

    FiscalResponse localFiscalResponse = new FiscalResponse(13);
    localFiscalResponse.put("ErrorCode", ResponseDataSplit[0]);
    localFiscalResponse.put("DecRec", ResponseDataSplit[1]);
    localFiscalResponse.put("DecimalsCount", ResponseDataSplit[2]);
    localFiscalResponse.put("VATEnabled", ResponseDataSplit[3]);
    localFiscalResponse.put("PercA", ResponseDataSplit[4]);
    localFiscalResponse.put("PercB", ResponseDataSplit[5]);
    localFiscalResponse.put("PercC", ResponseDataSplit[6]);
    localFiscalResponse.put("PercD", ResponseDataSplit[7]);
    localFiscalResponse.put("PercE", ResponseDataSplit[8]);
    localFiscalResponse.put("PercF", ResponseDataSplit[9]);
    localFiscalResponse.put("PercG", ResponseDataSplit[10]);
    localFiscalResponse.put("PercH", ResponseDataSplit[11]);
    localFiscalResponse.put("DT", ResponseDataSplit[12]);
    return localFiscalResponse;
  }
  
  /**
   * Command 114, variant "1". The payload is DecRec plus a comma, and "1" is the separate
   * argument.
   */
  public FiscalResponse cmd114v1b0(String DecRec)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(DecRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(DecRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        if(notInt(DecRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
    }
    
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterStringUtils.concat("", DecRec)));
    stringBuilderFunCmd.append(",");	// separator

    // Eleven reply fields are read: ErrorCode, Closure, Receipts and the totals A to H.
    String[] ResponseDataSplit = split(PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), "1", this, 114), new String[]{","});

    FiscalResponse localFiscalResponse = new FiscalResponse(11);
    localFiscalResponse.put("ErrorCode", ResponseDataSplit[0]);
    localFiscalResponse.put("Closure", ResponseDataSplit[1]);
    localFiscalResponse.put("Receipts", ResponseDataSplit[2]);
    localFiscalResponse.put("TotA", ResponseDataSplit[3]);
    localFiscalResponse.put("TotB", ResponseDataSplit[4]);
    localFiscalResponse.put("TotC", ResponseDataSplit[5]);
    localFiscalResponse.put("TotD", ResponseDataSplit[6]);
    localFiscalResponse.put("TotE", ResponseDataSplit[7]);
    localFiscalResponse.put("TotF", ResponseDataSplit[8]);
    localFiscalResponse.put("TotG", ResponseDataSplit[9]);
    localFiscalResponse.put("TotH", ResponseDataSplit[10]);
    return localFiscalResponse;
  }
  
  /**
   * Unlike cmd114v1b0, the variant "1" is written into the payload and ResetRec becomes the
   * separate argument. DecRec "5" and ResetRec "7" send "5,1," with "7" passed on its own.
   */
  public FiscalResponse cmd114v1b1(String DecRec, String ResetRec)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(DecRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(DecRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        if(notInt(DecRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        // ResetRec and DecRec are only checked to be integers. No range applies.
        if(ResetRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        if(ResetRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        
        if(notInt(ResetRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
    }
    
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterStringUtils.concat("", DecRec)));
    stringBuilderFunCmd.append(",");	// separator

    stringBuilderFunCmd.append("1");
    stringBuilderFunCmd.append(",");	// separator

    String[] ResponseDataSplit = split(PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), ResetRec, this, 114), new String[]{","});

    FiscalResponse localFiscalResponse = new FiscalResponse(11);
    localFiscalResponse.put("ErrorCode", ResponseDataSplit[0]);
    localFiscalResponse.put("Closure", ResponseDataSplit[1]);
    localFiscalResponse.put("Receipts", ResponseDataSplit[2]);
    localFiscalResponse.put("TotA", ResponseDataSplit[3]);
    localFiscalResponse.put("TotB", ResponseDataSplit[4]);
    localFiscalResponse.put("TotC", ResponseDataSplit[5]);
    localFiscalResponse.put("TotD", ResponseDataSplit[6]);
    localFiscalResponse.put("TotE", ResponseDataSplit[7]);
    localFiscalResponse.put("TotF", ResponseDataSplit[8]);
    localFiscalResponse.put("TotG", ResponseDataSplit[9]);
    localFiscalResponse.put("TotH", ResponseDataSplit[10]);
    return localFiscalResponse;
  }
  
  /**
   * Command 114, variant "2". Same layout as cmd114v1b0, but the eight values after Receipts are
   * read as NetA to NetH.
   */
  public FiscalResponse cmd114v2b0(String DecRec)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(DecRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(DecRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        if(notInt(DecRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
    }
    
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterStringUtils.concat("", DecRec)));
    stringBuilderFunCmd.append(",");	// separator

    String[] ResponseDataSplit = split(PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), "2", this, 114), new String[]{","});

    FiscalResponse localFiscalResponse = new FiscalResponse(11);
    localFiscalResponse.put("ErrorCode", ResponseDataSplit[0]);
    localFiscalResponse.put("Closure", ResponseDataSplit[1]);
    localFiscalResponse.put("Receipts", ResponseDataSplit[2]);
    localFiscalResponse.put("NetA", ResponseDataSplit[3]);
    localFiscalResponse.put("NetB", ResponseDataSplit[4]);
    localFiscalResponse.put("NetC", ResponseDataSplit[5]);
    localFiscalResponse.put("NetD", ResponseDataSplit[6]);
    localFiscalResponse.put("NetE", ResponseDataSplit[7]);
    localFiscalResponse.put("NetF", ResponseDataSplit[8]);
    localFiscalResponse.put("NetG", ResponseDataSplit[9]);
    localFiscalResponse.put("NetH", ResponseDataSplit[10]);
    return localFiscalResponse;
  }
  
  /**
   * Variant "2" with the variant in the payload and ResetRec as the separate argument. DecRec "5"
   * and ResetRec "7" send "5,2," with "7".
   */
  public FiscalResponse cmd114v2b1(String DecRec, String ResetRec)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(DecRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(DecRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        if(notInt(DecRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        if(ResetRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        if(ResetRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        
        if(notInt(ResetRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
    }
    
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterStringUtils.concat("", DecRec)));
    stringBuilderFunCmd.append(",");	// separator

    stringBuilderFunCmd.append("2");
    stringBuilderFunCmd.append(",");	// separator

    String[] ResponseDataSplit = split(PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), ResetRec, this, 114), new String[]{","});

    FiscalResponse localFiscalResponse = new FiscalResponse(11);
    localFiscalResponse.put("ErrorCode", ResponseDataSplit[0]);
    localFiscalResponse.put("Closure", ResponseDataSplit[1]);
    localFiscalResponse.put("Receipts", ResponseDataSplit[2]);
    localFiscalResponse.put("NetA", ResponseDataSplit[3]);
    localFiscalResponse.put("NetB", ResponseDataSplit[4]);
    localFiscalResponse.put("NetC", ResponseDataSplit[5]);
    localFiscalResponse.put("NetD", ResponseDataSplit[6]);
    localFiscalResponse.put("NetE", ResponseDataSplit[7]);
    localFiscalResponse.put("NetF", ResponseDataSplit[8]);
    localFiscalResponse.put("NetG", ResponseDataSplit[9]);
    localFiscalResponse.put("NetH", ResponseDataSplit[10]);
    return localFiscalResponse;
  }
  
  /**
   * Command 114, variant "3". Same layout again, with the eight values read as TaxA to TaxH.
   */
  public FiscalResponse cmd114v3b0(String DecRec)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(DecRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(DecRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        if(notInt(DecRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
    }
    
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterStringUtils.concat("", DecRec)));
    stringBuilderFunCmd.append(",");	// separator

    String[] ResponseDataSplit = split(PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), "3", this, 114), new String[]{","});

    FiscalResponse localFiscalResponse = new FiscalResponse(11);
    localFiscalResponse.put("ErrorCode", ResponseDataSplit[0]);
    localFiscalResponse.put("Closure", ResponseDataSplit[1]);
    localFiscalResponse.put("Receipts", ResponseDataSplit[2]);
    localFiscalResponse.put("TaxA", ResponseDataSplit[3]);
    localFiscalResponse.put("TaxB", ResponseDataSplit[4]);
    localFiscalResponse.put("TaxC", ResponseDataSplit[5]);
    localFiscalResponse.put("TaxD", ResponseDataSplit[6]);
    localFiscalResponse.put("TaxE", ResponseDataSplit[7]);
    localFiscalResponse.put("TaxF", ResponseDataSplit[8]);
    localFiscalResponse.put("TaxG", ResponseDataSplit[9]);
    localFiscalResponse.put("TaxH", ResponseDataSplit[10]);
    return localFiscalResponse;
  }
  
  /**
   * Variant "3" with the variant in the payload and ResetRec as the separate argument. DecRec "5"
   * and ResetRec "7" send "5,3," with "7".
   */
  public FiscalResponse cmd114v3b1(String DecRec, String ResetRec)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(DecRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(DecRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        if(notInt(DecRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        if(ResetRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        if(ResetRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        
        if(notInt(ResetRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
    }
    
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterStringUtils.concat("", DecRec)));
    stringBuilderFunCmd.append(",");	// separator

    stringBuilderFunCmd.append("3");
    stringBuilderFunCmd.append(",");	// separator

    String[] ResponseDataSplit = split(PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), ResetRec, this, 114), new String[]{","});

    FiscalResponse localFiscalResponse = new FiscalResponse(11);
    localFiscalResponse.put("ErrorCode", ResponseDataSplit[0]);
    localFiscalResponse.put("Closure", ResponseDataSplit[1]);
    localFiscalResponse.put("Receipts", ResponseDataSplit[2]);
    localFiscalResponse.put("TaxA", ResponseDataSplit[3]);
    localFiscalResponse.put("TaxB", ResponseDataSplit[4]);
    localFiscalResponse.put("TaxC", ResponseDataSplit[5]);
    localFiscalResponse.put("TaxD", ResponseDataSplit[6]);
    localFiscalResponse.put("TaxE", ResponseDataSplit[7]);
    localFiscalResponse.put("TaxF", ResponseDataSplit[8]);
    localFiscalResponse.put("TaxG", ResponseDataSplit[9]);
    localFiscalResponse.put("TaxH", ResponseDataSplit[10]);
    return localFiscalResponse;
  }
  
  /**
   * Command 114, variant "4". Unlike the other variants, ResetRec rather than DecRec fills the
   * payload. ResetRec "7" sends "7," with "4".
   */
  public FiscalResponse cmd114v4b0(String ResetRec)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(ResetRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(ResetRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        if(notInt(ResetRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
    }
    
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterStringUtils.concat("", ResetRec)));
    stringBuilderFunCmd.append(",");	// separator

    // Only six reply fields are read here, DecRec and ResetRec among them. Fewer than six throw
    // ArrayIndexOutOfBoundsException.
    String[] ResponseDataSplit = split(PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), "4", this, 114), new String[]{","});

    FiscalResponse localFiscalResponse = new FiscalResponse(6);
    localFiscalResponse.put("ErrorCode", ResponseDataSplit[0]);
    localFiscalResponse.put("Closure", ResponseDataSplit[1]);
    localFiscalResponse.put("DecRec", ResponseDataSplit[2]);
    localFiscalResponse.put("ResetRec", ResponseDataSplit[3]);
    localFiscalResponse.put("KLEN_NUM", ResponseDataSplit[4]);
    localFiscalResponse.put("DT", ResponseDataSplit[5]);
    return localFiscalResponse;
  }
    
}
