package app.model.tax;

/**
 * The invoice being taken: app.model.transaction.TaxConfig under this package's name.
 */
public class TaxConfig extends app.model.transaction.TaxConfig {
}
