/*
 * Checks that BinaryXmlDecoder.decodeXml turns the compiled binary AndroidManifest.xml inside an
 * APK back into XML text. The APK path is read from the android_resource_apk key of a
 * test_config.properties resource on the test classpath.
 */
package app.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipFile;

public class BinaryXmlDecoderTest {

    @Test
    public void compiledManifestReadsBackAsText() throws Exception {
        Properties config = new Properties();
        // getResourceAsStream gives null when the resource is absent, and Properties.load then
        // fails with a NullPointerException rather than a clear message.
        try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        try (ZipFile apk = new ZipFile(config.getProperty("android_resource_apk"))) {
            byte[] manifest = apk.getInputStream(apk.getEntry("AndroidManifest.xml")).readAllBytes();
            String xml = BinaryXmlDecoder.decodeXml(manifest);
            // The expected text shows that attribute names lose their android: prefix, that a
            // resource reference prints as resourceID plus its hex id, and that elements get
            // explicit end tags.
            assertTrue(xml, xml.startsWith("<manifest versionCode=\"resourceID 0x1\" versionName=\"1.0\""));
            assertTrue(xml, xml.contains(" package=\"com.vxceed.xnappsales.parle\""));
            assertTrue(xml, xml.contains("<uses-permission name=\"android.permission.INTERNET\"></uses-permission>"));
            assertTrue(xml, xml.endsWith("</manifest>"));
        }
    }
}
