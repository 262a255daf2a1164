/*
 * Connects a host payment and ad plugin framework to the MiCommplatform game SDK. canLoad reads
 * the app id and key from config, registers the exit and init callbacks, and starts a 200 ms
 * status poller whose stop callback shows or hides a banner and may start a login. onLoad turns a
 * purchase request into a login when needed, then runs buyProduct and startPayment. A successful
 * login stores the account, sets userId, sessionId and loggedIn, and starts a background signed
 * POST whose JSON reply becomes an analytics event. The fields loggedIn, exitInProgress,
 * showFloatButton and bannerContainer are shared between host lifecycle calls, SDK callbacks and
 * main-handler tasks.
 */
package com.norlatix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import device.info.ReflectInvoker;
import com.device.DeviceInfo;
import com.sy.aux.SdkPlugin;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.mimeria.analytics.PluginDispatcher;

import app.util.SdkContext;
import app.util.Logger;
import app.banner.config.BannerConfig;
import app.ads.core.manager.AdManager;
import app.monitor.ParamSigner;
import app.monitor.PollCallback;
import app.monitor.PollTask;
import app.monitor.ProcessWatcher;
import core.plugin.channel.pay.ActivityAdListener;
import core.plugin.channel.pay.AdInfoHolder;
import app.dialog.PaymentManager;
import core.plugin.channel.user.UserInfo;
import core.plugin.channel.user.UserInfoStore;
import ad.container.AdController;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.cache.view.BouncingDotsDrawable;
import app.cache.util.PayPrefsUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MiSdkBridge extends SdkPlugin {
	/**
	 * Endpoint for the signed POST in reportUserInfo. It is public, static and not final, so any
	 * code can change it before a login finishes.
	 */
	public static String serverUrl = StringDecoder2.decode(new byte[] {}, 249);

	// Decoding calls run at class load; their results are not kept.
	static {
		StringDecoder.decode(new byte[] {}, 150);
		StringDecoder2.decode(new byte[] {}, 254);
	}

	/**
	 * startLogin calls onSuccess with an empty string on the activity's UI thread. It calls
	 * onFailure from the main handler one second after a failed login, passing the SDK result
	 * code.
	 */
	public interface LoginCallback {
		void onSuccess(String paramString);

		void onFailure(int paramInt, String paramString);
	}

	/**
	 * Filled by canLoad from host config, with one fixed substring removed. appId is sent as a
	 * report parameter, while appKey is used only to sign the parameters.
	 */
	public String appId = null;
	public String appKey = null;
	/**
	 * Set while a delayed login failure is waiting on the main handler, so at most one failure
	 * report is queued at a time.
	 */
	public boolean loginBusy = false;
	public String userId = null;
	public String sessionId = null;
	/**
	 * Set only by a successful startLogin. onLoad uses it to choose between paying directly and
	 * logging in first, and exitGameCallback uses it to choose between the SDK exit dialog and the
	 * host exit dialog.
	 */
	public boolean loggedIn = false;
	/**
	 * Read when addFloatButton runs, not when it is scheduled. Clearing it before the delayed call
	 * fires therefore still stops the banner.
	 */
	public boolean showFloatButton = true;
	public FrameLayout bannerContainer;
	/**
	 * Stops a second SDK exit dialog from opening while one is showing. It is cleared by the SDK
	 * onExit callback, onPause and onStop.
	 */
	public boolean exitInProgress;
	/**
	 * Runs statusPoller every 200 ms once canLoad schedules it.
	 */
	public ScheduledExecutorService pollExecutor = Executors.newScheduledThreadPool(1);
	/**
	 * Runs the ProcessWatcher heartbeat. After stopHeartbeat calls shutdownNow, scheduling on it
	 * throws RejectedExecutionException, so startHeartbeat must not follow stopHeartbeat.
	 */
	public ScheduledExecutorService heartbeatExecutor = Executors.newScheduledThreadPool(1);
	public PollTask statusPoller = new PollTask();

	public ProcessWatcher pollTask;

	/**
	 * Ignores the state value: any state change reported by AdManager asks statusPoller to stop.
	 */
	public AdManager.StateCallback initCallback = new AdManager.StateCallback() {
		@Override
		public void onState(int state) {
			Logger.log(StringDecoder2.decode(new byte[] {}, 42), StringDecoder.decode(new byte[] {}, 18));
			MiSdkBridge.this.statusPoller.setStopRequested(true);
		}
	};

	/**
	 * Registered with PaymentManager by canLoad as the exit-game action.
	 */
	public Runnable exitGameCallback = new Runnable() {
		@Override
		public void run() {
			Logger.log(StringDecoder.decode(new byte[] {}, 64), StringDecoder2.decode(new byte[] {}, 83) + MiSdkBridge.this.exitInProgress);
			// Returns at once while an SDK exit dialog is already open.
			if (MiSdkBridge.this.exitInProgress) {
				return;
			}
			if (MiSdkBridge.this.loggedIn) {
				MiSdkBridge.this.exitInProgress = true;
				MiCommplatform.getInstance().miAppExit(AdManager.obtain().getActivity(), new OnExitListner() {
					@Override
					public void onExit(int paramInt) {
						Logger.log(StringDecoder2.decode(new byte[] {}, 89), StringDecoder2.decode(new byte[] {}, 224) + paramInt + StringDecoder.decode(new byte[] {}, 144) + MiSdkBridge.this.loggedIn);
						MiSdkBridge.this.exitInProgress = false;
						// Result 10001 stops the heartbeat and exits through PayPrefsUtil. Result
						// -18006 falls back to the host exit dialog. Any other code only clears
						// exitInProgress, which was already done above.
						if (paramInt == 10001) {
							Logger.log(StringDecoder2.decode(new byte[] {}, 255), StringDecoder.decode(new byte[] {}, 160));
							MiSdkBridge.this.stopHeartbeat();
							PayPrefsUtil.exitApp(AdManager.obtain().getActivity());
						} else if (paramInt == -18006) {
							MiSdkBridge.this.exitApp();
						}
					}
				});
			} else {
				MiSdkBridge.this.exitApp();
			}
		}
	};

	/**
	 * Does nothing when the executor is missing or already shut down, so repeated calls return
	 * early. Otherwise it cancels the watcher with true before shutdownNow interrupts the
	 * heartbeat thread.
	 */
	public final void stopHeartbeat() {
		Logger.log(StringDecoder2.decode(new byte[] {}, 98), StringDecoder.decode(new byte[] {}, 232));
		if (this.heartbeatExecutor == null || this.heartbeatExecutor.isShutdown()) {
			return;
		}
		Logger.log(StringDecoder.decode(new byte[] {}, 32), StringDecoder.decode(new byte[] {}, 32));
		if (pollTask != null) {
			pollTask.cancelWatch(true);
		}
		this.heartbeatExecutor.shutdownNow();
	}

	/**
	 * Returns true when the value read through ReflectInvoker is null, empty, or equal to one
	 * fixed string. Any other value returns false. TextUtils.isEmpty handles the null case.
	 */
	public final boolean isSessionValid() {
		String value = ReflectInvoker.invokeStaticWithDefault(StringDecoder2.decode(new byte[] {}, 147));
		Logger.debug(StringDecoder2.decode(new byte[] {}, 26), StringDecoder2.decode(new byte[] {}, 92) + value);
		if (TextUtils.isEmpty(value)) {
			return true;
		}
		if (value.equals(StringDecoder.decode(new byte[] {}, 71))) {
			return true;
		}
		return false;
	}

	@Override
	public void onLoad(final Activity activity, final ActivityAdListener listener) {
		// A plugin that has not finished canLoad reports result -2 straight away, without logging
		// in or paying.
		if (!isFinished()) {
			Logger.log(StringDecoder2.decode(new byte[] {}, 149), StringDecoder2.decode(new byte[] {}, 33));
			listener.setResultCode(-2);
			onResult(listener);
			return;
		}
		if (loggedIn) {
			Logger.log(StringDecoder2.decode(new byte[] {}, 2), StringDecoder2.decode(new byte[] {}, 223));
			buyProduct(activity, listener, true);
		} else if (!loggedIn) {
			Logger.log(StringDecoder2.decode(new byte[] {}, 47), StringDecoder2.decode(new byte[] {}, 243));
			// Login comes first when not logged in. A failure reports result code 1 with a fixed
			// message through onResult, and a success goes on to the same buyProduct call as the
			// logged-in branch.
			startLogin(activity, new LoginCallback() {
				@Override
				public void onSuccess(String msg) {
					MiSdkBridge.this.buyProduct(activity, listener, true);
				}

				@Override
				public void onFailure(int errorCode, String errorMsg) {
					listener.setResultMessage(StringDecoder2.decode(new byte[] {}, 244));
					listener.setResultCode(1);
					MiSdkBridge.this.onResult(listener);
				}
			});
		}
	}

	/**
	 * Waits 2000 ms on the main handler. canLoad also calls addFloatButton directly, and
	 * removeAllViews in that method stops the two calls from stacking banners.
	 */
	public final void addFloatButtonDelayed() {
		SdkContext.getMainHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MiSdkBridge.this.addFloatButton();
			}
		}, 2000L);
	}

	public void exitApp() {
		// The kill action is set before the dialog is shown, so the dialog already holds it when
		// it appears.
		AdInfoHolder.getManager().setExitDialogAction(new Runnable() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		AdInfoHolder.getManager().showExitDialog();
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
	}

	public final void startLogin(final Activity activity, final LoginCallback listener) {
		Logger.log(StringDecoder2.decode(new byte[] {}, 90), StringDecoder2.decode(new byte[] {}, 78));
		// The heartbeat starts before the SDK login. It is rescheduled on every login attempt.
		startHeartbeat();
		Logger.log(StringDecoder2.decode(new byte[] {}, 192), StringDecoder2.decode(new byte[] {}, 3));
		PluginDispatcher.getInstance().event(AdManager.obtain().getContext(), StringDecoder2.decode(new byte[] {}, 138));
		MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo info) {
				Logger.log(StringDecoder2.decode(new byte[] {}, 229), StringDecoder2.decode(new byte[] {}, 69) + code);
				// Code -18006 returns without calling the listener, so neither onSuccess nor
				// onFailure fires for that result.
				if (code == -18006) {
					return;
				}
				if (code == 0) {
					Logger.log(StringDecoder2.decode(new byte[] {}, 229), StringDecoder.decode(new byte[] {}, 81));
					// The account is stored only when the SDK returns a non-empty uid.
					if (info != null && !TextUtils.isEmpty(info.getUid())) {
						UserInfo userInfo = new UserInfo();
						userInfo.setUid(info.getUid());
						userInfo.setNickname(info.getNikename());
						Logger.log(StringDecoder2.decode(new byte[] {}, 239), StringDecoder.decode(new byte[] {}, 152) + userInfo.toString());

						UserInfoStore.getInstance().save(userInfo);
					}
					MiSdkBridge.this.hideBanner();
					Logger.log(StringDecoder.decode(new byte[] {}, 29), StringDecoder.decode(new byte[] {}, 250));
					PluginDispatcher.getInstance().event(AdManager.obtain().getContext(), StringDecoder2.decode(new byte[] {}, 120));
					MiSdkBridge.this.userId = info.getUid();
					MiSdkBridge.this.sessionId = info.getSessionId();
					MiSdkBridge.this.loggedIn = true;
					// onSuccess goes to the UI thread, so purchase flows chained from onLoad start
					// on that thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onSuccess("");
							}
						}
					});
					// Runs after userId and sessionId are set, because the report thread reads
					// those fields.
					MiSdkBridge.this.reportUserInfo();
					return;
				}
				// If another failure arrives during the one-second wait, it is dropped because
				// loginBusy is still true.
				if (listener != null && !MiSdkBridge.this.loginBusy) {
					MiSdkBridge.this.loginBusy = true;
					SdkContext.getMainHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							MiSdkBridge.this.loginBusy = false;
							listener.onFailure(code, StringDecoder.decode(new byte[] {}, 217) + code);
						}
					}, 1000L);
				}
			}
		});
	}

	/**
	 * Logs in only when the current activity's class name equals the configured link value or the
	 * package's launcher activity. Any other activity disables the float button and hides the
	 * banner.
	 */
	public final void verifyActivityAndLogin(final Activity activity) {
		if (activity == null || activity.isFinishing()) {
			Logger.log(StringDecoder.decode(new byte[] {}, 169), StringDecoder2.decode(new byte[] {}, 96));
			return;
		}
		String targetActivityName = BannerConfig.getInstance().getLinkUrl();
		String currentActivityName = activity.getClass().getName();
		String launcherActivityName = findLauncherActivity(activity, activity.getPackageName());
		Logger.log(StringDecoder2.decode(new byte[] {}, 233), StringDecoder.decode(new byte[] {}, 178) + targetActivityName + StringDecoder2.decode(new byte[] {}, 175) + currentActivityName + StringDecoder2.decode(new byte[] {}, 206) + launcherActivityName);
		if (currentActivityName.equals(targetActivityName) || currentActivityName.equals(launcherActivityName)) {
			startLogin(activity, new LoginCallback() {
				@Override
				public void onSuccess(String userId) {
					Logger.log(StringDecoder.decode(new byte[] {}, 159), StringDecoder.decode(new byte[] {}, 238) + userId);
				}

				@Override
				public void onFailure(int errorCode, String errorMsg) {
					Logger.log(StringDecoder.decode(new byte[] {}, 25), StringDecoder.decode(new byte[] {}, 224));
					// Each failed login starts another verifyActivityAndLogin call on the same
					// activity, for as long as isSessionValid returns true.
					if (MiSdkBridge.this.isSessionValid()) {
						MiSdkBridge.this.verifyActivityAndLogin(activity);
					}
				}
			});
		} else {
			Logger.log(StringDecoder2.decode(new byte[] {}, 180), StringDecoder2.decode(new byte[] {}, 130));
			this.showFloatButton = false;
			hideBanner();
		}
	}

	/**
	 * Returns null when the package is not installed or no activity matches the intent.
	 */
	public final String findLauncherActivity(Context context, String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return null;
		}
		Intent intent = new Intent(StringDecoder.decode(new byte[] {}, 87), null);
		intent.addCategory(StringDecoder.decode(new byte[] {}, 16));
		intent.setPackage(packageInfo.packageName);
		List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
		for (ResolveInfo app : apps) {
			Logger.log(StringDecoder2.decode(new byte[] {}, 80), StringDecoder.decode(new byte[] {}, 140) + app);
		}
		// The first match is used. For example, with two matching activities, the name of the one
		// listed first is returned.
		ResolveInfo resolveInfo = apps.isEmpty() ? null : apps.iterator().next();
		if (resolveInfo != null) {
			String pk = resolveInfo.activityInfo.packageName;
			return resolveInfo.activityInfo.name;
		}
		return null;
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		// Clearing the flag on pause lets the exit callback open the SDK dialog again after the
		// app returns.
		if (this.exitInProgress) {
			this.exitInProgress = false;
		}
	}

	public final void startPayment(final Activity activity, final ActivityAdListener listener, MiBuyInfo miBuyInfo, final boolean sendToCloud) {
		// PayResultListener receives the listener, the activity, the order and the sendToCloud
		// flag, and handles the SDK payment result.
		MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new PayResultListener(this, listener, sendToCloud, activity, miBuyInfo));
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		this.exitInProgress = false;
	}

	/**
	 * Runs on a new thread for each call, so the network work stays off the calling thread.
	 */
	public final void reportUserInfo() {
		(new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put(StringDecoder2.decode(new byte[] {}, 146), MiSdkBridge.this.appId);
				params.put(StringDecoder2.decode(new byte[] {}, 219), MiSdkBridge.this.userId);
				params.put(StringDecoder2.decode(new byte[] {}, 47), MiSdkBridge.this.sessionId);
				String query = ParamSigner.buildQuery(params);
				try {
					String sig = ParamSigner.sign(params, MiSdkBridge.this.appKey);
					// The body is the URL query, then a fixed separator, then the signature made
					// from the same parameters with appKey.
					String post = MiSdkBridge.this.httpPost(MiSdkBridge.serverUrl, query + StringDecoder.decode(new byte[] {}, 26) + sig);
					Logger.log(StringDecoder2.decode(new byte[] {}, 166), StringDecoder.decode(new byte[] {}, 124) + post);
					// An empty reply, from a non-200 status or a failed connection, sends no
					// analytics event.
					if (TextUtils.isEmpty(post)) {
						return;
					}
					JSONObject resp = new JSONObject(post);
					String reason = StringDecoder.decode(new byte[] {}, 164);
					String result = StringDecoder.decode(new byte[] {}, 166);
					// A missing status field gives -1, which skips the switch and keeps the
					// default reason and result.
					int status = resp.optInt(StringDecoder.decode(new byte[] {}, 155), -1);
					int gold = resp.optInt(StringDecoder2.decode(new byte[] {}, 123));
					Logger.log(StringDecoder2.decode(new byte[] {}, 138), StringDecoder2.decode(new byte[] {}, 117) + gold);
					// For example, a reply with status 200 and a code of 408 uses the second
					// reason and result pair. Status 500, or code 410, keeps the defaults.
					if (200 == status) {
						switch (resp.optInt(StringDecoder2.decode(new byte[] {}, 132), -1)) {
							case 407:
								reason = StringDecoder2.decode(new byte[] {}, 175);
								result = StringDecoder2.decode(new byte[] {}, 227);
								break;
							case 408:
								reason = StringDecoder.decode(new byte[] {}, 229);
								result = StringDecoder.decode(new byte[] {}, 70);
								break;
							case 409:
								reason = StringDecoder2.decode(new byte[] {}, 184);
								result = StringDecoder.decode(new byte[] {}, 53);
								break;
						}
					}
					Map<String, String> ctx = new HashMap<String, String>();
					ctx.put(StringDecoder.decode(new byte[] {}, 39), reason);
					ctx.put(StringDecoder.decode(new byte[] {}, 224), result);
					ctx.put(StringDecoder.decode(new byte[] {}, 37), StringDecoder.decode(new byte[] {}, 43));
					// The gold entry is added only for positive values. A missing field reads as 0
					// through optInt.
					if (gold > 0) {
						ctx.put(StringDecoder.decode(new byte[] {}, 255), String.valueOf(gold));
					}
					Logger.log(StringDecoder.decode(new byte[] {}, 49), StringDecoder.decode(new byte[] {}, 138));
					PluginDispatcher.getInstance().event(AdManager.obtain().getContext(), StringDecoder2.decode(new byte[] {}, 90), ctx);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		})).start();
	}

	/**
	 * Returns the response body with a separator after each line. It returns an empty string on a
	 * non-200 code or any exception, and the finally block disconnects the connection on every
	 * path.
	 */
	public final String httpPost(String urlStr, String postData) {
		HttpURLConnection conn = null;
		StringBuilder result = new StringBuilder();
		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod(StringDecoder2.decode(new byte[] {}, 153));
			conn.setRequestProperty(StringDecoder2.decode(new byte[] {}, 56), StringDecoder2.decode(new byte[] {}, 133));
			conn.setRequestProperty(StringDecoder.decode(new byte[] {}, 91), StringDecoder2.decode(new byte[] {}, 72));
			conn.setRequestProperty(StringDecoder.decode(new byte[] {}, 119), StringDecoder.decode(new byte[] {}, 228));
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// Connect and read each time out after 10 seconds. The resulting exception is caught
			// below.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.connect();
			// writeBytes writes only the low eight bits of each char, so postData is sent as
			// single-byte text.
			DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
			wr.writeBytes(postData);
			wr.flush();
			wr.close();
			int code = conn.getResponseCode();
			if (code == 200) {
				InputStreamReader isr = new InputStreamReader(conn.getInputStream(), StringDecoder2.decode(new byte[] {}, 25));
				BufferedReader br = new BufferedReader(isr);
				String line;
				while ((line = br.readLine()) != null) {
					result.append(line).append(StringDecoder.decode(new byte[] {}, 158));
				}
			} else {
				result = new StringBuilder();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result.toString();
	}

	/**
	 * Reports one order to the SDK by id. The success flag becomes the delivery state, and msg
	 * becomes the error message.
	 */
	public final void reportOrderResult(String orderId, String msg, boolean success) {
		MiReportOrder order = new MiReportOrder();
		order.setCpOrderId(orderId);
		order.setDelivery(success);
		order.setErrMsg(msg);
		MiCommplatform.getInstance().miReportOrder(order);
	}

	/**
	 * The view changes are posted to the main handler, so this can be called from SDK callback
	 * threads. A null container at run time does nothing.
	 */
	public final void hideBanner() {
		Logger.log(StringDecoder2.decode(new byte[] {}, 4), StringDecoder.decode(new byte[] {}, 184) + this.showFloatButton + StringDecoder.decode(new byte[] {}, 34) + this.bannerContainer);

		SdkContext.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				if (MiSdkBridge.this.bannerContainer == null) {
					return;
				}
				Logger.log(StringDecoder.decode(new byte[] {}, 188), StringDecoder.decode(new byte[] {}, 67));
				MiSdkBridge.this.bannerContainer.removeAllViews();
				MiSdkBridge.this.bannerContainer.setVisibility(View.GONE);
			}
		});
	}

	public final void buyProduct(Activity activity, ActivityAdListener listener, boolean sendToCloud) {
		Logger.log(StringDecoder2.decode(new byte[] {}, 227), StringDecoder2.decode(new byte[] {}, 126) + listener);
		String productCode = listener.getProductCode();
		// A missing product code ends the purchase with result -3 before any SDK call.
		if (productCode == null) {
			listener.setResultCode(-3);
			onResult(listener);
			return;
		}
		// Two device ids and the listener's cp user info are joined with separators and sent to
		// the SDK as the order's user info.
		String deviceId = DeviceInfo.getLibraryDeviceId() + StringDecoder2.decode(new byte[] {}, 26) + DeviceInfo.getSecondaryDeviceId() + StringDecoder.decode(new byte[] {}, 124) + listener.getCpUserInfo();
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setCpOrderId(listener.getCpOrderId());
		miBuyInfo.setProductCode(productCode);
		// Each order buys exactly one unit of the product.
		miBuyInfo.setCount(1);
		miBuyInfo.setCpUserInfo(deviceId);
		Logger.log(StringDecoder2.decode(new byte[] {}, 22), StringDecoder2.decode(new byte[] {}, 72) + listener.getCpOrderId());
		Logger.log(StringDecoder.decode(new byte[] {}, 36), StringDecoder.decode(new byte[] {}, 16) + deviceId);
		// Always passes true, whatever value of sendToCloud buyProduct received.
		startPayment(activity, listener, miBuyInfo, true);
	}

	/**
	 * Sets the poller's stop callback. When it fires, the stored flag decides between showing the
	 * float button and logging in on the current activity, or hiding the banner.
	 */
	public final void checkAgreement() {
		this.statusPoller.setCallback(new PollCallback() {
			@Override
			public void onStop() {
				boolean agreed = PayPrefsUtil.isCloginEnabled();
				Logger.log(StringDecoder.decode(new byte[] {}, 9), StringDecoder2.decode(new byte[] {}, 12) + agreed);
				if (agreed) {
					MiSdkBridge.this.showFloatButton = true;
					final Activity activity = AdManager.obtain().getActivity();
					MiSdkBridge.this.verifyActivityAndLogin(activity);
				} else {
					MiSdkBridge.this.showFloatButton = false;
					MiSdkBridge.this.hideBanner();
				}
			}
		});
	}

	/**
	 * Gets the container from AdController on first use and keeps it. It clears the container
	 * before adding a full-size image, so repeated calls leave a single banner.
	 */
	public final void addFloatButton() {
		Logger.log(StringDecoder.decode(new byte[] {}, 13), StringDecoder.decode(new byte[] {}, 192) + this.showFloatButton);
		if (!this.showFloatButton) {
			return;
		}
		if (this.bannerContainer == null) {
			this.bannerContainer = AdController.getInstance().getContainer(StringDecoder2.decode(new byte[] {}, 6));
		}
		if (this.bannerContainer == null) {
			Logger.log(StringDecoder.decode(new byte[] {}, 119), StringDecoder.decode(new byte[] {}, 1));
			return;
		}
		this.bannerContainer.removeAllViews();
		ImageView bannerImage = new ImageView(AdManager.obtain().getContext());
		// -1 by -1 is MATCH_PARENT in both directions.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
		bannerImage.setLayoutParams(layoutParams);
		bannerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Logger.log(StringDecoder2.decode(new byte[] {}, 54), StringDecoder2.decode(new byte[] {}, 142));
			}
		});
		BouncingDotsDrawable dot = new BouncingDotsDrawable(AdManager.obtain().getActivity(), StringDecoder2.decode(new byte[] {}, 93));
		bannerImage.setImageDrawable(dot);
		Logger.log(StringDecoder2.decode(new byte[] {}, 7), StringDecoder2.decode(new byte[] {}, 12));
		this.bannerContainer.addView(bannerImage);
	}

	/**
	 * One ProcessWatcher is reused across logins. Its first run comes 8 seconds after scheduling,
	 * and later runs come 1 second after each run ends.
	 */
	public final void startHeartbeat() {
		if (pollTask == null) {
			pollTask = new ProcessWatcher();
		}
		// the task of an earlier login attempt stops before the new one starts
		pollTask.cancelWatch(false);
		ScheduledFuture<?> future = this.heartbeatExecutor.scheduleWithFixedDelay(pollTask, 8L, 1L, TimeUnit.SECONDS);
		pollTask.setFuture(future);
	}

	@Override
	public int getType() {
		return 106;
	}

	@Override
	public String getSlotId() {
		return StringDecoder2.decode(new byte[] {}, 40);
	}

	@Override
	public boolean canLoad(Context context) {
		// Once markFinished has run, later calls return true without repeating the setup.
		if (isFinished()) {
			return true;
		}
		// Both values come from host config.
		this.appId = AdInfoHolder.getManager().getConfigValue(StringDecoder.decode(new byte[] {}, 156));
		this.appKey = AdInfoHolder.getManager().getConfigValue(StringDecoder2.decode(new byte[] {}, 136));
		if (this.appId != null && this.appId.length() > 0) {
			this.appId = this.appId.replace(StringDecoder.decode(new byte[] {}, 214), "");
		}
		if (this.appKey != null && this.appKey.length() > 0) {
			this.appKey = this.appKey.replace(StringDecoder2.decode(new byte[] {}, 112), "");
		}
		MiCommplatform.getInstance().onUserAgreed(AdManager.obtain().getActivity());
		PaymentManager.getInstance().setOpenExitGameCallback(this.exitGameCallback);
		AdManager.obtain().addStateCallback(this.initCallback);
		checkAgreement();
		// Each call that reaches this point schedules statusPoller again on the same executor and
		// adds initCallback again.
		ScheduledFuture<?> future = this.pollExecutor.scheduleWithFixedDelay(this.statusPoller, 0L, 200L, TimeUnit.MILLISECONDS);
		this.statusPoller.setFuture(future);
		addFloatButtonDelayed();
		// Only a valid session adds the banner at once, registers the plugin with PaymentManager
		// and marks it finished. Otherwise the result is false.
		if (isSessionValid()) {
			addFloatButton();
			PaymentManager.getManager().registerPlugin(this);
			markFinished();
			return true;
		}
		return false;
	}

	@Override
	public int getCode() {
		return 3;
	}
}
