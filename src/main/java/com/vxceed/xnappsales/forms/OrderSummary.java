package com.vxceed.xnappsales.forms;

import android.support.v7.app.AppCompatActivity;

/**
 * The order summary screen; CommentDialog logs its Done-button errors under its name.
 */
public class OrderSummary extends AppCompatActivity {
}
