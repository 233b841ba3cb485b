package app.sales.ui;

/** The returns tab of the print-transaction screen (see PrintListFragment). */
public class ReturnsFragment extends PrintListFragment {
}
