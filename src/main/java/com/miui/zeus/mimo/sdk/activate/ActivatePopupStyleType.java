package com.miui.zeus.mimo.sdk.activate;

import app.ad.info.popup.DialogPopup;
import app.ad.info.popup.ImagePopup;
import app.ad.info.popup.PopupListener;

/**
 * The styles of the "open the installed app" popup: A is a dialog, B a floating window with the
 * app's icon. An ad names its style in its popStyle parameter by the style's name; an ad that names
 * none, or one not listed here, gets style A.
 */
public enum ActivatePopupStyleType {
    POPUP_A {
        @Override
        public PopupListener create() {
            return new DialogPopup();
        }
    },
    POPUP_B {
        @Override
        public PopupListener create() {
            return new ImagePopup();
        }
    };

    public abstract PopupListener create();

    public static ActivatePopupStyleType typeOf(String popStyle) {
        for (ActivatePopupStyleType type : values()) {
            if (type.name().equalsIgnoreCase(popStyle)) {
                return type;
            }
        }
        return POPUP_A;
    }
}
