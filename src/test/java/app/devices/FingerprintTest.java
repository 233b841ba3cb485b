/*
 * Exercises the fingerprint path in three ways: through the main-menu entry, whose final dialog
 * text is compared whole, and directly against a FingerprintModule for a refused finger and for an
 * image fetched in blocks. The two module tests each build their own module and share no state
 * with the menu test.
 */
package app.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.biometric.fingerprint.DateFormatHelper;
import app.biometric.fingerprint.FingerImageFormat;
import app.biometric.fingerprint.FingerprintDevice;
import devices.FingerprintModule;

@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    @Test
    public void menuEntryEnrolsChecksAndReadsTheImage() throws Exception {
        // Sets up for the same entry text that is clicked on the next line.
        DeviceStandIns.forEntry("Fingerprint enrol and check");

        String message = MenuEntries.openAndWaitForMessage("Fingerprint enrol and check");

        // The expected identity falls back to "salesman" when MainMenu.userCode is empty, so the
        // assertion holds whether or not a user code is set.
        String identity = com.vxceed.xnappsales.forms.MainMenu.userCode.isEmpty() ? "salesman" : com.vxceed.xnappsales.forms.MainMenu.userCode;
        assertEquals("Enrolled \"" + identity + "\" in slot 0\nChecked: slot 0, identity \"" + identity + "\""
                + "\nImage: ISO/IEC 19794-4-2005 Finger Image-Based Data Interchange Format Record", message);
    }

    @Test
    public void anUnknownFingerIsRefusedWithTheModuleStatus() throws Exception {
        FingerprintModule module = new FingerprintModule(1);
        module.enrolIdentity("alice");
        // A finger other than the enrolled one is placed, and checkIdentity is expected to throw
        // rather than return.
        module.placeFinger(2);
        try {
            module.checkIdentity();
            fail("an unknown finger was accepted");
        } catch (DateFormatHelper e) {
            assertEquals(-3, e.code);
        }
    }

    @Test
    public void theFingerImageIsFetchedInBlocks() throws Exception {
        FingerprintModule module = new FingerprintModule(1);
        final List<Integer> received = new ArrayList<>();
        // Besides the progress counts, the returned image must be flagged as ISO, matching the
        // IMAGE_FORMAT_ISO request.
        FingerImageFormat image = module.getIdentity(FingerprintDevice.IMAGE_SIZE_SMALL, FingerprintDevice.IMAGE_FORMAT_ISO,
                FingerprintDevice.IMAGE_COMPRESSION_NONE, new FingerprintDevice.IdentityProgressListener() {
                    @Override
                    public void onProgress(int total, int sofar, byte[] data) {
                        // Each progress call adds sofar, so the first entry, 0, comes from a call
                        // made before any block has arrived, and the last equals the full record
                        // size.
                        received.add(sofar);
                    }
                });
        // 16-byte record header + 64x64 image = 4112 bytes: 2044, 2044, 24
        assertEquals("[0, 2044, 4088, 4112]", received.toString());
        assertTrue(image.iso);
    }
}
