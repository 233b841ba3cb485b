/*
 * Stand-in for the printer vendor's JavaPOS SDK (com.fenvilia): ESC/POS command prefixes the image
 * builders put in front of image data.
 */
package com.fenvilia.printer;

public final class PrinterCommand {
    /** ESC a n: justification. */
    public static final byte[] LEFT_ALIGNMENT = {0x1b, 0x61, 0x00};
    public static final byte[] CENTER_ALIGNMENT = {0x1b, 0x61, 0x01};
    public static final byte[] RIGHT_ALIGNMENT = {0x1b, 0x61, 0x02};
    /** GS v 0 m: raster bit image, normal size; width in bytes and height in dots follow. */
    public static final byte[] PRINT_RASTER_BIT_IMAGE_NORMAL = {0x1d, 0x76, 0x30, 0x00};
    /** GS ( L: graphics data; two length bytes follow. */
    public static final byte[] DEFINE_NV_GRAPHICS_DATA = {0x1d, 0x28, 0x4c};
    /** m = 48, fn = 67 (define NV graphics, raster), a = 48. */
    public static final byte[] DEFINE_NV_GRAPHICS_DATA_FUNCTION = {0x30, 0x43, 0x30};

    private PrinterCommand() {
    }
}
