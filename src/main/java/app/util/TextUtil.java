package app.util;

/**
 * Text helpers for chart labels.
 */
public class TextUtil {

    /** The label cut to at most width characters. */
    public static String formatLabel(int width, String label) {
        return TextFormat.fit(label, width);
    }
}
