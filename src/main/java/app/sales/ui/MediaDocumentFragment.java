package app.sales.ui;

/** Document tab of the media screen: the document files of the media folder. */
public class MediaDocumentFragment extends MediaVideoFragment {
    @Override
    public String[] extensions() {
        return new String[]{".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".txt"};
    }
}
