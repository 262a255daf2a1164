/*
 * Wraps the content view of an ad for rendering. A Builder collects resource ids for the title,
 * body, icon, media, CTA and privacy views along with that view. build copies only the view into
 * the AdViewBinder, so the ids stay on the Builder. AdItemBase.renderWithCallback passes the
 * binder to its RenderCallback.
 */
package app.ad.render;

import android.view.View;

import java.util.Collections;

public class AdViewBinder {
    public View view;

    public AdViewBinder(Builder builder) {
        view = builder.view;
    }

    public View getView(){return view; }

    /**
     * Each with* method sets one id and returns the same builder for chaining, as in new
     * Builder(v).withTitleId(t).withCtaId(c).build(). Ids that are never set stay 0, the same
     * value as defaultId.
     */
    public static final class Builder {
        public final int defaultId;
        public int titleId;
        public int bodyId;
        public int iconId;
        public int mediaId;
        public int privacyId;
        public int ctaId;
        public int adLabelId;
        public View view;


        public Builder(View contentView){
            Collections.emptyMap();
            defaultId = 0;
            view = contentView;
        }


        public final Builder withTitleId(int viewId) {
            titleId = viewId;
            return this;
        }

        public final Builder withBodyId(int viewId) {
            bodyId = viewId;
            return this;
        }

        public final Builder withIconId(int viewId) {
            iconId = viewId;
            return this;
        }

        public final Builder withMediaId(int viewId) {
            mediaId = viewId;
            return this;
        }

        public final Builder withCtaId(int viewId) {
            ctaId = viewId;
            return this;
        }

        public final Builder withPrivacyId(int viewId) {
            privacyId = viewId;
            return this;
        }


        public final AdViewBinder build() {
            return new AdViewBinder(this);
        }
    }
}
