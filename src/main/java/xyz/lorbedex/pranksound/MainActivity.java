/*
 * Main screen, holding a pager of nine-sound grids taken from the shared sound player, a loop
 * toggle, a rate button, a banner ad and an interstitial ad. Each page gets a nine-item slice of
 * the player's padded list, and cells handle their own taps through the player. A new interstitial
 * is loaded each time one closes. showInterstitialIfReady gates a show by a random roll, a minimum
 * gap since the last show, and whether an ad has loaded.
 */
package xyz.lorbedex.pranksound;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.androidpagecontrol.PageControl;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Date;
import java.util.Random;

import xyz.lorbedex.pranksound.util.RemoteConfig;

public class MainActivity extends AppCompatActivity {

    ViewPager viewPager;
    PagerAdapter pagerAdapter;

    InterstitialAd interstitialAd;
    /**
     * Null until the first interstitial is shown, so the first show skips the time gate.
     */
    private Date lastInterstitialTime = null;

    /**
     * Builds a fresh interstitial for the unit id from remote config and starts loading it. The
     * close listener calls this again because a shown interstitial cannot be shown twice, so the
     * field always holds the newest ad.
     */
    void loadInterstitial() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(RemoteConfig.getInstance().getString("Data", "AdMobInterstitalAdUnitID"));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("563D7D2093C294894F750D763DD6D633")
                .build();

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitial();
            }
        });

        interstitialAd.loadAd(adRequest);
    }

    public void showInterstitialIfReady() {
        // The roll is 0 to 99 and passes when it is not above the configured value. With 10, rolls
        // 0 through 10 pass, which is 11 in 100 calls. A value of 100 or more always passes, and a
        // negative one never does.
        if (new Random().nextInt(100) > RemoteConfig.getInstance().getInt(10, "Data", "InterstitialShowProbability")) {
            return;
        }

        if (lastInterstitialTime != null) {
            // Blocks a show until the configured number of seconds has passed. With 10, a call
            // 10000 ms after the last show still returns, and one at 10001 ms goes on.
            if ((new Date().getTime() - lastInterstitialTime.getTime()) <= 1000 * RemoteConfig.getInstance().getInt(10, "Data", "InterstitialShowInterval")) {
                return;
            }
        }

        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // The gap counts from an actual show, so calls stopped by the roll or by an unloaded
            // ad do not reset it.
            lastInterstitialTime = new Date();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The player is a process-wide singleton, so playback would outlive this screen without
        // this stop.
        SoundPlayer.getInstance().stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.rate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, RateActivity.class);
                startActivity(intent);

                FlurryAgent.logEvent("Rate_Button_Clicked");
            }
        });

        final Button loopButton = findViewById(R.id.loop_button);
        loopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlurryAgent.logEvent("Loop_Button_Clicked");
                // Flips the shared flag, which also changes looping on a sound already playing;
                // the background then follows the new value.
                SoundPlayer.getInstance().setLooping(!SoundPlayer.getInstance().looping);
                loopButton.setBackgroundResource(SoundPlayer.getInstance().looping ? R.drawable.loop_on_selector : R.drawable.loop_off_selector);
            }
        });

        viewPager = findViewById(R.id.view_pager);

        pagerAdapter = new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PagerView view = (PagerView) LayoutInflater.from(MainActivity.this).inflate(R.layout.pager_cell, container, false);

                container.addView(view);
                // Page p shows list items 9p to 9p+8. The player pads its list to a multiple of
                // nine, so 20 names give 27 items, and page 2 gets indices 18 to 26 with its last
                // seven cells hidden.
                view.setSounds(SoundPlayer.getInstance().sounds.subList(9 * position, 9 * (position + 1)));

                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // Divides exactly because of that padding; an empty list gives no pages.
                return SoundPlayer.getInstance().sounds.size()/9;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        viewPager.setAdapter(pagerAdapter);

        PageControl pageControl = findViewById(R.id.page_control);
        pageControl.setViewPager(viewPager);
        pageControl.setPosition(0);

        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        AdView adView = findViewById(R.id.ad_banner);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                FlurryAgent.logEvent("Main_Banner_Loaded");

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                FlurryAgent.logEvent("Main_Banner_Failed");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                FlurryAgent.logEvent("Main_Banner_Opened");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                FlurryAgent.logEvent("Main_Banner_Closed");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                FlurryAgent.logEvent("Main_Banner_Left_Application");
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("563D7D2093C294894F750D763DD6D633")
                .build();

        adView.loadAd(adRequest);

        loadInterstitial();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }
}
