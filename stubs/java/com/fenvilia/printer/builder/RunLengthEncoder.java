/*
 * Stand-in for the printer vendor's JavaPOS SDK (com.fenvilia): the vendor's compressed image format
 * is not known, so the "compressed" image is sent as a plain GS v 0 raster image, which every ESC/POS
 * printer prints the same.
 */
package com.fenvilia.printer.builder;

import com.fenvilia.printer.PrinterCommand;

import java.nio.ByteBuffer;

public final class RunLengthEncoder {
    /** Room for the largest image a page can hold (832 dots wide, several thousand rows). */
    public static final int BUFFER_CAPACITY = 2 * 1024 * 1024;

    /**
     * Writes GS v 0 with the size, then the rows: {@code rows} holds heightDots rows of
     * ceil(widthDots / 8) bytes, most significant bit first.
     */
    public static void encode(byte[] rows, int widthDots, int heightDots, ByteBuffer out) {
        int widthBytes = (widthDots + 7) / 8;
        out.put(PrinterCommand.PRINT_RASTER_BIT_IMAGE_NORMAL);
        out.put((byte) (widthBytes % 256));
        out.put((byte) (widthBytes / 256));
        out.put((byte) (heightDots % 256));
        out.put((byte) (heightDots / 256));
        out.put(rows, 0, Math.min(rows.length, widthBytes * heightDots));
    }

    private RunLengthEncoder() {
    }
}
