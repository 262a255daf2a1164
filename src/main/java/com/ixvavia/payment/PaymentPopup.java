/*
 * Offers the user a choice between two payment plugins, ids 11 and 10, in a progress dialog, or
 * starts the only ready one directly, and reports the outcome through the caller's listener.
 * onLoad first builds the dialog with createOrderDialog. showPopupWithPay11 and showPopupWithPay10
 * then each check their plugin, make its finish callback dismiss the shared dialog, and bind one
 * dialog button to an order request through PayManager. Every click path and the dialog's first
 * showing read the order snapshot from PayManager.getOrderTempInfo, add the library Android and
 * device ids, and send an analytics event through PluginDispatcher. onLoad only proceeds once
 * isFinished() is true, and canLoad is the shown path that calls markFinished.
 */
package com.ixvavia.payment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.device.DeviceInfo;
import com.sy.aux.SdkPlugin;
import com.launch.PayLauncher;
import com.mimeria.analytics.PluginDispatcher;

import app.config2.AdPrefs;
import app.util.Logger;
import app.ads.core.manager.AdManager;
import core.plugin.channel.pay.ActivityAdListener;
import app.dialog.PaymentManager;
import app.dialog.PayManager;
import app.dialog.ProgressDialog2;
import app.strings.AdLogger;
import app.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PaymentPopup extends SdkPlugin {

    /**
     * Result codes set here are -2, when this plugin is not finished or neither payment plugin is
     * ready, and 2, set by the dialog's close control. Both helper calls always run because their
     * results are stored before being tested, so a ready plugin gets its listener and button wired
     * even when the other is not ready. Example: plugin 11 ready and 10 not gives pay11_show true
     * and pay10_show false, so the else-if branch starts channel 11 and the built dialog is never
     * shown.
     */
    @Override
    public void onLoad(final Activity activity, final ActivityAdListener adListener) {
        // This guard reports -2 and returns before any dialog is created, so nothing else in the
        // method runs for an unfinished plugin.
        if (!isFinished()) {
            adListener.setResultCode(-2);
            onResult(adListener);
            return;
        }
        // The dialog is built before readiness is known because both helpers attach their button
        // listeners to it; it is only shown when both channels are ready.
        ProgressDialog2 dialog = createOrderDialog(adListener);
        boolean pay11_show = showPopupWithPay11(dialog, adListener);
        boolean pay10_show = showPopupWithPay10(dialog, adListener);
        if (pay11_show && pay10_show) {
            dialog.show();

            // The snapshot is read just after show(); a null or empty snapshot skips the event
            // entirely but leaves the dialog open.
            HashMap<String, String> orderParams = PayManager.getInstance().getOrderTempInfo();
            if (orderParams != null && !orderParams.isEmpty()) {
                HashMap<String, Object> maps = new HashMap<>();
                String androidId = DeviceInfo.getLibraryAndroidId();
                // The event map combines the two device identifiers with five values copied from
                // the snapshot; a field absent from the snapshot is stored as a null value, which
                // HashMap accepts.
                maps.put(StringDecoder2.decode(new byte[]{}, 155), androidId);
                String deviceId = DeviceInfo.getLibraryDeviceId();
                maps.put(StringDecoder2.decode(new byte[]{}, 246), deviceId);
                Object first = orderParams.get(AdLogger.decode(new byte[]{}, 110));
                maps.put(AdLogger.decode(new byte[]{}, 151), first);
                Object second = orderParams.get(AdLogger.decode(new byte[]{}, 141));
                maps.put(AdLogger.decode(new byte[]{}, 161), second);
                Object third = orderParams.get(AdLogger.decode(new byte[]{}, 128));
                maps.put(StringDecoder2.decode(new byte[]{}, 223), third);
                Object fourth = orderParams.get(StringDecoder2.decode(new byte[]{}, 176));
                maps.put(StringDecoder2.decode(new byte[]{}, 41), fourth);
                Object fifth = orderParams.get(AdLogger.decode(new byte[]{}, 19));
                maps.put(StringDecoder2.decode(new byte[]{}, 119), fifth);
                // This snapshot value is a serialized extension string; when non-empty,
                // AdPrefs.parse turns it into pairs that putAll merges, replacing any earlier
                // entry with the same key. A parse failure is only logged, and the event is still
                // sent without the extra pairs.
                String manufacturer = orderParams.get(AdLogger.decode(new byte[]{}, 31));
                if (manufacturer != null && manufacturer.length() > 0) {
                    try {
                        HashMap<String, String> mapExt = AdPrefs.parse(manufacturer);
                        maps.putAll(mapExt);
                    } catch (Exception ext) {
                        String msg = AdLogger.decode(new byte[]{}, 105) + ext.toString();
                        Logger.error(AdLogger.decode(new byte[]{}, 19), msg);
                    }
                }
                // The event uses the context from AdManager, not the activity passed to onLoad.
                PluginDispatcher.getInstance().event(AdManager.obtain().getContext(), AdLogger.decode(new byte[]{}, 241), maps);
            }
        } else if(pay11_show || pay10_show){
            // only one pay channel is available: start it directly
            PayLauncher.startPay(adListener.getMaxLines(),adListener.getDepth(),pay11_show ? 11:10, adListener.getHeader(), adListener.getLabel());
        } else {
            // no pay channel is ready: the order comes back unpaid
            adListener.setResultCode(-2);
            onResult(adListener);
        }
    }

    /**
     * Returns true only when plugin 11 is registered and finished; all side effects, including
     * replacing any listener already set on that plugin, happen only in that case.
     */
    public final boolean showPopupWithPay11(ProgressDialog2 dialog, final ActivityAdListener adListener) {
        final SdkPlugin payplugin = PaymentManager.getManager().findPluginById(11);
        if (payplugin != null && payplugin.isFinished()) {
            // When plugin 11 reports it finished, the shared dialog is closed; the null check
            // covers a dialog that createOrderDialog could not build.
            payplugin.setListener(new ResultListener() {
                @Override
                public void onFinish(ActivityAdListener adListener) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            // The listener is copied through its map form into a separate object, so setColumns
            // and setPageIndex below change only the copy and not the caller's listener.
            HashMap<String, String> ext = ActivityAdListener.toMap(adListener);
            final ActivityAdListener settings = new ActivityAdListener(ext);
            settings.setColumns(2);
            settings.setPageIndex(11);
            // The dialog's cancel button is what places the order for channel 11.
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each order parameter comes from the copied settings except the tag, which is
                    // read from the original listener.
                    Map<String, Object> params = new HashMap<>();
                    Integer columns = settings.getMaxLines();
                    params.put(StringDecoder2.decode(new byte[]{}, 107), columns);
                    Integer orientation = settings.getDepth();
                    params.put(StringDecoder2.decode(new byte[]{}, 3), orientation);
                    String tag = adListener.getTag();
                    params.put(AdLogger.decode(new byte[]{}, 21), tag);
                    Integer pageIndex = settings.getPageIndex();
                    params.put(StringDecoder2.decode(new byte[]{}, 248), pageIndex);
                    String header = settings.getHeader();
                    params.put(AdLogger.decode(new byte[]{}, 136), header);
                    String label = settings.getLabel();
                    params.put(AdLogger.decode(new byte[]{}, 146), label);
                    // Extras are added last, so an extra whose key matches one of the fixed
                    // parameters replaces it.
                    HashMap<String, String> ext = settings.getExtras();
                    if (ext != null && !ext.isEmpty()) {
                        Set<String> keys = ext.keySet();
                        for (String key : keys) {
                            params.put(key, ext.get(key));
                        }
                    }
                    // The snapshot is read after orderPay, so the event reflects whatever that
                    // call left in PayManager.
                    PayManager.getInstance().orderPay(params);

                    HashMap<String, String> orderParams = PayManager.getInstance().getOrderTempInfo();
                    if (orderParams != null && !orderParams.isEmpty()) {
                        HashMap<String, Object> maps = new HashMap<>();
                        String androidId = DeviceInfo.getLibraryAndroidId();
                        maps.put(AdLogger.decode(new byte[]{}, 55), androidId);
                        String deviceId = DeviceInfo.getLibraryDeviceId();
                        maps.put(StringDecoder2.decode(new byte[]{}, 106), deviceId);
                        Object first = orderParams.get(StringDecoder2.decode(new byte[]{}, 166));
                        maps.put(StringDecoder2.decode(new byte[]{}, 89), first);
                        Object second = orderParams.get(AdLogger.decode(new byte[]{}, 67));
                        maps.put(AdLogger.decode(new byte[]{}, 143), second);
                        Object third = orderParams.get(StringDecoder2.decode(new byte[]{}, 171));
                        maps.put(AdLogger.decode(new byte[]{}, 100), third);
                        Object fourth = orderParams.get(StringDecoder2.decode(new byte[]{}, 159));
                        maps.put(AdLogger.decode(new byte[]{}, 196), fourth);
                        Object fifth = orderParams.get(StringDecoder2.decode(new byte[]{}, 183));
                        maps.put(AdLogger.decode(new byte[]{}, 20), fifth);
                        // Unlike the event sent from onLoad, this one also records the channel, as
                        // the string "11".
                        String type = String.valueOf(11);
                        maps.put(AdLogger.decode(new byte[]{}, 237), type);
                        String manufacturer = orderParams.get(AdLogger.decode(new byte[]{}, 126));
                        // Same extension handling as in onLoad: pairs are merged when parsing
                        // succeeds, and on failure the error is logged and the event goes out
                        // without them.
                        if (manufacturer != null && manufacturer.length() > 0) {
                            try {
                                HashMap<String, String> mapExt = AdPrefs.parse(manufacturer);
                                maps.putAll(mapExt);
                            } catch (Exception ext2) {
                                String msg = StringDecoder2.decode(new byte[]{}, 6) + ext2.toString();
                                Logger.error(StringDecoder2.decode(new byte[]{}, 255), msg);
                            }
                        }
                        PluginDispatcher.getInstance().event(AdManager.obtain().getContext(), StringDecoder2.decode(new byte[]{}, 55), maps);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Builds a dialog that cannot be dismissed with the back button, then looks up a close control
     * in the app package's resources, first as an ImageButton and otherwise as an ImageView.
     * Clicking either control sends an event, reports result code 2 and dismisses the dialog.
     * Returns null when the dialog has no window, and in that case the progress value is never
     * applied.
     */
    public final ProgressDialog2 createOrderDialog(final ActivityAdListener adListener) {
        final ProgressDialog2 dialog = new ProgressDialog2(AdManager.obtain().getContext(), adListener.getDepth(), adListener.getTag());
        // With cancelling disabled, the dialog closes only through the close control or a payment
        // plugin's finish callback.
        dialog.setCancelable(false);
        dialog.setTitle(StringDecoder2.decode(new byte[]{}, 206));
        //关闭按钮
        if (dialog.getWindow() == null) {
            return null;
        }
        Window window = dialog.getWindow();
        Resources resources = AdManager.obtain().getContext().getResources();
        String packageName = DeviceInfo.getPackageName();
        // getIdentifier returns 0 for an unknown name, so the id depends on the resource existing
        // in the host package; a null result sends control to the ImageView branch.
        ImageButton btncancel = (ImageButton) window.findViewById(resources.getIdentifier(AdLogger.decode(new byte[]{}, 27), AdLogger.decode(new byte[]{}, 104), packageName));
        if (btncancel != null) {
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This event map takes six fields from the snapshot, one more than the events
                    // sent from onLoad and the button handlers.
                    HashMap<String, String> orderParams = PayManager.getInstance().getOrderTempInfo();
                    if (orderParams != null && !orderParams.isEmpty()) {
                        HashMap<String, Object> maps = new HashMap<>();
                        String androidId = DeviceInfo.getLibraryAndroidId();
                        maps.put(StringDecoder2.decode(new byte[]{}, 110), androidId);
                        String deviceId = DeviceInfo.getLibraryDeviceId();
                        maps.put(StringDecoder2.decode(new byte[]{}, 119), deviceId);
                        Object first = orderParams.get(AdLogger.decode(new byte[]{}, 107));
                        maps.put(StringDecoder2.decode(new byte[]{}, 239), first);
                        Object second = orderParams.get(AdLogger.decode(new byte[]{}, 206));
                        maps.put(StringDecoder2.decode(new byte[]{}, 137), second);
                        Object third = orderParams.get(AdLogger.decode(new byte[]{}, 102));
                        maps.put(AdLogger.decode(new byte[]{}, 137), third);
                        Object fourth = orderParams.get(StringDecoder2.decode(new byte[]{}, 37));
                        maps.put(AdLogger.decode(new byte[]{}, 42), fourth);
                        Object fifth = orderParams.get(AdLogger.decode(new byte[]{}, 224));
                        maps.put(StringDecoder2.decode(new byte[]{}, 13), fifth);
                        Object sixth = orderParams.get(StringDecoder2.decode(new byte[]{}, 156));
                        maps.put(StringDecoder2.decode(new byte[]{}, 110), sixth);
                        String manufacturer = orderParams.get(StringDecoder2.decode(new byte[]{}, 235));
                        if (manufacturer != null && manufacturer.length() > 0) {
                            try {
                                HashMap<String, String> mapExt = AdPrefs.parse(manufacturer);
                                maps.putAll(mapExt);
                            } catch (Exception ext) {
                                String msg = StringDecoder2.decode(new byte[]{}, 127) + ext.toString();
                                Logger.error(AdLogger.decode(new byte[]{}, 1), msg);
                            }
                        }
                        PluginDispatcher.getInstance().event(AdManager.obtain().getContext(), StringDecoder2.decode(new byte[]{}, 155), maps);
                    }
                    // The result is delivered before the dialog is dismissed, so the caller
                    // receives code 2 while the dialog is still on screen.
                    adListener.setResultCode(2);
                    onResult(adListener);
                    dialog.dismiss();
                }
            });
        } else {
            // The window, resources and package name are fetched again in the same way as above
            // before the second lookup.
            window = dialog.getWindow();
            resources = AdManager.obtain().getContext().getResources();
            packageName = DeviceInfo.getPackageName();
            ImageView imgClose = (ImageView) window.findViewById(resources.getIdentifier(AdLogger.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 67), packageName));
            // Logged whether or not the ImageView is found.
            Logger.debug(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 25));
            // If neither lookup finds a view, the dialog has no close control and can only be
            // closed by a payment plugin's finish callback.
            if (imgClose != null) {
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Apart from this debug log, the handler matches the ImageButton one:
                        // event, result code 2, then dismiss.
                        Logger.debug(AdLogger.decode(new byte[]{}, 105), AdLogger.decode(new byte[]{}, 145));

                        HashMap<String, String> orderParams = PayManager.getInstance().getOrderTempInfo();
                        if (orderParams != null && !orderParams.isEmpty()) {
                            HashMap<String, Object> maps = new HashMap<>();
                            String androidId = DeviceInfo.getLibraryAndroidId();
                            maps.put(AdLogger.decode(new byte[]{}, 63), androidId);
                            String deviceId = DeviceInfo.getLibraryDeviceId();
                            maps.put(AdLogger.decode(new byte[]{}, 205), deviceId);
                            Object first = orderParams.get(StringDecoder2.decode(new byte[]{}, 123));
                            maps.put(StringDecoder2.decode(new byte[]{}, 6), first);
                            Object second = orderParams.get(StringDecoder2.decode(new byte[]{}, 229));
                            maps.put(AdLogger.decode(new byte[]{}, 12), second);
                            Object third = orderParams.get(StringDecoder2.decode(new byte[]{}, 0));
                            maps.put(AdLogger.decode(new byte[]{}, 190), third);
                            Object fourth = orderParams.get(StringDecoder2.decode(new byte[]{}, 179));
                            maps.put(StringDecoder2.decode(new byte[]{}, 129), fourth);
                            Object fifth = orderParams.get(AdLogger.decode(new byte[]{}, 206));
                            maps.put(AdLogger.decode(new byte[]{}, 99), fifth);
                            Object sixth = orderParams.get(AdLogger.decode(new byte[]{}, 153));
                            maps.put(StringDecoder2.decode(new byte[]{}, 250), sixth);
                            String manufacturer = orderParams.get(AdLogger.decode(new byte[]{}, 58));
                            if (manufacturer != null && manufacturer.length() > 0) {
                                try {
                                    HashMap<String, String> mapExt = AdPrefs.parse(manufacturer);
                                    maps.putAll(mapExt);
                                } catch (Exception ext) {
                                    String msg = AdLogger.decode(new byte[]{}, 47) + ext.toString();
                                    Logger.error(StringDecoder2.decode(new byte[]{}, 101), msg);
                                }
                            }
                            PluginDispatcher.getInstance().event(AdManager.obtain().getContext(), StringDecoder2.decode(new byte[]{}, 75), maps);
                        }

                        // As with the ImageButton, onResult runs before dismiss.
                        adListener.setResultCode(2);
                        onResult(adListener);
                        dialog.dismiss();
                    }
                });
            }
        }
        // Applied only when the window exists; the progress value comes from the caller's
        // listener, not the copied settings.
        dialog.setProgress(adListener.getProgress());
        return dialog;
    }

    /**
     * Mirrors the channel 11 helper but binds the dialog's confirm button and marks the copy with
     * page index 10. Returns true only when plugin 10 is registered and finished.
     */
    public final boolean showPopupWithPay10(ProgressDialog2 dialog, final ActivityAdListener adListener) {
        final SdkPlugin payplugin = PaymentManager.getManager().findPluginById(10);
        if (payplugin != null && payplugin.isFinished()) {
            // This replaces plugin 10's listener. Once both helpers have run, either plugin
            // finishing closes the same dialog.
            payplugin.setListener(new ResultListener() {
                @Override
                public void onFinish(ActivityAdListener adListener) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            HashMap<String, String> ext = ActivityAdListener.toMap(adListener);
            final ActivityAdListener settings = new ActivityAdListener(ext);
            settings.setColumns(2);
            settings.setPageIndex(10);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The parameters are built in the same order as for channel 11, with the tag
                    // taken from the original listener and the extras added last.
                    Map<String, Object> params = new HashMap<>();
                    Integer columns = settings.getMaxLines();
                    params.put(AdLogger.decode(new byte[]{}, 66), columns);
                    Integer orientation = settings.getDepth();
                    params.put(AdLogger.decode(new byte[]{}, 194), orientation);
                    String tag = adListener.getTag();
                    params.put(StringDecoder2.decode(new byte[]{}, 156), tag);
                    Integer pageIndex = settings.getPageIndex();
                    params.put(AdLogger.decode(new byte[]{}, 168), pageIndex);
                    String header = settings.getHeader();
                    params.put(AdLogger.decode(new byte[]{}, 61), header);
                    String label = settings.getLabel();
                    params.put(AdLogger.decode(new byte[]{}, 126), label);
                    HashMap<String, String> ext = settings.getExtras();
                    if (ext != null && !ext.isEmpty()) {
                        Set<String> keys = ext.keySet();
                        for (String key : keys) {
                            params.put(key, ext.get(key));
                        }
                    }
                    // Confirming places the order with page index 10; the analytics event below
                    // depends only on the snapshot PayManager holds after this call.
                    PayManager.getInstance().orderPay(params);

                    HashMap<String, String> orderParams = PayManager.getInstance().getOrderTempInfo();
                    if (orderParams != null && !orderParams.isEmpty()) {
                        HashMap<String, Object> maps = new HashMap<>();
                        String androidId = DeviceInfo.getLibraryAndroidId();
                        maps.put(StringDecoder2.decode(new byte[]{}, 63), androidId);
                        String deviceId = DeviceInfo.getLibraryDeviceId();
                        maps.put(StringDecoder2.decode(new byte[]{}, 218), deviceId);
                        Object first = orderParams.get(AdLogger.decode(new byte[]{}, 36));
                        maps.put(AdLogger.decode(new byte[]{}, 143), first);
                        Object second = orderParams.get(AdLogger.decode(new byte[]{}, 67));
                        maps.put(StringDecoder2.decode(new byte[]{}, 144), second);
                        Object third = orderParams.get(AdLogger.decode(new byte[]{}, 71));
                        maps.put(AdLogger.decode(new byte[]{}, 159), third);
                        Object fourth = orderParams.get(StringDecoder2.decode(new byte[]{}, 108));
                        maps.put(StringDecoder2.decode(new byte[]{}, 152), fourth);
                        Object fifth = orderParams.get(AdLogger.decode(new byte[]{}, 141));
                        maps.put(AdLogger.decode(new byte[]{}, 208), fifth);
                        // The channel is recorded in the event as the string "10".
                        String type = String.valueOf(10);
                        maps.put(StringDecoder2.decode(new byte[]{}, 193), type);
                        String manufacturer = orderParams.get(StringDecoder2.decode(new byte[]{}, 71));
                        if (manufacturer != null && manufacturer.length() > 0) {
                            try {
                                HashMap<String, String> mapExt = AdPrefs.parse(manufacturer);
                                maps.putAll(mapExt);
                            } catch (Exception ext2) {
                                String msg = AdLogger.decode(new byte[]{}, 196) + ext2.toString();
                                Logger.error(StringDecoder2.decode(new byte[]{}, 133), msg);
                            }
                        }
                        PluginDispatcher.getInstance().event(AdManager.obtain().getContext(), StringDecoder2.decode(new byte[]{}, 232), maps);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Constant identifier 2 for this plugin.
     */
    @Override
    public int getCode() {
        return 2;
    }

    /**
     * Initializes lazily. The first successful start2 registers this plugin with PaymentManager
     * and marks it finished, and later calls return true at once. A failed start2 changes nothing,
     * so the next call tries again.
     */
    @Override
    public boolean canLoad(Context context) {
        if (isFinished()) {
            return true;
        } else {
            if (start2(context)) {
                PaymentManager.getManager().registerPlugin(this);
                markFinished();
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Constant type value 13.
     */
    @Override
    public int getType() {
        return 13;
    }

    /**
     * The slot id is decoded again on every call rather than stored.
     */
    @Override
    public String getSlotId() {
        return StringDecoder2.decode(new byte[]{}, 50);
    }

}
