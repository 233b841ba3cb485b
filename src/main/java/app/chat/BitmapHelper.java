/*
 * Prepares bitmaps for display. loadCircularBitmap paints a drawable resource as a disc with a
 * thin gray rim. loadFileDrawable decodes an image file and passes it to scaleToScreen, which
 * stretches it to a fraction of the screen set by the divisors. Failures are logged and give null.
 */
package app.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import app.util.Logger;

public class BitmapHelper {
    public Activity activity;
    public DisplayMetrics metrics;
    public int widthDivisor, heightDivisor;

    public BitmapHelper(Activity activity) {
        this.activity = activity;
        this.metrics = activity.getResources().getDisplayMetrics();
        // These defaults target half the screen width by a quarter of its height.
        this.widthDivisor = 2;
        this.heightDivisor = 4;
    }

    public Bitmap loadCircularBitmap(int resource) {
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), resource);
        Bitmap circularBitmap = null;
        // decodeResource yields null for a resource it cannot decode, and the method then returns
        // null.
        if (bmp != null && !bmp.isRecycled()) {
            try {
                int width = bmp.getWidth();
                int height = bmp.getHeight();

                circularBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setShader(shader);

                Canvas c = new Canvas(circularBitmap);
                float r = 0;

                if (width > height) {
                    r = height;
                } else {
                    r = width;
                }

                // The radius is half the shorter side: a 200x100 image gives r 50, centred at
                // (100, 50), and pixels outside the circle stay transparent in the new ARGB_8888
                // bitmap.
                r = r / 2;
                c.drawCircle(width / 2, height / 2, r, paint);

                paint.setShader(null);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.GRAY);
                paint.setStrokeWidth(0.5f);

                // The 0.5 stroke straddles the path, so a radius of r - 0.25 keeps the rim's outer
                // edge at r.
                c.drawCircle(width / 2, height / 2, r - 0.25f, paint);
            } catch (Exception e) {
                Logger.logException("getCircularBitmapWithWhiteBorder", e, BitmapHelper.class.getSimpleName());
            }
        }

        return circularBitmap;
    }

    public BitmapDrawable scaleToScreen(Bitmap bitmap) {
        BitmapDrawable bmpDrawable = null;
        try {
            int sourceImageWidth = bitmap.getWidth();
            int sourceImageHeight = bitmap.getHeight();

            int scaledWidth = metrics.widthPixels / widthDivisor;
            int scaledHeight = metrics.heightPixels / heightDivisor;

            // Example: a 1080x1920 screen gives a 540x480 target, so a 270x240 source scales by
            // 2.0 on both axes; other shapes stretch unevenly because each axis has its own
            // factor.
            float scaleWidth = ((float) scaledWidth) / sourceImageWidth;
            float scaleHeight = ((float) scaledHeight) / sourceImageHeight;
            float rotateBy = 0;

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            matrix.postRotate(rotateBy);

            Bitmap scaledBmp = Bitmap.createBitmap(bitmap, 0, 0, sourceImageWidth, sourceImageHeight, matrix, true);

            bmpDrawable = new BitmapDrawable(scaledBmp);
        } catch (Exception e) {
            Logger.logException("loadResizedVideoImageView", e, BitmapHelper.class.getSimpleName());
        }

        return bmpDrawable;
    }

    public BitmapDrawable loadFileDrawable(String fileName) {
        // decodeFile gives null for an unreadable file, and scaleToScreen then turns that into a
        // logged failure and a null result.
        Bitmap original = BitmapFactory.decodeFile(fileName);
        return scaleToScreen(original);
    }
}
