/*
 * Picks one activity for an implicit intent and sets the intent's package to it. resolveActivity
 * queries the matching activities and uses a lone match directly. With several matches it sorts
 * them by display name, and a package equal to one decoded name wins outright. Otherwise it takes
 * the first activity whose filter declares the URI's host, then an activity from a second decoded
 * package name, and last the first in sorted order.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 意图解析
 */
public class IntentResolver {

    public static void setPackageFor(Intent intent, Context context) {
        // Intents without a scheme, such as launch intents, are left unpinned.
        if (intent == null || intent.getScheme() == null) {
            return;
        }

        // 找到最终响应的组件包名
        ResolveInfo resolveInfo = resolveActivity(intent, context);
        if (resolveInfo == null) {
            return;
        }

        intent.setPackage(resolveInfo.activityInfo.packageName);
    }

    public static ResolveInfo resolveActivity(Intent intent, Context context) {
        PackageManager packageManager = context.getPackageManager();

        // 64 is PackageManager.GET_RESOLVED_FILTER, which fills in resolveInfo.filter;
        // matchesDataAuthority relies on it.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 64);
        if (activities == null) {
            return null;
        }

        ResolveInfo resolveInfo = null;
        // An empty list leaves the result null, so setPackageFor leaves the intent unchanged.
        if (activities.size() == 1) {
            resolveInfo = activities.get(0);
        } else if (activities.size() > 1) {
            // The sort breaks ties: if two activities both declare the host, the one whose label
            // sorts first is chosen.
            Collections.sort(activities, new ResolveInfo.DisplayNameComparator(packageManager));
            ResolveInfo fallbackMatch = null;
            ResolveInfo preferredMatch = null;

            // If several entries come from the same package, the last one in sorted order is kept.
            for (ResolveInfo resolve : activities) {
                if (TextUtils.equals(resolve.activityInfo.packageName, StringDecoder2.decode(new byte[]{}, 86))) {
                    fallbackMatch = resolve;
                } else if (TextUtils.equals(resolve.activityInfo.packageName, StringDecoder.decode(new byte[]{}, 108))) {
                    preferredMatch = resolve;
                }
            }

            if (preferredMatch != null) {
                resolveInfo = preferredMatch;
            } else {
                for (ResolveInfo resolve : activities) {
                    // match one who declares the data authority
                    if (matchesDataAuthority(intent, resolve)) {
                        resolveInfo = resolve;
                        break;
                    }
                }

                if (resolveInfo != null) {
                    // keep the matched activity
                } else if (fallbackMatch != null) {
                    resolveInfo = fallbackMatch;
                } else {
                    // 否则返回列表中的第一个
                    resolveInfo = activities.get(0);
                }
            }
        }
        return resolveInfo;
    }

    public static boolean matchesDataAuthority(Intent intent, ResolveInfo resolveInfo) {
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }

        // hasDataAuthority confirms that some authority matches. The loop then also requires a
        // declared host equal to the URI's host, with ports ignored.
        if (resolveInfo.filter.hasDataAuthority(uri)) {
            Iterator<IntentFilter.AuthorityEntry> iterator = resolveInfo.filter.authoritiesIterator();
            while (iterator != null && iterator.hasNext()) {
                IntentFilter.AuthorityEntry authorityEntry = iterator.next();
                if (TextUtils.equals(authorityEntry.getHost(), uri.getHost())) {
                    return true;
                }
            }
        }

        return false;
    }

}
