/*
 * Holds the carriage-return plus line-feed separator as a public field.
 */
package app.print.report;

public class Separators {
	public String newline = "\r\n";
}
