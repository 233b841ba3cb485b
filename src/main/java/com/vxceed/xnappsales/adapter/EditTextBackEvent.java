/*
 * An EditText that hands its current text to a listener when the back key is released before the
 * input method sees it. The event still reaches the default handling afterwards, so the keyboard
 * closes as usual.
 */
package com.vxceed.xnappsales.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that tells its listener when the back key closes the soft keyboard.
 */
public class EditTextBackEvent extends EditText {
    private EditTextImeBackListener onImeBack;

    public interface EditTextImeBackListener {
        default void onImeBack(EditTextBackEvent ctrl, String text) {
        }
    }

    public EditTextBackEvent(Context context) {
        super(context);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up fires the listener, so one press calls it once rather than on both down
        // and up; with no listener set nothing is called.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onImeBack != null) {
            onImeBack.onImeBack(this, getText().toString());
        }
        // The key is never consumed here.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnEditTextImeBackListener(EditTextImeBackListener listener) {
        onImeBack = listener;
    }
}
