package sdk.core.shared.base.common.ad.template.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.dbyly.mi.R;

/**
 * The screen of an interstitial ad's template: the ad's picture, a place for its video, its icon,
 * brand, summary and action button, and a close button.
 */
public class TemplateView extends FrameLayout {

    public final ImageView imageView;
    public final FrameLayout videoContainer;
    public final ImageView iconView;
    public final TextView brandView;
    public final TextView summaryView;
    public final TextView buttonView;
    public final ImageView closeView;

    public TemplateView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mimo_interstitial_template, this, true);
        imageView = findViewById(R.id.mimo_interstitial_image);
        videoContainer = findViewById(R.id.mimo_interstitial_video);
        iconView = findViewById(R.id.mimo_interstitial_icon);
        brandView = findViewById(R.id.mimo_interstitial_brand);
        summaryView = findViewById(R.id.mimo_interstitial_summary);
        buttonView = findViewById(R.id.mimo_interstitial_button);
        closeView = findViewById(R.id.mimo_interstitial_close);
    }
}
