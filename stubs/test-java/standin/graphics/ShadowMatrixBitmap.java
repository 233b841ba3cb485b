// Stands in for the host's pixel transform of a bitmap made through a Matrix (Bitmap.createBitmap(source, x, y,
// width, height, matrix, filter), as ZebraPrintHelper rotates a logo): Robolectric's legacy Bitmap gives such a
// bitmap its size but not the source's pixels. This shadow fills each pixel of the new bitmap from the source pixel
// that the matrix maps onto it (nearest pixel); the rest it leaves to the shadow it extends, ShadowRgb565Bitmap.
// Registered in robolectric.properties, after ShadowRgb565Bitmap.
package standin.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowNativeBitmap;

@Implements(value = Bitmap.class, shadowPicker = ShadowMatrixBitmap.Picker.class, isInAndroidSdk = false)
public class ShadowMatrixBitmap extends ShadowRgb565Bitmap {

   @Implementation
   protected static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix matrix, boolean filter) {
      Bitmap made = ShadowLegacyBitmap.createBitmap(source, x, y, width, height, matrix, filter);
      Matrix inverse = new Matrix();
      if (made == source || matrix == null || matrix.isIdentity() || !matrix.invert(inverse)) {
         return made;
      }
      RectF bounds = new RectF(0, 0, width, height);
      matrix.mapRect(bounds);
      int[] pixels = new int[made.getWidth() * made.getHeight()];
      float[] point = new float[2];
      for (int row = 0; row < made.getHeight(); row++) {
         for (int col = 0; col < made.getWidth(); col++) {
            point[0] = bounds.left + col + 0.5f;
            point[1] = bounds.top + row + 0.5f;
            inverse.mapPoints(point);
            int sx = (int) Math.floor(point[0]);
            int sy = (int) Math.floor(point[1]);
            if (sx >= 0 && sx < width && sy >= 0 && sy < height) {
               pixels[row * made.getWidth() + col] = source.getPixel(x + sx, y + sy);
            }
         }
      }
      Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
      Bitmap result = Bitmap.createBitmap(made.getWidth(), made.getHeight(), config);
      result.setPixels(pixels, 0, made.getWidth(), 0, 0, made.getWidth(), made.getHeight());
      return result;
   }

   /** Legacy graphics get this shadow, native graphics keep Robolectric's own. */
   public static final class Picker extends GraphicsShadowPicker<Object> {
      public Picker() {
         super(ShadowMatrixBitmap.class, ShadowNativeBitmap.class);
      }
   }
}
