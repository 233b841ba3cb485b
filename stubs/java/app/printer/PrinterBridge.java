/*
 * Stands in for the client library of the local print server app (the server that ServerInstaller
 * installs and starts and that drives the paired printer): PrinterBridge.Printer sends a command by
 * name, with its arguments as name-value pairs, to the server over HTTP. Written from its callers
 * (app.printer.TextPrinter and PrinterCommand2); the server here is standin.printserver.PrintServer.
 */
package app.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PrinterBridge {

	public static class Printer {
		/** Address of the print server; callers set one of the two names. */
		public String serverUrl;
		public String printerHost;
		public int printerType;

		/**
		 * POSTs the command to the server at serverUrl (or printerHost) + command, the arguments
		 * form-encoded, and returns the server's answer. A reply other than 200 throws.
		 */
		public String invoke(String command, Object[] nameValuePairs) {
			String base = serverUrl != null ? serverUrl : printerHost;
			StringBuilder body = new StringBuilder();
			try {
				for (int i = 0; i + 1 < nameValuePairs.length; i += 2) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(String.valueOf(nameValuePairs[i]), "UTF-8")).append('=')
							.append(nameValuePairs[i + 1] == null ? "" : URLEncoder.encode(String.valueOf(nameValuePairs[i + 1]), "UTF-8"));
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(base + command).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
				int code = connection.getResponseCode();
				InputStream in = code == 200 ? connection.getInputStream() : connection.getErrorStream();
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				if (in != null) {
					byte[] buffer = new byte[1024];
					int read;
					while ((read = in.read(buffer)) != -1) {
						answer.write(buffer, 0, read);
					}
					in.close();
				}
				connection.disconnect();
				if (code != 200) {
					throw new IllegalStateException("Print server: " + command + " failed (" + code + ") " + answer.toString("UTF-8"));
				}
				return answer.toString("UTF-8");
			} catch (IOException e) {
				throw new IllegalStateException("Print server not reached at " + base, e);
			}
		}
	}
}
