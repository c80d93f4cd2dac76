package xyz.lorbedex.pranksound;

public class Sound {

    public String name;
    private String fileKey;

    public Sound(String name) {
        this.name = name;
        // For example, "Don't Stop!" gives the key "DontStop" and the resource name
        // "sound_DontStop".
        fileKey = this.name.replace(" ", "").replace("'", "").replace("!", "");
    }

    public String getImageName() {
        return "sound_" + fileKey;
    }

    public String getAudioName() {
        return "sound_" + fileKey;
    }
}
