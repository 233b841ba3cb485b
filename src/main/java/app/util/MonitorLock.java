/*
 * Lets a thread block in awaitSignal until another thread calls notifyWaiter, which wakes one
 * waiting thread.
 */
package app.util;

public class MonitorLock {
    public final Object lock = new Object();

    public void notifyWaiter() {
        synchronized (lock) {
            lock.notify();
        }
    }

    public void awaitSignal() throws InterruptedException {
        synchronized (lock) {
            lock.wait();
        }
    }
}
