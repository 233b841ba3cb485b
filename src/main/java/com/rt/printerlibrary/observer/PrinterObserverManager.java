/*
 * Keeps one process-wide list of PrinterObserver objects that callers add to, remove from, clear
 * or read.
 */
package com.rt.printerlibrary.observer;

import java.util.ArrayList;

public class PrinterObserverManager {
    public static final PrinterObserverManager ourInstance = new PrinterObserverManager();

    public static PrinterObserverManager getInstance() {
        return ourInstance;
    }

    public ArrayList<PrinterObserver> observers = new ArrayList<>();

    public void add(PrinterObserver observer) {
        observers.add(observer);
    }

    public void clear() {
        observers.clear();
    }

    /**
     * Returns the live list itself, so edits through it change the shared state.
     */
    public ArrayList<PrinterObserver> getObservers() {
        return observers;
    }

    public void remove(PrinterObserver observer) {
        observers.remove(observer);
    }
}
