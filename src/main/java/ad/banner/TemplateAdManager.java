/*
 * Loads, renders and shows one mediation-SDK template ad per request. showOnMain posts
 * showTemplate to the main thread; showTemplate inflates a holder layout and passes its inner view
 * group to loadTemplateAd. On success the creative is kept in creatives under the ad id, and a
 * render callback is attached. When that callback fires, it sizes the host frame, records the
 * binder's view in containers and calls showInContainer, which takes the creative out of the map
 * and shows the ad. Destroy, error and cleanup paths drop the entries again.
 */
package ad.banner;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.dbyly.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.container.AdController;
import ad.container.AdInfo;
import ad.request.AdRequest;
import app.ad.render.AdCreative;
import app.ad.render.AdItemBase;
import app.ad.render.AdViewBinder;
import app.ads.core.manager.AdManager;
import app.util.Logger;
import app.config2.MainThread;
import app.event.DisplayUtils.AdViewTracker;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.List;

public class TemplateAdManager {
    public Activity activity;
    /**
     * Loaded creatives keyed by ad id, held from a successful load until showInContainer or
     * cleanup removes them.
     */
    public SparseArray<AdCreative> creatives = new SparseArray<>();
    /**
     * Views the ads were rendered into, keyed by ad id; emptied on load error, destroy or cleanup.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();
    /**
     * Id of the last ad rendered; starts at -2 so the first render of any other id passes the
     * check in registerRender.
     */
    public int currentAdId = -2;

    public final void loadTemplateAd(final Activity activity, final AdInfo info, final ViewGroup container) {
        Logger.d(StringDecoder2.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 17));
        final MMAdTemplate template = new MMAdTemplate(activity, info.getAdUnitId());
        template.onCreate();
        MMAdConfig config = new MMAdConfig();
        // Requests exactly one ad with a 1080x1920 image size.
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.adCount = 1;
        container.setPadding(1, 1, 1, 1);
        config.setTemplateContainer(container);
        template.load(config, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // Called before the list is checked, so both the empty and the filled result mark
                // the load as finished.
                info.onLoadFinished();
                // A null list, an empty list or a null first entry is reported as a load failure,
                // and nothing is stored or registered.
                if (null == list || list.size() <= 0 || null == list.get(0)) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 144));
                    info.reportLoadResult(StringDecoder.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 103), "", "");
                } else {
                    MMTemplateAd ad = list.get(0);
                    AdCreative creative = new AdCreative(AdManager.obtain().getApplication(), info);
                    // The bundled logo is decoded and copied into a mutable RGB_565 bitmap, at 2
                    // bytes per pixel.
                    creative.setCover(BitmapFactory.decodeResource(AdManager.obtain().getApplication().getResources(), R.drawable.mi_adlogo).copy(Bitmap.Config.RGB_565, true));
                    creative.setPayload(ad);
                    creative.setImageUrl(StringDecoder2.decode(new byte[]{}, 176));
                    creative.setContentView(container);
                    // The creative is stored before the render callback is registered, so
                    // showInContainer can find it by id when rendering happens.
                    creatives.put(info.getId(), creative);
                    bindDestroyCallback(info, ad);
                    registerRender(info, creative);
                    info.setCreative(creative);
                    String msg = StringDecoder2.decode(new byte[]{}, 27) + info.getId();
                    Logger.d(StringDecoder.decode(new byte[]{}, 208), msg);
                }
            }

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                String msg = StringDecoder.decode(new byte[]{}, 85) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 81)
                        + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 124) + mmAdError.errorMessage;
                Logger.e(StringDecoder2.decode(new byte[]{}, 30), msg);
                info.reportLoadResult(StringDecoder2.decode(new byte[]{}, 109), "", "" + mmAdError.errorCode,
                        StringDecoder2.decode(new byte[]{}, 56) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 11) + mmAdError.errorMessage);
                // Drops any view already recorded for this id after a failed load.
                removeContainer(info);
            }
        });
    }

    /**
     * Returns at once for null info; otherwise it detaches the recorded view from its parent and
     * then forgets the mapping.
     */
    public final void removeContainer(AdInfo info) {
        Logger.d(StringDecoder2.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 180));
        if (null == info) return;
        AdViewTracker.removeFromParent(containers.get(info.getId()));
        containers.remove(info.getId());
    }

    /**
     * True only when the orientation tag contains the decoded marker and the current activity is
     * in landscape.
     */
    public final boolean isLandscapeAd(AdInfo info) {
        String tag = info.getOrientationTag();
        int ori = AdManager.obtain().getActivity().getResources().getConfiguration().orientation;
        return tag.contains(StringDecoder.decode(new byte[]{}, 240))
                && ori == Configuration.ORIENTATION_LANDSCAPE;
    }

    public final void registerRender(final AdInfo info, AdCreative creative) {
        creative.setRenderCallback(new AdItemBase.RenderCallback() {
            @Override
            public void render(AdViewBinder binder, List<View> list, FrameLayout.LayoutParams params) {
                Logger.d(StringDecoder2.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 201));
                // Render each ad id only once
                if (currentAdId != info.getId()) {
                    fillContainer(info);
                    currentAdId = info.getId();
                    // The binder's view serves as the container and is recorded for later removal.
                    ViewGroup container = (ViewGroup) binder.getView();
                    containers.put(info.getId(), container);
                    showInContainer(info, container);
                }
            }
        });
    }

    public void removeAd(AdInfo info) {
        removeContainer(info);
    }

    /**
     * On destroy, forgets the container for this id and destroys the SDK ad object.
     */
    public final void bindDestroyCallback(final AdInfo info, final MMTemplateAd templateAd) {
        info.setDestroyCallback(new AdInfo.DestroyCallback() {
            @Override
            public void onDestroy() {
                if (null != info) {
                    containers.remove(info.getId());
                }
                if (null != templateAd) {
                    templateAd.destroy();
                }
            }
        });
    }

    /**
     * Unless the container id equals the decoded name or the ad is a landscape one, the host frame
     * is stretched to match its parent in both dimensions.
     */
    public final void fillContainer(AdInfo info) {
        String nameOfContainer = info.getContainerId();
        if (!StringDecoder.decode(new byte[]{}, 111).equals(nameOfContainer) && !isLandscapeAd(info)) {
            FrameLayout layout = AdController.getInstance3().getContainer(nameOfContainer);
            FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) layout.getLayoutParams();
            llp.height = FrameLayout.LayoutParams.MATCH_PARENT;
            llp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layout.setLayoutParams(llp);
        }
    }

    /**
     * Runs showTemplate on the main thread, since it inflates views.
     */
    public void showOnMain(final AdInfo info) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                showTemplate(info);
            }
        });
    }

    public void onRenderReady(AdInfo info, AdRequest request) {
    }

    /**
     * Removes the creative from the map as it is shown, so each loaded creative is handed to
     * showAd once.
     */
    public final void showInContainer(AdInfo info, ViewGroup container) {
        Logger.d(StringDecoder.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 235));
        AdCreative creative = creatives.get(info.getId());
        creatives.remove(info.getId());
        MMTemplateAd templateAd = (MMTemplateAd) creative.getPayload();
        templateAd.showAd(new TemplateAdListener(this, info));
    }

    /**
     * Any exception, such as from a null info, is swallowed so cleanup never throws.
     */
    public void cleanup(AdInfo creativeInfo) {
        try {
            int id = creativeInfo.getId();
            creatives.remove(id);
            containers.remove(id);
        } catch (Exception e) {
        }
    }

    public final void showTemplate(AdInfo info) {
        // Refreshes the stored activity from the ad manager on every call.
        activity = AdManager.obtain().getActivity();
        // Without an activity nothing can be inflated, so failure is reported and no load starts.
        if (null == activity) {
            Logger.e(StringDecoder.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 111));
            info.reportFail(StringDecoder2.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 183), "", "");
            return;
        }
        String msg = StringDecoder2.decode(new byte[]{}, 107) + info.getAdUnitId();
        Logger.d(StringDecoder2.decode(new byte[]{}, 92), msg);
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated without a parent; only the inner view group is used, as the template container
        // for the load.
        View msgLayout = inflater.inflate(R.layout.mi_template_msg, null, false);
        ViewGroup container = (ViewGroup) msgLayout.findViewById(R.id.xb7);
        loadTemplateAd(activity, info, container);
    }

    public boolean checkSupport(String... params) {
        // Every request is treated as supported, whatever the parameters.
        return true;
    }
}
