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

import app.schedule.GameScreen;
import app.schedule.GameView;
import app.schedule.ServiceManager;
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
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    if (isFinishing() && ServiceManager.isInitialized()) {
      ServiceManager.destroy();
    }
    super.onDestroy();
  }

  /** Ends the game: the Activity finishes. */
  public void finishGame() {
    finish();
  }

  /** Starts the game over from its first scene. */
  public void restart() {
    GameScreen.instance.resetAll();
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
   * Sounds played through a SoundPool from the class-path files /sounds/sound_<id>.ogg (copied to
   * the cache directory, where the SoundPool can open them). A sound without a file is silent.
   */
  public static final class Audio {
    /** SoundPool sound ids by game sound id; 0 for a sound without a file. */
    private final HashMap<Integer, Integer> sounds = new HashMap<>();
    private SoundPool pool;
    private int stream;

    /** Plays sound id once; the first time, as soon as it has loaded. */
    public void play(int id) {
      Integer sound = sounds.get(id);
      if (sound == null) {
        sounds.put(id, load(id));
      } else if (sound != 0) {
        stream = pool.play(sound, 1f, 1f, 1, 0, 1f);
      }
    }

    /** Stops the sound played last. */
    public void stop() {
      if (stream != 0) {
        pool.stop(stream);
        stream = 0;
      }
    }

    private int load(int id) {
      if (instance == null) {
        return 0;
      }
      File file = new File(instance.getCacheDir(), "sound_" + id + ".ogg");
      try (FileOutputStream out = new FileOutputStream(file)) {
        out.write(loadResource("/sounds/sound_" + id + ".ogg"));
      } catch (IOException e) {
        return 0;
      }
      if (pool == null) {
        pool = new SoundPool.Builder().setMaxStreams(4).build();
        pool.setOnLoadCompleteListener((loaded, sound, status) -> {
          if (status == 0) {
            stream = loaded.play(sound, 1f, 1f, 1, 0, 1f);
          }
        });
      }
      return pool.load(file.getPath(), 1);
    }
  }
}
