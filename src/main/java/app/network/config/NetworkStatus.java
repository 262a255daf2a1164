/*
 * Exposes device network status through one shared instance held by InstanceHolder, whose context
 * is read from ServiceLocator's config when it is constructed.
 */
package app.network.config;

import android.content.Context;

import app.network.service.ServiceLocator;

/**
 * The NetworkStatus class represents the network status of the device
 */
public final class NetworkStatus {

	public StatusReporter reporter;
	public Context appContext;

	/**
	 * The byte argument is ignored.
	 */
	public NetworkStatus(byte b) {
		this();
	}

	public NetworkStatus() { // 单例由内部类InstanceHolder创建
		this.appContext = ServiceLocator.getConfig().context;
	}

	/**
	 * The reporter must be assigned before this is called.
	 */
	public final String describeStatus() {
		return this.reporter.report("net", "disconnected").toString();
	}

	public static final class InstanceHolder {

		public static final NetworkStatus INSTANCE = new NetworkStatus((byte) 0);

		public static NetworkStatus getInstance() {
			return INSTANCE;
		}
	}
}
