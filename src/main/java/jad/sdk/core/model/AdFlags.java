/*
 * Three mutable booleans, all false on creation, with getters and setters; JadResponse.parse
 * attaches a fresh instance to every response it builds.
 */
package jad.sdk.core.model;

public class AdFlags {
  public boolean expired = false;
  public boolean visible = false;
  public boolean clicked = false;

  public void setClicked(boolean clicked) {
    this.clicked = clicked;
  }

  public boolean getVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean getExpired() {
    return expired;
  }

  public void setExpired(boolean expired) {
    this.expired = expired;
  }

  public boolean getClicked() {
    return clicked;
  }
}
