/*
 * Forwards a context, message and exception unchanged to PrinterStringUtils.logContextError and
 * adds no handling of its own.
 */
package support.errors;

import android.content.Context;

import app.common.io.PrinterStringUtils;

/**
 * Error logging under another name: PrinterStringUtils.logContextError.
 */
public class ErrorReporter {

    public static void logContextError(Context context, String message, Exception e) {
        PrinterStringUtils.logContextError(context, message, e);
    }
}
