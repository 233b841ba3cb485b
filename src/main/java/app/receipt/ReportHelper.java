/*
 * Declares an empty class in the receipt package, with no members.
 */
package app.receipt;

public class ReportHelper {
}
