/*
 * Joins strings through StringBuilder, StringBuffer or plain concatenation, sends built command
 * text to fiscal printers, fills PDF dictionaries and hash tables, toggles Android dialog and menu
 * controls, and logs exceptions under a caller's class name. Many helpers append to a builder the
 * caller passes in and return its whole content, so that builder keeps every appended piece
 * between calls. The later methods under other names forward to the earlier helpers with their
 * arguments in the same order. Null handling differs by route: a StringBuilder constructor throws
 * on a null string, while append and + render it as "null".
 */
package app.common.io;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Button;
import android.widget.Spinner;

import app.command.CommandCode;
import app.util.TextFormat;
import app.util.Logger;

import com.amazonaws.org.apache.http.impl.auth.NTLMEngineImpl;
import com.fenvilia.services.posprinter.POSPrinterProperties;
import com.mirivo.fiscalprinter.FiscalResponse;
import com.mirivo.fiscalprinter.bgr.BGRDP55KL;
import com.mirivo.fiscalprinter.bgr.FMP10BG;
import com.mirivo.fiscalprinter.tza.FMP10TZA;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;
import com.vxceed.xnappsales.adapter.MerchandiseBase;
import com.vxceed.xnappsales.adapter.TransactionBase;
import com.vxceed.xnappsales.adapter.TransactionBaseV2;
import com.vxceed.xnappsales.forms.CustomerSelectionBase;
import com.vxceed.xnappsales.structures.FilterResponse;

import lib.text.StringTransformer;
import lib.text.pairs.LabelledList;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import mf.org.apache.xerces.util.XMLErrorCode;

/**
 * Shared string utility methods.
 */
public class PrinterStringUtils {

    /**
     * Multiplies before dividing, so (100, 3, 4, 10) gives 300 / 4 + 10 = 85.0. A zero ratioInner
     * yields Infinity or NaN in double arithmetic rather than an exception.
     */
    public static double computeLinear(double baseWidth, double ratioOuter, double ratioInner, double minWidth) {
        return baseWidth * ratioOuter / ratioInner + minWidth;
    }

    /**
     * The three ints are summed first, with ordinary int wrap-around on overflow, and
     * NTLMEngineImpl.rotintlft rotates that sum left by target bits.
     */
    public static int rotateLeft(int value, int shift, int extra, int target) {
        return NTLMEngineImpl.rotintlft(value + shift + extra, target);
    }

    /**
     * The returned response carries the given code plus the one key/value pair put here.
     */
    public static FiscalResponse createResponse(int code, String key, String value) {
        FiscalResponse response = new FiscalResponse(code);
        response.put(key, value);
        return response;
    }

    /**
     * The command is appended to the caller's builder, so sb keeps it afterwards. The printer
     * receives everything sb holds, not just command. The printer's reply is not read, and the
     * result carries only responseCode.
     */
    public static FiscalResponse sendBgrCommand(StringBuilder sb, String command, BGRDP55KL printer, int commandCode, int responseCode) throws IOException {
        sb.append(command);
        printer.customCommand(commandCode, sb.toString());
        return new FiscalResponse(responseCode);
    }

    /**
     * Follows the same steps as sendBgrCommand for an FMP10BG printer: sb keeps the appended
     * command, and only responseCode reaches the returned response.
     */
    public static FiscalResponse sendFmpCommand(StringBuilder sb, String command, FMP10BG printer, int commandCode, int responseCode) throws IOException {
        sb.append(command);
        printer.customCommand(commandCode, sb.toString());
        return new FiscalResponse(responseCode);
    }

    /**
     * Reads a strong binder from source and turns it into the interface, then recycles source, so
     * the caller must not read from or recycle that parcel again.
     */
    public static IObjectWrapper readObjectWrapper(Parcel source) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(source.readStrongBinder());
        source.recycle();
        return wrapper;
    }

    /**
     * fromEnd counts from one. With five elements, fromEnd 1 returns index 4 and fromEnd 2 returns
     * index 3. A fromEnd of 0, or one above the size, throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(ArrayList list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }

    /**
     * capacity only sizes the initial buffer, which grows as needed: (4, "slot=", 12) still
     * returns "slot=12".
     */
    public static String buildStringWithInt(int capacity, String prefix, int value) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(prefix);
        sb.append(value);
        return sb.toString();
    }

    public static String buildStringThree(int capacity, String a, String b, String c) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String charsPerLine(POSPrinterProperties props, int divisor) {
        return String.valueOf(props.getRecLineWidth() / divisor);
    }

    /**
     * Returns all of sb's content with the fully qualified class name at its end, not the name
     * alone.
     */
    public static String appendClassName(Class cls, StringBuilder sb) {
        sb.append(cls.getName());
        return sb.toString();
    }

    public static String appendClassNameWithSuffix(Class cls, StringBuilder sb, String suffix) {
        sb.append(cls.getName());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * A null message is appended as the text "null".
     */
    public static String appendExceptionMessage(Exception e, StringBuilder sb) {
        sb.append(e.getMessage());
        return sb.toString();
    }

    public static String concatWithInt(String base, int value) {
        StringBuilder sb = new StringBuilder(base);
        sb.append(value);
        return sb.toString();
    }

    /**
     * The slice runs from beginIndex up to trimEnd characters before the end, so ("abcdef", 2, 1)
     * gives "bcd". A beginIndex past length minus trimEnd throws StringIndexOutOfBoundsException.
     */
    public static String substringTrimEnd(String source, int trimEnd, int beginIndex) {
        return source.substring(beginIndex, source.length() - trimEnd);
    }

    /**
     * start is inclusive and end exclusive, so ("printer", 2, 5) appends "int". The returned
     * string is all of sb, including anything appended before this call.
     */
    public static String appendSubstring(String source, int start, int end, StringBuilder sb) {
        sb.append(source.substring(start, end));
        return sb.toString();
    }

    /**
     * String concatenation turns a null prefix or suffix into "null"; ("Item ", 3, "x") gives
     * "Item 3x".
     */
    public static String concatIntAndString(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * The fragment is rendered through its toString, or as "null" when it is null.
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    /**
     * The StringBuilder constructor throws NullPointerException when a is null, unlike
     * concatPlain, where + renders null as "null". A null b is appended as "null".
     */
    public static String concatPair(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    public static String concatTriple(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    /**
     * The formatter receives the already joined string, so it can act across the boundaries
     * between a, b and c.
     */
    public static String transformConcat(String a, String b, String c, StringTransformer formatter) {
        return formatter.transform(new StringBuilder(a).append(b).append(c).toString());
    }

    public static String concatFour(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String appendIntAndString(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * code is appended through its toString.
     */
    public static String appendCommandCodeAndString(StringBuilder sb, CommandCode code, String suffix) {
        sb.append(code);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Unlike sendBgrCommand, this returns the printer's reply string. sb still keeps the appended
     * command.
     */
    public static String sendBgrCommandString(StringBuilder sb, String command, BGRDP55KL printer,
            int commandCode) throws IOException {
        sb.append(command);
        return printer.customCommand(commandCode, sb.toString());
    }

    public static String sendFmpCommandString(StringBuilder sb, String command, FMP10BG printer,
            int commandCode) throws IOException {
        sb.append(command);
        return printer.customCommand(commandCode, sb.toString());
    }

    /**
     * Does the same append-then-send step for an FMP10TZA printer and returns its reply.
     */
    public static String sendTzaCommandString(StringBuilder sb, String command, FMP10TZA printer,
            int commandCode) throws IOException {
        sb.append(command);
        return printer.customCommand(commandCode, sb.toString());
    }

    // Names the fiscal printer drivers call for the helpers above.
    public static String appendAndSend(StringBuilder sb, String command, BGRDP55KL printer, int commandCode) throws IOException {
        return sendBgrCommandString(sb, command, printer, commandCode);
    }

    public static String appendAndSend(StringBuilder sb, String command, FMP10TZA printer, int commandCode) throws IOException {
        return sendTzaCommandString(sb, command, printer, commandCode);
    }

    /**
     * The overloads are chosen by printer type at compile time. Only this FMP10BG form takes
     * responseCode, and it returns a response that does not carry the printer's reply.
     */
    public static FiscalResponse appendAndSend(StringBuilder sb, String command, FMP10BG printer, int commandCode, int responseCode) throws IOException {
        return sendFmpCommand(sb, command, printer, commandCode, responseCode);
    }

    /**
     * This method and the next three are identical; each forwards to createResponse.
     */
    public static FiscalResponse createSingleValueResponse(int code, String key, String value) {
        return createResponse(code, key, value);
    }

    public static FiscalResponse singleValueResponse(int code, String key, String value) {
        return createResponse(code, key, value);
    }

    public static FiscalResponse toResponse(int code, String key, String value) {
        return createResponse(code, key, value);
    }

    public static FiscalResponse wrapResponse(int code, String key, String value) {
        return createResponse(code, key, value);
    }

    /**
     * Forwards to concatPair, so a null a throws NullPointerException.
     */
    public static String concat(String a, String b) {
        return concatPair(a, b);
    }

    public static String beginParams(String a, String b) {
        return concatPair(a, b);
    }

    public static String AppendSubstring(String source, int start, int end, StringBuilder sb) {
        return appendSubstring(source, start, end, sb);
    }

    public static String appendCut(String source, int start, int end, StringBuilder sb) {
        return appendSubstring(source, start, end, sb);
    }

    /**
     * Makes no check beyond substring's own bounds checks and behaves exactly like
     * appendSubstring, as do the two forwarders before it.
     */
    public static String getValidatedString(String source, int start, int end, StringBuilder sb) {
        return appendSubstring(source, start, end, sb);
    }

    public static String appendTwo(StringBuilder sb, String prefix, String suffix) {
        sb.append(prefix);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Returns the synchronized StringBuffer type; a null initial is appended as "null".
     */
    public static StringBuffer newStringBuffer(String initial) {
        StringBuffer sb = new StringBuffer();
        sb.append(initial);
        return sb;
    }

    public static StringBuilder appendEncodedPair(String first, int width1, char side1,
            StringBuilder sb, String second, int width2, char side2) {
        sb.append(TextFormat.pad(first, width1, side1));
        sb.append(TextFormat.pad(second, width2, side2));
        return new StringBuilder();
    }

    public static StringBuilder appendToBoth(StringBuilder buffer, String header,
            StringBuilder target) {
        buffer.append(header);
        target.append(buffer.toString());
        return new StringBuilder();
    }

    /**
     * The int is wrapped in a PdfNumber before it is stored in the dictionary under key.
     */
    public static void putNumber(int value, PdfDictionary dict, PdfName key) {
        dict.put(key, new PdfNumber(value));
    }

    /**
     * The key is boxed as an Integer, and an existing key's value is replaced. Hashtable throws
     * NullPointerException for a null value.
     */
    public static void putIntKey(int key, Hashtable table, String value) {
        table.put(new Integer(key), value);
    }

    /**
     * getButton returns null until the dialog has been created, so the dialog must already be
     * shown. The button state changes before dialogInterface is dismissed, and dialogInterface may
     * be a different dialog.
     */
    public static void setButtonEnabledAndDismiss(AlertDialog dialog, int whichButton, boolean enabled,
            DialogInterface dialogInterface) {
        dialog.getButton(whichButton).setEnabled(enabled);
        dialogInterface.dismiss();
    }

    /**
     * Tags the entry with the runtime class's simple name. A subclass therefore logs its own name,
     * and an anonymous class logs an empty string.
     */
    public static void logContextError(Context context, String message, Exception e) {
        Logger.logException(message, e, context.getClass().getSimpleName());
    }

    /**
     * Menu.findItem returns null for an id that is not in the toolbar's menu, which makes this
     * throw NullPointerException; setMenuItemVisible has the same rule.
     */
    public static void setMenuItemEnabled(Toolbar toolbar, int menuItemId, boolean enabled) {
        toolbar.getMenu().findItem(menuItemId).setEnabled(enabled);
    }

    /**
     * The item at position is shown through its toString, so a null item throws
     * NullPointerException.
     */
    public static void setButtonTextFromSpinner(Spinner spinner, int position, Button button) {
        button.setText(spinner.getItemAtPosition(position).toString());
    }

    /**
     * Applies the same tagging rule as logContextError, here and in the three loggers that follow.
     */
    public static void logMerchandiseError(MerchandiseBase base, String message, Exception e) {
        Logger.logException(message, e, base.getClass().getSimpleName());
    }

    public static void logTransactionError(TransactionBase base, String message, Exception e) {
        Logger.logException(message, e, base.getClass().getSimpleName());
    }

    public static void logTransactionV2Error(TransactionBaseV2 base, String message, Exception e) {
        Logger.logException(message, e, base.getClass().getSimpleName());
    }

    public static void logCustomerSelectionError(CustomerSelectionBase base, String message,
            Exception e) {
        Logger.logException(message, e, base.getClass().getSimpleName());
    }

    /**
     * value is padded to width on side first, then value2 goes through padDefault with count, so
     * value2 follows the padded field.
     */
    public static void appendEncodedSingle(String value, int width, char side, StringBuilder sb,
            String value2, int count) {
        sb.append(TextFormat.pad(value, width, side));
        sb.append(TextFormat.padDefault(value2, count));
    }

    /**
     * Joined through the StringBuilder constructor, so a null value throws while a null value2
     * prints as "null".
     */
    public static void printLine(String value, String value2, PrintStream stream) {
        stream.println(new StringBuilder(value).append(value2).toString());
    }

    /**
     * The key is a new XMLErrorCode built from code and message, so a later lookup finds this
     * entry only if XMLErrorCode equality matches on those fields.
     */
    public static void putXmlError(String code, String message, Hashtable table, String value) {
        table.put(new XMLErrorCode(code, message), value);
    }

    /**
     * The pair is added at the end of list.
     */
    public static void addEntry(String label, String value, List list) {
        list.add(new LabelledList.LabelValuePair(label, value));
    }

    /**
     * The map key stays the plain string; only the value becomes a PdfName.
     */
    public static void putPdfName(String value, HashMap map, String key) {
        map.put(key, new PdfName(value));
    }

    /**
     * Appends the four parts in order. The StringBuilder overload of appendAll further down takes
     * three.
     */
    public static void appendAll(StringBuffer buffer, String a, String b, String c, String d) {
        buffer.append(a);
        buffer.append(b);
        buffer.append(c);
        buffer.append(d);
    }

    /**
     * prefix lands after whatever sb already holds, and the page mode area receives sb's whole
     * content.
     */
    public static void setPageArea(StringBuilder sb, String prefix,
            POSPrinterProperties props) {
        sb.append(prefix);
        props.setPageModeArea(sb.toString());
    }

    /**
     * sb keeps suffix after the line is printed.
     */
    public static void printBuilder(StringBuilder sb, String suffix, PrintStream stream) {
        sb.append(suffix);
        stream.println(sb.toString());
    }

    /**
     * ArrayList.contains compares with equals, so the outcome rests on FilterResponse.equals
     * matching a new instance built from value and label.
     */
    public static boolean containsFilter(int value, String label, ArrayList list) {
        return list.contains(new FilterResponse(value, label));
    }

    public static String buildStringTwo(int capacity, String prefix, String suffix) {
        return new StringBuilder(capacity).append(prefix).append(suffix).toString();
    }

    /**
     * ("Slot ", 7) gives "Slot 7".
     */
    public static String concatPairIntSimple(String prefix, int value) {
        return prefix + value;
    }

    public static String concatPlain(String a, String b) {
        return a + b;
    }

    public static String concatPlainThree(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * check runs on the full content after the append; if it throws, sb already holds suffix.
     * Whatever check returns is not used.
     */
    public static String appendAndCheck(StringBuilder sb, String suffix, String label) {
        sb.append(suffix);
        String result = sb.toString();
        TextFormat.check(result, label);
        return result;
    }

    /**
     * Uses append rather than the constructor, so a null initial becomes "null" instead of
     * throwing.
     */
    public static StringBuilder newStringBuilder(String initial) {
        StringBuilder sb = new StringBuilder();
        sb.append(initial);
        return sb;
    }

    /**
     * ("n=", 5, ";") builds "n=5;".
     */
    public static StringBuilder newStringBuilderWithInt(String prefix, int value, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb;
    }

    public static void setMenuItemVisible(Toolbar toolbar, int menuItemId, boolean visible) {
        toolbar.getMenu().findItem(menuItemId).setVisible(visible);
    }

    /**
     * Class.getName gives the binary name, so a nested class appears with its package prefix as
     * Outer$Inner.
     */
    public static void appendClassNameAndSuffix(Class cls, StringBuilder sb, String suffix) {
        sb.append(cls.getName());
        sb.append(suffix);
    }

    public static void appendEncodedPairVoid(String first, int width1, char side1,
            StringBuilder sb, String second, int width2, char side2) {
        sb.append(TextFormat.pad(first, width1, side1));
        sb.append(TextFormat.pad(second, width2, side2));
    }

    /**
     * The third argument is the log tag, and the message is label followed by the fragment's
     * toString.
     */
    public static void logFragment(String label, Fragment fragment, String value) {
        Log.v(value, label + fragment);
    }

    public static void appendThreeVoid(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    /**
     * String.valueOf renders null as "null", so a null source counts as 4. ("abc", 2) gives 5, and
     * (null, 2) gives 6.
     */
    public static int lengthPlus(String source, int offset) {
        return String.valueOf(source).length() + offset;
    }

    /**
     * Built through the constructor, so a null a throws. newStringBuilderAppended instead appends
     * null as "null".
     */
    public static StringBuilder newStringBuilderPair(String a, String b) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        return sb;
    }

    public static StringBuilder newStringBuilderTriple(String a, String b, String c) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb;
    }

    public static StringBuilder newStringBuilderAppended(String a, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb;
    }

    // Names the report builders call for the helpers above.
    public static double applyPercentage(double baseWidth, double ratioOuter, double ratioInner, double minWidth) {
        // Forwards to computeLinear, so (200, 25, 100, 0) gives 200 * 25 / 100 = 50.0.
        return computeLinear(baseWidth, ratioOuter, ratioInner, minWidth);
    }

    public static StringBuilder startBuilder(String initial) {
        return newStringBuilder(initial);
    }

    public static StringBuilder joinBuilder(String a, String b) {
        return newStringBuilderAppended(a, b);
    }

    public static StringBuilder appendPadPair(String first, int width1, char side1,
            StringBuilder sb, String second, int width2, char side2) {
        return appendEncodedPair(first, width1, side1, sb, second, width2, side2);
    }

    /**
     * The builder's type selects this overload over the StringBuffer appendAll. It appends the
     * three parts in order and returns nothing.
     */
    public static void appendAll(StringBuilder sb, String a, String b, String c) {
        appendThreeVoid(sb, a, b, c);
    }

    /**
     * This method and appendAndBuild both return sb's whole content after prefix and suffix are
     * appended.
     */
    public static String concat(StringBuilder sb, String prefix, String suffix) {
        return appendTwo(sb, prefix, suffix);
    }

    public static String appendAndBuild(StringBuilder sb, String prefix, String suffix) {
        return appendTwo(sb, prefix, suffix);
    }

    /**
     * Appends value padded to width, then text repeated count times: "", 58, 'R', "-", 16 gives 58
     * spaces and 16 dashes.
     */
    public static void appendPadAndRepeat(String value, int width, char side, StringBuilder sb,
            String text, int count) {
        // The repeated text is appended right after the padded field.
        sb.append(TextFormat.pad(value, width, side));
        sb.append(TextFormat.repeat(text, count));
    }
}
