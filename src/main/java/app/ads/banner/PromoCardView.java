/*
 * Builds and positions a banner ad card from a layout description. getIcon creates the child views
 * and the view binder and must run before the other overrides, since each of them dereferences the
 * fields it creates. getTags reads a JSON layout from PromoLayoutConfig and sizes this view to the
 * bounding box of the described frames. It places the two backgrounds and the content frame inside
 * that box and attaches the action row. setCover and addContent put an image or a supplied view
 * into the content frame.
 */
package app.ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.dbyly.mi.R;

import app.ad.render.AdCreative;
import ads.banner.view.BannerAdView;
import app.ad.render.AdViewBinder;
import app.util.Logger;
import app.strings.StringCipher;
import app.strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoCardView extends BannerAdView {

    /**
     * Holds the cover image, added content and the action row; it draws above both backgrounds
     * because getIcon adds it last to wrapperFrame.
     */
    public FrameLayout contentFrame;
    public LinearLayout actionRow;
    /**
     * Colored and sized from the first entry of the layout's frame array.
     */
    public View primaryBackground;
    /**
     * Sized from the second frame entry, or from the first when no usable second entry exists;
     * transparent until a color is applied.
     */
    public TextView secondaryBackground;
    /**
     * Parent of both backgrounds and the content frame, and the root view handed to the binder.
     */
    public FrameLayout wrapperFrame;

    public PromoCardView(Context context, AdCreative creative) {
        super(context, creative);
        String logTag = StringDecoder.decode(new byte[]{}, 237);
        String logPrefix = StringCipher.decode(new byte[]{}, 56);
        // The creative is passed to the superclass; here it is just logged.
        Logger.d(logTag, logPrefix + creative);
    }

    @Override
    public String getDescription() {
        return StringDecoder.decode(new byte[]{}, 151);
    }

    @Override
    public void setCover(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.q7a);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.gravity = (Gravity.CENTER);
        // Match-parent params make the image fill contentFrame, while FIT_CENTER keeps its aspect
        // ratio inside that area.
        contentFrame.addView(imageView, params);
    }

    @Override
    public boolean getTags() {
        try {
            // A JSONException from parsing jumps to the catch and skips all sizing, but the action
            // row and view registration below still run.
            String layoutJson = PromoLayoutConfig.getLayoutJsonResponse(StringDecoder.decode(new byte[]{}, 253));
            JSONObject layout = new JSONObject(layoutJson);
            String logTag = StringDecoder.decode(new byte[]{}, 150);
            String logPrefix = StringCipher.decode(new byte[]{}, 141);
            Logger.d(logTag, logPrefix + layoutJson);
            JSONObject contentJson = layout.optJSONObject(StringDecoder.decode(new byte[]{}, 246));
            JSONArray backgroundFrames = layout.optJSONArray(StringDecoder.decode(new byte[]{}, 29));
            // Layout is applied only with at least one frame and a content object; otherwise every
            // view keeps the params it already had.
            if (backgroundFrames != null && backgroundFrames.length() > 0 && contentJson != null) {
                JSONObject primaryFrame = backgroundFrames.optJSONObject(0);
                JSONObject secondaryFrame = null;
                // A second entry that is missing or not a JSON object leaves secondaryFrame null,
                // so the secondary bounds fall back to the primary frame below.
                if (backgroundFrames.length() > 1) {
                    secondaryFrame = backgroundFrames.optJSONObject(1);
                    if (secondaryFrame != null) {
                        String secondaryColorKey = StringCipher.decode(new byte[]{}, 174);
                        String secondaryColor = secondaryFrame.optString(secondaryColorKey);
                        if (!TextUtils.isEmpty(secondaryColor)) {
                            String secondaryColorMarker = StringCipher.decode(new byte[]{}, 108);
                            // A color is applied only if the string is non-empty and contains the
                            // marker; Color.parseColor throws IllegalArgumentException for text it
                            // cannot parse, and the JSONException handler does not catch that.
                            if (secondaryColor.contains(secondaryColorMarker)) {
                                secondaryBackground.setBackgroundColor(Color.parseColor(secondaryColor));
                            }
                        }
                    }
                }
                String primaryColorKey = StringCipher.decode(new byte[]{}, 252);
                String primaryColor = primaryFrame.optString(primaryColorKey);
                if (!TextUtils.isEmpty(primaryColor)) {
                    String primaryColorMarker = StringDecoder.decode(new byte[]{}, 20);
                    if (primaryColor.contains(primaryColorMarker)) {
                        primaryBackground.setBackgroundColor(Color.parseColor(primaryColor));
                    }
                }
                String primaryXKey = StringDecoder.decode(new byte[]{}, 219);
                // optInt yields 0 for a missing or non-numeric key, so an absent coordinate puts
                // the frame at 0 and an absent size gives it zero extent.
                int primaryX = primaryFrame.optInt(primaryXKey);
                String primaryYKey = StringDecoder.decode(new byte[]{}, 204);
                int primaryY = primaryFrame.optInt(primaryYKey);
                String primaryWidthKey = StringDecoder.decode(new byte[]{}, 244);
                int primaryWidth = primaryFrame.optInt(primaryWidthKey);
                String primaryHeightKey = StringDecoder.decode(new byte[]{}, 210);
                int primaryHeight = primaryFrame.optInt(primaryHeightKey);
                // Right and bottom edges feed the bounding-box maximums below.
                int primaryRight = primaryWidth + primaryX;
                int primaryBottom = primaryHeight + primaryY;
                // Without a second frame the secondary background takes the primary frame's bounds
                int secondaryX = primaryX;
                int secondaryY = primaryY;
                int secondaryRight = primaryRight;
                int secondaryBottom = primaryBottom;
                int secondaryWidth = primaryWidth;
                int secondaryHeight = primaryHeight;
                if (secondaryFrame != null) {
                    String secondaryXKey = StringCipher.decode(new byte[]{}, 156);
                    secondaryX = secondaryFrame.optInt(secondaryXKey);
                    String secondaryYKey = StringDecoder.decode(new byte[]{}, 0);
                    secondaryY = secondaryFrame.optInt(secondaryYKey);
                    String secondaryWidthKey = StringDecoder.decode(new byte[]{}, 2);
                    secondaryWidth = secondaryFrame.optInt(secondaryWidthKey);
                    String secondaryHeightKey = StringCipher.decode(new byte[]{}, 118);
                    secondaryHeight = secondaryFrame.optInt(secondaryHeightKey);
                    // Recomputed edges replace the primary-frame fallback only when a second frame
                    // object exists.
                    secondaryRight = secondaryWidth + secondaryX;
                    secondaryBottom = secondaryHeight + secondaryY;
                }
                String contentXKey = StringDecoder.decode(new byte[]{}, 166);
                int contentX = contentJson.optInt(contentXKey);
                String contentYKey = StringDecoder.decode(new byte[]{}, 66);
                int contentY = contentJson.optInt(contentYKey);
                String contentWidthKey = StringDecoder.decode(new byte[]{}, 85);
                int contentWidth = contentJson.optInt(contentWidthKey);
                String contentHeightKey = StringDecoder.decode(new byte[]{}, 137);
                int contentHeight = contentJson.optInt(contentHeightKey);
                // Bounding box of all three frames; children are placed relative to its top-left corner
                int left = Math.min(Math.min(primaryX, secondaryX), contentX);
                int top = Math.min(Math.min(primaryY, secondaryY), contentY);
                // Example: primary x10 y20 w100 h50 with no second frame, and content x30 y5 w60
                // h40, give left 10 and top 5. Width is max(110, 110, 90) - 10 = 100 and height is
                // max(70, 70, 45) - 5 = 65.
                int totalWidth = Math.max(Math.max(primaryRight, secondaryRight), contentWidth + contentX) - left;
                int totalHeight = Math.max(Math.max(primaryBottom, secondaryBottom), contentHeight + contentY) - top;
                FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(totalWidth, totalHeight);
                // These margins place this view within its own parent, so the card's corner lands
                // on the box's top-left.
                cardParams.topMargin = top;
                cardParams.leftMargin = left;
                setLayoutParams(cardParams);
                FrameLayout.LayoutParams primaryParams = new FrameLayout.LayoutParams(primaryWidth, primaryHeight);
                // Child margins are offsets from the box corner; in the example above the primary
                // background gets left 0 and top 15, and the content frame gets left 20 and top 0.
                primaryParams.topMargin = primaryY - top;
                primaryParams.leftMargin = primaryX - left;
                primaryBackground.setLayoutParams(primaryParams);
                FrameLayout.LayoutParams secondaryParams = new FrameLayout.LayoutParams(secondaryWidth, secondaryHeight);
                secondaryParams.topMargin = secondaryY - top;
                secondaryParams.leftMargin = secondaryX - left;
                secondaryBackground.setLayoutParams(secondaryParams);
                FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
                contentParams.topMargin = contentY - top;
                contentParams.leftMargin = contentX - left;
                contentFrame.setLayoutParams(contentParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not the layout was applied. getTags must run once per view: a second
        // call would add actionRow to contentFrame again, which Android rejects with
        // IllegalStateException because it already has a parent.
        FrameLayout.LayoutParams actionRowParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Pins the action row at its natural size to the content frame's bottom-right corner.
        actionRowParams.gravity = (Gravity.RIGHT | Gravity.BOTTOM);
        contentFrame.addView(actionRow, actionRowParams);
        fillSourceLayout(actionRow);
        // Registered in this order into the inherited views list; true is returned even when the
        // layout JSON failed to parse.
        views.add(primaryBackground);
        views.add(contentFrame);
        views.add(secondaryBackground);
        return true;
    }

    @Override
    public void addContent(View view) {
        // Each added view fills contentFrame, and FrameLayout draws later children over earlier
        // ones, so order relative to the cover and action row decides what is visible.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = (Gravity.CENTER);
        contentFrame.addView(view, params);
    }

    @Override
    public void getIcon() {
        // Creates every view the other overrides touch; until this runs those fields are null.
        contentFrame = new FrameLayout(getContext());
        primaryBackground = new View(getContext());
        secondaryBackground = new TextView(getContext());
        wrapperFrame = new FrameLayout(getContext());
        actionRow = new LinearLayout(getContext());
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        // Add order sets drawing order: primary background at the bottom, then the secondary
        // background, then the content frame on top.
        wrapperFrame.addView(primaryBackground);
        wrapperFrame.addView(secondaryBackground);
        wrapperFrame.addView(contentFrame);
        // wrapperFrame stays wrap_content; getTags sets the explicit size and margins on this view
        // itself, not on wrapperFrame.
        addView(wrapperFrame, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        contentFrame.setId(R.id.ghz);
        primaryBackground.setId(R.id.gf2);
        secondaryBackground.setId(R.id.anp);
        // Both backgrounds stay invisible unless getTags applies a color from the layout.
        primaryBackground.setBackgroundColor(Color.TRANSPARENT);
        secondaryBackground.setBackgroundColor(Color.TRANSPARENT);
        actionRow.setId(R.id.t26);
        // The binder ids refer to views created above: the privacy slot gets the secondary
        // background's id, the call-to-action slot the content frame's, and the media slot the
        // action row's.
        AdViewBinder.Builder binder = new AdViewBinder.Builder(wrapperFrame);
        binder.withPrivacyId(R.id.anp);
        binder.withCtaId(R.id.ghz);
        binder.withMediaId(R.id.t26);
        // Stored in the inherited binder field for use outside this class.
        this.binder = binder;
    }
}
