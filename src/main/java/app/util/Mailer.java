/*
 * Sends one email over SMTP through an SSL socket factory, with server and account values taken
 * from MailConfig. The constructor stores recipients, subject and body and installs content
 * handlers for text, multipart and message types on the default activation command map. The
 * instance is also its own Authenticator, so the session it creates asks it for the user and
 * password. sendWithAttachments builds session properties, checks the required fields, adds each
 * existing attachment file and the text body, then sends.
 */
package app.util;

import android.os.Environment;

import app.model.AppSettings;
import app.model.MailConfig;
import app.model.RouteInfo;

import java.io.File;
import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import java.util.Date;
import java.util.Properties;

public class Mailer extends Authenticator {

    /**
     * Account and server values are read from MailConfig once, when the instance is created.
     */
    public String mailhost = MailConfig.smtpHost;
    public String port = String.valueOf(MailConfig.smtpPort);
    public String sport = String.valueOf(MailConfig.socketFactoryPort);
    public String user = MailConfig.userName;
    public String password = MailConfig.password;
    public String[] recipients;
    public String subject;
    public String body;
    public boolean debug;
    public boolean smtpAuth;
    public String from;

    /**
     * Replaced by a fresh MimeMultipart on every send, so parts never carry over between sends.
     */
    public Multipart multipart;

    public Mailer(String[] recipient, String subject, String body) {
        from = MailConfig.fromAddress;
        this.recipients = recipient;
        this.subject = subject;
        this.body = body;
        this.debug = false;
        this.smtpAuth = true;
        multipart = new MimeMultipart();

        // Use the default command map, creating it if none is set yet.
        if (CommandMap.getDefaultCommandMap() == null) {
            CommandMap.setDefaultCommandMap(new MailcapCommandMap());
        }
        MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
        // Registers a content handler per MIME type so the activation framework can write text,
        // multipart and message parts when the message is sent.
        mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
        mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
        mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
        mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
        mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");

        SecurityManager security = System.getSecurityManager();

        if (security != null) {
            try {
                // Check if we have permission to set the CommandMap.
                security.checkSetFactory();

            } catch (SecurityException ex) {
                // If the SecurityManager disallows access, then see if the default
                // CommandMap is okay.
                if (CommandMap.class.getClassLoader() !=
                        MailcapCommandMap.class.getClassLoader()) {
                    // Rethrown only when the two classes come from different class loaders;
                    // otherwise the command map built above is still installed.
                    throw ex;
                }
            }

        }
        // If we get this far, everything's okay; use the command map we've created.
        CommandMap.setDefaultCommandMap(mc);

    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }

    public boolean sendWithAttachments(String[] attachments) throws MessagingException {

        Properties props = new Properties();
        props.put("mail.smtp.host", mailhost);

        if (debug)
            props.put("mail.debug", "true");

        if (smtpAuth)
            props.put("mail.smtp.auth", "true");

        props.put("mail.smtp.port", port);
        props.put("mail.smtp.socketFactory.port", sport);
        // The connection is SSL from the start; fallback false stops a plain connection being
        // tried if SSL fails.
        props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        props.put("mail.smtp.socketFactory.fallback", "false");

        // Returns false without sending when user, password, from, subject or body is empty or
        // there are no recipients.
        if (!user.equals("") && !password.equals("") && recipients.length > 0 && !from.equals("") && !subject.equals("") && !body.equals("")) {
            Session session = Session.getInstance(props, this);

            MimeMessage message = new MimeMessage(session);
            multipart = new MimeMultipart();

            MimeBodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setText(body);

            message.setFrom(new InternetAddress(from));
            InternetAddress[] addressTo = new InternetAddress[recipients.length];
            for (int i = 0; i < recipients.length; i++) {
                // A malformed address throws AddressException, a MessagingException, which leaves
                // the method before anything is sent.
                addressTo[i] = new InternetAddress(recipients[i]);
            }
            message.setRecipients(Message.RecipientType.TO, addressTo);
            message.setSubject(subject);
            message.setSentDate(new Date());

            // attachments must not be null; blank entries and the text null are skipped, and paths
            // that don't exist are left out silently.
            for (String attachment : attachments) {

                if (!attachment.trim().equals("") && !attachment.equalsIgnoreCase("null")) {

                    String filename;
                    // Attachment names are relative: for this company code with storage mode 28
                    // they resolve against external storage, otherwise against AppPaths.baseDir.
                    if (AppSettings.companyCode.equals("ALBAHAR") && RouteInfo.storageMode == 28) {
                        filename = Environment.getExternalStorageDirectory().getPath() + "/" + attachment;
                    } else {
                        filename = AppPaths.baseDir + "/" + attachment;
                    }

                    if (new File(filename).exists()) {


                        MimeBodyPart attachmentPart = new MimeBodyPart();
                        FileDataSource source = new FileDataSource(filename);
                        attachmentPart.setDataHandler(new DataHandler(source));
                        // Only the last path segment is the attachment name, e.g.
                        // exports/report.pdf gives report.pdf.
                        attachmentPart.setFileName(filename.substring(filename.lastIndexOf("/") + 1));
                        multipart.addBodyPart(attachmentPart);
                    }

                }

            }

            // The text body is added after the attachments, so it is the last part.
            multipart.addBodyPart(messageBodyPart);
            message.setContent(multipart);
            // Send failures throw MessagingException instead of returning false.
            Transport.send(message);

            return true;
        }


        return false;

    }


}
