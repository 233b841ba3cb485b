/*
 * Declares an empty public class with no fields or methods.
 */
package app.print.report;

public class ReportPlaceholder {
}
