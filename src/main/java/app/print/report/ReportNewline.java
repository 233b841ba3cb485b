/*
 * Holds a CRLF line separator in a public, changeable field.
 */
package app.print.report;

public class ReportNewline {

	public String lineSeparator = "\r\n";

}
