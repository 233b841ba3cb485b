/*
 * Two-value status: a document is either issued or returned.
 */
package app.util;

public enum DocumentStatus {
    Issued,
    Returned
}
