package app.orders;

import android.widget.EditText;
import android.widget.ListView;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.parle.R;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Runs an example/ file on the app's database as the start's -Dsql does; types into a screen's quantity rows. */
public final class ExampleData {

   public static void load(String file) throws Exception {
      XnappPreSalesMain app = (XnappPreSalesMain) RuntimeEnvironment.getApplication();
      for (String statement : new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).split(";\\s*\\n")) {
         if (!statement.trim().isEmpty()) {
            app.dbAdapter.executeNonQuery(statement);
         }
      }
   }

   /** Types the quantity into the quantity field of the list's row at the position, as shown on the screen. */
   static void quantity(ListView list, int position, String text) {
      ((EditText) list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.etRowQuantity)).setText(text);
   }

   private ExampleData() {
   }
}
