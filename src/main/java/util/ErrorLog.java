package util;

import app.util.Logger;

/**
 * Error logging under the name the delivery note uses: Logger.logException.
 */
public class ErrorLog {

    public static void log(String methodName, Exception ex, String tag) {
        Logger.logException(methodName, ex, tag);
    }
}
