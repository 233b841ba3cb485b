/*
 * Holds only a public CRLF line-separator field.
 */
package app.print.report;

public class ReportLines {
    public String newLine = "\r\n";
}
