package app.sales.core.data;

/**
 * The same van as app.model.VanInfo, under this package's name.
 */
public class VanInfo extends app.model.VanInfo {
}
