package com.mirivo.fiscalprinter.tza;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * FMP10TZA class is TZA extension of FPBase class.
 */
public class FMP10TZA extends FPBase {

    /**
     * Sends command 49 with OpName, a tab, the tax group, qty, "*", price, "#" and the department
     * name. For "Bread", "A", "2", "1.50" and "DEP1" the payload is "Bread\tA2*1.50#DEP1". When
     * checking is on, a bad field throws IllegalArgumentException before anything is sent;
     * IOException comes only from sending.
     */
    public FiscalResponse cmd49v0b11(String OpName, String TaxGrName, String qty, String price, String DPTGrName) throws IOException {
        // Validation runs only when getChkInputParams() is true. With it off, every argument goes
        // into the payload as given, and a null OpName or DPTGrName throws NullPointerException on
        // length() when auto-cut is on.
        if (getChkInputParams()) {
            int chkIsValidTaxGr = 0;
            // Fields are checked in order and the first failure picks the code: -10500 for null or
            // empty, -10502 for too long, -10504 for a bad tax group.
            if (OpName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (OpName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (OpName.length() > 28) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            } else if (TaxGrName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (TaxGrName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else {
                // The tax group must be one of A..E
                String[] strArr = new String[5];
                strArr[0] = "A";
                strArr[1] = "B";
                strArr[2] = "C";
                strArr[3] = "D";
                strArr[4] = "E";
                // The match is exact and case-sensitive against single letters, so "a", "F" and
                // "AB" all fail with -10504.
                int i = 0;
                while (true) {
                    if (i < 5) {
                        if (strArr[i].equals(TaxGrName)) {
                            chkIsValidTaxGr = 1;
                            break;
                        } else {
                            i++;
                        }
                    } else {
                        break;
                    }
                }
                if (chkIsValidTaxGr == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
                } else if (qty == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (qty.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(qty) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
                } else if (price == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (price.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(price) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
                } else if (DPTGrName == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() > 8) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
                }
            }
        }
        String pascalArrayData = "";
        // With checking on, an OpName over 28 chars has already thrown -10502. So this cut to 28
        // only takes effect when checking is off and auto-cut is on.
        if (getAutoCutInputParams()) {
            if (OpName.length() > 28) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName, 0, 28).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName).toString();
        }
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("\t").toString();
        // The tax group and qty are joined with no separator, so "A" and "2" become "A2". Only the
        // one-letter tax group check keeps that join at a fixed place.
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(TaxGrName).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(qty).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("*").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(price).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("#").toString();
        // The department name follows the same cut rule at 8 chars. Without auto-cut, a longer
        // name is sent whole when checking is off.
        if (getAutoCutInputParams()) {
            if (DPTGrName.length() > 8) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName.substring(0, 8)).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
        }
        customCommand(49, pascalArrayData);
        // The result is always FiscalResponse(0). Nothing from the reply to command 49 is put into
        // it here.
        return new FiscalResponse(0);
    }

    /**
     * Like cmd49v0b11, but ItemName goes on its own line after OpName and ";" plus subTotal goes
     * at the end. For "Op", "Bread", "A", "2", "1.50", "DEP1" and "3.00" the payload is
     * "Op\nBread\tA2*1.50#DEP1;3.00".
     */
    public FiscalResponse cmd49v0b2(String OpName, String ItemName, String TaxGrName, String qty, String price, String DPTGrName, String subTotal) throws IOException {
        // Checking is done only when getChkInputParams() is true. Otherwise null or over-long
        // values reach the payload building unchecked.
        if (getChkInputParams()) {
            int chkIsValidTaxGr = 0;
            if (OpName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (OpName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (OpName.length() > 28) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            } else if (ItemName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (ItemName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (ItemName.length() > 28) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            } else if (TaxGrName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (TaxGrName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else {
                // The tax group must be one of A..E
                String[] strArr = new String[5];
                strArr[0] = "A";
                strArr[1] = "B";
                strArr[2] = "C";
                strArr[3] = "D";
                strArr[4] = "E";
                int i = 0;
                while (true) {
                    if (i < 5) {
                        if (strArr[i].equals(TaxGrName)) {
                            chkIsValidTaxGr = 1;
                            break;
                        } else {
                            i++;
                        }
                    } else {
                        break;
                    }
                }
                if (chkIsValidTaxGr == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
                } else if (qty == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (qty.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(qty) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
                } else if (price == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (price.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(price) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
                } else if (DPTGrName == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() > 8) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
                } else if (subTotal == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (subTotal.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(subTotal) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
                } else if (toDouble(subTotal) < -9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
                }
            }
        }
        String pascalArrayData = "";
        // This cut only matters when checking is off, because a checked OpName is never over 28
        // chars here.
        if (getAutoCutInputParams()) {
            if (OpName.length() > 28) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName.substring(0, 28)).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName).toString();
        }
        // A newline, not a tab, separates OpName from ItemName. The tab before the tax group must
        // stay after ItemName.
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("\n").toString();
        if (getAutoCutInputParams()) {
            if (ItemName.length() > 28) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(ItemName.substring(0, 28)).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(ItemName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(ItemName).toString();
        }
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("\t").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(TaxGrName).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(qty).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("*").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(price).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("#").toString();
        // The department name is cut to 8 chars only with auto-cut on.
        if (getAutoCutInputParams()) {
            if (DPTGrName.length() > 8) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName.substring(0, 8)).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
        }
        // ";" and subTotal always come last, after the department name. So a department name
        // containing ";" would put a second ";" before the subTotal.
        customCommand(49, new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(pascalArrayData)).append(";").toString())).append(subTotal).toString());
        return new FiscalResponse(0);
    }

    /**
     * Same payload as cmd49v0b11 with ";" and subTotal appended. "Bread", "A", "2", "1.50", "DEP1"
     * and "3.00" give "Bread\tA2*1.50#DEP1;3.00".
     */
    public FiscalResponse cmd49v0b3(String OpName, String TaxGrName, String qty, String price, String DPTGrName, String subTotal) throws IOException {
        // Checks run only when getChkInputParams() is true. The order and error codes match
        // cmd49v0b2 without the ItemName checks.
        if (getChkInputParams()) {
            int chkIsValidTaxGr = 0;
            if (OpName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (OpName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (OpName.length() > 28) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            } else if (TaxGrName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (TaxGrName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else {
                // The tax group must be one of A..E
                String[] strArr = new String[5];
                strArr[0] = "A";
                strArr[1] = "B";
                strArr[2] = "C";
                strArr[3] = "D";
                strArr[4] = "E";
                int i = 0;
                while (true) {
                    if (i < 5) {
                        if (strArr[i].equals(TaxGrName)) {
                            chkIsValidTaxGr = 1;
                            break;
                        } else {
                            i++;
                        }
                    } else {
                        break;
                    }
                }
                if (chkIsValidTaxGr == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
                } else if (qty == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (qty.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(qty) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
                } else if (price == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (price.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(price) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
                } else if (DPTGrName == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() > 8) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
                } else if (subTotal == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (subTotal.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(subTotal) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
                } else if (toDouble(subTotal) < -9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
                }
            }
        }
        String pascalArrayData = "";
        // A checked OpName is never over 28 chars, so this cut only applies with checking off.
        if (getAutoCutInputParams()) {
            if (OpName.length() > 28) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName, 0, 28).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName).toString();
        }
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("\t").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(TaxGrName).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(qty).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("*").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(price).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("#").toString();
        if (getAutoCutInputParams()) {
            if (DPTGrName.length() > 8) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName.substring(0, 8)).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
        }
        // The subTotal part is appended after the department name has been cut to at most 8 chars.
        customCommand(49, new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(pascalArrayData)).append(";").toString())).append(subTotal).toString());
        return new FiscalResponse(0);
    }

    /**
     * Has no OpName, so the payload starts with the tab. "A", "2", "1.50", "DEP1" and "3.00" give
     * "\tA2*1.50#DEP1;3.00".
     */
    public FiscalResponse cmd49v0b4(String TaxGrName, String qty, String price, String DPTGrName, String subTotal) throws IOException {
        // Only the tax group, qty, price, department name and subTotal are checked, and only when
        // getChkInputParams() is true.
        if (getChkInputParams()) {
            int chkIsValidTaxGr = 0;
            if (TaxGrName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (TaxGrName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else {
                // The tax group must be one of A..E
                String[] strArr = new String[5];
                strArr[0] = "A";
                strArr[1] = "B";
                strArr[2] = "C";
                strArr[3] = "D";
                strArr[4] = "E";
                int i = 0;
                while (true) {
                    if (i < 5) {
                        if (strArr[i].equals(TaxGrName)) {
                            chkIsValidTaxGr = 1;
                            break;
                        } else {
                            i++;
                        }
                    } else {
                        break;
                    }
                }
                if (chkIsValidTaxGr == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
                } else if (qty == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (qty.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(qty) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
                } else if (price == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (price.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(price) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
                } else if (DPTGrName == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() > 8) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
                } else if (subTotal == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (subTotal.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(subTotal) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
                } else if (toDouble(subTotal) < -9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
                }
            }
        }
        String pascalArrayData = "";
        // The leading tab stays even with no name in front, so the tax group sits after a tab as
        // in the other variants.
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("\t").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(TaxGrName).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(qty).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("*").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(price).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("#").toString();
        // Only the department name is subject to auto-cut here. There is no name field to cut.
        if (getAutoCutInputParams()) {
            if (DPTGrName.length() > 8) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName.substring(0, 8)).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
        }
        // The reply is not read. The method returns FiscalResponse(0) once customCommand returns
        // without an exception.
        customCommand(49, new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(pascalArrayData)).append(";").toString())).append(subTotal).toString());
        return new FiscalResponse(0);
    }

    /**
     * Same fields and checks as cmd49v0b3, but the payload starts with "\n" before OpName.
     * "Bread", "A", "2", "1.50", "DEP1" and "3.00" give "\nBread\tA2*1.50#DEP1;3.00".
     */
    public FiscalResponse cmd49v0b5(String OpName, String TaxGrName, String qty, String price, String DPTGrName, String subTotal) throws IOException {
        // With checking off, nothing here rejects null, empty or out-of-range values before they
        // are put into the payload.
        if (getChkInputParams()) {
            int chkIsValidTaxGr = 0;
            if (OpName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (OpName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (OpName.length() > 28) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            } else if (TaxGrName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (TaxGrName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else {
                // The tax group must be one of A..E
                String[] strArr = new String[5];
                strArr[0] = "A";
                strArr[1] = "B";
                strArr[2] = "C";
                strArr[3] = "D";
                strArr[4] = "E";
                int i = 0;
                while (true) {
                    if (i < 5) {
                        if (strArr[i].equals(TaxGrName)) {
                            chkIsValidTaxGr = 1;
                            break;
                        } else {
                            i++;
                        }
                    } else {
                        break;
                    }
                }
                if (chkIsValidTaxGr == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
                } else if (qty == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (qty.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(qty) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
                } else if (price == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (price.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(price) > 9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
                } else if (DPTGrName == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (DPTGrName.length() > 8) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
                } else if (subTotal == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (subTotal.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                } else if (toDouble(subTotal) > 9.9999999E7d) {
                    // The subTotal bounds are symmetric at plus and minus 99,999,999, with -10506
                    // above and -10507 below.
                    throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
                } else if (toDouble(subTotal) < -9.9999999E7d) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
                }
            }
        }
        // The leading newline is the only difference from cmd49v0b3's payload. Removing it makes
        // the two variants send the same string.
        String pascalArrayData = "\n";
        // OpName over 28 chars is cut only with auto-cut on. With checking on, such a name has
        // already thrown -10502.
        if (getAutoCutInputParams()) {
            if (OpName.length() > 28) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName, 0, 28).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(OpName).toString();
        }
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("\t").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(TaxGrName).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(qty).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("*").toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(price).toString();
        pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append("#").toString();
        if (getAutoCutInputParams()) {
            if (DPTGrName.length() > 8) {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName.substring(0, 8)).toString();
            } else {
                pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
            }
        } else {
            pascalArrayData = new StringBuilder(String.valueOf(pascalArrayData)).append(DPTGrName).toString();
        }
        // ";" and subTotal go after the department name, as in the other subTotal variants.
        customCommand(49, new StringBuilder(String.valueOf(new StringBuilder(String.valueOf(pascalArrayData)).append(";").toString())).append(subTotal).toString());
        return new FiscalResponse(0);
    }
}
