package xyz.lorbedex.pranksound;

import java.util.Locale;

public class Sound {

    public String name;
    private String fileKey;

    public Sound(String name) {
        this.name = name;
        // Resource names are lowercase, so "Don't Stop!" gives the key "dontstop" and the
        // resource name "sound_dontstop".
        fileKey = this.name.replace(" ", "").replace("'", "").replace("!", "").toLowerCase(Locale.ROOT);
    }

    public String getImageName() {
        return "sound_" + fileKey;
    }

    public String getAudioName() {
        return "sound_" + fileKey;
    }
}
