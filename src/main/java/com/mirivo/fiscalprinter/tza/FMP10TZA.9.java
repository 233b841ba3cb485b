package com.mirivo.fiscalprinter.tza;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Every command method validates its inputs only when getChkInputParams() is true. It throws
 * IllegalArgumentException with -10500 for null or empty, -10502 for too long, -10504 for a value
 * outside the allowed set, -10506 or -10508 for a price or quantity above 99999999, and -10510 for
 * a non-integer.
 */
public class FMP10TZA extends FPBase 
{
	public String defaultOpCode;
	public String defaultOpPass;
	public String defaultTillNumber;
	public int deviceType;
	public int modelType;
	public int deviceDealerCode;
	public String deviceName;
	public int countryCode;
	public int oMajorVersion;
	public int oBuildNumber;
	public String serialNumber;
	
	public int getDeviceType()
	{
		return deviceType;
	}
	
	public int getModelType()
	{
		return modelType;
	}

	public int getDealerCode()
	{
		return deviceDealerCode;
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	public int getCountryCode()
	{
		return countryCode;
	}

	public int getOMajorVersion()
	{
		return oMajorVersion;
	}
	
	public int getOBuildNumber()
	{
		return oBuildNumber;
	}
	
	public String getSerialNumber()
	{
		return serialNumber;
	}
	
	// Describes bit jNode of status byte iBit
	public String getStatusBitEnStr(int iBit, int jNode)
	{
		String sRet = "";
		if (iBit == 0)
		{
			switch(jNode)		 
			{		    						 
				case 0: sRet = "# Incoming data has syntax error."; break;
				case 1: sRet = "# Code of incoming command is invalid."; break;
				case 2: sRet = "The clock needs setting."; break;
				case 3: sRet = "Not used."; break;
				case 4: sRet = "Failure in printing mechanism."; break;
				case 5: sRet = "General error OR of all errors marked with \u2018#\u2019."; break;
				case 6: sRet = "Printer cover is opened."; break;
				case 7: sRet = "Reserved."; break;
			}
		}	
		else if (iBit == 1)
		{
			switch(jNode)		 
			{		    						 
				case 0: sRet = "If during command some of the fields for the sums overflow"; break;
				case 1: sRet = "If command cannot be performed in the current fiscal mode"; break;
				case 2: sRet = "Operational memory was cleared"; break;
				case 3: sRet = "Low battery (the clock is in reset state)"; break;
				case 4: sRet = "RAM failure after switch ON"; break;
				case 5: sRet = "Not used"; break;
				case 6: sRet = "Not used"; break;
				case 7: sRet = "Reserved"; break;
			}
		}
		else if (iBit == 2)
		{
			switch(jNode)		 
			{		    						 
				case 0: sRet = "No paper"; break;
				case 1: sRet = "Not enough paper"; break;
				case 2: sRet = "Electronic journal end"; break;
				case 3: sRet = "A fiscal receipt is opened"; break;
				case 4: sRet = "Electronic journal near end"; break;
				case 5: sRet = "A non fiscal receipt is opened"; break;
				case 6: sRet = "Electronic journal is not empty"; break;
				case 7: sRet = "Reserved"; break;
			}
		}
		else if (iBit == 3)
		{
			switch(jNode)		 
			{		    						 
				case 0: sRet = "SW1 state"; break;
				case 1: sRet = "SW2 state"; break;
				case 2: sRet = "SW3 state"; break;
				case 3: sRet = "SW4 state"; break;
				case 4: sRet = "SW5 state"; break;
				case 5: sRet = "SW6 state"; break;
				case 6: sRet = "SW7 state"; break;
				case 7: sRet = "Reserved"; break;
			}
		}
		else if (iBit == 4)
		{
			switch(jNode)		 
			{		    						 
				case 0: sRet = "* When there is an error during entry in the fiscal memory"; break;
				case 1: sRet = "TIN and VRN numbers set"; break;
				case 2: sRet = "Serial number set."; break;
				case 3: sRet = "If there is space for not more than 30 entries in the FM"; break;
				case 4: sRet = "Fiscal memory is fully engaged"; break;
				case 5: sRet = "OR of all mistakes marked by \u2018*\u2019 from bytes 4 and 5"; break;
				case 6: sRet = "Reserved"; break;
				case 7: sRet = "Reserved"; break;
			}
		}
		else if (iBit == 5)
		{
			switch(jNode)		 
			{		    						 
				case 0: sRet = "* If the fiscal memory is in read-only mode"; break;
				case 1: sRet = "If the fiscal memory has been formatted"; break;
				case 2: sRet = "Last fiscal closure not OK"; break;
				case 3: sRet = "The printer is in a fiscal mode"; break;
				case 4: sRet = "Tax rates have been entered at least once"; break;
				case 5: sRet = "Error during reading from the fiscal memory"; break;
				case 6: sRet = "Reserved"; break;
				case 7: sRet = "Reserved"; break;
			}
		}
		return sRet;
	}
	
	public FiscalResponse cmd85v0b0 (String sPrintStatusInfo, String sFontEnlargement) throws IOException
	{
	    String sRet = "";
	    String sPrintStatusInfoNew = "";
	    if (getChkInputParams())
	    {
	        if (sPrintStatusInfo == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sPrintStatusInfo.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sPrintStatusInfo.length() > 1)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	        }
	        
	        // The match is exact and case-sensitive, so only "I", "J" or "K" pass, and "i" is
	        // rejected.
	        String [] asVE = new String [] { "I", "J", "K" }; 
	        boolean bVFound = false; 
	        for (String sN : asVE)
	        {
	            bVFound = sN.equals (sPrintStatusInfo);

	            if (bVFound)
	            {
	                break;
	            }
	        }

	        if (!bVFound)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
	        }

	        if (sFontEnlargement == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sFontEnlargement.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sFontEnlargement.length() > 24)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	        }
	    }

	    sPrintStatusInfoNew = sPrintStatusInfo;
	    
	    // With checks on, an input longer than one character was already rejected, so this
	    // truncation only takes effect when checks are off.
	    if (getAutoCutInputParams())
	    {
	        if (sPrintStatusInfo.length() > 1)
	        {
	            sPrintStatusInfoNew = sPrintStatusInfo.substring(0, 1);
	        }
	    }
	    
	    sRet = sPrintStatusInfoNew + ",";
	    
	    if (getAutoCutInputParams())
	    {
	        // The font enlargement text is cut to its first 24 characters, matching the length
	        // limit checked above.
	        if (sFontEnlargement.length() > 24)
	        {
	            sRet += sFontEnlargement.substring(0, 24);
	        }
	        else
	        {
	            sRet += sFontEnlargement;
	        }
	    }
	    else
	    {
	        sRet += sFontEnlargement;
	    }
	        
	    // Reply fields are split on commas.
	    String[] asRetSplit = split (customCommand (85, sRet), new String[] { "," });

	    FiscalResponse respond = new FiscalResponse(1);
	    // Only the first character of the first reply field is returned. An empty first field
	    // throws StringIndexOutOfBoundsException.
	    String sOutPut = asRetSplit[0].substring(0, 1);
	    respond.put("FP_RESULT", sOutPut);

	    return respond;
	}

	public FiscalResponse cmd85v0b1 (String sPrintStatusInfo) throws IOException
	{
	    String sPrintStatusInfoNew = "";
	    if (getChkInputParams())
	    {
	        if (sPrintStatusInfo == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sPrintStatusInfo.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sPrintStatusInfo.length() > 1)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	        }

	        String[] asVE = new String[] { "I", "J", "K" };
	        boolean bVFound = false;
	        for (String s : asVE)
	        {
	            bVFound = s.equals(sPrintStatusInfo);
	            if (bVFound)
	            {
	                break;
	            }
	        }

	        if (!bVFound)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
	        }
	    }

	    sPrintStatusInfoNew = "" + sPrintStatusInfo;
	    if (getAutoCutInputParams())
	    {
	        if (sPrintStatusInfo.length() > 1)
	        {
	            sPrintStatusInfoNew = sPrintStatusInfo.substring(0, 1);
	        }
	    }
	    
	    FiscalResponse respond = new FiscalResponse(1);
	    // Returns the raw reply text unparsed, unlike cmd85v0b0.
	    respond.put("OUTPUT_NAME", customCommand(85, sPrintStatusInfoNew));
	    return respond;
	}

	public FiscalResponse cmd86v0b0 () throws IOException
	{        
	    FiscalResponse respond = new FiscalResponse(1);
	    respond.put("LFMR_DT", customCommand (86, "T"));
	    return respond;
	}

	public FiscalResponse cmd86v0b1 () throws IOException
	{
	    String[] asRetSplit = split (customCommand (86, "T"), new String[] { "," });
	                    
	    // Expects the first reply field to be a date and time with one separator character between
	    // each part, at least 19 characters long, e.g. "DD?MM?YYYY?HH?MM?SS" read at offsets 0-2,
	    // 3-5, 6-10, 11-13, 14-16 and 17-19. A shorter field throws
	    // StringIndexOutOfBoundsException.
	    FiscalResponse respond = new FiscalResponse(6);

	    respond.put("DD", asRetSplit[0].substring(0, 2));
	    respond.put("MM", asRetSplit[0].substring(3, 5));
	    respond.put("YYYY", asRetSplit[0].substring(6, 10));
	    respond.put("HH", asRetSplit[0].substring(11, 13));
	    respond.put("MMM", asRetSplit[0].substring(14, 16));
	    respond.put("SS", asRetSplit[0].substring(17, 19));         
	    
	    return respond;
	}

	public FiscalResponse cmd90v0b0 () throws IOException
	{
	    // Reads five comma-separated fields in order. A reply with fewer fields throws
	    // ArrayIndexOutOfBoundsException.
	    String[] asRetSplit = split (customCommand (90, "1"), new String[] { "," });
	                            
	    FiscalResponse respond = new FiscalResponse(5);
	    respond.put("PrinterName", asRetSplit[0]);
	    respond.put("FwRev_FwDate", asRetSplit[1]);
	    respond.put("Chk", asRetSplit[2]);
	    respond.put("ConfigSwitches", asRetSplit[3]);
	    respond.put("Serial", asRetSplit[4]); 
	    
	    return respond;
	}
	
	public FiscalResponse cmd92v0b0 (String sLayoutType) throws IOException
	{
		if (getChkInputParams())
		{
			if (sLayoutType == null)
			{
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");  
			}
			else if (sLayoutType.length() == 0)
			{
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");  
			}
			
			// The layout type must be exactly "1" or "2". There is no separate length check
			// because the set membership covers it.
			String [] asVE = new String [] { "1", "2" };	
			boolean bVFound = false; 
			for (String s : asVE)
			{
				bVFound = s.equals(sLayoutType);
				if (bVFound)
				{
					break;
				}
			}

			if (!bVFound)
			{
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			}
		}
		sLayoutType = "" + sLayoutType;		
		customCommand (92, sLayoutType);	
	    return new FiscalResponse(0);
	}
	
	public FiscalResponse cmd93v0b0 () throws IOException
	{
	    // Reads four fields in order, discount count and sum followed by markup count and sum.
	    // Fewer fields throw ArrayIndexOutOfBoundsException.
	    String[] asRetSplit = split (customCommand (93, ""), new String[] { "," });
	    
	    FiscalResponse respond = new FiscalResponse(4);
	    respond.put("DiscountsCnt", asRetSplit[0]);
	    respond.put("DiscountsSum", asRetSplit[1]);
	    respond.put("MarkupsCnt", asRetSplit[2]);
	    respond.put("MarkupsSum", asRetSplit[3]);       
	      
	    return respond;
	}

	public FiscalResponse cmd94v0b0 (String sInvoiceNumber, String sFiscalReceiptNumber, String sFM_Number) throws IOException
	{
	    if (getChkInputParams())
	    {
	        if (sFiscalReceiptNumber == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sFiscalReceiptNumber.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sFiscalReceiptNumber.length() > 6)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	        }

	        if (sFM_Number == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sFM_Number.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sFM_Number.length() > 6)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	        }
	    }

	    String sRet = "";
	    // The invoice number is neither checked nor separated from the receipt number, e.g. "12",
	    // "345", "678" gives "12345,678". A null value is appended as the text "null".
	    sRet = sRet + sInvoiceNumber;

	    if (getAutoCutInputParams())
	    {
	        if (sFiscalReceiptNumber.length() > 6)
	        {
	            sRet += sFiscalReceiptNumber.substring(0, 6);
	        }
	        else
	        {
	            sRet +=  sFiscalReceiptNumber;
	        }
	    }
	    else
	    {
	        sRet += sFiscalReceiptNumber;
	    }

	    sRet += ",";

	    if (getAutoCutInputParams())
	    {
	        if (sFM_Number.length() > 6)
	        {
	            sRet += sFM_Number.substring(0, 6);
	        }
	        else
	        {
	            sRet +=  sFM_Number;
	        }
	    }
	    else
	    {
	        sRet +=  sFM_Number;
	    }
	    
	    customCommand (94, sRet);
	    return new FiscalResponse(0);   
	}

	public FiscalResponse cmd95v0b0 (String sType, String sOnlyDisplay, String sBlackMark) throws IOException
	{
	    if (getChkInputParams())
	    {
	        if (sType == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sType.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sType.length() > 1)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	        }

	        if (sOnlyDisplay == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sOnlyDisplay.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (notInt(sOnlyDisplay))
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
	        }
	        
	        if (sBlackMark == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sBlackMark.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (notInt(sBlackMark))
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
	        }  
	    }
	    
	    String sRet = "";
	    
	    if (getAutoCutInputParams())
	    {
	        if (sType.length() > 1)
	        {
	            sRet = sType.substring(0, 1);
	        }
	        else
	        {
	            sRet = "" + sType;
	        }        
	    }
	    else
	    {
	        sRet = "" + sType;         
	    }
	    
	    // Type and display flag are joined with no separator and the black mark follows a comma,
	    // e.g. "A", "1", "0" gives "A1,0".
	    sRet += sOnlyDisplay;       
	    sRet = sRet + "," + sBlackMark;
	    
	    customCommand (95, sRet);
	    return new FiscalResponse(0);           
	}

	public FiscalResponse cmd97v0b0 () throws IOException
	{
	    // Reads six tax values, A to F, in reply order. Fewer fields throw
	    // ArrayIndexOutOfBoundsException.
	    String[] asRetSplit = split (customCommand (97, ""), new String[] { "," });
	            
	    FiscalResponse respond = new FiscalResponse(6); 
	    respond.put("TaxA", asRetSplit[0]);
	    respond.put("TaxB", asRetSplit[1]);
	    respond.put("TaxC", asRetSplit[2]);
	    respond.put("TaxD", asRetSplit[3]);
	    respond.put("TaxE", asRetSplit[4]);
	    respond.put("TaxF", asRetSplit[5]);         
	    
	    return respond;
	}

	public FiscalResponse cmd99v0b0 () throws IOException
	{
	    // Reads TIN then VRN. A reply without a comma throws ArrayIndexOutOfBoundsException.
	    String[] asRetSplit = split (customCommand (99, ""), new String[] { "," });        
	            
	    FiscalResponse respond = new FiscalResponse(2);
	    respond.put("TIN", asRetSplit[0]);
	    respond.put("VRN", asRetSplit[1]);      
	    
	    return respond;
	}
	
	public FiscalResponse openFiscalCheck () throws IOException
	{
	    // Uses the public default operator code, password and till number. Any of them left null
	    // is sent as the text "null".
	    String sRet = "" + defaultOpCode; 
	    sRet += ",";
	    sRet += defaultOpPass;
	    sRet += ",";	    
	    sRet += defaultTillNumber;
                
        // Reads two counters from the reply. Fewer fields throw ArrayIndexOutOfBoundsException.
        String[] asRetSplit = split(customCommand (48, sRet), new String[] { "," });            
	            
	    FiscalResponse respond = new FiscalResponse(2);
	    respond.put("RecCnt", asRetSplit[0]);
	    respond.put("GlobRecCnt", asRetSplit[1]);      
	    
	    return respond;
	}
	
	public FiscalResponse sellThis (String sName, String sTaxInfo, String sPrice, String sQuatity) throws IOException
	{
	    if (getChkInputParams())
	    {           
	        if (sTaxInfo == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sTaxInfo.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sTaxInfo.length() > 1)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	        }
	        
	        if (sPrice == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sPrice.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (toDouble(sPrice) > 99999999)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
	        }

	        if (sQuatity == null)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (sQuatity.length() == 0)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        }
	        else if (toDouble(sQuatity) > 99999999)
	        {
	            throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
	        }
	    }

	    String sRet = "";
	    
	    sRet = sRet + sName;
	    // A tab separates the item name from the tax character. The name is neither checked nor
	    // cut.
	    sRet += "\t";
	    
	    if (getAutoCutInputParams())
	    {
	        if (sTaxInfo.length() > 1)
	        {
	            sRet += sTaxInfo.substring(0, 1);
	        }
	        else
	        {
	            sRet += sTaxInfo;
	        }
	    }
	    else
	    {
	        sRet += sTaxInfo;    
	    }
	    
	    // The price is sent with two decimals and the quantity with three, joined by "*", e.g.
	    // name "Milk", tax "A", price "1.5", quantity "2" gives "Milk\tA1.50*2.000". String.format
	    // uses the default locale, so the decimal mark follows it.
	    sRet += String.format("%.2f", toDouble(sPrice));
	    double dVal = toDouble(sQuatity);
	    sRet += "*";
	    sRet += String.format("%.3f", dVal);                  
	    customCommand (49, sRet);
	    return new FiscalResponse(0);
	}
	
	public FiscalResponse totalInCash () throws IOException
	{
		String[] asRetSplit = split (customCommand (53, ""), new String[] { "," });
		
	    FiscalResponse respond = new FiscalResponse(2);
	    // The first reply field holds a one-character paid code followed by the amount, e.g.
	    // "F12.50" gives PaidCode "F" and Amount_Out "12.50".
	    String sPaidCode = asRetSplit[0].substring (0, 1);
	    respond.put("PaidCode", sPaidCode);
	
	    String sAmount_Out = asRetSplit[0].substring (1);
	    respond.put("Amount_Out", sAmount_Out);
	    
	    return respond;
	}
}
