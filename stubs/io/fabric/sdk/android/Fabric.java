// Stand-in for the crash-reporting SDK's loader, which is not served: it starts each kit given.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static void with(Context context, Crashlytics... kits) {
        for (Crashlytics kit : kits) {
            kit.start(context);
        }
    }
}
