/*
 * Base view for one native ad item. The constructor keeps the creative and its ad info and, only
 * when both exist, has the subclass build its views through getIcon. onReady stops early when
 * there is no ad info or the view already has a parent; otherwise it lets getTags lay out the
 * subclass views and calls show only if getTags returns true. onDismiss tears the item down in
 * stages (animation, child views, close listener, ad info, creative) and clears every shared
 * reference.
 */
package ads.banner.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ad.container.AdInfo;
import ad.container.NativeAdCallback;
import app.ad.render.AdCreative;
import app.ad.render.AdViewBinder;
import app.util.Logger;
import app.event.DisplayUtils;
import app.strings.II11I1I;
import app.strings.iiIII_2;

import java.util.ArrayList;
import java.util.List;

public abstract class AdItemBase extends FrameLayout implements AdViewListener {
    public AdInfo adInfo;
    public boolean coverLoaded;
    public AdCreative creative;
    // the views' names for the creative, set with it
    public AdCreative AdDataProvider, adDataSource, dataProvider, adCreative;
    public AdInfo ResponseDecoder, presenter;
    public CloseListener closeListener;
    public AdViewBinder.Builder binder;
    public Animator animator;
    public Bitmap cover;
    /**
     * Initialized before the constructor body runs, so getIcon can add to it during construction.
     * Every alias declared below points at this same list object, so clearing it in onDismiss
     * empties all of them.
     */
    public List<View> views = new ArrayList<>();
    // the views' names for the list of click views
    public List<View> tagList = views, clickableViews = views, registeredViews = views, viewList = views, clickViews = views, activeBanners = views;

    /**
     * getIcon runs inside this base constructor, before subclass field initializers. A subclass
     * field given an initializer would overwrite what getIcon stored in it. With a null creative
     * or null ad info, no views are built and adInfo stays null, so onReady returns early.
     */
    public AdItemBase(Context context, AttributeSet attrs, int defStyleAttr, AdCreative creative) {
        super(context, attrs, defStyleAttr);
        this.creative = creative;
        if (creative == null || creative.getAdInfo() == null) {
            return;
        }
        this.creative = creative;
        this.adInfo = creative.getAdInfo();
        AdDataProvider = adDataSource = dataProvider = adCreative = creative;
        ResponseDecoder = presenter = adInfo;
        getIcon();
    }


    public abstract String getDescription();


    @Override
    public void onReady(NativeAdCallback callback) {
        if (adInfo == null) {
            Logger.w(II11I1I.II11I1I(new byte[]{}, 122), II11I1I.II11I1I(new byte[]{}, 118));
            return;
        }
        // An item that already has a parent is treated as already shown. The event is reported,
        // and show is not called again.
        if (getParent() != null) {
            Logger.w(II11I1I.II11I1I(new byte[]{}, 59), iiIII_2.II11I1I(new byte[]{}, 225) + this);
            adInfo.reportEvent(iiIII_2.II11I1I(new byte[]{}, 191), iiIII_2.II11I1I(new byte[]{}, 117), "", "");
            return;
        }
        // A false return from getTags leaves the ad unshown.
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
        Logger.d(II11I1I.II11I1I(new byte[]{}, 120), iiIII_2.II11I1I(new byte[]{}, 158) + adInfo.getIndex() + iiIII_2.II11I1I(new byte[]{}, 223) + adInfo.getAdId());
        // Each teardown stage has its own try block, so an exception in one is logged and the
        // later stages still run.
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e2) {
            Logger.e(II11I1I.II11I1I(new byte[]{}, 123), II11I1I.II11I1I(new byte[]{}, 69), e2);
        }
        try {
            removeAllViews();
            DisplayUtils.AdViewTracker.removeFromParent(this);
            views.clear();
        } catch (Exception e2) {
            Logger.e(iiIII_2.II11I1I(new byte[]{}, 84), iiIII_2.II11I1I(new byte[]{}, 154), e2);

        }
        try {
            // The listener is called while adInfo and the creative are still set.
            if (closeListener != null) {
                closeListener.onClose();
            }
            if (adInfo != null) {
                // Any index other than -1 hands the info to recycle. At -1, three parameters are
                // dispatched to the primary, secondary and tertiary slots with the same extras.
                // destroy follows in both cases.
                if (adInfo.getIndex() != -1) {
                    adInfo.recycle();
                } else {
                    AdInfo.dispatch(adInfo.getParam(II11I1I.II11I1I(new byte[]{}, 3)), AdInfo.AdSlot.PRIMARY, adInfo.getExtras());
                    AdInfo.dispatch(adInfo.getParam(iiIII_2.II11I1I(new byte[]{}, 74)), AdInfo.AdSlot.SECONDARY, adInfo.getExtras());
                    AdInfo.dispatch(adInfo.getParam(iiIII_2.II11I1I(new byte[]{}, 10)), AdInfo.AdSlot.TERTIARY, adInfo.getExtras());
                }
                adInfo.destroy();
            }
        } catch (Exception e2) {
            Logger.e(iiIII_2.II11I1I(new byte[]{}, 135), II11I1I.II11I1I(new byte[]{}, 93), e2);

        }
        try {
            if (cover != null && !cover.isRecycled()) {
                cover = null;
            }
            // Nulling the creative, adInfo and all their aliases leaves the dismissed view holding
            // no ad data.
            if (creative != null) {
                creative.release();
                creative = null;
            }
            closeListener = null;
            binder = null;
            adInfo = null;
            AdDataProvider = adDataSource = dataProvider = adCreative = null;
            ResponseDecoder = presenter = null;
        } catch (Exception e2) {
            Logger.e(iiIII_2.II11I1I(new byte[]{}, 128), II11I1I.II11I1I(new byte[]{}, 5), e2);

        }
    }

    public abstract void getIcon();

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
