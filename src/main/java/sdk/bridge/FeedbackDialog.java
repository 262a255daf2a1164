/*
 * Shows a dialog with a text field and two image buttons: one hands the typed text to a
 * SubmitListener, and the other closes the dialog. onCreate builds the view through initView, then
 * sizes the window to 90% of the screen width and lets a touch outside cancel it. Every click
 * first replays a short fade-in on the tapped view, and then the view id picks the action. Empty
 * text shows a toast instead of reaching the listener, and a submit never dismisses the dialog on
 * its own.
 */
package sdk.bridge;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ss.dbyly.mi.R;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class FeedbackDialog extends Dialog implements View.OnClickListener {
    public ImageView button1;
    public ImageView button2;
    public SubmitListener listener;
    public EditText inputField;
    public LayoutInflater inflater;

    /**
     * themeId is passed straight to Dialog; no views exist until onCreate runs.
     */
    public FeedbackDialog(Context context, int themeId) {
        super(context, themeId);
    }

    public void initView() {
        Context context = this.getContext();
        context.getPackageName();
        String serviceName = StringDecoder2.decode(new byte[]{}, 76);
        // The system service is cast to LayoutInflater, so the name must resolve to one or this
        // cast throws ClassCastException.
        this.inflater = (LayoutInflater) context.getSystemService(serviceName);
        int layoutId = R.layout.neu;
        // Inflated with no parent, so the root's own layout params are not applied; the window
        // size comes from setWidthRatio instead.
        ViewGroup layoutView = (ViewGroup) this.inflater.inflate(layoutId, null);

        this.button1 = (ImageView) layoutView.findViewById(R.id.e0_);
        this.inputField = (EditText) layoutView.findViewById(R.id.a45);
        this.button2 = (ImageView) layoutView.findViewById(R.id.myt);
        // Both buttons route to onClick, which tells them apart by view id.
        this.button2.setOnClickListener(this);
        this.button1.setOnClickListener(this);

        this.setContentView(layoutView);
        // A transparent window background lets the layout's own drawing show instead of the
        // theme's window background.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Width is the screen width in pixels times ratio, truncated to an int, and height -2 is
     * WRAP_CONTENT. For example, 1080 px at 0.9 gives 972 px.
     */
    public void setWidthRatio(float ratio) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics displayMetrics = this.getContext().getResources().getDisplayMetrics();
        double screenWidth = displayMetrics.widthPixels;
        int contentHeight = -2;
        int contentWidth = (int) (screenWidth * ratio);
        params.height = contentHeight;
        params.width = contentWidth;
        window.setAttributes(params);
    }

    public void setSubmitListener(SubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Fades the tapped view from transparent to opaque over 300 ms as press feedback, before
        // either action runs.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f);
        animator.setDuration(300L);
        animator.start();

        int id = v.getId();
        if (id == R.id.myt) {
            String inputText = this.inputField.getText().toString();
            boolean isEmpty = TextUtils.isEmpty(inputText);
            // Only a zero-length string counts as empty here, so text made only of spaces still
            // reaches the listener.
            if (isEmpty) {
                Context context = this.getContext();
                String errorMessage = StringDecoder.decode(new byte[]{}, 188);
                // Duration 0 is Toast.LENGTH_SHORT, and returning keeps the dialog open for
                // another try.
                Toast.makeText(context, errorMessage, 0).show();
                return;
            }
            // With no listener set, non-empty text is dropped and the dialog stays open.
            if (this.listener != null) {
                this.listener.onSubmit(inputText);
            }
        } else if (id == R.id.e0_) {
            // The close button dismisses the dialog without notifying the listener.
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView sets the content view first, and setWidthRatio then resizes the window that
        // holds it.
        this.initView();
        this.setWidthRatio(0.9f);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Receives the non-empty text each time submit is pressed, which can happen more than once per
     * dialog.
     */
    public interface SubmitListener {
        void onSubmit(String text);
    }
}
