/*
 * Singleton that owns the sound list and the single MediaPlayer, and tracks which sound and which
 * cell are marked as playing. The list is read from remote config on the first getInstance and
 * padded with nulls to a multiple of nine for the pager. play moves the marks, releases any old
 * player and starts the new sound. stop and end of playback clear both marks and release the
 * player.
 */
package xyz.lorbedex.pranksound;

import android.media.MediaPlayer;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.lorbedex.pranksound.util.Logger;
import xyz.lorbedex.pranksound.util.RemoteConfig;

public class SoundPlayer implements MediaPlayer.OnCompletionListener{

    public List<Sound> sounds;

    /**
     * Set together in play and cleared together in stop; cells also reset playingCell when they
     * are rebound to the playing sound.
     */
    public Sound playingSound;
    public SoundCellView playingCell;

    /**
     * Starts true, so sounds loop until the loop button turns this off.
     */
    public boolean looping;

    private MediaPlayer mediaPlayer;

    private SoundPlayer() {
        sounds = new ArrayList<>();
        List<String> soundNames = RemoteConfig.getInstance().getList("Data", "Sounds");
        looping = true;

        for (String soundName : soundNames) {
            sounds.add(new Sound(soundName));
            Logger.log("name: " + soundName);
        }

        // pad with empty cells so every page holds exactly 9 sounds
        int remainder = soundNames.size() % 9;

        // With 20 names the remainder is 2, so seven nulls are added for 27 items; 18 names add
        // none.
        if (remainder != 0) {
            for (int i = 0; i < 9 - remainder; i ++) {
                sounds.add(null);
            }
        }
    }

    static SoundPlayer instance = null;
    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public void play(Sound sound, SoundCellView cell) {

        if (playingCell != null) {
            playingCell.setPlaying(false);
        }

        playingSound = sound;
        playingCell = cell;
        cell.setPlaying(true);

        if (mediaPlayer != null) {
            // Removed before stopping so the old player cannot run onCompletion and clear the
            // marks just set for the new sound.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        Map<String, String> flurryParams = new HashMap<>();
        flurryParams.put("name", sound.name);

        FlurryAgent.logEvent("Sound_Played", flurryParams);

        // The raw resource uses the same key as the image, so each sound needs both. The config
        // may list a sound that this install lacks: it then plays nothing and keeps no mark.
        int audioId = BSApplication.getAppContext().getResources().getIdentifier(sound.getAudioName(), "raw", BSApplication.getAppContext().getPackageName());
        // MediaPlayer.create returns null when it cannot prepare the resource.
        mediaPlayer = audioId == 0 ? null : MediaPlayer.create(BSApplication.getAppContext(), audioId);
        if (mediaPlayer == null) {
            stop();
            return;
        }
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setLooping(looping);
        mediaPlayer.start();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;

        if (mediaPlayer != null) {
            mediaPlayer.setLooping(this.looping);
        }
    }

    public void stop() {
        playingSound = null;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playingCell != null) {
            playingCell.setPlaying(false);
            playingCell = null;
            playingSound = null;
        }
        FlurryAgent.logEvent("Sound_Stopped");
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // A looping player repeats instead of completing, so this stop normally comes only when
        // looping is off.
        if (playingSound != null) {
            stop();
        }
    }
}
