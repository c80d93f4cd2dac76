/*
 * Robolectric tests drive the app start, the sound-tile pager, playback, looping, the rate screen,
 * interstitial ads and the remote config through real views and the app's singletons. A shadow
 * captures analytics events, and ShadowLog serves as the record of Logger output. Tests share
 * static state: the SoundPlayer singleton, the RemoteConfig instance and the captured events.
 * tearDown therefore clears the player and the events. A test that needs another config writes the
 * saved file and runs Application.onCreate again through restart.
 */
package xyz.lorbedex.pranksound;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import xyz.lorbedex.pranksound.util.Logger;
import xyz.lorbedex.pranksound.util.RemoteConfig;

/**
 * instrumentedPackages makes Robolectric instrument the analytics library's classes, which the
 * Flurry shadow below needs in order to replace them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.Flurry.class, instrumentedPackages = "com.flurry.android")
public class AppTest {

    /** Records the analytics events, so a test can see what each action logs. */
    @Implements(FlurryAgent.class)
    public static class Flurry {
        /**
         * This list is static, so it outlives a test; tearDown clears it.
         */
        static List<String> events = new ArrayList<>();

        @Implementation
        protected static FlurryEventRecordStatus logEvent(String name) {
            // A recorded status is returned so callers see a successful log.
            events.add(name);
            return FlurryEventRecordStatus.kFlurryEventRecorded;
        }
    }

    /**
     * Robolectric has already run the application's onCreate before each test body, and
     * startLoadsTheSoundList relies on that.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The host's part: Robolectric's MediaPlayer plays any source for one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        // The next test's app start builds a new player from its own config.
        SoundPlayer.instance = null;
        Flurry.events.clear();
    }

    @Test
    public void configIsSavedCopyElseBundledAndFetchesForTheNextStart() throws Exception {
        // This is the same instance the app's start filled, so later onCreate calls change what
        // config returns.
        RemoteConfig config = RemoteConfig.getInstance();
        // The app saves its fetched config under this name, and restart writes the same file
        // directly.
        File saved = new File(app.getFilesDir(), "soundbox.bs");
        // Missing paths give null, the given default 7 and an empty list.
        assertNull(config.getString("Data", "Missing"));
        assertEquals(7, config.getInt(7, "Data", "Missing"));
        assertTrue(config.getList("Missing", "Sounds").isEmpty());
        // The start's fetch meets the closed port and saves nothing.
        await(() -> logged("config not fetched"));
        assertFalse(saved.exists());

        // The config URL reaches this server through the proxy setting.
        String[] answer = {"not json"};
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler serves whatever answer[0] holds at request time; the one-element array lets
        // the lambda see later changes.
        server.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        try {
            // The launch reads the saved boing copy synchronously, then fetches "not json" in the
            // background.
            restart("\"Sounds\": [\"boing\"]");
            assertEquals("[boing]", config.getList("Data", "Sounds").toString());
            // The non-JSON answer fails parsing, so the saved boing copy must survive.
            await(() -> logged("JSONException"));
            assertTrue(Files.readString(saved.toPath()).contains("boing"));

            answer[0] = "{\"Data\": {\"Sounds\": [\"burp\", \"fart\"]}}";
            // This launch still reads the boing copy; the new answer is only saved by this
            // launch's background fetch.
            app.onCreate();
            assertEquals("[boing]", config.getList("Data", "Sounds").toString());
            // Waits until the fetch has overwritten the file with exactly the server's text.
            await(() -> Files.readString(saved.toPath()).equals(answer[0]));
            // Only this following launch reads the burp and fart copy.
            app.onCreate();
            assertEquals("[burp, fart]", config.getList("Data", "Sounds").toString());
        } finally {
            // Port 9 is taken as closed, so later fetches fail and save nothing, as the first
            // check in this test expects.
            System.setProperty("http.proxyPort", "9");
            server.stop(0);
        }
    }

    @Test
    public void loggerWritesOnlyWhenEnabled() {
        // The app's start enabled Logger with the package name as tag, so this message lands where
        // logged looks.
        Logger.log("on");
        Logger.init(false, "off");
        Logger.log("off");
        assertTrue(logged("on"));
        // With logging off, even the new tag must get no entries.
        assertTrue(ShadowLog.getLogsForTag("off").isEmpty());
    }

    /**
     * Searches only the package-name tag, the one the app's start gives Logger.
     */
    boolean logged(String text) {
        return ShadowLog.getLogsForTag(app.getPackageName()).stream().anyMatch(log -> log.msg.contains(text));
    }

    /** Waits up to five seconds for the background fetch. */
    void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
        }
        // Checks once more after the loop, so a condition that never held fails with an assertion
        // instead of returning quietly.
        assertTrue(done.call());
    }

    /** Saves a config as a fetch would and starts the app again, as at the next launch. */
    MainActivity restart(String data) throws Exception {
        // Wraps data as {"Data": {...}}, so callers pass only the inner members, e.g. "Sounds":
        // ["boing"].
        Files.writeString(new File(app.getFilesDir(), "soundbox.bs").toPath(), "{\"Data\": {" + data + "}}");
        // Cleared so the relaunch builds the player from the new config instead of keeping the old
        // sound list.
        SoundPlayer.instance = null;
        app.onCreate();
        return main();
    }

    MainActivity main() {
        // setup runs create, start, postCreate, resume and visible, so views and click listeners
        // are live.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    SoundCellView cell(View page, int id) {
        return page.findViewById(id);
    }

    boolean paused(View page, int id) {
        // A tile counts as playing while its pause icon is visible.
        return cell(page, id).pauseImageView.getVisibility() == View.VISIBLE;
    }

    @Test
    public void startLoadsTheSoundList() {
        assertEquals("Air Horn", SoundPlayer.getInstance().sounds.get(0).name);
        assertTrue(Flurry.events.contains("App_Launched"));
        // The init message must be the first entry under the tag, so nothing may log through
        // Logger before it.
        assertEquals("Application has initialized", ShadowLog.getLogsForTag(app.getPackageName()).get(0).msg);
    }

    @Test
    public void pagesShowNineTilesAndPadTheLast() {
        MainActivity main = main();
        SoundCellView first = cell(main.viewPager, R.id.s0);
        assertEquals("Air Horn", first.nameTextView.getText().toString());
        // All tiles must use the one static typeface.
        assertSame(SoundCellView.typeface, first.nameTextView.getTypeface());
        assertNotNull(first.soundImageView.getDrawable());
        // Ten names fill one page and one of nine more: the second page shows one tile.
        assertEquals(18, SoundPlayer.getInstance().sounds.size());
        assertEquals(2, main.pagerAdapter.getCount());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.page_control)).getChildCount());
        // instantiateItem builds page 1 directly, with no swipe.
        View page = (View) main.pagerAdapter.instantiateItem(main.viewPager, 1);
        assertEquals("Knock Knock", cell(page, R.id.s0).sound.name);
        assertEquals(View.VISIBLE, cell(page, R.id.s0).getVisibility());
        // Unused slots are INVISIBLE rather than GONE, so they still take their place in the grid.
        assertEquals(View.INVISIBLE, cell(page, R.id.s8).getVisibility());
        // One example of the name-to-resource rule: "Don't Stop!" maps to sound_dontstop.
        assertEquals("sound_dontstop", new Sound("Don't Stop!").getAudioName());
    }

    @Test
    public void tapsPlaySwitchAndStop() {
        MainActivity main = main();
        View page = main.viewPager;
        // Clicks go through soundImageView, the tile's icon, not the whole cell.
        cell(page, R.id.s0).soundImageView.performClick();
        assertEquals("Air Horn", SoundPlayer.getInstance().playingSound.name);
        assertTrue(paused(page, R.id.s0));

        // Starting another sound must clear the first tile's mark.
        cell(page, R.id.s1).soundImageView.performClick();
        assertFalse(paused(page, R.id.s0));
        assertTrue(paused(page, R.id.s1));

        // A page rebuilt after a swipe marks the playing tile and takes over its icon.
        View rebuilt = (View) main.pagerAdapter.instantiateItem(main.viewPager, 0);
        assertTrue(paused(rebuilt, R.id.s1));
        // Tapping the playing tile stops it, which clears playingSound.
        cell(rebuilt, R.id.s1).soundImageView.performClick();
        assertNull(SoundPlayer.getInstance().playingSound);
        assertFalse(paused(rebuilt, R.id.s1));

        // A listed sound that this install bundles no audio for plays nothing and leaves no mark.
        SoundCellView cat = cell(rebuilt, R.id.s2);
        cat.setSound(new Sound("Cat Meow"));
        cat.soundImageView.performClick();
        assertFalse(paused(rebuilt, R.id.s2));
    }

    @Test
    public void loopToggleReachesThePlayingSound() {
        MainActivity main = main();
        View loop = main.findViewById(R.id.loop_button);
        cell(main.viewPager, R.id.s0).soundImageView.performClick();
        // Looping is on at first, so the sound outlasts its length.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(paused(main.viewPager, R.id.s0));

        loop.performClick();
        assertFalse(SoundPlayer.getInstance().looping);
        // getCreatedFromResId tells which drawable resource the background was loaded from.
        assertEquals(R.drawable.loop_off_selector, shadowOf(loop.getBackground()).getCreatedFromResId());
        // With looping off, the one-second sound ends within these 1.5 s, clearing both the mark
        // and playingSound.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(paused(main.viewPager, R.id.s0));
        assertNull(SoundPlayer.getInstance().playingSound);

        loop.performClick();
        assertEquals(R.drawable.loop_on_selector, shadowOf(loop.getBackground()).getCreatedFromResId());
        assertTrue(Flurry.events.contains("Loop_Button_Clicked"));
    }

    @Test
    public void backClosesTheMainScreenAndStopsTheSound() {
        MainActivity main = main();
        cell(main.viewPager, R.id.s0).soundImageView.performClick();
        // Back must both finish the screen and stop playback, logging Sound_Stopped.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(SoundPlayer.getInstance().playingSound);
        assertTrue(Flurry.events.contains("Sound_Stopped"));
    }

    @Test
    public void rateScreenOpensTheStoreAndEveryWayOutFades() {
        MainActivity main = main();
        main.findViewById(R.id.rate_button).performClick();
        // getNextStartedActivity takes the next recorded start from the queue, so each check sees
        // a start only once.
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(RateActivity.class.getName(), rate.getComponent().getClassName());
        assertTrue(Flurry.events.contains("Rate_Button_Clicked"));

        // Back is left out: Robolectric's own onBackPressed skips the overridden finish().
        for (int button : new int[]{R.id.rate_now_button, R.id.remind_later_button}) {
            // Each button gets a fresh rate screen, since every click finishes its screen.
            RateActivity screen = Robolectric.buildActivity(RateActivity.class, rate).setup().get();
            screen.findViewById(button).performClick();
            Intent sent = shadowOf(screen).getNextStartedActivity();
            // Rate Now must send the market link, and Remind Later must not.
            assertEquals(button == R.id.rate_now_button, sent != null && sent.getDataString().equals("market://details?id=xyz.lorbedex.pranksound"));
            assertTrue(screen.isFinishing());
            // Both ways out must set the fade pair as they finish.
            assertEquals(R.anim.fade_in, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.fade_out, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
        }

        // With no store app, only the browser takes the listing.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=xyz.lorbedex.pranksound"));
        // Only the web intent is registered as resolvable.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With checkActivities on, startActivity throws ActivityNotFoundException for intents
        // without a resolver, so the market link fails and RateHelper falls back.
        shadowOf(app).checkActivities(true);
        RateActivity screen = Robolectric.buildActivity(RateActivity.class, rate).setup().get();
        screen.findViewById(R.id.rate_now_button).performClick();
        // Only the data URI is compared, since the fallback intent is a new object.
        assertEquals(web.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void interstitialShowsByRollAndInterval() throws Exception {
        // A probability of 100 makes every roll pass, so here only the interval decides.
        MainActivity main = restart("\"Sounds\": [\"boing\"], \"InterstitialShowProbability\": 100");
        // The banner reports itself loaded as soon as the activity loads it.
        assertTrue(Flurry.events.contains("Main_Banner_Loaded"));
        InterstitialAd first = main.interstitialAd;
        assertTrue(first.isLoaded());
        View boing = cell(main.viewPager, R.id.s0).soundImageView;
        boing.performClick();
        boing.performClick();
        // Shown and closed, so the next one is loading.
        assertFalse(first.isLoaded());
        // The close callback put a new, loaded ad in place of the used one.
        assertTrue(main.interstitialAd.isLoaded());
        InterstitialAd second = main.interstitialAd;
        boing.performClick();
        boing.performClick();
        // Two more taps right after a show leave the new ad unshown, so a gap between shows is
        // required besides the roll.
        assertTrue(second.isLoaded());

        // A roll that never passes shows nothing.
        main = restart("\"Sounds\": [\"boing\"], \"InterstitialShowProbability\": -1");
        // restart builds a new activity, so the tile must be looked up again.
        boing = cell(main.viewPager, R.id.s0).soundImageView;
        boing.performClick();
        boing.performClick();
        assertTrue(main.interstitialAd.isLoaded());
    }
}
