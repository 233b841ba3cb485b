package app.shared;

/**
 * Log message text: a prefix followed by the exception.
 */
public class MessageBuilder {

    public static StringBuilder prefix(String text) {
        return new StringBuilder(text);
    }

    public static String build(Exception ex, StringBuilder message) {
        return message.append(ex).toString();
    }
}
