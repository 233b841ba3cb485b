/*
 * Unpacks a zip archive into destinationDir. The constructor creates the destination folder.
 * extract streams each entry and checks that its name resolves inside the destination. It writes
 * each file entry to a working file named entryFileName in that folder, then renames the working
 * file to the entry's own path. Directory entries only create folders. IO failures surface as
 * RuntimeException, and the finally block deletes a half-written working file and closes any open
 * streams.
 */
package app.util;

import android.util.Log;

import app.common.io.PrinterStringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    public String zipPath;
    public String entryFileName;
    public String destinationDir;
    public byte[] buffer;

    public ZipExtractor(String zipPath, String entryFileName, String destinationDir) {
        this.zipPath = zipPath;
        this.destinationDir = destinationDir;
        this.entryFileName = entryFileName;
        buffer = new byte[8192];
        ensureDirectory("");
    }

    public void extract() {
        ZipInputStream zis = null;
        BufferedOutputStream dest = null;
        File entryDestFile = null;
        FileInputStream fis = null;
        try {
            File destDirFile = new File(destinationDir);
            fis = new FileInputStream(zipPath);
            zis = new ZipInputStream(fis);
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                Log.d("Decompress", "Unzipping " + entry.getName());
                // The path check runs before anything is written, so a name containing ".." that
                // escapes destinationDir throws before any of its bytes land on disk.
                File entryTarget = resolveEntryPath(entry.getName());
                if (entry.isDirectory()) {
                    ensureDirectory(entry.getName());
                    continue;
                }

                // Every file entry is written to the same working path and moved away before the
                // next entry starts.
                entryDestFile = new File(destDirFile, entryFileName);
                dest = new BufferedOutputStream(new FileOutputStream(entryDestFile));
                int count;
                while ((count = zis.read(buffer)) > 0) {
                    dest.write(buffer, 0, count);
                }
                zis.closeEntry();
                dest.close();

                entryTarget.getParentFile().mkdirs();
                entryDestFile.renameTo(entryTarget);
                // Entry finished; nothing left to clean up for it
                dest = null;
                entryDestFile = null;
            }
            zis.close();
            zis = null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // Remove the partially written entry
            if (entryDestFile != null) {
                try {
                    entryDestFile.delete();
                } catch (Exception e) {
                    // Ignore
                }
            }
            if (dest != null) {
                try {
                    dest.close();
                } catch (Exception e) {
                    // Ignore
                }
            }
            if (zis != null) {
                try {
                    zis.close();
                } catch (Exception e) {
                    // Ignore
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    // Ignore
                }
            }
        }
    }

    private File resolveEntryPath(String entryName) throws IOException {
        // Plain concatenation, so destinationDir needs a trailing separator: "/data/out" plus
        // "a.txt" becomes "/data/outa.txt", which falls outside "/data/out/" and throws.
        File target = new File(destinationDir + entryName);
        String basePath = new File(destinationDir).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Adding the separator stops a sibling such as "/data/outside" from passing a prefix test
        // against "/data/out".
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
        return target;
    }

    public final void ensureDirectory(String filePath) {
        // With an empty filePath, as the constructor passes, this creates destinationDir itself.
        String dirPath = PrinterStringUtils.concat(new StringBuilder(), destinationDir, filePath);
        File directory = new File(dirPath);
        if (!directory.isDirectory()) {
            directory.mkdirs();
        }
    }
}
