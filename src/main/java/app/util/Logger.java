/*
 * Writes log lines to Logcat and to text files in a Logs folder under the app folder. Each file
 * line is encrypted on its own and ended with CRLF, so decryptFile can restore a file line by
 * line. The level-gated writers (logWithTag, logTrace) drop a message whose level is above
 * RouteInfo.logLevel, while logMessage and logFileTrace always write. Every file write takes the
 * application's logLock first and releases it after the writers close; on an exception releaseLock
 * frees it only if this thread holds it. context must be set before logging, since each writer
 * gets the application object from it.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import app.model.RouteControlManager;
import app.model.RouteInfo;

import app.security.DocumentInfo;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import app.common.io.PrinterStringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class Logger {
    /**
     * Must be assigned before any logging call; while it is null each writer fails inside its try
     * block and the message is not written.
     */
    public static Context context;
    /**
     * Logs at level 1 with a fixed tag and type TRACE, so it is written whenever
     * RouteInfo.logLevel is 1 or more.
     */
    public static void traceMessage(String msg)
    {
        String TAG = "xnapppresales";
        int LEVEL = 1;
        String strLogType = "TRACE";

        logWithTag(msg, TAG, LEVEL, strLogType);
    }
    /**
     * Goes through logTrace at level 4, so it is written only when RouteInfo.logLevel is at least
     * 4.
     */
    public static void traceWithTag(String msg, String tag)
    {
        logTrace(msg, tag, 4);
    }
    /**
     * Builds "Exception in <methodName>:<message>,lineNo:<n>" and logs it at level 1 with type
     * ERROR.
     */
    public static void logException(String methodName, Exception ex, String TAG) {
        String msg = "";
        int lineNo = 0;

        if (ex != null) {
            for (int i = 0; i < ex.getStackTrace().length; i++) {
                if (ex.getStackTrace()[i].getMethodName() != null && ex.getStackTrace()[i].getFileName() != null &&
                        methodName.contains(ex.getStackTrace()[i].getMethodName()) && ex.getStackTrace()[i].getFileName().contains(TAG)) {

                    lineNo = ex.getStackTrace()[i].getLineNumber();
                }
            }
            msg = new StringBuilder().append("Exception in ").append(methodName).append(":").append(ex.getMessage()).append(",lineNo:").append(lineNo).toString();

        } else {
            // With no exception the message ends in ":null" and carries no line number.
            msg = PrinterStringUtils.concatPlainThree("Exception in ", methodName, ":null");
        }

        String strLogType = "ERROR";
        int LEVEL = 1;
        logWithTag(msg, TAG, LEVEL, strLogType);
    }
    public static void logError(String methodName, Exception ex, String TAG) {
        logException(methodName, ex, TAG);
    }
    /**
     * A message whose log_Level is above RouteInfo.logLevel is dropped from both Logcat and the
     * file; otherwise one encrypted line is appended to XnappLogs_<logFileSuffix>.txt.
     */
    public static void logWithTag(String msg, String TAG, int log_Level, String strLogType) {
        try {
            if(log_Level <= RouteInfo.logLevel) {

                XnappPreSalesMain xnapp = (XnappPreSalesMain) context.getApplicationContext();
                // The Logcat write happens before the lock is taken, so it is not ordered with the
                // file writes.
                Log.e("xnapppresales", TAG + "\n" + msg);
                // The lock covers folder and file creation and the append, so lines from different
                // threads do not interleave in the file.
                xnapp.logLock.lock();
                File folder = new File(AppConstants.appFolderPath + "/Logs/");

                // The result of mkdirs is ignored; a failure shows up at createNewFile or
                // FileWriter and ends in the catch.
                if (!folder.isDirectory() || !folder.exists()) {
                    folder.mkdirs();
                }

                String logFileName = "XnappLogs_" + AppConstants.logFileSuffix + ".txt";
                File logFile = new File(folder, logFileName);

                if (!logFile.exists()) {
                    logFile.createNewFile();
                }

                // Append mode keeps earlier lines in the file.
                FileWriter logFileWriter = new FileWriter(logFile, true);
                BufferedWriter out = new BufferedWriter(logFileWriter);
                try {
                    // Only the text before the CRLF is encrypted, one line per call, which is what
                    // lets decryptFile decrypt each line separately.
                    out.write(DocumentInfo.encrypt(DateFormatHelper.getCurrentDateTime("dd/MM/yyyy HH:mm:ss") + "\t" + strLogType + "\t  :  " + TAG + "\t" + msg + " ; ",
                            context) + "\r\n");
                } finally {
                    out.close();
                    logFileWriter.close();
                }
                // Reached only when the write and both closes succeed; on any failure the catch
                // releases the lock instead.
                xnapp.logLock.unlock();
            }
        } catch (Exception ex) {
            releaseLock();
        }
    }
    /** A write that failed while holding the log lock gives it back, so other threads can still log. */
    private static void releaseLock() {
        if (context != null && ((XnappPreSalesMain) context.getApplicationContext()).logLock.isHeldByCurrentThread())
            ((XnappPreSalesMain) context.getApplicationContext()).logLock.unlock();
    }
    /** Closes c if it is not null, ignoring a failure to close. */
    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
    /**
     * No level check and no Logcat output; it appends to DBLog_<routeKey>.txt, so each
     * RouteControlManager.routeKey value gets its own file.
     */
    public static void logMessage(String event) {
        try {
            XnappPreSalesMain xnapp = (XnappPreSalesMain) context.getApplicationContext();
            xnapp.logLock.lock();
            File folder = new File(AppConstants.appFolderPath + "/Logs/");

            if (!folder.isDirectory() || !folder.exists()) {
                folder.mkdirs();
            }

            String logFileName = "DBLog_" + RouteControlManager.routeKey + ".txt";
            File logFile = new File(folder, logFileName);

            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            FileWriter logFileWriter = new FileWriter(logFile, true);
            BufferedWriter out = new BufferedWriter(logFileWriter);
            try {
                out.write(DocumentInfo.encrypt(DateFormatHelper.getCurrentDateTime("dd/MM/yyyy HH:mm:ss") + "\t" + event + " ; ",
                        context) + "\r\n");
            } finally {
                out.close();
                logFileWriter.close();
            }
            xnapp.logLock.unlock();
        } catch (Exception ex) {
            releaseLock();
        }
    }
    /**
     * Same steps as logWithTag with the type fixed to TRACE; tag goes both to Logcat and into the
     * file line.
     */
    public static void logTrace(String event, String tag, int log_Level) {
        try {
            if(log_Level <= RouteInfo.logLevel) {

                XnappPreSalesMain xnapp = (XnappPreSalesMain) context.getApplicationContext();
                Log.e("xnapppresales", tag + "\n" + event);
                xnapp.logLock.lock();
                File folder = new File(AppConstants.appFolderPath + "/Logs/");

                if (!folder.isDirectory() || !folder.exists()) {
                    folder.mkdirs();
                }

                String logFileName = "XnappLogs_" + AppConstants.logFileSuffix + ".txt";

                File logFile = new File(folder, logFileName);

                if (!logFile.exists()) {
                    logFile.createNewFile();
                }

                FileWriter logFileWriter = new FileWriter(logFile, true);
                BufferedWriter out = new BufferedWriter(logFileWriter);
                try {
                    out.write(DocumentInfo.encrypt(DateFormatHelper.getCurrentDateTime("dd/MM/yyyy HH:mm:ss") + "\tTRACE\t  :  " + tag + "\t" + event + " ; ",
                            context) + "\r\n");
                } finally {
                    out.close();
                    logFileWriter.close();
                }
                xnapp.logLock.unlock();
            }
        } catch (Exception ex) {
            releaseLock();
        }
    }
    /**
     * No level check and no Logcat output; it appends to a file named just XnappLogs, apart from
     * the suffixed .txt files, using " Trace : " as separator.
     */
    public static void logFileTrace(String event, String tag) {
        try {
            XnappPreSalesMain xnapp = (XnappPreSalesMain) context.getApplicationContext();
            xnapp.logLock.lock();
            File folder = new File(AppConstants.appFolderPath + "/Logs/");

            if (!folder.isDirectory() || !folder.exists()) {
                folder.mkdirs();
            }

            String logFileName = "XnappLogs";

            File logFile = new File(folder, logFileName);
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
            FileWriter logFileWriter = new FileWriter(logFile, true);
            BufferedWriter out = new BufferedWriter(logFileWriter);
            try {
                out.write(DocumentInfo.encrypt(DateFormatHelper.getCurrentDateTime("dd/MM/yyyy HH:mm:ss") + " Trace : " + tag + "\t" + event + " ; ",
                        context) + "\r\n");
            } finally {
                out.close();
                logFileWriter.close();
            }
            xnapp.logLock.unlock();

        } catch (Exception ex) {
            releaseLock();
        }
    }
    /**
     * Decrypts sPath/sInputFile line by line into a file in sOutputPath and returns the output
     * file's name, which is set before any file is opened and so is returned even when reading
     * fails.
     */
    public static String decryptFile(String sPath, String sInputFile, String sOutputPath) {
        String sOutputfile = "";
        long elapseTime = 0;
        String sourcePath = PrinterStringUtils.concatPlainThree(sPath, "/", sInputFile);
        long start = System.currentTimeMillis();
        FileWriter logFileWriter = null;
        BufferedWriter out = null;
        FileInputStream fstream = null;
        BufferedReader br = null;
        try {
            logTrace("Start time = " + System.currentTimeMillis(), "XnappLogs", 4);
            // Example: "XnappLogs_A_current.txt" gives "XnappLogs_A.txt"; a name without
            // "_current" stays unchanged.
            sOutputfile = sInputFile.replace("_current", "");
            File fOutFile = new File(sOutputPath, sOutputfile);

            if (!fOutFile.exists()) {
                fOutFile.createNewFile();
            }
            // Append is false, so an earlier output file is overwritten.
            logFileWriter = new FileWriter(fOutFile, false);
            out = new BufferedWriter(logFileWriter);
            fstream = new FileInputStream(sourcePath);
            InputStreamReader instream = new InputStreamReader(fstream);
            br = new BufferedReader(instream);
            String strLine = "";
            String decrptLine;
            //Read File Line By Line
            while ((strLine = br.readLine()) != null) {
                // A line that fails to decrypt is logged and dropped, so one bad line loses only
                // itself and the loop goes on.
                try {
                    if (!strLine.isEmpty()) {
                        decrptLine = DocumentInfo.decrypt(strLine, context);
                    } else {
                        decrptLine = "";
                    }
                } catch (Exception e) {
                    Log.e("XnappLog", "Decrypy Error: " + e.toString());
                    decrptLine = "";
                }
                // Empty source lines and failed lines write nothing, so the output can have fewer
                // lines than the source.
                if (!decrptLine.isEmpty()) {
                    out.write(decrptLine + "\r\n");
                }

            }
            //Close the input stream
            br.close();
            instream.close();
            fstream.close();
            // Closing here flushes the buffered output before the timing logs; the finally block
            // closes again for the paths that throw earlier.
            out.close();
            logFileWriter.close();

            logTrace("End time = " + System.currentTimeMillis(), "XnappLogs", 4);
            // Elapsed milliseconds since start, logged at level 4.
            elapseTime = System.currentTimeMillis() - start;
            logTrace(" Decrypt Time = " + elapseTime, "XnappLogs", 4);

        } catch (FileNotFoundException e) {
            // Failures are only logged; the caller still gets the computed name and may find a
            // partial or empty output file.
            Log.e("XnappLog", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("XnappLog", "Can not read file: " + e.toString());
        } catch (Exception e) {
            Log.e("XnappLog", "Decrypy Error1: " + e.toString());
        } finally {
            closeQuietly(br);
            closeQuietly(fstream);
            closeQuietly(out);
            closeQuietly(logFileWriter);
        }
        return sOutputfile;
    }
}
