package platforms.Android;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cloud.variables.VariableSync;

/** The launcher Activity. */
public class SolonGame extends Activity {
  /** The running Activity; SettingsStore takes its Context from here. */
  public static SolonGame instance;
  /** Cloud sync of the saved variables (GameState.savePersistentVariables hands them on). */
  public static VariableSync variableSync = new VariableSync();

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
}
