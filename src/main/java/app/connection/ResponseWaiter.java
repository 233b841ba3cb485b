package app.connection;

/**
 * Waits for the link of connectionState to be ready to take data.
 */
public class ResponseWaiter {
    public ConnectionState connectionState;

    /** True once the link is open, polling for up to timeoutMs milliseconds. */
    public boolean waitForResponse(int timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (connectionState == null || !connectionState.isConnected()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            Thread.sleep(50);
        }
        return true;
    }
}
