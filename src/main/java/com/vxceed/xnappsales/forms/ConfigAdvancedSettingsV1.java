package com.vxceed.xnappsales.forms;

import android.support.v7.app.AppCompatActivity;

/**
 * Advanced settings, opened by PasswordDialog only after the advanced settings password is entered.
 * The intent's "CallingActivity" extra names the screen it was opened from.
 */
public class ConfigAdvancedSettingsV1 extends AppCompatActivity {

   @Override
   protected void onCreate(android.os.Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // the repair: replays the DB log into the repair database (DbLogRepair)
      android.widget.Button repair = new android.widget.Button(this);
      repair.setText("Repair database from log");
      repair.setOnClickListener(v -> app.jobs.RepairFromLog.show(this));
      setContentView(repair);
   }
}
