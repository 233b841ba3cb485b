/*
 * Shows a note-entry popup whose title and starting text depend on mode, isReturn and remarkType.
 * It returns nothing; instead it writes every edit straight into the shared static note fields of
 * TaxConfig or DiscountConfig. Mode 2 uses the invoice note, DocumentType.VARIANCE_MODE uses the
 * order note or variance remarks, and other modes choose by RouteControlManager.routeType. With an
 * empty remarkType the Done button is hidden and a remaining-character counter shows. Otherwise
 * Done requires text, hides the keyboard, dismisses the dialog and calls doneListener, which
 * onCreate takes from the context when the context implements DoneListener.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import app.model.AppSettings;
import app.model.DiscountConfig;
import app.model.RouteControlManager;
import app.model.invoice.TaxConfig;

import com.vxceed.xnappsales.adapter.EditTextBackEvent;
import com.vxceed.xnappsales.forms.OrderSummary;
import com.vxceed.xnappsales.parle.R;

public class CommentDialog extends Dialog {
    //region Variable Declaration
    public DoneListener doneListener;
    public Context context;
    public String remarkType = "";
    public String dialogTitle, currentNote;
    public int mode;
    public boolean isReturn;

    //endregion
    public interface DoneListener {
        void onDone();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_comment_popup);
        try {
            TextView tvTitle = findViewById(R.id.tvTitle);
            final EditTextBackEvent commentText = findViewById(R.id.etCommentText);

                // The isReturn constructor leaves mode at 0, so that dialog always takes the last
                // branch.
                if (mode == 2) {
                    dialogTitle = isReturn ? context.getResources().getString(R.string.TitleText_Return_Note) : context.getResources().getString(R.string.TitleText_Invoice_Note);
                    currentNote = TaxConfig.invoiceNote;
                } else if (mode == DocumentType.VARIANCE_MODE) {
                    //VarianceRemaks
                dialogTitle = remarkType.equalsIgnoreCase("VarianceRemaks") ?
                        context.getResources().getString(R.string.Msg_Title_VarianceRemarks) :
                        (isReturn ? context.getResources().getString(R.string.TitleText_Return_Note) : context.getResources().getString(R.string.TitleText_Order_Note));
                    currentNote = DiscountConfig.orderNote;
                } else {
                    dialogTitle = isReturn ? context.getResources().getString(R.string.TitleText_Return_Note) : context.getResources().getString(R.string.TitleText_Comment);
                    // Route type 4 reads the order note and other routes read the invoice note,
                    // matching where afterTextChanged writes in this mode, so reopening the dialog
                    // shows what was typed.
                    currentNote = (RouteControlManager.routeType == 4) ? DiscountConfig.orderNote : TaxConfig.invoiceNote;
                }
            tvTitle.setText(dialogTitle);

            // Input is capped at AppSettings.commentMaxLength. With a maximum of 200 and a
            // 12-character note, the counter below starts at "188/200".
            TextFormat.setMaxLength(commentText, AppSettings.commentMaxLength);
            commentText.requestFocus();

            // The down and up events dispatched at (0,0) act as a tap on the comment box once the
            // dialog has had half a second to appear; requestFocus alone does not deliver a tap.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    commentText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    commentText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                }
            }, 500); // simulate a tap on the comment box after 500 ms
            commentText.setOnEditTextImeBackListener(new EditTextBackEvent.EditTextImeBackListener() {});
            // Only the plain-note case preloads the stored note and shows the counter; remark
            // dialogs start with an empty box and keep Done visible.
            if (remarkType.isEmpty()) {
                findViewById(R.id.btnDone).setVisibility(View.GONE);

                commentText.setText(currentNote);
                findViewById(R.id.tvRemainChr).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tvRemainChr)).setText((AppSettings.commentMaxLength - currentNote.length()) + "/" + AppSettings.commentMaxLength);
            }
            commentText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                //get text from comment box....
                @Override
                public void afterTextChanged(Editable s) {
                    // The sanitized text is what gets stored, while the counter is computed from
                    // the raw length s.length().
                    String comment = TextFormat.sanitizeText(s.toString());
                    if (remarkType.isEmpty())
                        ((TextView) findViewById(R.id.tvRemainChr)).setText((AppSettings.commentMaxLength - s.length()) + "/" + AppSettings.commentMaxLength);

                    // In VARIANCE_MODE, writes go to varianceRemarks for any remarkType other than
                    // empty or "OrderReturnNote" (for example "VarianceRemaks"), even though the
                    // opening text was read from orderNote.
                    if (mode == 2)
                        TaxConfig.invoiceNote = comment;
                    else if (mode == DocumentType.VARIANCE_MODE)
                        if (remarkType.isEmpty() || remarkType.equalsIgnoreCase("OrderReturnNote"))
                            DiscountConfig.orderNote = comment;
                        else DiscountConfig.varianceRemarks = comment;
                    else if (RouteControlManager.routeType == 4)
                        DiscountConfig.orderNote = comment;
                    else TaxConfig.invoiceNote = comment;
                }
            });

            findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Only a completely empty box is rejected; whitespace counts toward the
                        // length, so text made only of spaces passes.
                        if (!(commentText.getText().toString().length() > 0)) {
                            Toast.makeText(context, context.getResources().getString(R.string.Msg_VarianceRemarks_Mandatory), Toast.LENGTH_LONG).show();
                            return;
                        }
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
                        // The dialog is dismissed before onDone runs. If doneListener is null, the
                        // call throws, and the catch logs it.
                        CommentDialog.this.dismiss();
                        doneListener.onDone();
                    } catch (Exception ex) {
                        Logger.logException("onClick Done: ", ex, OrderSummary.class.getSimpleName());
                    }
                }
            });
        } catch (Exception ex) {
            Logger.logException("Dialog onCreate: ", ex, CommentDialog.class.getSimpleName());
            return;
        }

        try {
            // If the cast fails, doneListener keeps whatever a caller assigned before. If the
            // first try block returned early, this assignment never runs.
            doneListener = (DoneListener) context;
        } catch (Exception ex) {
            // context does not implement DoneListener
        }
    }

    /**
     * Remark-mode constructor; isReturn stays false, and a non-empty remarkType keeps Done
     * visible.
     */
    public CommentDialog(Context context, String remarkType, int mode) {
        super(context);
        this.context = context;
        this.remarkType = remarkType;
        this.mode = mode;
    }

    /**
     * Leaves remarkType empty and mode 0, so the dialog shows the counter, hides Done and picks
     * its note by route type.
     */
    public CommentDialog(Context context, boolean isReturn) {
        super(context);
        this.context = context;
        this.isReturn = isReturn;
    }
}
