package app.sales.ui;

/** The order tab of the print-transaction screen (see PrintListFragment). */
public class OrderFragment extends PrintListFragment {
}
