package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.graphics.Bitmap;

/**
 * Shows an interstitial ad on a template that can take a cover made from its video (a blurred
 * first frame, or the last frame); without a cover it shows the ad's picture.
 */
public class InterstitialUIControllerNew extends InterstitialUIController {

    public Bitmap cover;

    public void setCover(Bitmap cover) {
        this.cover = cover;
    }

    @Override
    public Bitmap getImage() {
        return cover != null ? cover : super.getImage();
    }
}
