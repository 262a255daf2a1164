/*
 * Builds a full-screen, transparent, undimmed dialog from a layout resource that is looked up by
 * name at runtime. The dialog wires a close control and two optional action buttons to listeners
 * supplied by the caller. The constructor runs initView once: it inflates the layout, finds the
 * child views by resource name, orders two rows according to an int read from AdPrefs, and sizes
 * the content panel and icon differently for landscape and portrait screens. Callers then set
 * listeners, and the close handler dismisses the dialog after notifying its listener.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.config2.AdPrefs;
import app.util.Logger;
import app.event.DisplayUtils;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class ReportLimiter extends Dialog {
    public ImageView iconImage;
    /**
     * A value of 0 or 1 picks a row ordering; any other value leaves both rows with the params
     * they were inflated with.
     */
    public int layoutMode;
    /**
     * These listeners stay null until a setter runs, and each internal click handler checks for
     * null before forwarding the click.
     */
    public View.OnClickListener firstClickListener = null;
    public View.OnClickListener secondClickListener = null;
    public View.OnClickListener closeClickListener = null;

    public View firstButton;
    public View secondButton;

    public int firstButtonId;
    public int secondRowId;
    public LinearLayout secondRow;
    public LinearLayout firstRow;

    public LinearLayout contentLayout;
    public ImageView closeButton;

    public ReportLimiter(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The anonymous handlers read the listener through these accessors at click time, so a
     * listener set after initView is still used.
     */
    public static View.OnClickListener getCloseClickListener(ReportLimiter reportLimiter) {
        return reportLimiter.closeClickListener;
    }

    public static View.OnClickListener getFirstClickListener(ReportLimiter reportLimiter) {
        return reportLimiter.firstClickListener;
    }

    public static View.OnClickListener getSecondClickListener(ReportLimiter reportLimiter) {
        return reportLimiter.secondClickListener;
    }

    /**
     * Requires firstButton to have been found by initView. A null listener hides the button with
     * GONE, so it takes no space, and a non-null listener shows it.
     */
    public void setFirstClickListener(View.OnClickListener listener) {
        firstButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        this.firstClickListener = listener;
    }

    public void setSecondClickListener(View.OnClickListener listener) {
        secondButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        this.secondClickListener = listener;
    }

    /**
     * Unlike the two setters above, this one does not change visibility, so the close button stays
     * shown with or without a listener.
     */
    public void setCloseClickListener(View.OnClickListener listener) {
        this.closeClickListener = listener;
    }

    public void initView(final Context context) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // Resolves the layout id from a name and resource type in the app's own package, so the
        // layout is not referenced through generated R constants.
        int contentId = resources.getIdentifier(AdLogger.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 229), packageName);
        // If nothing is stored, the default of 0 is used, which selects the first row-ordering
        // branch below.
        layoutMode = AdPrefs.getInt(AdLogger.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 136), 0);

        if (contentId != -1) {
            // Inflated without a parent, so the root's size is set later by setContentView with
            // MATCH_PARENT on both axes.
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(contentId, null);

            int contentLayoutId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 173), AdLogger.decode(new byte[]{}, 111), context.getPackageName());
            int iconImageId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 108), AdLogger.decode(new byte[]{}, 57), context.getPackageName());

            contentLayout = layout.findViewById(contentLayoutId);
            iconImage = layout.findViewById(iconImageId);
            firstButton = layout.findViewById(context.getResources().getIdentifier(AdLogger.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 80), context.getPackageName()));
            secondButton = layout.findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 54), AdLogger.decode(new byte[]{}, 99), context.getPackageName()));

            closeButton = layout.findViewById(context.getResources().getIdentifier(AdLogger.decode(new byte[]{}, 194), AdLogger.decode(new byte[]{}, 98), context.getPackageName()));

            // These ids are stored in fields because the row-ordering code below uses them as
            // RelativeLayout anchor ids.
            firstButtonId = getContext().getResources().getIdentifier(AdLogger.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 238), getContext().getPackageName());
            secondRowId = getContext().getResources().getIdentifier(AdLogger.decode(new byte[]{}, 126), AdLogger.decode(new byte[]{}, 80), getContext().getPackageName());
            secondRow = (LinearLayout) layout.findViewById(firstButtonId);
            firstRow = (LinearLayout) layout.findViewById(secondRowId);

            // The layout mode decides which of the two rows is placed below the other
            RelativeLayout.LayoutParams firstRowLayoutParames;
            // In mode 0, firstRow is placed below the view whose id is firstButtonId, which is the
            // view held in secondRow. In mode 1, secondRow is placed below the view with
            // secondRowId. Both modes use full width, wrap-content height and a 20dp top gap.
            if (layoutMode == 0) {
                firstRowLayoutParames = new RelativeLayout.LayoutParams(-1, -2);
                firstRowLayoutParames.addRule(RelativeLayout.BELOW, firstButtonId);
                firstRowLayoutParames.topMargin = DisplayUtils.DensityUtil.dip2px(context, 20);
                firstRow.setLayoutParams(firstRowLayoutParames);
            } else if (layoutMode == 1) {
                firstRowLayoutParames = new RelativeLayout.LayoutParams(-1, -2);
                firstRowLayoutParames.addRule(RelativeLayout.BELOW, secondRowId);
                firstRowLayoutParames.topMargin = DisplayUtils.DensityUtil.dip2px(context, 20);
                secondRow.setLayoutParams(firstRowLayoutParames);
            }

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fades the clicked view from fully transparent to opaque over 300 ms, then
                    // notifies the listener. The dialog is dismissed whether or not a listener is
                    // set.
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300L).start();
                    if (ReportLimiter.getCloseClickListener(ReportLimiter.this) != null) {
                        ReportLimiter.getCloseClickListener(ReportLimiter.this).onClick(v);
                    }
                    ReportLimiter.this.dismiss();
                }
            });

            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ReportLimiter.getFirstClickListener(ReportLimiter.this) != null) {
                        ReportLimiter.getFirstClickListener(ReportLimiter.this).onClick(v);
                    }
                }
            });

            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ReportLimiter.getSecondClickListener(ReportLimiter.this) != null) {
                        ReportLimiter.getSecondClickListener(ReportLimiter.this).onClick(v);
                    }
                }
            });

            DisplayMetrics outMetrics = new DisplayMetrics();
            // The raw pixel size of the default display is used only to tell landscape from
            // portrait and to size the views.
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            int height = outMetrics.heightPixels;

            // The 60dp value serves as the icon's height and, in landscape, as the amount trimmed
            // from the content panel and the negative bottom margin.
            int bigImageWidth = DisplayUtils.DensityUtil.dip2px(context, 60);

            int dialogHeight = DisplayUtils.DensityUtil.dip2px(context, 340);

            RelativeLayout.LayoutParams layoutParames;
            RelativeLayout.LayoutParams imageParames;
            String logMsg = StringDecoder2.decode(new byte[]{}, 167) + dialogHeight + AdLogger.decode(new byte[]{}, 6) + width + AdLogger.decode(new byte[]{}, 20) + height;
            Logger.log(StringDecoder2.decode(new byte[]{}, 36), logMsg);
            // The comparison is strict, so a square screen takes the portrait branch.
            if (width > height) {
                // In landscape the dialog height is capped at the screen height
                if (dialogHeight <= height) {
                    // This leaves height as the smaller of the two. At density 2 on a 1920x1080
                    // screen, dialogHeight is 680, so height becomes 680 and the panel is 560 by
                    // 540 (680-120 and 680-120-20).
                    height = dialogHeight;
                }
                int imagePadding = DisplayUtils.DensityUtil.dip2px(context, 10);
                layoutParames = new RelativeLayout.LayoutParams(height - bigImageWidth, height - bigImageWidth - imagePadding);

                layoutParames.bottomMargin = -1 * bigImageWidth;
                // Rule 13 is CENTER_IN_PARENT. The negative bottom margin of one icon height
                // shifts the centered panel.
                layoutParames.addRule(13);
                contentLayout.setLayoutParams(layoutParames);

                String imgSizeMsg = AdLogger.decode(new byte[]{}, 217) + height;
                Logger.log(AdLogger.decode(new byte[]{}, 200), imgSizeMsg);
                String imgSizeMsg1 = StringDecoder2.decode(new byte[]{}, 203) + bigImageWidth;
                Logger.log(AdLogger.decode(new byte[]{}, 45), imgSizeMsg1);

                int pading = DisplayUtils.DensityUtil.dip2px(context, 70);
                // The icon is narrower than the panel by 70dp on each side. At density 2 this
                // gives 680-280 = 400px wide by 120px high.
                imageParames = new RelativeLayout.LayoutParams(height - pading * 2, bigImageWidth);
                // The negative bottom margin pulls the icon 34dp down so it overlaps the top of
                // the content panel.
                imageParames.bottomMargin = DisplayUtils.DensityUtil.dip2px(context, -34);
                imageParames.topMargin = DisplayUtils.DensityUtil.dip2px(context, 10);
                imageParames.addRule(RelativeLayout.ABOVE, contentLayoutId);
                imageParames.addRule(RelativeLayout.CENTER_HORIZONTAL);

                int closePading = DisplayUtils.DensityUtil.dip2px(context, 40);
                // The close button is a 40dp square placed right of the icon, offset 10dp left and
                // 18dp down. Only this branch changes its params.
                RelativeLayout.LayoutParams closeButtonParam = new RelativeLayout.LayoutParams(closePading, closePading);
                closeButtonParam.addRule(RelativeLayout.RIGHT_OF, iconImageId);
                closeButtonParam.leftMargin = DisplayUtils.DensityUtil.dip2px(context, 10);
                closeButtonParam.topMargin = DisplayUtils.DensityUtil.dip2px(context, 18);
                closeButton.setLayoutParams(closeButtonParam);
            } else {
                int xPadding = DisplayUtils.DensityUtil.dip2px(context, 30);
                // In portrait the panel spans the full width minus 30dp on each side, with a fixed
                // 340dp height, centered. At density 3 on a 1080px-wide screen, it is 900 by
                // 1020px.
                layoutParames = new RelativeLayout.LayoutParams(-1, dialogHeight);
                layoutParames.rightMargin = xPadding;
                layoutParames.leftMargin = xPadding;
                layoutParames.addRule(13);
                contentLayout.setLayoutParams(layoutParames);


                int pading = DisplayUtils.DensityUtil.dip2px(context, 70);
                // The icon matches the parent width minus 70dp margins, and its -22dp bottom
                // margin overlaps the panel's top edge.
                imageParames = new RelativeLayout.LayoutParams(-1, bigImageWidth);
                imageParames.rightMargin = pading;
                imageParames.leftMargin = pading;
                imageParames.bottomMargin = DisplayUtils.DensityUtil.dip2px(context, -22);
                imageParames.addRule(RelativeLayout.ABOVE, contentLayoutId);
                imageParames.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            // Both branches assign imageParames, so it is always set at this point.
            iconImage.setLayoutParams(imageParames);

            // Feature 1 is FEATURE_NO_TITLE. Android requires it to be requested before
            // setContentView, otherwise it throws.
            requestWindowFeature(1);
            setContentView(layout, new FrameLayout.LayoutParams(-1, -1));
            Window window = getWindow();
            if (window != null) {
                // Flag 2 is FLAG_DIM_BEHIND. Clearing it and setting the dim amount to 0 leave the
                // screen behind undimmed, and the transparent ColorDrawable removes the default
                // window background.
                window.clearFlags(2);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                // The window fills the screen, so the centering rules above position the panel
                // relative to the whole display.
                window.setLayout(-1, -1);
                window.setDimAmount(0.0f);
            }
        }
    }
}
