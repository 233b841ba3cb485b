package com.mirivo.fiscalprinter.tza;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Implementation of the TZA SDK functionality for the device FMP-10 TZA
 */
@SuppressWarnings("UnusedReturnValue")
public class FMP10TZA extends FPBase {

  /**
   * Sends command 69 and returns the closure number and the totals A to F.
   */
  @SuppressWarnings("StringConcatenationInLoop")
  public FiscalResponse cmd69v0b0(String M, String P, String T) throws IOException {
    // The checks run only when getChkInputParams() is on, and every failure throws
    // IllegalArgumentException. The error numbers used in this class are: -10500 null or empty,
    // -10502 too long, -10504 not in the allowed list, -10505 not a number, -10510 not an integer,
    // -10506 or -10511 above the maximum, -10507 or -10512 below the minimum.
    if (getChkInputParams()) {
      if (M == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (M.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      boolean found_val = false;
      // "0" is the only accepted mode. P is appended unchecked after it.
      String[] mode = {"0"};
      for (int i = 0; i < mode.length; i++) {
        if (mode[i].equals(M)) {
          found_val = true;
          break;
        }
      }
      if (!found_val) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
      }
    }


    String cmd = "";
    cmd += PrinterStringUtils.concatPair("", M);
    cmd += P;

    // 0x45 is 69 in decimal. Every hex code in this class equals the command number in its method
    // name.
    String resp = PrinterStringUtils.sendTzaCommandString(new StringBuilder(String.valueOf(cmd)), T, this, 0x45);
    String[] asData = split(resp, new String[]{","});
    // The response must hold at least seven comma-separated fields. With fewer, the indexing below
    // throws ArrayIndexOutOfBoundsException.
    FiscalResponse fr = new FiscalResponse(7);
    fr.put("Closure", asData[0]);
    fr.put("TotA", asData[1]);
    fr.put("TotB", asData[2]);
    fr.put("TotC", asData[3]);
    fr.put("TotD", asData[4]);
    fr.put("TotE", asData[5]);
    fr.put("TotF", asData[6]);
    return fr;
  }

  /**
   * Sends command 70 with an amount and returns the exit code, the cash sum and the service-in / service-out sums.
   */
  public FiscalResponse cmd70v0b0(String S) throws IOException {
    if (getChkInputParams()) {
      if (S.length() > 9) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }
      if (notDbl(S)) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
      }
    }


    String cmd = "";
    // The cut matters only when checks are off, because with checks on a value over 9 characters
    // has already been rejected. Values of 9 characters or fewer pass unchanged.
    if (getAutoCutInputParams()) {
      if (S.length() > 9) {
        cmd = PrinterStringUtils.appendSubstring(S, 0, 9, new StringBuilder(cmd));
      } else {
        cmd += S;
      }
    } else {
      cmd += S;
    }

    String resp = customCommand(0x46, cmd);
    String[] asData = split(resp, new String[]{","});
    FiscalResponse fr = new FiscalResponse(4);
    fr.put("ExitCode", asData[0]);
    fr.put("CashSum", asData[1]);
    fr.put("ServIn", asData[2]);
    fr.put("ServOut", asData[3]);
    return fr;
  }

  /**
   * Sends command 71 without data.
   */
  public FiscalResponse cmd71v0b0() throws IOException {


    String cmd = "";

    // The device reply is ignored, and an empty response is returned.
    customCommand(0x47, cmd);
    FiscalResponse fr = new FiscalResponse(0);

    return fr;
  }

  /**
   * Sends command 73 with a one-character type and two numbers of up to 4 digits.
   */
  @SuppressWarnings("StringConcatenationInLoop")
  public FiscalResponse cmd73v0b0(String T, String Art, String Anzahl) throws IOException {
    if (getChkInputParams()) {
      if (T.length() > 1) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

      if (Art == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (Art.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      // The integer test comes before the length test, so "abcde" reports -10510 while "12345"
      // reports -10502.
      if (notInt(Art)) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
      }

      if (Art.length() > 4) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

      if (Anzahl == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (Anzahl.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (notInt(Anzahl)) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
      }

      if (Anzahl.length() > 4) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

    }


    String cmd = "";
    if (getAutoCutInputParams()) {
      // T is checked only for length, never for null or empty, so an empty T adds nothing before
      // Art.
      if (T.length() > 1) {
        cmd = PrinterStringUtils.appendSubstring(T, 0, 1, new StringBuilder(cmd));
      } else {
        cmd += T;
      }
    } else {
      cmd += T;
    }

    if (getAutoCutInputParams()) {
      if (Art.length() > 4) {
        cmd += Art.substring(0, 4);
      } else {
        cmd += Art;
      }
    } else {
      cmd += Art;
    }

    // T and Art are joined with no separator, and only Art and Anzahl are split by a comma. T "A",
    // Art "12" and Anzahl "3" give "A12,3".
    cmd += ",";

    if (getAutoCutInputParams()) {
      if (Anzahl.length() > 4) {
        cmd += Anzahl.substring(0, 4);
      } else {
        cmd += Anzahl;
      }
    } else {
      cmd += Anzahl;
    }

    customCommand(0x49, cmd);
    FiscalResponse fr = new FiscalResponse(0);

    return fr;
  }

  /**
   * Sends command 76 and returns the opened state, the number of sales, the amount and the tender.
   */
  public FiscalResponse cmd76v0b0(String T) throws IOException {
    if (getChkInputParams()) {
      if (T.length() > 1) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }
    }

    if (getAutoCutInputParams()) {
      if (T.length() > 1) {
        T = T.substring(0, 1);
      }
    }

    // The command body is empty and the one-character T travels as a separate argument. This
    // matches how T is passed in command 69 and ServOut in command 83.
    String resp = PrinterStringUtils.sendTzaCommandString(new StringBuilder(""), T, this, 0x4c);
    String[] asData = split(resp, new String[]{","});
    FiscalResponse fr = new FiscalResponse(4);
    fr.put("FT_Opened", asData[0]);
    fr.put("Sales_Num", asData[1]);
    fr.put("Amount", asData[2]);
    fr.put("Tender", asData[3]);
    return fr;
  }

  /**
   * Sends command 79 with a type and two values of up to 6 characters.
   */
  @SuppressWarnings("StringConcatenationInLoop")
  public FiscalResponse cmd79v0b0(String T, String Art, String Anzahl) throws IOException {
    // T is not validated here and goes straight to concatPair. Art and Anzahl are limited to 6
    // characters but, unlike in command 73, are not required to be numeric.
    if (getChkInputParams()) {
      if (Art == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (Art.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (Art.length() > 6) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

      if (Anzahl == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (Anzahl.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (Anzahl.length() > 6) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

    }


    String cmd = "";
    cmd += PrinterStringUtils.concatPair("", T);

    if (getAutoCutInputParams()) {
      if (Art.length() > 6) {
        cmd += Art.substring(0, 6);
      } else {
        cmd += Art;
      }
    } else {
      cmd += Art;
    }

    cmd += ",";

    if (getAutoCutInputParams()) {
      if (Anzahl.length() > 6) {
        cmd += Anzahl.substring(0, 6);
      } else {
        cmd += Anzahl;
      }
    } else {
      cmd += Anzahl;
    }

    customCommand(0x4f, cmd);
    FiscalResponse fr = new FiscalResponse(0);

    return fr;
  }

  /**
   * Sends command 80 with the given text.
   */
  @SuppressWarnings("UnusedAssignment")
  public FiscalResponse cmd80v0b0(String T) throws IOException {
    // There is no length limit, so T is sent exactly as given.
    if (getChkInputParams()) {
      if (T == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (T.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

    }


    String cmd = "";
    cmd += T;

    customCommand(0x50, cmd);
    FiscalResponse fr = new FiscalResponse(0);

    return fr;
  }

  /**
   * Sets the OUTPUT values with command 83 and returns them.
   */
  @SuppressWarnings("StringConcatenationInLoop")
  public FiscalResponse cmd83v0b0(String T, String S, String StrName, String IfName, String ExitCode, String CashSum, String CashSumRemoved, String ServIn, String ServOut) throws IOException {
    if (getChkInputParams()) {
      if (T == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (T.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      // T must parse to an integer from 0 to 3 inclusive. Values below 0 report -10512 and values
      // above 3 report -10511.
      if (toInt(T) < 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
      }

      if (toInt(T) > 3) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
      }

      if (S == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (S.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      boolean found_val = false;
      // S must be exactly "0".
      String[] S_1 = {"0"};
      for (int i = 0; i < S_1.length; i++) {
        if (S_1[i].equals(S)) {
          found_val = true;
          break;
        }
      }
      if (!found_val) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
      }

      if (StrName == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (StrName.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (StrName.length() > 6) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

      if (IfName == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (IfName.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      // IfName and the four amounts that follow must each parse to a number from 0 to 99
      // inclusive. 99 passes and 99.5 fails with -10506.
      if (toDouble(IfName) < 0d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
      }

      if (toDouble(IfName) > 99d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
      }

      if (ExitCode == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (ExitCode.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (toDouble(ExitCode) < 0d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
      }

      if (toDouble(ExitCode) > 99d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
      }

      if (CashSum == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (CashSum.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (toDouble(CashSum) < 0d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
      }

      if (toDouble(CashSum) > 99d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
      }

      if (CashSumRemoved == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (CashSumRemoved.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (toDouble(CashSumRemoved) < 0d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
      }

      if (toDouble(CashSumRemoved) > 99d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
      }

      if (ServIn == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (ServIn.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (toDouble(ServIn) < 0d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
      }

      if (toDouble(ServIn) > 99d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
      }

      if (ServOut == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (ServOut.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (toDouble(ServOut) < 0d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
      }

      if (toDouble(ServOut) > 99d) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
      }

    }


    String cmd = "";
    cmd += PrinterStringUtils.concatPair("", T);
    cmd += ",";
    cmd += S;
    cmd += ",";

    if (getAutoCutInputParams()) {
      if (StrName.length() > 6) {
        cmd += StrName.substring(0, 6);
      } else {
        cmd += StrName;
      }
    } else {
      cmd += StrName;
    }

    cmd += ",";
    cmd += IfName;
    cmd += ",";
    cmd += ExitCode;
    cmd += ",";
    cmd += CashSum;
    cmd += ",";
    cmd += CashSumRemoved;
    cmd += ",";
    cmd += ServIn;
    cmd += ",";

    // ServOut is not part of the command body. It is handed to sendTzaCommandString as its own
    // argument, which is why the body above ends with a trailing comma after ServIn. With S "0",
    // StrName "ABC" and the five amounts "1" to "5", everything after the T part reads
    // ",0,ABC,1,2,3,4,5,".
    String resp = PrinterStringUtils.sendTzaCommandString(new StringBuilder(String.valueOf(cmd)), ServOut, this, 0x53);
    String[] asData = split(resp, new String[]{","});
    // These nine keys must match those in cmd83v0b1, since both read the same command 83 response
    // layout.
    FiscalResponse fr = new FiscalResponse(9);
    fr.put("OUTPUT_Multiplier", asData[0]);
    fr.put("OUTPUT_Decimals", asData[1]);
    fr.put("OUTPUT_EnabledSwitches", asData[2]);
    fr.put("OUTPUT_TaxA", asData[3]);
    fr.put("OUTPUT_TaxB", asData[4]);
    fr.put("OUTPUT_TaxC", asData[5]);
    fr.put("OUTPUT_TaxD", asData[6]);
    fr.put("OUTPUT_TaxE", asData[7]);
    fr.put("OUTPUT_TaxF", asData[8]);
    return fr;
  }

  /**
   * Reads the OUTPUT values with command 83.
   */
  public FiscalResponse cmd83v0b1() throws IOException {


    String cmd = "";

    // Command 83 with an empty body only reads the values. cmd83v0b0 uses the same code to set
    // them.
    String resp = customCommand(0x53, cmd);
    String[] asData = split(resp, new String[]{","});
    FiscalResponse fr = new FiscalResponse(9);
    fr.put("OUTPUT_Multiplier", asData[0]);
    fr.put("OUTPUT_Decimals", asData[1]);
    fr.put("OUTPUT_EnabledSwitches", asData[2]);
    fr.put("OUTPUT_TaxA", asData[3]);
    fr.put("OUTPUT_TaxB", asData[4]);
    fr.put("OUTPUT_TaxC", asData[5]);
    fr.put("OUTPUT_TaxD", asData[6]);
    fr.put("OUTPUT_TaxE", asData[7]);
    fr.put("OUTPUT_TaxF", asData[8]);
    return fr;
  }

  /**
   * Sends command 84 with a line number (1 to 4) and a text of up to 32 characters, separated by a comma.
   */
  public FiscalResponse cmd84v0b0(String L, String S) throws IOException {
    if (getChkInputParams()) {
      if (L == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (L.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      // Length is tested before membership, so "12" reports -10502 rather than -10504. Only "1" to
      // "4" are accepted.
      if (L.length() > 1) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

      boolean found_val = false;
      String[] l = {"1", "2", "3", "4"};
      for (int i = 0; i < l.length; i++) {
        if (l[i].equals(L)) {
          found_val = true;
          break;
        }
      }
      if (!found_val) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
      }

      if (S == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (S.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (S.length() > 32) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

    }


    String cmd = "";
    // With checks on, L is already exactly one character. The cut takes effect only when checks
    // are off.
    if (getAutoCutInputParams()) {
      if (L.length() > 1) {
        cmd = PrinterStringUtils.appendSubstring(L, 0, 1, new StringBuilder(cmd));
      } else {
        cmd += L;
      }
    } else {
      cmd += L;
    }

    cmd += ",";

    if (getAutoCutInputParams()) {
      if (S.length() > 32) {
        cmd += S.substring(0, 32);
      } else {
        cmd += S;
      }
    } else {
      cmd += S;
    }

    customCommand(0x54, cmd);
    FiscalResponse fr = new FiscalResponse(0);

    return fr;
  }

  /**
   * Sends command 84 with a line number (1 to 4) and a text of up to 32 characters, separated by a semicolon.
   */
  public FiscalResponse cmd84v0b1(String L, String S) throws IOException {
    if (getChkInputParams()) {
      if (L == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (L.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (L.length() > 1) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

      boolean found_val = false;
      String[] l = {"1", "2", "3", "4"};
      for (int i = 0; i < l.length; i++) {
        if (l[i].equals(L)) {
          found_val = true;
          break;
        }
      }
      if (!found_val) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
      }

      if (S == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }
      if (S.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }

      if (S.length() > 32) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      }

    }


    String cmd = "";
    if (getAutoCutInputParams()) {
      if (L.length() > 1) {
        cmd = PrinterStringUtils.appendSubstring(L, 0, 1, new StringBuilder(cmd));
      } else {
        cmd += L;
      }
    } else {
      cmd += L;
    }

    // This is the only difference from cmd84v0b0: line and text are separated by a semicolon
    // instead of a comma. Both variants use code 0x54.
    cmd += ";";

    if (getAutoCutInputParams()) {
      if (S.length() > 32) {
        cmd += S.substring(0, 32);
      } else {
        cmd += S;
      }
    } else {
      cmd += S;
    }

    customCommand(0x54, cmd);
    FiscalResponse fr = new FiscalResponse(0);

    return fr;
  }

}
