package app.model;

/**
 * Fiscal printer setting read as a model number; 4 is the tax-inclusive switch, TaxInfo's tax mode.
 */
public class PrinterSettings {

    public static int getPrinterModel() {
        return TaxInfo.taxMode;
    }
}
