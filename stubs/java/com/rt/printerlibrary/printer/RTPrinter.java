/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not on any registry): a printer
 * reached through its PrinterInterface; asynchronous writes go out in order on one worker thread.
 */
package com.rt.printerlibrary.printer;

import com.rt.printerlibrary.connect.PrinterInterface;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RTPrinter {
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    private PrinterInterface printerInterface;

    public void setPrinterInterface(PrinterInterface printerInterface) {
        this.printerInterface = printerInterface;
    }

    public void connect(Object configObject) throws Exception {
        if (printerInterface == null) {
            throw new IllegalStateException("No printer interface set");
        }
        printerInterface.connect(configObject);
    }

    /** Closes the connection once the queued writes have gone out. */
    public void disConnect() {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                printerInterface.disConnect();
            }
        });
    }

    /** Queues the bytes; a failed write is reported on the console. */
    public void writeMsgAsync(final byte[] data) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    printerInterface.writeMsg(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
