/*
 * Shows a map marker popup with a title, a multi-line detail message and an optional customer
 * photo, and turns a tap on the visit button into either opening the prospect edit screen or
 * broadcasting the chosen outlet id. Each constructor only fills the title and message strings and
 * the ids; the views are looked up and filled later in onCreate, so those fields must be ready
 * before the dialog is shown. A screenMode of 3 selects the prospect path, and any other mode
 * selects the outlet path.
 */
package app.mappopup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppPaths;
import app.util.Logger;

import com.vxceed.xnappsales.forms.ProspectAddEdit;
import com.vxceed.xnappsales.map.StoreDataOverlay;
import com.vxceed.xnappsales.parle.R;

import java.io.File;
import java.io.FilenameFilter;

public class MapPopupDialog extends Dialog implements View.OnClickListener{
  public TextView titleView;
  public TextView messageView;
  public ImageView storeImage;
  public Button visitButton;
  /**
   * Starts empty, so the second constructor can append with += even when it skips the type and
   * subtype lines.
   */
  public String message = "";
  public String title = "";
  /**
   * Stays empty when the first constructor is used; loadProfileImage matches file names against it
   * as a substring.
   */
  public String customerName = ""; 
  public int positionId;
  public String prospectId;
  public int outletId;
  public int screenMode;
  public Context context;
  
  @Override
	public void onClick(View v) {
		// Only the visit button id is handled; taps on the store image, which also use this
		// listener, fall through with no action.
		switch (v.getId()) {
		case R.id.btnVisit:
	  	int mode=screenMode;
	  	  // Mode 3 opens the prospect edit form with prospectId and positionId; other modes send
	  	  // outletId in a broadcast.
	  	  if (mode==3){
	  			int position = positionId;
					try {
					  Intent intent=null;
					  intent = new Intent(context, ProspectAddEdit.class);
					  intent.putExtra("ProspectId", prospectId);
					  intent.putExtra("ScreenId", "ProspectScreenEditable");
					  intent.putExtra("PositionId", position);
					  context.startActivity(intent);
					  // Dismissed only after startActivity returns, so a failed launch leaves the
					  // popup open and logs the error.
					  dismiss();
				  } catch (Exception e) {
					Logger.logException("editScreen", e, MapPopupDialog.class.getSimpleName());
				  }
	    	}else{
			  	Intent intent = new Intent("com.vxceed.xnapppresales.OUTLET_SELECTED_IN_MAP");
					intent.putExtra("INTENT_DATA_OUTLET_ID", outletId);
					context.sendBroadcast(intent);
					dismiss();
		  	}
		}
	}
	
	/**
	 * Expects message as space-separated words: the title, two address parts, then the prospect
	 * id. For "Store12 MainSt Zone4 P77" the title is "Store12", the lines show MainSt and Zone4,
	 * and prospectId is "P77".
	 */
	public MapPopupDialog(Context context, String message,int mode ,StoreDataOverlay.OutletInfo outletInfo, int positionId ) {
		super(context);
		try{
			this.context = context;
			this.positionId = positionId;
			this.screenMode=mode;
			String trimmed=message.trim();
			// Splitting on a single space yields empty words for repeated spaces, which shifts the
			// positions; fewer than four words throws at words[3], so title and message stay empty
			// and the exception is logged.
			String[] words = trimmed.split(" ");
			this.prospectId = words[3];
			title = words[0];
			// Only the subtype line is added here; outletInfo.type is not shown by this
			// constructor.
			this.message = context.getString(R.string.LblText_OutletSubType) + ": " +  outletInfo.subType + "\n";
			this.message += context.getString(R.string.LblText_Address1) + " " + words[1]+ "\n";			 
			this.message += context.getString(R.string.LblText_Address3) + " " + words[2] + "\n";	
			} catch (Exception e) {
			Logger.logException("MapDialogBox", e, MapPopupDialog.class.getSimpleName());
			}
	}
	
	public MapPopupDialog(Context context, String outletName, String message, String customerName, int outletId,
			StoreDataOverlay.OutletInfo outletInfo) {
		super(context);
		try{
			title = outletName;
	    this.context = context;
	    this.customerName = customerName;
	    this.outletId = outletId;
		  // The type and subtype lines are each added only when non-null and non-empty, and the
		  // caller's message is appended after them.
		  if (!(outletInfo.type == null) && !(outletInfo.type.equals("")))
		    this.message = context.getString(R.string.TitleText_Type) + ": " +  outletInfo.type + "\n";
			if (!(outletInfo.subType == null) && !(outletInfo.subType.equals("")))
			  this.message += context.getString(R.string.LblText_OutletSubType) + ": " +  outletInfo.subType + "\n";
			this.message += message;
			} catch (Exception e) {
			Logger.logException("MapDialogBox", e, MapPopupDialog.class.getSimpleName());
			}
	}
	
	/**
	 * Frees the bitmap currently in storeImage, then decodes the first profile image whose file
	 * name contains customerName and returns it as a 640x480 drawable, or null when none matches
	 * or anything fails.
	 */
	public final BitmapDrawable loadProfileImage() {
	  BitmapDrawable image = null;
    try {
      Drawable drawable = storeImage.getDrawable();
      if (drawable instanceof BitmapDrawable) {
	      BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
	      // Recycling releases the old bitmap's pixel memory before another decode; a recycled
	      // bitmap must not be drawn again.
	      bitmapDrawable.getBitmap().recycle();
      }
      
      FilenameFilter filter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
          // The suffix match is case-sensitive, so files ending in ".JPG" or ".PNG" are skipped.
          return name.endsWith(".bmp") || name.endsWith(".png") || name.endsWith(".jpeg") || name.endsWith(".jpg");
        }
      };
      
      String path = AppPaths.baseDir + "/Customer Profile";
      File profileFolder = new File(path);
      // listFiles returns null when the folder is missing or unreadable; the loop then throws, and
      // the catch leaves the result null.
      File[] files = profileFolder.listFiles(filter);
      for (File imageFile : files) {
        // A substring match, so an empty customerName matches the first listed file;
        // File.listFiles does not define that order.
        if (imageFile.getName().contains(customerName)) {
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inPurgeable = true;
          options.inInputShareable = true;
          // Decodes at a quarter of each dimension, e.g. a 2560x1920 photo becomes 640x480 before
          // scaling.
          options.inSampleSize = 4;
          
          Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
          // Scaling to a fixed 640x480 ignores the source aspect ratio; a null result from
          // decodeFile makes this throw, which ends in a null return.
          image = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, 640,
              480, true));
          
          break;
        }
      }
	  } catch (Exception e) {
	    Logger.logException("getImgCustProfile", e, MapPopupDialog.class.getSimpleName());
	  }
    return image;
  }
  
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//hide the dialog title
		setContentView(R.layout.map_popup_layout);//Dialog view layout
		try{
  		storeImage = (ImageView) findViewById(R.id.ivStore);
  		titleView = (TextView) findViewById(R.id.textViewTitle);	
  		messageView = (TextView) findViewById(R.id.tvMessage);
  		visitButton = (Button) findViewById(R.id.btnVisit);
  		
  		// Mode 3 hides both the visit button and the photo; the photo stays hidden there even if
  		// an image is loaded below.
  		if (screenMode==3){
  			visitButton.setVisibility(View.GONE);
  			storeImage.setVisibility(View.GONE);
  		} else {
  		  storeImage.setVisibility(View.VISIBLE);
  		}
  		
  		// Runs after findViewById, so storeImage is already set when loadProfileImage reads its
  		// drawable.
  		BitmapDrawable profileImage = loadProfileImage();
  		if (profileImage != null) {
  			storeImage.setImageDrawable(profileImage);
  		} else {
  		  storeImage.setVisibility(View.GONE);
  		}
  		titleView.setText(title);
  		messageView.setText(message);
  		
  		storeImage.setOnClickListener(this);
  		visitButton.setOnClickListener(this);
		} catch (Exception e) {
		Logger.logException("onCreate", e, MapPopupDialog.class.getSimpleName());
		}
	}
	
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back key closes the dialog
      if (keyCode == KeyEvent.KEYCODE_BACK
              && event.getRepeatCount() == 0) {
          this.dismiss();
          return true;
      }
      // Returning false leaves every other key unhandled by this dialog.
      return false;
  }

}
