/*
 * Sets up process-wide services once at start: multidex, analytics, crash reporting, logging and
 * remote config, then builds the sound player. The application context is kept in a static field
 * so classes without a context of their own, such as the sound player, can reach resources.
 */
package xyz.lorbedex.pranksound;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;

import io.fabric.sdk.android.Fabric;
import xyz.lorbedex.pranksound.util.Logger;
import xyz.lorbedex.pranksound.util.RemoteConfig;

public class BSApplication extends Application {

    static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes kept in secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .build(this, "YOUR_FLURRY_API_KEY");

        Fabric.with(this, new Crashlytics());

        Logger.init(true, getPackageName());
        Logger.log("Application has initialized");

        RemoteConfig.getInstance().load(this, "soundbox.bs", "http://config.example/data/android-soundbox/1.0.0.bs");

        FlurryAgent.logEvent("App_Launched");

        // Built after the config load is started because the player reads its sound list from the
        // config on first use.
        SoundPlayer.getInstance();
    }
}
