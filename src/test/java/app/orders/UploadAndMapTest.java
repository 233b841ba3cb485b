/*
 * Checks two main menu entries. The upload screen maps the chosen spinner positions to day counts
 * and button texts. The map popup shows the current customer and broadcasts that customer's id
 * when Visit is pressed. The menu is a field, so JUnit's new test instance per method gives each
 * test its own MainMenu.
 */
package app.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.forms.UploadLogsActivity;
import com.vxceed.xnappsales.parle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.jobs.Entries;
import app.model.CustomerInfo;

@RunWith(RobolectricTestRunner.class)
public class UploadAndMapTest {
   private final MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();

   @Test
   public void uploadSpinnersSetTheDaysAndTheirButtons() {
      Entries.click(menu, "Upload logs and images: days");
      UploadLogsActivity upload = Robolectric.buildActivity(UploadLogsActivity.class,
            shadowOf(menu).getNextStartedActivity()).setup().get();
      // Log position 3 becomes 3 days with button text "3". Image position 0 becomes −1, shown as
      // "ALL".
      upload.logDateSpinner.setSelection(3);
      upload.imageDateSpinner.setSelection(0);
      // Idle runs both spinners' selection listeners, which set the day fields and button texts.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(3, upload.selectedLogDate);
      assertEquals("3", ((Button) upload.findViewById(R.id.btnspinnerLogUpload)).getText().toString());
      assertEquals(-1, upload.selectedImageDate);

      assertEquals("ALL", ((Button) upload.findViewById(R.id.btnspinnerImageUpload)).getText().toString());
   }

   @Test
   public void visitOnTheMapPopupBroadcastsTheOutlet() {
      // The popup takes its title and the id it sends from these static CustomerInfo fields.
      CustomerInfo.customerName = "Corner Shop";
      CustomerInfo.customerId = 77;
      Entries.click(menu, "Customer on the map");
      Dialog popup = ShadowDialog.getLatestDialog();
      assertEquals("Corner Shop", ((TextView) popup.findViewById(R.id.textViewTitle)).getText().toString());
      popup.findViewById(R.id.btnVisit).performClick();

      // The shadow application records every broadcast it was sent; the Visit broadcast is the
      // last one.
      List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
      Intent visit = sent.get(sent.size() - 1);
      assertEquals("com.vxceed.xnapppresales.OUTLET_SELECTED_IN_MAP", visit.getAction());
      // 0 is returned when the extra is missing, so 77 shows the customer id was sent.
      assertEquals(77, visit.getIntExtra("INTENT_DATA_OUTLET_ID", 0));
   }
}
