package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Test code only: a game centre that answers payments with a chosen code (0 paid) and keeps the
 * orders reported to it. install() puts it in place of the stand-in, reset() a fresh stand-in.
 */
public class TestPlatform extends MiCommplatform {

    public final int payCode;
    public final List<MiReportOrder> reported = new ArrayList<>();

    private TestPlatform(int payCode) {
        this.payCode = payCode;
    }

    public static TestPlatform install(int payCode) {
        TestPlatform platform = new TestPlatform(payCode);
        instance = platform;
        return platform;
    }

    public static void reset() {
        instance = new MiCommplatform();
    }

    @Override
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(payCode);
    }

    @Override
    public void miReportOrder(MiReportOrder order) {
        reported.add(order);
    }
}
