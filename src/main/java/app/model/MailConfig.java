package app.model;

/**
 * SMTP settings of the log mailer. The server is this machine; Mailer connects over SSL on
 * socketFactoryPort. Sending needs userName, password and fromAddress, which the settings give.
 */
public class MailConfig {

    public static String smtpHost = "127.0.0.1";
    public static int smtpPort = 465;
    public static int socketFactoryPort = 465;
    public static String userName = "";
    public static String password = "";
    public static String fromAddress = "";
}
