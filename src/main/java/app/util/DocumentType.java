package app.util;

public class DocumentType {
    /**
     * Compared against CommentDialog.mode. It is non-final, so it can be reassigned.
     */
    public static int VARIANCE_MODE = 1;
}
