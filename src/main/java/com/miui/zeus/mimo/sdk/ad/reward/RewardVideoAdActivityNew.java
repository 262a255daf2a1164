package com.miui.zeus.mimo.sdk.ad.reward;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import ads.shared.util.AdInfoCache;
import app.strings.TextDecoder;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/** The reward video ad's screen for an ad on a template: the sideways template turns the screen. */
public class RewardVideoAdActivityNew extends RewardVideoAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseAdInfo info = AdInfoCache.getInfo(getIntent().getLongExtra(TextDecoder.decode(new byte[]{}, 143), -1));
        if (info != null && RewardTemplateType.typeOf(info) == RewardTemplateType.TEMPLATE_6_HORIZONTAL) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
    }
}
