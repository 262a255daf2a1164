/*
 * Builds and lays out a templated banner ad: an inflated layout with title, description, label,
 * close button and an aspect-ratio media frame, added as this view's content child. The host is
 * expected to call getIcon first. It picks the layout from the template type, binds views into an
 * AdViewBinder, wires clicks, sizes the close button and measures the screen. setCover or
 * addContent then fill the media frame, relying on the orientation that getIcon recorded.
 * handleAdResult later reveals the overlay frame that applyCloseSize hid, and starts an animation
 * kept in the inherited animator field.
 */
package app.ads.banner;

import android.content.Context;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotro.PulseLayout;
import com.welmezo.AspectRatioFrameLayout;
import com.ss.dbyly.mi.R;

import ad.container.NativeAdCallback;
import app.ad.render.AdCreative;
import app.ad.render.AdViewBinder;
import ads.banner.view.BannerAdView;
import app.util.Logger;
import app.config2.StatusBarUtils;
import app.event.DisplayUtils.DensityUtil;
import app.image.ImageCache;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class AdBannerView2 extends BannerAdView {
    /**
     * Views looked up from the inflated layout in getIcon; labelView may instead come from a
     * PulseLayout when the layout has no view with id anp.
     */
    public TextView titleView, descriptionView, labelView;
    /**
     * Display height in pixels, set by applyOrientation; handleAdResult uses it as the start value
     * of the type-15 entry animation, so it is 0 until getIcon has run.
     */
    public int screenHeight;
    /**
     * Looked up in getIcon and never null-checked afterwards, so every layout chosen in
     * inflateLayout must contain a view with id qab.
     */
    public View closeButton;
    /**
     * Hidden by applyCloseSize during getIcon and made visible again by handleAdResult, either at
     * once or after the inherited sort-order delay.
     */
    public FrameLayout overlayFrame;
    /**
     * Holds the cover image, the decorative overlay drawable and actionRow, stacked in the order
     * they are added.
     */
    public AspectRatioFrameLayout mediaFrame;
    /**
     * Built in code in getIcon rather than inflated, then attached to the bottom-right corner of
     * mediaFrame by setCover or addContent and filled by fillSourceLayout.
     */
    public LinearLayout actionRow;
    /**
     * Counts landscape pre-draw passes; applyOrientation resets it to 0 and the listener removes
     * itself once it exceeds 1.
     */
    public int preDrawCount;
    // orientation: 0 横屏, 1 竖屏
    public int orientation, layoutId, adType;
    /**
     * Root of the inflated template, created by inflateLayout with no parent and added to this
     * view at the end of getIcon.
     */
    public View layoutView;
    /**
     * Display width in pixels, set together with screenHeight by applyOrientation; width greater
     * than height means landscape.
     */
    public int screenWidth;
    // 内容容器
    public View contentView;
    /**
     * Top margin in pixels for a lone child, read from the ad's values in getTags; it stays 0 when
     * the value is empty.
     */
    public int topMarginPx;

    public AdBannerView2(Context context, AdCreative adCreative) {
        super(context, adCreative);
    }

    @Override
    public String getDescription() {
        // Returns a fixed string produced by StringDecoder.
        return StringDecoder.decode(new byte[]{}, 214);
    }

    @Override
    public void handleAdResult(NativeAdCallback ad, String ad_url) {
        // The parent handles the result first; the steps below only deal with reveal timing and
        // animation of views bound in getIcon.
        super.handleAdResult(ad, ad_url);
        // A positive value is treated as a delay in milliseconds before the overlay becomes
        // visible; zero or a negative value shows it immediately.
        final int delay = getSortOrder(adInfo);
        if (delay > 0) {
            // A Handler created without a Looper binds to the calling thread's Looper, so this
            // must run on a thread that has one, normally the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (overlayFrame != null) {
                        overlayFrame.setVisibility(View.VISIBLE);
                    }
                }
            }, delay);
        } else {
            if (overlayFrame != null) {
                overlayFrame.setVisibility(View.VISIBLE);
            }
        }

        // Type 15 animates a float property of the content view (id gf2) from screenHeight down to
        // 0 over 500 ms; all other types pulse the label instead.
        if (adType == 15) {
            View animatedView = layoutView.findViewById(R.id.gf2);
            animator = ObjectAnimator.ofFloat(animatedView, StringDecoder2.decode(new byte[]{}, 150), screenHeight, 0f);
            animator.setDuration(500);// 设置动画持续时间为 500 毫秒
            animator.start();// 启动动画
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            // Both animators run on labelView with the keyframes 1.0, 0.8, 1.0 and repeat forever.
            // The set's 1000 ms duration is applied to each child, so one pulse cycle lasts one
            // second and only stops if the stored animator is cancelled.
            ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(labelView, StringDecoder.decode(new byte[]{}, 132), 1.0f, 0.8f, 1.0f);
            ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(labelView, StringDecoder2.decode(new byte[]{}, 163), 1.0f, 0.8f, 1.0f);
            firstAnimator.setRepeatCount(ValueAnimator.INFINITE);
            secondAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // 设置动画时长
            animatorSet.setDuration(1000);
            // 同时执行两个动画
            animatorSet.play(firstAnimator).with(secondAnimator);
            animator = animatorSet;
            animator.start();
        }
    }

    @Override
    public void setCover(Bitmap bitmap) {
        // The image view is centered in mediaFrame. It is stretched to match the parent unless the
        // bitmap is square and under 150 px: a 100x100 bitmap keeps 100x100, while 200x200 or
        // 300x100 fill the frame.
        ImageView mediaView = new ImageView(getContext());
        mediaView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mediaView.setImageBitmap(bitmap);
        mediaView.setId(R.id.q7a);
        int bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        if (bitmapWidth == bitmapHeight) {
            if (bitmapWidth < 150 || bitmapHeight < 150) {
                params.width = bitmapWidth;
                params.height = bitmapHeight;
            }
        }
        // Types 9 to 17 keep the frame's current aspect ratio, and only type 15 gets padding and a
        // background. Other types take the bitmap's own ratio, e.g. 1280x720 gives 1.777. A zero
        // ratio, which happens only for a zero-width bitmap, falls back to 1.6.
        if (adType >= 9 && adType <= 17) {
            if (adType == 15) {
                int valV = DensityUtil.dpToPx(getContext(), 4);
                int valH = DensityUtil.dpToPx(getContext(), 2);
                mediaView.setPadding(valH, valV, valH, valV);
                mediaView.setBackgroundResource(R.drawable.yce);
            }
        } else {
            float ratio = (float) bitmapWidth / bitmapHeight;
            if (ratio == 0) {
                mediaFrame.setAspectRatio(1.6F);
            } else {
                mediaFrame.setAspectRatio(ratio);
            }
        }
        Logger.debug(StringDecoder2.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 152) + adType + StringDecoder.decode(new byte[]{}, 117) + mediaFrame.getAspectRatio());
        // Except for type 15, an RGB_565 mutable copy becomes both the creative's icon and the
        // background added by setupMediaView. That background sits under the mediaView added next,
        // so the same picture can appear twice in the frame.
        if (adType != 15) {
            Bitmap.Config config = Bitmap.Config.RGB_565;
            Bitmap copy = bitmap.copy(config, true);
            // 设置icon和封面均为同一图片
            adCreative.setIcon(copy);
            setupMediaView(mediaFrame, copy);
        }
        // Order of addView sets the stacking: background and overlay first, then this image, then
        // actionRow last so the source row is drawn on top at the bottom-right corner.
        mediaFrame.addView(mediaView, params);
        //添加广告来源布局 放在media之上
        FrameLayout.LayoutParams sourceParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        sourceParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // 可直接添加
        mediaFrame.addView(actionRow, sourceParams);
        fillSourceLayout(actionRow);
    }

    @Override
    public boolean getTags() {
        // topMarginPx is parsed with Integer.parseInt, which throws NumberFormatException if the
        // stored text is not a whole number; it is left unchanged when the checked value is empty.
        String value = adInfo.getValue(StringDecoder.decode(new byte[]{}, 131));
        if (!TextUtils.isEmpty(value)) {
            topMarginPx = Integer.parseInt(adInfo.getValue(StringDecoder.decode(new byte[]{}, 166)));
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        //仅单广告时设置marginTop
        if (getChildCount() == 1) {
            if (topMarginPx > 0) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
                params.gravity = Gravity.CENTER_HORIZONTAL;
                params.topMargin = topMarginPx;
            }
        }
        setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Used only for type 15 from addContent. It pushes the media frame down by a further 44 dp on
     * top of its existing margin, so a second call would add another 44 dp. It assumes mediaFrame
     * sits in a RelativeLayout and that xbh and e6z sit in a LinearLayout; other parents throw
     * ClassCastException.
     */
    public final void adjustMediaLayout(final AspectRatioFrameLayout mediaFrame) {
        //media 顶部边距增加44dp
        RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams) mediaFrame.getLayoutParams();
        mediaParams.topMargin = DensityUtil.dpToPx(getContext(), 44) + mediaParams.topMargin;
        mediaFrame.setLayoutParams(mediaParams);
        // 动态调整布局结构
        RelativeLayout relativeFat = layoutView.findViewById(R.id.xbh);
        // With weight 0 and WRAP_CONTENT the xbh block keeps only its natural height, and the e6z
        // text area then stretches to take the remaining space.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeFat.getLayoutParams();
        //不满权重
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.weight = 0;
        relativeFat.setLayoutParams(layoutParams);
        //设置文本区域填满占比
        RelativeLayout relativeLayout = layoutView.findViewById(R.id.e6z);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;
        relativeLayout.setLayoutParams(layoutParams2);

    }

    @Override
    public void addContent(View adView) {
        // Used when a ready-made ad view is supplied instead of a bitmap. The frame is forced to a
        // 1.6 ratio, the creative's icon is placed behind it, the ad view goes above, and
        // actionRow is added last so it stays on top.
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mediaParams.gravity = Gravity.CENTER;
        // 设置宽高比
        mediaFrame.setAspectRatio(1.6F);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 94) + 1.6F);
        // 设置封面
        setupMediaView(mediaFrame, adCreative.getIcon());
        mediaFrame.addView(adView, mediaParams);
        // 右下角来源布局层级最高
        FrameLayout.LayoutParams sourceParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        sourceParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // 可直接添加
        mediaFrame.addView(actionRow, sourceParams);
        fillSourceLayout(actionRow);
        if (adType == 15) {
            adjustMediaLayout(mediaFrame);
        }
    }


    /**
     * Picks a close-button size by type: 19 gives 11 dp, 20 and 23 give 15 dp, 21 gives 20 dp, 22
     * gives 10 dp. Any other type keeps the layout's own size. For example, type 20 on a density-3
     * screen gives 45 px.
     */
    public final void applyCloseSize() {
        int closeSize = 0;
        if (adType == 19) {
            closeSize = DensityUtil.dpToPx(getContext(), 11);
            Logger.debug(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 36));
        } else if (adType == 20 || adType == 23) {
            closeSize = DensityUtil.dpToPx(getContext(), 15);
            Logger.debug(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 45));
        } else if (adType == 21) {
            closeSize = DensityUtil.dpToPx(getContext(), 20);
            Logger.debug(StringDecoder2.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 109));
        } else if (adType == 22) {
            closeSize = DensityUtil.dpToPx(getContext(), 10);
            Logger.debug(StringDecoder2.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 149));
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 64));
        }
        if (closeSize > 0) {
            // Errors here are caught and printed, so a missing close button, a null manufacturer
            // or a parent that is not a LinearLayout skip the rest of this block without stopping
            // getIcon.
            try {
                ViewGroup.LayoutParams closeParams = closeButton.getLayoutParams();
                closeParams.width = closeSize;
                closeParams.height = closeSize;
                closeButton.setLayoutParams(closeParams);
                final String DEVICE_MANUFACTURER = adInfo.getManufacturer().toLowerCase();
                // For one specific manufacturer the overlay frame is pushed to the right edge of
                // its LinearLayout parent; the value is lower-cased first, so the comparison
                // ignores the device's casing.
                if (!TextUtils.isEmpty(DEVICE_MANUFACTURER)) {
                    if (StringDecoder.decode(new byte[]{}, 218).equals(DEVICE_MANUFACTURER)) {
                        if (overlayFrame != null) {
                            ((LinearLayout.LayoutParams) overlayFrame.getLayoutParams()).gravity = Gravity.RIGHT;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for every type, whatever the close size. The overlay stays invisible but keeps its
        // space in the layout until handleAdResult shows it.
        if (overlayFrame != null) {
            overlayFrame.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void getIcon() {
        //创建布局
        inflateLayout();
        //绑定各元素的视图ID
        AdViewBinder.Builder binderBuilder = new AdViewBinder.Builder(layoutView);
        // The binder gets the ids of the call-to-action, media, privacy, title and body views. It
        // is stored in the inherited binder field and receives further ids below as optional views
        // are found.
        binderBuilder.withCtaId(R.id.ghz);
        binderBuilder.withMediaId(R.id.t26);
        binderBuilder.withPrivacyId(R.id.anp);
        binderBuilder.withTitleId(R.id.ggs);
        binderBuilder.withBodyId(R.id.fz9);
        this.binder = binderBuilder;
        titleView = layoutView.findViewById(R.id.ggs);
        closeButton = layoutView.findViewById(R.id.qab);
        overlayFrame = layoutView.findViewById(R.id.l41);
        mediaFrame = layoutView.findViewById(R.id.ghz);
        descriptionView = layoutView.findViewById(R.id.fz9);
        labelView = layoutView.findViewById(R.id.anp);
        // Layouts without a plain label view provide a PulseLayout instead. Its inner label is
        // reused and given id anp, so the privacy id registered above still points at it.
        if (labelView == null) {
            PulseLayout pulseLabelView = layoutView.findViewById(R.id.qpd);
            labelView = pulseLabelView.getLabel();
            labelView.setId(R.id.anp);
            //设置半径颜色
            pulseLabelView.setHaloColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 170)));
            //设置中心点的颜色
            pulseLabelView.setCircleColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 30)));
        }
        //actionRow容器
        actionRow = new LinearLayout(getContext());
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        // actionRow carries the id t26 that was registered as the media id, and it is not part of
        // the inflated layout until setCover or addContent attaches it.
        actionRow.setId(R.id.t26);
        View sourceView = layoutView.findViewById(R.id.fht);
        contentView = layoutView.findViewById(R.id.gf2);
        // 添加可点击视图
        clickableViews.add(contentView);
        // Both the content view and the media frame take clicks for every type; the source view is
        // added below only when it exists and is not hidden.
        clickableViews.add(mediaFrame);
        if (sourceView != null) {
            // For types 10, 12 and 14 the source view is removed from layout and the content
            // view's top margin is zeroed, so no gap is left where the source view was.
            if (adType == 10 || adType == 12 || adType == 14) {
                sourceView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.topMargin = 0;
                contentView.setLayoutParams(layoutParams);
            } else {
                clickableViews.add(sourceView);
            }
        }
        //获取icon（图标）
        if (adType == 15) {
            // Only type 15 shows an icon, loaded asynchronously from the image URL. On success the
            // bitmap is stored in the inherited cover field and shown; a load error leaves the
            // icon view visible but empty.
            String imageUrl = adCreative.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView iconView = layoutView.findViewById(R.id.xl);
                iconView.setVisibility(View.VISIBLE);
                binderBuilder.withIconId(R.id.xl);
                ImageCache.getInstance4().load2(getContext(), imageUrl, new ImageCache.LoadListener() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        if (iconView != null) {
                            cover = bitmap;
                            iconView.setImageBitmap(cover);
                        }
                    }

                    @Override
                    public void onError(String url, String msg) {
                    }
                });
            }
        }
        //设置广告数据
        String clickUrl = "";
        // Empty creative fields fall back to defaults: clickUrl to an empty string, the title and
        // label to fixed decoded strings, with the package name preferred for the label.
        if (!TextUtils.isEmpty(adCreative.getClickUrl())) {
            clickUrl = adCreative.getClickUrl();
        }
        String titleString = StringDecoder.decode(new byte[]{}, 252);
        if (!TextUtils.isEmpty(adCreative.getTitle())) {
            titleString = adCreative.getTitle();
        }
        String labelString = StringDecoder.decode(new byte[]{}, 171);
        if (!TextUtils.isEmpty(adCreative.getPackageName())) {
            // 有包名时使用包名
            labelString = adCreative.getPackageName();
        }
        //设置广告主标题
        if (titleView != null) {
            if (!TextUtils.isEmpty(titleString)) {
                titleView.setText(titleString);
            }
            binderBuilder.withTitleId(R.id.ggs);
        }
        //设置文案描述
        if (!TextUtils.isEmpty(clickUrl) || !TextUtils.isEmpty(titleString)) {
            String content;
            // Types 3 and 6 show the title and click URL joined by a fixed separator. Other types
            // show the click URL when present, else the title.
            if (adType == 3 || adType == 6) {
                content = titleString + StringDecoder.decode(new byte[]{}, 210) + clickUrl;
            } else {
                //有点击地址
                if (!TextUtils.isEmpty(clickUrl)) {
                    content = clickUrl;
                } else {
                    content = titleString;
                }
            }
            if (descriptionView != null) {
                descriptionView.setVisibility(View.VISIBLE);
                //设置文案描述
                descriptionView.setText(content);
                binderBuilder.withBodyId(R.id.fz9);
            }
        }
        //设置中心文案
        if (labelView != null) {
            // 将labelView加入可点击视图
            clickableViews.add(labelView);
            // The label becomes clickable and is registered as the binder's body id with its
            // current id, after the description view was registered the same way above.
            labelView.setText(labelString);
            binderBuilder.withBodyId(labelView.getId());
        }
        setupClickListeners();
        // Must run after the views are bound. It sizes the close button and hides the overlay
        // frame until handleAdResult reveals it.
        applyCloseSize();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        //根据屏幕方向调整布局
        applyOrientation(mediaFrame, layoutParams);
        // Type 15 fills the parent vertically, starting below the status bar. Other types are
        // centered, and in portrait four listed manufacturers get 10 dp side margins. Any
        // exception, such as a null manufacturer, just skips the margins.
        if (adType == 15) {
            //设置全屏尺寸
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            // 获取状态栏高度
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(getContext());
        } else {
            layoutParams.gravity = Gravity.CENTER;
            if (orientation == 1) {
                //部分厂商设备设置左右边距
                try {
                    final String DEVICE_MANUFACTURER = adInfo.getManufacturer().toLowerCase();
                    if (TextUtils.equals(DEVICE_MANUFACTURER, StringDecoder.decode(new byte[]{}, 176)) || TextUtils.equals(DEVICE_MANUFACTURER, StringDecoder2.decode(new byte[]{}, 23)) || TextUtils.equals(DEVICE_MANUFACTURER, StringDecoder.decode(new byte[]{}, 228)) || TextUtils.equals(DEVICE_MANUFACTURER, StringDecoder2.decode(new byte[]{}, 214))) {
                        layoutParams.leftMargin = DensityUtil.dpToPx(getContext(), 10);
                        layoutParams.rightMargin = DensityUtil.dpToPx(getContext(), 10);
                    }
                } catch (Exception e) {
                }
            }
        }
        // The template becomes a child of this view here, so getTags' single-child check counts
        // it.
        addView(layoutView, layoutParams);
    }

    /**
     * Reads the default display's metrics to decide orientation: width greater than height means
     * landscape (0), and equal or taller means portrait (1). In landscape the media frame fills
     * the height and the template wraps its width. A pre-draw listener then resizes the content
     * column to match the media width.
     */
    public final void applyOrientation(final AspectRatioFrameLayout mediaFrame, FrameLayout.LayoutParams flLayoutParams) {
        // 获取当前窗口管理器
        WindowManager windowManager = (WindowManager) getContext().getSystemService(StringDecoder2.decode(new byte[]{}, 113));
        // 创建一个显示指标对象
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // 获取当前显示信息
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // 获取屏幕宽度和高度
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // 判断屏幕方向
        if (screenWidth > screenHeight) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 116));
            orientation = 0;
            ViewGroup.LayoutParams mediaLayoutParams = mediaFrame.getLayoutParams();
            mediaLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaFrame.setLayoutParams(mediaLayoutParams);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 104));
            orientation = 1;
        }
        // The same 0/1 value is passed to the frame as its aspect mode.
        mediaFrame.setAspectMode(orientation);
        if (orientation == 0) {
            //横屏模式
            flLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            flLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            Logger.debug(StringDecoder2.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 114));
            // The listener below runs on up to three pre-draw passes and returns false on each,
            // cancelling that frame's draw. After the third pass (count 2 > 1) it removes itself,
            // so later passes draw normally.
            preDrawCount = 0;
            // Types 2 and 5 let their fuf view wrap its width in landscape. This local contentView
            // lives only inside this block, so the listener below still uses the field.
            if (adType == 2 || adType == 5) {
                View contentView = layoutView.findViewById(R.id.fuf);
                if (contentView != null) {
                    ViewGroup.LayoutParams params = contentView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    contentView.setLayoutParams(params);
                }
            }
            // 通过 ViewTreeObserver 添加 OnPreDrawListener，确保布局完成后再获取高度
            mediaFrame.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // 执行数次后移除监听
                    if (preDrawCount > 1) {
                        mediaFrame.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    //内容组件布局属性
                    ViewGroup.LayoutParams frameLayoutParams = contentView.getLayoutParams();
                    // The content width is padding plus media width, plus two 10 dp margins for
                    // types 9 to 17. The cap is 90% of the template height: a 1000 px tall layout
                    // caps at 900.
                    if (frameLayoutParams != null) {
                        int paddingLeft = contentView.getPaddingLeft();
                        int paddingRight = contentView.getPaddingRight();
                        int viewContentWidth;
                        if (adType >= 9 && adType <= 17) {
                            int marginLeft = DensityUtil.dpToPx(getContext(), 10);
                            viewContentWidth = paddingLeft + mediaFrame.getWidth() + paddingRight + 2 * marginLeft;
                        } else {
                            viewContentWidth = paddingLeft + mediaFrame.getWidth() + paddingRight;
                        }
                        // 宽度上限为布局高度的9/10
                        int calculatedMaxWidth = layoutView.getHeight() * 9 / 10;
                        //mediaFrame布局属性
                        ViewGroup.LayoutParams mediaParams = mediaFrame.getLayoutParams();
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 174) + viewContentWidth + StringDecoder.decode(new byte[]{}, 39) + mediaFrame.getHeight() + StringDecoder.decode(new byte[]{}, 172) + mediaFrame.getAspectRatio());
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 74) + viewContentWidth + StringDecoder2.decode(new byte[]{}, 126) + calculatedMaxWidth);
                        // A narrower column is widened to the cap, and the media frame takes the
                        // rest. With a 900 px cap, 20 px padding on each side and 20 px margins
                        // (10 dp at density 2), types 9 to 17 get 900-40-40 = 820 px. The ratio is
                        // reset to width/height.
                        if (viewContentWidth < calculatedMaxWidth) {
                            if (adType >= 9 && adType <= 17) {
                                int marginLeft = DensityUtil.dpToPx(getContext(), 10);
                                mediaParams.width = calculatedMaxWidth - paddingLeft - paddingRight - 2 * marginLeft;
                            } else {
                                mediaParams.width = calculatedMaxWidth - paddingLeft - paddingRight;
                            }
                            Logger.debug(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 118) + mediaParams.width);
                            //固定mediaFrame的宽高比
                            float newAspectRatio = (float) mediaParams.width / mediaFrame.getHeight();
                            mediaFrame.setAspectRatio(newAspectRatio);
                            mediaFrame.setLayoutParams(mediaParams);
                            viewContentWidth = calculatedMaxWidth;
                        } else {
                            //比例修复
                            float currentRatio = (float) mediaFrame.getWidth() / mediaFrame.getHeight();
                            // At or above the cap, the frame's measured ratio is checked against
                            // its set ratio. If it is off by more than 1, e.g. 1400x500 gives 2.8
                            // against 1.6, the width is rebuilt from height times ratio (800 px)
                            // and the set ratio is cleared to 0.
                            if (mediaFrame.getAspectRatio() != 0 && (currentRatio > mediaFrame.getAspectRatio() + 1 || currentRatio < mediaFrame.getAspectRatio() - 1)) {
                                // 计算新的宽度
                                Log.d(StringDecoder2.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 189) + mediaFrame.getAspectRatio());
                                mediaParams.width = (int) (mediaFrame.getHeight() * mediaFrame.getAspectRatio());
                                mediaFrame.setAspectRatio(0);
                                mediaFrame.setLayoutParams(mediaParams);
                                if (adType >= 9 && adType <= 17) {
                                    int marginLeft = DensityUtil.dpToPx(getContext(), 10);
                                    viewContentWidth = mediaParams.width + paddingLeft + paddingRight + 2 * marginLeft;
                                } else {
                                    viewContentWidth = mediaParams.width + paddingLeft + paddingRight;
                                }
                            } else if (mediaFrame.getAspectRatio() == 0) {
                                // With no ratio set, the width is derived from a 1.6 ratio: a 500
                                // px tall frame becomes 800 px wide, and the column width is
                                // recomputed from it.
                                Log.d(StringDecoder.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 185) + mediaFrame.getAspectRatio());
                                mediaParams.width = (int) (mediaFrame.getHeight() * 1.6);
                                mediaFrame.setAspectRatio(1.6f);
                                mediaFrame.setLayoutParams(mediaParams);
                                Log.d(StringDecoder2.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 190) + mediaParams.width + StringDecoder.decode(new byte[]{}, 125) + mediaParams.height);
                                if (adType >= 9 && adType <= 17) {
                                    int marginLeft = DensityUtil.dpToPx(getContext(), 10);
                                    viewContentWidth = mediaParams.width + paddingLeft + paddingRight + 2 * marginLeft;
                                } else {
                                    viewContentWidth = mediaParams.width + paddingLeft + paddingRight;
                                }
                            } else if (mediaFrame.getAspectRatio() == 0) {
                                Logger.warn(StringDecoder.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 253) + mediaFrame.getAspectRatio());
                                mediaParams.width = (int) (mediaFrame.getHeight() * 1.6);
                                mediaFrame.setAspectRatio(1.6f);
                                mediaFrame.setLayoutParams(mediaParams);
                                Logger.warn(StringDecoder2.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 177) + mediaParams.width + StringDecoder.decode(new byte[]{}, 8) + mediaParams.height);
                                if (adType >= 9 && adType <= 17) {
                                    int marginLeft = DensityUtil.dpToPx(getContext(), 10);
                                    viewContentWidth = mediaParams.width + paddingLeft + paddingRight + 2 * marginLeft;
                                } else {
                                    viewContentWidth = mediaParams.width + paddingLeft + paddingRight;
                                }
                            } else if (mediaFrame.getAspectRatio() == 0) {
                                Logger.warn(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 74) + mediaFrame.getAspectRatio());
                                mediaParams.width = (int) (mediaFrame.getHeight() * 1.6);
                                mediaFrame.setAspectRatio(1.6f);
                                mediaFrame.setLayoutParams(mediaParams);
                                Logger.warn(StringDecoder2.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 69) + mediaParams.width + StringDecoder2.decode(new byte[]{}, 149) + mediaParams.height);
                                if (adType >= 9 && adType <= 17) {
                                    int marginLeft = DensityUtil.dpToPx(getContext(), 10);
                                    viewContentWidth = mediaParams.width + paddingLeft + paddingRight + 2 * marginLeft;
                                } else {
                                    viewContentWidth = mediaParams.width + paddingLeft + paddingRight;
                                }
                            }
                        }
                        // The content column always fills the height and takes the width computed
                        // above. Setting the params requests a new layout, which is why the
                        // listener needs several passes to settle.
                        frameLayoutParams.width = viewContentWidth;
                        frameLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        // 直接重新设置布局属性
                        contentView.setLayoutParams(frameLayoutParams);
                    }
                    preDrawCount++;
                    // 返回 false 表示阻止当前绘制过程，下次绘制时再验证高度
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick() {
        // After the parent's click handling, types 19, 20 and 21 enlarge the close button to 25
        // dp; any exception, e.g. a missing close button, is ignored.
        super.onClick();
        try {
            if (adType == 19 || adType == 20 || adType == 21) {
                // 调整关闭按钮尺寸
                int closeSize = DensityUtil.dpToPx(getContext(), 25);
                ViewGroup.LayoutParams closeParams = closeButton.getLayoutParams();
                closeParams.width = closeSize;
                closeParams.height = closeSize;
                closeButton.setLayoutParams(closeParams);
                Logger.debug(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 84));
            }
        } catch (Exception e) {
        }
    }

    public final void setupClickListeners() {
        // 关闭按钮点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss();
            }
        });
        // The label is passed to requestSourceText after the close button is wired to onDismiss.
        requestSourceText(labelView);
        // 消费自身点击事件
        setOnClickListener(new View.OnClickListener() {
            // An empty listener still makes this view clickable, so taps on the banner background
            // stop here and never reach views behind it.
            @Override
            public void onClick(View v) {
            }
        });
    }

    public final void inflateLayout() {
        // 创建一个基本布局
        adType = adInfo.getTemplateType();
        // Sets adType from the template type and maps it to a layout. Several types share one
        // layout: 3 and 19 to 23 use ub0, 11, 12 and 24 to 26 use np5. The range checks elsewhere
        // still tell them apart by adType.
        switch (adType) {
            case 1:
                layoutId = R.layout.jhe;
                break;
            case 2:
                layoutId = R.layout.u50;
                break;
            case 3:
                layoutId = R.layout.ub0;
                break;
            case 4:
                layoutId = R.layout.x4r;
                break;
            case 5:
                layoutId = R.layout.f65;
                break;
            case 6:
                layoutId = R.layout.mv6;
                break;
            case 7:
                layoutId = R.layout.kfq;
                break;
            case 8:
                layoutId = R.layout.wei;
                break;
            case 9:
            case 10:
                layoutId = R.layout.jgl;
                break;
            case 11:
            case 12:
                layoutId = R.layout.np5;
                break;
            case 13:
            case 14:
                layoutId = R.layout.wg1;
                break;
            case 15:
                layoutId = R.layout.uix;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                //设置相同主题
                layoutId = R.layout.ub0;
                break;
            case 24:
            case 25:
            case 26:
                //设置相同主题
                layoutId = R.layout.np5;
                break;
            // Unmapped types, including 16, 17, 18 and anything above 26, are reported and then
            // treated as type 3, so later type checks see 3 rather than the value sent.
            default:
                //当前没有实现的广告,报告错误
                adInfo.reportError(StringDecoder.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 190));
                //设置一个默认值
                adType = 3;
                layoutId = R.layout.ub0;
        }
        // Inflating with a null root means the XML root's layout attributes are not applied here;
        // getIcon supplies the params when it adds layoutView.
        layoutView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 31)));
    }

    public final void setupMediaView(AspectRatioFrameLayout aspectRatioFrameLayout, Bitmap bitmap) {
        // With a bitmap, each branch that adds an image also puts the gkd drawable stretched over
        // it. In portrait, types 9 to 17 always fill. Other portrait types only add images when
        // the ratio is under 1.6666666 or a side is under 150 px, forcing that ratio with a center
        // crop. So 300x200 (1.5) is cropped, while 400x200 (2.0) adds nothing.
        if (bitmap != null) {
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();
            if (orientation == 1) {
                if (adType >= 9 && adType <= 17) {
                    //填充式
                    ImageView bgImage = createImageView(getContext(), bitmap);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    aspectRatioFrameLayout.addView(bgImage, params);
                    ImageView icon = new ImageView(getContext());
                    icon.setScaleType(ImageView.ScaleType.FIT_XY);
                    icon.setImageResource(R.drawable.gkd);
                    FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    aspectRatioFrameLayout.addView(icon, iconParams);
                } else {
                    float aspectRatio = (float) bmpWidth / bmpHeight;
                    if (aspectRatio < 1.6666666F || bmpWidth < 150 || bmpHeight < 150) {
                        //比例不足或图片过小时使用默认宽高比
                        Logger.debug(StringDecoder.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 33) + 1.6666666F);
                        aspectRatioFrameLayout.setAspectRatio(1.6666666F);
                        ImageView bgImage = createImageView(getContext(), bitmap);
                        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        aspectRatioFrameLayout.addView(bgImage, params);
                        ImageView icon = new ImageView(getContext());
                        icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        icon.setImageResource(R.drawable.gkd);
                        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        aspectRatioFrameLayout.addView(icon, iconParams);
                    }
                }
            } else {
                // In landscape the image and overlay are added with no ratio change, leaving the
                // width to the pre-draw pass in applyOrientation.
                ImageView ad = createImageView(getContext(), bitmap);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                aspectRatioFrameLayout.addView(ad, params);
                ImageView icon = new ImageView(getContext());
                icon.setScaleType(ImageView.ScaleType.FIT_XY);
                icon.setImageResource(R.drawable.gkd);
                FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                aspectRatioFrameLayout.addView(icon, iconParams);
            }
        } else {
            // Without a bitmap, an empty URL gives a plain background color. Otherwise an empty
            // image view and overlay are added now and filled when the asynchronous fetch returns.
            String imageUrl = this.pickDisplayText();
            if (TextUtils.isEmpty(imageUrl)) {
                aspectRatioFrameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 40)));
            } else {
                final ImageView coverView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                aspectRatioFrameLayout.addView(coverView, params);
                ImageView icon = new ImageView(getContext());
                icon.setScaleType(ImageView.ScaleType.FIT_XY);
                icon.setImageResource(R.drawable.gkd);
                FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                aspectRatioFrameLayout.addView(icon, iconParams);
                fetchImage(imageUrl, new ImageCache.LoadListener() {
                    @Override
                    public void onLoaded(String imageUrl, Bitmap bitmap) {
                        // The callback returns early if adInfo is null by then, and leaves the
                        // frame untouched.
                        if (adInfo == null) {
                            Logger.error(StringDecoder2.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 205));
                            return;
                        }
                        // A null bitmap or a load error leaves the empty cover view in place and
                        // only sets a background color on the frame.
                        if (bitmap == null) {
                            Logger.debug(StringDecoder2.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 110));
                            aspectRatioFrameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 57)));
                            return;
                        }
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 20));
                        // A loaded bitmap also becomes the creative's icon, so later readers of
                        // getIcon on the creative see the fetched image.
                        adCreative.setIcon(bitmap);
                        coverView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String imageUrl, String error) {
                        if (adInfo == null) {
                            Logger.error(StringDecoder2.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 182));
                            return;
                        }
                        Logger.debug(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 17) + error);
                        aspectRatioFrameLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 195)));
                    }
                });
            }
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 217));
    }

}
