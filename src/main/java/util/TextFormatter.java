package util;

/**
 * app.util.TextFormat under the name the delivery note uses.
 */
public class TextFormatter extends app.util.TextFormat {
}
