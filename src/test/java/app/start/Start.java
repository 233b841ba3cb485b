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
import android.widget.TextView;

import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.parle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.data.EnabledMenuItem;
import app.promotion.MenuListAdapter;

/**
 * Starts the program under Robolectric: the Application, then MainMenu. Prints the menu entries and, when
 * {@code -Dentry="text"} names one, opens it and prints what happened: the screens opened and their text,
 * dialogs, toasts. Stand-ins print what they receive themselves. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

   @Test
   public void run() throws Exception {
      app.util.AppSettings.webServiceUrl = app.util.ServerConfig.serverUrl = standin.soap.SoapWebService.start("http://127.0.0.1:0/", "standin/soap-service.json").url();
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
      app.print.bluetooth.PrintStandIn.forEntry(entry);
      standInsFor(entry);
      ListView list = (ListView) menu.findViewById(R.id.lvMainMenu);
      list.performItemClick(null, position, position);
      settle(Long.getLong("wait", 3000));
      Activity screen = showWhatHappened(menu);
      String click = System.getProperty("click");
      if (click != null && !click.isEmpty() && screen != null) {
         View button = findByText(screen.getWindow().getDecorView(), click);
         System.out.println(button == null ? "No button \"" + click + "\"" : "== click: " + click);
         if (button != null) {
            button.performClick();
            settle(Long.getLong("wait", 3000));
            showWhatHappened(screen);
         }
      }
   }

   /** Starts the stand-ins that an entry's job talks to, pointing the settings it reads at them. */
   static void standInsFor(String entry) throws Exception {
      if (entry.equals("Read smart card")) {
         devices.MobilePrinterDevice printer = devices.MobilePrinterDevice.start();
         printer.insertCard("4111111111111111", "2812");
         app.model.AppSettings.printerAddress = printer.address();
      }
      if (entry.startsWith("Upload logs")) {
         standin.mail.SmtpServer mail = standin.mail.SmtpServer.start(0, "route01", "secret");
         app.model.MailConfig.smtpPort = app.model.MailConfig.socketFactoryPort = mail.port();
         app.model.MailConfig.userName = "route01";
         app.model.MailConfig.password = "secret";
         app.model.MailConfig.fromAddress = "route01@127.0.0.1";
         app.model.AppSettings.companyEmail = "office@127.0.0.1";
      }
   }

   /** Prints the screens that {@code from} started, the dialogs shown and the last toast; returns the last screen. */
   static Activity showWhatHappened(Activity from) throws Exception {
      Activity last = null;
      Intent started;
      while ((started = shadowOf(from).getNextStartedActivity()) != null) {
         last = showActivity(started);
      }
      showDialogs();
      if (ShadowToast.getLatestToast() != null) {
         System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
      }
      return last;
   }

   static View findByText(View view, String text) {
      if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
         return view;
      }
      if (view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup) view;
         for (int i = 0; i < group.getChildCount(); i++) {
            View found = findByText(group.getChildAt(i), text);
            if (found != null) {
               return found;
            }
         }
      }
      return null;
   }

   static List<String> entries(MainMenu menu) {
      ListView list = (ListView) menu.findViewById(R.id.lvMainMenu);
      List<String> texts = new ArrayList<>();
      for (EnabledMenuItem item : ((MenuListAdapter) list.getAdapter()).menuArrayList) {
         texts.add(item.text);
      }
      return texts;
   }

   /** Lets the main looper and background workers run for up to {@code millis}. */
   static void settle(long millis) throws InterruptedException {
      long end = System.currentTimeMillis() + millis;
      while (System.currentTimeMillis() < end) {
         shadowOf(Looper.getMainLooper()).idle();
         Thread.sleep(50);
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

   static void showDialogs() {
      for (Dialog dialog : ShadowDialog.getShownDialogs()) {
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
