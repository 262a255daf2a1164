/*
 * Launches activities for ad click-through URLs and intents, returning false after logging instead
 * of throwing when a launch fails. openUrl sorts a URL by its prefix into one of three routes: a
 * WebViewActivity screen, one fixed target package, or parsing the URL as an intent and passing it
 * to launchIntent. launchIntent picks one handling package for an intent that names none, and
 * falls back to starting the caller's intent unchanged. The launch methods read the application
 * context from AppContext.
 */
package app.ads.landing.core.util.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.zeus.landingpage.sdk.activity.WebViewActivity;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.launch.AppContext;
import app.launch.LogUtils;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

/**
 * Holds only static helpers and no instance state.
 */
public class AdEventInfo {

    /**
     * 启动Intent
     *
     * @return 是否启动成功
     */
    public static boolean launchIntent(Intent intent) {
        // A null context or intent returns false before anything is started.
        Context context = AppContext.getAppContext();
        if (context == null || intent == null) {
            LogUtils.logError(StringDecoder2.decode(new byte[]{}, 170), AdLogger.decode(new byte[]{}, 105));
            return false;
        }

        boolean result = false;

        // Package resolution runs only when the caller left the package unset; an intent that
        // already names a package goes straight to the direct start below.
        if (TextUtils.isEmpty(intent.getPackage())) {
            // Resolution works on a copy, so the caller's intent stays without a package for the
            // last-attempt start further down.
            Intent nextIntent = new Intent(intent);
            // A copy without a scheme is started with no package chosen.
            if (nextIntent.getScheme() != null) {
                PackageManager packageManager = context.getPackageManager();
                // GET_RESOLVED_FILTER makes each ResolveInfo carry its matching IntentFilter,
                // which the host check below reads through resolveInfo.filter.
                List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(nextIntent,
                        PackageManager.GET_RESOLVED_FILTER);

                ResolveInfo bestResolve = null;
                if (resolveInfos != null) {
                    int resolveCount = resolveInfos.size();
                    // One match is used directly; zero matches leave bestResolve null, so no
                    // package is set.
                    if (resolveCount == 1) {
                        bestResolve = resolveInfos.get(0);
                    } else if (resolveCount > 1) {
                        // Prefer one known package, then an activity matching the data host, then another known package
                        Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(packageManager));
                        ResolveInfo resolveInfoFallback = null;
                        ResolveInfo resolveInfoPreferred = null;
                        String fallbackPackageName = StringDecoder2.decode(new byte[]{}, 48);
                        String preferredPackageName = StringDecoder2.decode(new byte[]{}, 210);
                        // A single pass records both known packages; if one package had several
                        // activities, the last in sorted order is kept.
                        for (ResolveInfo resolveInfo : resolveInfos) {
                            if (TextUtils.equals(resolveInfo.activityInfo.packageName, fallbackPackageName)) {
                                resolveInfoFallback = resolveInfo;
                            } else if (TextUtils.equals(resolveInfo.activityInfo.packageName, preferredPackageName)) {
                                resolveInfoPreferred = resolveInfo;
                            }
                        }

                        // The preferred package wins over everything, including host matches.
                        if (resolveInfoPreferred != null) {
                            bestResolve = resolveInfoPreferred;
                        } else {
                            for (ResolveInfo resolveInfo : resolveInfos) {
                                boolean foundBestApp = false;
                                Uri dataUri = nextIntent.getData();
                                // hasDataAuthority only says some authority accepts the URI; the
                                // loop then requires a declared host string that equals the URI
                                // host exactly.
                                if (dataUri != null && resolveInfo.filter.hasDataAuthority(dataUri)) {
                                    Iterator<IntentFilter.AuthorityEntry> authorityEntryIterator =
                                            resolveInfo.filter.authoritiesIterator();
                                    if (authorityEntryIterator != null) {
                                        while (authorityEntryIterator.hasNext()) {
                                            IntentFilter.AuthorityEntry authorityEntry =
                                                    authorityEntryIterator.next();
                                            if (TextUtils.equals(authorityEntry.getHost(), dataUri.getHost())) {
                                                foundBestApp = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // The first activity in display-name order with an exact host
                                // match wins.
                                if (foundBestApp) {
                                    bestResolve = resolveInfo;
                                    break;
                                }
                            }
                            if (bestResolve == null) {
                                // Without a host match, the fallback package is used if found,
                                // else the first entry after sorting, e.g. with three unmatched
                                // resolvers the one whose label sorts first is chosen.
                                bestResolve = resolveInfoFallback == null ? resolveInfos.get(0) : resolveInfoFallback;
                            }
                        }
                    }
                }
                if (bestResolve != null) {
                    // Pinning the package sends the start to that app instead of letting the
                    // system offer a choice.
                    nextIntent.setPackage(bestResolve.activityInfo.packageName);
                }
            }

            try {
                // A failed start is logged and leaves result false, so the untouched original
                // intent is tried next.
                context.startActivity(nextIntent);
                result = true;
            } catch (Exception e) {
                LogUtils.logErrorWithTrace(AdLogger.decode(new byte[]{}, 52),
                        StringDecoder2.decode(new byte[]{}, 226), e);
            }
        }

        // Reached when the intent already had a package or the resolved start failed; the original
        // intent is then started as it was passed in.
        if (!result) {
            try {
                context.startActivity(intent);
                result = true;
            } catch (Exception e) {
                LogUtils.logErrorWithTrace(AdLogger.decode(new byte[]{}, 169),
                        StringDecoder2.decode(new byte[]{}, 167), e);
            }
        }
        return result;

    }

    /**
     * 打开Url
     *
     * @return 是否成功启动
     */
    public static boolean openUrl(String url, boolean dplinkSuccess, int urlType) {
        // Reads the field directly here, while the branches below use getAppContext.
        if (AppContext.appContext == null) {
            LogUtils.logError(AdLogger.decode(new byte[]{}, 164), AdLogger.decode
                    (new byte[]{}, 245));
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            LogUtils.logError(AdLogger.decode(new byte[]{}, 200), StringDecoder2.decode(
                    new byte[]{}, 238));
            return false;
        }
        try {
            LogUtils.logDebugValues(StringDecoder2.decode(new byte[]{}, 106),
                    StringDecoder2.decode(new byte[]{}, 167), url, StringDecoder2.decode(new byte[]{}, 239),
                    dplinkSuccess + AdLogger.decode(new byte[]{}, 141) + urlType);
            // URLs with either of two prefixes open in WebViewActivity, with the URL, the
            // deep-link flag and the url type passed as Bundle extras.
            boolean openInWebView = (!TextUtils.isEmpty(url) && (url.startsWith(StringDecoder2.decode(new byte[]{}, 219)) || url.startsWith(AdLogger.decode(new byte[]{}, 72))));

            if (openInWebView) {
                LogUtils.logDebug(StringDecoder2.decode(new byte[]{}, 178),
                        AdLogger.decode(new byte[]{}, 90));
                try {
                    Context context = AppContext.getAppContext();
                    Intent viewIntent = new Intent(context, WebViewActivity.class);
                    // NEW_TASK is needed because the start uses the application context, not an
                    // activity.
                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putString(AdLogger.decode(new byte[]{}, 73), url);
                    bundle.putBoolean(AdLogger.decode(new byte[]{}, 14), dplinkSuccess);
                    bundle.putInt(StringDecoder2.decode(new byte[]{}, 86), urlType);
                    viewIntent.putExtras(bundle);
                    context.startActivity(viewIntent);
                    return true;
                } catch (Exception e) {
                    LogUtils.logErrorWithTrace(StringDecoder2.decode(new byte[]{
                            43, 74, 36, 64, 41, 71, 32, 112, 17, 118, 19, 70, 50, 91, 55, 68
                    }, 103), AdLogger.decode(new byte[]{}, 133), e);
                }
            } else if (startsWithKnownPrefix(url)) {
                LogUtils.logDebug(StringDecoder2.decode(new byte[]{
                                30, 127, 17, 117, 28, 114, 21, 69, 36, 67, 38, 115, 7, 110, 2, 113
                        }, 82),
                        StringDecoder2.decode(new byte[]{}, 50));
                // This route sends the URL as data to one fixed package, in a new task kept out of
                // recents; MULTIPLE_TASK lets each launch open a separate task instead of reusing
                // one.
                Context context = AppContext.getAppContext();
                if (!TextUtils.isEmpty(url) && startsWithKnownPrefix(url)) {
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        intent.setPackage(StringDecoder2.decode(new byte[]{}, 49));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        LogUtils.logErrorWithTrace(AdLogger.decode(new byte[]{
                                43, 90, 106, 113, 103, 101, 83, 81, 120, 98, 72, 89, 116, 77, 99, 61, 10
                        }, 180), StringDecoder2.decode(new byte[]{}, 88), e);
                    }
                }
            } else {
                LogUtils.logDebug(AdLogger.decode(new byte[]{}, 116),
                        StringDecoder2.decode(new byte[]{}, 47));
                boolean successLaunch = false;
                Intent intent = null;
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // Intent.parseUri accepts both intent: URIs and plain URIs; a parse
                        // failure leaves intent null and the method returns false.
                        intent = Intent.parseUri(url, 0);
                    } catch (Exception e) {
                        LogUtils.logErrorWithTrace(StringDecoder2.decode(new byte[]{}, 236), StringDecoder2.decode(
                                new byte[]{}, 208), e);
                    }
                }
                if (intent != null) {
                    // The parsed intent is narrowed before launch: BROWSABLE limits it to
                    // activities that accept browser links, clearing component and selector keeps
                    // the URI from naming a specific target, and the grant flags are removed so
                    // the launch passes on no URI permissions.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Package choice and the fallback start happen in launchIntent.
                    successLaunch = launchIntent(intent);
                }
                return (successLaunch);

            }
        } catch (Exception e) {
            // Catches anything the branch handlers do not, so openUrl returns false instead of
            // throwing.
            LogUtils.logErrorWithTrace(StringDecoder2.decode(new byte[]{}, 61), AdLogger.decode(new byte[]{}, 218), e);

        }
        // Also reached when the web view or fixed-package start throws and its inner catch logs
        // the error.
        return false;
    }

    /**
     * Whether the url starts with one of two fixed prefixes.
     */
    public static boolean startsWithKnownPrefix(String url) {
        // A null url throws NullPointerException here; openUrl checks for an empty URL before
        // calling.
        return url.startsWith(AdLogger.decode(new byte[]{}, 132)) || url.startsWith(AdLogger.decode(
                new byte[]{}, 236));
    }

    /**
     * Whether the url has the expected scheme and a host ending in one of the allowed suffixes.
     */
    public static boolean isTrustedUrl(String url) {
        try {
            // A null url makes Uri.parse throw, which is caught below and gives false.
            Uri uri = Uri.parse(url);
            if (TextUtils.equals(uri.getScheme(), AdLogger.decode(new byte[]{}, 146))) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    // Only the end of the host is compared, so any host with extra labels before
                    // an allowed suffix also passes.
                    return (host.endsWith(AdLogger.decode(new byte[]{}, 214)) ||
                            host.endsWith(AdLogger.decode(new byte[]{}, 115)) ||
                            host.endsWith(StringDecoder2.decode(new byte[]{}, 33)));
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace(StringDecoder2.decode(new byte[]{}, 115),
                    AdLogger.decode(new byte[]{}, 20), e);
        }
        return false;
    }


}
