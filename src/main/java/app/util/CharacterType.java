/*
 * Two-value choice between alphabetic and numeric character kinds.
 */
package app.util;

public enum CharacterType {
    Alpha,
    Numeric
}
