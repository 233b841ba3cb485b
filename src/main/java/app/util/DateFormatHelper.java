package app.util;

/**
 * TextFormat under another name (the current date-time for log lines, typed text).
 */
public class DateFormatHelper extends TextFormat {
}
