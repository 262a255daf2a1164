package com.miui.zeus.landingpage.sdk;

/**
 * Stand-in for the landing-page SDK's app-launch listener, which is not part of this program and
 * no registry serves. The program only keeps a list of them and calls none of its members.
 */
public interface OnAppLaunchListener {
}
