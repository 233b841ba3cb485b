package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Sends variants of command 49. Each method checks its arguments only while input checking is on,
 * builds the text that comes before the last field, and passes that last field separately to
 * sendFmpCommand with command 49 and 0.
 */
public class FMP10BG extends FPBase {

    /**
     * Sale line with text, tax group, price, quantity and percent. For text "Milk", tax group "B",
     * price "1.50" and quantity "2", the built part is "\nMilk\tB1.50*2,", and the percent follows
     * as its own argument.
     */
    public FiscalResponse cmd49v0b2(String text, String taxGroup, String price, String quantity, String percent) throws IOException {
        // With checking off, none of the checks below run and the arguments reach the builder as
        // given. The else-if chain stops at the first failure, so a number is parsed only after
        // its string is known to be non-null and non-empty.
        if (getChkInputParams()) {
            // In every method here, -10500 marks a null or empty argument and -10502 a string that
            // is too long.
            if (text == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text.length() > 30) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (taxGroup == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (taxGroup.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (taxGroup.length() > 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (price == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (price.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(price) > 99999999.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (quantity == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (quantity.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(quantity) > 99999999.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			} else if (percent == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (percent.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(percent) > 99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (toDouble(percent) < -99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			}
        }
        String cmd = "\n";
        // With checking on, text over 30 characters has already thrown. This cut to 30 characters
        // only changes the output when checking is off and auto-cut is on.
        cmd = getAutoCutInputParams()
            ? text.length() > 30 ? PrinterStringUtils.appendSubstring(text, 0, 30, new StringBuilder(String.valueOf(cmd))) : new StringBuilder(String.valueOf(cmd)).append(text).toString()
            : new StringBuilder(String.valueOf(cmd)).append(text).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        // The tax group is cut to its first character under the same rule. It is followed directly
        // by the price, with no separator between them.
        cmd = getAutoCutInputParams()
            ? taxGroup.length() > 1
            ? new StringBuilder(String.valueOf(cmd)).append(taxGroup.substring(0, 1)).toString()
            : new StringBuilder(String.valueOf(cmd)).append(taxGroup).toString()
            : new StringBuilder(String.valueOf(cmd)).append(taxGroup).toString();
        // Price and quantity are joined by "*", and the trailing "," comes right before the
        // percent field.
        cmd = new StringBuilder(String.valueOf(cmd)).append(price).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("*").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(quantity).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(",").toString();
        // The percent is not part of the built text. It is handed to sendFmpCommand as the final
        // field.
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(cmd)), percent, this, 49, 0);
    }

    /**
     * Same layout as cmd49v0b2 without the text, so the built part starts with a tab. Tax group
     * "B", price "1.50" and quantity "2" give "\tB1.50*2,".
     */
    public FiscalResponse cmd49v0b3(String taxGroup, String price, String quantity, String percent) throws IOException {
        if (getChkInputParams()) {
            if (taxGroup == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (taxGroup.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (taxGroup.length() > 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (price == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (price.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(price) > 99999999.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (quantity == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (quantity.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(quantity) > 99999999.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			} else if (percent == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (percent.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(percent) > 99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (toDouble(percent) < -99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			}
        }
        String cmd = "\t";
        // Cutting the tax group to one character only takes effect when checking is off, because
        // checking already rejects longer values.
        cmd = getAutoCutInputParams()
            ? taxGroup.length() > 1 ? PrinterStringUtils.appendSubstring(taxGroup, 0, 1, new StringBuilder(String.valueOf(cmd))) : new StringBuilder(String.valueOf(cmd)).append(taxGroup).toString()
            : new StringBuilder(String.valueOf(cmd)).append(taxGroup).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(price).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("*").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(quantity).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(",").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(cmd)), percent, this, 49, 0);
    }

    /**
     * Two text lines and a department take the place of the tax group and quantity. There is no
     * leading newline; text1 and text2 are joined by "\n". For "Tea", "Green", department "3" and
     * price "2.00", the built part is "Tea\nGreen\t3\t2.00,".
     */
    public FiscalResponse cmd49v10b0(String text1, String text2, String department, String price, String percent) throws IOException {
        if (getChkInputParams()) {
            if (text1 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text1.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text1.length() > 30) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (text2 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text2.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text2.length() > 30) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (department == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (department.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toInt(department) > 60) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			} else if (toInt(department) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			} else if (price == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (price.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(price) > 99999999.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (percent == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (percent.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(percent) > 99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (toDouble(percent) < -99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			}
        }
        // The cut to 30 characters only matters when checking is off, since checking already
        // rejects longer text.
        String cmd = getAutoCutInputParams()
            ? text1.length() > 30 ? new StringBuilder("").append(text1.substring(0, 30)).toString() : new StringBuilder("").append(text1).toString()
            : new StringBuilder("").append(text1).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\n").toString();
        cmd = getAutoCutInputParams()
            ? text2.length() > 30
            ? new StringBuilder(String.valueOf(cmd)).append(text2.substring(0, 30)).toString()
            : new StringBuilder(String.valueOf(cmd)).append(text2).toString()
            : new StringBuilder(String.valueOf(cmd)).append(text2).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        // The department string is sent exactly as given, not the parsed number, so "03" goes out
        // as "03".
        cmd = new StringBuilder(String.valueOf(cmd)).append(department).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(price).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(",").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(cmd)), percent, this, 49, 0);
    }

    /**
     * One text line with a department and no leading newline. For "Tea", department "3" and price
     * "2.00", the built part is "Tea\t3\t2.00,".
     */
    public FiscalResponse cmd49v10b1(String text, String department, String price, String percent) throws IOException {
        if (getChkInputParams()) {
            if (text == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text.length() > 30) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (department == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (department.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toInt(department) > 60) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			} else if (toInt(department) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			} else if (price == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (price.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(price) > 99999999.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (percent == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (percent.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(percent) > 99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (toDouble(percent) < -99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			}
        }
        String cmd = getAutoCutInputParams()
            ? text.length() > 30 ? PrinterStringUtils.appendSubstring(text, 0, 30, new StringBuilder("")) : new StringBuilder("").append(text).toString()
            : new StringBuilder("").append(text).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(department).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(price).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(",").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(cmd)), percent, this, 49, 0);
    }

    /**
     * Same fields as cmd49v10b1, but the built part begins with "\n". For "Tea", "3" and "2.00" it
     * is "\nTea\t3\t2.00,".
     */
    public FiscalResponse cmd49v10b2(String text, String department, String price, String percent) throws IOException {
        if (getChkInputParams()) {
            if (text == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text.length() > 30) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (department == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (department.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toInt(department) > 60) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			} else if (toInt(department) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			} else if (price == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (price.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(price) > 99999999.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (percent == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (percent.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(percent) > 99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (toDouble(percent) < -99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			}
        }
        String cmd = "\n";
        cmd = getAutoCutInputParams()
            ? text.length() > 30 ? PrinterStringUtils.appendSubstring(text, 0, 30, new StringBuilder(String.valueOf(cmd))) : new StringBuilder(String.valueOf(cmd)).append(text).toString()
            : new StringBuilder(String.valueOf(cmd)).append(text).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(department).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(price).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(",").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(cmd)), percent, this, 49, 0);
    }

    /**
     * Department and price only, with no text. For "3" and "2.00" the built part is "\t3\t2.00,".
     */
    public FiscalResponse cmd49v10b3(String department, String price, String percent) throws IOException {
        if (getChkInputParams()) {
            if (department == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (department.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toInt(department) > 60) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			} else if (toInt(department) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			} else if (price == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (price.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(price) > 99999999.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (percent == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (percent.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(percent) > 99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (toDouble(percent) < -99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			}
        }
        String cmd = "\t";
        cmd = new StringBuilder(String.valueOf(cmd)).append(department).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(price).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(",").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(cmd)), percent, this, 49, 0);
    }

    /**
     * Same text and department layout as cmd49v10b0, but the last field is a discount value
     * instead of a percent.
     */
    public FiscalResponse cmd49v11b0(String text1, String text2, String department, String price, String discountValue) throws IOException {
        if (getChkInputParams()) {
            if (text1 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text1.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text1.length() > 30) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (text2 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text2.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text2.length() > 30) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (department == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (department.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toInt(department) > 60) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			} else if (toInt(department) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			} else if (price == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (price.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(price) > 99999999.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (discountValue == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (discountValue.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (notDbl(discountValue)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}
        }
        String cmd = getAutoCutInputParams()
            ? text1.length() > 30 ? new StringBuilder("").append(text1.substring(0, 30)).toString() : new StringBuilder("").append(text1).toString()
            : new StringBuilder("").append(text1).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\n").toString();
        cmd = getAutoCutInputParams()
            ? text2.length() > 30
            ? new StringBuilder(String.valueOf(cmd)).append(text2.substring(0, 30)).toString()
            : new StringBuilder(String.valueOf(cmd)).append(text2).toString()
            : new StringBuilder(String.valueOf(cmd)).append(text2).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(department).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(price).toString();
        // Here ";" ends the built part, where the percent variants use ",". Changing it changes
        // which field the printer receives.
        cmd = new StringBuilder(String.valueOf(cmd)).append(";").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(cmd)), discountValue, this, 49, 0);
    }
}
