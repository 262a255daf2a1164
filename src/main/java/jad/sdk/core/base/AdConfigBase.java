/*
 * Abstract configuration source whose subclasses must supply the request URL and debug flag; every
 * other getter has an overridable default of true, null or an empty string.
 */
package jad.sdk.core.base;

import jad.sdk.core.GeoPoint;

public abstract class AdConfigBase {

  public abstract String getRequestUrl();

  public abstract boolean isDebugMode();

  public boolean isLogEnabled() { return true; }

  public String getAppId() { return null; }

  public String getPlacementId() { return null;}

  public boolean isCacheEnabled() {return true;}

  public GeoPoint getSdkConfig(){ return null;}

  public String getDeviceIdSeed() { return ""; }

  public boolean isAddressEnabled() { return true; }

  public String getCustomAddress() { return ""; }
}
