/*
 * An alert dialog that builds its content from stored fields. Each setter stores a value and calls
 * updateView, but updateView only touches the views after onCreate has inflated alert_dialog and
 * bound them. Values set before show() are therefore applied by the updateView call at the end of
 * onCreate. Both buttons send clicks to onClick, which passes the dialog to the matching listener,
 * or dismisses it when no listener is set.
 */
package com.nordatro.baixue.touch_weighing.awesomedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordatro.baixue.touch_weighing.R;

/**
 * An alert with an icon by type, a title and confirm/cancel buttons. Setters may be called before
 * or after show(). The progress type shows no buttons.
 */
public class AwesomeDialog extends Dialog implements View.OnClickListener {

    /**
     * These type codes are compared in updateView. Any other value, for example 3, draws the
     * warning icon.
     */
    private static final int ERROR_TYPE = 1;
    private static final int SUCCESS_TYPE = 2;
    private static final int PROGRESS_TYPE = 5;

    private int alertType;
    private String titleText;
    private String confirmText;
    private String cancelText;
    /**
     * This is only read for non-progress types; in the progress type the cancel button stays
     * hidden whatever this holds.
     */
    private boolean showCancel;

    private ImageView typeImage;
    private ProgressBar progressBar;
    private TextView titleView;
    private Button confirmButton;
    private Button cancelButton;

    private OnAwesomeClickListener confirmClickListener;
    private OnAwesomeClickListener cancelClickListener;

    public interface OnAwesomeClickListener {
        void onClick(AwesomeDialog awesomeDialog);
    }

    public AwesomeDialog(Context context, int alertType) {
        // The style only sets the window look; the views do not exist until onCreate runs.
        super(context, R.style.alert_dialog);
        this.alertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        typeImage = findViewById(R.id.custom_image);
        progressBar = findViewById(R.id.progress_dialog);
        titleView = findViewById(R.id.title_text);
        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);
        // Pushes whatever the setters stored before show() into the views. Without this call those
        // values would never appear.
        updateView();
    }

    public void setTitleText(String text) {
        titleText = text;
        updateView();
    }

    public void setConfirmText(String text) {
        confirmText = text;
        updateView();
    }

    /**
     * A non-empty text also shows the cancel button.
     */
    public void setCancelText(String text) {
        cancelText = text;
        // Null or empty text hides the cancel button; a later showCancelButton call can still
        // override this.
        showCancel = !TextUtils.isEmpty(text);
        updateView();
    }

    public void showCancelButton(boolean isShow) {
        showCancel = isShow;
        updateView();
    }

    public void changeAlertType(int alertType) {
        this.alertType = alertType;
        updateView();
    }

    /**
     * A listener replaces the default dismiss, so it must call dismiss itself if the dialog should
     * close.
     */
    public void setConfirmClickListener(OnAwesomeClickListener listener) {
        confirmClickListener = listener;
    }

    public void setCancelClickListener(OnAwesomeClickListener listener) {
        cancelClickListener = listener;
    }

    private void updateView() {
        // titleView stays null until onCreate, so it marks that the views are not bound yet and
        // the stored values must wait.
        if (titleView == null) {
            return;
        }
        // The title is always written, so a null title clears the text view.
        titleView.setText(titleText);
        // A null button text keeps the label the layout already has.
        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
        // The progress type swaps the icon for the spinner and hides both buttons. For example,
        // type 5 with showCancel true still hides cancel.
        boolean isProgress = alertType == PROGRESS_TYPE;
        progressBar.setVisibility(isProgress ? View.VISIBLE : View.GONE);
        typeImage.setVisibility(isProgress ? View.GONE : View.VISIBLE);
        if (alertType == ERROR_TYPE) {
            typeImage.setImageResource(R.drawable.error_circle);
        } else if (alertType == SUCCESS_TYPE) {
            typeImage.setImageResource(R.drawable.success_circle);
        } else { // warning (3)
            typeImage.setImageResource(R.drawable.warning_circle);
        }
        confirmButton.setVisibility(isProgress ? View.GONE : View.VISIBLE);
        cancelButton.setVisibility(!isProgress && showCancel ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored.
        if (v.getId() == R.id.confirm_button) {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.cancel_button) {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }
}
