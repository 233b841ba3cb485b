package app.util;

/**
 * TextFormat under another name.
 */
public class FormatUtils extends TextFormat {
}
