/*
 * Groups view helpers: layout inflation and view lookup that can tag the view with a click area
 * type, text shortening for a TextView too narrow for its text, and a visibility test. Tags are
 * stored under a view id resolved by name through ResourceLookup, and getClickAreaType reads a
 * String tag from a name-resolved id and converts it. Text fitting needs a laid-out width, so
 * fitTextWhenLaidOut defers it to the first global layout pass with a nonzero width.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import app.strings.AdLogger;
import app.strings.StringDecoder2;
import device.info.FileUtil;

public class ViewUtils {

    /**
     * The generic return lets callers assign without a cast; findViewById returns null when no
     * view has the id.
     */
    public static <T extends View> T findActivityView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static View inflateView(Context context, int layoutId) {
        // With no parent, the inflated root comes back unattached, and the layout_ attributes of
        // its XML root are not applied.
        return inflateFull(context, layoutId, null, null);
    }

    public static void fitTextWidth(TextView textView) {
        CharSequence cs = textView.getText();
        if (cs == null) {
            return;
        }
        String text = cs.toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextPaint paint = textView.getPaint();
        if (paint == null) {
            return;
        }
        // The measured text width is compared with the inner width, which is the view width minus
        // left and right padding.
        int textWidth = (int) paint.measureText(text);
        if ((textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight()) <= textWidth) {
            // Example: a 10-character label that does not fit becomes its first 6 characters plus
            // a fixed suffix. A label of 6 or fewer characters keeps its text, and only its width
            // is adjusted.
            if (text.length() > 6) {
                text = text.substring(0, 6) + StringDecoder2.decode(new byte[]{}, 0x59);
            }
            int width = (int) paint.measureText(text);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            if (layoutParams != null) {
                // The new width is the shortened text width plus both paddings plus 6 dp of slack
                // converted to pixels by FileUtil.dpToPx.
                layoutParams.width = width + textView.getPaddingLeft() + textView.getPaddingRight() + FileUtil.dpToPx(textView.getContext(), 6f);
            }
            // Reassigning the params makes the view request a new layout with the changed width.
            textView.setLayoutParams(layoutParams);
            textView.setText(text);
        }
    }

    public static boolean isMostlyVisible(View view, double minVisibleRatio) {
        if (view == null) {
            return false;
        }

        // On API 19 and above the framework's isAttachedToWindow is used; older versions check for
        // a window token through isViewAttached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                return false;
            }
        } else if (view.getWindowVisibility() != View.VISIBLE || !isViewAttached(view)) {
            return false;
        }
        Rect visibleRect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible on screen.
        if (!view.getGlobalVisibleRect(visibleRect)) {
            return false;
        }
        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();
        // Only the visible height is compared: a 400 px tall view with ratio 0.5 needs at least
        // 200 px showing. A view not yet measured has zero size and never counts as visible.
        if (viewHeight > 0 && viewWidth > 0 && (visibleRect.bottom - visibleRect.top) >= (viewHeight * minVisibleRatio)) {
            return true;
        }
        return false;
    }

    public static View inflateGroupWithClickArea(ViewGroup group, int layoutId, boolean attache, ClickAreaType clickAreaType) {
        // attache decides whether the layout is added to group. When it is true, inflate returns
        // group itself rather than the layout root, so the click area tag is set on the group.
        View view = LayoutInflater.from(group.getContext()).inflate(layoutId, group, attache);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    public static boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }

    public static void fitTextWhenLaidOut(TextView textView) {
        // A positive width means layout has already run, so the text is fitted immediately.
        if (textView.getWidth() > 0) {
            fitTextWidth(textView);
            return;
        }
        ViewTreeObserver treeObserver = textView.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = textView.getWidth();
                if (width > 0) {
                    ViewTreeObserver treeObserver = textView.getViewTreeObserver();
                    // The listener removes itself on the first pass with a positive width, so
                    // fitting runs once; passes with zero width leave it registered.
                    treeObserver.removeOnGlobalLayoutListener(this);
                    refitTextWidth(textView);
                }
            }
        });
    }

    public static <T extends View> ClickAreaType getClickAreaType(T view) {
        if (view == null) {
            return null;
        }

        Object tag = view.getTag(ResourceLookup.getViewId(StringDecoder2.decode(new byte[]{}, 0x66)));
        // A view with no tag, or with a tag that is not a String, gives null.
        if (!(tag instanceof String)) {
            return null;
        }
        return ClickAreaType.typeOf((String) tag);
    }

    /**
     * Delegates unchanged to fitTextWidth; the deferred layout listener calls this once a width is
     * known.
     */
    public static void refitTextWidth(TextView textView) {
        fitTextWidth(textView);
    }

    public static View inflateInGroup(Context context, int layoutId, ViewGroup group) {
        return inflateFull(context, layoutId, group, null);
    }

    public static View inflateToGroup(ViewGroup group, int layoutId, boolean attache) {
        return inflateGroupWithClickArea(group, layoutId, attache, null);
    }

    public static <T extends View> T findChildView(View view, int id) {
        return view.findViewById(id);
    }

    public static View inflateNoAttach(ViewGroup group, int layoutId) {
        return inflateGroupWithClickArea(group, layoutId, false, null);
    }

    public static <T extends View> T findChildWithClickArea(View views, int id, ClickAreaType areaType) {
        View view = findChildView(views, id);
        if (view != null && areaType != null) {
            setClickAreaType(view, areaType);
        }
        // The unchecked cast hands the view back as the caller's expected type; a mismatch
        // surfaces as ClassCastException where the result is assigned.
        return (T) view;
    }

    public static <T extends View> T findActivityWithClickArea(Activity activity, int id, ClickAreaType clickArea) {
        View view = findActivityView(activity, id);
        if (view != null && clickArea != null) {
            setClickAreaType(view, clickArea);
        }
        return (T) view;
    }

    public static View inflateWithClickArea(Context context, int layoutId, ClickAreaType clickAreaType) {
        return inflateFull(context, layoutId, null, clickAreaType);
    }

    public static <T extends View> void setClickAreaType(T view, ClickAreaType clickArea) {
        // Both view and clickArea must be non-null; every caller in this class checks both before
        // calling. The tag key id is looked up by name on each call.
        view.setTag(ResourceLookup.getViewId(AdLogger.decode(new byte[]{}, 0x17)), clickArea.getTag());
    }

    public static View inflateFull(Context context, int layoutId, ViewGroup group, ClickAreaType clickAreaType) {
        // With a non-null group, inflate attaches the layout and returns the group, so the tag
        // goes on the group; with a null group it returns the new root.
        View view = LayoutInflater.from(context).inflate(layoutId, group);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }
}
