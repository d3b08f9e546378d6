package platforms.Android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Named byte records kept on the device: one SharedPreferences file of the running Activity
 * (SolonGame.instance), each record stored Base64-encoded under its name.
 */
public final class SettingsStore {
  private static final String FILE = "SettingsStore";

  private static SharedPreferences preferences() {
    return SolonGame.instance.getSharedPreferences(FILE, Context.MODE_PRIVATE);
  }

  /** Writes the record, replacing any record of that name. */
  public static void save(String name, byte[] data) {
    preferences().edit().putString(name, Base64.encodeToString(data, Base64.NO_WRAP)).commit();
  }

  /** The record's bytes, or null when no record of that name exists. */
  public static byte[] load(String name) {
    String stored = preferences().getString(name, null);
    return stored == null ? null : Base64.decode(stored, Base64.NO_WRAP);
  }

  public static void delete(String name) {
    preferences().edit().remove(name).commit();
  }
}
