package app.sales.ui;

/** The invoice tab of the print-transaction screen (see PrintListFragment). */
public class InvoiceFragment extends PrintListFragment {
}
