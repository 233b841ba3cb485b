/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not on any registry): one
 * connection to a printer.
 */
package com.rt.printerlibrary.connect;

import java.io.IOException;

public interface PrinterInterface {
    void setConfigObject(Object configObject);

    void connect(Object configObject) throws Exception;

    void writeMsg(byte[] data) throws IOException;

    void disConnect();
}
