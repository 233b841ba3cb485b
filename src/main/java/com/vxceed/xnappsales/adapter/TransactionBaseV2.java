package com.vxceed.xnappsales.adapter;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the second-generation transaction screens.
 */
public class TransactionBaseV2 extends AppCompatActivity {
}
