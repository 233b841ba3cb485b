/*
 * Stand-in for the printer vendor's JavaPOS SDK (com.fenvilia): one block of bytes queued for the
 * printer link. Id -1 marks commands that are not print output (card reader commands).
 */
package com.fenvilia.services;

public class PrintJob {
    public final int id;
    public final byte[] data;

    public PrintJob(int id, byte[] data) {
        this.id = id;
        this.data = data;
    }
}
