/*
 * One grid cell that shows a sound's name and image and toggles playback through the shared sound
 * player when its image is tapped. The player tracks which cell is marked as playing. setSound
 * re-registers a cell with the player when that cell is given the sound now playing, so the pause
 * mark follows pages that are rebuilt.
 */
package xyz.lorbedex.pranksound;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SoundCellView extends LinearLayout implements View.OnClickListener {

    public Sound sound;
    public TextView nameTextView;
    public ImageView pauseImageView;
    public ImageView soundImageView;

    /**
     * Shared by every cell, so the font asset is read once per process.
     */
    static Typeface typeface = null;

    public SoundCellView(Context context) {
        super(context);
    }

    public SoundCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View view) {
        // Tapping the playing sound stops it and may show an interstitial; tapping any other sound
        // switches playback to it.
        if (SoundPlayer.getInstance().playingSound == sound) {
            SoundPlayer.getInstance().stop();
            Context context = getContext();
            if (context instanceof MainActivity) {
                ((MainActivity)context).showInterstitialIfReady();
            }
        } else {
            SoundPlayer.getInstance().play(sound, this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (typeface == null) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "cartoon.ttf");
        }

        nameTextView = findViewById(R.id.sound_name_text_view);
        nameTextView.setTypeface(typeface);

        pauseImageView = findViewById(R.id.pause_image_view);
        soundImageView = findViewById(R.id.sound_image_view);
        // Only the image takes taps, not the whole cell.
        soundImageView.setOnClickListener(this);
    }

    public void setPlaying(boolean playing) {
        pauseImageView.setVisibility(playing ? VISIBLE : GONE);
    }

    public void setSound(Sound sound) {
        this.sound = sound;

        if (this.sound == null) {
            // INVISIBLE rather than GONE keeps the space of an empty padding cell, so the grid
            // keeps its shape.
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }

        if (this.sound == SoundPlayer.getInstance().playingSound) {
            SoundPlayer.getInstance().playingCell = this;
        }

        if (sound != null) {
            nameTextView.setText(sound.name);
            // getIdentifier returns 0 when no drawable has the derived name.
            soundImageView.setImageResource(getResources().getIdentifier(sound.getImageName(), "drawable", getContext().getPackageName()));
            setPlaying(SoundPlayer.getInstance().playingSound == sound);
        }
    }
}
