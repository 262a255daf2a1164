/*
 * Shows an agreement screen as a centered window and records whether the user accepts or declines
 * it through ConsentChecker. onCreate fills in the agreement text, up to three extra text lines,
 * an optional image chosen by layout type, and three buttons tagged 1, 2 and 3, which onClick uses
 * to route clicks. Accepting calls accept, flushes any pending object and finishes. Declining
 * either clears consent, releases pending and finishes through closeDialog, or first opens a
 * confirmation dialog, depending on the page type from getAgreementFlag. createSpannableString
 * builds the linked text for both the main screen and that dialog.
 */
package com.pelnefen.ui;

import base.ui.activity.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.ss.dbyly.mi.R;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.consent.ConsentChecker;
import app.consent.dialog.CustomDialog;
import app.config2.DeviceUtils;
import app.util.Logger;
import app.banner.config.BannerConfig;
import app.ads.core.manager.EventReporter;
import app.net.signedconfig.UpdateConfig;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {

    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private ImageView ageAppropriateTips;
    /**
     * A new dialog is created by each showCancelDialog call; the field exists so that the dialog's
     * own button listeners can cancel it.
     */
    private Dialog cancelDialog;
    /**
     * Set to INVISIBLE while the confirmation dialog is shown, and made visible again by the
     * dialog buttons that keep the activity open.
     */
    private View rootView = null;
    /**
     * Layout type read from BannerConfig in onCreate; it picks the image and is passed to
     * resolveButtonText when the image is clicked.
     */
    public int flag = 0;
    /**
     * Read from the launching intent in onCreate, defaulting to 0 when the extra is absent, and
     * passed to every UpdateConfig page opener in the link spans.
     */
    public int companyIndex = 0;
    private final String TAG = StringDecoder.decode(new byte[]{}, 229);

    /**
     * Returns false without calling super, so Activity's default touch handling never runs for
     * touches that no view consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key is swallowed so the agreement cannot be skipped
        return (keyCode == KeyEvent.KEYCODE_BACK) || super.onKeyDown(keyCode, event);
    }

    /**
     * Tags are set in onCreate: 1 is closeBtn, 2 is positiveBtn and 3 is nagativeBtn. Of the
     * untagged views, only the image with id shm is handled.
     */
    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            int tag = (int) view.getTag();
            switch (tag) {
                case 1:
                    EventReporter.report(StringDecoder.decode(new byte[]{}, 146));
                    int tempPage = getAgreementFlag();
                    // Page types 2, 3, 5 and 6 ask for confirmation first; any other value, for
                    // example 1 or 4, clears consent and finishes at once. A stored -1 becomes 6
                    // and so shows the dialog.
                    if (tempPage == 2 || tempPage == 3 || tempPage == 5 || tempPage == 6) {
                        showCancelDialog(tempPage);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    EventReporter.report(StringDecoder.decode(new byte[]{}, 120));
                    // Consent is recorded before the pending object is flushed, and the activity
                    // finishes only after both.
                    ConsentChecker.get(this).accept();
                    if (ConsentChecker.get(this).pending != null) {
                        ConsentChecker.get(this).pending.flush();
                    }
                    finish();
                    break;
                case 3:
                    EventReporter.report(StringDecoder2.decode(new byte[]{}, 173));
                    int page = getAgreementFlag();
                    // nagativeBtn is only visible for page types 4, 5 and 6, so here type 4
                    // declines directly while 5 and 6 ask for confirmation.
                    if (page == 5 || page == 6) {
                        showCancelDialog(page);
                    } else {
                        closeDialog();
                    }
                    break;
            }

        } else {
            if (view.getId() == R.id.shm) {
                // The dialog is shown only when the resolved text for the current flag is
                // non-empty.
                String url = BannerConfig.getInstance().resolveButtonText(AgreementActivity.this, flag);
                if (!TextUtils.isEmpty(url)) {
                    BannerConfig.getInstance().showMessageDialog(AgreementActivity.this, url);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the app targets API 28 or higher but runs on API 26 or 27, no orientation is
        // requested and only a log line is written. On every other combination, the orientation
        // comes from BannerConfig.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger.log(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 101));
        } else {
            setRequestedOrientation(BannerConfig.getInstance().getMaxLines());
        }
        // Runs before super.onCreate and setContentView, so the fullscreen setup is applied before
        // any content exists.
        BannerConfig.getInstance().applyFullscreen(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dhg);
        rootView = findViewById(R.id.ydy);

        // Full width and content height, centered, so the activity appears as a panel in the
        // middle of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView mTvFallback1 = findViewById(R.id.vwm);
        TextView mTvFallback2 = findViewById(R.id.d11);
        TextView mTvFallback3 = findViewById(R.id.svn);

        // All three lines start hidden. Each fallback entry can reveal several lines if it
        // contains several markers, and a repeated match just sets the same text again.
        mTvFallback1.setVisibility(View.GONE);
        mTvFallback2.setVisibility(View.GONE);
        mTvFallback3.setVisibility(View.GONE);

        String[] list = BannerConfig.getInstance().getFallbackList();
        if (list != null && list.length > 0) {
            for (int i = 0; i < BannerConfig.getInstance().getFallbackList().length; i++) {
                String content = BannerConfig.getInstance().getFallbackList()[i];
                if (content.contains(StringDecoder.decode(new byte[]{}, 182))) {
                    mTvFallback2.setVisibility(View.VISIBLE);
                    mTvFallback2.setText(getResources().getString(R.string.ui0) + getResources().getString(R.string.c3m));
                }
                if (content.contains(StringDecoder.decode(new byte[]{}, 243))) {
                    mTvFallback1.setVisibility(View.VISIBLE);
                    mTvFallback1.setText(getResources().getString(R.string.xbt) + getResources().getString(R.string.z9t));
                }
                if (content.contains(StringDecoder2.decode(new byte[]{}, 172))) {
                    mTvFallback3.setVisibility(View.VISIBLE);
                    mTvFallback3.setText(getResources().getString(R.string.y8c) + getResources().getString(R.string.wcv));
                }
            }
        } else {
            // With a null or empty list, only the second line is shown.
            mTvFallback2.setVisibility(View.VISIBLE);
            mTvFallback2.setText(getResources().getString(R.string.ui0) + getResources().getString(R.string.c3m));
        }
        Intent intent = getIntent();
        companyIndex = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 146), 0);
        TextView textView = findViewById(R.id.xih);
        // Without LinkMovementMethod the ClickableSpans in the text would not receive clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.v82);
        // These tag values are what onClick switches on, so both places must change together.
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.mey);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.u1g);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.shm);
        Logger.log(StringDecoder2.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 191) + BannerConfig.getInstance().getLayoutType());

        flag = BannerConfig.getInstance().getLayoutType();
        // Layout types 1 to 3 each select a drawable; any other value hides the image, and a GONE
        // view receives no clicks.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.gm8));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.czj));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.drw));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        int pageType = getAgreementFlag();
        // Only page types 4, 5 and 6 show nagativeBtn; all others hide it, so tag 3 can only
        // arrive for those types.
        if (pageType == 4 || pageType == 5 || pageType == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }

        DeviceUtils.setImmersiveMode(this);
        EventReporter.report(StringDecoder2.decode(new byte[]{}, 196));

    }

    /**
     * @param type 1 for the text of the cancel dialog, 0 for the main agreement text
     */
    private SpannableStringBuilder createSpannableString(int type) {
        int index1 = 7;
        int index2 = 14;
        int index3 = 21;
        int length1 = 6;
        int length2 = 8;
        // An empty region URL selects the two-link string and adds two spans; a non-empty one
        // selects the three-link string and adds a third span for the version page.
        String regionUrl = BannerConfig.getInstance().getBannerUrl();
        String messageTips = "";
        switch (type) {
            case 1:
                messageTips = TextUtils.isEmpty(regionUrl) ? getResources().getString(R.string.mc3) : getResources().getString(R.string.ohe);
                index1 = 2;
                index2 = 7;
                index3 = 12;
                length1 = 4;
                length2 = 6;
                break;
            default:
                messageTips = TextUtils.isEmpty(regionUrl) ? getResources().getString(R.string.htx) : getResources().getString(R.string.mre);
                break;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(messageTips);
        if (TextUtils.isEmpty(regionUrl)) {
            // Each link gets a color span over the same range as its ClickableSpan, and
            // updateDrawState sets the color again when the link is drawn.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 83))), index1, index1 + length1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 32))), index2, index2 + length1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 95))), index1, index1 + length1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 139))), index2, index2 + length1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 144))), index3, index3 + length2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The first link reports an event and then opens the help page for companyIndex.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EventReporter.report(StringDecoder.decode(new byte[]{}, 80));
                UpdateConfig.load().openHelpPage(AgreementActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 94)));
                // Keeps the default color change from the superclass but removes the link
                // underline.
                ds.setUnderlineText(false);
            }
        }, index1, index1 + length1, 0);
        // The second link opens the download page and reports its event after the page has been
        // opened.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UpdateConfig.load().openDownloadPage(AgreementActivity.this, companyIndex);
                EventReporter.report(StringDecoder.decode(new byte[]{}, 15));

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 22)));
                ds.setUnderlineText(false);
            }
        }, index2, index2 + length1, 0);
        // The third link exists only when a region URL is set, matching the three-link string
        // picked above.
        if (!TextUtils.isEmpty(regionUrl)) {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    UpdateConfig.load().openVersionPage(AgreementActivity.this, companyIndex);
                    EventReporter.report(StringDecoder2.decode(new byte[]{}, 72));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 113)));
                    ds.setUnderlineText(false);
                }
            }, index3, index3 + length2, 0);
        }
        return ssb;
    }

    /**
     * Any value returned by getVersionCode passes through unchanged except -1, which becomes 6.
     * Page type 6 asks for confirmation from both decline buttons, and declining again in the
     * dialog ends the activity.
     */
    private int getAgreementFlag() {
        int result = UpdateConfig.load().getVersionCode();
        result = result == -1 ? 6 : result;
        return result;
    }

    private void showCancelDialog(int type) {
        EventReporter.report(StringDecoder.decode(new byte[]{}, 255));
        // The listeners read cancelDialog only when clicked, and by then the assignment on this
        // line has completed.
        cancelDialog = createMyDialog(this, "", getString(R.string.uuo), getString(R.string.pvt), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report(StringDecoder2.decode(new byte[]{}, 82));
                cancelDialog.cancel();
                ConsentChecker.get(AgreementActivity.this).accept();
                if (ConsentChecker.get(AgreementActivity.this).pending != null) {
                    ConsentChecker.get(AgreementActivity.this).pending.flush();
                }
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report(StringDecoder.decode(new byte[]{}, 233));
                // For types 3 and 6, declining in the dialog clears consent and finishes. For
                // types 2 and 5, it only closes the dialog and shows the agreement again.
                if (type == 3 || type == 6) {
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report(StringDecoder.decode(new byte[]{}, 232));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        // With both cancel paths disabled, only the dialog's three buttons can close it.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // The agreement panel is hidden after the dialog appears, so only the dialog is visible
        // until a button restores it.
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * The decline counterpart of the accept path: consent is cleared and pending is released
     * instead of flushed, then the activity finishes.
     */
    private void closeDialog() {
        ConsentChecker.get(AgreementActivity.this).clearConsent();
        if (ConsentChecker.get(AgreementActivity.this).pending != null) {
            ConsentChecker.get(AgreementActivity.this).pending.release();
        }

        finish();
    }

    /**
     * The message argument becomes the text of the h1n button and positiveBtnText becomes the text
     * of the fdt button. Each listener is attached only if it is non-null.
     */
    private Dialog createMyDialog(Context context, String title, String message, String positiveBtnText, View.OnClickListener positiveListener, View.OnClickListener negativeListener, View.OnClickListener closeIconListener) {
        Dialog dialog = new CustomDialog(context, 330.0f, -2, R.layout.vmr, R.style.swz);
        dialog.setContentView(R.layout.vmr);

        TextView mTitleTView = dialog.findViewById(R.id.v_x);
        Button mPositiveBtn = dialog.findViewById(R.id.h1n);
        Button mNegativeBtn = dialog.findViewById(R.id.fdt);
        ImageView closeIcon = (AppCompatImageView) dialog.findViewById(R.id.x35);

        mTitleTView.setMovementMethod(LinkMovementMethod.getInstance());
        // The dialog's text view shows the type 1 spans, with a movement method so its links
        // respond to clicks.
        mTitleTView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);

        mPositiveBtn.setText(message);
        mNegativeBtn.setText(positiveBtnText);
        if (positiveListener != null) {
            mPositiveBtn.setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            mNegativeBtn.setOnClickListener(negativeListener);
        }
        if (closeIconListener != null) {
            closeIcon.setOnClickListener(closeIconListener);
        }

        return dialog;
    }

}
