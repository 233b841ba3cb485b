package app.sales.ui;

/** The collections tab of the print-transaction screen (see PrintListFragment). */
public class CollectionsFragment extends PrintListFragment {
}
