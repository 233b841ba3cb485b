/*
 * Declares four placement constants, Shelf, Back, Store and EndCap, ordinals zero to three.
 */
package app.util;

public enum ShelfPosition {
    Shelf,
    Back,
    Store,
    EndCap
}
