package lib.text;

/**
 * Turns one text into another (a formatting step handed to a builder).
 */
public interface StringTransformer {
    String transform(String text);
}
