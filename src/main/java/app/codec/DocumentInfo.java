package app.codec;

import android.content.Context;

import java.security.GeneralSecurityException;

/**
 * Reads back a log record: app.security.DocumentInfo.decrypt.
 */
public class DocumentInfo {

    public static String decodeLine(String line, Context context) throws GeneralSecurityException {
        return app.security.DocumentInfo.decrypt(line, context);
    }
}
