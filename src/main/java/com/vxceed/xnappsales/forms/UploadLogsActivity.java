/*
 * Lets the user pick how many days of logs and of images to upload. When the upload button is
 * pressed, both choices go to the mail-logs job.
 */
package com.vxceed.xnappsales.forms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.vxceed.xnappsales.parle.R;

import app.ui.handlers.ImageUploadSpinnerListener;
import app.ui.handlers.LogSpinnerListener;

/**
 * Chooses what to upload: the logs and the images, each of ALL days (-1) or of a number of days.
 */
public class UploadLogsActivity extends AppCompatActivity {
   public Spinner logDateSpinner, imageDateSpinner;
   /**
    * -1 means ALL days, matching the first entry of both spinners.
    */
   public int selectedLogDate = -1;
   public int selectedImageDate = -1;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.upload_logs);
      // Both spinners show this same list, so their positions mean the same day counts.
      String[] days = {"ALL", "1", "2", "3", "7"};
      logDateSpinner = (Spinner) findViewById(R.id.spinnerLogUpload);
      logDateSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, days));
      logDateSpinner.setOnItemSelectedListener(new LogSpinnerListener(this));
      imageDateSpinner = (Spinner) findViewById(R.id.spinnerImageUpload);
      imageDateSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, days));
      imageDateSpinner.setOnItemSelectedListener(new ImageUploadSpinnerListener(this));
      // The two fields are read at click time, so the latest spinner choices are the ones sent.
      findViewById(R.id.btnUploadLogs).setOnClickListener(v -> app.jobs.MailLogs.show(this, selectedLogDate, selectedImageDate));
   }
}
