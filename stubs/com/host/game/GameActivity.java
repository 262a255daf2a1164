package com.host.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.ad.adapter.SplashAdapter;

import app.dialog.PaymentManager;
import sdk.bridge.LifecycleTracker;
import sdk.bridge.ListenerHolder;

/**
 * Stand-in for the game that embeds this SDK (the host program, not rebuilt). It shows a plain
 * game screen and hands its activity's lifecycle to the SDK's LifecycleTracker, as the game does.
 * It holds the SDK's ad adapter (SplashAdapter), which the game starts with its ad config
 * (loadAdSource) and asks to load, open and close ads. It hands the pay-confirm page's listener
 * (ListenerHolder) in and shows what it hears; its back key asks the channel's exit (PaymentManager).
 */
public class GameActivity extends Activity implements LifecycleOwner {

    private LifecycleTracker tracker;
    public final SplashAdapter ads = new SplashAdapter();
    public TextView payResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = new LifecycleTracker(this);
        tracker.onCreate(savedInstanceState, this);
        ads.init(this);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Game running");
        screen.addView(title);
        payResult = new TextView(this);
        screen.addView(payResult);
        setContentView(screen);
        ListenerHolder.getInstance().setListener(new ListenerHolder.BoolListener() {
            @Override
            public void onChanged(final boolean status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payResult.setText("Pay confirmed: " + status);
                    }
                });
            }
        });
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return tracker.getLifecycle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        tracker.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.onResume(this);
    }

    @Override
    protected void onPause() {
        tracker.onPause(this);
        ads.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        tracker.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        tracker.onDestroy();
        ads.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        tracker.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        tracker.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        tracker.onBackPressed();
        PaymentManager.getInstance().openExitGame();
    }
}
