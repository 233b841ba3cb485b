package app.receipt;

/**
 * Base of the positioned text reports. A cell is placed at a horizontal position x (0 to about 830,
 * {@link #DOTS_PER_CHAR} per character, so x 730 is column 104 of a 118-character line) and justified
 * left (-1), centred (0) or right (1) on it; the last cell of a row passes endOfRow and ends the line with
 * CRLF. A row advance adds a blank line in front of the next cell. The subclasses call the same three
 * members under several names.
 */
public class ReportBase {

    public static final int DOTS_PER_CHAR = 7;

    private int column;
    private int pendingLines;

    public ReportBase() {
    }

    /** The cell: text at x, justified, padded from the current column; endOfRow closes the line. */
    protected String formatText(String text, int x, int justify, boolean padded, boolean endOfRow) {
        String value = text == null ? "" : text;
        int start = x / DOTS_PER_CHAR;
        if (justify == 1) {
            start -= value.length();
        } else if (justify == 0) {
            start -= value.length() / 2;
        }
        return place(value, start, endOfRow);
    }

    /** The cell in a field of width characters from x, the text justified inside it. */
    protected String formatText(String text, int x, int justify, boolean padded, boolean endOfRow, int width) {
        String value = text == null ? "" : text;
        int space = Math.max(0, width - value.length());
        int left = justify == 1 ? space : justify == 0 ? space / 2 : 0;
        StringBuilder cell = new StringBuilder();
        for (int i = 0; i < left; i++) {
            cell.append(' ');
        }
        cell.append(value);
        while (cell.length() < Math.max(width, value.length())) {
            cell.append(' ');
        }
        return place(justify == -1 ? cell.toString().replaceAll(" +$", "") : cell.toString(), x / DOTS_PER_CHAR, endOfRow);
    }

    /** The row advance: one blank line before the next cell. */
    protected void newLine() {
        pendingLines++;
    }

    private String place(String value, int start, boolean endOfRow) {
        StringBuilder sb = new StringBuilder();
        for (; pendingLines > 0; pendingLines--) {
            if (column > 0) {
                sb.append("\r\n");
                column = 0;
            }
            sb.append("\r\n");
        }
        if (column > 0 && start <= column) {
            start = column + 1;
        }
        for (; column < start; column++) {
            sb.append(' ');
        }
        sb.append(value);
        column += value.length();
        if (endOfRow) {
            sb.append("\r\n");
            column = 0;
        }
        return sb.toString();
    }

    // The same cell, width variant and row advance under the names the subclasses call.
    protected String formatColumn(String t, int x, int j, boolean p, boolean e) { return formatText(t, x, j, p, e); }
    protected String formatLine(String t, int x, int j, boolean p, boolean e) { return formatText(t, x, j, p, e); }
    protected String formatCell(String t, int x, int j, boolean p, boolean e) { return formatText(t, x, j, p, e); }
    protected String formatField(String t, int x, int j, boolean p, boolean e) { return formatText(t, x, j, p, e); }
    protected String printText(String t, int x, int j, boolean p, boolean e) { return formatText(t, x, j, p, e); }
    protected String textAt(Object t, int x, int j, boolean p, boolean e) { return formatText(String.valueOf(t), x, j, p, e); }
    protected String formatLine(String t, int x, int j, boolean p, boolean e, int w) { return formatText(t, x, j, p, e, w); }
    protected String formatCell(String t, int x, int j, boolean p, boolean e, int w) { return formatText(t, x, j, p, e, w); }
    protected String formatColumnPadded(String t, int x, int j, boolean p, boolean e, int w) { return formatText(t, x, j, p, e, w); }
    protected String formatFieldWithSize(String t, int x, int j, boolean p, boolean e, int w) { return formatText(t, x, j, p, e, w); }
    protected String formatTextSized(String t, int x, int j, boolean p, boolean e, int w) { return formatText(t, x, j, p, e, w); }
    protected String formatPaddedText(String t, int x, int j, boolean p, boolean e, int w) { return formatText(t, x, j, p, e, w); }
    protected String printTextPadded(Object t, int x, int j, boolean p, boolean e, int w) { return formatText(String.valueOf(t), x, j, p, e, w); }
    protected String sizedTextAt(String t, int x, int j, boolean p, boolean e, int w) { return formatText(t, x, j, p, e, w); }
    protected void nextLine() { newLine(); }
    protected void feedLine() { newLine(); }
    protected void lineFeed() { newLine(); }
    protected void addBlankLine() { newLine(); }
    protected void skipLine() { newLine(); }
}
