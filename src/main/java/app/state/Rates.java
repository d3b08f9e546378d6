package app.state;

import platforms.Android.SolonGame;

/**
 * Sound and music volume, 0..100 (the options sliders and the mute rules set them). Each sound
 * plays at its channel's volume (SolonGame.Audio), and only while that is above 0; a change also
 * reaches the sound playing on that channel (at 0 it stops).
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
        SolonGame.audio.setVolume(false);
    }

    public static void setMusicVolume(int percent) {
        musicVolume = Math.max(0, Math.min(100, percent));
        SolonGame.audio.setVolume(true);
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
