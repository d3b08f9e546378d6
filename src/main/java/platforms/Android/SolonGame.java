package platforms.Android;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;

import app.schedule.GameScreen;
import app.schedule.GameView;
import app.schedule.ServiceManager;
import app.state.GameState;
import app.state.Rates;
import cloud.variables.VariableSync;

/**
 * The launcher Activity (fullscreen, no action bar: see the manifest). It starts the services,
 * builds the game screen once per process and shows it in a {@link GameView}, whose frame loop
 * runs while the Activity is resumed. The Back key ends it (the Activity's own handling).
 */
public class SolonGame extends Activity {
  /** The running Activity; SettingsStore takes its Context from here. */
  public static SolonGame instance;
  /** Cloud sync of the saved variables (GameState.savePersistentVariables hands them on). */
  public static VariableSync variableSync = new VariableSync();
  /** The game's sounds. */
  public static final Audio audio = new Audio();

  private GameView view;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // As the manifest's theme asks, also where the manifest is not read (Robolectric without a
    // build plugin): no title bar, no status bar, the game view fills the screen.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    instance = this;
    if (!ServiceManager.isInitialized()) {
      ServiceManager.initialize();
    }
    ServiceManager.attachSocialService(new mominis.gameconsole.services.j(), getIntent());
    if (GameScreen.instance == null) {
      new GameScreen();
    }
    view = new GameView(this, GameScreen.instance);
    setContentView(view);
    view.requestFocus();
  }

  @Override
  protected void onResume() {
    super.onResume();
    GameScreen.instance.resume();
    view.start();
  }

  @Override
  protected void onPause() {
    view.stop();
    GameScreen.instance.pause();
    audio.stop();
    // The game's one save point (its code writes the saved values but never saves them): the
    // settings and progress are stored whenever the game leaves the screen, so also before an exit.
    GameState.savePersistentVariables();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    if (isFinishing() && ServiceManager.isInitialized()) {
      ServiceManager.destroy();
    }
    audio.release();
    super.onDestroy();
  }

  /** Ends the game: the Activity finishes. */
  public void finishGame() {
    finish();
  }

  /** The paused game goes on as it stands (the pause panel's resume button). */
  public void restart() {
    GameScreen.instance.resume();
  }

  /** Plays sound id. */
  public void play(int id) {
    audio.play(id);
  }

  /** Other name of {@link #play}. */
  public void signal(int id) {
    audio.play(id);
  }

  /**
   * The bytes of a class-path resource such as "/data/levels.bin". A missing resource throws
   * IOException, which GameState.readResource turns into null.
   */
  public static byte[] loadResource(String path) throws IOException {
    InputStream in = SolonGame.class.getResourceAsStream(path);
    if (in == null) {
      throw new IOException("Missing resource " + path);
    }
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
        out.write(buffer, 0, n);
      }
      return out.toByteArray();
    } finally {
      in.close();
    }
  }

  /**
   * Sounds played through a SoundPool from the class-path files /sounds/sound_<id>.wav (copied to
   * the cache directory, where the SoundPool can open them), each at the volume Rates gives its
   * channel, music or sound effects; at volume 0 it does not play. A sound without a file is silent.
   */
  public static final class Audio {
    /** SoundPool sound ids by game sound id; 0 for a sound without a file. */
    private final HashMap<Integer, Integer> sounds = new HashMap<>();
    /** SoundPool sounds that have loaded. */
    private final HashSet<Integer> ready = new HashSet<>();
    /** SoundPool sounds to play once they have loaded: {loops, 1 for music}. */
    private final HashMap<Integer, int[]> waiting = new HashMap<>();
    private SoundPool pool;
    /** The Activity whose cache directory holds the loaded files. */
    private SolonGame owner;
    /** The stream played last on each channel: [0] sound effects, [1] music; 0 for none. */
    private final int[] streams = new int[2];

    /** Plays sound id once as a sound effect; the first time, as soon as it has loaded. */
    public void play(int id) {
      play(id, 0, false);
    }

    /** Plays sound id, repeated loops more times (-1: until stopped), on the music or the sound channel. */
    public void play(int id, int loops, boolean music) {
      if (volume(music) > 0f) {
        int sound = load(id);
        if (ready.contains(sound)) {
          start(sound, loops, music);
        } else if (sound != 0) {
          waiting.put(sound, new int[] {loops, music ? 1 : 0});
        }
      }
    }

    /** Loads sound id so that it plays at once when asked. */
    public void preload(int id) {
      load(id);
    }

    /** The channel's volume changed (Rates): the sound playing on it takes the new volume. */
    public void setVolume(boolean music) {
      int channel = music ? 1 : 0;
      if (streams[channel] != 0) {
        float volume = volume(music);
        if (volume > 0f) {
          pool.setVolume(streams[channel], volume, volume);
        } else {
          pool.stop(streams[channel]);
          streams[channel] = 0;
        }
      }
    }

    /** Stops the sounds played last (the music and the last sound effect). */
    public void stop() {
      for (int channel = 0; channel < streams.length; channel++) {
        if (streams[channel] != 0) {
          pool.stop(streams[channel]);
          streams[channel] = 0;
        }
      }
    }

    /** Releases the pool and forgets its sounds; the next sound loads them anew. */
    private void release() {
      if (pool != null) {
        pool.release();
      }
      pool = null;
      sounds.clear();
      ready.clear();
      waiting.clear();
      streams[0] = 0;
      streams[1] = 0;
      owner = null;
    }

    private static float volume(boolean music) {
      return (music ? Rates.musicVolume : Rates.soundVolume) / 100f;
    }

    private void start(int sound, int loops, boolean music) {
      float volume = volume(music);
      streams[music ? 1 : 0] = pool.play(sound, volume, volume, 1, loops, 1f);
    }

    private int load(int id) {
      if (owner != instance) {
        // Another Activity: its own pool loads the files anew into its cache directory.
        release();
        owner = instance;
      }
      Integer sound = sounds.get(id);
      if (sound == null) {
        sound = open(id);
        sounds.put(id, sound);
      }
      return sound;
    }

    private int open(int id) {
      if (instance == null) {
        return 0;
      }
      File file = new File(instance.getCacheDir(), "sound_" + id + ".wav");
      try (FileOutputStream out = new FileOutputStream(file)) {
        out.write(loadResource("/sounds/sound_" + id + ".wav"));
      } catch (IOException e) {
        return 0;
      }
      if (pool == null) {
        pool = new SoundPool.Builder().setMaxStreams(4).build();
        pool.setOnLoadCompleteListener((loaded, sound, status) -> {
          if (status == 0) {
            ready.add(sound);
            int[] how = waiting.remove(sound);
            if (how != null) {
              start(sound, how[0], how[1] == 1);
            }
          }
        });
      }
      return pool.load(file.getPath(), 1);
    }
  }
}
