/*
 * Turns Android bitmaps into monochrome printer byte streams. getBitmapData and getNvImage pick a
 * target width: -11 keeps the native size, and any other value is clamped to the print width with
 * the height scaled to match. They then call the five-argument bitmap2printerData. That method
 * tries the OpenCV path first and, if it returns null, falls back to RGB565 flattening, gray
 * conversion and error diffusion. The RGBA bytes (4 per pixel, row-major) are then packed either
 * as ESC * column slices for densities 8 and 24 or as headerless raster rows. The static isOpenCV
 * flag is the only shared state, and it decides which path runs.
 */
package com.fenvilia.printer.builder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fenvilia.printer.PrinterCommand;
import com.fenvilia.util.BXLUtility;
import com.fenvilia.util.LogService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Every member is static; callers must set isOpenCV before converting if they want the OpenCV
 * path.
 */
public final class BitmapBuilder {
	public static final String TAG = "BitmapBuilder";
	/**
	 * Checked on each call of bitmap2BytesForOpenCV; while false, that method returns null and the
	 * fallback path runs.
	 */
	public static boolean isOpenCV;
	/**
	 * Written as the mode byte of the GS v 0 header that makeMonoGsvData builds.
	 */
	public static final int MODE_GSV0 = 0;
	/**
	 * The values 8 and 24 match the densities that make bitmap2printerData choose ESC * column
	 * packing.
	 */
	public static final int MODE_ESC_8DOT = 8;
	public static final int MODE_ESC_24DOT = 24;
	
	/**
	 * strFilePath is joined to filename with no separator added, so it must already end with one;
	 * failures are printed, not thrown.
	 */
	public static void SaveBitmapToFileCache(Bitmap bm, String strFilePath, String filename) {
		OutputStream fOut = null;
		File dirFile = new File(strFilePath);
		if(!dirFile.exists()){
			// Creates any missing parent directories so the file can be created below.
			dirFile.mkdirs();
		}
		File file = new File(strFilePath + filename);		
        try {  
        	file.createNewFile();
			fOut = new FileOutputStream(file);
			// For PNG, Android ignores the quality argument because the format is lossless.
			bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				if( fOut != null ) fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}	
	
	/**
	 * data must hold width*height*4 bytes in ARGB_8888 pixel layout, or copyPixelsFromBuffer
	 * throws.
	 */
	public static void SaveBitmapToFileCache(byte[] data, int width , int height, String strFilePath, String filename) {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bm.copyPixelsFromBuffer(ByteBuffer.wrap(data));
		SaveBitmapToFileCache(bm, strFilePath, filename);
	}

	/**
	 * Scales to dest_x by dest_y, flattens the result onto white in RGB565, and returns RGBA bytes
	 * via byteBuffer2Bytes (dest_x*dest_y*4 long).
	 */
	public static byte[] bitmap2Bytes(final Bitmap bitmap, int dest_x, int dest_y) {
		
		// createScaledBitmap may hand back the source object when the size already matches, which
		// is why the recycle below first compares hash codes.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, dest_x, dest_y, true);
        Bitmap scaledImage = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(), Bitmap.Config.RGB_565);
        
        Paint paint = new Paint();
        paint.setDither(false); // Disable Dithering mode for monochrome 		
		
		Paint paintWhite = new Paint();
		paintWhite.setColor(Color.WHITE);
		
		Canvas canvas = new Canvas();
		canvas.setBitmap(scaledImage);
		// Painting white first means transparent source pixels end up white, because RGB565 has no
		// alpha channel.
		canvas.drawRect((float) 0, (float) 0, dest_x, dest_y, paintWhite);		//填白色背景		
		canvas.drawBitmap(scaledBitmap, (float) 0, (float) 0, paint);	//畫圖	
		
		if( scaledBitmap.hashCode() != bitmap.hashCode() ) scaledBitmap.recycle();
		LogService.i(TAG , "Support source image has alpha channel. ( converted to RGB565: 16bit )");
		
		// For example, 384x256 gives 196608 bytes, exactly what copyPixelsToBuffer writes for
		// RGB565.
		ByteBuffer buffer = ByteBuffer.allocate( dest_x * dest_y * 2 );	//buffer has 2 byte per pixel (RGB565)
		scaledImage.copyPixelsToBuffer(buffer);
		LogService.i(TAG, "scaledImage " + scaledImage.getConfig()); //RGB565
		
		if( bitmap.hashCode() != scaledImage.hashCode() ) scaledImage.recycle();
		
		// copyPixelsToBuffer leaves the position at the end; rewinding makes remaining() equal the
		// full pixel byte count.
		buffer.position(0);
		byte[] prnDataSize = byteBuffer2Bytes(buffer.array(), buffer.remaining(), dest_x, dest_y);
		buffer.clear();
		LogService.i(TAG, "prnDataSize " + prnDataSize.length + "[" + prnDataSize.length + "]");
		return prnDataSize;
    }
	
	/**
	 * Returns null when isOpenCV is false or any step throws; bitmap2printerData treats null as
	 * the signal to use the fallback.
	 */
	public static byte[] bitmap2BytesForOpenCV(Bitmap bitmap, int dest_x, int dest_y, int threshold) {
		
		byte[] prnDataSize = null;
		try {
			if( isOpenCV ) {
				Mat mat = new Mat();		              
				Mat dst = new Mat();
				Mat dst_gray = new Mat();
	            
				// Utils.bitmapToMat yields a four-channel RGBA Mat.
				Utils.bitmapToMat(bitmap, mat);	//Converts a Bitmap image to a Mat.
				
				// scale the image – resize
				Imgproc.resize(mat, dst, new Size(dest_x, dest_y), 0, 0, Imgproc.INTER_AREA);
				
				//change the brightness
				dst.convertTo(dst, -1, 1, threshold);

	            // The gray Mat has one channel; matToBitmap below spreads it into the ARGB bitmap.
	            Imgproc.cvtColor(dst, dst_gray, Imgproc.COLOR_RGB2GRAY);
	            
				// threshold has two roles here: above it was added to every channel as a
				// saturating brightness offset (alpha 1, beta threshold), and below it is the
				// percent cut-off for floydSteinberg.
				Bitmap convertBitmap = Bitmap.createBitmap(dst_gray.cols(), dst_gray.rows(), Bitmap.Config.ARGB_8888);
				Utils.matToBitmap(dst_gray, convertBitmap);
				// Native Mat memory is freed by hand because the Java objects do not release it
				// promptly.
				mat.release();
				dst.release();
				dst_gray.release();

				//=============================================
	            Bitmap scaledBitmap = floydSteinberg(convertBitmap, threshold);
	            convertBitmap.recycle();
	            
				// From here on the steps match bitmap2Bytes, so both paths return the same RGBA
				// layout.
				Bitmap scaledImage = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(), Bitmap.Config.RGB_565);
	            
	            Paint paint = new Paint();
	            paint.setDither(false); // Disable Dithering mode for monochrome 		
				
				Paint paintWhite = new Paint();
				paintWhite.setColor(Color.WHITE);
				
				Canvas canvas = new Canvas();
				canvas.setBitmap(scaledImage);
				canvas.drawRect((float) 0, (float) 0, dest_x, dest_y, paintWhite);		//填白色背景		
				canvas.drawBitmap(scaledBitmap, (float) 0, (float) 0, paint);	//畫圖	
				
				if( scaledBitmap.hashCode() != bitmap.hashCode() ) scaledBitmap.recycle();
				
				ByteBuffer buffer = ByteBuffer.allocate( dest_x * dest_y * 2 );	//buffer has 2 byte per pixel (RGB565)
				scaledImage.copyPixelsToBuffer(buffer);
				LogService.i(TAG, "scaledImage " + scaledImage.getConfig()); //RGB565
				
				if( bitmap.hashCode() != scaledImage.hashCode() ) scaledImage.recycle();
				
				buffer.position(0);
				prnDataSize = byteBuffer2Bytes(buffer.array(), buffer.remaining(), dest_x, dest_y);
				buffer.clear();
				LogService.i(TAG, "prnDataSize : [" + prnDataSize.length + "]");
				//=============================================
			}
		}catch(Exception e ) {
			LogService.e(TAG , "bitmap2BytesForOpenCV : ", e);
		}

		return prnDataSize;
    }
	
	// decode RGB565 pixels (2 bytes each) into RGBA8888 bytes (4 bytes each)
	public static byte[] byteBuffer2Bytes(final byte[] mRGBData, int bufLength, int dest_x, int dest_y) {
		// Sized from the dimensions, not from bufLength; bufLength should be dest_x*dest_y*2 so
		// that each 2-byte input pixel fills one 4-byte slot.
		byte[] realData = new byte[dest_x * dest_y * 4];		//pixel in byte
	    int rgb , red5 , green6 , blue5;    
	    int r , g , b;
	    int resultIndex = 0;
	    for (int i = 0; i < bufLength; i += 2) {
	    	// Byte i is taken as the low byte and byte i+1 as the high byte of the 16-bit pixel.
	    	rgb = (((mRGBData[i + 1] & 0xFF) << 8) | (mRGBData[i] & 0xFF));					//byte shift
	    	// 63488 is 0xF800, the 5 red bits; shifting right by 8 leaves them in the top of an
	    	// 8-bit value. For 0xFFFF, r is 0xF8+4 = 252.
	    	red5 = (rgb & 63488);              
	    	r = red5 >> 8;        
	    	r += 4;   // to avoid rounding errors
	    	// 2016 is 0x07E0, the 6 green bits; shifting right by 3 moves them to the top of a
	    	// byte, so 0xFFFF gives 0xFC+2 = 254.
	    	green6 = (rgb & 2016);       
	    	g = green6 >> 3;        
	    	g += 2;   // to avoid rounding errors
	    	blue5 = (rgb & 31);        
	    	// Blue's 5 low bits are shifted up by 3, so 0x001F gives 0xF8+4 = 252. The added bias
	    	// centers each value within its quantization step.
	    	b = blue5 << 3;        
	    	b += 4;   // to avoid rounding errors		    
	    	realData[resultIndex++] = (byte) r;
	    	realData[resultIndex++] = (byte) g;
	    	realData[resultIndex++] = (byte) b;
	    	// Alpha is fixed to opaque.
	    	realData[resultIndex++] = (byte) 255;
	    }	  
	    return realData;
	}
	
	/**
	 * nLineFeed -11 keeps the bitmap size; any negative value or a value over mPrintWidth becomes
	 * mPrintWidth. The height is then scaled from the width. align must be -1 (left), -2 (center)
	 * or -3 (right), or IllegalArgumentException is thrown.
	 */
	public static byte[] getBitmapData(final Bitmap bitmap, int nLineFeed, int align, final int mPrintWidth, final boolean mCompress, final int mDensity) {
    	
        if (bitmap == null ) {
        	throw new IllegalArgumentException("fileName was not found" );
        }
    	
        int nWidth;      
        int nHeight;
        if (nLineFeed == -11) {
            nWidth = bitmap.getWidth();       
            nHeight = bitmap.getHeight();
        }
        else {  // Max width limited by the paper width
            if (nLineFeed < 0 || nLineFeed > mPrintWidth) {
                nLineFeed = mPrintWidth;
            }
            nWidth = nLineFeed;
            nHeight = getBitmapHeight(bitmap, nLineFeed);
        }        
        
        byte[] data;
        if (mCompress) {
            // The buffer has a fixed capacity from RunLengthEncoder; only the bytes actually
            // written (position) are copied out below.
            ByteBuffer dataPrintBuff = ByteBuffer.allocate(RunLengthEncoder.BUFFER_CAPACITY);

            switch (align) {
                case -3: // align
                    dataPrintBuff.put(PrinterCommand.RIGHT_ALIGNMENT);
                    break;
                case -2: // align
                    dataPrintBuff.put(PrinterCommand.CENTER_ALIGNMENT);
                    break;
                case -1: // align
                    dataPrintBuff.put(PrinterCommand.LEFT_ALIGNMENT);            
                    break;
                default:
                    throw new IllegalArgumentException("Alignment is invalid or too big");            
            }
            
            // mDensity is passed in the threshold slot and bit32 is 0, so bitmap2printerData packs
            // headerless raster rows.
            data = bitmap2printerData(bitmap, nWidth, nHeight, mDensity, 0);
            RunLengthEncoder.encode(data, nWidth, nHeight, dataPrintBuff);
            int length = dataPrintBuff.position();
            data = dataPrintBuff.array();
            data = BXLUtility.copyOfRange(data, 0, length);
        }
        else {          

            data = bitmap2printerData(bitmap, nWidth, nHeight, mDensity, 0);
            
            ByteBuffer buf = ByteBuffer.allocate(PrinterCommand.LEFT_ALIGNMENT.length + PrinterCommand.PRINT_RASTER_BIT_IMAGE_NORMAL.length + 4 + data.length);
            switch (align) {
                case -3: // align
                    buf.put(PrinterCommand.RIGHT_ALIGNMENT);
                    break;
                case -2: // align
                    buf.put(PrinterCommand.CENTER_ALIGNMENT);
                    break;
                case -1: // align
                    buf.put(PrinterCommand.LEFT_ALIGNMENT);            
                    break;
                default:
                    throw new IllegalArgumentException("Alignment is invalid or too big");            
            }

            // Raster width is sent in bytes, not pixels. For example, nWidth 384 gives k 48, sent
            // as 48, 0; nHeight 300 is sent as 44, 1 (LSB first).
            int k = bytesOfWidth(nWidth);
            buf.put(PrinterCommand.PRINT_RASTER_BIT_IMAGE_NORMAL);
            buf.put((byte) (k % 256));
            buf.put((byte) (k / 256));
            buf.put((byte) (nHeight% 256));
            buf.put((byte) (nHeight/ 256));

            buf.put(data);
            data =buf.array();
        }
        return data;
    }
	
	/**
	 * Decodes with an RGB_565 preference; if decodeFile returns null, the bitmap overload throws
	 * IllegalArgumentException.
	 */
	public static byte[] getBitmapData(final String fileName, int nLineFeed, int align, final int mPrintWidth, final boolean mCompress, final int mDensity) {
    	
        if (fileName == null || fileName.length() == 0) {
        	throw new IllegalArgumentException("fileName was not found" );
        }
        
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, opt);
        
        return getBitmapData(bitmap, nLineFeed, align, mPrintWidth, mCompress, mDensity);
    }
	
	/**
	 * Rounds up to whole bytes: 384 gives 48, and 385 gives 49, because a partial byte still
	 * carries the last pixels.
	 */
	public static int bytesOfWidth( int width ) {
        return (width % 8 == 0) ? width / 8 : width / 8 + 1;
	}
	
	// error diffusion on the R channel; the quantized value is written back to R, G and B
	public static void makeDiffusionImageData(byte[] fm, int w, int h, int level) {
		int rgbPack;
		int r;      
		double value;
		int result, diff;
		int dstX, dstY;
		int idx;
		int indiceOfColorR = 0;	//RGBA Format

		LogService.i(TAG, "make_diffusion_image_data: " + level);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				rgbPack = (w * y + x) * 4;    
				rgbPack += indiceOfColorR;
				idx = rgbPack;
        
				r = (fm[rgbPack] & 0xFF);
        
				switch (level) {
					case 0:
						if(r >= 0x80)
							result = 0xFF;
						else
							result = 0;
						break;
					case 1:
						if(r >= 0x80)
							result = 0xFF;
						else
							result = 0;
						break;
					case 2:
						// r/64 is at most 3, so the byte cast keeps the sign. r=200 gives 3*64+32
						// = 224, so diff is -24.
						result = ((byte) (r / 64)) * 64 + 32;
						break;
					case 3:
						// Eight bands of 32: r=200 gives 6*32+16 = 208.
						result = ((byte) (r / 32)) * 32 + 16;
						break;
					default:
						if(r >= 0x80)
							result = 0xFF;
						else
							result = 0;
						break;
				}
        
				// Positive when the pixel was rounded down; the error is spread 7/16 to the right,
				// 3/16 below left, 5/16 below and 1/16 below right, each clamped to 0..255.
				diff = r - result;
        
				fm[rgbPack] = (byte) result;
				dstX = x + 1;
				// Each neighbour is checked against the edges, so errors heading outside the image
				// are dropped.
				if(dstX < w) {
					rgbPack = (w * y + dstX) * 4;                 
					rgbPack += indiceOfColorR;
					value = (fm[rgbPack] & 0xFF) + 0.4375 * (double)diff;
					if(value < 0)
						r = 0;
					else if(value < 255)
						r = (int) Math.round(value);
					else
						r = 255;
                
					fm[rgbPack] = (byte) r;
				}
        
				dstX = x - 1;
				dstY = y + 1;
				if( ( dstX >= 0) && ( dstY < h ) ) {
					rgbPack = (w * dstY + dstX) * 4;                 
					rgbPack += indiceOfColorR;
                    
					value = (fm[rgbPack] & 0xFF) + 0.1875 * (double)diff;
					if(value < 0)
						r = 0;
					else if(value < 255)
						r = (int) Math.round(value);
					else
						r = 255;

					fm[rgbPack] = (byte) r;
				}
        
				dstY = y + 1;
				if( dstY < h)
				{
					rgbPack = (w * dstY + x) * 4;                 
					rgbPack += indiceOfColorR;
					value = (fm[rgbPack] & 0xFF) + 0.3125 * (double)diff;
        
					if(value < 0)
						r = 0;
					else if(value < 255)
						r = (int) Math.round(value);
					else
						r = 255;
                
					fm[rgbPack] = (byte) r;
				}
        
				dstX = x + 1;
				dstY = y + 1;
				if( ( dstX < w  ) && ( dstY < h ) )
				{
					rgbPack = (w * dstY + dstX) * 4;                 
					rgbPack += indiceOfColorR;
        
					value = (fm[rgbPack] & 0xFF) + 0.0625 * (double)diff;
        
					if(value < 0)
						r = 0;
					else if(value < 255)
						r = (int) Math.round(value);
					else
						r = 255;
                
					fm[rgbPack] = (byte) r;
				}

				// Writes the quantized value to G and B too, so R, G and B agree for the packers
				// that follow.
				fm[idx] = (byte) result;
				fm[idx+1] = (byte) result;        
				fm[idx+2] = (byte) result;
			}
		}
	}
	
	/**
	 * Packs one bit per pixel, MSB first. Each row is padded to widthAsBytes, so every row starts
	 * on a byte boundary. With isHead, an 8-byte GS v 0 header comes first.
	 */
	public static byte[] makeMonoGsvData(byte[] cRGB_888, int nWidth, int nHeight, int mThreshold , boolean isHead) {     	
		int obj_i;  
		int widthAsBytes , height , heightAsBytes;
		int prnDataSize = 0;
		
		int r,g,b;
		int indiceOfColorR = 0;	//RGBA Format
    	
    	widthAsBytes = bytesOfWidth(nWidth);
		if( isHead ) {
			// For example, nWidth 10 and nHeight 3 give 2*3 = 6 bytes, or 14 with the header.
			prnDataSize = widthAsBytes * nHeight + 8;
		}else {
			prnDataSize = widthAsBytes * nHeight;
		}
		
		LogService.i(TAG, "makeMonoGsvData" + "[" + cRGB_888.length  + "]" + ":" + prnDataSize);
		byte[] prn_data = new byte[prnDataSize];				//byte package
		
		height = nHeight;
		if( isHead ) {
			heightAsBytes = height;		//byte package
			
			prn_data[0] = (byte) 0x1D;        
			prn_data[1] = (byte) 'v';        
			prn_data[2] = (byte) '0';        
			prn_data[3] = (byte) MODE_GSV0;        
			prn_data[4] = (byte) (widthAsBytes % 256);        
			prn_data[5] = (byte) (widthAsBytes / 256);        
			// The height is counted in dot rows, while the width above is counted in bytes.
			prn_data[6] = (byte) (heightAsBytes % 256);        
			prn_data[7] = (byte) (heightAsBytes / 256); 
			
			obj_i = 8;
		}else {
			obj_i = 0;		
		}

		for (int i = 0; i < height; i++) {		//byte buffer
			int hasData = 0;
			for (int j = 0; j < nWidth; j++) {      
				int rgbPack = (nWidth * i + j) * 4;					
				rgbPack += indiceOfColorR;
				
		        r = (cRGB_888[rgbPack] & 0xFF);
		        g = (cRGB_888[rgbPack + 1] & 0xFF);        
		        b = (cRGB_888[rgbPack + 2] & 0xFF);
			    
				int bVal = 1;
				// mThreshold is a percent: 50 gives 127. A pixel is left blank only when R, G and
				// B are all at or above it. When mThreshold is 0, every pixel prints.
				int threshold = (int) ((double)mThreshold * 255.0 / 100.0);
				if((mThreshold != 0 ) && (r >= threshold) && (g >= threshold) && (b >= threshold)) {
					bVal = 0;
				}
				// j%8 lines up with hasData because each row starts at bit 7; pixel 9 of a row
				// lands in bit 6 of that row's second byte.
				prn_data[obj_i] = (byte) ( (prn_data[obj_i] & 0xFF) | ( bVal << (7-j%8) ) );		//byte package				

	            if(hasData == 7) {
	            	obj_i++;
	                hasData = 0;
	            }
	            else hasData++;
			} // end of for
			
	        // Moves past a partly filled final byte so the next row starts on a fresh byte.
	        if(hasData != 0) obj_i++;
		} // end of for

		return prn_data;
    }
    
	// ESC * column image data, one slice of mDensity rows per line
	public static byte[] makeMonoImageData(byte[] cRGB_888, int nWidth, int nHeight, int mThreshold , int mDensity) {
		
		// Rounds the slice count up: nHeight 50 at density 24 gives 3 slices, and rows 50 to 71 of
		// the last slice stay blank.
		int cnt_of_slice = nHeight / mDensity + ( ((nHeight % mDensity)==0) ? 0 : 1 );
		// Per slice: 5 header bytes (ESC * m nL nH), mDensity/8 bytes per column, and 3 feed bytes
		// (ESC J n).
		byte[] prn_data = new byte[(mDensity / 8 * nWidth + 5 +3) * cnt_of_slice];
		byte[] bs_tmp = new byte[mDensity];
		int offset = 0;
		
		for( int i = 0; i < nHeight; i += mDensity ) {			
			prn_data[offset ++] = 0x1b;        
			prn_data[offset ++] = 0x2a;
			// 0x21 selects 24-dot and 0x01 selects 8-dot column mode; other densities write no
			// mode byte, so the sizing above would not hold.
			if( mDensity==24 )
				prn_data[offset ++] = 0x21;
			else if( mDensity==8 )
				prn_data[offset ++] = 0x01;			
			
			// The ESC * width is in dots (columns), not bytes.
			prn_data[offset ++] = (byte) (nWidth%256);        
			prn_data[offset ++] = (byte) (nWidth/256);

			for( int j = 0; j < nWidth; j++ ) {
				for( int k = 0; k < mDensity; k++ ) {
					if( (k + i) < nHeight ) {
						int rgbPack = (nWidth * (k + i) + j) * 4;
						
						byte r = cRGB_888[rgbPack + 0];
						byte g = cRGB_888[rgbPack + 1];
						byte b = cRGB_888[rgbPack + 2];
						
						bs_tmp[k] = getMonoDot(r, g, b, mThreshold);
					}else {
						bs_tmp[k] = 0;
					}					
				}
				
				// The topmost row of each 8-dot group goes in the MSB.
				for( int a = 0; a < (mDensity/8); a++ ) {
					int data_bits = 0;
					if( bs_tmp[ a * 8 + 0] == 1 )
						data_bits |= (0x01 << 7);
					if( bs_tmp[ a * 8 + 1] == 1 )
						data_bits |= (0x01 << 6);
					if( bs_tmp[ a * 8 + 2] == 1 )
						data_bits |= (0x01 << 5);
					if( bs_tmp[ a * 8 + 3] == 1 )
						data_bits |= (0x01 << 4);
					if( bs_tmp[ a * 8 + 4] == 1 )
						data_bits |= (0x01 << 3);
					if( bs_tmp[ a * 8 + 5] == 1 )
						data_bits |= (0x01 << 2);
					if( bs_tmp[ a * 8 + 6] == 1 )
						data_bits |= (0x01 << 1);
					if( bs_tmp[ a * 8 + 7] == 1 )
						data_bits |= 0x01;
					prn_data[offset ++] = (byte) data_bits;
				}
			}
			
			// Feeds paper by exactly one slice height (24 or 8 dots) so the next slice starts
			// directly below.
			prn_data[offset ++] = 0x1b;        
			prn_data[offset ++] = 0x4a;		       
			
			if( mDensity == 24 ) {
				prn_data[offset ++] = 0x18;
			}else if( mDensity == 8 ) {
				prn_data[offset ++] = 0x08;
			}
		}
		
		return prn_data;
	}    
	
	// 1 = print a dot, 0 = all channels above the threshold (threshold: 0 % ~ 100%)
	public static byte getMonoDot(byte cR, byte cG, byte cB, int mThreshold) {
		
		byte bVal = 1;
		// Unlike makeMonoGsvData, this uses strict greater-than, so a channel equal to the
		// threshold still prints. mThreshold 0 gives threshold 0, so only pixels with a channel at
		// 0 print.
		int threshold = mThreshold * 255 / 100;
		if((byte2Int(cR) > threshold ) &&
				(byte2Int(cG) > threshold ) &&
				(byte2Int(cB) > threshold )) {
			bVal = 0;
		}
		return bVal;
	}	
	
	// unsigned value of a byte
	public static int byte2Int(byte value) {
		return value & 0xFF;
	}	
	
	/**
	 * Luma is computed with Rec. 709 weights, and the error is diffused with integer
	 * Floyd–Steinberg weights. The output has the input's size and config.
	 */
	public static Bitmap floydSteinberg(Bitmap originImage, int treshhold) {

		Bitmap finalImage = Bitmap.createBitmap(originImage.getWidth(), originImage.getHeight(),originImage.getConfig());

		// Converts the percent to 0..255; 50 gives 127.
		treshhold = treshhold * 255 / 100;
		int __w = originImage.getWidth();
        int __h = originImage.getHeight();

		int[][] matrix_error = new int[__w][__h];	// accumulated error, indexed [x][y]
		int[][] matrix_pixels = new int[__h][__w];	// source rows, indexed [y][x]

		int[] origPixels = new int[(originImage.getWidth() * originImage.getHeight())];
		originImage.getPixels(origPixels, 0, originImage.getWidth(), 0, 0,originImage.getWidth(), originImage.getHeight());

		// The last row is not loaded, and the loop below does not read it.
		for(int i = 0; i < __h -1;i++) {
			originImage.getPixels(matrix_pixels[i], 0, originImage.getWidth(), 0,i, originImage.getWidth(), 1);
		}

		// The bounds keep f-1, f+1 and i+1 inside the arrays. Column 0, the last column and the
		// last row are therefore copied unchanged from origPixels.
		for(int i = 0; i < __h-1;i++) {
			for(int f = 1; f < __w-1;f++) {

				int rgb1 = matrix_pixels[i][f];
				int alpha = rgb1 >>> 24;
				int r = (rgb1 >> 16) & 0xFF;
				int g = (rgb1 >> 8) & 0xFF;
				int b = (rgb1 & 0xFF);

				//convert to grayscale
				int gray = (int)((0.2126 * r) + (0.7152 * g) + (0.0722 * b));

				//add the error
				gray = gray + matrix_error[f][i];

				int newPixel = 255;
				if(gray < treshhold) {
					newPixel = 0;
				}

				// Integer division truncates: quant_error 100 gives 43, 18, 31 and 6 to the four
				// neighbours.
				int quant_error = gray - newPixel;

				matrix_error[f+1][i] += (quant_error * 7/16);
				matrix_error[f-1][i+1] += (quant_error * 3/16);
				matrix_error[f][i+1] += (quant_error * 5/16);
				matrix_error[f+1][i+1] += (quant_error * 1/16);

				// Keeps the source alpha and writes pure black or white into all three channels.
				origPixels[i*__w+f] = Color.argb(alpha, newPixel, newPixel, newPixel);
			}
		}
        finalImage.setPixels(origPixels, 0, originImage.getWidth(), 0, 0,originImage.getWidth(), originImage.getHeight());
		return finalImage;

	}
	
	// convert RGB888/RGBA8888 to monochrome printer dot image data. (threshold: 0 % ~ 100%, +10000 for auto-leveling)
	public static byte[] bitmap2printerData(final Bitmap img, int lineSize, int m_threshold, int mDensity) {
	   
		boolean mIsBlackLightOn;
		int level;
		int mode = 1;
		
	    byte[] m_pdata = null;
	    if (m_threshold >= 10000) {
	        m_threshold -= 10000;
	        level = 1;
	        mIsBlackLightOn = true;
	    }
	    else {
	        level = 2;
	        mIsBlackLightOn = false;
	    }
	    if (m_threshold != 0) mode = m_threshold;
	    
	    // The height comes from the width ratio, so the aspect ratio is kept.
	    int lineDst = getBitmapHeight(img, lineSize);
	    byte[] data = bitmap2Bytes(img, lineSize, lineDst);
        convertToGray(data, lineSize, lineDst, mIsBlackLightOn);
        makeDiffusionImageData(data, lineSize, lineDst, level);
        
	    if( mDensity == 8 || mDensity == 24) {
	    	m_pdata = makeMonoImageData(data, lineSize, lineDst, mode, mDensity);
	    }else {
	    	m_pdata = makeMonoGsvData(data, lineSize, lineDst, mode, false);
	    }	    
	    
	    return m_pdata;

	}
	
	/**
	 * height is supplied by the caller instead of derived. bit32 chooses the packing: 8 or 24
	 * gives ESC * slices, anything else gives headerless raster rows.
	 */
	public static byte[] bitmap2printerData(final Bitmap img, int lineSize, int height, int m_threshold, int bit32) {

	    boolean mIsBlackLightOn = false;

	    byte[] m_pdata = null;
	    // 0 would make every pixel print in makeMonoGsvData and would also add no brightness on
	    // the OpenCV path.
	    if(m_threshold == 0) m_threshold = 1;
	    
	    //open cv version
	    m_pdata = bitmap2BytesForOpenCV(img, lineSize, height, m_threshold );
	    if( m_pdata == null ) {
	    	// The 13..88 clamp applies only in the fallback and affects only the packer below, not
	    	// the diffusion.
	    	if( m_threshold < 13 ) m_threshold = 13;    	
	    	if( m_threshold > 88 ) m_threshold = 88;
	    		    	
	    	m_pdata = bitmap2Bytes(img, lineSize, height);
	    	convertToGray(m_pdata, lineSize, height, mIsBlackLightOn);
	    	makeDiffusionImageData(m_pdata, lineSize, height, 2);
	    }
	    
	    if( bit32 == 8 || bit32 == 24) {
	    	m_pdata = makeMonoImageData(m_pdata, lineSize, height, m_threshold, bit32);
	    }else {
	    	m_pdata = makeMonoGsvData(m_pdata, lineSize, height, m_threshold, false);
	    }	    
	    
	    return m_pdata;
	}	
	
	/**
	 * Integer proportional scaling: 600x400 at lineSize 384 gives 384*400/600 = 256. A zero-width
	 * bitmap throws ArithmeticException.
	 */
	public static int getBitmapHeight(Bitmap img, int lineSize) {
		int width = img.getWidth();
		int height = img.getHeight();
		return lineSize * height / width;
	}
	
	/* convert bitmap to grayScale; with mIsBlackLightOn the gray levels
	 * are also auto-leveled (histogram equalization) */
	public static void convertToGray(byte[] rgbaArray, int width, int height, boolean mIsBlackLightOn) {
        // Works in place on 4-byte RGBA pixels, leaving alpha untouched.
        int rgbPack, result;
        int indiceOfColorR = 0;
        int pixelLocate = 0;
        byte greyRGB;

        int[] autoLevels = new int[256];
        
        LogService.i(TAG, "start to make GRAY SCALE with Auto Leveling");
        for ( int y = 0; y < height; y++ ) {
            for ( int x = 0; x < width; x++ ) {
                pixelLocate = y * width + x;
                rgbPack = pixelLocate * 4;      
                rgbPack += indiceOfColorR;

                // The byte cast stores 0..255 as a signed byte; it is read back with & 0xff.
                greyRGB = (byte) ( ( rgbaArray[rgbPack] & 0xff ) * 0.2125 + ( rgbaArray[rgbPack + 1] & 0xff ) * 0.7154 + ( rgbaArray[rgbPack + 2] & 0xff ) * 0.0721 );   // RGB888->GrayScale	                
                
                rgbaArray[rgbPack] = greyRGB;
                rgbaArray[rgbPack + 1] = greyRGB;
                rgbaArray[rgbPack + 2] = greyRGB;

                // The histogram is filled even when leveling is off; it is only used in the block
                // below.
                autoLevels[rgbaArray[rgbPack] & 0xff]++;
            }
        }
        
        if (mIsBlackLightOn) {
        	
            // Turns the running total into 0..255: with 100 pixels, a value whose cumulative count
            // is 40 maps to round(40*2.55) = 102.
            double newScale = 255.0 / (double) (width * height);       
            // Makes autoLevels cumulative, so each entry counts the pixels at or below that gray
            // value.
            for (int i = 1; i < 256; i++)
                autoLevels[i] += autoLevels[i - 1];
                
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixelLocate = y * width + x;
                    rgbPack = pixelLocate * 4;               
                    rgbPack += indiceOfColorR;
        
                    result = ((int) Math.round( autoLevels[rgbaArray[rgbPack] & 0xff] * (float) newScale ) ); // result range (0~255)
                    
                    if (result > 255)
                    	result = 255; 
                    rgbaArray[rgbPack] = (byte) result;
            
                    rgbaArray[rgbPack + 1] = rgbaArray[rgbPack];
                    rgbaArray[rgbPack + 2] = rgbaArray[rgbPack];
                }
            }
        }        
	}
	
	/**
	 * Decodes with an RGB_565 preference; a null decode makes the bitmap overload throw.
	 */
	public static byte[] getNvImage(int key, final String fileName, int lineFeed, final int mPrintWidth, final int mDensity ) {
        if (fileName == null || fileName.length() == 0) {
            throw new IllegalArgumentException("fileName was not found");
        }
        
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, opt);

        return getNvImage(bitmap, key, lineFeed, mPrintWidth, mDensity);
    }
	
	public static byte[] getNvImage(final Bitmap bitmap, int key, int lineFeed, final int mPrintWidth, final int mDensity ) {
        byte[] data;
        if (bitmap == null) {
            throw new IllegalArgumentException("fileName was not found");
        }
        int nWidth, nHeight;     
        // -11 keeps the native size; other values follow the same clamping and scaling as
        // getBitmapData.
        if (lineFeed == -11) {
            nWidth = bitmap.getWidth();       
            nHeight = bitmap.getHeight();
        }
        else {  // Max width limited by the paper width
            if (lineFeed < 0 || lineFeed > mPrintWidth) {
                lineFeed = mPrintWidth;
            }        
            nWidth = lineFeed;
            nHeight = getBitmapHeight(bitmap, lineFeed);
        }
    
        // As in getBitmapData, mDensity fills the threshold slot and bit32 is 0, so the data is
        // headerless raster rows.
        data = bitmap2printerData(bitmap, nWidth, nHeight, mDensity, 0);
    
        int len = PrinterCommand.DEFINE_NV_GRAPHICS_DATA.length + 2 + PrinterCommand.DEFINE_NV_GRAPHICS_DATA_FUNCTION.length + 2 + 1 + 4 + 1 + data.length;
        ByteBuffer buf = ByteBuffer.allocate(len);
        buf.put(PrinterCommand.DEFINE_NV_GRAPHICS_DATA);
        // The length field sent is the total buffer size minus 5, split into LSB and MSB.
        int dataLength = len - 5;
        buf.put((byte) (dataLength % 256));	//len(LSB)
        buf.put((byte) (dataLength / 256));		//len(MSB)
        buf.put(PrinterCommand.DEFINE_NV_GRAPHICS_DATA_FUNCTION);
        // The key is sent as two ASCII digits, so 7 becomes '0','7'; it needs to stay within 0..99
        // to give two digit characters.
        buf.put((byte) (key / 10 + '0'));                      //key, tens digit
        buf.put((byte) (key % 10 + '0'));                      //key, units digit
        buf.put((byte) 1);					//Colors
        // Unlike the raster header in getBitmapData, this width is in dots, not bytes.
        buf.put((byte) (nWidth % 256));		//width LSB
        buf.put((byte) (nWidth / 256));		//width MSB
        buf.put((byte) (nHeight % 256));		//height LSB
        buf.put((byte) (nHeight / 256));		//height MSB
        buf.put((byte) '1');
        buf.put(data);
        data =buf.array();
        return data;
    }
}
