package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Each command method follows the same steps. It optionally validates its string arguments, builds
 * a tab-, newline- and "*"-separated body, and sends it through PrinterStringUtils. Every argument
 * is a String, and numeric arguments are parsed only for validation.
 */
public class BGRDP55KL extends FPBase {

	/**
	 * Command &lt;49&gt; (V4 B0)<BR>
	 * <BR>
	 * 
	 * @param NamePLU
	 *            !0<LEN<=30! -> String
	 * @param D1
	 *            !0<LEN<=30! -> String
	 * @param Price
	 *            !1<=VALUE<=60! -> Integer
	 * @param Qty
	 *            -> Double
	 * @param Disc_Add
	 *            -> Double
	 * @param dept
	 *            -> Double
	 * @throws java.io.IOException
	 */
	public FiscalResponse cmd49v4b0(String NamePLU, String D1, String Price, String Qty, String Disc_Add, String dept)
			throws IOException {
		if (getChkInputParams()) {
			if (NamePLU == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (NamePLU.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (NamePLU.length() > 30)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (D1 == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (D1.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (D1.length() > 30)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (Price == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Price.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// Price must parse to an integer from 1 to 60 inclusive. Above 60 gives -10511 and
			// below 1 gives -10512.
			if (toInt(Price) > 60)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(Price) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (Qty == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Qty.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// Qty and Disc_Add may not exceed 99999999 (-10506 and -10508). No lower bound is
			// checked.
			if (toDouble(Qty) > 99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if (Disc_Add == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Disc_Add.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(Disc_Add) > 99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if (dept == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (dept.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// dept is not appended to the body. It is validated only through notDbl (-10505) and
			// is handed to sendBgrCommand separately.
			if (notDbl(dept))
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
		}
		// A field is cut to its first 30 characters only when auto-cut is on. With checks on,
		// longer values are already rejected, so the cut only takes effect when checks are off.
		// For example, a 35-character name keeps characters 0 to 29.
		String s =this.getAutoCutInputParams() ? (NamePLU.length() > 30 ? NamePLU.substring(0, 30) : NamePLU) : (NamePLU);
		// Body layout: NamePLU "\n" D1 "\t" Price "\t" Qty "*" Disc_Add ";". For example, "Milk",
		// "Fresh", "5", "2", "0" gives "Milk\nFresh\t5\t2*0;".
		s += "\n";
		s += (this.getAutoCutInputParams() ? (D1.length() > 30 ? D1.substring(0, 30) : D1) : (D1));
		s += "\t";
		s += Price;
		s += "\t";
		s += Qty;
		s += "*";
		s += Disc_Add;
		s += ";";

		// The body and dept are sent as command 49.
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(s), dept, this, 49, 0);
	}
	
	/**
	 * Command &lt;49&gt; (V4 B1)<BR>
	 * <BR>
	 * 
	 * @param NamePLU
	 *            !0<LEN<=30! -> String
	 * @param D1
	 *            !1<=VALUE<=60! -> Integer
	 * @param Price
	 *            -> Double
	 * @param Qty_Disc_Add
	 *            -> Double
	 * @param dept
	 *            -> Double
	 * @throws java.io.IOException
	 */    
	    public FiscalResponse cmd49v4b1(String NamePLU, String D1, String Price, String Qty_Disc_Add, String dept) throws IOException {
        if (getChkInputParams()) {
            if (NamePLU == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (NamePLU.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (NamePLU.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (D1 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (D1.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // Here D1, not Price, carries the 1 to 60 integer range. Price gets the 99999999
            // ceiling instead.
            if (toInt(D1) > 60) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (toInt(D1) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (Price == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (Price.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(Price) > 99999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
            if (Qty_Disc_Add == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (Qty_Disc_Add.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(Qty_Disc_Add) > 99999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            }
            if (dept == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (dept.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (notDbl(dept)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }
        // Body layout: NamePLU "\t" D1 "\t" Price "*" Qty_Disc_Add ";". It has no second text
        // line.
        String s = getAutoCutInputParams() ? (
        		(NamePLU.length() > 30) ? PrinterStringUtils.appendSubstring(NamePLU, 0, 30, new StringBuilder("")) : (new StringBuilder("")).append(NamePLU).toString()
        		) : (new StringBuilder("")).append(NamePLU).toString();
        s+="\t";
        s+=D1;
        s+="\t";
        s+=Price;
        s+="*";
        s+=Qty_Disc_Add;
        s+=";";
        return PrinterStringUtils.sendBgrCommand(new StringBuilder(s), dept, this, 49, 0);
    }

	
	/**
	 * Command &lt;49&gt; (V4 B2)<BR>
	 * <BR>
	 * 
	 * @param TStr1
	 *            !0<LEN<=30! -> String
	 * @param D1
	 *            !1<=VALUE<=60! -> Integer
	 * @param Price
	 *            -> Double
	 * @param Qty_Disc_Add
	 *            -> Double
	 * @param dept
	 *            -> Double
	 * @throws java.io.IOException
	 */
	public FiscalResponse cmd49v4b2(String TStr1, String D1, String Price, String Qty_Disc_Add, String dept)
			throws IOException {
		if (getChkInputParams()) {
			if (TStr1 == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (TStr1.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (TStr1.length() > 30)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (D1 == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (D1.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toInt(D1) > 60)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(D1) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (Price == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Price.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(Price) > 99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if (Qty_Disc_Add == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Qty_Disc_Add.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(Qty_Disc_Add) > 99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if (dept == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (dept.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(dept))
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
		}

		// Every branch seeds the builder with "\n", so the body always starts with a newline
		// before TStr1. This separates cmd49v4b2 from cmd49v4b1, which otherwise builds the same
		// layout.
		String s=this.getAutoCutInputParams() ? (TStr1.length() > 30 ? 
				PrinterStringUtils.appendSubstring(TStr1, 0, 30, new StringBuilder("\n")) 
				: 
				(new StringBuilder("\n")).append(TStr1).toString()) : (new StringBuilder("\n")).append(TStr1).toString();
		s+="\t";			
		s+=D1;
		s+="\t";
		s+=Price;
		s+="*";
		s+=Qty_Disc_Add;
		s+=";";

		return PrinterStringUtils.sendBgrCommand(new StringBuilder(s), dept, this, 49, 0);
	}
	
	/**
	 * Command &lt;49&gt; (V5 B0)<BR>
	 * <BR>
	 * 
	 * @param TStr1
	 *            !0<LEN<=30! -> String
	 * @param D1
	 *            !0<LEN<=30! -> String
	 * @param Price
	 *            !1<=VALUE<=60! -> Integer
	 * @param Qty
	 *            -> Double
	 * @param Discount
	 *            -> Double
	 * @throws java.io.IOException
	 */	
	public FiscalResponse cmd49v5b0(String TStr1, String D1, String Price, String Qty, String Discount)
    throws IOException {
// Discount is never appended to the body. It is passed as the extra argument of sendBgrCommand,
// the slot where the other command 49 variants pass dept. The body therefore ends with "*" and has
// no trailing ";".
if (this.getChkInputParams()) {
    if (TStr1 == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (TStr1.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (TStr1.length() > 30) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
    }
    if (D1 == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (D1.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (D1.length() > 30) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
    }
    if (Price == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (Price.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (toInt(Price) > 60) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
    }
    if (toInt(Price) < 1) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
    }
    if (Qty == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (Qty.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (toDouble(Qty) > 99999999) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
    }
    if (Discount == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (Discount.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (toDouble(Discount) > 99999999) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
    }
}
     
	// Body layout: TStr1 "\n" D1 "\t" Price "\t" Qty "*". Both text fields are cut independently
	// to 30 characters.
	String s=this.getAutoCutInputParams() ? (TStr1.length() > 30 ? TStr1.substring(0, 30) : TStr1) : TStr1;
    s+="\n";
    s+=this.getAutoCutInputParams() ? (D1.length() > 30 ? D1.substring(0, 30) : D1) : D1;
    s+="\t";
    s+=Price;
    s+="\t";
    s+=Qty;
    s+="*";
    return PrinterStringUtils.sendBgrCommand(new StringBuilder(s), Discount, this, 49, 0);
}
	
	/**
	 * In this variant dept is checked as a number no greater than 99999999 with error -10508, not
	 * through notDbl.
	 */
	public FiscalResponse cmd49v5b1(String TStr1, String Price, String Qty, String dept) throws IOException{
		if (getChkInputParams()) {
			if (TStr1 == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (TStr1.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (TStr1.length() > 30)throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			
			if (Price == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Price.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toInt(Price)>60)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");            
			if(toInt(Price)<1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");            
			
			if (Qty == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Qty.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(Qty)>99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");            
			
			if (dept == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (dept.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(dept)>99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");            
						
		}
		
		// Body layout: TStr1 "\t" Price "\t" Qty "*", with no trailing ";". dept travels as the
		// extra argument.
		String s=this.getAutoCutInputParams() ? (TStr1.length() > 30 ? 
				PrinterStringUtils.appendSubstring(TStr1, 0, 30, new StringBuilder("")) 
				: 
				(new StringBuilder("")).append(TStr1).toString()) : (new StringBuilder("")).append(TStr1).toString();
		s+="\t";
		s+=Price;
		s+="\t";
		s+=Qty;
		s+="*";
		
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(s), dept, this, 49, 0);
	}
	
	public FiscalResponse cmd49v5b2(String TStr1, String Price, String Qty, String dept) throws IOException{
		if (getChkInputParams()) {
			if (TStr1 == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (TStr1.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (TStr1.length() > 30)throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			
			if (Price == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Price.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toInt(Price)>60)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");            
			if(toInt(Price)<1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");            
			
			if (Qty == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Qty.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(Qty)>99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");            
			
			if (dept == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (dept.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(dept)>99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");		
			
		}
		   
		// The leading "\n" is the only difference between the body here and the body in cmd49v5b1.
		String s=this.getAutoCutInputParams() ? (TStr1.length() > 30 ? 
				PrinterStringUtils.appendSubstring(TStr1, 0, 30, new StringBuilder("\n")) 
				: 
				(new StringBuilder("\n")).append(TStr1).toString()) : (new StringBuilder("\n")).append(TStr1).toString();
		s+="\t";
		s+=Price;
		s+="\t";
		s+=Qty;
		s+="*";
		
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(s), dept, this, 49, 0);
	}	
	
	public FiscalResponse cmd50v0b0(String counterOper, String dept) throws IOException{
		if (getChkInputParams()) {
			if (counterOper == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (counterOper.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// counterOper and dept must each be 1 to 6 characters long when checks are on.
			if (counterOper.length() > 6)throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			
			if (dept == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (dept.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (dept.length() > 6)throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
		}	    

		// With auto-cut on, counterOper keeps at most its first 6 characters. The body is that
		// value followed by ",".
		String s = this.getAutoCutInputParams() ? (counterOper.length() > 6 ? counterOper.substring(0, 6) : counterOper) :	(counterOper);
	    s+=",";
	    // dept is cut to 6 characters the same way before being passed as the extra argument of
	    // command 50.
	    dept = this.getAutoCutInputParams() ? (dept.length() > 6 ? dept.substring(0, 6) : dept) :  (dept);
	    
	    // Indices 0 to 8 of the split reply are read below. A reply with fewer than nine
	    // comma-separated parts throws ArrayIndexOutOfBoundsException.
	    String[] result = split(PrinterStringUtils.sendBgrCommandString(new StringBuilder(s), dept, this, 50), new String[]{","});
	    // Ten keys are stored: F_RESULT, AA to HH (eight keys) and DDMMYY.
	    FiscalResponse response = new FiscalResponse(10);
	  
	    // the first field starts with a one-character result flag, followed by AA
	    response.put("F_RESULT", result[0].substring(0, 1));
	    // An empty first field makes substring(0, 1) on the line above throw
	    // StringIndexOutOfBoundsException before this line is reached.
	    response.put("AA", result[0].substring(1));
	    response.put("BB", result[1].substring(0));
	    response.put("CC", result[2].substring(0));
	    response.put("DD", result[3].substring(0));
	    response.put("EE", result[4].substring(0));
	    response.put("FF", result[5].substring(0));
	    response.put("GG", result[6].substring(0));
	    response.put("HH", result[7].substring(0));
	    response.put("DDMMYY", result[8].substring(0));
	    
	    return response;
	    
	}
	
	/**
	 * Command &lt;51&gt; (V0 B0)<BR>
	 * <BR>
	 * 
	 * @param allResults
	 *            !VALUE<=1! -> Integer
	 * @param print
	 *            !VALUE<=1! -> Integer
	 * @throws java.io.IOException
	 */
	public FiscalResponse cmd51v0b0(String allResults, String print) throws IOException {
		if (getChkInputParams()) {
			if (allResults == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (allResults.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// Each flag must parse to at most 1. Only the upper bound is tested.
			if (toInt(allResults) > 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (print == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (print.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toInt(print) > 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
		}
		String s = PrinterStringUtils.concatPair("", allResults);
		// The reply must split into at least nine parts, SubTotal followed by TaxA to TaxH. print
		// goes to sendBgrCommandString as its extra argument, not into the body.
		String[] result = split(PrinterStringUtils.sendBgrCommandString(new StringBuilder(s), print, this, 51), new String[]{","});
		
        // Nine keys are stored, one for each reply field read.
        FiscalResponse response = new FiscalResponse(9);
        response.put("SubTotal",     result[0]);
        response.put("TaxA",        result[1]);
        response.put("TaxB",        result[2]);
        response.put("TaxC",        result[3]);
        response.put("TaxD",        result[4]);
        response.put("TaxE",        result[5]);
        response.put("TaxF",        result[6]);
        response.put("TaxG",        result[7]);
        response.put("TaxH",        result[8]);
        
        return response;        
	}		
}
