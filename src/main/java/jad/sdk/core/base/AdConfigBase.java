package jad.sdk.core.base;

import jad.sdk.core.AdRequestQueue;

public abstract class AdConfigBase {

  public abstract String getRequestUrl();

  public abstract boolean isDebugMode();

  public boolean isLogEnabled() { return true; }

  public String getAppId() { return null; }

  public String getPlacementId() { return null;}

  public boolean isCacheEnabled() {return true;}

  public AdRequestQueue getSdkConfig(){ return null;}
}
