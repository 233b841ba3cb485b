/*
 * Stand-in for the printer vendor's JavaPOS addition jpos.JavaPOSContext (not in the standard JavaPOS
 * jars, not on any registry): holds the Android context that the SDK's connectivity classes use.
 */
package jpos;

import android.content.Context;

public class JavaPOSContext {
    private static final JavaPOSContext instance = new JavaPOSContext();

    private Context context;

    public static JavaPOSContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** Set by the POSPrinter control when it is created with the application's context. */
    public void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
