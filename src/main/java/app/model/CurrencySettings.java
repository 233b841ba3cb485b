package app.model;

import java.text.SimpleDateFormat;

/**
 * Currency display settings. The number of decimal places is AppSettings.decimalPlaces.
 * dateFormat is the pattern for document dates.
 */
public class CurrencySettings extends AppSettings {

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
