package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Command builders for this printer model. Each method validates its string arguments when
 * checking is on, optionally cuts text to field width, and sends command 49 through
 * PrinterStringUtils.sendFmpCommand. Errors: -10500 null or empty, -10502 too long, -10506 above
 * maximum, -10507 below minimum.
 */
public class FMP10BG extends FPBase  {

	/**
	 * Builds a sale line for command 49. With name "Milk", quantity "2" and price "1.50", params
	 * is "\nMilk\t2\t1.50*". The tax group is not appended; it goes to sendFmpCommand as its own
	 * argument.
	 */
	public FiscalResponse cmd49v5b2(String itemName, String quantity, String singlePrice,String taxGroup) throws IOException {
		FiscalResponse fr=null;	
		StringBuilder params=new StringBuilder("");
		if(getChkInputParams()){			
			if(itemName==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(itemName.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (itemName.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(quantity==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(quantity.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (toInt(quantity) > 60){throw new IllegalArgumentException("Wrong input data. Error number(-10511)");}
			if (toInt(quantity) < 1){throw new IllegalArgumentException("Wrong input data. Error number(-10512)");}
			if(singlePrice==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(singlePrice.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (toDouble(singlePrice) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
            if(taxGroup==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(taxGroup.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (toDouble(taxGroup) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10508)");}
		}	
		// Cutting to 30 characters only changes anything when input checking is off, because the
		// checks above already reject names over 30. The leading newline is kept on every branch,
		// so the name always follows it.
		if(getAutoCutInputParams()){
            if (itemName.length()>30){
             params=new StringBuilder(PrinterStringUtils.appendSubstring(itemName, 0, 30, new StringBuilder("\n")));
             } else {
            params=new StringBuilder("\n").append(itemName);
            }
        } else {
            params=new StringBuilder("\n").append(itemName);
        }
        params.append("\t");
        params.append(quantity);
        params.append("\t");
        params.append(singlePrice);
		params.append("*");		
		// Every method here sends command 49 with 0 as the last argument. Only the params layout
		// and the separately passed value differ.
		fr=PrinterStringUtils.sendFmpCommand(params, taxGroup, this, 49, 0);
		return fr;

	}		

    /**
     * Sends "\t<code>\t<quantity>*" with the discount amount passed separately; code "5" and
     * quantity "3" give "\t5\t3*". When checked, the code must lie between 1 and 60.
     */
    public FiscalResponse cmd49v5b3(String codeOfProduct, String quantity, String discountAmount) throws IOException {
		FiscalResponse fr=null;
		StringBuilder params=new StringBuilder("");
		if(getChkInputParams()){
			if(codeOfProduct==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(codeOfProduct.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			// Both range checks parse the same string, so the value must be numeric, not just
			// non-empty.
			if (toInt(codeOfProduct) > 60){throw new IllegalArgumentException("Wrong input data. Error number(-10511)");}
			if (toInt(codeOfProduct) < 1){throw new IllegalArgumentException("Wrong input data. Error number(-10512)");}
			if(quantity==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(quantity.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}			
			if (toDouble(quantity) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
            if(discountAmount==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(discountAmount.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}			
			if (toDouble(discountAmount) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10508)");}
		}			
        params=new StringBuilder("\t");
        params.append(codeOfProduct);
        params.append("\t");
        params.append(quantity);
		params.append("*");
		fr=PrinterStringUtils.sendFmpCommand(params, discountAmount, this, 49, 0);
		return fr;

	}	
		
	/**
	 * Builds "department\nsubdepartment\ttaxGroup"; "Food", "Bread" and "A" give "Food\nBread\tA".
	 * The price goes separately.
	 */
	public FiscalResponse cmd49v6b0(String departmentName, String subDepartmentName, String taxGroup, String singlePrice) throws IOException {
		FiscalResponse fr=null;	
		StringBuilder params=new StringBuilder("");
		if(getChkInputParams()){		
			if(departmentName==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(departmentName.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (departmentName.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(subDepartmentName==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(subDepartmentName.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (subDepartmentName.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(taxGroup==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(taxGroup.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			// The tax group is a single character. Longer input gives -10502 when checked, or is
			// cut to its first character when only auto-cut is on.
			if (taxGroup.length() > 1){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
            if(singlePrice==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(singlePrice.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}			
			if (toDouble(singlePrice) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
		}		
		if(getAutoCutInputParams()){
            if (departmentName.length()>30){
                params.append(departmentName.substring(0, 30));
            } else {
                params.append(departmentName);
            }
        } else {
            params.append(departmentName);
        }
        // The newline between the two names is always written, even when a name is cut.
        params.append("\n");
        if(getAutoCutInputParams()){
            if (subDepartmentName.length()>30){
            params.append(subDepartmentName.substring(0,30));
            } else {
                params.append(subDepartmentName);
            }
         }    else {
        params.append(subDepartmentName);
         }

        params.append("\t");
        if(getAutoCutInputParams()){
            if (taxGroup.length()>1){
                params.append(taxGroup.substring(0, 1));
            } else {
                params.append(taxGroup);
            }
         }     else {
               params.append(taxGroup);
            }
		fr=PrinterStringUtils.sendFmpCommand(params, singlePrice, this, 49, 0);
		return fr;

	}		

	/**
	 * Same layout as cmd49v6b0 without a subdepartment: "Food" and "A" give "Food\tA".
	 */
	public FiscalResponse cmd49v6b1(String departmentName, String taxGroup, String singlePrice) throws IOException {
		FiscalResponse fr=null;
		StringBuilder params=new StringBuilder("");
		if(getChkInputParams()){		
			if(departmentName==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(departmentName.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (departmentName.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(taxGroup==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(taxGroup.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (taxGroup.length() > 1){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
            if(singlePrice==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(singlePrice.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}			
			if (toDouble(singlePrice) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
		}		
		if(getAutoCutInputParams()){
            if (departmentName.length()>30){
                params=new StringBuilder(PrinterStringUtils.appendSubstring(departmentName, 0, 30, new StringBuilder("")));
            } else {
                params=new StringBuilder(departmentName);
            }
         } else {
                params=new StringBuilder(departmentName);
            }
        params.append("\t");
        if (getAutoCutInputParams()){
            if (taxGroup.length()>1){
                params.append(taxGroup.substring(0, 1));
            } else {
                params.append(taxGroup);
            }
         } else {
                params.append(taxGroup);
           }
		fr=PrinterStringUtils.sendFmpCommand(params, singlePrice, this, 49, 0);
		return fr;

	}		

	/**
	 * Like cmd49v6b1, but the department name comes after a leading newline: "\nFood\tA".
	 */
	public FiscalResponse cmd49v6b2(String departmentName, String taxGroup, String singlePrice) throws IOException {
		FiscalResponse fr=null;	
		StringBuilder params=new StringBuilder("");
		if(getChkInputParams()){		
			if(departmentName==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(departmentName.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (departmentName.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(taxGroup==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(taxGroup.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (taxGroup.length() > 1){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
            if(singlePrice==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(singlePrice.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}			
			if (toDouble(singlePrice) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
		}		
		if(getAutoCutInputParams()){
            if (departmentName.length()>30){
                params=new StringBuilder(PrinterStringUtils.appendSubstring(departmentName, 0, 30, new StringBuilder("\n")));

                     } else {
                           params=new StringBuilder("\n").append(departmentName);
                    }
        } else {
                    params=new StringBuilder("\n").append(departmentName);
                }


        params.append("\t");
        if (getAutoCutInputParams()){
            if (taxGroup.length()>1){
                params.append(taxGroup.substring(0, 1));
            } else {
                params.append(taxGroup);
            }
         } else {
                params.append(taxGroup);
            }
		fr=PrinterStringUtils.sendFmpCommand(params, singlePrice, this, 49, 0);
		return fr;

	}		

	/**
	 * Sends only "\t" plus a one-character tax group; the price is passed separately.
	 */
	public FiscalResponse cmd49v6b3(String taxGroup, String singlePrice) throws IOException {
		FiscalResponse fr=null;
		StringBuilder params=new StringBuilder("");
		if(getChkInputParams()){		
			if(taxGroup==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(taxGroup.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (taxGroup.length() > 1){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
            if(singlePrice==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(singlePrice.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}			
			if (toDouble(singlePrice) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
		}
		params.append("\t");
        if (getAutoCutInputParams()){
            if (taxGroup.length()>1){
                // The tab already in params is the prefix, so the one-character tax group is
                // appended after it and the result is copied into a new builder; "\t" is always
                // first.
                params=new StringBuilder(PrinterStringUtils.appendSubstring(taxGroup, 0, 1, params));
            } else {
                params.append(taxGroup);
            }
         } else {
               params.append(taxGroup);
            }
		fr=PrinterStringUtils.sendFmpCommand(params, singlePrice, this, 49, 0);
		return fr;

	}			
	
	/**
	 * Service charge must lie between -99 and 99 when checked; above gives -10506, below gives
	 * -10507.
	 */
	public FiscalResponse cmd49v7b0(String departmentName, String subDepartmentName, String taxGroup, String quantity, String singleServiceCharge ) throws IOException {
		FiscalResponse fr=null;	
		StringBuilder params=new StringBuilder("");
		if(getChkInputParams()){			
			if(departmentName==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(departmentName.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (departmentName.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(subDepartmentName==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(subDepartmentName.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (subDepartmentName.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(taxGroup==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(taxGroup.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (taxGroup.length() > 1){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(quantity==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(quantity.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (toDouble(quantity) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
			if(singleServiceCharge==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(singleServiceCharge.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}			
			if (toDouble(singleServiceCharge) > 99){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
			if (toDouble(singleServiceCharge) < -99){throw new IllegalArgumentException("Wrong input data. Error number(-10507)");}
		}		
		if(getAutoCutInputParams()){
            if (departmentName.length()>30){
                params=new StringBuilder(departmentName.substring(0, 30));
            } else {
                params=new StringBuilder(departmentName);
            }
         } else {
                params=new StringBuilder(departmentName);
            }
        params.append("\n");
        if (getAutoCutInputParams()){
            if (subDepartmentName.length()>30){
                params.append(subDepartmentName.substring(0, 30));
            } else {
                params.append(subDepartmentName);
            }
        } else {
                params.append(subDepartmentName);
            }
        params.append("\t");
        if(getAutoCutInputParams()){
            if (taxGroup.length()>1){
                params.append(taxGroup.substring(0, 1));
            } else {
                params.append(taxGroup);
            }
        } else {
                params.append(taxGroup);
            }
        // Quantity goes straight after the tax group with no separator, then a comma; with
        // department "Bar", subdepartment "Tap", group "B" and quantity "2", params becomes
        // "Bar\nTap\tB2,". The service charge is passed on its own to sendFmpCommand.
        params.append(quantity);
        params.append(",");
		fr=PrinterStringUtils.sendFmpCommand(params, singleServiceCharge, this, 49, 0);
		return fr;

	}		

	/**
	 * The discount has the same -99 to 99 bounds as the service charge in cmd49v7b0. The amount
	 * itself is only bounded above.
	 */
	public FiscalResponse cmd49v7b1(String departmentName, String taxGroup, String serviceChargeAmount, String discount) throws IOException {
		FiscalResponse fr=null;
		StringBuilder params=new StringBuilder("");
		if(getChkInputParams()){		
			if(departmentName==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(departmentName.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (departmentName.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(taxGroup==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(taxGroup.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (taxGroup.length() > 1){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(serviceChargeAmount==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(serviceChargeAmount.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (toDouble(serviceChargeAmount) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
			if(discount==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(discount.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}			
			if (toDouble(discount) > 99){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
			if (toDouble(discount) < -99){throw new IllegalArgumentException("Wrong input data. Error number(-10507)");}
		}		
		if(getAutoCutInputParams()){
            if (departmentName.length()>30){
                params=new StringBuilder(PrinterStringUtils.appendSubstring(departmentName, 0, 30, new StringBuilder("")));
            } else {
                params=new StringBuilder("");
                params.append(departmentName);
            }
        } else {
                params=new StringBuilder("");
                params.append(departmentName);
            }
        params.append("\t");
        if (getAutoCutInputParams()){
            if (taxGroup.length()>1){
                params.append(taxGroup.substring(0, 1));
            } else {
                params.append(taxGroup);
            }
        } else {
                params.append(taxGroup);
            }
        // The amount goes straight after the tax group with no separator, then a comma: "Bar",
        // "B", "15" gives "Bar\tB15,", and the discount is passed on its own.
        params.append(serviceChargeAmount);
        params.append(",");
		fr=PrinterStringUtils.sendFmpCommand(params, discount, this, 49, 0);
		return fr;

	}		

}
