package com.vxceed.xnappsales.adapter;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the merchandising screens.
 */
public class MerchandiseBase extends AppCompatActivity {
}
