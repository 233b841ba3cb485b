/*
 * Stand-in for the mail server the log mailer (app.util.Mailer) sends to: SMTP over SSL from the first byte
 * (the mailer opens an SSL socket on MailConfig.socketFactoryPort), on 127.0.0.1. Written from what the
 * mailer's client sends: EHLO/HELO, AUTH LOGIN or AUTH PLAIN with the one user and password it is given,
 * MAIL FROM, RCPT TO, DATA, RSET, NOOP, QUIT. Mail is refused before a good AUTH (530), a wrong password
 * gets 535. Each mail received is kept (sender, recipients, the message text) and printed with its subject
 * and attachment names.
 * Its certificate is made at start with the JDK's keytool and is made trusted by this JVM's default SSL
 * context, as a device trusts its mail server's certificate.
 */
package standin.mail;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SmtpServer {

   /** One mail as received. */
   public static class Mail {
      public String from;
      public final List<String> recipients = new ArrayList<>();
      public byte[] data;

      /** The message parsed from its text. */
      public MimeMessage message() throws Exception {
         return new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(data));
      }

      /** File names of the message's attachment parts, in order. */
      public List<String> attachmentNames() throws Exception {
         List<String> names = new ArrayList<>();
         Object content = message().getContent();
         if (content instanceof Multipart) {
            Multipart parts = (Multipart) content;
            for (int i = 0; i < parts.getCount(); i++) {
               BodyPart part = parts.getBodyPart(i);
               if (part.getFileName() != null) {
                  names.add(part.getFileName());
               }
            }
         }
         return names;
      }
   }

   private final ServerSocket server;
   private final String user;
   private final String password;
   private final List<Mail> mails = new ArrayList<>();

   private SmtpServer(ServerSocket server, String user, String password) {
      this.server = server;
      this.user = user;
      this.password = password;
   }

   /** Starts on 127.0.0.1 at {@code port} (0: any free port), taking mail from {@code user}/{@code password}. */
   public static SmtpServer start(int port, String user, String password) throws Exception {
      SSLContext ssl = sslContext();
      ServerSocket socket = ssl.getServerSocketFactory().createServerSocket(port, 5, InetAddress.getLoopbackAddress());
      SmtpServer smtp = new SmtpServer(socket, user, password);
      Thread accept = new Thread(smtp::acceptLoop, "smtp-standin");
      accept.setDaemon(true);
      accept.start();
      System.out.println("smtp: listening on 127.0.0.1:" + smtp.port());
      return smtp;
   }

   public int port() {
      return server.getLocalPort();
   }

   public void stop() throws IOException {
      server.close();
   }

   public synchronized List<Mail> mails() {
      return new ArrayList<>(mails);
   }

   /** A self-signed certificate for 127.0.0.1 made by keytool; the JVM's default context then trusts it. */
   private static SSLContext sslContext() throws Exception {
      File dir = Files.createTempDirectory("smtp-standin").toFile();
      File store = new File(dir, "smtp.p12");
      char[] pass = "standin".toCharArray();
      Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
            "-alias", "smtp", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1",
            "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", store.getPath(),
            "-storepass", "standin", "-keypass", "standin").redirectErrorStream(true).start();
      keytool.getInputStream().readAllBytes();
      if (keytool.waitFor() != 0) {
         throw new IOException("keytool failed");
      }
      KeyStore keys = KeyStore.getInstance("PKCS12");
      try (InputStream in = new FileInputStream(store)) {
         keys.load(in, pass);
      }
      KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      kmf.init(keys, pass);
      KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
      trusted.load(null, null);
      trusted.setCertificateEntry("smtp-standin", (X509Certificate) keys.getCertificate("smtp"));
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(trusted);
      SSLContext ssl = SSLContext.getInstance("TLS");
      ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
      SSLContext.setDefault(ssl);
      return ssl;
   }

   private void acceptLoop() {
      while (!server.isClosed()) {
         try {
            Socket client = server.accept();
            Thread session = new Thread(() -> serve(client), "smtp-session");
            session.setDaemon(true);
            session.start();
         } catch (IOException e) {
            return;
         }
      }
   }

   private void serve(Socket client) {
      try (Socket socket = client) {
         InputStream in = new BufferedInputStream(socket.getInputStream());
         OutputStream out = socket.getOutputStream();
         reply(out, "220 127.0.0.1 ESMTP stand-in");
         boolean authenticated = false;
         Mail mail = null;
         String line;
         while ((line = readLine(in)) != null) {
            String upper = line.toUpperCase();
            if (upper.startsWith("EHLO")) {
               reply(out, "250-127.0.0.1\r\n250-AUTH LOGIN PLAIN\r\n250 8BITMIME");
            } else if (upper.startsWith("HELO")) {
               reply(out, "250 127.0.0.1");
            } else if (upper.startsWith("AUTH LOGIN")) {
               String[] parts = line.split(" ");
               String name;
               if (parts.length > 2) {
                  name = decode(parts[2]);
               } else {
                  reply(out, "334 VXNlcm5hbWU6");
                  name = decode(readLine(in));
               }
               reply(out, "334 UGFzc3dvcmQ6");
               authenticated = checkLogin(out, name, decode(readLine(in)));
            } else if (upper.startsWith("AUTH PLAIN")) {
               String[] parts = line.split(" ");
               String response;
               if (parts.length > 2) {
                  response = parts[2];
               } else {
                  reply(out, "334 ");
                  response = readLine(in);
               }
               String[] fields = decode(response).split("\u0000", -1);
               authenticated = fields.length == 3 && checkLogin(out, fields[1], fields[2]);
               if (fields.length != 3) {
                  reply(out, "501 5.5.2 Bad AUTH PLAIN response");
               }
            } else if (upper.startsWith("MAIL FROM:")) {
               if (!authenticated) {
                  reply(out, "530 5.7.0 Authentication required");
                  continue;
               }
               mail = new Mail();
               mail.from = address(line.substring(10));
               reply(out, "250 2.1.0 OK");
            } else if (upper.startsWith("RCPT TO:")) {
               if (mail == null) {
                  reply(out, "503 5.5.1 MAIL first");
                  continue;
               }
               mail.recipients.add(address(line.substring(8)));
               reply(out, "250 2.1.5 OK");
            } else if (upper.equals("DATA")) {
               if (mail == null || mail.recipients.isEmpty()) {
                  reply(out, "503 5.5.1 RCPT first");
                  continue;
               }
               reply(out, "354 End data with <CR><LF>.<CR><LF>");
               mail.data = readData(in);
               received(mail);
               mail = null;
               reply(out, "250 2.0.0 OK queued");
            } else if (upper.equals("RSET")) {
               mail = null;
               reply(out, "250 2.0.0 OK");
            } else if (upper.equals("NOOP")) {
               reply(out, "250 2.0.0 OK");
            } else if (upper.equals("QUIT")) {
               reply(out, "221 2.0.0 Bye");
               return;
            } else {
               reply(out, "500 5.5.2 Command not recognized");
            }
         }
      } catch (IOException e) {
         System.out.println("smtp: session ended: " + e.getMessage());
      }
   }

   private boolean checkLogin(OutputStream out, String name, String pass) throws IOException {
      if (user.equals(name) && password.equals(pass)) {
         reply(out, "235 2.7.0 Authentication successful");
         return true;
      }
      reply(out, "535 5.7.8 Authentication credentials invalid");
      return false;
   }

   private void received(Mail mail) {
      synchronized (this) {
         mails.add(mail);
         notifyAll();
      }
      try {
         System.out.println("smtp: mail from " + mail.from + " to " + mail.recipients + ", subject \""
               + mail.message().getSubject() + "\", attachments " + mail.attachmentNames());
      } catch (Exception e) {
         System.out.println("smtp: mail from " + mail.from + " to " + mail.recipients + " (unreadable: " + e + ")");
      }
   }

   /** Waits up to {@code millis} until {@code count} mails have arrived; gives the mails there are. */
   public synchronized List<Mail> await(int count, long millis) throws InterruptedException {
      long end = System.currentTimeMillis() + millis;
      while (mails.size() < count && System.currentTimeMillis() < end) {
         wait(Math.max(1, end - System.currentTimeMillis()));
      }
      return new ArrayList<>(mails);
   }

   private static String address(String text) {
      String s = text.trim();
      int open = s.indexOf('<');
      int close = s.indexOf('>');
      return open >= 0 && close > open ? s.substring(open + 1, close) : s.split(" ")[0];
   }

   private static String decode(String base64) {
      return base64 == null ? "" : new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
   }

   private static void reply(OutputStream out, String text) throws IOException {
      out.write((text + "\r\n").getBytes(StandardCharsets.US_ASCII));
      out.flush();
   }

   /** One line without its CRLF; null at end of stream. */
   private static String readLine(InputStream in) throws IOException {
      ByteArrayOutputStream line = new ByteArrayOutputStream();
      int b;
      while ((b = in.read()) != -1) {
         if (b == '\n') {
            byte[] bytes = line.toByteArray();
            int length = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
            return new String(bytes, 0, length, StandardCharsets.UTF_8);
         }
         line.write(b);
      }
      return line.size() > 0 ? line.toString(StandardCharsets.UTF_8) : null;
   }

   /** The message text up to the lone "." line, with the leading dot of dot-stuffed lines removed. */
   private static byte[] readData(InputStream in) throws IOException {
      ByteArrayOutputStream data = new ByteArrayOutputStream();
      String line;
      while ((line = readLine(in)) != null && !line.equals(".")) {
         if (line.startsWith(".")) {
            line = line.substring(1);
         }
         data.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
      }
      return data.toByteArray();
   }
}
