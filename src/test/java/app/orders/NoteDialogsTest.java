/*
 * Checks three dialogs opened from main menu entries: the advanced-settings password prompt, the
 * order note with its character counter, and the PO reference and date. Each dialog writes into
 * static fields of RouteInfo or DiscountConfig. setUp clears the three DiscountConfig fields, and
 * the password test resets the password in finally, since statics carry over between tests. open
 * clicks an entry by its label and returns the latest dialog, which the tests then fill and
 * confirm.
 */
package app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vxceed.xnappsales.forms.ConfigAdvancedSettingsV1;
import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.parle.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import app.jobs.Entries;
import app.model.DiscountConfig;
import app.model.RouteControlManager;
import app.model.RouteInfo;

@RunWith(RobolectricTestRunner.class)
public class NoteDialogsTest {
   private MainMenu menu;

   @Before
   public void setUp() {
      menu = Robolectric.buildActivity(MainMenu.class).setup().get();
      DiscountConfig.orderNote = "";
      DiscountConfig.poDate = "";
      DiscountConfig.poReference = "";
   }

   @Test
   public void advancedSettingsOpenOnlyForTheRightPassword() {
      // The wrong try, "made-up", is a prefix of the real password, so only an exact match may
      // open the screen.
      RouteInfo.advancedSettingsPassword = "made-up-by-test";
      try {
         okWithPassword("made-up");
         // A refused password starts no screen and shows the incorrect-password toast instead.
         assertNull(shadowOf(menu).getNextStartedActivity());
         assertEquals(menu.getString(R.string.LblText_Incorrect_Password), ShadowToast.getTextOfLatestToast());

         okWithPassword("made-up-by-test");
         Intent started = shadowOf(menu).getNextStartedActivity();
         assertEquals(ConfigAdvancedSettingsV1.class.getName(), started.getComponent().getClassName());
         // The started screen is told which screen opened it through the CallingActivity extra.
         assertEquals("MainMenu", started.getStringExtra("CallingActivity"));
      } finally {
         // Resetting in finally keeps the password from leaking into other tests, even when an
         // assertion fails.
         RouteInfo.advancedSettingsPassword = null;
      }
   }

   @Test
   public void orderNoteIsStoredAsTypedWithItsCounter() {
      RouteControlManager.routeType = 4;
      DiscountConfig.orderNote = "old";
      Dialog dialog = open("Order note");
      EditText text = (EditText) dialog.findViewById(R.id.etCommentText);
      assertEquals("old", text.getText().toString());
      // No button is pressed here: the test expects each text change to be written to
      // DiscountConfig.orderNote at once.
      text.setText("Deliver before noon");
      assertEquals("Deliver before noon", DiscountConfig.orderNote);
      // The counter shows the characters left out of 100. "Deliver before noon" has 19 characters,
      // and 100 − 19 = 81.
      assertEquals("81/100", ((TextView) dialog.findViewById(R.id.tvRemainChr)).getText().toString());
   }

   @Test
   public void poDateIsStoredAndAFutureDateOrEmptyReferenceRefused() {
      Dialog dialog = open("PO reference and date");
      EditText reference = (EditText) dialog.findViewById(R.id.etPORefNo);
      DatePicker date = (DatePicker) dialog.findViewById(R.id.dpPODate);

      // Done with an empty reference is refused before the date is looked at.
      dialog.findViewById(R.id.btnDone).performClick();
      assertEquals("Please enter the PO Reference to continue", ShadowToast.getTextOfLatestToast());

      // The date is built from today's calendar, so it is always in the future whenever the test
      // runs.
      Calendar tomorrow = Calendar.getInstance();
      tomorrow.add(Calendar.DAY_OF_MONTH, 1);
      reference.setText("PO-77");
      date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
      dialog.findViewById(R.id.btnDone).performClick();
      assertEquals(menu.getString(R.string.Msg_FutureDate), ShadowToast.getTextOfLatestToast());
      // The refused future date leaves poDate as setUp left it, empty.
      assertEquals("", DiscountConfig.poDate);

      reference.setText("PO-77");
      // DatePicker months count from 0, so month 1 is stored with month number 02.
      date.updateDate(2024, 1, 9);
      dialog.findViewById(R.id.btnDone).performClick();
      // The stored date has the form year-month-day, with two-digit month and day.
      assertEquals("2024-02-09", DiscountConfig.poDate);
      assertEquals("PO-77", DiscountConfig.poReference);
   }

   private void okWithPassword(String password) {
      AlertDialog dialog = (AlertDialog) open("Advanced settings");
      // android.R.id.custom is the frame holding the dialog's own view; the password field is the
      // first child of that view's first LinearLayout.
      ViewGroup custom = (ViewGroup) dialog.findViewById(android.R.id.custom);
      ((EditText) ((LinearLayout) custom.getChildAt(0)).getChildAt(0)).setText(password);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
      // This dialog's confirm button is the neutral one, not the positive one.
      dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
      shadowOf(Looper.getMainLooper()).idle();
   }

   private Dialog open(String entry) {
      Entries.click(menu, entry);
      return ShadowDialog.getLatestDialog();
   }
}
