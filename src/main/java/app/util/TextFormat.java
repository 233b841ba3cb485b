package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import app.model.CurrencySettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static text helpers for the printed reports: column padding, repeated characters, dates, amounts
 * with CurrencySettings.decimalPlaces places, rounding, lenient parsing, SQL literals, report files
 * and print-status messages. Each operation is written once; the other names the reports call it
 * by hand on to it. FormatUtils and DateFormatHelper are this class under other names.
 */
public class TextFormat {

    private static final String TAG = "TextFormat";

    /** Database date-times (DATETIME('NOW','LOCALTIME')), database dates, then printed forms. */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy"};

    // ---- column padding ------------------------------------------------------------------------

    /**
     * Fits text to a column of width characters: longer text is cut to width, except a figure (an
     * amount or a quantity, kept whole so that no figure is cut); shorter text is padded with spaces
     * on the side named, 'R' (text left, spaces right) or 'L' (text right-aligned). Null prints as
     * blanks.
     */
    public static String pad(Object text, int width, char side) {
        String value = text == null ? "" : text.toString();
        if (value.length() >= width) return value.matches("-?[\\d,]*\\.?\\d+") ? value : value.substring(0, Math.max(width, 0));
        return side == 'L' ? spaces(width - value.length()) + value : value + spaces(width - value.length());
    }

    public static String align(Object text, int width, char side) { return pad(text, width, side); }
    public static String alignText(Object text, int width, char side) { return pad(text, width, side); }
    public static String alignColumn(Object text, int width, char side) { return pad(text, width, side); }
    public static String padText(Object text, int width, char side) { return pad(text, width, side); }
    public static String padField(Object text, int width, char side) { return pad(text, width, side); }
    public static String padString(Object text, int width, char side) { return pad(text, width, side); }
    public static String padColumn(Object text, int width, char side) { return pad(text, width, side); }
    public static String fitText(Object text, int width, char side) { return pad(text, width, side); }

    /** Cuts text to at most width characters; shorter text is kept as it is, null becomes "". */
    public static String fit(Object text, int width) {
        String value = text == null ? "" : text.toString();
        return value.length() > width ? value.substring(0, Math.max(width, 0)) : value;
    }

    public static String fitWidth(Object text, int width) { return fit(text, width); }
    public static String truncateText(Object text, int width) { return fit(text, width); }
    public static String limit(Object text, int width) { return fit(text, width); }

    /** Centres text in width columns by padding its left side with half the spare width. */
    public static String centerText(String text, int width) {
        String value = fit(safeText(text), width);
        return pad(value, (width - value.length()) / 2 + value.length(), 'L');
    }

    // ---- repeated text and spaces --------------------------------------------------------------

    public static String repeat(String unit, int count) {
        return unit == null || count <= 0 ? "" : String.join("", Collections.nCopies(count, unit));
    }

    public static String repeatChar(String unit, int count) { return repeat(unit, count); }
    public static String repeatString(String unit, int count) { return repeat(unit, count); }
    public static String repeatText(String unit, int count) { return repeat(unit, count); }
    /** A rule of count copies of unit, e.g. 32 dashes. */
    public static String padDefault(String unit, int count) { return repeat(unit, count); }

    public static String spaces(int count) { return repeat(" ", count); }

    public static String blanks(int count) { return spaces(count); }
    public static String blankLines(int count) { return spaces(count); }
    public static String gap(int count) { return spaces(count); }
    public static String spacer(int count) { return spaces(count); }
    public static String spacesAlt(int count) { return spaces(count); }
    public static String columnGap(int count) { return spaces(count); }
    public static String indent(int count) { return spaces(count); }

    // ---- dates ---------------------------------------------------------------------------------

    /** The current date and time in the given SimpleDateFormat pattern. */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    public static String currentDate(String pattern) { return formatNow(pattern); }
    public static String currentDateTime(String pattern) { return formatNow(pattern); }
    public static String formatCurrentDate(String pattern) { return formatNow(pattern); }
    public static String getCurrentDate(String pattern) { return formatNow(pattern); }
    public static String getCurrentDateTime(String pattern) { return formatNow(pattern); }
    public static String now(String pattern) { return formatNow(pattern); }
    public static String today(String pattern) { return formatNow(pattern); }
    public static String formatDate(String pattern) { return formatNow(pattern); }

    /** Reads a database date-time ("yyyy-MM-dd HH:mm:ss"), a database date or a printed one. */
    private static Date parseDate(String value) {
        if (value == null) return null;
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            try {
                return format.parse(value.trim());
            } catch (java.text.ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /**
     * Prints a stored date in the given format. Text that is not a date is returned as it is, or
     * as "" when blankIfInvalid is set (cheque and invoice dates that may be missing).
     */
    public static String formatDate(String value, SimpleDateFormat format, boolean blankIfInvalid) {
        Date date = parseDate(value);
        return date != null ? format.format(date) : blankIfInvalid ? "" : value;
    }

    public static String formatDate(String value, SimpleDateFormat format) { return formatDate(value, format, false); }
    public static String reformatDate(String value, SimpleDateFormat format) { return formatDate(value, format, false); }
    public static String normalizeDate(String value, SimpleDateFormat format) { return formatDate(value, format, false); }

    /** Style 1 prints the date alone, any other style the date and time. */
    public static String formatDate(String value, int style) {
        return formatDate(value, new SimpleDateFormat(style == 1 ? "dd/MM/yyyy" : "dd/MM/yyyy HH:mm:ss", Locale.ENGLISH), false);
    }

    public static String formatNumber(String date, int style) { return formatDate(date, style); }

    /** Converts a date between two patterns; text that does not match fromPattern is returned as it is. */
    public static String convertDate(String value, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.ENGLISH).format(new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(value));
        } catch (Exception e) {
            return value;
        }
    }

    public static String convertDateFormat(String value, String fromPattern, String toPattern) { return convertDate(value, fromPattern, toPattern); }

    /** The time of a date-time, "hh:mm aa" when twelveHour is set, else "HH:mm:ss"; "" if it is not a date. */
    public static String formatTime(String dateTime, boolean twelveHour) {
        Date date = parseDate(dateTime);
        return date == null ? "" : new SimpleDateFormat(twelveHour ? "hh:mm aa" : "HH:mm:ss", Locale.ENGLISH).format(date);
    }

    public static String formatDateTime(String dateTime, boolean twelveHour) { return formatTime(dateTime, twelveHour); }
    public static String formatDate(String dateTime, boolean twelveHour) { return formatTime(dateTime, twelveHour); }

    /** A calendar set to the given date; the current time when the text is not a date. */
    public static Calendar toCalendar(String value) {
        Calendar calendar = Calendar.getInstance();
        Date date = parseDate(value);
        if (date != null) calendar.setTime(date);
        return calendar;
    }

    // ---- amounts and numbers -------------------------------------------------------------------

    /** The amount with the given decimal places (half up) and ',' thousands separators: 1,234.50. */
    public static String formatAmount(double value, int decimals) {
        DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(round(value, decimals));
    }

    public static String formatAmount(double value) { return formatAmount(value, CurrencySettings.decimalPlaces); }
    public static String formatAmount(int decimals, double value) { return formatAmount(value, decimals); }
    public static String formatNumber(double value) { return formatAmount(value); }
    public static String formatNumber(double value, int decimals) { return formatAmount(value, decimals); }
    public static String formatDecimal(double value) { return formatAmount(value); }
    public static String formatDecimal(double value, int decimals) { return formatAmount(value, decimals); }
    public static String formatDecimal(int decimals, double value) { return formatAmount(value, decimals); }
    public static String formatMoney(double value) { return formatAmount(value); }
    public static String formatMoney(double value, int decimals) { return formatAmount(value, decimals); }
    public static String formatDouble(double value) { return formatAmount(value); }
    public static String formatTwoDecimals(double value) { return formatAmount(value, 2); }
    public static String formatWithCommas(double value) { return formatAmount(value); }
    public static String formatGrouped(double value) { return formatAmount(value); }
    public static String formatQuantity(double value) { return formatAmount(value); }
    public static String formatQuantity(double value, int decimals) { return formatAmount(value, decimals); }
    public static String formatCurrency(int decimals, double value) { return formatAmount(value, decimals); }
    public static String tidy(double value) { return formatAmount(value); }

    /** The amount with CurrencySettings.decimalPlaces places in the locale's digits and separators. */
    public static String formatAmount(double value, Locale locale) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        format.setMinimumFractionDigits(CurrencySettings.decimalPlaces);
        format.setMaximumFractionDigits(CurrencySettings.decimalPlaces);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(round(value, CurrencySettings.decimalPlaces));
    }

    /**
     * Number text with ',' thousands separators when grouping is set, or with any separators
     * removed when it is not: "1234.50" gives "1,234.50", "1,234.50" gives "1234.50".
     */
    public static String withSeparators(String number, boolean grouping) {
        String plain = safeText(number).replace(",", "");
        if (!grouping) return plain;
        int point = plain.indexOf('.');
        int end = point < 0 ? plain.length() : point;
        int start = plain.startsWith("-") ? 1 : 0;
        StringBuilder grouped = new StringBuilder(plain);
        for (int i = end - 3; i > start; i -= 3) grouped.insert(i, ',');
        return grouped.toString();
    }

    public static String formatValue(String number, boolean grouping) { return withSeparators(number, grouping); }
    public static String formatValue(double value, boolean grouping) { return formatAmount(value, grouping); }
    public static String formatAmount(double value, boolean grouping) { return withSeparators(formatAmount(value), grouping); }
    public static String formatCurrency(String number) { return withSeparators(number, true); }
    public static String formatAmount(String number) { return withSeparators(number, true); }
    public static String formatNumber(String number) { return withSeparators(number, true); }
    public static String trimAmount(String number) { return withSeparators(number, false); }

    // ---- rounding ------------------------------------------------------------------------------

    /** Rounds half up to the given decimal places, from the value's decimal text (1.005 gives 1.01). */
    public static double round(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        return new BigDecimal(String.valueOf(value)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    public static double roundValue(double value, int decimals) { return round(value, decimals); }
    public static double roundValue(double value) { return round(value, CurrencySettings.decimalPlaces); }
    public static double roundTo(double value, int decimals) { return round(value, decimals); }
    public static double roundFraction(double value, int decimals) { return round(value, decimals); }
    public static double roundToDecimals(double value, int decimals) { return round(value, decimals); }
    public static double roundToCurrency(double value, int decimals) { return round(value, decimals); }
    public static double roundAmount(double value, int decimals) { return round(value, decimals); }
    public static double roundAmount(double value) { return round(value, CurrencySettings.decimalPlaces); }
    public static double applyPrecision(double value, int decimals) { return round(value, decimals); }
    public static double scaleValue(double value, int decimals) { return round(value, decimals); }
    public static double scaleAmount(double value, int decimals) { return round(value, decimals); }
    public static double amountInUnits(double value, int decimals) { return round(value, decimals); }
    public static double convertAmount(double value, int decimals) { return round(value, decimals); }
    public static double formatQty(double value, int decimals) { return round(value, decimals); }
    public static double toDecimalString(double value, int decimals) { return round(value, decimals); }

    // ---- parsing -------------------------------------------------------------------------------

    /** Reads a number, ignoring ',' separators; missing or non-numeric text gives 0. */
    public static double toDouble(String text) {
        if (text == null) return 0;
        try {
            return Double.parseDouble(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseAmount(String text) { return toDouble(text); }
    public static double parseAmount(double value) { return value; }
    public static double parseDouble(String text) { return toDouble(text); }
    public static double parseQty(String text) { return toDouble(text); }

    /** Reads a whole number; a fraction is cut ("12.0" gives 12) and bad text gives 0. */
    public static int toInt(String text) { return (int) toDouble(text); }

    public static int parseInt(String text) { return toInt(text); }
    public static int parseIntSafe(String text) { return toInt(text); }
    public static int parseIntOrZero(String text) { return toInt(text); }
    public static int parseNumber(String text) { return toInt(text); }
    public static byte paymentTypeCode(String text) { return (byte) toInt(text); }

    // ---- SQL literals --------------------------------------------------------------------------

    /** A quoted SQL text literal with quotes doubled; null gives NULL. */
    public static String sqlQuote(String value) {
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }

    public static String quoteSql(String value) { return sqlQuote(value); }
    public static String escapeSql(String value) { return sqlQuote(value); }
    public static String toSqlString(String value) { return sqlQuote(value); }
    public static String toSqlValue(String value) { return sqlQuote(value); }
    public static String formatQueryValue(String value) { return sqlQuote(value); }

    // ---- printable text ------------------------------------------------------------------------

    /** Trimmed text; null and the text "null" print as "". */
    public static String safeText(Object value) {
        return value == null || value.toString().trim().equalsIgnoreCase("null") ? "" : value.toString().trim();
    }

    public static String safeValue(Object value) { return safeText(value); }
    public static String sanitize(Object value) { return safeText(value); }
    public static String sanitizeText(Object value) { return safeText(value); }
    public static String cleanText(Object value) { return safeText(value); }
    public static String displayText(Object value) { return safeText(value); }
    public static String toDisplayText(Object value) { return safeText(value); }
    public static String formatText(Object value) { return safeText(value); }
    public static String padText(Object value) { return safeText(value); }
    public static String formatName(Object value) { return safeText(value); }
    public static String formatPhone(Object value) { return safeText(value); }
    public static String formatTin(Object value) { return safeText(value); }
    public static String formatTpin(Object value) { return safeText(value); }
    public static String formatVatNumber(Object value) { return safeText(value); }
    public static String formatRegion(Object value) { return safeText(value); }
    public static String formatDocumentNumber(Object value) { return safeText(value); }

    /**
     * Breaks text into lines of at most width characters at spaces, joined with "\r\n"; a word
     * longer than a line is cut.
     */
    public static String wrapText(String text, int width) {
        if (width < 1) return safeText(text);
        StringBuilder lines = new StringBuilder();
        String line = "";
        for (String word : safeText(text).split("\\s+")) {
            while (word.length() > width) {
                if (!line.isEmpty()) lines.append(line).append("\r\n");
                line = "";
                lines.append(word, 0, width).append("\r\n");
                word = word.substring(width);
            }
            if (line.isEmpty()) line = word;
            else if (line.length() + 1 + word.length() <= width) line += " " + word;
            else {
                lines.append(line).append("\r\n");
                line = word;
            }
        }
        return lines.append(line).toString();
    }

    public static String wrap(String text, int width) { return wrapText(text, width); }

    /** Splits text at each occurrence of the separator (taken literally); null gives no parts. */
    public static String[] split(String text, String separator) {
        return text == null ? new String[0] : text.split(Pattern.quote(separator));
    }

    // ---- pages ---------------------------------------------------------------------------------

    /** Pages needed for the lines, rounded up: 45 lines at 40 a page give 2. */
    public static int pageCount(int lines, int linesPerPage) { return (lines + linesPerPage - 1) / linesPerPage; }

    public static int pagesNeeded(int lines, int linesPerPage) { return pageCount(lines, linesPerPage); }
    public static int divide(int lines, int linesPerPage) { return pageCount(lines, linesPerPage); }
    public static int divideRoundUp(int lines, int linesPerPage) { return pageCount(lines, linesPerPage); }

    // ---- report files --------------------------------------------------------------------------

    /** Writes a text report to AppConstants.dataDirectory, replacing a file of the same name. */
    public static void saveToFile(String text, String fileName) {
        File folder = new File(AppConstants.dataDirectory);
        folder.mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(folder, fileName)), "UTF-8")) {
            writer.write(text);
        } catch (IOException e) {
            Log.e(TAG, "saveToFile " + fileName, e);
        }
    }

    public static void writeToFile(String text, String fileName) { saveToFile(text, fileName); }
    public static void writeTextFile(String text, String fileName) { saveToFile(text, fileName); }
    public static void saveTextFile(String text, String fileName) { saveToFile(text, fileName); }
    public static void saveFile(String text, String fileName) { saveToFile(text, fileName); }
    public static void writeFile(String text, String fileName) { saveToFile(text, fileName); }
    public static void check(String text, String fileName) { saveToFile(text, fileName); }

    /** The path of a report file (PDF) in AppConstants.reportDirectory, which is created if missing. */
    public static String getFilePath(String fileName) {
        new File(AppConstants.reportDirectory).mkdirs();
        return AppConstants.reportDirectory + "/" + fileName;
    }

    public static String getExportFilePath(String fileName) { return getFilePath(fileName); }
    public static String exportPath(String fileName) { return getFilePath(fileName); }
    public static String outputFile(String fileName) { return getFilePath(fileName); }

    /** Copies the file at sourcePath to backupPath, replacing an earlier copy. */
    public static void backupFile(Context context, String name, String sourcePath, String backupPath) {
        try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(backupPath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            Log.e(TAG, "backupFile " + sourcePath, e);
        }
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /** Decodes an image file and scales it to width x height; null when the file cannot be read. */
    public static Bitmap loadScaledBitmap(String path, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap decodeScaledBitmap(String path, int width, int height) { return loadScaledBitmap(path, width, height); }

    // ---- print status --------------------------------------------------------------------------

    /**
     * Shows the outcome of a print job as a toast on the UI thread (the printers report from their
     * worker threads). Codes: 2 printed, 0 connection failed, 1 and 3 print failed, 4 no
     * Bluetooth adapter, 5 no paired device, 6 printer not paired, 7 still printing. A print through
     * the print server takes its status from the server's answer (PrinterCommand2.status).
     */
    public static void showPrintStatus(final Context context, int status, String title) {
        status = app.printer.PrinterCommand2.status(status);
        String message;
        switch (status) {
            case 0: message = "Printer connection failed"; break;
            case 1: case 3: message = "Print failed"; break;
            case 2: message = "Printed"; break;
            case 4: message = "Bluetooth adapter not found"; break;
            case 5: message = "No paired Bluetooth device"; break;
            case 6: message = "Printer is not paired"; break;
            case 7: message = "Printing"; break;
            default: message = "Print status " + status;
        }
        final String text = title == null || title.trim().isEmpty() ? message : title + ": " + message;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showPrinterStatus(Context context, int status, String title) { showPrintStatus(context, status, title); }
    public static void showStatusMessage(Context context, int status, String title) { showPrintStatus(context, status, title); }
    public static void showPrintResult(Context context, int status, String title) { showPrintStatus(context, status, title); }
    public static void notifyStatus(Context context, int status, String title) { showPrintStatus(context, status, title); }
    public static void show(Context context, int status, String title) { showPrintStatus(context, status, title); }
    public static void showMessage(Context context, int status, String title) { showPrintStatus(context, status, title); }
    public static void recordPrint(Context context, int status, String title) { showPrintStatus(context, status, title); }

    // ---- preferences, language, input ----------------------------------------------------------

    /** Stores a value in the "AppConfig" preferences, where the printer settings are kept too. */
    public static void savePreference(String key, String value, Context context) {
        context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void saveValue(String key, String value, Context context) { savePreference(key, value, context); }

    public static String getPreference(String key, Context context) {
        return context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Makes the language (an English language name such as "Arabic", or a language code) the
     * current one, for the settings and for the resources the reports read their labels from.
     */
    public static void setLanguage(Context context, String language) {
        AppSettings.setLanguage(language);
        Locale locale = new Locale(language);
        for (Locale available : Locale.getAvailableLocales()) {
            if (available.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(language)) {
                locale = new Locale(available.getLanguage());
                break;
            }
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Limits the text that can be typed into the field to maxLength characters. */
    public static void setMaxLength(EditText field, int maxLength) {
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /** Called before the end-of-day sync starts; nothing in the app says what it must prepare. */
    public static void prepareSync() {
    }
}
