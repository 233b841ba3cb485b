/*
 * Stand-in for the company's SOAP web service (SOAP 1.1 over HTTP), on loopback. Written from the app's
 * calls: it answers every method the code calls from the data it is given (warehouse stock per warehouse,
 * SOF rows, wallets) and keeps what the device uploads.
 *   GetWarehouseStockModifiedTime(SQLConnectionName, aintWarehouseID)  -> the warehouse's modified time
 *   GetWarehouseStock(SQLConnectionName, aintWarehouseID, LastModifiedTime) -> {"RTWarehouseInventory":[rows]}
 *   XnappUploadCompressed(DeviceDBType, SQLConnectionName, DeviceID, XmlString, XmlStringSigned, uploadType,
 *       DeviceTimeSyncKey) -> transaction key; XmlString is Base64(GZIP({"NewDataSet":[{"RtSOFHeader":[rows]}]}))
 *   GetXnappSyncStatus(TransactionID, SQLConnectionName, DeviceID, DeviceIDSigned, SyncType) -> "1" done, "0" not
 *   GetSOFData(SQLConnectionName, aintRouteNumber) -> {"RtSOFHeader":[rows of that RouteNumber]}
 *   ValidateWalletDiscount(WalletTransactionKey, InvoiceNo, WalletDiscount, TransactionOTP) -> "1" accepted
 *       (the amount is taken from the wallet), else the reason it is refused
 * An empty result is sent as an empty result element. A request it cannot read, or an unknown method,
 * gets a SOAP Fault (HTTP 500). A GET gets a plain page (the app's internet check). Each call is printed.
 */
package standin.soap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Serves SOAP 1.1 calls on loopback from data held in memory. The load method and the setters fill
 * the maps. The handle method parses each POSTed envelope and takes the method from the local name
 * of the first element in Body, and the parameters from that element's child elements. The answer
 * method reads those maps and writes uploads into them. The SOAPAction header is never read. An
 * upload is stored at once, and its sync status reads "1" as soon as the same device ID and type
 * are asked for, with no processing in between.
 */
public class SoapWebService {

   static final String ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";

   static class Warehouse {
      String modifiedTime;
      JSONArray stock;
   }

   static class Wallet {
      double balance;
      String otp;
   }

   static class Upload {
      String deviceId;
      int uploadType;
   }

   private final HttpServer server;
   private final Map<Integer, Warehouse> warehouses = new HashMap<>();
   /** SOF rows by SOFNumber: the ones given and the ones uploaded. */
   private final Map<String, JSONObject> sofRows = new LinkedHashMap<>();
   private final Map<String, Wallet> wallets = new HashMap<>();
   private final Map<String, Upload> uploads = new HashMap<>();

   private SoapWebService(HttpServer server) {
      this.server = server;
   }

   /** Starts the service on 127.0.0.1 at the port of {@code url} (port 0: any free port). */
   public static SoapWebService start(String url) throws IOException {
      int port = Math.max(URI.create(url).getPort(), 0);
      HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      SoapWebService service = new SoapWebService(server);
      server.createContext("/", service::handle);
      server.start();
      return service;
   }

   /** Starts the service at {@code url} with the data of a JSON resource on the class path (see {@link #load}). */
   public static SoapWebService start(String url, String dataResource) throws IOException, JSONException {
      SoapWebService service = start(url);
      try (InputStream in = SoapWebService.class.getClassLoader().getResourceAsStream(dataResource)) {
         if (in == null) {
            throw new IOException("No resource " + dataResource);
         }
         service.load(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
      }
      System.out.println("soap-service: listening at " + service.url());
      return service;
   }

   public String url() {
      return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
   }

   public void stop() {
      server.stop(0);
   }

   /**
    * Takes data: {"Warehouses":[{"WarehouseID":1,"ModifiedTime":"...","Stock":[rows]}],
    * "SOF":[rows with SOFNumber and RouteNumber], "Wallets":[{"Key":"...","Balance":10.5,"OTP":"..."}]}.
    */
   public synchronized void load(JSONObject data) throws JSONException {
      JSONArray list = data.optJSONArray("Warehouses");
      for (int i = 0; list != null && i < list.length(); i++) {
         JSONObject w = list.getJSONObject(i);
         setWarehouse(w.getInt("WarehouseID"), w.getString("ModifiedTime"), w.getJSONArray("Stock"));
      }
      list = data.optJSONArray("SOF");
      for (int i = 0; list != null && i < list.length(); i++) {
         addSof(list.getJSONObject(i));
      }
      list = data.optJSONArray("Wallets");
      for (int i = 0; list != null && i < list.length(); i++) {
         JSONObject w = list.getJSONObject(i);
         setWallet(w.getString("Key"), w.getDouble("Balance"), w.getString("OTP"));
      }
   }

   public synchronized void setWarehouse(int warehouseId, String modifiedTime, JSONArray stock) {
      Warehouse w = new Warehouse();
      w.modifiedTime = modifiedTime;
      w.stock = stock;
      warehouses.put(warehouseId, w);
   }

   public synchronized void addSof(JSONObject row) throws JSONException {
      sofRows.put(row.getString("SOFNumber"), row);
   }

   /** The SOF rows the service holds for a route. */
   public synchronized List<JSONObject> sofRows(int routeNumber) {
      List<JSONObject> rows = new ArrayList<>();
      for (JSONObject row : sofRows.values()) {
         if (row.optInt("RouteNumber", -1) == routeNumber) {
            rows.add(row);
         }
      }
      return rows;
   }

   public synchronized void setWallet(String key, double balance, String otp) {
      Wallet w = new Wallet();
      w.balance = balance;
      w.otp = otp;
      wallets.put(key, w);
   }

   public synchronized double walletBalance(String key) {
      return wallets.get(key).balance;
   }

   private void handle(HttpExchange exchange) throws IOException {
      if ("GET".equals(exchange.getRequestMethod())) {
         // A plain page, as a web service shows to a browser (the app's internet check asks for it).
         byte[] page = "SOAP 1.1 service: POST text/xml".getBytes(StandardCharsets.UTF_8);
         exchange.sendResponseHeaders(200, page.length);
         try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
         }
         return;
      }
      String method = "?";
      int status = 200;
      String reply;
      Map<String, String> params = new LinkedHashMap<>();
      String namespace = "";
      try {
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         factory.setNamespaceAware(true);
         Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()));
         Element body = firstChild(doc.getDocumentElement(), "Body");
         Element request = body == null ? null : firstChild(body, null);
         if (request == null) {
            throw new IllegalArgumentException("No request element in the SOAP Body");
         }
         method = request.getLocalName();
         namespace = request.getNamespaceURI() == null ? "" : request.getNamespaceURI();
         for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
               params.put(n.getLocalName(), n.getTextContent());
            }
         }
         String result = answer(method, params);
         reply = "<soap:Envelope xmlns:soap=\"" + ENVELOPE_NS + "\"><soap:Body><" + method + "Response xmlns=\""
               + escape(namespace) + "\"><" + method + "Result>" + escape(result) + "</" + method + "Result></"
               + method + "Response></soap:Body></soap:Envelope>";
         System.out.println("soap-service: " + method + " " + shorten(params.toString()) + " -> " + shorten(result));
      } catch (Exception e) {
         status = 500;
         reply = "<soap:Envelope xmlns:soap=\"" + ENVELOPE_NS + "\"><soap:Body><soap:Fault><faultcode>soap:Client</faultcode>"
               + "<faultstring>" + escape(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
         System.out.println("soap-service: " + method + " fault: " + e.getMessage());
      }
      byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + reply).getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
      exchange.sendResponseHeaders(status, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(bytes);
      }
   }

   /** The result text of one call; "" is sent as an empty result element. */
   synchronized String answer(String method, Map<String, String> params) throws Exception {
      switch (method) {
         case "GetWarehouseStockModifiedTime": {
            Warehouse w = warehouses.get(Integer.parseInt(param(params, "aintWarehouseID")));
            return w == null ? "" : w.modifiedTime;
         }
         case "GetWarehouseStock": {
            Warehouse w = warehouses.get(Integer.parseInt(param(params, "aintWarehouseID")));
            return new JSONObject().put("RTWarehouseInventory", w == null ? new JSONArray() : w.stock).toString();
         }
         case "XnappUploadCompressed": {
            byte[] zipped = Base64.getMimeDecoder().decode(param(params, "XmlString"));
            ByteArrayOutputStream json = new ByteArrayOutputStream();
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
               in.transferTo(json);
            }
            JSONArray sets = new JSONObject(json.toString("UTF-8")).getJSONArray("NewDataSet");
            for (int i = 0; i < sets.length(); i++) {
               JSONArray rows = sets.getJSONObject(i).optJSONArray("RtSOFHeader");
               for (int j = 0; rows != null && j < rows.length(); j++) {
                  addSof(rows.getJSONObject(j));
               }
            }
            Upload upload = new Upload();
            upload.deviceId = param(params, "DeviceID");
            upload.uploadType = Integer.parseInt(param(params, "uploadType"));
            // Keys run TX1, TX2 and so on, in upload order within one service instance.
            String key = "TX" + (uploads.size() + 1);
            uploads.put(key, upload);
            return key;
         }
         case "GetXnappSyncStatus": {
            Upload upload = uploads.get(param(params, "TransactionID"));
            boolean done = upload != null && upload.deviceId.equals(param(params, "DeviceID"))
                  && upload.uploadType == Integer.parseInt(param(params, "SyncType"));
            return done ? "1" : "0";
         }
         case "GetSOFData": {
            List<JSONObject> rows = sofRows(Integer.parseInt(param(params, "aintRouteNumber")));
            return rows.isEmpty() ? "" : new JSONObject().put("RtSOFHeader", new JSONArray(rows)).toString();
         }
         case "ValidateWalletDiscount": {
            Wallet w = wallets.get(param(params, "WalletTransactionKey"));
            double amount = Double.parseDouble(param(params, "WalletDiscount"));
            if (w == null) {
               return "Unknown wallet";
            }
            if (!w.otp.equals(param(params, "TransactionOTP"))) {
               return "Wrong OTP";
            }
            // An amount equal to the balance is accepted and leaves the wallet at zero.
            if (amount <= 0 || amount > w.balance) {
               return "Amount not available in the wallet";
            }
            w.balance -= amount;
            return "1";
         }
         default:
            throw new IllegalArgumentException("Unknown method " + method);
      }
   }

   private static String param(Map<String, String> params, String name) {
      String value = params.get(name);
      if (value == null) {
         throw new IllegalArgumentException("Missing parameter " + name);
      }
      return value;
   }

   private static Element firstChild(Element parent, String localName) {
      for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
         if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
            return (Element) n;
         }
      }
      return null;
   }

   private static String escape(String s) {
      return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
   }

   private static String shorten(String s) {
      return s.length() > 160 ? s.substring(0, 160) + "..." : s;
   }
}
