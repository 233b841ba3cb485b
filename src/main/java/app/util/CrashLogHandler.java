/*
 * Serves as an uncaught-exception handler. It logs a banner with the current day in ddMMyyyy form,
 * followed by the full stack trace, through Logger.traceMessage, and then forwards the exception
 * to the handler that was the default when it was constructed, so normal crash handling still
 * runs.
 */
package app.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashLogHandler implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler defaultHandler;

    public CrashLogHandler() {
        // Captures whichever default is installed at construction; if there was none, this is null
        // and forwarding throws, which the catch logs.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            //region Build Exception string
            String datetime = TextFormat.formatCurrentDate("ddMMyyyy");
            StringBuilder builder = new StringBuilder();
            builder.append("************ ").append(datetime).append(" ************").append(System.getProperty("line.separator"));

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            builder.append(writer.toString());
            printWriter.close();
            //endregion

            //region Log
            Logger.traceMessage(builder.toString());
            //endregion

            //region Default handler
            // Call default handler
            defaultHandler.uncaughtException(t, e);
            //endregion
        } catch (Exception ex) {
            Logger.logException("uncaughtException", ex, CrashLogHandler.class.getSimpleName());
        }
    }
}
