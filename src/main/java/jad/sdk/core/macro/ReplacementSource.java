package jad.sdk.core.macro;

import android.view.MotionEvent;

import jad.sdk.core.code.CodeGenerator;

/**
 * Records where a click was pressed and released on the ad, so that click urls can carry it.
 */
public class ReplacementSource {
    public CodeGenerator codeGenerator;
    public float downX;
    public float downY;

    public void onTouch(MotionEvent event) {
        if (event == null) {
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            codeGenerator = new CodeGenerator(downX, downY, event.getX(), event.getY());
        }
    }

    /** Null until a press and release have been seen. */
    public CodeGenerator getCodeGenerator() {
        return codeGenerator;
    }
}
