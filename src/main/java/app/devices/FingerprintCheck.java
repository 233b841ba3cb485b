package app.devices;

import android.app.Activity;

import com.vxceed.xnappsales.forms.MainMenu;

import java.io.IOException;

import app.biometric.fingerprint.FingerprintDevice;
import app.jobs.StockReports;

/**
 * Enrols the signed-in user's identity with the finger on the fingerprint module, then checks the
 * finger against the enrolled identities and reads the finger's image, showing its record format, on
 * the fingerprint module connected as device (none: the check reports it).
 */
public class FingerprintCheck {
    public static FingerprintDevice device;

    public static void show(Activity activity) {
        if (device == null) {
            StockReports.show(activity, "Fingerprint", "Fingerprint failed: no fingerprint module connected");
            return;
        }
        String identity = MainMenu.userCode.isEmpty() ? "salesman" : MainMenu.userCode;
        String message;
        try {
            int slot = device.enrolIdentity(identity);
            FingerprintDevice.StoredIdentity checked = device.checkIdentity();
            message = "Enrolled \"" + identity + "\" in slot " + slot
                    + "\nChecked: slot " + checked.slot + ", identity \"" + new String(checked.data) + "\""
                    + "\nImage: " + device.getIdentity(FingerprintDevice.IMAGE_SIZE_SMALL, FingerprintDevice.IMAGE_FORMAT_ISO,
                    FingerprintDevice.IMAGE_COMPRESSION_NONE, null);
        } catch (IOException e) {
            message = "Fingerprint failed: " + e.getMessage();
        }
        StockReports.show(activity, "Fingerprint", message);
    }
}
