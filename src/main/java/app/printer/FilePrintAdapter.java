/*
 * Passes an existing file to the Android print framework unchanged. onLayout reports a document
 * named after the file, and onWrite copies the file's bytes into the destination descriptor, then
 * reports either all pages written or the failure message.
 */
package app.printer;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import app.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@TargetApi(19)
public class FilePrintAdapter extends PrintDocumentAdapter {
    public File file;

    public FilePrintAdapter(File file) {
        this.file = file;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        // A cancelled layout is reported as cancelled; otherwise layout finishes with content type
        // 0 and no page count, and true tells the framework the layout changed.
        if (!cancellationSignal.isCanceled()) {
            callback.onLayoutFinished(new PrintDocumentInfo.Builder(this.file.getName()).setContentType(0).build(), true);
        } else {
            callback.onLayoutCancelled();
        }
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        int count = 0;
        do {
            InputStream input = null;
            OutputStream output = null;
            try {
                input = new FileInputStream(this.file);
                output = new FileOutputStream(destination.getFileDescriptor());
                byte[] buf = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at end of file, then reports
                // ALL_PAGES whatever ranges were requested.
                while (true) {
                    int bytesRead = input.read(buf);
                    if (bytesRead > 0) {
                        output.write(buf, 0, bytesRead);
                    } else {
                        callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                        break;
                    }
                }
                // One copy is the whole document: finish here rather than copying it again.
                input.close();
                output.close();
                return;
            } catch (FileNotFoundException fileNotFoundException) {
                fileNotFoundException.printStackTrace();
                callback.onWriteFailed(fileNotFoundException.getMessage());
                return;
            } catch (Exception e) {
                e.printStackTrace();
                callback.onWriteFailed(e.getMessage());
                return;
            } finally {
                Logger.closeQuietly(input);
                Logger.closeQuietly(output);
            }
        } while (count <= 3);
    }
}
