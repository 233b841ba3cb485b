/*
 * Checks ZipUtil and ZipExtractor against each other. A zip written by ZipUtil.zip must unpack to
 * the same bytes through both ZipUtil.unzip and ZipExtractor.extract. An archive whose entry name
 * climbs out with ../ must be refused by both before anything lands outside the target folder. All
 * files live in a JUnit temporary folder that is removed after each test.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void zipUnzipsBackWithBothExtractors() throws Exception {
        // The trailing slash matters, because the paths below are built by appending names to this
        // text.
        String base = folder.getRoot() + "/";
        Files.write(new File(base, "sof.xml").toPath(), "<RtSOFHeader/>".getBytes());
        // 0xff, a negative byte in Java, checks that binary content comes back unchanged.
        Files.write(new File(base, "photo.jpg").toPath(), new byte[]{1, 2, 3, (byte) 0xff});
        new ZipUtil(base, new String[]{"sof.xml", "photo.jpg"}, base + "upload.zip").zip();

        // For unzipping, the first argument is the folder to extract into, and no file list is
        // needed, hence null.
        ZipUtil unzip = new ZipUtil(base + "in/", null, base + "upload.zip");
        unzip.unzip("");
        // part.tmp names a working file in the output folder; the check after the loop requires it
        // to be gone once extraction ends.
        new ZipExtractor(base + "upload.zip", "part.tmp", base + "out/").extract();

        for (String dir : new String[]{"in/", "out/"}) {
            assertEquals("<RtSOFHeader/>", new String(Files.readAllBytes(new File(base + dir + "sof.xml").toPath())));
            assertArrayEquals(new byte[]{1, 2, 3, (byte) 0xff}, Files.readAllBytes(new File(base + dir + "photo.jpg").toPath()));
        }
        assertFalse(new File(base + "out/part.tmp").exists());
    }

    @Test
    public void entriesLeavingTheTargetFolderAreRefused() throws Exception {
        String base = folder.getRoot() + "/";
        // ZipOutputStream accepts any entry name, so the ../ entry can be written directly.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(base + "evil.zip"))) {
            zip.putNextEntry(new ZipEntry("../escaped.txt"));
            zip.write("x".getBytes());
        }
        new File(base + "in").mkdirs();
        try {
            new ZipUtil(base + "in/", null, base + "evil.zip").unzip("");
            fail();
        } catch (Exception refused) {
            // ZipUtil throws the refusal itself, whereas ZipExtractor wraps it in a
            // RuntimeException whose cause carries the message, hence getCause below.
            assertEquals("Zip entry is outside the target folder: ../escaped.txt", refused.getMessage());
        }
        // This is where ../ taken from in/ would land.
        assertFalse(new File(base + "escaped.txt").exists());
        try {
            new ZipExtractor(base + "evil.zip", "part.tmp", base + "out/").extract();
            fail();
        } catch (RuntimeException refused) {
            assertEquals("Zip entry is outside of the target directory: ../escaped.txt", refused.getCause().getMessage());
        }
        assertFalse(new File(base + "escaped.txt").exists());
    }
}
