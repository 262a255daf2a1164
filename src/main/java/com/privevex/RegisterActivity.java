/*
 * Runs a sign-up screen that collects a phone number, password, password confirmation, code and ID
 * card number, checks them, and sends them through ApiClient's register call. onCreate binds the
 * views, creates the handler and calls setupListeners. That method attaches text watchers that
 * schedule delayed checks on the shared handler, wires back and submit buttons gated on the
 * agreement checkbox, and makes two spans of the agreement text clickable. doSubmit validates the
 * fields in a fixed order, then shows a progress dialog until the callback arrives. The
 * idCardResult field is written by the ID card watcher and read by doSubmit.
 */
package com.privevex;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.dbyly.mi.R;

import app.ads.core.manager.AdManager;
import app.idcard.validation.ApiClient;
import app.sdk.idcard.validation.BaseActivity;
import app.idcard.validation.IdCardValidator;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class RegisterActivity extends BaseActivity {
    public ImageView backButton;
    public ImageView submitButton;
    public TextView agreementText;
    public EditText phoneInput;
    public EditText passwordInput;
    public EditText confirmPasswordInput;
    public EditText codeInput;
    public EditText idCardInput;
    public CheckBox agreementCheckBox;
    /**
     * Log tag used by the phone watcher when it logs each edit.
     */
    public String tag = StringDecoder2.decode(new byte[]{}, 43);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        backButton = findViewById(R.id.iv_back);
        phoneInput = findViewById(R.id.et_phone);
        passwordInput = findViewById(R.id.et_password);
        confirmPasswordInput = findViewById(R.id.et_confirm_password);
        codeInput = findViewById(R.id.et_code);
        idCardInput = findViewById(R.id.et_id_card);
        submitButton = findViewById(R.id.tv_realname_register);
        agreementText = findViewById(R.id.tv_agreement);
        agreementCheckBox = findViewById(R.id.cb_agreement);

        // Created before setupListeners, because the watchers and the register callback all post
        // to this one handler.
        handler = new Handler();

        setupListeners();
    }

    public final void setupListeners() {
        // Each input schedules its own delayed check once typing pauses for 3 seconds
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence v, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence v, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable v) {
                Log.i(tag, StringDecoder2.decode(new byte[]{}, 58) + v.toString().trim());
                // Clearing the pending check first keeps at most one phone check queued, so each
                // edit restarts the 3000 ms wait. For example, edits at 0 s and 2 s give a single
                // check at 5 s.
                handler.removeCallbacks(phoneCheck);
                // A check is scheduled only when the trimmed text lacks the decoded substring.
                // Once the text contains it, the earlier removal leaves nothing pending.
                if (!v.toString().trim().contains(StringDecoder2.decode(new byte[]{}, 154))) handler.postDelayed(phoneCheck, 3000);
            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence v, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence v, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable v) {
                handler.removeCallbacks(confirmCheck);
                // This compares the raw confirmation text with the raw password, but doSubmit
                // compares trimmed values. So " abc" against "abc" schedules a check here yet
                // passes at submit.
                if (!passwordInput.getText().toString().equals(v.toString())) handler.postDelayed(confirmCheck, 3000);
            }
        });

        idCardInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence v, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence v, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable v) {
                handler.removeCallbacks(idCardCheck);
                // The result is recomputed on every edit, so doSubmit always reads the verdict for
                // the latest text rather than re-validating it.
                idCardResult = IdCardValidator.validateIdNumber(v.toString().trim());
                // As with the phone field, removing the callback first means only the last edit's
                // result decides whether a check fires 3 s later.
                if (!idCardResult.equals(AdLogger.decode(new byte[]{}, 168))) handler.postDelayed(idCardCheck, 3000);
            }
        });

        backButton.setOnClickListener(v -> {
            // The 300 ms fade from transparent to opaque runs alongside the action below and does
            // not delay it.
            ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300).start();
            // If the box is unchecked, a non-cancelable dialog appears. The neutral button only
            // dismisses it and keeps the user on the screen. The positive button checks the box
            // and then leaves.
            if (!agreementCheckBox.isChecked()) {
                new AlertDialog.Builder(RegisterActivity.this)
                    .setTitle(StringDecoder2.decode(new byte[]{}, 120))
                    .setMessage(StringDecoder2.decode(new byte[]{}, 31))
                    .setCancelable(false)
                    .setNeutralButton(StringDecoder2.decode(new byte[]{}, 91), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(StringDecoder2.decode(new byte[]{}, 113), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Checking the box here means a later back press finishes at once
                            // without the dialog.
                            agreementCheckBox.setChecked(true);
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .create()
                    .show();
            } else finish();
        });

        submitButton.setOnClickListener(v -> {
            ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300).start();
            if (!agreementCheckBox.isChecked()) {
                new AlertDialog.Builder(RegisterActivity.this)
                    .setTitle(AdLogger.decode(new byte[]{}, 46))
                    .setMessage(StringDecoder2.decode(new byte[]{}, 67))
                    .setCancelable(false)
                    .setNeutralButton(AdLogger.decode(new byte[]{}, 240), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(AdLogger.decode(new byte[]{}, 75), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The box is checked before doSubmit, so after this, taps on submit
                            // skip the dialog even if validation fails.
                            agreementCheckBox.setChecked(true);
                            dialog.dismiss();
                            doSubmit();
                        }
                    })
                    .create()
                    .show();
            } else doSubmit();
        });

        setupAgreementLinks();
    }

    /**
     * The checks run in order, and the first failure shows its message and returns, so at most one
     * message appears per tap. Emptiness is tested on trimmed text, so a field holding only spaces
     * counts as empty.
     */
    public final void doSubmit() {
        String phone = phoneInput.getText().toString().trim();
        if (phone.length() == 0) {
            showMessage(StringDecoder2.decode(new byte[]{}, 109));
            return;
        }
        String password = passwordInput.getText().toString().trim();
        if (password.length() == 0) {
            showMessage(AdLogger.decode(new byte[]{}, 118));
            return;
        }
        String confirm = confirmPasswordInput.getText().toString().trim();
        if (confirm.length() == 0) {
            showMessage(AdLogger.decode(new byte[]{}, 96));
            return;
        }
        String code = codeInput.getText().toString().trim();
        if (code.length() == 0) {
            showMessage(StringDecoder2.decode(new byte[]{}, 112));
            return;
        }
        String idCard = idCardInput.getText().toString().trim();
        if (idCard.length() == 0) {
            showMessage(StringDecoder2.decode(new byte[]{}, 74));
            return;
        }
        // The phone must contain the decoded substring. The watcher uses a different decoded value
        // for its own test.
        if (!phone.contains(AdLogger.decode(new byte[]{}, 0))) {
            showMessage(StringDecoder2.decode(new byte[]{}, 208));
            return;
        }
        // Both values are trimmed, so surrounding spaces are ignored when they are compared.
        if (!password.equals(confirm)) {
            showMessage(StringDecoder2.decode(new byte[]{}, 139));
            return;
        }
        // When idCardResult differs from the decoded value, the validator's returned string is
        // shown as the error text.
        if (!idCardResult.equals(AdLogger.decode(new byte[]{}, 55))) {
            showMessage(idCardResult);
            return;
        }
        // The dialog is kept in a field so that the asynchronous callback can dismiss it.
        progressDialog = ProgressDialog.show(this, "", AdLogger.decode(new byte[]{}, 119));
        ApiClient.getInstance().register(phone, password, code, idCard, new ApiClient.StatusCallback() {

            @Override
            public void onResult(int statusCode, String message, int expireTime) {
                // The spinner closes as soon as the result arrives, and every message follows 1 s
                // later. On success, the message appears at about 1 s and the account is saved and
                // the screen closed at about 2 s.
                progressDialog.dismiss();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Status 0 counts as success. Any other code shows the decoded prefix
                        // followed by the server's message.
                        if (statusCode == 0) {
                            showMessage(StringDecoder2.decode(new byte[]{}, 105));
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // Saves the trimmed phone number captured when doSubmit
                                    // started, not whatever the field holds now.
                                    BaseActivity.AccountStore.saveAccount(phone);
                                    finish();
                                }
                            }, 1000);
                        } else showMessage(StringDecoder2.decode(new byte[]{}, 156) + message);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Spans are set at fixed character offsets on the layout's agreement text. That text must be
     * at least 15 characters long, or setSpan throws IndexOutOfBoundsException.
     */
    public final void setupAgreementLinks() {
        SpannableStringBuilder spannableText = new SpannableStringBuilder(agreementText.getText().toString());

        ClickableSpan noticeSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                AdManager.obtain().showNotice();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super replaces the default link styling, so the span is red but not
                // underlined.
                ds.setColor(Color.RED);
            }
        };

        ClickableSpan interstitialSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                AdManager.obtain().showInterstitial();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.RED);
            }
        };

        // With EXCLUSIVE_INCLUSIVE, the span grows when text is inserted at its end but not at its
        // start. Characters 6–9 open the notice and characters 11–14 open the interstitial.
        spannableText.setSpan(noticeSpan, 6, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableText.setSpan(interstitialSpan, 11, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // ClickableSpan.onClick only fires when the TextView uses LinkMovementMethod.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableText);
    }
}
