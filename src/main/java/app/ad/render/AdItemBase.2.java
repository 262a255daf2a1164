package app.ad.render;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.ad.sdk.container.AdInfo;
import ad.container.NativeAdCallback;
import app.ad.render.AdCreative;
import app.ad.render.AdViewBinder;
import app.ad.common.util.log.Logger;
import app.event.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AdItemBase extends FrameLayout implements AdViewListener {
    public AdInfo adInfo;
    public boolean ready;
    public AdCreative creative;
    public CloseListener closeListener;
    public AdViewBinder.Builder binder;
    public Animator animator;
    public Bitmap cover;
    public List<View> views = new ArrayList<>();

    public AdItemBase(Context context, AttributeSet attrs, int defStyleAttr, AdCreative creative) {
        super(context, attrs, defStyleAttr);
        this.creative = creative;
        if (creative == null || creative.getAdInfo() == null) {
            return;
        }
        this.creative = creative;
        this.adInfo = creative.getAdInfo();
        getIcon();
    }


    public abstract String getDescription();


    @Override
    public void onReady(NativeAdCallback callback) {
        if (adInfo == null) {
            Logger.w(iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.II11I1I.II11I1I(new byte[]{}, 122), iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.II11I1I.II11I1I(new byte[]{}, 118));
            return;
        }
        if (getParent() != null) {
            Logger.w(iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.II11I1I.II11I1I(new byte[]{}, 59), iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.iiIII_2.II11I1I(new byte[]{}, 225) + this);
            adInfo.reportEvent(iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.iiIII_2.II11I1I(new byte[]{}, 191), iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.iiIII_2.II11I1I(new byte[]{}, 117), "", "");
            return;
        }
        if (getTags()) {
            show(callback);
        }
    }

    public abstract void setCover(Bitmap bitmap);

    public abstract boolean getTags();

    public abstract void addContent(View content);

    public abstract void show(NativeAdCallback callback);

    @Override
    public void onClick() {

    }

    @Override
    public void setCloseListener(CloseListener listener) {

        this.closeListener = listener;
    }

    @Override
    public void onDismiss() {
        Logger.d(iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.II11I1I.II11I1I(new byte[]{}, 120), iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.iiIII_2.II11I1I(new byte[]{}, 158) + adInfo.getIndex() + iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.iiIII_2.II11I1I(new byte[]{}, 223) + adInfo.getAdId());
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e2) {
            Logger.e(iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.II11I1I.II11I1I(new byte[]{}, 123), iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.II11I1I.II11I1I(new byte[]{}, 69), e2);
        }
        try {
            removeAllViews();
            DisplayUtils.AdViewTracker.remove(this);
            views.clear();
        } catch (Exception e2) {
            Logger.e(iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.iiIII_2.II11I1I(new byte[]{}, 84), iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.iiIII_2.II11I1I(new byte[]{}, 154), e2);

        }
        try {
            if (closeListener != null) {
                closeListener.onClose();
            }
            if (adInfo != null) {
                if (adInfo.getIndex() != -1) {
                    adInfo.recycle();
                } else {
                    AdInfo.report(adInfo.getParam(iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.II11I1I.II11I1I(new byte[]{}, 3)), AdInfo.AdSlot.PRIMARY, adInfo.getExtras());
                    AdInfo.report(adInfo.getParam(iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.iiIII_2.II11I1I(new byte[]{}, 74)), AdInfo.AdSlot.SECONDARY, adInfo.getExtras());
                    AdInfo.report(adInfo.getParam(iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.iiIII_2.II11I1I(new byte[]{}, 10)), AdInfo.AdSlot.TERTIARY, adInfo.getExtras());
                }
                adInfo.destroy();
            }
        } catch (Exception e2) {
            Logger.e(iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.iiIII_2.II11I1I(new byte[]{}, 135), iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.II11I1I.II11I1I(new byte[]{}, 93), e2);

        }
        try {
            if (cover != null && !cover.isRecycled()) {
                cover = null;
            }
            if (creative != null) {
                creative.destroy();
                creative = null;
            }
            closeListener = null;
            binder = null;
            adInfo = null;
        } catch (Exception e2) {
            Logger.e(iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.iiIII_2.II11I1I(new byte[]{}, 128), iiiiI1I1.iiIII.iiIII.II11I1I.II11I1I.II11I1I.II11I1I(new byte[]{}, 5), e2);

        }
    }

    public abstract void getIcon();

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
