package com.mirivo.fiscalprinter.tza;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Sends the TZA variants of commands 49, 50 and 51. Input checks run only when getChkInputParams()
 * is on, and truncation only when getAutoCutInputParams() is on.
 */
public class FMP10TZA extends FPBase {

	
	/**
	 * Builds the command 49 data as afspraak TAB artikelcode Eenheid "*" VerkoopPrijs "#"
	 * KortingPercentage "," Btw. For example, ("Line", "A", "1", "2.50", "0", "0") gives
	 * "Line\tA1*2.50#0,0".
	 */
	public FiscalResponse cmd49v0b6(String afspraak, String artikelcode, String Eenheid, String VerkoopPrijs, String KortingPercentage, String Btw) throws IOException {

		// Code -10500 means a null or empty field, and -10502 means a field is too long. When the
		// checks are off, nothing below is validated.
		if(getChkInputParams()) {
			if(afspraak == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(afspraak.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(afspraak.length() > 28)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if(artikelcode == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(artikelcode.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
				
            // The code must be exactly one of the single letters A to E. Nothing separates it from
            // Eenheid, so the field that follows starts right after that one character.
            boolean chkArticle = false;
			final String[] artikelcodes = new String[] {
				"A","B","C","D","E"
			};
		
			loop:
			for(int i = 0; i < artikelcodes.length; i++) {
				if(artikelcodes[ i ].equals(artikelcode)) {
					
					chkArticle = true;
					break loop;
				}
			}
			if(chkArticle == false)
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			if(Eenheid == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(Eenheid.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// There is only an upper limit here. Zero and negative amounts pass this check.
			if(toDouble(Eenheid) > 99999999.00)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if(VerkoopPrijs == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(VerkoopPrijs.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(VerkoopPrijs) > 99999999.00)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if(KortingPercentage == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(KortingPercentage.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(KortingPercentage.length() > 8)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if(Btw == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(Btw.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// Btw is accepted from -99 to 99 inclusive. Values above 99 give -10506 and values
			// below -99 give -10507.
			if(toDouble(Btw) > 99)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if(toDouble(Btw) < -99)
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");

		} 	
			
		String	cmd = "";
		// With the checks on, an afspraak over 28 characters has already been rejected. So this
		// cut only takes effect when the checks are off. A 30-character afspraak keeps its first
		// 28 characters.
		if(getAutoCutInputParams()) {
			if(afspraak.length() > 28)
			  cmd = PrinterStringUtils.appendSubstring(afspraak, 0, 28, new StringBuilder("")) + "\t";
			else
			  cmd = new StringBuilder("").append(afspraak) + "\t";
		} else
			  cmd = new StringBuilder("").append(afspraak) + "\t";	
		cmd = new StringBuilder(cmd).append(artikelcode) + "";
		cmd = new StringBuilder(cmd).append(Eenheid) + "*";
		cmd = new StringBuilder(cmd).append(VerkoopPrijs) + "#";
		if(getAutoCutInputParams()) {
			// KortingPercentage is cut to its first 8 characters, the same limit the check above
			// enforces.
			if(KortingPercentage.length() > 8)
				cmd = new StringBuilder(cmd).append(KortingPercentage.substring(0,8)) + ",";	
			else
				cmd = new StringBuilder(cmd).append(KortingPercentage) + ",";	
		} else
			cmd = new StringBuilder(cmd).append(KortingPercentage) + ",";
		cmd = new StringBuilder(cmd).append(Btw) + "";
		// The printer's reply is not read here. The returned FiscalResponse(0) carries no fields
		// from the device.
		customCommand( 49, cmd);
		
		return new FiscalResponse( 0 );
	}	
	/**
	 * Same layout as cmd49v0b6, except the data starts with a newline before afspraak.
	 */
	public FiscalResponse cmd49v0b7(String afspraak, String artikelcode, String Eenheid, String VerkoopPrijs, String KortingPercentage, String Btw) throws IOException {
		if(getChkInputParams()) {
			if(afspraak == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(afspraak.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(afspraak.length() > 28)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if(artikelcode == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(artikelcode.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
				
            boolean chkArticle = false;
			final String[] artikelcodes = new String[] {
				"A","B","C","D","E"
			};
		
			loop:
			for(int i = 0; i < artikelcodes.length; i++) {
				if(artikelcodes[ i ].equals(artikelcode)) {
					
					chkArticle = true;
					break loop;
				}
			}
			if(chkArticle == false)
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			if(Eenheid == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(Eenheid.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(Eenheid) > 99999999.00)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if(VerkoopPrijs == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(VerkoopPrijs.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(VerkoopPrijs) > 99999999.00)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if(KortingPercentage == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(KortingPercentage.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(KortingPercentage.length() > 8)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if(Btw == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(Btw.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(Btw) > 99)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if(toDouble(Btw) < -99)
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");

		} 
		
		String	cmd = "";
		if(getAutoCutInputParams()) {
			// The builder is seeded with "\n" so the leading newline stays in place even when
			// afspraak is cut.
			if(afspraak.length() > 28)
			  cmd = PrinterStringUtils.appendSubstring(afspraak, 0, 28, new StringBuilder("\n")) + "\t";
			else
			  cmd = new StringBuilder("\n").append(afspraak) + "\t";
		} else
			  cmd = new StringBuilder("\n").append(afspraak) + "\t";	
		cmd = new StringBuilder(cmd).append(artikelcode) + "";
		cmd = new StringBuilder(cmd).append(Eenheid) + "*";
		cmd = new StringBuilder(cmd).append(VerkoopPrijs) + "#";
		if(getAutoCutInputParams()) {
			if(KortingPercentage.length() > 8)
				cmd = new StringBuilder(cmd).append(KortingPercentage.substring(0,8)) + ",";	
			else
				cmd = new StringBuilder(cmd).append(KortingPercentage) + ",";	
		} else
			cmd = new StringBuilder(cmd).append(KortingPercentage) + ",";
		cmd = new StringBuilder(cmd).append(Btw) + "";		
		customCommand(49, cmd);
		
		return new FiscalResponse(0);
	}
	/**
	 * Has no afspraak. The data starts with a bare TAB, followed by the same fields as cmd49v0b6.
	 */
	public FiscalResponse cmd49v0b8(String artikelcode, String Eenheid, String VerkoopPrijs, String KortingPercentage, String Btw) throws IOException {

		if(getChkInputParams()) {
			if(artikelcode == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(artikelcode.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
				
            boolean chkArticle = false;
			final String[] artikelcodes = new String[] {
				"A","B","C","D","E"
			};
		
			loop:
			for(int i = 0; i < artikelcodes.length; i++) {
				if(artikelcodes[ i ].equals(artikelcode)) {
					
					chkArticle = true;
					break loop;
				}
			}
			if(chkArticle == false)
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			if(Eenheid == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(Eenheid.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(Eenheid) > 99999999.00)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if(VerkoopPrijs == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(VerkoopPrijs.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(VerkoopPrijs) > 99999999.00)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if(KortingPercentage == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(KortingPercentage.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(KortingPercentage.length() > 8)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if(Btw == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(Btw.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(Btw) > 99)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if(toDouble(Btw) < -99)
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");

		} 
		
		String	cmd = "";
		// The leading TAB is kept with no text before it, so the fields after it stay in the same
		// place as in the variants that send afspraak.
		cmd = new StringBuilder("\t").append(artikelcode) + "";
		cmd = new StringBuilder(cmd).append(Eenheid) + "*";
		cmd = new StringBuilder(cmd).append(VerkoopPrijs) + "#";
		if(getAutoCutInputParams()) {
			if(KortingPercentage.length() > 8)
				cmd = new StringBuilder(cmd).append(KortingPercentage.substring(0,8)) + ",";	
			else
				cmd = new StringBuilder(cmd).append(KortingPercentage) + ",";	
		} else
			cmd = new StringBuilder(cmd).append(KortingPercentage) + ",";
		cmd = new StringBuilder(cmd).append(Btw) + "";

		customCommand( 49, cmd);
		
		return new FiscalResponse(0 );
	}
	/**
	 * Sends two text lines joined by a newline, then TAB and the item fields. There is no Btw
	 * field, and no "," after KortingPercentage.
	 */
	public FiscalResponse cmd49v0b9(String afspraak1, String afspraak2, String artikelcode, String Eenheid, String VerkoopPrijs, String KortingPercentage) throws IOException {

		if(getChkInputParams()) {
			if(afspraak1 == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(afspraak1.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(afspraak1.length() > 28)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if(afspraak2 == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(afspraak2.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(afspraak2.length() > 28)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if(artikelcode == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(artikelcode.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

      boolean chkArticle = false;
			
			final String[] artikelcodes = new String[] {
				"A","B","C","D","E"
			};
		
			loop:
			for(int i = 0; i < artikelcodes.length; i++) {
				if(artikelcodes[ i ].equals(artikelcode)) {
					
					chkArticle = true;
					break loop;
				}
			}
			if(chkArticle == false)
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			if(Eenheid == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(Eenheid.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(Eenheid) > 99999999.00)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if(VerkoopPrijs == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(VerkoopPrijs.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(VerkoopPrijs) > 99999999.00)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if(KortingPercentage == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(KortingPercentage.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(KortingPercentage.length() > 8)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
				
		} 	

		String	cmd = "";
		if(getAutoCutInputParams()) {
			// Each line is cut to 28 characters separately. For example, two 30-character lines
			// become 28 + "\n" + 28 characters.
			if(afspraak1.length() > 28) {
			  cmd = "";
			  cmd = new StringBuilder(cmd).append(afspraak1.substring(0,28)) + "\n";
			} else {
			  cmd = "";
			  cmd = new StringBuilder(cmd).append(afspraak1) + "\n";
			}
		} else {
			  cmd = "";
			  cmd = new StringBuilder(cmd).append(afspraak1) + "\n";
		}
		
		if(getAutoCutInputParams()) {
			if(afspraak2.length() > 28)
			  cmd = new StringBuilder(cmd).append(afspraak2.substring(0,28)) + "\t";
      else
			  cmd = new StringBuilder(cmd).append(afspraak2) + "\t";
		} else
			  cmd = new StringBuilder(cmd).append(afspraak2) + "\t";
			  
		cmd = new StringBuilder(cmd).append(artikelcode) + "";
		cmd = new StringBuilder(cmd).append(Eenheid) + "*";
		cmd = new StringBuilder(cmd).append(VerkoopPrijs) + "#";
		
		// Unlike the other variants, KortingPercentage is the last field, so no "," follows it.
		if(getAutoCutInputParams()) {
			if(KortingPercentage.length() > 8)
				cmd = new StringBuilder(cmd).append(KortingPercentage.substring(0,8)) + "";
			else
				cmd = new StringBuilder(cmd).append(KortingPercentage) + "";
		} else
			cmd = new StringBuilder(cmd).append(KortingPercentage) + "";

		customCommand( 49, cmd);
		
		return new FiscalResponse(0 );
	}
	/**
	 * printer is sent as the command text, followed by ",". clientereference is passed separately
	 * to sendTzaCommandString. Both are limited to 6 characters.
	 */
	public FiscalResponse cmd50v0b0(String printer, String clientereference) throws IOException {

		if(getChkInputParams()) {
			if(printer == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(printer.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(printer.length() > 6)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if(clientereference == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(clientereference.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(clientereference.length() > 6)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
		}	
		
		String	cmd = "";
		if(getAutoCutInputParams()) {
			if(printer.length() > 6)
			  cmd = PrinterStringUtils.appendSubstring(printer, 0, 6, new StringBuilder("")) + ",";
			else
			  cmd = new StringBuilder("").append(printer) + ",";
		} else
			  cmd = new StringBuilder("").append(printer) + ",";

		// Reassigning the parameter only changes the value handed to sendTzaCommandString below.
		if(getAutoCutInputParams()) {
			if(clientereference.length() > 6)
			  clientereference = clientereference.substring(0,6);
		}

 		// The reply must have at least 5 comma-separated fields. Fewer fields make the array reads
 		// below throw ArrayIndexOutOfBoundsException.
 		String[] arrData =  split( PrinterStringUtils.sendTzaCommandString(new StringBuilder(cmd), clientereference, this, 50) , new String[]{","} );
		// The 6 matches the number of fields put below.
		FiscalResponse rsp = new FiscalResponse(6);


		// The first field holds two values: its first character is F_RESULT and the rest is AA.
		// For example, "P123" gives F_RESULT "P" and AA "123". An empty first field makes
		// substring(0,1) throw.
		rsp.put("F_RESULT", arrData[0].substring(0,1));
    	rsp.put("AA", arrData[0].substring(1));
    	rsp.put("BB", arrData[1].substring(0));
    	rsp.put("CC", arrData[2].substring(0));
    	rsp.put("DD", arrData[3].substring(0));
    	rsp.put("DDMMYY", arrData[4].substring(0));
		
		return rsp;
	
	}

	/**
	 * Sends fr as the whole data of command 51 and maps the 7 comma-separated reply fields to
	 * SubTotal and TaxA to TaxF.
	 */
	public FiscalResponse cmd51v0b0(String fr) throws IOException {

		if(getChkInputParams()) {
			if(fr == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(fr.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// Only values above 1 are rejected. There is no lower bound here.
			if( toInt(fr) > 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
		}		
		
		// A reply with fewer than 7 fields throws ArrayIndexOutOfBoundsException on the reads
		// below.
		String[] arrData =  split( customCommand( 51, ""+fr) , new String[]{","} );
		FiscalResponse rsp = new FiscalResponse(7);
		
		rsp.put("SubTotal", arrData[0]);
    	rsp.put("TaxA", arrData[1]);
    	rsp.put("TaxB", arrData[2]);
    	rsp.put("TaxC", arrData[3]);
    	rsp.put("TaxD", arrData[4]);
    	rsp.put("TaxE", arrData[5]);
    	rsp.put("TaxF", arrData[6]);

		return rsp;
	}
	/**
	 * Like cmd51v0b0, but beperking is passed to sendTzaCommandString together with the fr data.
	 * The reply is mapped to the same 7 fields.
	 */
	public FiscalResponse cmd51v0b1(String fr, String beperking) throws IOException {

		if(getChkInputParams()) {
			if(fr == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(fr.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if( toInt(fr) > 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
		
			if(beperking == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(beperking.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
		}		
		
		// The "," ends the fr field before beperking is handed to sendTzaCommandString.
		String mmm = PrinterStringUtils.concatPair("", fr) + ",";

		String[] arrData = split( PrinterStringUtils.sendTzaCommandString(new StringBuilder(mmm), beperking, this, 51) , new String[]{","} );
		FiscalResponse rsp = new FiscalResponse(7);

		rsp.put("SubTotal", arrData[0]);
    	rsp.put("TaxA", arrData[1]);
    	rsp.put("TaxB", arrData[2]);
    	rsp.put("TaxC", arrData[3]);
    	rsp.put("TaxD", arrData[4]);
    	rsp.put("TaxE", arrData[5]);
    	rsp.put("TaxF", arrData[6]);

		return rsp;
	}
	
}
