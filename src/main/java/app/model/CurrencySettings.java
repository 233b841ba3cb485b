package app.model;

import java.text.SimpleDateFormat;

/**
 * Currency display settings. The number of decimal places is AppSettings.decimalPlaces; the
 * other names below hold the same value. dateFormat is the pattern for document dates.
 */
public class CurrencySettings extends AppSettings {

    public static int decimals = decimalPlaces;
    public static int amountDecimals = decimalPlaces;
    public static int roundingDigits = decimalPlaces;
    public static int precision = decimalPlaces;
    public static int decimalFormat = decimalPlaces;
    public static int amountFormat = decimalPlaces;
    public static int amountPattern = decimalPlaces;
    public static int currency = decimalPlaces;
    public static int currencySymbol = decimalPlaces;
    public static int currencyFormat = decimalPlaces;
    public static int format = decimalPlaces;
    public static int pattern = decimalPlaces;
    public static int symbol = decimalPlaces;
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public static int getDecimalPlaces() {
        return decimalPlaces;
    }

    public static int getDecimals() {
        return decimalPlaces;
    }

    public static int getAmountFormat() {
        return decimalPlaces;
    }

    public static int getDisplayPattern() {
        return decimalPlaces;
    }

    public static int getCurrencyFormat() {
        return decimalPlaces;
    }

    public static SimpleDateFormat getDateFormat() {
        return dateFormat;
    }
}
