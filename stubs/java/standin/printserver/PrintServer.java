/*
 * Stands in for the local print server app that app.printer.ServerInstaller installs and starts on
 * the device (it drives the paired printer). HTTP on this machine's loopback at the port of the
 * address the printers use (http://LocalHost:4444/). It takes the commands PrinterBridge.Printer
 * posts (PrintText with Text, PaperFeed, and the print settings SetMode with Mode, SetFont with Font,
 * SetFontSize with Size), prints each line of the text as sent, whatever its width,
 * keeps what it printed and shows each printed line on the console, and each setting as a marker line
 * such as "(font size 2)", which applies to the lines after it.
 */
package standin.printserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PrintServer implements HttpHandler {

   public static final int PORT = 4444;

   private static PrintServer running;

   private final HttpServer server;
   private final List<String> paper = new ArrayList<String>();

   private PrintServer() throws IOException {
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
      server.createContext("/", this);
      server.start();
      System.out.println("[print server] listening on http://127.0.0.1:" + PORT + "/");
   }

   /** Starts the server once in this process and returns it. */
   public static synchronized PrintServer start() {
      if (running == null) {
         try {
            running = new PrintServer();
         } catch (IOException e) {
            throw new IllegalStateException("[print server] port " + PORT + " not free", e);
         }
      }
      return running;
   }

   /** The lines printed so far, in order. */
   public synchronized List<String> printed() {
      return new ArrayList<String>(paper);
   }

   /** Everything printed so far as one text. */
   public synchronized String text() {
      StringBuilder text = new StringBuilder();
      for (String line : paper) {
         text.append(line).append('\n');
      }
      return text.toString();
   }

   /** Tears off the paper printed so far. */
   public synchronized void clear() {
      paper.clear();
   }

   @Override
   public void handle(HttpExchange exchange) throws IOException {
      String command = exchange.getRequestURI().getPath().substring(1);
      Map<String, String> args = form(exchange.getRequestBody());
      int code = 200;
      String answer = "OK";
      if ("PrintText".equals(command)) {
         print(args.containsKey("Text") ? args.get("Text") : "");
      } else if ("PaperFeed".equals(command)) {
         print("");
      } else if ("SetMode".equals(command)) {
         System.out.println("[print server] (mode " + args.get("Mode") + ")");
      } else if ("SetFont".equals(command)) {
         System.out.println("[print server] (font " + args.get("Font") + ")");
      } else if ("SetFontSize".equals(command)) {
         System.out.println("[print server] (font size " + args.get("Size") + ")");
      } else {
         code = 404;
         answer = "Unknown command " + command;
         System.out.println("[print server] " + answer);
      }
      byte[] body = answer.getBytes("UTF-8");
      exchange.sendResponseHeaders(code, body.length);
      OutputStream out = exchange.getResponseBody();
      out.write(body);
      out.close();
   }

   /** Prints a text as the printer does: a line per line break. */
   private synchronized void print(String text) {
      for (String line : text.replace("\r", "").split("\n", -1)) {
         paper.add(line);
         System.out.println("[print server] |" + line);
      }
   }

   private static Map<String, String> form(InputStream in) throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int read;
      while ((read = in.read(buffer)) != -1) {
         bytes.write(buffer, 0, read);
      }
      Map<String, String> args = new HashMap<String, String>();
      for (String pair : bytes.toString("UTF-8").split("&")) {
         int eq = pair.indexOf('=');
         if (eq > 0) {
            args.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
         }
      }
      return args;
   }
}
