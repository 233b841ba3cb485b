package app.util;

/**
 * Printer settings: the printer address is AppSettings.printerAddress.
 */
public class PrinterSettings extends AppSettings {
}
