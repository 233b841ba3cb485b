/*
 * Draws a stock list into a PDF, saves it as VanStock.pdf in external storage and returns that
 * path. createPdf sets up the document, paints and first page, then writes a title, header block,
 * one line per item, a quantity total and two signature lines. nextLine and skipLines move the
 * shared cursorY down in 20-point steps and call startNewPage once it reaches the 840-point page
 * height. They therefore only work after createPdf has created pdfDocument and the first page.
 */
package app.print.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;

import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.ui.handlers.stock.StockItem;
import app.util.Logger;
import app.util.TextFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class VanStockReport7 {

	public Paint textPaint            = null;
	public Paint centerPaint          = null;
	public Paint rightPaint           = null;
	public Typeface font              = null;
	public PdfDocument pdfDocument    = null;
	public PdfDocument.Page page      = null;
	public PdfDocument.PageInfo pageInfo = null;
	public Canvas canvas              = null;
	public String filePath            = null;
	/**
	 * Vertical text position on the current page, in points; it stays a multiple of 20, which
	 * nextLine relies on.
	 */
	public float cursorY = 0;

	public VanStockReport7() {
		textPaint = new Paint();
		centerPaint = new Paint();
		rightPaint = new Paint();
	}

	public String createPdf(Context context, int filterIndex, ArrayList<StockItem> items) {
		pdfDocument = new PdfDocument();
		font = Typeface.createFromAsset(context.getAssets(), "Oswald.ttf");
		// Pages are 595 by 840 points, and startNewPage reuses this PageInfo for each later page.
		pageInfo = new PdfDocument.PageInfo.Builder(595, 840, 1).create();
		float cursorX = 0;
		String itemCode = "", desc = "", qty = "", uom = "", title = "";
		double total = 0;
		rightPaint.setColor(Color.BLACK);
		rightPaint.setTextSize(19);
		rightPaint.setTextAlign(Paint.Align.RIGHT);
		rightPaint.setTypeface(font);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(19);
		textPaint.setLetterSpacing(0);
		textPaint.setTypeface(font);
		centerPaint.setColor(Color.BLACK);
		centerPaint.setTextSize(19);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setTypeface(font);
		page = pdfDocument.startPage(pageInfo);
		canvas = page.getCanvas();
		try {
			skipLines(3);
			// Values other than 0 to 3 leave the title empty.
			switch (filterIndex) {
				case 0:
					title = "VAN STOCK REPORT";
					break;
				case 1:
					title = "VAN DAMAGES STOCK REPORT";
					break;
				case 2:
					title = "VAN SPOILS STOCK REPORT";
					break;
				case 3:
					title = "VAN GIFT STOCK REPORT";
					break;
			}
			canvas.drawText(title, cursorX + 10, cursorY, textPaint);
			nextLine();
			canvas.drawText(TextFormat.repeat("-",46), cursorX + 10, cursorY, textPaint);
			nextLine();
			canvas.drawText("Print Date : " + TextFormat.formatNow("dd/MM/yyyy h:mm a"), cursorX + 10, cursorY, textPaint);
			nextLine();
			canvas.drawText( "Route : " + RouteInfo.routeCode + " - " + RouteInfo.routeName, cursorX + 10, cursorY, textPaint);
			nextLine();
			canvas.drawText(  "Salesman : " +  SalesmanInfo.salesmanCode + " - " + SalesmanInfo.getName(), cursorX + 10, cursorY, textPaint);
			skipLines(2);
			canvas.drawText("Item", cursorX + 10, cursorY, textPaint);
			canvas.drawText("Description", cursorX + 110, cursorY, textPaint);
			canvas.drawText("UOM", cursorX +330+110, cursorY, textPaint);
			// QTY is right-aligned at x = 590, 5 points from the right edge, so numbers of any
			// length end in the same place.
			canvas.drawText("QTY", cursorX + 150+440, cursorY, rightPaint);
			nextLine();
			canvas.drawText(TextFormat.repeat("-",100), cursorX + 10, cursorY, textPaint);
			nextLine();
			for (int incr = 0; incr < items.size(); incr++) {
				StockItem record = items.get(incr);
				itemCode = record.itemCode;
				desc = record.description;
				uom = record.uom;
				qty = TextFormat.formatQuantity(record.quantity);
				// The total adds the raw quantity of every item whatever its unit.
				total += record.quantity;
				canvas.drawText(itemCode, cursorX + 10, cursorY, textPaint);
				canvas.drawText(desc, cursorX + 110, cursorY, textPaint);
				canvas.drawText(uom, cursorX +330+110, cursorY, textPaint);
				canvas.drawText(qty, cursorX + 150+440, cursorY, rightPaint);
				nextLine();
			}
			canvas.drawText(TextFormat.repeat("-",50), cursorX+350, cursorY, textPaint);
			nextLine();
			canvas.drawText("Total QTY", cursorX+350, cursorY, textPaint);
			qty = TextFormat.formatQuantity(total);
			canvas.drawText( qty, cursorX+150+440, cursorY, rightPaint);
			nextLine();
			canvas.drawText(TextFormat.repeat("=",50), cursorX + 350, cursorY, textPaint);
			skipLines(3);
			canvas.drawText("SalesMan : " + TextFormat.repeat("_",25), cursorX + 10, cursorY, textPaint);
			skipLines(3);
			canvas.drawText("Supervisor : " + TextFormat.repeat("_",25), cursorX + 10, cursorY, textPaint);
			skipLines(4);
		}
		catch (Exception ex) {
			Logger.logException("printVanStockBody", ex, VanStockReport7.class.getSimpleName());
		}
		// The open page has to be finished before writeTo, which fails while a page is still open.
		pdfDocument.finishPage(page);
		filePath = Environment.getExternalStorageDirectory().getPath() + "/VanStock.pdf";
		File file = new File(filePath);
		try {
			// An existing file is deleted and a missing one created; either way FileOutputStream
			// then creates or truncates it. On an IOException the path is still returned.
			if(file.exists()) {
				file.delete();
			}
			else {
				file.createNewFile();
			}
			try (FileOutputStream out = new FileOutputStream(file)) {
				pdfDocument.writeTo(out);
			}
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		pdfDocument.close();

		return filePath;
	}

	public final void skipLines(int count) {
		cursorY += 20 * count;
		// Skipped lines carry over to the new page: from 800, skipping 4 lines reaches 880, so the
		// new page starts at 40; landing exactly on 840 starts at 20.
		if(cursorY >= 840) {
			startNewPage(Math.max(cursorY-840, 20));
		}
	}

	public final void nextLine() {
		cursorY += 20;
		// Exact equality is enough because cursorY moves in steps of 20 from multiples of 20: 820
		// plus 20 is 840, which opens a page with the cursor at 20.
		if( cursorY == 840 ) {
			startNewPage(20);
		}
	}

	public final void startNewPage(float newCursorY) {
		// The canvas field is replaced because createPdf draws through it, so later text lands on
		// the new page.
		pdfDocument.finishPage(page);
		cursorY = newCursorY;
		page = pdfDocument.startPage(pageInfo);
		canvas = page.getCanvas();
	}
}
