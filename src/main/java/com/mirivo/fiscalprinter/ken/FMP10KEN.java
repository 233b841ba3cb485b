/*
 * Drives a fiscal printer over an input and an output stream by building command payload strings,
 * sending each through customCommand with a one-character command code, and parsing the
 * comma-separated answer into FiscalResponse key/value maps. Construction runs INIT, which sets
 * the input-check and auto-cut flags and the default operator values, then queries device identity
 * with command 'Z' to fill the identity fields and choose a model code. CHECK_STATUS maps
 * status-byte bits to exceptions, and which bits it tests depends on that model code and device
 * type. Most public methods follow one pattern: validate when input checking is on, trim over-long
 * text when auto-cut is on, then make one customCommand call. checkAndResolve combines the
 * receipt-state query with closing commands to try to clear an open receipt.
 */
package com.mirivo.fiscalprinter.ken;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalPrinterException;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Identity fields are written by detectDevice during INIT, and the three default* fields are read
 * by openFiscalCheckWithDefaultValues, so INIT must have run before those values mean anything;
 * the constructor guarantees that.
 */
public class FMP10KEN extends FPBase {
   /**
    * Set to -1 by detectDevice, then to 200001 when the device name contains "FMP" or 100002 when
    * it contains "DP". CHECK_STATUS runs its full bit table only for 200001, and INIT calls
    * setModelRestrictions only when this is above zero.
    */
   public int modelType;
   /**
    * Holds Java's default 0 until detectDevice first assigns it, after which it is -1 or 2.
    * CHECK_STATUS uses its reduced byte-0 checks only while this is 0.
    */
   public int deviceType;
   /**
    * countryCode, deviceDealerCode, MajorVersion and BuildNumber are reset to -1 by detectDevice
    * and are given no other value anywhere in this class, so their getters return -1 after
    * construction.
    */
   public int countryCode;
   /**
    * Taken from the first field of the 'Z' answer; detectDevice tests it for "FMP" and "DP" to
    * pick modelType.
    */
   public String deviceName;
   public int deviceDealerCode;
   /**
    * Taken from the seventh field (index 6) of the 'Z' answer split on commas and spaces.
    */
   public String serialNumber;
   public int MajorVersion;
   public int BuildNumber;
   /**
    * Becomes true only when the 'Z' identity query fails with the invalid-command or syntax-error
    * bit set in status byte 0; detectDevice clears it at the start of every run.
    */
   public boolean isOldDevice = false;
   /**
    * The three defaults are joined as "opCode,opPass,till" by openFiscalCheckWithDefaultValues;
    * INIT sets them before detection, and setModelRestrictions may set them again afterwards.
    */
   public String defaultOpCode;
   public String defaultOpPass;
   public String defaultTillNumber;

   /**
    * The third argument to the base constructor is passed through unchanged; no other code in this
    * class uses it.
    */
   public FMP10KEN(InputStream input, OutputStream output) throws IOException {
      super(input, output, 1252);

      try {
         // Input checking off and auto-cut on means that, until INIT is called again, over-long
         // text is trimmed by the command methods instead of being rejected.
         this.INIT(false, true);
      } catch (IOException e) {
         // A failed INIT closes this instance before rethrowing, so the caller never gets a
         // half-initialised object that still holds the streams.
         this.close();
         throw e;
      }
   }

   /**
    * Asks the device for its identity with 'Z' "1", fills an eight-key response, resets every
    * identity field and then classifies the model from the returned name. INIT discards the
    * returned response; callers that want the raw fields use command90Variant0Version0 instead.
    */
   private FiscalResponse detectDevice() throws IOException {
      // Cleared first so a repeated INIT does not keep the flag from an earlier run once a newer
      // device answers normally.
      this.isOldDevice = false;
      FiscalResponse response = new FiscalResponse(8);

      String answer;
      try {
         answer = this.customCommand('Z', "1");
      } catch (FiscalPrinterException e) {
         byte[] statusBytes = e.getStatusBytes();
         // Older devices reject this command with a syntax or invalid-command error
         if ((statusBytes[0] & 2) <= 0 && (statusBytes[0] & 1) <= 0) {
            throw e;
         }

         // The empty answer still goes through the parsing below, so all eight keys are put in the
         // response whatever field yields for positions the split does not produce.
         this.isOldDevice = true;
         answer = "";
      } catch (IOException e) {
         // On a transport failure the instance is closed before rethrowing, matching the handling
         // in the constructor.
         this.close();
         throw e;
      }

      // Both commas and spaces act as separators, so name, revision, date and time in the answer
      // may be divided by either one; fields are read by position, index 0 to 7.
      String[] parts = this.split(answer, new String[]{",", " "});
      response.put("DeviceName", field(parts, 0));
      response.put("FwRev", field(parts, 1));
      response.put("FwDate", field(parts, 2));
      response.put("FwTime", field(parts, 3));
      response.put("Chk", field(parts, 4));
      response.put("Sw", field(parts, 5));
      response.put("Serial", field(parts, 6));
      response.put("FM", field(parts, 7));
      // Every identity field is reset to -1 before classification so that a second INIT against a
      // different device does not leave values from the first.
      this.modelType = -1;
      this.deviceType = -1;
      this.countryCode = -1;
      this.deviceName = response.get("DeviceName");
      this.deviceDealerCode = -1;
      this.MajorVersion = -1;
      this.BuildNumber = -1;
      this.serialNumber = response.get("Serial");
      // The "DP" test runs after this one and overwrites it, so a name containing both substrings
      // ends up as 100002; a name with neither keeps modelType and deviceType at -1.
      if (this.deviceName.contains("FMP")) {
         this.modelType = 200001;
         this.deviceType = 2;
      }

      if (this.deviceName.contains("DP")) {
         this.modelType = 100002;
         this.deviceType = 2;
      }

      return response;
   }

   /**
    * Applies only to model 200001, and the values it writes equal the ones INIT has just set, so
    * for now the defaults are the same for every model; model 100002 also reaches this method but
    * takes neither branch.
    */
   private void setModelRestrictions() {
      if (this.modelType == 200001) {
         this.defaultOpCode = "1";
         this.defaultOpPass = "0000";
         this.defaultTillNumber = "1";
      }

   }

   @Override
   public void CHECK_STATUS() throws FiscalPrinterException {
      // Device type 0 occurs only before detectDevice has assigned it, so only the two byte-0
      // error bits are checked in that state.
      if (this.getDeviceType() == 0) {
         if ((this.mSB[0] & 2) > 0) {
            throw new FiscalPrinterException("Code of incoming command is invalid", this.mSB);
         }

         if ((this.mSB[0] & 1) > 0) {
            throw new FiscalPrinterException("Incoming data has syntax error.", this.mSB);
         }
      } else if (this.modelType == 200001) {
         if ((this.mSB[0] & 32) > 0) {
            throw new FiscalPrinterException("General error OR of all errors marked with \u2018#\u2019", this.mSB);
         }

         if ((this.mSB[0] & 4) > 0) {
            throw new FiscalPrinterException("The clock needs setting", this.mSB);
         }

         if ((this.mSB[0] & 2) > 0) {
            throw new FiscalPrinterException("# Code of incoming command is invalid", this.mSB);
         }

         if ((this.mSB[0] & 1) > 0) {
            throw new FiscalPrinterException("# Incoming data has syntax error.", this.mSB);
         }

         if ((this.mSB[1] & 4) > 0) {
            throw new FiscalPrinterException("# Operational memory was cleared", this.mSB);
         }

         if ((this.mSB[1] & 2) > 0) {
            throw new FiscalPrinterException("# If command cannot be performed in the current fiscal mode", this.mSB);
         }

         if ((this.mSB[1] & 1) > 0) {
            throw new FiscalPrinterException("# If during command some of the fields for the sums overflow", this.mSB);
         }

         if ((this.mSB[2] & 1) > 0) {
            throw new FiscalPrinterException("# No paper", this.mSB);
         }

         if ((this.mSB[4] & 32) > 0) {
            throw new FiscalPrinterException("OR of all mistakes marked by \u2018*\u2019 from bytes 4 and 5", this.mSB);
         }

         if ((this.mSB[4] & 16) > 0) {
            throw new FiscalPrinterException("* Fiscal memory is fully engaged", this.mSB);
         }

         if ((this.mSB[4] & 1) > 0) {
            throw new FiscalPrinterException("* There is an error during entry in the fiscal memory", this.mSB);
         }

         // Status byte 5 bit 2, which getStatusBitEnStr labels as the last fiscal closure not
         // being OK, is treated here as a blocking error, while bit 0 of the same byte is tested
         // after it.
         if ((this.mSB[5] & 4) > 0) {
            throw new FiscalPrinterException("The last record in the fiscal memory is not successful", this.mSB);
         }

         if ((this.mSB[5] & 1) > 0) {
            throw new FiscalPrinterException("* The fiscal memory is in the \u201creadonly\u201d mode", this.mSB);
         }
      }

   }

   @Override
   public void INIT(boolean checkInput, boolean autoCut) throws IOException {
      this.setAutoCutInputParams(autoCut);
      this.setChkInputParams(checkInput);
      this.setLanguageIndex(0);
      this.defaultOpCode = "1";
      this.defaultOpPass = "0000";
      this.defaultTillNumber = "1";
      this.detectDevice();
      // Only a recognised device name gives a positive model code, so an unrecognised device keeps
      // the plain defaults set just above.
      if (this.modelType > 0) {
         this.setModelRestrictions();
      }

   }

   /**
    * Returns true when the printer reports no open receipt or when an open receipt was handled.
    * For example, an answer "1,3,150.00,200.00" with status byte 2 bit 3 set tries '<'; if that
    * fails it tries a cash total, ignoring any failure, and then sends '8'. The method returns
    * true, or false when state 1 showed neither receipt bit. Any IOException propagates unchanged.
    */
   public boolean checkAndResolve() throws IOException {
      // Same 'L' "T" query as command76Variant0Version0, parsed the same way into four fields.
      String answer = this.customCommand('L', "T");
      String[] parts = this.split(answer, new String[]{","});
      boolean result = true;
      boolean resolved = false;
      FiscalResponse response = new FiscalResponse(4);
      // Fields are indexed directly, so an answer with fewer than four comma-separated fields
      // raises ArrayIndexOutOfBoundsException.
      response.put("receiptIsOpened", parts[0]);
      response.put("countOfRegisteredSales", parts[1]);
      response.put("lastFiscalReceiptAmount", parts[2]);
      response.put("lastFiscalReceiptTender", parts[3]);
      // Only 0 and 1 are handled; any other state skips both branches and returns false, because
      // resolved keeps its initial value.
      int receiptState = toInt(response.get("receiptIsOpened"));
      if (receiptState == 0) {
         resolved = true;
      }

      if (receiptState == 1) {
         int currentModelType = this.modelType;
         boolean fiscalReceiptOpen;
         boolean nonFiscalReceiptOpen;
         // Bit 3 and bit 5 of status byte 2 are described by getStatusBitEnStr as a fiscal receipt
         // and a non-fiscal receipt being open; both may be set, and then both branches run in
         // turn.
         if (this.getStatusBitBol(2, 3)) {
            fiscalReceiptOpen = true;
         } else {
            fiscalReceiptOpen = false;
         }

         if (this.getStatusBitBol(2, 5)) {
            nonFiscalReceiptOpen = true;
         } else {
            nonFiscalReceiptOpen = false;
         }

         if (fiscalReceiptOpen) {
            try {
               // '<' is tried first; only a FiscalPrinterException leads to the fallback, while an
               // IOException leaves the method at once.
               this.command60Variant0Version0();
            } catch (FiscalPrinterException e) {
               try {
                  // A failure of the cash total is swallowed so that the closing command '8' is
                  // still sent.
                  this.totalInCash();
               } catch (FiscalPrinterException ignored) {
               }

               this.closeFiscalCheck();
            }

            // After the fiscal branch resolved is true whether '<' succeeded or the fallback ran,
            // because result is still true here; an exception from closeFiscalCheck skips this
            // line and propagates.
            resolved = result;
         }

         if (nonFiscalReceiptOpen) {
            try {
               // Success returns true at once. A FiscalPrinterException returns resolved, which is
               // true only if the fiscal branch ran before.
               this.command39Variant0Version0();
               return result;
            } catch (FiscalPrinterException e) {
               return resolved;
            }
         }
      }

      result = resolved;
      return result;
   }


   /**
    * Sends '8' and reads two comma-separated fields; command56Variant0Version0 sends the same
    * request and parses it identically.
    */
   public FiscalResponse closeFiscalCheck() throws IOException {
      String answer = this.customCommand('8', "");
      String[] parts = this.split(answer, new String[]{","});
      FiscalResponse response = new FiscalResponse(2);
      response.put("allReceipt", parts[0]);
      response.put("fiscalReceipt", parts[1]);
      return response;
   }

   /**
    * Sends 'm' with the value. When checking is on, the value must be a non-empty integer string
    * (-10500 for null or empty, -10510 when notInt reports it).
    */
   public FiscalResponse command109Variant0Version0(String value) throws IOException {
      if (this.getChkInputParams()) {
         if (value == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (value.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (this.notInt(value)) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
         }
      }

      // Concatenation with "" turns a null value into the text "null" when checking is off,
      // because Java string concatenation renders null that way.
      String data = "" + value;
      this.customCommand('m', data);
      return new FiscalResponse(0);
   }

   public FiscalResponse command113Variant0Version0() throws IOException {
      // Sends 'q' with no data and wraps the whole answer under the single key
      // "lastDocumentNumber".
      String answer = this.customCommand('q', "");
      return PrinterStringUtils.createResponse(1, "lastDocumentNumber", answer);
   }

   public FiscalResponse command120Variant0Version0() throws IOException {
      // Sends 'x' "I" and splits on five separators: comma, semicolon, space and the literal
      // strings "#10" and "#9". It then reads six fields by position, so fewer fields raise
      // ArrayIndexOutOfBoundsException.
      String answer = this.customCommand('x', "I");
      String[] parts = this.split(answer, new String[]{",", ";", "#10", "#9", " "});
      FiscalResponse response = new FiscalResponse(6);
      response.put("journalNumber", parts[0]);
      response.put("jnumberAfterLastZ", parts[1]);
      response.put("nextJournalNumber", parts[2]);
      response.put("totalJLinesAfterErase", parts[3]);
      response.put("freeBytesCount", parts[4]);
      response.put("totalBytesCount", parts[5]);
      return response;
   }

   public FiscalResponse command120Variant1Version0() throws IOException {
      String answer = this.customCommand('x', "F");
      FiscalResponse response = new FiscalResponse(2);
      // The first character is the error code and index 1 is skipped as a separator, so "0,TEXT"
      // gives "0" and "TEXT" and a two-character answer gives empty text; an empty answer makes
      // substring(0, 1) throw StringIndexOutOfBoundsException.
      response.put("errorCode", answer.substring(0, 1));
      response.put("journalLineText", answer.length() > 1 ? answer.substring(2) : "");
      return response;
   }

   public FiscalResponse command120Variant1Version1() throws IOException {
      // Same parsing as the "F" variant but with option "N"; here text needs a length above 2, so
      // for answers of length 2 both variants give empty text.
      String answer = this.customCommand('x', "N");
      FiscalResponse response = new FiscalResponse(2);
      response.put("errorCode", answer.substring(0, 1));
      response.put("journalLineText", answer.length() > 2 ? answer.substring(2) : "");
      return response;
   }

   /**
    * Sends 'x' with "E," followed by the value, so "7" becomes "E,7"; checking only rejects null
    * or empty values.
    */
   public FiscalResponse command120Variant2Version0(String value) throws IOException {
      if (this.getChkInputParams()) {
         if (value == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (value.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }
      }

      String option = "E";
      String prefix = "" + option;
      String withComma = prefix + ",";
      prefix = "" + withComma;
      option = prefix + value;
      this.customCommand('x', option);
      return new FiscalResponse(0);
   }

   public FiscalResponse command122Variant0Version0() throws IOException {
      // Sends 'z' with no data and stores the raw answer under "fiscalPrinterAnswer".
      String answer = this.customCommand('z', "");
      return PrinterStringUtils.createResponse(1, "fiscalPrinterAnswer", answer);
   }

   public FiscalResponse command38Variant0Version0() throws IOException {
      // Sends '&' with no data and stores the answer under "Allreceipt".
      String answer = this.customCommand('&', "");
      return PrinterStringUtils.createResponse(1, "Allreceipt", answer);
   }

   public FiscalResponse command39Variant0Version0() throws IOException {
      // Sends an apostrophe command; checkAndResolve uses it for an open non-fiscal receipt. The
      // response key ends in a tab character, so lookups must use "AllReceipt\t" exactly.
      String answer = this.customCommand('\'', "");
      return PrinterStringUtils.createResponse(1, "AllReceipt\t", answer);
   }

   /**
    * Sends '*' with a single line of text of at most 26 characters.
    */
   public FiscalResponse command42Variant0Version0(String text) throws IOException {
      if (this.getChkInputParams()) {
         if (text == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (text.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         // Validation runs before the auto-cut branch below, so with both flags on, text over 26
         // characters is rejected; trimming takes effect only when checking is off, as after the
         // constructor.
         if (text.length() > 26) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }
      }

      StringBuilder builder;
      String data;
      // In the over-length branch the text goes to appendSubstring with bounds 0 and 26; every
      // other branch sends the text unchanged.
      if (this.getAutoCutInputParams()) {
         if (text.length() > 26) {
            builder = new StringBuilder("");
            data = PrinterStringUtils.appendSubstring(text, 0, 26, builder);
         } else {
            builder = new StringBuilder("");
            data = builder.append(text).toString();
         }
      } else {
         builder = new StringBuilder("");
         data = builder.append(text).toString();
      }

      this.customCommand('*', data);
      return new FiscalResponse(0);
   }

   /**
    * Sends ',' with a number that checking limits to 1 through 99 inclusive: "0" fails with -10512
    * and "100" with -10511. There is no notInt test here, only the range checks on toInt.
    */
   public FiscalResponse command44Variant0Version0(String value) throws IOException {
      if (this.getChkInputParams()) {
         if (value == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (value.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (toInt(value) > 99) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
         }

         if (toInt(value) < 1) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
         }
      }

      String data = "" + value;
      this.customCommand(',', data);
      return new FiscalResponse(0);
   }

   /**
    * Sends '3' with option "1" and reads six comma-separated fields: a subtotal and five tax
    * groups. The sibling methods differ only in the option digit ("1" or "2") and in what follows
    * it.
    */
   public FiscalResponse command51Variant0Version0() throws IOException {
      String answer = this.customCommand('3', "1");
      String[] parts = this.split(answer, new String[]{","});
      FiscalResponse response = new FiscalResponse(6);
      response.put("subTotal", parts[0]);
      response.put("taxGroupA", parts[1]);
      response.put("taxGroupB", parts[2]);
      response.put("taxGroupC", parts[3]);
      response.put("taxGroupD", parts[4]);
      response.put("taxGroupE", parts[5]);
      return response;
   }

   public FiscalResponse command51Variant0Version1(String value) throws IOException {
      // Builds "1," plus the value, so "10" is sent as "1,10"; the Version2 method below uses a
      // semicolon and sends "1;10".
      String option = "1";
      String prefix = "" + option;
      String withSeparator = prefix + ",";
      prefix = "" + withSeparator;
      option = prefix + value;
      String answer = this.customCommand('3', option);
      String[] parts = this.split(answer, new String[]{","});
      FiscalResponse response = new FiscalResponse(6);
      response.put("subTotal", parts[0]);
      response.put("taxGroupA", parts[1]);
      response.put("taxGroupB", parts[2]);
      response.put("taxGroupC", parts[3]);
      response.put("taxGroupD", parts[4]);
      response.put("taxGroupE", parts[5]);
      return response;
   }

   public FiscalResponse command51Variant0Version2(String value) throws IOException {
      String option = "1";
      String prefix = "" + option;
      String withSeparator = prefix + ";";
      prefix = "" + withSeparator;
      option = prefix + value;
      String answer = this.customCommand('3', option);
      String[] parts = this.split(answer, new String[]{","});
      FiscalResponse response = new FiscalResponse(6);
      response.put("subTotal", parts[0]);
      response.put("taxGroupA", parts[1]);
      response.put("taxGroupB", parts[2]);
      response.put("taxGroupC", parts[3]);
      response.put("taxGroupD", parts[4]);
      response.put("taxGroupE", parts[5]);
      return response;
   }

   public FiscalResponse command51Variant1Version0() throws IOException {
      // Option "2" with no extra value; the response layout is the same six fields as for option
      // "1".
      String answer = this.customCommand('3', "2");
      String[] parts = this.split(answer, new String[]{","});
      FiscalResponse response = new FiscalResponse(6);
      response.put("subTotal", parts[0]);
      response.put("taxGroupA", parts[1]);
      response.put("taxGroupB", parts[2]);
      response.put("taxGroupC", parts[3]);
      response.put("taxGroupD", parts[4]);
      response.put("taxGroupE", parts[5]);
      return response;
   }

   public FiscalResponse command51Variant1Version1(String value) throws IOException {
      String option = "2";
      String prefix = "" + option;
      String withSeparator = prefix + ",";
      prefix = "" + withSeparator;
      option = prefix + value;
      String answer = this.customCommand('3', option);
      String[] parts = this.split(answer, new String[]{","});
      FiscalResponse response = new FiscalResponse(6);
      response.put("subTotal", parts[0]);
      response.put("taxGroupA", parts[1]);
      response.put("taxGroupB", parts[2]);
      response.put("taxGroupC", parts[3]);
      response.put("taxGroupD", parts[4]);
      response.put("taxGroupE", parts[5]);
      return response;
   }

   /**
    * Option "2;" plus the value; this is the only '3' variant that reads a seventh field,
    * "specialTax", so its answer must have at least seven fields.
    */
   public FiscalResponse command51Variant1Version2(String value) throws IOException {
      String option = "2";
      String prefix = "" + option;
      String withSeparator = prefix + ";";
      prefix = "" + withSeparator;
      option = prefix + value;
      String answer = this.customCommand('3', option);
      String[] parts = this.split(answer, new String[]{","});
      FiscalResponse response = new FiscalResponse(7);
      response.put("subTotal", parts[0]);
      response.put("taxGroupA", parts[1]);
      response.put("taxGroupB", parts[2]);
      response.put("taxGroupC", parts[3]);
      response.put("taxGroupD", parts[4]);
      response.put("taxGroupE", parts[5]);
      response.put("specialTax", parts[6]);
      return response;
   }

   /**
    * Sends '5' with a tab, the payment mode, "+" and the amount. When checking is on, paidMode
    * must be exactly one of P, N, C, D, I, J or K and the amount must lie between 0 and
    * 999,999,999.
    */
   public FiscalResponse command53Variant0Version0(String paidMode, String amount) throws IOException {
      if (this.getChkInputParams()) {
         if (paidMode == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (paidMode.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         // The loop ends with valid true only on an exact, case-sensitive match, because notFound
         // is false; "p" or "PN" fails with -10504.
         String[] paidModes = new String[]{"P", "N", "C", "D", "I", "J", "K"};
         boolean notFound = false;
         int index = 0;

         boolean valid;
         while(true) {
            if (index >= 7) {
               valid = notFound;
               break;
            }

            if (paidModes[index].equals(paidMode)) {
               valid = true;
               break;
            }

            ++index;
         }

         if (!valid) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
         }

         if (amount == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (amount.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (toDouble(amount) > 9.99999999E8D) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
         }

         if (toDouble(amount) < 0.0D) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
         }

         if (this.notDbl(amount)) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
         }
      }

      // For mode "C" and amount "25.00" the payload is "\tC+25.00".
      String data = "\t";
      String withMode = data + paidMode;
      data = withMode + "+";
      String command = data + amount;
      command = this.customCommand('5', command);
      // Only the first comma-separated field is used: its first character becomes paidCode and the
      // rest amountOut, so "D12.50" gives "D" and "12.50". An empty first field makes substring(0,
      // 1) throw.
      String[] parts = this.split(command, new String[]{","});
      FiscalResponse response = new FiscalResponse(2);
      response.put("paidCode", parts[0].substring(0, 1));
      response.put("amountOut", parts[0].substring(1));
      return response;
   }

   /**
    * Like the plain payment above but with one text line first; the payload starts with a newline,
    * so "Thanks", "P", "10" becomes "\nThanks\tP+10".
    */
   public FiscalResponse command53Variant0Version1(String text, String paidMode, String amount) throws IOException {
      if (this.getChkInputParams()) {
         if (text.length() > 26) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }

         if (paidMode == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (paidMode.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         String[] paidModes = new String[]{"P", "N", "C", "D", "I", "J", "K"};
         boolean notFound = false;
         int index = 0;

         boolean valid;
         while(true) {
            if (index >= 7) {
               valid = notFound;
               break;
            }

            if (paidModes[index].equals(paidMode)) {
               valid = true;
               break;
            }

            ++index;
         }

         if (!valid) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
         }

         if (amount == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (amount.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (toDouble(amount) > 9.99999999E8D) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
         }

         if (toDouble(amount) < 0.0D) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
         }

         if (this.notDbl(amount)) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
         }
      }

      String data;
      StringBuilder builder;
      // With auto-cut on, text over 26 characters goes through appendSubstring with bounds 0 and
      // 26 into a builder that already holds the leading newline.
      if (this.getAutoCutInputParams()) {
         if (text.length() > 26) {
            builder = new StringBuilder("\n");
            data = PrinterStringUtils.appendSubstring(text, 0, 26, builder);
         } else {
            builder = new StringBuilder("\n");
            data = builder.append(text).toString();
         }
      } else {
         builder = new StringBuilder("\n");
         data = builder.append(text).toString();
      }

      String part = data + "\t";
      text = part + paidMode;
      part = text + "+";
      String command = part + amount;
      part = this.customCommand('5', command);
      String[] parts = this.split(part, new String[]{","});
      FiscalResponse response = new FiscalResponse(2);
      response.put("paidCode", parts[0].substring(0, 1));
      response.put("amountOut", parts[0].substring(1));
      return response;
   }

   /**
    * Same as the previous payment variant except that the text is not preceded by a newline, so
    * "Thanks", "P", "10" becomes "Thanks\tP+10".
    */
   public FiscalResponse command53Variant0Version2(String text, String paidMode, String amount) throws IOException {
      if (this.getChkInputParams()) {
         if (text.length() > 26) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }

         if (paidMode == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (paidMode.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         String[] paidModes = new String[]{"P", "N", "C", "D", "I", "J", "K"};
         boolean notFound = false;
         int index = 0;

         boolean valid;
         while(true) {
            if (index >= 7) {
               valid = notFound;
               break;
            }

            if (paidModes[index].equals(paidMode)) {
               valid = true;
               break;
            }

            ++index;
         }

         if (!valid) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
         }

         if (amount == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (amount.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (toDouble(amount) > 9.99999999E8D) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
         }

         if (toDouble(amount) < 0.0D) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
         }

         if (this.notDbl(amount)) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
         }
      }

      String data;
      StringBuilder builder;
      if (this.getAutoCutInputParams()) {
         if (text.length() > 26) {
            builder = new StringBuilder("");
            data = PrinterStringUtils.appendSubstring(text, 0, 26, builder);
         } else {
            builder = new StringBuilder("");
            data = builder.append(text).toString();
         }
      } else {
         builder = new StringBuilder("");
         data = builder.append(text).toString();
      }

      String part = data + "\t";
      text = part + paidMode;
      part = text + "+";
      String command = part + amount;
      part = this.customCommand('5', command);
      String[] parts = this.split(part, new String[]{","});
      FiscalResponse response = new FiscalResponse(2);
      response.put("paidCode", parts[0].substring(0, 1));
      response.put("amountOut", parts[0].substring(1));
      return response;
   }

   /**
    * Two text lines joined by a newline, then a tab, the mode, "+" and the amount, e.g. "A", "B",
    * "P", "5" gives "A\nB\tP+5". Here notDbl runs before the range checks, so a non-numeric amount
    * fails with -10505 first.
    */
   public FiscalResponse command53Variant0Version4(String text1, String text2, String paidMode, String amount) throws IOException {
      if (this.getChkInputParams()) {
         if (text1.length() > 26) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }

         if (text2.length() > 26) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }

         if (paidMode == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (paidMode.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         String[] paidModes = new String[]{"P", "N", "C", "D", "I", "J", "K"};
         boolean notFound = false;
         int index = 0;

         boolean valid;
         while(true) {
            if (index >= 7) {
               valid = notFound;
               break;
            }

            if (paidModes[index].equals(paidMode)) {
               valid = true;
               break;
            }

            ++index;
         }

         if (!valid) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
         }

         if (amount == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (amount.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (this.notDbl(amount)) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
         }

         if (toDouble(amount) < 0.0D) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
         }

         if (toDouble(amount) > 9.99999999E8D) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
         }
      }

      String line;
      StringBuilder builder;
      if (this.getAutoCutInputParams()) {
         // The first line is cut with substring(0, 26) directly; with checking on, that branch
         // cannot be reached because longer text has already been rejected.
         if (text1.length() > 26) {
            builder = new StringBuilder("");
            text1 = text1.substring(0, 26);
         } else {
            builder = new StringBuilder("");
         }
      } else {
         builder = new StringBuilder("");
      }

      line = builder.append(text1).toString();
      // The newline is appended after the first line and before the second, so the printer gets
      // two lines ahead of the tab.
      text1 = line + "\n";
      if (this.getAutoCutInputParams()) {
         if (text2.length() > 26) {
            builder = (new StringBuilder(text1)).append(text2.substring(0, 26));
         } else {
            builder = (new StringBuilder(text1)).append(text2);
         }
      } else {
         builder = (new StringBuilder(text1)).append(text2);
      }

      text2 = builder.toString();
      text1 = text2 + "\t";
      text2 = text1 + paidMode;
      text1 = text2 + "+";
      paidMode = text1 + amount;
      text1 = this.customCommand('5', paidMode);
      String[] parts = this.split(text1, new String[]{","});
      FiscalResponse response = new FiscalResponse(2);
      response.put("paidCode", parts[0].substring(0, 1));
      response.put("amountOut", parts[0].substring(1));
      return response;
   }

   /**
    * Sends '5' with only a tab, no mode or amount, and parses the reply like the other payment
    * calls.
    */
   public FiscalResponse command53Variant1Version0() throws IOException {
      String answer = this.customCommand('5', "\t");
      String[] parts = this.split(answer, new String[]{","});
      FiscalResponse response = new FiscalResponse(2);
      response.put("paidCode", parts[0].substring(0, 1));
      response.put("amountOut", parts[0].substring(1));
      return response;
   }

   /**
    * One text line with a leading newline and a trailing tab, e.g. "Hi" gives "\nHi\t"; checking
    * only limits the length to 26.
    */
   public FiscalResponse command53Variant1Version1(String text) throws IOException {
      if (this.getChkInputParams() && text.length() > 26) {
         throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      } else {
         String data;
         StringBuilder builder;
         if (this.getAutoCutInputParams()) {
            if (text.length() > 26) {
               builder = new StringBuilder("\n");
               data = PrinterStringUtils.appendSubstring(text, 0, 26, builder);
            } else {
               builder = new StringBuilder("\n");
               data = builder.append(text).toString();
            }
         } else {
            builder = new StringBuilder("\n");
            data = builder.append(text).toString();
         }

         text = data + "\t";
         data = this.customCommand('5', text);
         String[] parts = this.split(data, new String[]{","});
         FiscalResponse response = new FiscalResponse(2);
         response.put("paidCode", parts[0].substring(0, 1));
         response.put("amountOut", parts[0].substring(1));
         return response;
      }
   }

   /**
    * Same as the previous method without the leading newline, so "Hi" gives "Hi\t".
    */
   public FiscalResponse command53Variant1Version2(String text) throws IOException {
      if (this.getChkInputParams() && text.length() > 26) {
         throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
      } else {
         String data;
         StringBuilder builder;
         if (this.getAutoCutInputParams()) {
            if (text.length() > 26) {
               builder = new StringBuilder("");
               data = PrinterStringUtils.appendSubstring(text, 0, 26, builder);
            } else {
               builder = new StringBuilder("");
               data = builder.append(text).toString();
            }
         } else {
            builder = new StringBuilder("");
            data = builder.append(text).toString();
         }

         text = data + "\t";
         data = this.customCommand('5', text);
         String[] parts = this.split(data, new String[]{","});
         FiscalResponse response = new FiscalResponse(2);
         response.put("paidCode", parts[0].substring(0, 1));
         response.put("amountOut", parts[0].substring(1));
         return response;
      }
   }

   /**
    * Two text lines joined by a newline and ending in a tab, e.g. "A", "B" gives "A\nB\t"; each
    * line is limited to 26 characters.
    */
   public FiscalResponse command53Variant1Version3(String text1, String text2) throws IOException {
      if (this.getChkInputParams()) {
         if (text1.length() > 26) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }

         if (text2.length() > 26) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }
      }

      String line;
      StringBuilder builder;
      if (this.getAutoCutInputParams()) {
         if (text1.length() > 26) {
            builder = new StringBuilder("");
            text1 = text1.substring(0, 26);
         } else {
            builder = new StringBuilder("");
         }
      } else {
         builder = new StringBuilder("");
      }

      line = builder.append(text1).toString();
      text1 = line + "\n";
      if (this.getAutoCutInputParams()) {
         if (text2.length() > 26) {
            builder = (new StringBuilder(text1)).append(text2.substring(0, 26));
         } else {
            builder = (new StringBuilder(text1)).append(text2);
         }
      } else {
         builder = (new StringBuilder(text1)).append(text2);
      }

      text2 = builder.toString();
      text2 = text2 + "\t";
      line = this.customCommand('5', text2);
      String[] parts = this.split(line, new String[]{","});
      FiscalResponse response = new FiscalResponse(2);
      response.put("paidCode", parts[0].substring(0, 1));
      response.put("amountOut", parts[0].substring(1));
      return response;
   }

   /**
    * Sends '6' with one text of at most 30 characters; the 30-character limit applies to both
    * validation and auto-cut.
    */
   public FiscalResponse command54Variant0Version0(String text) throws IOException {
      if (this.getChkInputParams()) {
         if (text == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (text.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (text.length() > 30) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }
      }

      String data;
      StringBuilder builder;
      if (this.getAutoCutInputParams()) {
         if (text.length() > 30) {
            builder = new StringBuilder("");
            data = PrinterStringUtils.appendSubstring(text, 0, 30, builder);
         } else {
            builder = new StringBuilder("");
            data = builder.append(text).toString();
         }
      } else {
         builder = new StringBuilder("");
         data = builder.append(text).toString();
      }

      this.customCommand('6', data);
      return new FiscalResponse(0);
   }

   public FiscalResponse command56Variant0Version0() throws IOException {
      String answer = this.customCommand('8', "");
      String[] parts = this.split(answer, new String[]{","});
      FiscalResponse response = new FiscalResponse(2);
      response.put("allReceipt", parts[0]);
      response.put("fiscalReceipt", parts[1]);
      return response;
   }

   /**
    * Sends '<' with no data; checkAndResolve tries this first when status shows an open fiscal
    * receipt.
    */
   public FiscalResponse command60Variant0Version0() throws IOException {
      this.customCommand('<', "");
      return new FiscalResponse(0);
   }

   /**
    * Sends '=' with two values of at most 8 characters joined by one space. With checking off and
    * auto-cut on, "ABCDEFGHIJ" and "XY" are sent as "ABCDEFGH XY".
    */
   public FiscalResponse command61Variant0Version0(String first, String second) throws IOException {
      if (this.getChkInputParams()) {
         if (first == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (first.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (first.length() > 8) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }

         if (second == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (second.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (second.length() > 8) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }
      }

      String data;
      StringBuilder builder;
      if (this.getAutoCutInputParams()) {
         if (first.length() > 8) {
            builder = new StringBuilder("");
            first = first.substring(0, 8);
         } else {
            builder = new StringBuilder("");
         }
      } else {
         builder = new StringBuilder("");
      }

      data = builder.append(first).toString();
      first = data + " ";
      if (this.getAutoCutInputParams()) {
         if (second.length() > 8) {
            builder = (new StringBuilder(first)).append(second.substring(0, 8));
         } else {
            builder = (new StringBuilder(first)).append(second);
         }
      } else {
         builder = (new StringBuilder(first)).append(second);
      }

      second = builder.toString();
      this.customCommand('=', second);
      return new FiscalResponse(0);
   }

   public FiscalResponse command62Variant0Version0() throws IOException {
      String answer = this.customCommand('>', "");
      return PrinterStringUtils.createResponse(1, "outputText", answer);
   }

   /**
    * Sends 'E' with the value and reads seven comma-separated fields by position: a record number,
    * a day total and five tax-group totals.
    */
   public FiscalResponse command69Variant0Version0(String value) throws IOException {
      if (this.getChkInputParams()) {
         if (value == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (value.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }
      }

      String data = "";
      data = data + value;
      value = this.customCommand('E', data);
      String[] parts = this.split(value, new String[]{","});
      FiscalResponse response = new FiscalResponse(7);
      response.put("fiscalRecordNumber", parts[0]);
      response.put("totalSumForTheDay", parts[1]);
      response.put("totalSumInTaxGroupA", parts[2]);
      response.put("totalSumInTaxGroupB", parts[3]);
      response.put("totalSumInTaxGroupC", parts[4]);
      response.put("totalSumInTaxGroupD", parts[5]);
      response.put("totalSumInTaxGroupE", parts[6]);
      return response;
   }

   /**
    * The only check is notDbl, and it runs only when checking is on; no separate null or empty
    * test precedes it. The reply has four fields.
    */
   public FiscalResponse command70Variant0Version0(String amount) throws IOException {
      if (this.getChkInputParams() && this.notDbl(amount)) {
         throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
      } else {
         String data = "";
         data = data + amount;
         String answer = this.customCommand('F', data);
         String[] parts = this.split(answer, new String[]{","});
         FiscalResponse response = new FiscalResponse(4);
         response.put("exitCode", parts[0]);
         response.put("sumInCashRegister", parts[1]);
         response.put("totalForAllInputs", parts[2]);
         response.put("totalForOutputs", parts[3]);
         return response;
      }
   }

   /**
    * Same 'F' command with no data, parsed into the same four fields as the amount variant.
    */
   public FiscalResponse command70Variant0Version1() throws IOException {
      String answer = this.customCommand('F', "");
      String[] parts = this.split(answer, new String[]{","});
      FiscalResponse response = new FiscalResponse(4);
      response.put("exitCode", parts[0]);
      response.put("sumInCashRegister", parts[1]);
      response.put("totalForAllInputs", parts[2]);
      response.put("totalForOutputs", parts[3]);
      return response;
   }

   /**
    * Sends 'G' with no data and returns an empty response.
    */
   public FiscalResponse command71Variant0Version0() throws IOException {
      this.customCommand('G', "");
      return new FiscalResponse(0);
   }

   /**
    * Sends 'I' with two integer strings separated by a comma; the first goes through concatPair
    * with an empty string before the comma is added.
    */
   public FiscalResponse command73Variant0Version0(String first, String second) throws IOException {
      if (this.getChkInputParams()) {
         if (first == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (first.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (this.notInt(first)) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
         }

         if (second == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (second.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (this.notInt(second)) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
         }
      }

      String data = "";
      data = PrinterStringUtils.concatPair(data, first);
      first = data + ",";
      data = first + second;
      this.customCommand('I', data);
      return new FiscalResponse(0);
   }

   /**
    * Raw form of the receipt-state query that checkAndResolve interprets; receiptIsOpened is "0"
    * or "1" in the cases that method handles.
    */
   public FiscalResponse command76Variant0Version0() throws IOException {
      String answer = this.customCommand('L', "T");
      String[] parts = this.split(answer, new String[]{","});
      FiscalResponse response = new FiscalResponse(4);
      response.put("receiptIsOpened", parts[0]);
      response.put("countOfRegisteredSales", parts[1]);
      response.put("lastFiscalReceiptAmount", parts[2]);
      response.put("lastFiscalReceiptTender", parts[3]);
      return response;
   }

   /**
    * Sends 'O' with two values of at most 6 characters joined by a comma, e.g. "123456" and
    * "654321" gives "123456,654321"; auto-cut trims each value separately.
    */
   public FiscalResponse command79Variant0Version0(String first, String second) throws IOException {
      if (this.getChkInputParams()) {
         if (first == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (first.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (first.length() > 6) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }

         if (second == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (second.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (second.length() > 6) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }
      }

      String data;
      StringBuilder builder;
      if (this.getAutoCutInputParams()) {
         if (first.length() > 6) {
            builder = new StringBuilder("");
            first = first.substring(0, 6);
         } else {
            builder = new StringBuilder("");
         }
      } else {
         builder = new StringBuilder("");
      }

      data = builder.append(first).toString();
      first = data + ",";
      if (this.getAutoCutInputParams()) {
         if (second.length() > 6) {
            builder = (new StringBuilder(first)).append(second.substring(0, 6));
         } else {
            builder = (new StringBuilder(first)).append(second);
         }
      } else {
         builder = (new StringBuilder(first)).append(second);
      }

      second = builder.toString();
      this.customCommand('O', second);
      return new FiscalResponse(0);
   }

   /**
    * Sends 'T' with a one-character first value, a comma and a second value whose length is not
    * limited.
    */
   public FiscalResponse command84Variant0Version0(String first, String second) throws IOException {
      if (this.getChkInputParams()) {
         if (first == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (first.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (first.length() > 1) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }

         if (second == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (second.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }
      }

      String data;
      StringBuilder builder;
      if (this.getAutoCutInputParams()) {
         if (first.length() > 1) {
            builder = new StringBuilder("");
            data = PrinterStringUtils.appendSubstring(first, 0, 1, builder);
         } else {
            builder = new StringBuilder("");
            data = builder.append(first).toString();
         }
      } else {
         builder = new StringBuilder("");
         data = builder.append(first).toString();
      }

      first = data + ",";
      data = first + second;
      this.customCommand('T', data);
      return new FiscalResponse(0);
   }

   /**
    * Sends 'U' with a payment type (I, J or K) and a name of at most 24 characters, e.g.
    * "I,Voucher". Only the first character of the first reply field is returned, under
    * "outputText".
    */
   public FiscalResponse command85Variant0Version0(String paymentType, String name) throws IOException {
      if (this.getChkInputParams()) {
         if (paymentType == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (paymentType.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (paymentType.length() > 1) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }

         String[] paymentTypes = new String[]{"I", "J", "K"};
         boolean notFound = false;
         int index = 0;

         boolean valid;
         while(true) {
            if (index >= 3) {
               valid = notFound;
               break;
            }

            if (paymentTypes[index].equals(paymentType)) {
               valid = true;
               break;
            }

            ++index;
         }

         if (!valid) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
         }

         if (name == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (name.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (name.length() > 24) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }
      }

      StringBuilder builder;
      String data;
      if (this.getAutoCutInputParams()) {
         if (paymentType.length() > 1) {
            builder = new StringBuilder("");
            paymentType = paymentType.substring(0, 1);
         } else {
            builder = new StringBuilder("");
         }
      } else {
         builder = new StringBuilder("");
      }

      data = builder.append(paymentType).toString();
      paymentType = data + ",";
      if (this.getAutoCutInputParams()) {
         if (name.length() > 24) {
            paymentType = PrinterStringUtils.appendSubstring(name, 0, 24, new StringBuilder(paymentType));
         } else {
            builder = new StringBuilder(paymentType);
            paymentType = builder.append(name).toString();
         }
      } else {
         builder = new StringBuilder(paymentType);
         paymentType = builder.append(name).toString();
      }

      name = this.customCommand('U', paymentType);
      String[] parts = this.split(name, new String[]{","});
      FiscalResponse response = new FiscalResponse(1);
      response.put("outputText", parts[0].substring(0, 1));
      return response;
   }

   /**
    * Sends 'U' with only the one-character payment type and returns the whole answer under
    * "outputAdditionalPaymentName".
    */
   public FiscalResponse command85Variant0Version1(String paymentType) throws IOException {
      if (this.getChkInputParams()) {
         if (paymentType == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (paymentType.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (paymentType.length() > 1) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }

         String[] paymentTypes = new String[]{"I", "J", "K"};
         boolean notFound = false;
         int index = 0;

         boolean valid;
         while(true) {
            if (index >= 3) {
               valid = notFound;
               break;
            }

            if (paymentTypes[index].equals(paymentType)) {
               valid = true;
               break;
            }

            ++index;
         }

         if (!valid) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
         }
      }

      StringBuilder builder;
      String data;
      if (this.getAutoCutInputParams()) {
         if (paymentType.length() > 1) {
            data = PrinterStringUtils.appendSubstring(paymentType, 0, 1, new StringBuilder(""));
         } else {
            builder = new StringBuilder("");
            data = builder.append(paymentType).toString();
         }
      } else {
         builder = new StringBuilder("");
         data = builder.append(paymentType).toString();
      }

      paymentType = this.customCommand('U', data);
      return PrinterStringUtils.createResponse(1, "outputAdditionalPaymentName", paymentType);
   }

   /**
    * Sends 'V' with no data and stores the answer under "lastFiscalMemoryDate".
    */
   public FiscalResponse command86Variant0Version0() throws IOException {
      String answer = this.customCommand('V', "");
      return PrinterStringUtils.createResponse(1, "lastFiscalMemoryDate", answer);
   }

   /**
    * Same request and separators as detectDevice, but the fields are indexed directly, so an
    * answer with fewer than eight parts raises ArrayIndexOutOfBoundsException. Identity fields on
    * this object are not updated.
    */
   public FiscalResponse command90Variant0Version0() throws IOException {
      String answer = this.customCommand('Z', "1");
      String[] parts = this.split(answer, new String[]{",", " "});
      FiscalResponse response = new FiscalResponse(8);
      response.put("printerName", parts[0]);
      response.put("firmwareRevision", parts[1]);
      response.put("firmwareDate", parts[2]);
      response.put("firmwareTime", parts[3]);
      response.put("checkSum", parts[4]);
      response.put("softwareSwitches", parts[5]);
      response.put("serialNumber", parts[6]);
      response.put("fiscalMemoryNumber", parts[7]);
      return response;
   }

   /**
    * Sends '^' with two values of at most 6 characters joined by a comma, validated and trimmed
    * exactly as in command79Variant0Version0.
    */
   public FiscalResponse command94Variant0Version0(String first, String second) throws IOException {
      if (this.getChkInputParams()) {
         if (first == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (first.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (first.length() > 6) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }

         if (second == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (second.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (second.length() > 6) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }
      }

      String data;
      StringBuilder builder;
      if (this.getAutoCutInputParams()) {
         if (first.length() > 6) {
            builder = new StringBuilder("");
            first = first.substring(0, 6);
         } else {
            builder = new StringBuilder("");
         }
      } else {
         builder = new StringBuilder("");
      }

      data = builder.append(first).toString();
      first = data + ",";
      if (this.getAutoCutInputParams()) {
         if (second.length() > 6) {
            builder = (new StringBuilder(first)).append(second.substring(0, 6));
         } else {
            builder = (new StringBuilder(first)).append(second);
         }
      } else {
         builder = (new StringBuilder(first)).append(second);
      }

      second = builder.toString();
      this.customCommand('^', second);
      return new FiscalResponse(0);
   }

   /**
    * Sends '_' with two integer strings joined by a comma, built the same way as in
    * command73Variant0Version0.
    */
   public FiscalResponse command95Variant0Version0(String first, String second) throws IOException {
      if (this.getChkInputParams()) {
         if (first == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (first.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (this.notInt(first)) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
         }

         if (second == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (second.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (this.notInt(second)) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
         }
      }

      String data = "";
      data = PrinterStringUtils.concatPair(data, first);
      first = data + ",";
      data = first + second;
      this.customCommand('_', data);
      return new FiscalResponse(0);
   }

   /**
    * Sends 'a' and reads four comma-separated tax-group fields by position.
    */
   public FiscalResponse command97Variant0Version0() throws IOException {
      String answer = this.customCommand('a', "");
      String[] parts = this.split(answer, new String[]{","});
      FiscalResponse response = new FiscalResponse(4);
      response.put("taxGroupA", parts[0]);
      response.put("taxGroupB", parts[1]);
      response.put("taxGroupC", parts[2]);
      response.put("taxGroupD", parts[3]);
      return response;
   }

   /**
    * The accessors below return the fields as detectDevice left them; CHECK_STATUS reads the
    * device type through getDeviceType.
    */
   public int getBuildNumber() {
      return this.BuildNumber;
   }

   public int getCountryCode() {
      return this.countryCode;
   }

   public int getDealerCode() {
      return this.deviceDealerCode;
   }

   public String getDeviceName() {
      return this.deviceName;
   }

   public int getDeviceType() {
      return this.deviceType;
   }

   public int getMajorVersion() {
      return this.MajorVersion;
   }

   public int getModelType() {
      return this.modelType;
   }

   public String getSerialNumber() {
      return this.serialNumber;
   }

   /**
    * Maps a status byte (0 to 5) and bit (0 to 7) to its description; any other byte value returns
    * the empty string. The '#' and '*' marks label the bits summarised by byte 0 bit 5 and byte 4
    * bit 5, and CHECK_STATUS tests the same positions.
    */
   public String getStatusBitEnStr(int statusByte, int bit) {
      String result = "";
      switch(statusByte) {
      case 0:
         switch(bit) {
         case 0:
            return "# Incoming data has syntax error.";
         case 1:
            return "# Code of incoming command is invalid.";
         case 2:
            return "The clock needs setting.";
         case 3:
            return "Not used.";
         case 4:
            return "Not used.";
         case 5:
            return "General error OR of all errors marked with \u2018#\u2019.";
         case 6:
            return "Over 24 hours after last fiscal receipt";
         case 7:
            return "Reserved.";
         }
      case 1:
         switch(bit) {
         case 0:
            return "# If during command some of the fields for the sums overflow";
         case 1:
            return "# If command cannot be performed in the current fiscal mode";
         case 2:
            return "# Operational memory was cleared";
         case 3:
            return "Electronic journal is not empty";
         case 4:
            return "Battery is low";
         case 5:
            return "Rotated non-fiscal receipt is open";
         case 6:
            return "Reserved";
         case 7:
            return "Reserved";
         }
      case 2:
         switch(bit) {
         case 0:
            return "No paper";
         case 1:
            return "Not used.";
         case 2:
            return "Electronic journal end";
         case 3:
            return "A fiscal receipt is opened";
         case 4:
            return "Electronic journal near end";
         case 5:
            return "A non fiscal receipt is opened";
         case 6:
            return "Reserved";
         case 7:
            return "Reserved";
         }
      case 3:
         switch(bit) {
         case 0:
            return "SW1 state";
         case 1:
            return "SW2 state";
         case 2:
            return "SW3 state";
         case 3:
            return "SW4 state";
         case 4:
            return "SW5 state";
         case 5:
            return "SW6 state";
         case 6:
            return "SW7 state";
         case 7:
            return "Reserved";
         }
      case 4:
         switch(bit) {
         case 0:
            return "* When there is an error during entry in the fiscal memory";
         case 1:
            return "Fiscal memory format invalid";
         case 2:
            return "Tax number programmed";
         case 3:
            return "If there is space for not more than 30 entries in the FM";
         case 4:
            return "* Fiscal memory is fully engaged";
         case 5:
            return "OR of all mistakes marked by \u2018*\u2019 from bytes 4 and 5";
         case 6:
            return "Reserved";
         case 7:
            return "Reserved";
         }
      case 5:
         switch(bit) {
         case 0:
            return "* If the fiscal memory is in read-only mode";
         case 1:
            return "If the fiscal memory has been formatted";
         case 2:
            return "Last fiscal closure not OK";
         case 3:
            return "The printer is in a fiscal mode";
         case 4:
            return "Tax rates have been entered at least once";
         case 5:
            return "Serial number is programmed";
         case 6:
            return "Reserved";
         case 7:
            return "Reserved";
         }
      default:
         return result;
      }
   }

   /**
    * Sends '0' with the three defaults joined by commas, so after INIT the payload is "1,0000,1".
    * The reply must have at least two fields, RecCnt and GlobRecCnt.
    */
   public FiscalResponse openFiscalCheckWithDefaultValues() throws IOException {
      String data = "" + this.defaultOpCode;
      data = data + ",";
      data = data + this.defaultOpPass;
      data = data + ",";
      data = data + this.defaultTillNumber;
      String[] values = split(customCommand('0', data), new String[]{","});

      FiscalResponse response = new FiscalResponse(2);
      response.put("RecCnt", values[0]);
      response.put("GlobRecCnt", values[1]);
      return response;
   }

   /**
    * Sends '1' with a sale line built as text, a tab, a one-character tax group, the price with
    * two decimals, "*" and the quantity with three decimals. The text itself is never validated.
    */
   public FiscalResponse sellThisWithQuantity(String text, String taxGroup, String price, String quantity) throws IOException {
      if (this.getChkInputParams()) {
         if (taxGroup == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (taxGroup.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (taxGroup.length() > 1) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
         }

         if (price == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (price.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         // Price and quantity are only capped at 99,999,999; there is no lower bound or notDbl
         // check, so negative values pass validation.
         if (toDouble(price) > 9.9999999E7D) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
         }

         if (quantity == null) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (quantity.length() == 0) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
         }

         if (toDouble(quantity) > 9.9999999E7D) {
            throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
         }
      }

      String data = "";
      // The text goes through concatPair with an empty string before the tab separator is
      // appended.
      data = PrinterStringUtils.concatPair(data, text);
      text = data + "\t";
      StringBuilder builder;
      if (this.getAutoCutInputParams()) {
         if (taxGroup.length() > 1) {
            builder = new StringBuilder(text);
            builder.append(taxGroup.substring(0, 1));
         } else {
            builder = new StringBuilder(text);
            builder.append(taxGroup);
         }
      } else {
         builder = new StringBuilder(text);
         builder.append(taxGroup);
      }

      data = builder.toString();
      // String.format uses Locale.US, so the decimal separator in price and quantity is always a
      // period.
      String formatted = String.format(Locale.US, "%.2f", Double.valueOf(toDouble(price)));
      // For "Milk", "A", "1.5" and "2" the payload is "Milk\tA1.50*2.000"; the price follows the
      // tax group directly, with no separator.
      price = data + formatted;
      double quantityValue = toDouble(quantity);
      data = price + "*";
      formatted = String.format(Locale.US, "%.3f", Double.valueOf(quantityValue));
      quantity = data + formatted;
      this.customCommand('1', quantity);
      return new FiscalResponse(0);
   }

   /**
    * Sends '5' with empty data and parses the reply like the other payment methods;
    * checkAndResolve calls this when '<' fails on an open fiscal receipt.
    */
   public FiscalResponse totalInCash() throws IOException {
      String data = "";
      data = data + "";
      String answer = this.customCommand('5', data);
      String[] parts = this.split(answer, new String[]{","});
      FiscalResponse response = new FiscalResponse(2);
      response.put("paidCode", parts[0].substring(0, 1));
      response.put("amountOut", parts[0].substring(1));
      return response;
   }


}
