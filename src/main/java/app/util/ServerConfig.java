package app.util;

/**
 * The wallet web service: its address (this machine) and the wallet transaction key sent with
 * each call.
 */
public class ServerConfig {

    public static String serverUrl = "http://127.0.0.1:8080/";
    public static String walletTransactionKey = "";
}
