/*
 * Receives binder callbacks for one NorribexConnection and moves them onto its handler threads.
 * Device events go to stateHandler and the binder thread does not wait. Data goes to notifyHandler
 * while the binder thread blocks until the listener has run, so chunks reach it one at a time and
 * in order.
 */
package norribex.service;

import android.util.Log;

import java.util.Locale;

import pelvatia.kdc.sdk.KDCDevice;

public class ServiceCallbacks extends NorriBexCallback.Stub {
    public final NorribexConnection owner;

    public ServiceCallbacks(NorribexConnection owner) {
        this.owner = owner;
    }

    @Override
    public void onDeviceEvent(final KDCDevice device, final int state) {
        // The task reads listener and notifyEnabled when it runs, not when it is posted.
        owner.stateHandler.post(new Runnable() {
            @Override
            public void run() {
                if ((owner.listener != null) && (owner.notifyEnabled)) {
                    owner.listener.onStateChanged(device, state);
                }
            }
        });
    }

    @Override
    public void onDataReceived(final byte[] data, final int length) {
        if (Log2.isLogEnabled(LogCategory.KDC_SERVICE)) {
            for (int i = 0; i < length; i++) {
                Log.d("KDCServiceConn", String.format(Locale.US, "onHandleReceivedData : [%d][%d:0x%x]", i, data[i], data[i]));
            }
        }

        // The lock is taken before posting so the task cannot signal before await starts; the task
        // needs the lock, which await releases.
        owner.lock.lock();
        try {
            boolean result = owner.notifyHandler.post(new Runnable() {
                @Override
                public void run() {
                    owner.lock.lock();
                    try {
                        if (owner.dataListener != null && owner.dataEnabled) {
                            owner.dataListener.onData(data, length);
                        }
                        owner.serviceCondition.signalAll();
                    } finally {
                        owner.lock.unlock();
                    }
                }
            });

            // post returns false once the notify looper has quit, and then there is nothing to
            // wait for.
            if (result) {
                owner.serviceCondition.await();
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            owner.lock.unlock();
        }
    }
}
