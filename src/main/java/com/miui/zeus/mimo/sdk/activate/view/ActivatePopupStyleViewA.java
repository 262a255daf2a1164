package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Content of the popup of style A: the title above an open and a cancel button.
 */
public class ActivatePopupStyleViewA extends LinearLayout {

    public final TextView titleView;
    public final Button openButton;
    public final Button cancelButton;

    public ActivatePopupStyleViewA(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        addView(titleView);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        openButton = new Button(context);
        openButton.setText(android.R.string.ok);
        buttons.addView(cancelButton);
        buttons.addView(openButton);
        addView(buttons);
    }

    public static ActivatePopupStyleViewA create(Activity activity) {
        return new ActivatePopupStyleViewA(activity);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setClickOpenBtn(OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }

    public void setClickCancelBtn(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
