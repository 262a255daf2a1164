/*
 * Holds the banner and splash display settings read from an XML config, and builds the banner view
 * from them. loadConfig makes one attempt per instance. It picks a source (text returned by
 * AdConfigParser.readConfig, an asset named by a decrypted value, or a default asset),
 * Base64-decodes it twice where that applies, copies each top-level element's text into the extras
 * map, and then converts the entries into typed fields through getConfigString and the
 * getConfigInt, getConfigBoolean and getColorOrDefault helpers. applyFullscreen and
 * createBannerView read those fields through the shared getInstance() object, so they see only the
 * field defaults until loadConfig has run. The banner may show an icon whose click resolves a text
 * through channel properties or UpdateConfig and displays it in showMessageDialog.
 */
package app.banner.config;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.channel.ChannelProperties;
import com.device.DeviceInfo;
import com.ss.dbyly.mi.R;

import app.debug.panel.DebugPanel;
import app.event.DisplayUtils.DensityUtil;
import app.config2.AdConfigParser;
import app.config2.Base64Codec;
import app.config2.DeviceUtils;
import app.util.Logger;
import app.ads.core.manager.AdManager;
import app.settings.SecureConfig;
import app.net.signedconfig.UpdateConfig;
import app.ui.view.AutoSizeTextView;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Mutable settings holder whose fields are public and also reachable through accessors. Every read
 * inside this class goes through getInstance(), so values stored on a separately constructed
 * object would not reach applyFullscreen or createBannerView.
 */
public class BannerConfig {

    /**
     * Set on the first getInstance() call and then reused for every later call.
     */
    public static BannerConfig instance;

    /**
     * Raw text of each top-level element of the last parsed config, keyed by element name; a
     * repeated element name keeps only the text of the last one put. getConfigString reads it and
     * getExtra exposes it.
     */
    public ArrayMap<String, String> extras = new ArrayMap<>();
    /**
     * Creates the instance on the first call only; later calls return the same object, so settings
     * written by loadConfig are visible to every caller.
     */
    public static BannerConfig getInstance() {
        if (instance == null) {
            instance = new BannerConfig();
        }
        return instance;
    }

    /**
     * Builds a dialog from an inflated layout with a title taken from a string resource and a
     * scrollable message. Only the close button dismisses it, and its width is fixed after it is
     * shown.
     */
    public void showMessageDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context, R.style.klt);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.g6u, null);

        TextView dialog_title = dialogView.findViewById(R.id.kvc);
        dialog_title.setText(context.getResources().getString(R.string.e8q));

        TextView messageView = dialogView.findViewById(R.id.ek3);
        messageView.setScrollbarFadingEnabled(false);
        // Caps the message view at half the screen height, so a 2400-pixel-high screen gives a
        // 1200-pixel limit; longer text scrolls through the movement method set below.
        int maxHeight = (int) (context.getResources().getDisplayMetrics().heightPixels*0.5);
        messageView.setMaxHeight(maxHeight);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageView.setText(msg);

        TextView closeBtn = dialogView.findViewById(R.id.k7b);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f, 300f).start();
                // Dismissal happens immediately after the animation is started, without waiting
                // for it to finish.
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);
        // With back-key cancel and outside-tap cancel both off, the close button's listener is the
        // only path that dismisses this dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The window's attributes are adjusted after show(), so the dialog appears with its
        // default size first and is then resized.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80% of the screen width, for example 864 pixels on a 1080-pixel-wide screen; a
        // height of -2 is WRAP_CONTENT, so the height follows the message view, which is capped
        // above.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        lp.height = -2;
        dialogWindow.setAttributes(lp);
    }
    /**
     * Stores into the field declared further down with the other settings; loadConfig calls this
     * with the parsed value, falling back to the current one.
     */
    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public boolean isCloseOnTouch() {
        return closeOnTouch;
    }

    public void setCloseOnTouch(boolean closeOnTouch) {
        this.closeOnTouch = closeOnTouch;
    }

    public void setRemoteEnabled(boolean remoteEnabled) {
        this.remoteEnabled = remoteEnabled;
    }

    public boolean isRemoteEnabled() {
        return remoteEnabled;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public boolean isShowAdLabel() {
        return showAdLabel;
    }

    public void setShowAdLabel(boolean showAdLabel) {
        this.showAdLabel = showAdLabel;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public boolean isHideStatusBar() {
        return hideStatusBar;
    }

    public void setHideStatusBar(boolean hideStatusBar) {
        this.hideStatusBar = hideStatusBar;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public boolean isLoadOnStart() {
        return loadOnStart;
    }

    public void setLoadOnStart(boolean loadOnStart) {
        this.loadOnStart = loadOnStart;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
    public boolean isImmersive() {
        return immersive;
    }
    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public boolean isShowNavBar() {
        return showNavBar;
    }
    public void setShowNavBar(boolean showNavBar) {
        this.showNavBar = showNavBar;
    }
    public boolean isShowTitle() {
        return showTitle;
    }
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String[] getFallbackList() {
        return fallbackList;
    }

    public void setFallbackList(String[] fallbackList) {
        this.fallbackList = fallbackList;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Returns the int stored by setLayoutStyle, which loadConfig fills with the colour parsed by
     * getColorOrDefault (default -16777216, opaque black); createBannerView applies it as the text
     * colour of every pane label.
     */
    public int getTitleColorValue() {
        return this.layoutStyle;
    }
    public void setDescText(String descText) {
        this.descText = descText;
    }
    public String getTitleText() {
        return titleText;
    }
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
    public String getDescText() {
        return descText;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLocalAssetPath() {
        return localAssetPath;
    }

    public void setLocalAssetPath(String localAssetPath) {
        this.localAssetPath = localAssetPath;
    }

    public String getBgImageUrl() {
        return this.bgImageUrl;
    }

    public boolean isShowCountdown() {
        return showCountdown;
    }

    public void setShowCountdown(boolean showCountdown) {
        this.showCountdown = showCountdown;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public void setLayoutStyle(int layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    public void setPlaceholderText(String br1) {

    }

    public void setPlaceholderCode(int zero) {

    }

    public void setCountdownSeconds(int zero) {

    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public int getIconSize() {
        return iconSize;
    }

    public void setTextValue(String br1) {

    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    /**
     * Chooses the text for the icon dialog. When type is not 2, it always returns the channel
     * property, or UpdateConfig's message if that is empty, even if the result is itself empty.
     * When type is 2, it uses that lookup only if getLayoutType() is also 2 and the result is
     * non-empty. Otherwise it returns the R.string.buy resource. Example: type 2 with layout type
     * 3 skips the lookup and returns the resource string.
     */
    public String resolveButtonText(Context context, int type) {
        String buttonText = StringDecoder2.decode(new byte[]{}, 51) + type;
        Logger.debug(StringDecoder2.decode(new byte[]{}, 2), buttonText);
        // The layout type comes from the channel property or UpdateConfig on every call, so a
        // value that changes between calls can change the branch taken.
        int value = BannerConfig.getInstance().getLayoutType();
        if (type != 2 || value == type) {
            buttonText = ChannelProperties.getProperty(StringDecoder2.decode(new byte[]{}, 67));
            if (TextUtils.isEmpty(buttonText)) {
                buttonText = BannerConfig.getInstance().getFallbackLayout();
            }
            String layoutLog = StringDecoder2.decode(new byte[]{}, 151) + buttonText;
            Logger.debug(AdLogger.decode(new byte[]{}, 7), layoutLog);
            // Reached only after the lookup: for type 2 an empty lookup result falls through to
            // the resource string below, while any other type returns it even when empty.
            if (type != 2 || !TextUtils.isEmpty(buttonText)) {
                return buttonText;
            }
        }
        return context.getResources().getString(R.string.buy);
    }

    public String getTitleColor() {
        return titleColor;
    }

    /**
     * Returns the stored element text when the key exists with a non-null value and the API level
     * is 19 or higher; below 19 it always returns the default. loadConfig mostly passes "" as the
     * default, so absent elements become empty strings rather than null.
     */
    public final String getConfigString(String key, String defaultValue) {
        return Build.VERSION.SDK_INT >= 19 && getExtras().containsKey(key) && getExtras().get(key) != null ? getExtras().get(key) : defaultValue;
    }
    /**
     * The first argument is the value text returned by getConfigString, not an element name. Empty
     * text gives the default; otherwise Boolean.parseBoolean yields true only for "true" in any
     * letter case, so "1" or "yes" give false.
     */
    public final boolean getConfigBoolean(String key, boolean defaultValue) {
        return !TextUtils.isEmpty(key) ? Boolean.parseBoolean(key) : defaultValue;
    }
    /**
     * Parses the value text as a decimal number; empty text gives the default. For example "48"
     * gives 48, while "4.5" or a URL hits the catch and also gives the default.
     */
    public final int getConfigInt(String key, int defaultValue) {
        try {
            return !TextUtils.isEmpty(key) ? Integer.parseInt(key,10) : defaultValue;
        } catch (NumberFormatException e) {
            // a value that is no number (the banner address shares the height's key) keeps the default
            return defaultValue;
        }
    }
    /**
     * Parses hex through a long and then narrows it to int, so 8-digit ARGB text fits. For example
     * "FF000000" is 4278190080 as a long and becomes -16777216. A prefix such as "#" or any
     * non-hex text throws; in loadConfig the outer catch then skips every later assignment.
     */
    public final int getColorOrDefault(String key, int i) {
        return !TextUtils.isEmpty(key) ? (int) Long.parseLong(key, 16) : i;
    }

    /**
     * These initial values act as defaults: for most boolean keys loadConfig passes the current
     * field as the fallback, so an absent element leaves the value shown here.
     */
    public boolean showClose = true;
    public boolean autoRefresh = true;
    public boolean hideStatusBar = false;
    public boolean showCountdown=false;
    public String bannerUrl = "";
    public boolean visible = false;
    /**
     * Set only by loadConfig, to 1 or 0 from a case-insensitive text comparison; 0 is the Java
     * default until then.
     */
    public int maxLines;

    public int bannerHeight;
    public boolean showAdLabel=false;
    public boolean showBanner=false;
    public String bgImageUrl;
    public String linkUrl = "";
    public String descText;
    public String titleText;
    public String imageUrl;
    public int padding;
    public String buttonLabel;
    public boolean showLogo=false;
    public boolean closeOnTouch=false;
    public boolean cacheEnabled = true;
    public boolean showIcon = false;
    /**
     * Despite its name, this field holds the parsed colour that getTitleColorValue returns.
     */
    public int layoutStyle;
    public int textSize;
    public int marginTop;
    public int iconSize;
    public boolean remoteEnabled;
    public boolean showNavBar=false;
    public boolean showTitle=true;
    public String titleColor;
    /**
     * Null until loadConfig assigns it. It stays null if the marker element exists but the list
     * element is empty.
     */
    public String[] fallbackList;
    /**
     * Set before loading starts and never cleared, so loadConfig makes at most one attempt, even
     * when that attempt fails.
     */
    public boolean loadingStarted = false;
    public boolean updateDone = false;

    /**
     * This is the only write to updateDone in this class.
     */
    public void setUpdateDone(boolean updateDone) {
        this.updateDone = updateDone;
    }

    /**
     * Reads and applies the config once. A failure at any point leaves the fields assigned before
     * it in place and the rest unchanged.
     */
    public void loadConfig(Context context) {
        if (loadingStarted)
            return;
        // Marked before any I/O, so a failed read or parse is not retried on later calls.
        loadingStarted = true;
        InputStream inputStream;
        try {
            SecureConfig instance=  SecureConfig.shared();
            // The decrypted value serves both as the name handed to AdConfigParser.readConfig and,
            // in the third branch, as the asset file name to open.
            String decrypt = instance.decrypt(StringDecoder2.decode(new byte[]{}, 6));
            String file = AdConfigParser.readConfig(context, decrypt);
            // First source: text returned by readConfig. It is decoded through two Base64 layers;
            // if anything in that throws, the catch parses the text as it was read.
            if (!TextUtils.isEmpty(file)) {
                try {
                    // The outer layer's decoded bytes form Base64 text again, which is decoded a
                    // second time to reach the XML.
                    String newsConfig = new String(Base64Codec.decode(new String(Base64Codec.decode(file))));
                    inputStream = new ByteArrayInputStream(newsConfig.getBytes(StringDecoder2.decode(new byte[]{}, 138)));
                } catch (Throwable unused4) {
                    inputStream = new ByteArrayInputStream(file.getBytes(AdLogger.decode(new byte[]{}, 248)));
                }
            } else if (TextUtils.isEmpty(decrypt) || decrypt.equals(AdLogger.decode(new byte[]{}, 209))) {
                inputStream = context.getAssets().open(StringDecoder2.decode(new byte[]{}, 64));
            } else {
                // Otherwise the named asset is read line by line. readLine drops the line breaks,
                // so Base64 text wrapped over several lines is joined into one string before
                // decoding.
                InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open(decrypt));
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuffer sBuf = new StringBuffer();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    sBuf.append(line);
                }
                bufferedReader.close();
                // Unlike the first branch, this decode has no fallback: a malformed asset throws
                // into the outer catch and no field is set.
                file = new String(Base64Codec.decode(new String(Base64Codec.decode(sBuf.toString()))));
                Logger.info(StringDecoder2.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 168) + file);
                inputStream = new ByteArrayInputStream(file.getBytes(AdLogger.decode(new byte[]{}, 2)));
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // entity references in the config are left unexpanded
            factory.setExpandEntityReferences(false);
            Element documentElement = factory.newDocumentBuilder().parse(inputStream).getDocumentElement();
            if (documentElement != null) {
                NodeList childNodes = documentElement.getChildNodes();
                if (childNodes != null) {
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        // Node type 1 is Node.ELEMENT_NODE, so whitespace text and comments
                        // between elements are skipped. getTextContent concatenates all text
                        // inside an element, including the text of nested children.
                        if (childNodes.item(i).getNodeType() == 1) {
                            getExtras().put(childNodes.item(i).getNodeName(), childNodes.item(i).getTextContent());
                        }
                    }
                }
                // maxLines becomes 0 only when the element text equals the decoded marker ignoring
                // case; any other text gives 1.
                setMaxLines(!getConfigString(StringDecoder2.decode(new byte[]{}, 69), "").equalsIgnoreCase(AdLogger.decode(new byte[]{}, 11))?1:0);
                // Each boolean setter below receives the field's current value as its fallback, so
                // an absent or empty element keeps the initial value; showBanner stays false, for
                // example.
                setShowBanner(getConfigBoolean(getConfigString(AdLogger.decode(new byte[]{}, 222), ""),showBanner));
                setLinkUrl(getConfigString(AdLogger.decode(new byte[]{}, 202), ""));
                setBgImageUrl(getConfigString(AdLogger.decode(new byte[]{}, 207), ""));
                setTextValue(getConfigString(StringDecoder2.decode(new byte[]{}, 111), ""));
                setAutoRefresh(getConfigBoolean(getConfigString(AdLogger.decode(new byte[]{}, 143), ""), autoRefresh));
                setShowClose(getConfigBoolean(getConfigString(AdLogger.decode(new byte[]{}, 114), ""), showClose));
                setCacheEnabled(getConfigBoolean(getConfigString(AdLogger.decode(new byte[]{}, 223), ""), cacheEnabled));
                setHideStatusBar(getConfigBoolean(getConfigString(StringDecoder2.decode(new byte[]{}, 233), ""), hideStatusBar));
                setShowIcon(getConfigBoolean(getConfigString(StringDecoder2.decode(new byte[]{}, 180), ""), showIcon));
                setLoadOnStart(getConfigBoolean(getConfigString(AdLogger.decode(new byte[]{}, 48), ""), loadOnStart));
                setClickable(getConfigBoolean(getConfigString(StringDecoder2.decode(new byte[]{}, 110), ""), clickable));
                setImmersive(getConfigBoolean(getConfigString(AdLogger.decode(new byte[]{}, 187), ""), immersive));
                // An absent or non-numeric element gives an icon size of 3000.
                setIconSize(getConfigInt(getConfigString(StringDecoder2.decode(new byte[]{}, 56), ""), 3000));
                // The fallback is the current height, so a missing or non-numeric value leaves it
                // unchanged. The same element also feeds setBannerUrl further down.
                setBannerHeight(getConfigInt(getConfigString(AdLogger.decode(new byte[]{}, 15),""), BannerConfig.getInstance().getBannerHeight()));
                setPlaceholderCode(getConfigInt(getConfigString(StringDecoder2.decode(new byte[]{}, 105), ""), 0));
                setMarginTop(getConfigInt(getConfigString(AdLogger.decode(new byte[]{}, 108), ""), 0));
                // -1 is the fallback for text size and, below, for padding; createBannerView
                // treats a padding of -1 as "use the 30dp default".
                setTextSize(getConfigInt(getConfigString(AdLogger.decode(new byte[]{}, 221), ""), -1));
                // Unlike its neighbours, this fallback is a fixed false rather than the current
                // value, so an absent element resets remoteEnabled to false.
                setRemoteEnabled(getConfigBoolean(getConfigString(StringDecoder2.decode(new byte[]{}, 163), ""), false));
                setShowNavBar(getConfigBoolean(getConfigString(StringDecoder2.decode(new byte[]{}, 70), ""), showNavBar));
                setShowTitle(getConfigBoolean(getConfigString(AdLogger.decode(new byte[]{}, 116), ""), showTitle));
                setImageUrl(getConfigString(AdLogger.decode(new byte[]{}, 152), ""));
                setTitleColor(getConfigString(StringDecoder2.decode(new byte[]{}, 242), ""));
                setTitleText(getConfigString(StringDecoder2.decode(new byte[]{}, 240), ""));
                setDescText(getConfigString(AdLogger.decode(new byte[]{}, 0), ""));
                setButtonLabel(getConfigString(StringDecoder2.decode(new byte[]{}, 24), ""));
                // The colour falls back to -16777216, which is 0xFF000000, opaque black, when the
                // element is empty or absent.
                setLayoutStyle(getColorOrDefault(getConfigString(AdLogger.decode(new byte[]{}, 66), ""), -16777216));
                setPadding(getConfigInt(getConfigString(AdLogger.decode(new byte[]{}, 155), ""),-1));
                setShowLogo(getConfigBoolean(getConfigString(StringDecoder2.decode(new byte[]{}, 160), ""), showLogo));
                setCloseOnTouch(getConfigBoolean(getConfigString(StringDecoder2.decode(new byte[]{}, 44), ""), closeOnTouch));
                setShowAdLabel(getConfigBoolean(getConfigString(AdLogger.decode(new byte[]{}, 158), ""), showAdLabel));
                setShowCountdown(getConfigBoolean(getConfigString(AdLogger.decode(new byte[]{}, 3), ""), showCountdown));
                setLocalAssetPath(getConfigString(AdLogger.decode(new byte[]{}, 121), ""));
                setSubtitle(getConfigString(AdLogger.decode(new byte[]{}, 14), ""));
                setCountdownSeconds(getConfigInt(getConfigString(StringDecoder2.decode(new byte[]{}, 39), ""), 0));
                setPlaceholderText(getConfigString(AdLogger.decode(new byte[]{}, 209), ""));
                // Reads the same element as the banner height above and stores its raw text, so a
                // numeric value sets both fields.
                setBannerUrl(getConfigString(AdLogger.decode(new byte[]{}, 15), ""));
                // The null fallback makes an empty marker element count as present. Present: a
                // non-empty list element is split by a separator, which String.split treats as a
                // regular expression. Absent: the list becomes an empty array.
                if (getConfigString(StringDecoder2.decode(new byte[]{}, 113), null) != null) {
                    String fallback = getConfigString(StringDecoder2.decode(new byte[]{}, 132), "");
                    if (!TextUtils.isEmpty(fallback))
                        setFallbackList(fallback.split(AdLogger.decode(new byte[]{}, 161)));
                } else {
                    setFallbackList(new String[]{});
                }
            }
        } catch (Exception unused6) {
        }
    }

    /**
     * Delegates to UpdateConfig each time; resolveButtonText uses the result when the channel
     * property is empty.
     */
    public String getFallbackLayout(){
        return UpdateConfig.load().getMessage();
    }
    /**
     * A non-empty channel property is parsed as a decimal number; otherwise the update type from
     * UpdateConfig is used. createBannerView maps values 1 to 3 to icons and treats any other
     * value as "no icon".
     */
    public int getLayoutType(){
        String provervalue = (ChannelProperties.getProperty(StringDecoder2.decode(new byte[]{}, 201)));
        return (TextUtils.isEmpty(provervalue)) ? UpdateConfig.load().getUpdateType() :  Integer.parseInt(provervalue);
    }

    public ArrayMap<String, String> getExtras() {
        return extras;
    }

    /**
     * Returns "" for a missing key, but a key stored with a null value returns null.
     */
    public String getExtra(String key) {
        return extras != null && extras.containsKey(key) ? extras.get(key) : "";
    }

    public String localAssetPath="";
    public String subtitle = "";
    /**
     * Defaults used when the config is absent: cutout handling on, clickable off, immersive mode
     * on.
     */
    public boolean loadOnStart=true;
    public boolean clickable=false;
    public boolean immersive=true;

    /**
     * Acts only in immersive mode. Flag 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN. The
     * cutout mode is applied only when loadOnStart is set, and the system bars are hidden
     * afterwards.
     */
    public void applyFullscreen(Activity activity) {
        if (BannerConfig.getInstance().isImmersive()) {
            activity.getWindow().setFlags(1024, 1024);
            if (BannerConfig.getInstance().isLoadOnStart()) {
                applyCutoutMode(activity);
            }
            hideSystemUi(activity);
        }
    }
    public void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            // 5894 is the sum of the View flags HIDE_NAVIGATION (2), FULLSCREEN (4), LAYOUT_STABLE
            // (256), LAYOUT_HIDE_NAVIGATION (512), LAYOUT_FULLSCREEN (1024) and IMMERSIVE_STICKY
            // (4096), giving sticky full-screen mode with both bars hidden.
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
    public void applyCutoutMode(Activity activity) {
        // layoutInDisplayCutoutMode exists only from API 28. The ratio compares the shorter screen
        // side with the longer one through DeviceUtils.divide2, so orientation does not change the
        // outcome.
        if (Build.VERSION.SDK_INT >= 28) { //9.0
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            String tag = StringDecoder2.decode(new byte[]{}, 47) + screenWidth + StringDecoder2.decode(new byte[]{}, 163) + screenHeight;
            Logger.info(AdLogger.decode(new byte[]{}, 66), tag);
            double point = 0.0;
            if (screenWidth < screenHeight) {
                point = DeviceUtils.divide2(screenWidth, screenHeight, 1);
            } else {
                point = DeviceUtils.divide2(screenHeight, screenWidth, 1);
            }
            tag = AdLogger.decode(new byte[]{}, 102) + point;
            Logger.info(StringDecoder2.decode(new byte[]{}, 73), tag);
            // Only elongated screens get the cutout mode: 1080x2340, for instance, is about 0.46
            // and qualifies, whereas a near-square tablet does not. Value 1 is
            // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES.
            if (point < 0.8) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = 1;
                activity.getWindow().setAttributes(lp);
            }
        }
    }
    /**
     * Shortcut that always passes true as isRewardBanner, so the layout-type icon can appear.
     */
    public View createDefaultBannerView(Context context, boolean customPosition) {
        return createBannerView(context, customPosition, true);
    }

    /**
     * Has three outcomes. With ignoreSafeArea it returns a bare full-size black ImageView with no
     * image set. Otherwise, when the status bar is not set to hide, it returns an inflated layout.
     * When hideStatusBar is set, it returns null, and no touch listener is attached.
     */
    public View createBannerView(final Context context, boolean ignoreSafeArea, boolean isRewardBanner) {
        Logger.info(AdLogger.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 239));
        View bannerView = null;
        if (ignoreSafeArea) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
            ImageView adImage = new ImageView(context);
            adImage.setScaleType(ImageView.ScaleType.FIT_XY);
            adImage.setLayoutParams(layoutParams);
            // -16777216 is opaque black, so the stretched image view shows black until content is
            // set on it.
            adImage.setBackgroundColor(-16777216);
            bannerView = adImage;
        } else if (!BannerConfig.getInstance().isHideStatusBar()) {
            // A manifest meta-data value chooses the scale type; any unlisted value keeps FIT_XY.
            String channel = DeviceUtils.getMetaData(context, AdLogger.decode(new byte[]{}, 171));

            ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
            if (channel.equals(AdLogger.decode(new byte[]{}, 184))) {
                scaleType = ImageView.ScaleType.FIT_CENTER;
            } else if (channel.equals(AdLogger.decode(new byte[]{}, 87))) {
                scaleType = ImageView.ScaleType.FIT_XY;
            } else if (channel.equals(StringDecoder2.decode(new byte[]{}, 3))) {
                scaleType = ImageView.ScaleType.CENTER_CROP;
            }
            // A layout resource looked up by name at runtime takes priority. If the app defines
            // it, that view is returned as it is, and none of the background, pane or device-id
            // setup below runs.
            int identifier = context.getResources().getIdentifier(AdLogger.decode(new byte[]{}, 55), AdLogger.decode(new byte[]{}, 232), context.getPackageName());
            if (identifier > 0) {
                // 尝试加载用户自定义布局
                bannerView = View.inflate(context, identifier, null);
            } else {
                bannerView = View.inflate(context, R.layout.gw7, null);
                // 加载背景图
                ImageView bgImageView = bannerView.findViewById(R.id.mkm);
                // 设置ScaleType
                bgImageView.setScaleType(scaleType);
                // FIT_XY also gets match-parent params so the image fills the frame instead of
                // keeping its XML size.
                if (scaleType == ImageView.ScaleType.FIT_XY) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    );
                    bgImageView.setLayoutParams(lp);
                }
                // bgImageUrl is treated as an asset path. An IOException is printed and leaves the
                // XML image in place; a stream that does not decode gives a null bitmap, which
                // clears the image.
                if (!TextUtils.isEmpty(BannerConfig.getInstance().getBgImageUrl())) {
                    try {
                        InputStream inputStream = context.getAssets().open(BannerConfig.getInstance().getBgImageUrl());
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        bgImageView.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    int width = context.getResources().getDisplayMetrics().widthPixels;
                    int height = context.getResources().getDisplayMetrics().heightPixels;
                    String isboolXhdpi = AdLogger.decode(new byte[]{}, 17) + width + AdLogger.decode(new byte[]{}, 251) + height;
                    Logger.info(StringDecoder2.decode(new byte[]{}, 182), isboolXhdpi);
                    double point = 0.0;
                    if (width < height) {
                        point = DeviceUtils.divide2(width, height, 1);
                    } else {
                        point = DeviceUtils.divide2(height, width, 1);
                    }
                    isboolXhdpi = AdLogger.decode(new byte[]{}, 116) + point;
                    Logger.info(AdLogger.decode(new byte[]{}, 145), isboolXhdpi);
                    // Without an asset, the drawable depends on the same short-to-long side ratio
                    // as applyCutoutMode: below 0.8 picks one image, otherwise the other.
                    int resId = (point < 0.8) ? R.drawable.dyo : R.drawable.wmn;
                    if (resId > 0) {
                        bgImageView.setImageResource(resId);
                    }
                }

                LinearLayout paneLayout = bannerView.findViewById(R.id.itk);
                // Default pane margins are 6dp on both sides and 30dp at the bottom. A configured
                // padding replaces only the bottom value and is used as raw pixels, with no dp
                // conversion, so 40 means 40 pixels.
                int res = DensityUtil.dp2px(context, 6.0f);
                int res_up_ret = DensityUtil.dp2px(context, 30.0f);
                // Labels use 14sp in landscape and 12sp otherwise; the same size is applied to
                // every auto-size label below.
                int titleTextSize = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 14 : 12;
                if (BannerConfig.getInstance().isShowNavBar()) {
                    FrameLayout.LayoutParams pane_params = null;
                    if (BannerConfig.getInstance().getPadding() != -1) {
                        pane_params = (FrameLayout.LayoutParams) paneLayout.getLayoutParams();
                        res_up_ret = BannerConfig.getInstance().getPadding();
                    } else {
                        pane_params = (FrameLayout.LayoutParams) paneLayout.getLayoutParams();
                    }
                    pane_params.setMargins(res, 0, res, res_up_ret);
                    paneLayout.setLayoutParams(pane_params);
                }
                // Everything in the pane (icon, title and custom lines) is built only when
                // showNavBar is set; otherwise the inflated pane keeps its XML children.
                if (BannerConfig.getInstance().isShowNavBar()) {
                    // 添加文本标题到面板
                    TextView titleTextView = new TextView(context);
                    titleTextView.setMaxLines(1);
                    titleTextView.setGravity(17);
                    titleTextView.setTypeface(Typeface.defaultFromStyle(1));
                    titleTextView.setTextColor(context.getResources().getColor(android.R.color.black));
                    titleTextView.setText(context.getResources().getString(R.string.uh9));
                    titleTextView.setTextSize(2, 16.0f);

                    // Auto-size bounds are 8dp to 14dp with a 6dp step, all converted to pixels;
                    // the starting size is the orientation-based sp value.
                    final AutoSizeTextView displayTextView = new AutoSizeTextView(context);
                    displayTextView.setMaxLines(1);
                    displayTextView.setGravity(17);
                    displayTextView.setTextColor(context.getResources().getColor(android.R.color.black));
                    displayTextView.setMaxTextSize(DensityUtil.dp2px(context, 14.0f));
                    displayTextView.setMinTextSize(DensityUtil.dp2px(context, 8.0f));
                    displayTextView.setTextSizeStep(DensityUtil.dp2px(context, 6.0f));
                    // Starts GONE (8) and, 100 ms after posting, copies titleTextView's
                    // visibility, which is decided further down.
                    displayTextView.setVisibility(8);
                    displayTextView.setTextSize(2, titleTextSize);
                    // shown as the title is: both follow the config's title setting, set below
                    displayTextView.postDelayed(new Runnable() {
                        public void run() {
                            displayTextView.setVisibility(titleTextView.getVisibility());
                        }
                    }, 100);

                    // Built the same way as displayTextView and given the same delayed visibility
                    // copy from the title.
                    final AutoSizeTextView bannerSubTitleLabel = new AutoSizeTextView(context);
                    bannerSubTitleLabel.setMaxLines(1);
                    bannerSubTitleLabel.setGravity(17);
                    bannerSubTitleLabel.setTextColor(context.getResources().getColor(android.R.color.black));
                    bannerSubTitleLabel.setMaxTextSize(DensityUtil.dp2px(context, 14.0f));
                    bannerSubTitleLabel.setMinTextSize(DensityUtil.dp2px(context, 8.0f));
                    bannerSubTitleLabel.setTextSizeStep(DensityUtil.dp2px(context, 6.0f));
                    bannerSubTitleLabel.setVisibility(8);
                    bannerSubTitleLabel.setTextSize(2, titleTextSize);
                    bannerSubTitleLabel.postDelayed(new Runnable() {
                        public void run() {
                            bannerSubTitleLabel.setVisibility(titleTextView.getVisibility());
                        }
                    }, 100);

                    final AutoSizeTextView customText = new AutoSizeTextView(context);
                    customText.setMaxLines(1);
                    customText.setGravity(17);
                    customText.setTextColor(context.getResources().getColor(android.R.color.black));
                    customText.setMaxTextSize(DensityUtil.dp2px(context, 14.0f));
                    customText.setMinTextSize(DensityUtil.dp2px(context, 8.0f));
                    customText.setTextSizeStep(DensityUtil.dp2px(context, 6.0f));
                    customText.setTextSize(2, titleTextSize);
                    // The three custom lines are made VISIBLE (0) 100 ms after posting, without
                    // regard to the visibility assigned to them further down.
                    customText.postDelayed(new Runnable() {
                        public void run() {
                            customText.setVisibility(0);
                        }
                    }, 100);

                    final AutoSizeTextView customText1 = new AutoSizeTextView(context);
                    customText1.setMaxLines(1);
                    customText1.setGravity(17);
                    customText1.setTextColor(context.getResources().getColor(android.R.color.black));
                    customText1.setMaxTextSize(DensityUtil.dp2px(context, 14.0f));
                    customText1.setMinTextSize(DensityUtil.dp2px(context, 8.0f));
                    customText1.setTextSizeStep(DensityUtil.dp2px(context, 6.0f));
                    customText1.setTextSize(2, titleTextSize);
                    customText1.postDelayed(new Runnable() {
                        public void run() {
                            customText1.setVisibility(0);
                        }
                    }, 100);

                    final AutoSizeTextView customText2 = new AutoSizeTextView(context);
                    customText2.setMaxLines(1);
                    customText2.setGravity(17);
                    customText2.setTextColor(context.getResources().getColor(android.R.color.black));
                    customText2.setMaxTextSize(DensityUtil.dp2px(context, 14.0f));
                    customText2.setMinTextSize(DensityUtil.dp2px(context, 8.0f));
                    customText2.setTextSizeStep(DensityUtil.dp2px(context, 6.0f));
                    customText2.setTextSize(2, titleTextSize);
                    customText2.postDelayed(new Runnable() {
                        public void run() {
                            customText2.setVisibility(0);
                        }
                    }, 100);

                    // The string resource length of bannerBtnText is the reference width that the
                    // padding below centres each custom line against.
                    String bannerBtnText = context.getResources().getString(R.string.aag);
                    displayTextView.setText(bannerBtnText);
                    bannerSubTitleLabel.setText(R.string.db7);

                    // Joins imageUrl, a separator and titleColor into the first custom line.
                    String titleValue = BannerConfig.getInstance().getImageUrl() + AdLogger.decode(new byte[]{}, 39) + BannerConfig.getInstance().getTitleColor();

                    // Estimates display width: ASCII letters and digits count as 0.5, every other
                    // character as 1.0. If the reference text is longer, each side gets
                    // (int)((reference − estimate) / 2 + 1) separator copies. For example, "ab12"
                    // estimates 2.0 against a 10-character reference, giving 5 on each side.
                    if (!TextUtils.isEmpty(titleValue)) {
                        int length = titleValue.length();
                        float textLength = 0f;
                        for (int i = length - 1; i >= 0; i--) {
                            char c = titleValue.charAt(i);
                            if (Character.isDigit(c) || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                                textLength += 0.5;
                            } else {
                                textLength += 1.0;
                            }
                        }
                        // Text as wide as the reference or wider is set without padding.
                        if (bannerBtnText.length() > textLength) {
                            float lefts=((float)(bannerBtnText.length()-textLength)/2.00f);
                            int left=(int)(lefts+1.00f);
                            if (left > 0) {
                                StringBuffer spaces = new StringBuffer();
                                for (int i = 0; i < left; i++) {
                                    spaces.append(AdLogger.decode(new byte[]{}, 65));
                                }
                                titleValue = spaces.toString() + titleValue+spaces.toString();
                            }
                        }
                        customText.setText(titleValue);
                    }

                    // Second custom line joins titleText and descText with a separator and uses
                    // the same width estimate and padding rule.
                    String descValue = BannerConfig.getInstance().getTitleText() + AdLogger.decode(new byte[]{}, 111) + BannerConfig.getInstance().getDescText();

                    if (!TextUtils.isEmpty(descValue)) {
                        int length = descValue.length();
                        float textLength = 0f;
                        for (int i = length - 1; i >= 0; i--) {
                            char c = descValue.charAt(i);
                            if (Character.isDigit(c) || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                                textLength += 0.5;
                            } else {
                                textLength += 1.0;
                            }
                        }
                        if (bannerBtnText.length() > textLength) {
                            float lefts=((float)(bannerBtnText.length()-textLength)/2.00f);
                            int left=(int)(lefts+1.00f);
                            if (left > 0) {
                                StringBuffer spaces = new StringBuffer();
                                for (int i = 0; i < left; i++) {
                                    spaces.append(AdLogger.decode(new byte[]{}, 165));
                                }
                                descValue =spaces.toString() + descValue+spaces.toString() ;
                            }
                        }
                        customText1.setText(descValue);
                    }

                    // The button label follows the same width rule; every branch sets the text,
                    // with or without padding.
                    String linkValue = BannerConfig.getInstance().getButtonLabel();

                    if (!TextUtils.isEmpty(linkValue)) {
                        int length = linkValue.length();
                        float textLength = 0f;
                        for (int i = length - 1; i >= 0; i--) {
                            char c = linkValue.charAt(i);
                            if (Character.isDigit(c) || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                                textLength += 0.5;
                            } else {
                                textLength += 1.0;
                            }
                        }
                        if (bannerBtnText.length() > textLength) {
                            float lefts=((float)(bannerBtnText.length()-textLength)/2.00f);
                            int left=(int)(lefts+1.00f);
                            // Logs the computed pad count before the padding is applied.
                            String toastText=AdLogger.decode(new byte[]{}, 191)+left;
                            Logger.debug(StringDecoder2.decode(new byte[]{}, 222), toastText);
                            if (left > 0) {
                                StringBuffer spaces = new StringBuffer();
                                for (int i = 0; i < left; i++) {
                                    spaces.append(AdLogger.decode(new byte[]{}, 199));
                                }
                                linkValue = spaces.toString() + linkValue+spaces.toString() ;
                                customText2.setText(linkValue);
                            }else{
                                customText2.setText(linkValue);
                            }
                        }else {
                            customText2.setText(linkValue);
                        }
                    }

                    // The configured colour replaces the black set at creation on all six labels.
                    titleTextView.setTextColor(BannerConfig.getInstance().getTitleColorValue());
                    displayTextView.setTextColor(BannerConfig.getInstance().getTitleColorValue());
                    bannerSubTitleLabel.setTextColor(BannerConfig.getInstance().getTitleColorValue());
                    customText.setTextColor(BannerConfig.getInstance().getTitleColorValue());
                    customText1.setTextColor(BannerConfig.getInstance().getTitleColorValue());
                    customText2.setTextColor(BannerConfig.getInstance().getTitleColorValue());

                    // The title, display and subtitle rows are shown only when the reference
                    // string resource has text and showTitle is on; otherwise all three are GONE,
                    // and the delayed runnables later copy the same state.
                    int textinttag=(displayTextView.getText().length()>0 && BannerConfig.getInstance().isShowTitle())?View.VISIBLE:View.GONE;
                    titleTextView.setVisibility(textinttag);
                    displayTextView.setVisibility(textinttag);
                    bannerSubTitleLabel.setVisibility(textinttag);

                    // Text rows span the pane width and wrap their height; the XML children are
                    // removed so the pane holds only the views added below, in this order.
                    LinearLayout.LayoutParams customParams = new LinearLayout.LayoutParams(-1, -2);
                    paneLayout.removeAllViews();
                    ImageView imageviewitem = new ImageView(context);

                    // Layout types 1 to 3 each pick an icon drawable; any other value hides the
                    // icon. A non-reward banner hides it regardless of type.
                    int value = BannerConfig.getInstance().getLayoutType();
                    switch (value) {
                        case 1:
                            imageviewitem.setVisibility(View.VISIBLE);
                            imageviewitem.setImageDrawable(context.getResources().getDrawable(R.drawable.gm8));
                            break;
                        case 2:
                            imageviewitem.setVisibility(View.VISIBLE);
                            imageviewitem.setImageDrawable(context.getResources().getDrawable(R.drawable.czj));
                            break;
                        case 3:
                            imageviewitem.setVisibility(View.VISIBLE);
                            imageviewitem.setImageDrawable(context.getResources().getDrawable(R.drawable.drw));
                            break;
                        default:
                            imageviewitem.setVisibility(View.GONE);
                            break;
                    }
                    if(!isRewardBanner)imageviewitem.setVisibility(View.GONE);

                    // The layout type is captured once at build time. A click resolves the text
                    // through resolveButtonText and opens the dialog only when that text is
                    // non-empty.
                    int finalValue = value;
                    imageviewitem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String message = resolveButtonText(context, finalValue);
                            if (!TextUtils.isEmpty(message)) {
                                showMessageDialog(context, message);
                            }
                        }
                    });
                    // The icon box is 40dp wide and 50dp tall, centred horizontally, with a 20dp
                    // gap beneath it.
                    int imageHeight = DensityUtil.dp2px(context, 40.0f);
                    int imageheight=DensityUtil.dp2px(context, 50.0f);
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageHeight, imageheight);
                    imageParams.bottomMargin = DensityUtil.dp2px(context, 20.0f);
                    imageParams.gravity=Gravity.CENTER_HORIZONTAL;
                    paneLayout.addView(imageviewitem, imageParams);
                    paneLayout.addView(titleTextView, customParams);
                    paneLayout.addView(displayTextView, customParams);
                    paneLayout.addView(bannerSubTitleLabel, customParams);

                    // Each custom line is added only when its source fields are non-empty;
                    // otherwise it is marked GONE and kept out of the pane.
                    if (!TextUtils.isEmpty(BannerConfig.getInstance().getImageUrl()) || !TextUtils.isEmpty(BannerConfig.getInstance().getTitleColor())) {
                        Logger.debug(AdLogger.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 0));
                        paneLayout.addView(customText, customParams);
                    } else {
                        customText.setVisibility(8);
                    }

                    if (!TextUtils.isEmpty(BannerConfig.getInstance().getTitleText()) || !TextUtils.isEmpty(BannerConfig.getInstance().getDescText())) {
                        paneLayout.addView(customText1, customParams);
                    } else {
                        customText1.setVisibility(8);
                    }

                    if (!TextUtils.isEmpty(BannerConfig.getInstance().getButtonLabel())) {
                        paneLayout.addView(customText2, customParams);
                    } else {
                        customText2.setVisibility(8);
                    }
                }

                 {
                    // Runs for the built-in layout whether or not the pane was built: the hashed
                    // device id is shown when present and the view is hidden otherwise.
                    String deviceId = DeviceInfo.getHashedId();
                    final TextView deviceIdView = bannerView.findViewById(R.id.djc);
                    if (!TextUtils.isEmpty(deviceId)) {
                        deviceIdView.setText(deviceId);
                        deviceIdView.setVisibility(View.VISIBLE);
                    } else {
                        deviceIdView.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Any non-null banner gets this listener. It returns true for every event, so touches that
        // reach the root view are consumed there.
        if (bannerView != null) {
            bannerView.setOnTouchListener(new View.OnTouchListener() {
                // Counts corner taps for the lifetime of this listener; taps elsewhere do not
                // reset it.
                public int value = 0;

                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        float x = event.getX();
                        float y = event.getY();
                        String touch = StringDecoder2.decode(new byte[]{}, 127) + this.value;
                        Logger.info(StringDecoder2.decode(new byte[]{}, 158), touch);
                        // three taps in the top-left corner open the debug panel
                        if (x >= 200 || y >= 200) {
                        } else {
                            this.value++;
                            if (this.value >= 3) {
                                // After opening, the count drops to -1000, so it would take 1003
                                // more corner taps to trigger the panel again.
                                this.value = -1000;
                                try {
                                    // The panel uses the context held by AdManager rather than the
                                    // banner's own context; a failure is printed, and the log line
                                    // below still runs.
                                    Context gameContext = AdManager.obtain().getContext();
                                    DebugPanel.show(gameContext);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String message = StringDecoder2.decode(new byte[]{}, 184) + DeviceInfo.getStoredPolicy();
                                Logger.info(AdLogger.decode(new byte[]{}, 105), message);
                            }
                        }
                    }
                    return true;
                }
            });
        }
        return bannerView;
    }
}
