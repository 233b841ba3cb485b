package app.jobs;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.model.AppSettings;
import app.model.RouteInfo;
import app.util.AppConstants;
import app.util.AppPaths;
import app.util.Logger;
import app.util.Mailer;

/**
 * The upload-logs job (UploadLogsActivity): plain copies of the log files (Logger.decryptFile) go to the
 * UploadLogs folder and are mailed by Mailer, with the customer profile images, to the company's mail address
 * (AppSettings.companyEmail). The screen's choices keep the files changed in the last N days (-1: all).
 * Each attachment is named from its real path, relative to the folder Mailer resolves names against.
 */
public class MailLogs {

    public static void show(final Activity activity, final int logDays, final int imageDays) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    message = send(logDays, imageDays) ? "Logs mailed" : "Logs not mailed: mail settings are incomplete";
                } catch (Exception e) {
                    message = "Logs not mailed: " + e.getMessage();
                }
                final String text = message;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StockReports.show(activity, "Upload logs", text);
                    }
                });
            }
        }).start();
    }

    public static boolean send(int logDays, int imageDays) throws Exception {
        File logs = new File(AppConstants.appFolderPath, "Logs");
        File upload = new File(AppConstants.appFolderPath, "UploadLogs");
        upload.mkdirs();
        List<String> attachments = new ArrayList<>();
        File[] logFiles = logs.listFiles();
        for (int i = 0; logFiles != null && i < logFiles.length; i++) {
            if (logFiles[i].getName().endsWith(".txt") && recent(logFiles[i], logDays)) {
                attachments.add(name(new File(upload, Logger.decryptFile(logs.getPath(), logFiles[i].getName(), upload.getPath()))));
            }
        }
        File[] images = new File(AppPaths.baseDir, "Customer Profile").listFiles();
        for (int i = 0; images != null && i < images.length; i++) {
            if (images[i].getName().toLowerCase().matches(".*\\.(bmp|png|jpg|jpeg)") && recent(images[i], imageDays)) {
                attachments.add(name(images[i]));
            }
        }
        Mailer mailer = new Mailer(new String[]{AppSettings.companyEmail}, "Logs of route " + RouteInfo.routeCode,
                attachments.size() + " files of route " + RouteInfo.routeCode);
        return mailer.sendWithAttachments(attachments.toArray(new String[0]));
    }

    /** The file's path relative to Mailer's folder: external storage for that company code and storage mode, else AppPaths.baseDir. */
    private static String name(File file) {
        String base = AppSettings.companyCode.equals("ALBAHAR") && RouteInfo.storageMode == 28
                ? Environment.getExternalStorageDirectory().getPath() : AppPaths.baseDir;
        return new File(base).getAbsoluteFile().toPath().relativize(file.getAbsoluteFile().toPath()).toString();
    }

    private static boolean recent(File file, int days) {
        return days < 0 || file.lastModified() >= System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
    }
}
