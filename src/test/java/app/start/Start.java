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
      ListView list = (ListView) menu.findViewById(R.id.lvMainMenu);
      list.performItemClick(null, position, position);
      settle(Long.getLong("wait", 3000));
      Intent started;
      while ((started = shadowOf(menu).getNextStartedActivity()) != null) {
         showActivity(started);
      }
      showDialogs();
      if (ShadowToast.getLatestToast() != null) {
         System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
      }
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
   static void showActivity(Intent intent) throws Exception {
      Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      Activity screen = Robolectric.buildActivity(type, intent).setup().get();
      settle(Long.getLong("wait", 3000));
      System.out.println("== screen " + type.getSimpleName());
      printTexts(screen.getWindow().getDecorView(), "  ");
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
