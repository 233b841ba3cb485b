package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.parle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.mail.AuthenticationFailedException;
import javax.mail.BodyPart;
import javax.mail.Multipart;

import app.model.AppSettings;
import app.model.MailConfig;
import app.util.AppConstants;
import app.util.AppPaths;
import app.util.Logger;
import app.util.Mailer;
import standin.mail.SmtpServer;

@RunWith(RobolectricTestRunner.class)
public class MailLogsTest {
    private SmtpServer smtp;

    @Before
    public void setUp() throws Exception {
        smtp = SmtpServer.start(0, "route01", "secret");
        MailConfig.smtpPort = smtp.port();
        MailConfig.socketFactoryPort = smtp.port();
        MailConfig.userName = "route01";
        MailConfig.password = "secret";
        MailConfig.fromAddress = "route01@127.0.0.1";
        AppSettings.companyEmail = "office@127.0.0.1";
    }

    @After
    public void tearDown() throws Exception {
        smtp.stop();
        MailConfig.userName = MailConfig.password = MailConfig.fromAddress = AppSettings.companyEmail = "";
        AppPaths.baseDir = AppConstants.appFolderPath;
    }

    @Test
    public void logsAndImagesAreMailedAsAttachments() throws Exception {
        // Writes an exception entry to the log so the mailed log has known text to search for.
        Logger.logException("printInvoice", new IllegalStateException("printer offline"), "MailLogsTest");
        // images and logs under a folder other than the default, which Mailer resolves names against too
        AppPaths.baseDir = AppConstants.appFolderPath + "/Images";
        File images = new File(AppPaths.baseDir, "Customer Profile");
        images.mkdirs();
        // The image needs only a name and some bytes; the four bytes written begin the way a PNG
        // file does.
        Files.write(new File(images, "shop.png").toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});

        MainMenu menu = Entries.menu();
        Entries.click(menu, "Upload logs and images: days");
        Activity upload = Entries.startedScreen(menu);
        upload.findViewById(R.id.btnUploadLogs).performClick();
        assertEquals("Logs mailed", Entries.message(Entries.awaitDialog(null)));

        // Waits up to 5 seconds for one mail to arrive, then takes it.
        SmtpServer.Mail mail = smtp.await(1, 5000).get(0);
        assertEquals("route01@127.0.0.1", mail.from);
        assertEquals(List.of("office@127.0.0.1"), mail.recipients);
        List<String> names = mail.attachmentNames();
        assertTrue(names.toString(), names.contains("XnappLogs.txt") && names.contains("shop.png"));
        Multipart parts = (Multipart) mail.message().getContent();
        // The log part is found by the position of its name, which treats the attachment names and
        // the body parts as being in the same order.
        BodyPart log = parts.getBodyPart(names.indexOf("XnappLogs.txt"));
        assertTrue(new String(log.getInputStream().readAllBytes()).contains("Exception in printInvoice:printer offline"));
    }

    @Test
    public void wrongPasswordIsRefusedAndMissingSettingsSendNothing() throws Exception {
        MailConfig.password = "wrong";
        try {
            new Mailer(new String[]{"office@127.0.0.1"}, "Logs", "text").sendWithAttachments(new String[0]);
            fail();
        } catch (AuthenticationFailedException expected) {
        }
        MailConfig.fromAddress = "";
        // With an empty sender the send returns false instead of throwing, and the mail count then
        // shows that neither attempt delivered anything.
        assertFalse(new Mailer(new String[]{"office@127.0.0.1"}, "Logs", "text").sendWithAttachments(new String[0]));
        assertEquals(0, smtp.mails().size());
    }
}
