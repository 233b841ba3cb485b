package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.parle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import app.data.EnabledMenuItem;
import app.devices.DeviceStandIns;
import app.promotion.MenuListAdapter;

/**
 * Starts the program under Robolectric: the Application, then MainMenu. Prints the menu entries and, when
 * {@code -Dentry="text"} names one, opens it and prints what happened: the screens opened and their text,
 * dialogs, toasts. Stand-ins print what they receive themselves. The files the run wrote are copied to
 * {@link #FILES}. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

   /** The checkout's folder that the files written by a run are copied to (emptied at each start). */
   static final Path FILES = Paths.get("target", "start-files");

   @Test
   public void run() throws Exception {
      app.util.AppSettings.webServiceUrl = app.util.ServerConfig.serverUrl = soapService().url();
      MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
      System.out.println("== " + menu.getTitle() + ": main menu");
      List<String> entries = entries(menu);
      for (String entry : entries) {
         System.out.println("  * " + entry);
      }
      String entry = System.getProperty("entry");
      if (entry == null || entry.isEmpty()) {
         return;
      }
      int position = entries.indexOf(entry);
      if (position < 0) {
         System.out.println("No menu entry \"" + entry + "\"");
         return;
      }
      System.out.println("== open: " + entry);
      try {
         open(menu, position, entry);
      } finally {
         copyFiles(menu);
      }
   }

   static void open(MainMenu menu, int position, String entry) throws Exception {
      String address = DeviceStandIns.address(entry);
      if (address == null) {
         address = app.print.bluetooth.PrintStandIn.address(entry);
      }
      if (address != null) {
         app.model.AppSettings.printerAddress = address;
      }
      mailStandIn(entry);
      userData(menu);
      app.print.bluetooth.PrintStandIn.forEntry(entry);
      standInsFor(entry);
      ListView list = (ListView) menu.findViewById(R.id.lvMainMenu);
      list.performItemClick(null, position, position);
      settle(Long.getLong("wait", 3000));
      Activity screen = showWhatHappened(menu);
      String clicks = System.getProperty("click");
      Activity current = screen != null ? screen : menu;
      // the screens open, latest first: Back returns to the one under the screen it closes
      java.util.ArrayDeque<Activity> screens = new java.util.ArrayDeque<>();
      screens.push(menu);
      if (screen != null) {
         screens.push(screen);
      }
      for (String click : clicks == null || clicks.isEmpty() ? new String[0] : clicks.split(">")) {
         String step = click.trim();
         Dialog dialog = ShadowDialog.getLatestDialog();
         View root = current.getWindow().getDecorView();
         View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
         boolean typing = step.startsWith("#") && step.contains("=");
         boolean done = typing ? type(dialogRoot != null ? dialogRoot : root, step)
               : dialogRoot != null && clickOnPages(dialogRoot, step) || clickOnPages(root, step)
               || step.equals("Back") && back(current, dialogRoot != null ? dialog : null);
         System.out.println(done ? (typing ? "== type: " : "== click: ") + step : "No button \"" + step + "\"");
         if (!done) {
            break;
         }
         if (!typing) {
            settle(Long.getLong("wait", 3000));
            int dialogs = printedDialogs.size();
            Toast toast = printedToast;
            Activity next = showWhatHappened(current);
            if (next == null && dialogs == printedDialogs.size() && toast == printedToast && !current.isFinishing()) {
               // nothing new opened: the screen as it is now
               System.out.println("== screen " + current.getClass().getSimpleName());
               printTexts(current.getWindow().getDecorView(), "  ");
            }
            if (next != null) {
               screens.push(next);
               current = next;
            } else if (current.isFinishing() && screens.size() > 1) {
               screens.pop();
               current = screens.peek();
               System.out.println("== back to screen " + current.getClass().getSimpleName());
               printTexts(current.getWindow().getDecorView(), "  ");
            }
         }
      }
   }

   /** The Back key, on the dialog when one is open, else on the screen. */
   static boolean back(Activity screen, Dialog dialog) {
      if (dialog != null) {
         dialog.onBackPressed();
      } else {
         screen.onBackPressed();
      }
      return true;
   }

   /** Types the text after '=' into the N-th text field ("#N=text", from 0) of the dialog or screen. */
   static boolean type(View root, String step) {
      List<android.widget.EditText> fields = new ArrayList<>();
      fields(root, fields);
      int n = Integer.parseInt(step.substring(1, step.indexOf('=')));
      if (n >= fields.size()) {
         return false;
      }
      fields.get(n).setText(step.substring(step.indexOf('=') + 1));
      return true;
   }

   static void fields(View view, List<android.widget.EditText> fields) {
      if (view instanceof android.widget.EditText) {
         fields.add((android.widget.EditText) view);
      }
      for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
         fields(((ViewGroup) view).getChildAt(i), fields);
      }
   }

   /**
    * User-made data and settings for the run: {@code -Dsql=file} runs the file's statements (one per line, ending
    * in ';') on the app's database, loading the route control again as soon as a statement writes it, then loads
    * the route control and document counters again as the Application did at start; {@code -Dset="Class.field=value,..."} sets static settings (e.g.
    * {@code app.model.AppSettings.language=Thai}; "\," is a comma within a value); {@code app.model.CustomerInfo.customerId}
    * chooses that customer as customer selection does, so the customer's other fields are set after it.
    */
   static void userData(MainMenu menu) throws Exception {
      String sql = System.getProperty("sql");
      if (sql != null && !sql.isEmpty()) {
         app.model.PreSalesDbAdapter db = ((com.vxceed.xnappsales.common.XnappPreSalesMain) menu.getApplication()).dbAdapter;
         for (String statement : new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(sql)), "UTF-8").split(";\\s*\\n")) {
            if (!statement.trim().isEmpty()) {
               db.executeNonQuery(statement);
            }
            if (statement.contains("RtRouteControl")) {
               // the route control as the app holds it before a user works: later statements log under its key
               new app.model.RouteControlManager(menu.getApplication()).getRouteControlDetails(false);
            }
         }
         new app.model.RouteControlManager(menu.getApplication()).getRouteControlDetails(false);
         app.document.DocumentInfo.load(menu.getApplication());
      }
      String settings = System.getProperty("set");
      for (String given : settings == null || settings.isEmpty() ? new String[0] : settings.split("(?<!\\\\),")) {
         String setting = given.replace("\\,", ",");
         String name = setting.substring(0, setting.indexOf('='));
         java.lang.reflect.Field field = Class.forName(name.substring(0, name.lastIndexOf('.')))
               .getField(name.substring(name.lastIndexOf('.') + 1));
         String value = setting.substring(setting.indexOf('=') + 1);
         Class<?> type = field.getType().isPrimitive()
               ? java.lang.invoke.MethodType.methodType(field.getType()).wrap().returnType() : field.getType();
         if (name.equals("app.model.CustomerInfo.customerId")) {
            // the current customer, chosen as customer selection chooses it (its RtCustomer fields, the others reset)
            app.model.CustomerInfo.load(menu, Integer.parseInt(value));
         } else {
            field.set(null, type == String.class ? value : type.getMethod("valueOf", String.class).invoke(null, value));
         }
         System.out.println("set " + name + " = " + value);
      }
   }

   /** Clicks the view or list row showing the text, also on the other pages of a ViewPager (turning to its page). */
   static boolean clickOnPages(View root, String text) throws InterruptedException {
      boolean clicked = click(root, text);
      android.support.v4.view.ViewPager pager = clicked ? null : findPager(root);
      for (int page = 0; pager != null && !clicked && page < pager.getAdapter().getCount(); page++) {
         pager.setCurrentItem(page, false);
         settle(200);
         clicked = click(root, text);
      }
      return clicked;
   }

   /** Presses a button showing the text, else another view showing it, a list row or a spinner's item. */
   static boolean click(View view, String text) {
      return click(view, text, true) || click(view, text, false);
   }

   static boolean click(View view, String text, boolean buttons) {
      if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
            && (!buttons || view.hasOnClickListeners())) {
         view.performClick();
         return true;
      }
      if (view instanceof Spinner && ((Spinner) view).getAdapter() != null) {
         Spinner spinner = (Spinner) view;
         for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (shows(spinner.getAdapter().getView(i, null, spinner), text)) {
               spinner.setSelection(i);
               return true;
            }
         }
         return false;
      }
      if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
         ListView list = (ListView) view;
         for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, text)) {
               list.performItemClick(row, i, list.getAdapter().getItemId(i));
               return true;
            }
         }
         return false;
      }
      for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
         if (click(((ViewGroup) view).getChildAt(i), text, buttons)) {
            return true;
         }
      }
      return false;
   }

   /** Whether a text view in the row shows the text (a document number within its line, say). */
   static boolean shows(View row, String text) {
      if (row instanceof TextView) {
         return ((TextView) row).getText().toString().contains(text);
      }
      for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
         if (shows(((ViewGroup) row).getChildAt(i), text)) {
            return true;
         }
      }
      return false;
   }

   static android.support.v4.view.ViewPager findPager(View view) {
      if (view instanceof android.support.v4.view.ViewPager) {
         return (android.support.v4.view.ViewPager) view;
      }
      for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
         android.support.v4.view.ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
         if (pager != null) {
            return pager;
         }
      }
      return null;
   }

   /**
    * Starts the stand-ins that an entry's job talks to, pointing the settings it reads at them. The barcode reader
    * sends the scans of {@code -Dscans="symbology:code,..."} and the card swipe of {@code -Dswipe="tracks"}.
    */
   static void standInsFor(String entry) throws Exception {
      DeviceStandIns.connect(entry);
      if (entry.equals("Barcode reader")) {
         standin.BarcodeReader reader = app.reader.PairedReader.pair();
         for (String scan : System.getProperty("scans", "0:4006381333931,6:VAN-0042").split(",")) {
            if (!scan.isEmpty()) {
               reader.scan(Integer.parseInt(scan.substring(0, scan.indexOf(':'))), scan.substring(scan.indexOf(':') + 1));
            }
         }
         String swipe = System.getProperty("swipe", "%B4111111111111111^SALESMAN/VAN^2812101?;4111111111111111=2812101?");
         if (!swipe.isEmpty()) {
            reader.swipe(swipe);
         }
         reader.dropLinkAfterScans().start();
      }
   }

   /**
    * For the entries that mail: starts the mail stand-in and presets the mail settings to it, before the user's
    * {@code -Dset}, so a setting the user gives (a wrong password, say) reaches the app.
    */
   static void mailStandIn(String entry) throws Exception {
      if (entry.startsWith("Upload logs")) {
         standin.mail.SmtpServer mail = standin.mail.SmtpServer.start(0, "route01", "secret");
         app.model.MailConfig.smtpPort = app.model.MailConfig.socketFactoryPort = mail.port();
         app.model.MailConfig.userName = "route01";
         app.model.MailConfig.password = "secret";
         app.model.MailConfig.fromAddress = "route01@127.0.0.1";
         app.model.AppSettings.companyEmail = "office@127.0.0.1";
      }
   }

   /** The SOAP stand-in, answering from the JSON file {@code -Dsoap=file} (by default the one shipped). */
   static standin.soap.SoapWebService soapService() throws Exception {
      String file = System.getProperty("soap");
      if (file == null || file.isEmpty()) {
         return standin.soap.SoapWebService.start("http://127.0.0.1:0/", "standin/soap-service.json");
      }
      standin.soap.SoapWebService service = standin.soap.SoapWebService.start("http://127.0.0.1:0/");
      service.load(new org.json.JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")));
      System.out.println("soap-service: " + file + " at " + service.url());
      return service;
   }

   /**
    * Copies what the run wrote to the app's folders (its data folder and the external storage, which Robolectric
    * deletes when the run ends) to {@link #FILES}, and prints each copy beside the path the app gave it.
    */
   static void copyFiles(Activity app) throws IOException {
      if (Files.exists(FILES)) {
         try (Stream<Path> old = Files.walk(FILES)) {
            old.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
         }
      }
      File[] roots = {new File(app.getApplicationInfo().dataDir), android.os.Environment.getExternalStorageDirectory()};
      String[] names = {"data", "external"};
      for (int i = 0; i < roots.length; i++) {
         if (!roots[i].isDirectory()) {
            continue;
         }
         Path root = roots[i].toPath();
         try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
               Path copy = FILES.resolve(names[i]).resolve(root.relativize(file).toString());
               Files.createDirectories(copy.getParent());
               Files.copy(file, copy);
               System.out.println("file: " + file + " -> " + copy);
            }
         }
      }
   }

   /** Prints the screens that {@code from} started, the dialogs shown and a new toast; returns the last screen. */
   static Activity showWhatHappened(Activity from) throws Exception {
      Activity last = null;
      Intent started;
      while ((started = shadowOf(from).getNextStartedActivity()) != null) {
         last = showActivity(started);
      }
      showDialogs();
      if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != printedToast) {
         printedToast = ShadowToast.getLatestToast();
         System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
      }
      return last;
   }

   /** The toast printed last. */
   static Toast printedToast;

   static List<String> entries(MainMenu menu) {
      ListView list = (ListView) menu.findViewById(R.id.lvMainMenu);
      List<String> texts = new ArrayList<>();
      for (EnabledMenuItem item : ((MenuListAdapter) list.getAdapter()).menuArrayList) {
         texts.add(item.text);
      }
      return texts;
   }

   /** Lets the main looper and background workers run for up to {@code millis}, the looper's clock moving as time passes. */
   static void settle(long millis) throws InterruptedException {
      long end = System.currentTimeMillis() + millis;
      long last = System.currentTimeMillis();
      while (System.currentTimeMillis() < end) {
         Thread.sleep(50);
         long now = System.currentTimeMillis();
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
         last = now;
      }
      shadowOf(Looper.getMainLooper()).idle();
   }

   @SuppressWarnings("unchecked")
   static Activity showActivity(Intent intent) throws Exception {
      Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      Activity screen = Robolectric.buildActivity(type, intent).setup().get();
      settle(Long.getLong("wait", 3000));
      System.out.println("== screen " + type.getSimpleName());
      printTexts(screen.getWindow().getDecorView(), "  ");
      return screen;
   }

   /** The dialogs already printed (each is printed once, when first seen). */
   static final java.util.Set<Dialog> printedDialogs = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

   static void showDialogs() {
      for (Dialog dialog : ShadowDialog.getShownDialogs()) {
         if (!printedDialogs.add(dialog)) {
            continue;
         }
         System.out.println("== dialog" + (dialog instanceof AlertDialog ? " (alert)" : ""));
         if (dialog.getWindow() != null) {
            printTexts(dialog.getWindow().getDecorView(), "  ");
         }
      }
   }

   static void printTexts(View view, String indent) {
      if (view.getVisibility() != View.VISIBLE) {
         return;
      }
      if (view instanceof TextView) {
         CharSequence text = ((TextView) view).getText();
         if (text != null && text.length() > 0) {
            System.out.println(indent + text);
         }
      }
      if (view instanceof ListView) {
         ListView list = (ListView) view;
         if (list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
               printTexts(list.getAdapter().getView(i, null, list), indent + "| ");
            }
         }
         return;
      }
      if (view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup) view;
         for (int i = 0; i < group.getChildCount(); i++) {
            printTexts(group.getChildAt(i), indent);
         }
      }
   }
}
