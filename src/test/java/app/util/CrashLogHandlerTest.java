/*
 * Checks that an exception escaping a worker thread that has no handler of its own still reaches
 * the app's encrypted current log with its class and message. The log is read back in plain text
 * through Logger.decryptFile.
 */
package app.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashLogHandlerTest {

    @Test
    public void crashOfAnyThreadIsLoggedWithItsTrace() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("printer thread died");
        });
        worker.start();
        // join returns only after the worker has died, so the uncaught exception has been dealt
        // with before the log is read.
        worker.join();

        File logs = new File(AppConstants.appFolderPath, "Logs");
        File plain = new File(AppConstants.appFolderPath, "UploadLogs");
        plain.mkdirs();
        // decryptFile writes the plain text into the UploadLogs folder and returns the name of the
        // file it wrote there.
        String name = Logger.decryptFile(logs.getPath(), "XnappLogs_current.txt", plain.getPath());
        String log = new String(Files.readAllBytes(new File(plain, name).toPath()));
        assertTrue(log, log.contains("java.lang.IllegalStateException: printer thread died"));
    }
}
