/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not on any registry): a listener
 * kept in the PrinterObserverManager.
 */
package com.rt.printerlibrary.observer;

public interface PrinterObserver {
}
