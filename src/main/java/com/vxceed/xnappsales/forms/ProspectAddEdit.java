package com.vxceed.xnappsales.forms;

import android.support.v7.app.AppCompatActivity;

/**
 * Adds or edits a prospect. MapPopupDialog opens it with the extras ProspectId, ScreenId and PositionId.
 */
public class ProspectAddEdit extends AppCompatActivity {
}
