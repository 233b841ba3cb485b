package app.model.invoice;

/**
 * The invoice being taken: app.model.transaction.TaxConfig under this package's name.
 */
public class TaxConfig extends app.model.transaction.TaxConfig {
}
