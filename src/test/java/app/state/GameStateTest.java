/*
 * Checks how GameState loads its data tables and saves and restores persistent variables, under a
 * Robolectric SolonGame activity. GameState keeps its tables, values and loaded flag in static
 * fields. For that reason setUp installs a fresh activity and VariableSync and clears loaded
 * before each test. Saving hands the variables to VariableSync twice and writes an encoded record
 * to SettingsStore. Loading decodes that record back into persistedValues and currentLevel, and an
 * unreadable or cleared record leaves the defaults in place.
 */
package app.state;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cloud.variables.VariableSync;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import platforms.Android.SettingsStore;
import platforms.Android.SolonGame;

@RunWith(RobolectricTestRunner.class)
public class GameStateTest {
    /**
     * The key under which SettingsStore keeps the encoded variables.
     */
    private static final String RECORD = "PersistentVariablesRecord";

    /** Serves the resources in files and treats every other path as missing. */
    @Implements(SolonGame.class)
    public static class ShadowResources extends ShadowActivity {
        /**
         * This map is static, so each test using the shadow clears it before filling it.
         */
        static final Map<String, byte[]> files = new HashMap<>();

        @Implementation
        protected static byte[] loadResource(String path) throws IOException {
            if (!files.containsKey(path)) {
                throw new IOException("Missing " + path);
            }
            return files.get(path);
        }
    }

    @Before
    public void setUp() {
        // get() without setup() only constructs the activity; the tests need just the instance,
        // not its lifecycle.
        SolonGame.instance = Robolectric.buildActivity(SolonGame.class).get();
        SolonGame.variableSync = new VariableSync();
        // Without this, a load from an earlier test would make loadTables skip reading.
        GameState.loaded = false;
    }

    @Test
    public void loadTablesReadsBothFilesOnce() {
        // Spot checks across each table set; persistedValues holds 113 entries.
        GameState.loadTables();

        assertTrue(GameState.loaded);
        assertNotNull(GameState.levelTiles[25]);
        assertNotNull(GameState.shortTables[161]);
        assertEquals(186, GameState.pathTables[48].length);
        assertNotNull(GameState.waveTables[70]);
        assertNotNull(GameState.bonusTables[1]);
        assertEquals(113, GameState.persistedValues.length);

        short[][] levels = GameState.levelTiles;
        FreeIndexList slot = GameState.slotM;
        // A second call with loaded set reads nothing: the same arrays and slot objects stay in
        // place.
        GameState.loadTables();
        assertSame(levels, GameState.levelTiles);
        assertSame(slot, GameState.slotM);
    }

    @Test
    @Config(shadows = ShadowResources.class)
    public void missingOrBrokenTablesFailAndStayUnloaded() {
        ShadowResources.files.clear();
        // With no files at all, the failure carries no cause, and the flag stays false so a later
        // call tries again.
        RuntimeException missing = assertThrows(RuntimeException.class, GameState::loadTables);
        assertNull(missing.getCause());
        assertFalse(GameState.loaded);

        // One level announced, none follows.
        ShadowResources.files.put("/data/levels.bin", new byte[] {0, 1});
        // A levels file that announces a level but holds no data must also fail.
        ShadowResources.files.put("/data/data.bin", new byte[] {0, 0});
        assertThrows(RuntimeException.class, GameState::loadTables);
        assertFalse(GameState.loaded);
    }

    @Test
    public void savedVariablesAndLevelComeBack() throws IOException {
        GameState.initialize();
        GameState.persistedValues[58] = 5 * 2880;
        GameState.persistedValues[82] = 12345;
        GameState.currentLevel[0] = 7 * 2880;

        // Saving sends two messages. The first has flag false and a table of 114 entries: the 113
        // values plus one more.
        GameState.savePersistentVariables();

        assertEquals(2, SolonGame.variableSync.sent.size());
        Hashtable synced = (Hashtable) SolonGame.variableSync.sent.get(0)[0];
        assertEquals(114, synced.size());
        // persistedValues[58] = 5 × 2880 is synced under this key, as 14400.
        assertEquals(14400, synced.get("_LVL_REACHED@1"));
        assertEquals(false, SolonGame.variableSync.sent.get(0)[1]);
        assertEquals(true, SolonGame.variableSync.sent.get(1)[1]);
        // The stored record decodes to exactly the table that was synced, so encode and decode
        // round-trip.
        assertEquals(synced, GameState.decodeVariables(SettingsStore.load(RECORD)));

        // Defaults and a reset level wipe the values, so what follows must come from the record
        // alone.
        GameState.setDefaults();
        GameState.resetLevel();
        GameState.loadPersistentVariables();

        assertEquals(5 * 2880, GameState.persistedValues[58]);
        assertEquals(12345, GameState.persistedValues[82]);
        assertEquals(7 * 2880, GameState.currentLevel[0]);
    }

    @Test
    public void clearedOrForeignRecordLeavesDefaults() throws IOException {
        GameState.initialize();
        // The defaults are taken right after initialize, before any change.
        int[] defaults = GameState.persistedValues.clone();
        GameState.persistedValues[58] = 5 * 2880;
        GameState.currentLevel[0] = 3 * 2880;
        GameState.savePersistentVariables();

        // Clearing deletes the record and zeroes the current level.
        GameState.clearPersistentVariables();
        assertNull(SettingsStore.load(RECORD));
        assertEquals(0, GameState.currentLevel[0]);
        GameState.setDefaults();
        GameState.loadPersistentVariables();
        assertArrayEquals(defaults, GameState.persistedValues);

        Hashtable other = new Hashtable();
        other.put("_LVL_REACHED@1", 5 * 2880);
        byte[] record = GameState.encodeVariables(other);
        // One changed byte in an otherwise valid encoding makes the record unreadable as this
        // game's, and loading it keeps the defaults.
        record[3] = 2;
        SettingsStore.save(RECORD, record);
        GameState.loadPersistentVariables();
        assertArrayEquals(defaults, GameState.persistedValues);
    }
}
