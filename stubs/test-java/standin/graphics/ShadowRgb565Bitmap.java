// Stands in for the host's pixel copy of 16-bit bitmaps: Robolectric's legacy Bitmap (backed by an AWT image)
// copies only 4-byte pixels to a buffer, while the printer SDK's BitmapBuilder copies RGB_565 bitmaps. This
// shadow writes such a bitmap's pixels as RGB565, low byte first (the device's memory order), and leaves
// every other copy to the legacy shadow. Registered in robolectric.properties.
package standin.graphics;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowNativeBitmap;

@Implements(value = Bitmap.class, shadowPicker = ShadowRgb565Bitmap.Picker.class, isInAndroidSdk = false)
public class ShadowRgb565Bitmap extends ShadowLegacyBitmap {

   @RealObject private Bitmap bitmap;

   @Implementation
   @Override
   protected void copyPixelsToBuffer(Buffer dst) {
      if (bitmap.getConfig() != Bitmap.Config.RGB_565 || !(dst instanceof ByteBuffer)) {
         super.copyPixelsToBuffer(dst);
         return;
      }
      int width = bitmap.getWidth();
      int[] pixels = new int[width * bitmap.getHeight()];
      bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
      ByteBuffer bytes = (ByteBuffer) dst;
      for (int pixel : pixels) {
         int rgb565 = ((pixel >> 8) & 0xF800) | ((pixel >> 5) & 0x07E0) | ((pixel >> 3) & 0x001F);
         bytes.put((byte) rgb565);
         bytes.put((byte) (rgb565 >> 8));
      }
   }

   /** Legacy graphics get this shadow, native graphics keep Robolectric's own. */
   public static final class Picker extends GraphicsShadowPicker<Object> {
      public Picker() {
         super(ShadowRgb565Bitmap.class, ShadowNativeBitmap.class);
      }
   }
}
