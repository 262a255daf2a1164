/*
 * Builds a full-screen, undimmed dialog whose layout and views are resolved by resource name at
 * runtime. If the main layout name does not resolve, it falls back to a smaller wrap-content
 * layout. The constructor runs setup once, which inflates one of the two layouts, binds the view
 * fields, writes an initial percentage and a scrolling message, and wires the close, cancel and
 * confirm clicks. Cancel and confirm clicks forward to listener fields read at click time, so
 * setCancelListener and setConfirmListener work after construction and also show or hide their
 * buttons. setTitle and setProgress touch views that only the fallback branch binds.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.dbyly.mi.R;

import app.util.Logger;
import app.config2.AdPrefs;
import app.event.DisplayUtils.DensityUtil;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.text.DecimalFormat;

/**
 * Dialog built from layouts and views looked up by resource name. When the main layout is
 * missing, a simpler fallback layout is used instead.
 */

public class ProgressDialog2 extends Dialog {
    /**
     * Section found through bottomAnchorId; with layoutStyle 0 it is re-anchored below
     * extraLayout.
     */
    public LinearLayout bodyLayout;
    /**
     * Centered content area whose size setup computes from the screen orientation; the banner and
     * close button are positioned around it.
     */
    public LinearLayout contentLayout;
    public LinearLayout extraLayout;
    public ImageView closeButton;
    public ImageView bannerImage;
    public TextView messageView;
    public View cancelButton;
    public View confirmButton;
    /**
     * Read when the cancel button is clicked, so replacing it later takes effect; null means the
     * click does nothing.
     */
    public View.OnClickListener cancelListener = null;
    public View.OnClickListener confirmListener = null;
    /**
     * Style flag read from AdPrefs, defaulting to 0. Value 0 or 1 picks which section is stacked
     * below the other; any other value keeps the positions from the inflated layout.
     */
    public int layoutStyle;
    /**
     * Percentage label of the main layout; it may be absent, so every use checks it for null.
     */
    public TextView percentLabel;

    /**
     * These static accessors let the anonymous listeners in setup read the current field values
     * when a click happens, not the values at construction.
     */
    public static TextView getMessageView(ProgressDialog2 dialog) {
        return dialog.messageView;
    }

    public static View.OnClickListener getCancelListener(ProgressDialog2 dialog) {
        return dialog.cancelListener;
    }

    public static View.OnClickListener getConfirmListener(ProgressDialog2 dialog) {
        return dialog.confirmListener;
    }

    /**
     * 8 is View.GONE, so passing null hides the button and clears the listener. This relies on
     * setup having already assigned cancelButton.
     */
    public void setCancelListener(View.OnClickListener paramOnClickListener) {
        int visibility = paramOnClickListener == null ? 8 : View.VISIBLE;
        this.cancelButton.setVisibility(visibility);
        this.cancelListener = paramOnClickListener;
    }

    /**
     * Same rule as setCancelListener: a null listener hides the confirm button, and a non-null one
     * makes it visible.
     */
    public void setConfirmListener(View.OnClickListener paramOnClickListener) {
        int visibility = paramOnClickListener == null ? 8 : View.VISIBLE;
        this.confirmButton.setVisibility(visibility);
        this.confirmListener = paramOnClickListener;
    }

    /**
     * Ids of the two stacked sections, used both to find them and as anchors for the
     * RelativeLayout.BELOW rules in setup.
     */
    public int topAnchorId;
    public int bottomAnchorId;

    /**
     * The progress value reaches setup as type, where it is divided by 100.0 before formatting.
     * For example, 4250 becomes 42.5 before the pattern and suffix are applied.
     */
    public ProgressDialog2(Context paramContext, int progress, String message) {
        super(paramContext);
        setup(paramContext, progress, message);
    }

    public void setup(Context context, int type, String message) {
        // getIdentifier returns 0 when no resource has that name, so the layoutId > 0 test below
        // picks the main layout or the fallback.
        int layoutId = getContext().getResources().getIdentifier(AdLogger.decode(new byte[]{}, 197), AdLogger.decode(new byte[]{}, 174), getContext().getPackageName());
        layoutStyle = AdPrefs.getInt(AdLogger.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 2), 0);
        String configKey = StringDecoder2.decode(new byte[]{}, 15);
        // Logs the chosen style together with the type argument.
        String logInfo = configKey + layoutStyle + StringDecoder2.decode(new byte[]{}, 129) + type;
        Logger.log(StringDecoder2.decode(new byte[]{}, 198), logInfo);
        if (layoutId > 0) {
            // Inflated with no parent, so the root gets its size from the layout params passed to
            // setContentView further down.
            RelativeLayout mainLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);
            // key is the content container's id; it is reused as the anchor for the banner's ABOVE
            // rule in both orientation branches.
            int key = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 186), getContext().getPackageName());
            int bannerId = getContext().getResources().getIdentifier(AdLogger.decode(new byte[]{}, 173), AdLogger.decode(new byte[]{}, 214), getContext().getPackageName());
            contentLayout = (LinearLayout) mainLayout.findViewById(key);
            bannerImage = (ImageView) mainLayout.findViewById(bannerId);
            messageView = (TextView) mainLayout.findViewById(getContext().getResources().getIdentifier(AdLogger.decode(new byte[]{}, 226), AdLogger.decode(new byte[]{}, 86), getContext().getPackageName()));
            percentLabel = (TextView) mainLayout.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 252), AdLogger.decode(new byte[]{}, 252), getContext().getPackageName()));

            cancelButton = mainLayout.findViewById(getContext().getResources().getIdentifier(AdLogger.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 104), getContext().getPackageName()));
            confirmButton = mainLayout.findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 206), AdLogger.decode(new byte[]{}, 182), getContext().getPackageName()));
            closeButton = (ImageView) mainLayout.findViewById(getContext().getResources().getIdentifier(AdLogger.decode(new byte[]{}, 19), AdLogger.decode(new byte[]{}, 73), getContext().getPackageName()));
            topAnchorId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 224), getContext().getPackageName());
            bottomAnchorId = getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 6), getContext().getPackageName());
            extraLayout = (LinearLayout) mainLayout.findViewById(topAnchorId);
            bodyLayout = (LinearLayout) mainLayout.findViewById(bottomAnchorId);
            // Style 0 puts bodyLayout under extraLayout, and style 1 puts extraLayout under
            // bodyLayout. Both use full width, wrap-content height and a 10dp top gap. The new
            // params replace the section's previous rules.
            if (layoutStyle == 0) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, topAnchorId);
                params.topMargin = DensityUtil.dipToPx(context, 10.0f);
                bodyLayout.setLayoutParams(params);
            } else if (layoutStyle == 1) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, bottomAnchorId);
                params.topMargin = DensityUtil.dipToPx(context, 10.0f);
                extraLayout.setLayoutParams(params);
            }
            // Only positive values are written; zero or a negative value leaves the label text as
            // inflated.
            if (type > 0) {
                DecimalFormat format = new DecimalFormat(AdLogger.decode(new byte[]{}, 100));
                if (percentLabel != null) {
                    String str = format.format(type / 100.0) + StringDecoder2.decode(new byte[]{}, 61);
                    percentLabel.setText(str);
                }
            }
            // message must be non-null because length() is called on it. An empty string skips the
            // text and marquee setup.
            if (message.length() > 0 && messageView != null) {
                messageView.setText(message);
                // Horizontal scrolling, an unlimited repeat (-1) and focus in touch mode let a
                // marquee-ellipsized TextView keep scrolling its single line.
                messageView.setHorizontallyScrolling(true);
                messageView.setMarqueeRepeatLimit(-1);
                messageView.setClickable(true);
                messageView.setFocusableInTouchMode(true);
                messageView.requestFocus();
                // Tapping the message requests focus again, so the marquee resumes after focus has
                // moved to another view.
                messageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View paramView) {
                        getMessageView(ProgressDialog2.this).setClickable(true);
                        getMessageView(ProgressDialog2.this).setFocusableInTouchMode(true);
                        getMessageView(ProgressDialog2.this).requestFocus();
                    }
                });
            }
            // The close image only dismisses; it does not call the cancel listener.
            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    dismiss();
                }
            });
            // The click goes through the accessor, so a listener set after construction is still
            // used.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    if (getCancelListener(ProgressDialog2.this) != null)
                        getCancelListener(ProgressDialog2.this).onClick(paramView);
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    if (getConfirmListener(ProgressDialog2.this) != null)
                        getConfirmListener(ProgressDialog2.this).onClick(paramView);
                }
            });

            DisplayMetrics metrics = new DisplayMetrics();

            // Reads the default display size in pixels, which decides landscape versus portrait
            // below.
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            // The banner is 60dp tall, and 350dp caps the content size.
            int bannerHeight = DensityUtil.dipToPx(getContext(), 60.0f);
            int maxHeight = DensityUtil.dipToPx(getContext(), 350);
            String logMessage = AdLogger.decode(new byte[]{}, 230) + maxHeight + StringDecoder2.decode(new byte[]{}, 116) + width + AdLogger.decode(new byte[]{}, 55) + height;
            Logger.log(AdLogger.decode(new byte[]{}, 16), logMessage);
            // For example, on a 1920x1080 landscape screen where 350dp converts to 1050 px, width
            // becomes 1050, because it is the smaller of maxHeight and the screen height.
            if (width > height) {
                // Landscape: the content is sized from the screen height, capped at maxHeight
                width = maxHeight;
                if (maxHeight > height)
                    width = height;


                // The content box is width minus bannerHeight wide and 10dp shorter than that.
                // With 1050, a 180 px banner and 10dp as 30 px, it is 870 by 840.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width - bannerHeight, width - bannerHeight - DensityUtil.dipToPx(getContext(), 10.0f));
                // The negative bottom margin equals the banner height, which shifts the centered
                // box down to leave room for the banner above it.
                layoutParams.bottomMargin = -1 * bannerHeight;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.contentLayout.setLayoutParams(layoutParams);
                String sizeLog = AdLogger.decode(new byte[]{}, 95) + width;
                Logger.log(StringDecoder2.decode(new byte[]{}, 134), sizeLog);
                sizeLog = StringDecoder2.decode(new byte[]{}, 144) + bannerHeight;
                Logger.log(StringDecoder2.decode(new byte[]{}, 181), sizeLog);
                // The banner is narrower than the box by 70dp on each side and sits above the
                // content. Its -34dp bottom margin makes it overlap the content's top edge.
                int bannerMargin = DensityUtil.dipToPx(this.getContext(), 70.0F);
                layoutParams = new RelativeLayout.LayoutParams(width - bannerMargin * 2, bannerHeight);
                layoutParams.bottomMargin = DensityUtil.dipToPx(this.getContext(), -34.0F);
                layoutParams.topMargin = DensityUtil.dipToPx(this.getContext(), 10.0F);
                layoutParams.addRule(RelativeLayout.ABOVE, key);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                this.bannerImage.setLayoutParams(layoutParams);
                // A 40dp square close button placed right of the banner, offset 18dp down to line
                // up with it.
                int closeSize = DensityUtil.dipToPx(this.getContext(), 40.0F);
                layoutParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, bannerId);
                layoutParams.leftMargin = DensityUtil.dipToPx(this.getContext(), 10.0F);
                layoutParams.topMargin = DensityUtil.dipToPx(this.getContext(), 18.0F);
                this.closeButton.setLayoutParams(layoutParams);
            } else {
                // Portrait: the content is full width minus 30dp on each side and exactly
                // maxHeight tall. The banner is inset 70dp on each side and overlaps the content
                // by 22dp.
                int sideMargin = DensityUtil.dipToPx(this.getContext(), 30.0F);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
                layoutParams.rightMargin = sideMargin;
                layoutParams.leftMargin = sideMargin;
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.contentLayout.setLayoutParams(layoutParams);
                int bannerMargin = DensityUtil.dipToPx(this.getContext(), 70.0F);
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
                layoutParams.rightMargin = bannerMargin;
                layoutParams.leftMargin = bannerMargin;
                layoutParams.bottomMargin = DensityUtil.dipToPx(this.getContext(), -22.0F);
                layoutParams.addRule(RelativeLayout.ABOVE, key);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                this.bannerImage.setLayoutParams(layoutParams);
            }

            // 1 is Window.FEATURE_NO_TITLE. Window features must be requested before
            // setContentView, or Android throws.
            this.requestWindowFeature(1);
            // -1 is MATCH_PARENT, so the inflated root fills the window.
            this.setContentView(mainLayout, new FrameLayout.LayoutParams(-1, -1));
            Window window = getWindow();
            if (window != null) {
                // 2 is FLAG_DIM_BEHIND. Clearing it, zeroing the decor padding, using a
                // transparent background, a full-screen layout and zero dim makes the inflated
                // views the only visible surface.
                window.clearFlags(2);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(-1, -1);
                window.setDimAmount(0.0F);
            }
        } else {
            // Fallback path: a centered dialog that wraps its content, set up through the window
            // attributes.
            context.getPackageName();
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            // 17 is Gravity.CENTER, and -2 is WRAP_CONTENT for both width and height.
            dialogWindow.setGravity(17);
            attributes.width = -2;
            attributes.height = -2;
            dialogWindow.setAttributes(attributes);
            layoutId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 79), AdLogger.decode(new byte[]{}, 65), context.getPackageName());
            ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
            ((TextView) rootView.findViewById(R.id.d08)).setText(StringDecoder2.decode(new byte[]{}, 38));
            this.setContentView(rootView);
            int backgroundId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 188), AdLogger.decode(new byte[]{}, 232), context.getPackageName());
            this.getWindow().setBackgroundDrawableResource(backgroundId);
            // Same percentage conversion as the main branch (type / 100.0), but with its own
            // format pattern and suffix.
            if (type > 0) {
                DecimalFormat format = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 247));
                TextView percentView = (TextView) this.findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 1), context.getPackageName()));
                if (percentView != null) {
                    String percentString = format.format((double) type / 100.0D) + AdLogger.decode(new byte[]{}, 208);
                    percentView.setText(percentString);
                }
            }

            // The message gets the same marquee settings as in the main branch but no click
            // handler, so it does not request focus again after focus is lost.
            if (message.length() > 0) {
                TextView messageText = (TextView) this.findViewById(context.getResources().getIdentifier(AdLogger.decode(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 237), context.getPackageName()));
                if (messageText != null) {
                    messageText.setHorizontallyScrolling(true);
                    messageText.setMarqueeRepeatLimit(-1);
                    messageText.setClickable(true);
                    messageText.setFocusableInTouchMode(true);
                    messageText.requestFocus();
                    messageText.setText(message);
                }
            }

            // These two views are bound only here; setProgress depends on them, so in the main
            // layout they stay null.
            this.percentText = (TextView) this.findViewById(context.getResources().getIdentifier(AdLogger.decode(new byte[]{}, 59), AdLogger.decode(new byte[]{}, 45), context.getPackageName()));
            this.percentIcon = (ImageView) this.findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 206), AdLogger.decode(new byte[]{}, 9), context.getPackageName()));
            // The close button is optional in this layout; it is wired only when found.
            ImageButton closeImageButton = (ImageButton) this.findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 97), StringDecoder2.decode(new byte[]{}, 39), context.getPackageName()));
            if (closeImageButton != null) {
                closeImageButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View paramView) {
                        dismiss();
                    }
                });
            }

            // This inner listener reads cancelListener directly rather than through the static
            // accessor. The effect is the same: the value is read at click time.
            View buttonView = this.findViewById(context.getResources().getIdentifier(AdLogger.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 228), context.getPackageName()));
            this.cancelButton = buttonView;
            if (buttonView != null) {
                buttonView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View paramView) {
                        if (cancelListener != null)
                            cancelListener.onClick(paramView);

                    }
                });
            }

            // Both action buttons start hidden (8 is GONE) until a listener is set through
            // setCancelListener or setConfirmListener.
            this.cancelButton.setVisibility(8);
            buttonView = this.findViewById(context.getResources().getIdentifier(AdLogger.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 50), context.getPackageName()));
            this.confirmButton = buttonView;
            if (buttonView != null) {
                buttonView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View paramView) {
                        if (confirmListener != null)
                            confirmListener.onClick(paramView);

                    }
                });
            }

            this.confirmButton.setVisibility(8);
            // Bound only in the fallback layout; setTitle writes to it.
            this.titleView = (TextView) this.findViewById(context.getResources().getIdentifier(AdLogger.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 234), context.getPackageName()));
        }
    }

    public ImageView percentIcon;
    public TextView percentText;
    public TextView titleView;

    /**
     * Overrides Dialog.setTitle without calling super, so the window title is not changed. Empty
     * text is ignored, and nothing happens unless the fallback layout bound titleView.
     */
    public void setTitle(CharSequence paramCharSequence) {
        if (paramCharSequence.length() > 0)
            if (this.titleView != null) {
                this.titleView.setText(paramCharSequence);
            }

    }

    /**
     * Expects a fraction and shows a truncated whole percent between a prefix and a suffix. For
     * example, 0.457f becomes 45.7, which the int cast truncates to 45. Zero or negative values
     * change nothing.
     */
    public void setProgress(float paramFloat) {
        // the main layout has no percent views: it shows the progress it was built with
        if (paramFloat > 0.0F && this.percentText != null) {
            String progressText = AdLogger.decode(new byte[]{}, 36) + (int) (paramFloat * 100.0F) + StringDecoder2.decode(new byte[]{}, 57);
            this.percentText.setText(progressText);
            // Both the text and the icon are made visible together once a positive progress
            // arrives.
            this.percentText.setVisibility(View.VISIBLE);
            this.percentIcon.setVisibility(View.VISIBLE);
        }

    }
}
