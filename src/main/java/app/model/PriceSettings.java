package app.model;

/**
 * Price settings: the tax type is TaxInfo's tax mode (4: prices include tax).
 */
public class PriceSettings {

    public static int getTaxType() {
        return TaxInfo.taxMode;
    }
}
