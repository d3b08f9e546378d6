package app.state;

import platforms.Android.SolonGame;

/**
 * Sound and music volume, 0..100 (the options sliders and the mute rules set them). A sound is
 * played only while its volume is above 0 (EventQueue.request); setting a volume to 0 also stops
 * what is playing.
 */
public final class Rates {

    /** Volume of the sound effects, 0..100. */
    public static int soundVolume = 100;
    /** Volume of the music, 0..100. */
    public static int musicVolume = 100;

    private Rates() {
    }

    public static void setSoundVolume(int percent) {
        soundVolume = Math.max(0, Math.min(100, percent));
        if (soundVolume == 0) {
            SolonGame.audio.stop();
        }
    }

    public static void setMusicVolume(int percent) {
        musicVolume = Math.max(0, Math.min(100, percent));
        if (musicVolume == 0) {
            SolonGame.audio.stop();
        }
    }

    public static void setPrimaryRate(int percent) {
        setSoundVolume(percent);
    }

    public static void setSecondaryRate(int percent) {
        setMusicVolume(percent);
    }

    public static int primaryPercent() {
        return soundVolume;
    }

    public static int secondaryPercent() {
        return musicVolume;
    }
}
