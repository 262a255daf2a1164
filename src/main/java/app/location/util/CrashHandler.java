package app.location.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.analytics.data.Event;
import app.analytics.data.EventReporter;
import jad.sdk.core.config.SdkConfig;
import ads.sdk.lib.core.service.ServiceLocator;
import jad.sdk.core.model.ABConfig;
import jad.sdk.core.model.AnConfigurations;
import jad.sdk.core.http.DeviceIdCache;
import jad.sdk.core.http.HttpHeaders;
import jad.sdk.core.http.AdNetworkClient.UploadRequest;
import jad.sdk.core.http.RequestBody2;
import jad.sdk.core.http.RequestFactory;
import ads.sdk.lib.core.settings.AdSettingsManager;
import app.event.TaskExecutor.ThreadPoolManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	public boolean enabled = true;
	public SharedPreferences prefs;
	public Thread.UncaughtExceptionHandler defaultHandler;
	public static final String PREF_NAME = SdkConfig.SDK_PREF_NAME;

	public CrashHandler() {}

	public static class Holder{
		public static final CrashHandler INSTANCE = new CrashHandler();

		public static CrashHandler getInstance(){
			return INSTANCE;
		}
	}

	public static CrashHandler getInstance() {
		return Holder.getInstance();
	}
	
	public static String getStackTrace(Throwable throwable) {
		if (throwable == null) {
			return "";
		}
		
		Throwable cause = new Throwable(SdkConfig.CRASH_MESSAGE, throwable);
		while (cause != null) {
			if (cause instanceof UnknownHostException) {
				return "";
			}
			cause = cause.getCause();
		}
		
		StringWriter info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);
		throwable.printStackTrace(printWriter);
		printWriter.flush();
		String stacktrace = info.toString();
		if (TextUtils.isEmpty(stacktrace)) {
			return "";
		}
		
		final int MAX_LENGTH = 500 * 1024; // 最多保留末尾 512000 个字符
		if (stacktrace.length() > MAX_LENGTH) {
			stacktrace = stacktrace.substring(stacktrace.length() - MAX_LENGTH);
		}
		return stacktrace;
	}

	/**
	 * 异步上报缓存的crash
	 */
	public void scheduleUpload(){
		ThreadPoolManager.getInstance().post(new Runnable() {
			@Override
			public void run() {
				final AnConfigurations config = ServiceLocator.getAnConfigurations();
				uploadCrashes(config);
			}
		});
	}

	/**
	 * 上报crash报告
	 */
	public final synchronized void uploadCrashes(AnConfigurations config) {
		if (prefs == null || config == null || config.getApi() == null) return;
		
		Map<String, ?> map = prefs.getAll();
		if (map == null || map.size() == 0) return;
		String sizeMessage = "uploadCrash size: " + map.size();
		
		try {
			prefs.edit().clear().apply(); // 清除数据
			String url = config.getEvents().getUrl();

			ConcurrentLinkedQueue<Event> crashEvents = new ConcurrentLinkedQueue<>();

			for (Map.Entry<String, ?> entry : map.entrySet()) {
				String errorMsg = (String) entry.getValue();
				if (TextUtils.isEmpty(errorMsg)) continue;

				errorMsg = errorMsg.replaceAll("\u0001", " ");
				crashEvents.add(EventReporter.createErrorEvent(errorMsg));
			}
			// 将events打包成请求数据
			final byte[] postData = DeviceIdCache.encodeBatch(url, crashEvents);
			if (postData == null) return;
			HttpHeaders headers = HeaderFactory.createDefaultHeaders();
			final UploadRequest uploadRequest = RequestFactory.createRequest();
			uploadRequest.setBody(new RequestBody2(postData));
			uploadRequest.setHeaders(headers);
			uploadRequest.setUrl(url);
			uploadRequest.setConnectTimeout(30000);
			uploadRequest.setReadTimeout(60000);
			uploadRequest.send();
		} catch (Throwable e) {
			LogUtil.logErrorTagged("CrashUtil",e.getMessage());
		}
	}
	
	/**
	 * 将错误日志写入缓存
	 */
	public void saveCrash(Throwable throwable, int exceptionType) {
		if (!enabled) return;
		if (null == throwable) return;
		if (null == prefs) return;
		
		//设置缓存crash数据阈值
		if (prefs.getAll() != null && prefs.getAll().size() >= 10) return;

		try {
			String stacktrace = getStackTrace(throwable);
			if (TextUtils.isEmpty(stacktrace)) return;

			String keyPrefix = ":";
			String content = SdkConfig.CRASH_MESSAGE+keyPrefix+exceptionType+keyPrefix+stacktrace;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(Long.toString(System.currentTimeMillis()), content.trim());
			ABConfig abConfig = AdSettingsManager.getInstance().getAbConfig();
			String crashAl = "ALL Crash-->" + content.trim(); //所有crash数据
			String crashSDK = "SDK Crash--> " + content.trim();
			if (null == abConfig) {
				editor.commit();
				return;
			}
			if (ABConfig.version.equals(abConfig.getCrtType())){
				if (stacktrace.contains(ABConfig.sdkPackage)){
					editor.commit();
				}
			}else {
				editor.commit();
			}

		} catch (Exception e) {
			LogUtil.logErrorTagged("CrashUtil",e.getMessage());
		}
	}
	
	public void init() {
		try {
			Context context = AppContext.getContext();
			prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			//如果默认异常处理器不是CrashHandler就保存下来
			if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
				defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			}
			Thread.setDefaultUncaughtExceptionHandler(this);
		} catch (Exception e) {
			LogUtil.logErrorTagged("CrashUtil",e.getMessage());
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		try {
			if (null == throwable) return;
			if (!(throwable instanceof UndeclaredThrowableException)) {
				saveCrash(throwable, -100);
			}
			
			// 交给原来的默认异常处理器继续处理
			if (defaultHandler != null 
					&& defaultHandler != this
					&& !(defaultHandler instanceof CrashHandler)) {
				defaultHandler.uncaughtException(thread, throwable);
			}
			
		} catch (Exception e) {
			LogUtil.logErrorTagged("CrashUtil",e.getMessage());
		}
	}
	
}
