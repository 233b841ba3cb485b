package com.vxceed.xnappsales.forms;

import android.support.v7.app.AppCompatActivity;

/**
 * Advanced settings, opened by PasswordDialog only after the advanced settings password is entered.
 * The intent's "CallingActivity" extra names the screen it was opened from.
 */
public class ConfigAdvancedSettingsV1 extends AppCompatActivity {
}
