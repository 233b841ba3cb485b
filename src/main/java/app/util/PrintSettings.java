package app.util;

/**
 * Print-server text settings.
 */
public class PrintSettings {

    /** Font of the local print server's text; 0 is its default font. */
    public static int fontStyle = 0;
}
