package com.vxceed.xnappsales.forms;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the customer selection screens.
 */
public class CustomerSelectionBase extends AppCompatActivity {
}
