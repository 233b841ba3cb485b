/*
 * Checks that when every Logger write fails, a failed write on the test thread leaves nothing held
 * that would stall logging from another thread. The real Logs folder is moved aside for the test
 * and put back in the finally block.
 */
package app.util;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LoggerLockTest {

    @Test
    public void failedWriteDoesNotBlockOtherThreads() throws Exception {
        File logs = new File(AppConstants.appFolderPath, "Logs");
        File moved = new File(AppConstants.appFolderPath, "Logs.kept");
        // renameTo just returns false when there is no Logs folder yet, and the later renameTo
        // back then does nothing either.
        logs.renameTo(moved);
        // a plain file where the Logs folder belongs: every write fails
        logs.getParentFile().mkdirs();
        logs.createNewFile();
        try {
            Logger.logMessage("executeNonQuery -> DELETE FROM RtCustomer");
            Thread other = new Thread(() -> Logger.logException("sync", new RuntimeException("offline"), "Sync"));
            other.start();
            // The 5000 ms timeout makes join return even if the thread is stuck, so a blocked
            // logger shows up as a live thread rather than a hung test.
            other.join(5000);
            assertFalse(other.isAlive());
        } finally {
            // The plain file must be deleted first, or the kept folder could not take back its
            // name.
            logs.delete();
            moved.renameTo(logs);
        }
    }
}
