// Stands in for the host's native PDF writer behind android.graphics.pdf.PdfDocument (absent under Robolectric):
// records what the app draws on each page's canvas (drawText with the paint's typeface, size, colour and alignment;
// drawBitmap; drawRect) and writes a real PDF file with Apache PDFBox. Registered in robolectric.properties.
package standin.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Records the drawing calls on each page's canvas and, on writeTo, replays them into a PDF with
 * PDFBox, unlike the platform's PdfDocument, which draws pages through its native writer; close
 * here only marks the document closed and frees nothing.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    /** One drawing call on a page. */
    public static class Op {
        public final String kind; // "text", "bitmap", "rect"
        public final String text;
        public final float x, y, right, bottom;
        public final boolean bold;
        public final float size;
        public final int color;
        public final Paint.Align align;
        public final Bitmap bitmap;
        public final boolean fill;

        Op(String kind, String text, float x, float y, float right, float bottom, Paint p, Bitmap bitmap) {
            this.kind = kind;
            this.text = text;
            this.x = x;
            this.y = y;
            this.right = right;
            this.bottom = bottom;
            this.bitmap = bitmap;
            Paint paint = p == null ? new Paint() : p;
            Typeface typeface = paint.getTypeface();
            bold = paint.isFakeBoldText() || (typeface != null && typeface.isBold());
            size = paint.getTextSize();
            color = paint.getColor();
            align = paint.getTextAlign();
            fill = paint.getStyle() != Paint.Style.STROKE;
        }
    }

    /** The page canvas: records the calls the writers make. */
    public static class RecordingCanvas extends Canvas {
        public final List<Op> ops = new ArrayList<>();
        private final int height;

        RecordingCanvas(int height) {
            this.height = height;
        }

        /** The page's height, as on a PdfDocument page's canvas. */
        @Override public int getHeight() {
            return height;
        }

        @Override public void drawText(String text, float x, float y, Paint paint) {
            ops.add(new Op("text", text, x, y, 0, 0, paint, null));
        }
        @Override public void drawText(String text, int start, int end, float x, float y, Paint paint) {
            drawText(text.substring(start, end), x, y, paint);
        }
        @Override public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            drawText(new String(text, index, count), x, y, paint);
        }
        @Override public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            drawText(text.subSequence(start, end).toString(), x, y, paint);
        }
        @Override public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            ops.add(new Op("bitmap", null, left, top, left + bitmap.getWidth(), top + bitmap.getHeight(), paint, bitmap));
        }
        @Override public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            ops.add(new Op("bitmap", null, dst.left, dst.top, dst.right, dst.bottom, paint, bitmap));
        }
        @Override public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
            ops.add(new Op("bitmap", null, dst.left, dst.top, dst.right, dst.bottom, paint, bitmap));
        }
        @Override public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            ops.add(new Op("rect", null, left, top, right, bottom, paint, null));
        }
        @Override public void drawRect(RectF r, Paint paint) {
            drawRect(r.left, r.top, r.right, r.bottom, paint);
        }
        @Override public void drawRect(Rect r, Paint paint) {
            drawRect(r.left, r.top, r.right, r.bottom, paint);
        }
    }

    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
    private final List<RecordingCanvas> canvases = new ArrayList<>();
    private PdfDocument.Page current;
    private boolean closed;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        throwIfClosed();
        if (current != null) {
            throw new IllegalStateException("Previous page not finished!");
        }
        RecordingCanvas canvas = new RecordingCanvas(pageInfo.getPageHeight());
        current = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
        return current;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        throwIfClosed();
        if (page == null || page != current) {
            throw new IllegalStateException("invalid page");
        }
        pages.add(page.getInfo());
        canvases.add((RecordingCanvas) page.getCanvas());
        current = null;
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return Collections.unmodifiableList(pages);
    }

    @Implementation
    protected void close() {
        closed = true;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        throwIfClosed();
        if (current != null) {
            throw new IllegalStateException("Current page not finished!");
        }
        try (PDDocument doc = new PDDocument()) {
            Map<String, PDFont> fonts = new HashMap<>();
            for (int i = 0; i < pages.size(); i++) {
                float h = pages.get(i).getPageHeight();
                PDPage page = new PDPage(new PDRectangle(pages.get(i).getPageWidth(), h));
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    for (Op op : canvases.get(i).ops) {
                        // The colour's alpha is dropped, so a translucent paint prints opaque,
                        // unlike Android.
                        cs.setNonStrokingColor(new java.awt.Color(op.color, false));
                        cs.setStrokingColor(new java.awt.Color(op.color, false));
                        if (op.kind.equals("text")) {
                            // Text is set only in Garuda or Helvetica, regular or bold; the
                            // paint's typeface family is not applied.
                            PDFont font = font(doc, fonts, op.bold);
                            String text = encodable(font, op.text);
                            float w = font.getStringWidth(text) / 1000f * op.size;
                            float x = op.align == Paint.Align.CENTER ? op.x - w / 2
                                    : op.align == Paint.Align.RIGHT ? op.x - w : op.x;
                            cs.beginText();
                            cs.setFont(font, op.size);
                            cs.newLineAtOffset(x, h - op.y);
                            cs.showText(text);
                            cs.endText();
                        } else if (op.kind.equals("rect")) {
                            cs.addRect(op.x, h - op.bottom, op.right - op.x, op.bottom - op.y);
                            if (op.fill) {
                                cs.fill();
                            } else {
                                cs.stroke();
                            }
                        } else {
                            PDImageXObject image = LosslessFactory.createFromImage(doc, toImage(op.bitmap));
                            cs.drawImage(image, op.x, h - op.bottom, op.right - op.x, op.bottom - op.y);
                        }
                    }
                }
            }
            doc.save(out);
        }
    }

    private void throwIfClosed() {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
    }

    private static PDFont font(PDDocument doc, Map<String, PDFont> fonts, boolean bold) throws IOException {
        String name = bold ? "Garuda-Bold.ttf" : "Garuda.ttf";
        PDFont font = fonts.get(name);
        if (font == null) {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
                font = PDType0Font.load(doc, in);
            } catch (IOException e) {
                font = new PDType1Font(bold ? Standard14Fonts.FontName.HELVETICA_BOLD : Standard14Fonts.FontName.HELVETICA);
            }
            fonts.put(name, font);
        }
        return font;
    }

    private static String encodable(PDFont font, String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            try {
                font.encode(ch);
                sb.append(ch);
            } catch (Exception e) {
                // A character the font cannot encode prints as '?', where Android would draw it
                // with a fallback font.
                sb.append('?');
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    private static BufferedImage toImage(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, px, 0, w);
        return image;
    }
}
