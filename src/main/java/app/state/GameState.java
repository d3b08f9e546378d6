/*
 * Holds the program's shared static state and moves it between memory, bundled resources and
 * storage. loadTables allocates the slot maps, counters and tables, points the many alias fields
 * at them, and fills the tables from two binary resources. initialize runs that step, resets the
 * counters and level, applies defaults and then lays the saved record over them.
 * savePersistentVariables and loadPersistentVariables exchange persistedValues and currentLevel
 * with a record that encodeVariables and decodeVariables build. Both encode and decode XOR the
 * record body with a keystream from one LCG, and they share the randomSeed state.
 */
package app.state;

import app.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import platforms.Android.SettingsStore;
import platforms.Android.SolonGame;

/**
 * Every member is static, so all callers share one copy of the tables, slot maps and values.
 * initialize, or at least loadTables, must run before any method that touches persistedValues,
 * counters or currentLevel, because those arrays are null until loadTables allocates them.
 */
public final class GameState {
  /**
   * The seven tables below get fixed outer lengths in loadTables: 26, 162, 49, 71, 3, 3 and 2 in
   * declaration order. Their entries are read from the resources. A count in a resource larger
   * than the length raises an index error, and the load then fails as a whole.
   */
  public static short[][] levelTiles;
  /**
   * Filled from data.bin as the first section after its leading count. The alias fields listed
   * further down point at this same outer array.
   */
  public static short[][] shortTables;
  /**
   * Each entry is a flat int array, read as the second section of data.bin.
   */
  public static int[][] pathTables;
  /**
   * Each entry is a two-level int array from the third section of data.bin.
   */
  public static int[][][] waveTables;
  /**
   * Three-level int arrays from the fourth section of data.bin. No alias field points here.
   */
  public static int[][][][] enemyTables;
  /**
   * Two-level short arrays from the fifth section of data.bin.
   */
  public static short[][][] itemTables;
  /**
   * Three-level short arrays from the sixth and last section of data.bin.
   */
  public static short[][][][] bonusTables;
  /**
   * The LCG state. setSeed resets it, and each nextKeystreamByte call advances it one step.
   * encodeVariables and decodeVariables both reseed and then consume it, so the two must not run
   * at the same time on different threads or their keystreams interleave.
   */
  private static long randomSeed;
  /**
   * The 37 slot maps from slotC3 to slotM are null until loadTables creates a fresh FreeIndexList
   * for each. Several of them also get alias names further down. Code that holds one of these
   * references across a second successful loadTables keeps the old object.
   */
  public static FreeIndexList slotC3;
  public static FreeIndexList slotD2;
  public static FreeIndexList slotE2;
  public static FreeIndexList slotF2;
  public static FreeIndexList slotG2;
  public static FreeIndexList slotH2;
  public static FreeIndexList slotI2;
  public static FreeIndexList slotJ2;
  public static FreeIndexList slotK2;
  public static FreeIndexList slotL2;
  public static FreeIndexList slotM2;
  public static FreeIndexList slotN;
  public static FreeIndexList slotO;
  public static FreeIndexList slotP;
  public static FreeIndexList slotQ;
  public static FreeIndexList slotR;
  public static FreeIndexList slotS;
  public static FreeIndexList slotT;
  public static FreeIndexList slotU;
  public static FreeIndexList slotV;
  public static FreeIndexList slotW;
  public static FreeIndexList slotX;
  public static FreeIndexList slotY;
  public static FreeIndexList slotZ;
  public static FreeIndexList slotA;
  public static FreeIndexList slotB;
  public static FreeIndexList slotC;
  public static FreeIndexList slotD;
  public static FreeIndexList slotE;
  public static FreeIndexList slotF;
  public static FreeIndexList slotG;
  public static FreeIndexList slotH;
  public static FreeIndexList slotI;
  public static FreeIndexList slotJ;
  public static FreeIndexList slotK;
  public static FreeIndexList slotL;
  public static FreeIndexList slotM;
  /**
   * A one-element array, not a plain int, so that purchasedLevels and the save and load code can
   * share it as a reference. A write through either name is seen through the other.
   */
  public static int[] currentLevel;
  public static int[] persistedValues;
  /**
   * 50 entries. resetPerLevelCounters sets every one of them, and sharedFlags is the same array.
   */
  public static int[] counters;
  /**
   * Becomes true only after loadTables has read every table without error. It stays false after a
   * failed load, so the next call repeats the whole allocation and read.
   */
  public static boolean loaded;
  /**
   * Set to null in the static block. Nothing here assigns it again.
   */
  public static ActionList loadingScreen;
  /**
   * These five cursors all start at 0 in the static block. Each method that moves one is expected
   * to put it back, as the comment on the cursor aliases below states.
   */
  public static int counterX;
  public static int counterY;
  public static int counterZ;
  public static int counterAa;
  public static int counterAb;
  /**
   * Both menus start as null in the static block and are set only by code elsewhere.
   */
  public static IntList2 activeMenu;
  public static IntList2 pendingMenu;
  /**
   * The parts of the program name the cursors above in their own ways. Each method saves, sets and
   * restores the cursor it uses, so every name is a field of its own: the current sprite
   * (counterAa), the member of a walk (counterY) and the creator of a new sprite (counterZ).
   */
  public static int currentId, selfId, self, current, currentEntity, selfIndex, currentIndex,
      currentSprite, targetId, lastSpriteId;
  /**
   * More names in the same per-role cursor scheme. The static block does not set these names, so
   * they hold Java's default of 0 until assigned.
   */
  public static int otherId, loopId, eventId, scopeIndex, otherEntity, iterIndex, target, spriteId,
      currentSpriteId, targetIndex, currentMember, childId;
  public static int parentId, creatorId, other, creator, parentIndex;
  /** The sprite at the cursor, under the names its users give it. */
  public static ActionList screen, sprite, currentNode;
  // The saved menu or list of the methods that call activeMenu by another name.
  public static IntList2 activePath, activeGroup, context;
  /**
   * Not assigned anywhere in this class, so it stays null until other code sets it.
   */
  public static FreeIndexList activeList;
  /**
   * Other names of the tables above; loadTables makes each the same array as the table it names.
   * Sprite templates (shortTables):
   */
  public static short[][] resources, spriteSources, resourceIds, spriteTemplates, spriteIds, ids,
      templates, spriteResources, indexTable, spriteTable, entries, slotRanges, dataTables;
  // levelTiles, waveTables and pathTables
  public static short[][] spriteGroups;
  public static int[][][] spriteActions, iconModes;
  public static int[][] spriteStyles, styles;
  // persistedValues, counters and currentLevel
  public static int[] modeValues, globals, sharedFlags, purchasedLevels;
  /**
   * Other names of the per-sprite slot maps above, each the same map as the slot named in its
   * comment (loadTables assigns them). The parts of the program named the slots by what they hold
   * for the sprites they handle, so one slot has several names.
   */
  public static FreeIndexList offsetValues, posX, primaryOption, primaryValue, queueTimers,
      slotLimits, slotValues, slots, thirdVars; // slotM
  public static FreeIndexList linkedIds, posY, secondVars, secondaryOption, secondaryValue,
      slotData, slotLists, stepSizes; // slotL
  public static FreeIndexList actionType, attachedEntities, attachedSets, childLists, cycleValues,
      firstVars, layoutModes, unitTimers, watchers; // slotK
  public static FreeIndexList baseTimes, levelValues, targets; // slotJ
  public static FreeIndexList children, firstFlag, group, parents, phaseValues, secondaryMarks,
      stepY, timeSteps, weights; // slotI
  public static FreeIndexList bounceState, groupKey, pendingLinks, previousDirection, rowPositions,
      secondFlag, tileValue; // slotH
  public static FreeIndexList groupLinks, lowerLeft, neighborUpLeft, offsetX, stage; // slotG
  public static FreeIndexList linkFlags, offsetY, shift, stepX; // slotF
  public static FreeIndexList blocked, heading, lowerRight, members, neighborUpRight; // slotE
  public static FreeIndexList linkValue, middleLeft, neighborLeft, timerValues; // slotD
  public static FreeIndexList neighborDownLeft, upperLeft, zoomValue; // slotC
  public static FreeIndexList neighborDownRight, primaryBase, slotBase, upperRight; // slotB
  public static FreeIndexList limit, minDistance, secondaryBase; // slotA
  public static FreeIndexList bestDirection, progress, velocityY; // slotZ
  public static FreeIndexList linked, linkedEntities, middleRight, neighborRight; // slotY
  public static FreeIndexList distance, velocityX; // slotX
  public static FreeIndexList rowIndex; // slotW
  public static FreeIndexList activated; // slotV
  public static FreeIndexList intercept; // slotS
  public static FreeIndexList slope; // slotR
  public static FreeIndexList timerValue; // slotQ
  public static FreeIndexList childEntities; // slotP
  public static FreeIndexList targetQueue; // slotO
  public static FreeIndexList span; // slotN
  /**
   * The same aliasing applies to the K2 to D2 slot maps. slotC3, slotE2, slotF2, slotJ2, slotL2,
   * slotM2, slotT and slotU have no alias names.
   */
  public static FreeIndexList selectedItem, wrapStates; // slotK2
  public static FreeIndexList childSets; // slotI2
  public static FreeIndexList slotAnchors, slotKinds, stageValue, team; // slotH2
  public static FreeIndexList slotFlags; // slotG2
  public static FreeIndexList dayValue; // slotD2

  // set once registerCounters() has completed
  public static boolean persistenceReady;

  /**
   * There are 113 names, one per persistedValues index. For example, index 58 is "_LVL_REACHED",
   * so its value travels as the map entry "_LVL_REACHED@1" that holds persistedValues[58]. The
   * current-level key used by the save and load methods is not in this list.
   */
  public static final String[] persistentKeyNames = {"gameDifficulty", "gameMode", "collectorMode", "blueSkin", "redSkin",
    "greenSkin", "yellowSkin", "pinkSkin", "torquiseSkin", "score1EasyCollector", "score2EasyCollector",
    "score3EasyCollector", "score4EasyCollector", "score5EasyCollector", "score1NoviceCollector",
    "score2NoviceCollector", "score3NoviceCollector", "score4NoviceCollector", "score5NoviceCollector",
    "score1ExpertCollector", "score2ExpertCollector", "score3ExpertCollector", "score4ExpertCollector",
    "score5ExpertCollector", "score1MasterCollector", "score2MasterCollector", "score3MasterCollector",
    "score4MasterCollector", "score5MasterCollector", "score1EasySniper", "score2EasySniper",
    "score3EasySniper", "score4EasySniper", "score5EasySniper", "score1NoviceSniper", "score2NoviceSniper",
    "score3NoviceSniper", "score4NoviceSniper", "score5NoviceSniper", "score1ExpertSniper",
    "score2ExpertSniper", "score3ExpertSniper", "score4ExpertSniper", "score5ExpertSniper",
    "score1MasterSniper", "score2MasterSniper", "score3MasterSniper", "score4MasterSniper",
    "score5MasterSniper", "soundLevel", "collectorTipShowed", "sniperTipShowed", "startTipsShowed", "rated",
    "playsCounter", "FirstBubble", "ratedNew", "ADVENTURE_MODE", "_LVL_REACHED", "stars_1", "stars_2",
    "stars_3", "stars_4", "stars_5", "stars_6", "stars_7", "stars_8", "stars_9", "stars_10", "stars_11",
    "stars_12", "stars_13", "stars_14", "stars_15", "stars_16", "stars_17", "stars_18", "stars_19", "stars_20",
    "pu_canon", "pu_dynamite", "pu_magic_wand", "_LOCAL_WALLET", "go_to_level_selection", "_TOTAL_LEVELS",
    "volume_music", "volume_sfx", "tip_dynamite_shown", "tip_cannon_shown", "tip_magic_wand_shown",
    "bdg_pop_red", "bdg_pop_green", "bdg_pop_blue", "bdg_pop_yellow", "bdg_pop_cyan", "bdg_pop_magenta",
    "popped_red", "popped_green", "popped_blue", "popped_yellow", "popped_cyan", "popped_magenta",
    "lvl_closed_by_coin_5", "lvl_closed_by_coin_10", "lvl_closed_by_coin_15", "lvl_closed_by_coin_20",
    "lvl_played_5", "lvl_played_10", "lvl_played_15", "lvl_played_20", "main_menu_enter_cnt",
    "popup_dispayed_cnt", "_Magic_Wand_Counter"};

  /**
   * Assigned in the static block. Because the step multiplies in long arithmetic, results wrap
   * modulo 2^64, and the generator relies on that wrap.
   */
  private static final long LCG_MULTIPLIER;
  private static final long LCG_INCREMENT;

  /**
   * Restarts the keystream. Encoding and decoding call it with the seed stored in the record
   * header, so both produce the same byte sequence.
   */
  private static final void setSeed(long seed) {
    randomSeed = seed;
  }

  // 64-bit LCG step; the top byte of the state is the keystream byte
  private static final byte nextKeystreamByte() {
    // One step of the linear congruential generator: state = state * multiplier + increment.
    // Overflow wraps silently in Java long arithmetic.
    randomSeed = randomSeed * LCG_MULTIPLIER + LCG_INCREMENT;
    // The arithmetic shift copies the sign bit, and the mask removes those copies. For example, a
    // state of 0xAB00000000000000, which is negative, shifts to 0xFFFFFFFFFFFFFFAB and masks to
    // 0xAB.
    return (byte)(randomSeed >> 56 & 255L);
  }

  // Layout: int version (1), long seed, then UTF key / int value pairs XORed with the seed's keystream
  public static final byte[] encodeVariables(Hashtable hashtable) throws IOException {
    // The record is assembled in memory first, so the keystream can be applied over the finished
    // byte array.
    ByteArrayOutputStream content = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(content);
    out.writeInt(1);
    // The seed comes from the clock at save time, so two saves of identical values usually produce
    // different body bytes. The seed itself is stored in plain form so the decoder can rebuild the
    // keystream.
    long seed = System.currentTimeMillis();
    out.writeLong(seed);
    // With a null map, the result is just the 12-byte header with no body and no keystream
    // applied. decodeVariables turns that into an empty map.
    if (hashtable == null) {
      return content.toByteArray();
    }

    // Pairs come out in the Hashtable's own enumeration order. The decoder does not depend on
    // order because it puts each pair back into a map.
    Enumeration keys = hashtable.keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      // writeUTF writes a two-byte length and then the modified UTF-8 bytes. For example,
      // "rated@1" takes 2 + 7 bytes, and its int value adds 4 more, so that pair is 13 bytes.
      out.writeUTF(key);
      // Every value must be an Integer. Any other type throws ClassCastException, and the caller
      // gets no record.
      out.writeInt(((Integer)hashtable.get(key)).intValue());
    }

    byte[] bytes = content.toByteArray();
    // The seed is set only after all writes are done. Nothing during writing consumes the
    // keystream, so the first key byte is XORed with the first keystream byte.
    setSeed(seed);

    // the 12-byte header (version + seed) stays plain
    for (int idx = 12; idx < bytes.length; idx++) {
      // Byte 12, the high byte of the first key's length, is XORed with the top byte of seed *
      // multiplier + increment. Byte 13 is XORed with the next step, and so on. Applying the same
      // sequence a second time restores the original bytes.
      bytes[idx] ^= nextKeystreamByte();
    }

    return bytes;
  }

  /**
   * A null input gives an empty map. A header whose version is not 1 also gives an empty map
   * without touching the data. Input shorter than 12 bytes, or ending in the middle of a pair,
   * throws EOFException, and nothing is returned.
   */
  public static final Hashtable decodeVariables(byte[] data) throws IOException {
    Hashtable varMap = new Hashtable();
    if (data != null) {
      ByteArrayInputStream stream = new ByteArrayInputStream(data);
      DataInputStream dataStream = new DataInputStream(stream);
      // The version int is the first four header bytes, 00 00 00 01 for a record written by
      // encodeVariables.
      if (dataStream.readInt() != 1) {
        return varMap;
      }

      long seed = dataStream.readLong();
      // The seed is read in plain form from bytes 4 to 11, so reseeding here reproduces exactly
      // the keystream the encoder used.
      setSeed(seed);

      // the 12-byte header (version + seed) is not encrypted
      for (int idx = 12; idx < data.length; idx++) {
        // The XOR is done in place, so the caller's array is left holding the decoded bytes after
        // this method returns.
        data[idx] ^= nextKeystreamByte();
      }
      // A new stream over the decoded array starts after the 12 header bytes and reads the key and
      // value pairs.
      stream = new ByteArrayInputStream(data);
      stream.skip(12L);
      dataStream = new DataInputStream(stream);
      // For a ByteArrayInputStream, available() is the exact number of bytes left, so the loop
      // stops at the end of the array. A trailing fragment shorter than a full pair makes readUTF
      // or readInt throw.
      while (dataStream.available() > 0) {
        String key = dataStream.readUTF();
        int value = dataStream.readInt();
        // If a key appears twice, the later value replaces the earlier one.
        varMap.put(key, new Integer(value));
      }
    }

    return varMap;
  }

  /**
   * Any exception from the loader is swallowed and turns into a null return. In loadTables, that
   * null makes the ByteArrayInputStream constructor throw, so a missing resource still ends the
   * load.
   */
  private static byte[] readResource(String path) {
    byte[] bytes = null;

    try {
      bytes = SolonGame.loadResource(path);
    } catch (Exception e) {
    }

    return bytes;
  }

  /**
   * Only the first successful call does any work. It creates every slot map and array, makes every
   * alias name refer to them, then parses levels.bin and data.bin into the tables. The aliases can
   * be set before the tables are filled because the reads store into the existing outer arrays
   * rather than replacing them.
   */
  public static final void loadTables() {
    if (!loaded) {
      try {
        levelTiles = new short[26][];
        shortTables = new short[162][];
        pathTables = new int[49][];
        waveTables = new int[71][][];
        enemyTables = new int[3][][][];
        itemTables = new short[3][][];
        bonusTables = new short[2][][][];
        slotC3 = new FreeIndexList();
        slotD2 = new FreeIndexList();
        slotE2 = new FreeIndexList();
        slotF2 = new FreeIndexList();
        slotG2 = new FreeIndexList();
        slotH2 = new FreeIndexList();
        slotI2 = new FreeIndexList();
        slotJ2 = new FreeIndexList();
        slotK2 = new FreeIndexList();
        slotL2 = new FreeIndexList();
        slotM2 = new FreeIndexList();
        slotN = new FreeIndexList();
        slotO = new FreeIndexList();
        slotP = new FreeIndexList();
        slotQ = new FreeIndexList();
        slotR = new FreeIndexList();
        slotS = new FreeIndexList();
        slotT = new FreeIndexList();
        slotU = new FreeIndexList();
        slotV = new FreeIndexList();
        slotW = new FreeIndexList();
        slotX = new FreeIndexList();
        slotY = new FreeIndexList();
        slotZ = new FreeIndexList();
        slotA = new FreeIndexList();
        slotB = new FreeIndexList();
        slotC = new FreeIndexList();
        slotD = new FreeIndexList();
        slotE = new FreeIndexList();
        slotF = new FreeIndexList();
        slotG = new FreeIndexList();
        slotH = new FreeIndexList();
        slotI = new FreeIndexList();
        slotJ = new FreeIndexList();
        slotK = new FreeIndexList();
        slotL = new FreeIndexList();
        slotM = new FreeIndexList();
        // Aliases copy the reference held at this moment, so they must come after the slot maps
        // are created. If a slot field is later given a new object, its aliases keep pointing at
        // the old one.
        offsetValues = posX = primaryOption = primaryValue = slotM;
        queueTimers = slotLimits = slotValues = slots = thirdVars = slotM;
        linkedIds = posY = secondVars = secondaryOption = slotL;
        secondaryValue = slotData = slotLists = stepSizes = slotL;
        actionType = attachedEntities = attachedSets = childLists = slotK;
        cycleValues = firstVars = layoutModes = unitTimers = watchers = slotK;
        baseTimes = levelValues = targets = slotJ;
        children = firstFlag = group = parents = phaseValues = slotI;
        secondaryMarks = stepY = timeSteps = weights = slotI;
        bounceState = groupKey = pendingLinks = previousDirection = rowPositions = secondFlag = tileValue = slotH;
        groupLinks = lowerLeft = neighborUpLeft = offsetX = stage = slotG;
        linkFlags = offsetY = shift = stepX = slotF;
        blocked = heading = lowerRight = members = neighborUpRight = slotE;
        linkValue = middleLeft = neighborLeft = timerValues = slotD;
        neighborDownLeft = upperLeft = zoomValue = slotC;
        neighborDownRight = primaryBase = slotBase = upperRight = slotB;
        limit = minDistance = secondaryBase = slotA;
        bestDirection = progress = velocityY = slotZ;
        linked = linkedEntities = middleRight = neighborRight = slotY;
        distance = velocityX = slotX;
        rowIndex = slotW;
        activated = slotV;
        intercept = slotS;
        slope = slotR;
        timerValue = slotQ;
        childEntities = slotP;
        targetQueue = slotO;
        span = slotN;
        selectedItem = wrapStates = slotK2;
        childSets = slotI2;
        slotAnchors = slotKinds = stageValue = team = slotH2;
        slotFlags = slotG2;
        dayValue = slotD2;
        // The three value arrays are created before their aliases, in the same way as the slot
        // maps. Their contents stay zero until resetPerLevelCounters, resetLevel, setDefaults or
        // loadPersistentVariables write them.
        currentLevel = new int[1];
        persistedValues = new int[113];
        counters = new int[50];
        resources = spriteSources = resourceIds = spriteTemplates = spriteIds = ids = templates = shortTables;
        spriteResources = indexTable = spriteTable = entries = slotRanges = dataTables = shortTables;
        spriteGroups = levelTiles;
        spriteActions = iconModes = waveTables;
        spriteStyles = styles = pathTables;
        modeValues = globals = persistedValues;
        sharedFlags = counters;
        purchasedLevels = currentLevel;
        // Both resources are loaded whole into memory before parsing begins. If either one is
        // null, the failure comes here, before any table is touched.
        DataInputStream levelsStream = new DataInputStream(new ByteArrayInputStream(readResource("/data/levels.bin")));
        DataInputStream dataStream = new DataInputStream(new ByteArrayInputStream(readResource("/data/data.bin")));
        // levels.bin starts with a signed short count, followed by that many short arrays. A count
        // above 26 overruns levelTiles and fails the load.
        int numLevels = levelsStream.readShort();
        for (int level = 0; level < numLevels; level++) {
          levelTiles[level] = Config.readShortArray(levelsStream, levelTiles);
        }
        // data.bin holds six sections in a fixed order: short arrays, int arrays, 2D int, 3D int,
        // 2D short and 3D short arrays. Each section starts with its own short count. One short
        // index p serves every loop, and a count with its high bit set reads as negative, so its
        // loop runs zero times.
        short p, shortTableCount = dataStream.readShort();
        for (p = 0; p < shortTableCount; p++) {
          shortTables[p] = Config.readShortArray(dataStream, shortTables);
        }
        short pathTableCount = dataStream.readShort();
        for (p = 0; p < pathTableCount; p++) {
          pathTables[p] = Config.readIntArray(dataStream, pathTables);
        }
        short waveTableCount = dataStream.readShort();
        for (p = 0; p < waveTableCount; p++) {
          waveTables[p] = Config.readIntArray2D(dataStream, waveTables);
        }
        short enemyTableCount = dataStream.readShort();
        for (p = 0; p < enemyTableCount; p++) {
          enemyTables[p] = Config.readIntArray3D(dataStream, enemyTables);
        }
        short itemTableCount = dataStream.readShort();
        for (p = 0; p < itemTableCount; p++) {
          itemTables[p] = Config.readShortArray2D(dataStream, itemTables);
        }
        short bonusTableCount = dataStream.readShort();
        for (p = 0; p < bonusTableCount; p++) {
          bonusTables[p] = Config.readShortArray3D(dataStream, bonusTables);
        }

        // The streams are closed only on the success path.
        levelsStream.close();
        dataStream.close();
      } catch (Exception e) {
        // Every failure, whether a missing resource, a short read or an overrun count, becomes an
        // unchecked RuntimeException with no cause attached. loaded stays false in that case.
        throw new RuntimeException();
      }

      loaded = true;
    }
  }

  /**
   * Sets all 50 counters, from index 49 down to 0. Most become 0, but indices 20 to 25 and 31
   * become 2880 and index 37 becomes 48960. Calling it before loadTables throws
   * NullPointerException, because counters is still null.
   */
  public static final void resetPerLevelCounters() {
    counters[49] = 0;
    counters[48] = 0;
    counters[47] = 0;
    counters[46] = 0;
    counters[45] = 0;
    counters[44] = 0;
    counters[43] = 0;
    counters[42] = 0;
    counters[41] = 0;
    counters[40] = 0;
    counters[39] = 0;
    counters[38] = 0;
    // The only counter with this starting value. Keep it in step with any code that expects
    // counters[37] to start nonzero.
    counters[37] = 48960;
    counters[36] = 0;
    counters[35] = 0;
    counters[34] = 0;
    counters[33] = 0;
    counters[32] = 0;
    // Index 31 stands alone among 26 to 36 in starting at 2880. The others in that range start at
    // 0.
    counters[31] = 2880;
    counters[30] = 0;
    counters[29] = 0;
    counters[28] = 0;
    counters[27] = 0;
    counters[26] = 0;
    counters[25] = 2880;
    counters[24] = 2880;
    counters[23] = 2880;
    counters[22] = 2880;
    counters[21] = 2880;
    counters[20] = 2880;
    counters[19] = 0;
    counters[18] = 0;
    counters[17] = 0;
    counters[16] = 0;
    counters[15] = 0;
    counters[14] = 0;
    counters[13] = 0;
    counters[12] = 0;
    counters[11] = 0;
    counters[10] = 0;
    counters[9] = 0;
    counters[8] = 0;
    counters[7] = 0;
    counters[6] = 0;
    counters[5] = 0;
    counters[4] = 0;
    counters[3] = 0;
    counters[2] = 0;
    counters[1] = 0;
    counters[0] = 0;
  }

  public static void registerCounters() {
    try {
      // Registers the indices from 112 down to 0, each with the argument 1. If any call throws,
      // the rest are skipped, persistenceReady stays false, and the indices already registered
      // stay registered.
      EventQueue.useCallback(112, 1);
      EventQueue.useCallback(111, 1);
      EventQueue.useCallback(110, 1);
      EventQueue.useCallback(109, 1);
      EventQueue.useCallback(108, 1);
      EventQueue.useCallback(107, 1);
      EventQueue.useCallback(106, 1);
      EventQueue.useCallback(105, 1);
      EventQueue.useCallback(104, 1);
      EventQueue.useCallback(103, 1);
      EventQueue.useCallback(102, 1);
      EventQueue.useCallback(101, 1);
      EventQueue.useCallback(100, 1);
      EventQueue.useCallback(99, 1);
      EventQueue.useCallback(98, 1);
      EventQueue.useCallback(97, 1);
      EventQueue.useCallback(96, 1);
      EventQueue.useCallback(95, 1);
      EventQueue.useCallback(94, 1);
      EventQueue.useCallback(93, 1);
      EventQueue.useCallback(92, 1);
      EventQueue.useCallback(91, 1);
      EventQueue.useCallback(90, 1);
      EventQueue.useCallback(89, 1);
      EventQueue.useCallback(88, 1);
      EventQueue.useCallback(87, 1);
      EventQueue.useCallback(86, 1);
      EventQueue.useCallback(85, 1);
      EventQueue.useCallback(84, 1);
      EventQueue.useCallback(83, 1);
      EventQueue.useCallback(82, 1);
      EventQueue.useCallback(81, 1);
      EventQueue.useCallback(80, 1);
      EventQueue.useCallback(79, 1);
      EventQueue.useCallback(78, 1);
      EventQueue.useCallback(77, 1);
      EventQueue.useCallback(76, 1);
      EventQueue.useCallback(75, 1);
      EventQueue.useCallback(74, 1);
      EventQueue.useCallback(73, 1);
      EventQueue.useCallback(72, 1);
      EventQueue.useCallback(71, 1);
      EventQueue.useCallback(70, 1);
      EventQueue.useCallback(69, 1);
      EventQueue.useCallback(68, 1);
      EventQueue.useCallback(67, 1);
      EventQueue.useCallback(66, 1);
      EventQueue.useCallback(65, 1);
      EventQueue.useCallback(64, 1);
      EventQueue.useCallback(63, 1);
      EventQueue.useCallback(62, 1);
      EventQueue.useCallback(61, 1);
      EventQueue.useCallback(60, 1);
      EventQueue.useCallback(59, 1);
      EventQueue.useCallback(58, 1);
      EventQueue.useCallback(57, 1);
      EventQueue.useCallback(56, 1);
      EventQueue.useCallback(55, 1);
      EventQueue.useCallback(54, 1);
      EventQueue.useCallback(53, 1);
      EventQueue.useCallback(52, 1);
      EventQueue.useCallback(51, 1);
      EventQueue.useCallback(50, 1);
      EventQueue.useCallback(49, 1);
      EventQueue.useCallback(48, 1);
      EventQueue.useCallback(47, 1);
      EventQueue.useCallback(46, 1);
      EventQueue.useCallback(45, 1);
      EventQueue.useCallback(44, 1);
      EventQueue.useCallback(43, 1);
      EventQueue.useCallback(42, 1);
      EventQueue.useCallback(41, 1);
      EventQueue.useCallback(40, 1);
      EventQueue.useCallback(39, 1);
      EventQueue.useCallback(38, 1);
      EventQueue.useCallback(37, 1);
      EventQueue.useCallback(36, 1);
      EventQueue.useCallback(35, 1);
      EventQueue.useCallback(34, 1);
      EventQueue.useCallback(33, 1);
      EventQueue.useCallback(32, 1);
      EventQueue.useCallback(31, 1);
      EventQueue.useCallback(30, 1);
      EventQueue.useCallback(29, 1);
      EventQueue.useCallback(28, 1);
      EventQueue.useCallback(27, 1);
      EventQueue.useCallback(26, 1);
      EventQueue.useCallback(25, 1);
      EventQueue.useCallback(24, 1);
      EventQueue.useCallback(23, 1);
      EventQueue.useCallback(22, 1);
      EventQueue.useCallback(21, 1);
      EventQueue.useCallback(20, 1);
      EventQueue.useCallback(19, 1);
      EventQueue.useCallback(18, 1);
      EventQueue.useCallback(17, 1);
      EventQueue.useCallback(16, 1);
      EventQueue.useCallback(15, 1);
      EventQueue.useCallback(14, 1);
      EventQueue.useCallback(13, 1);
      EventQueue.useCallback(12, 1);
      EventQueue.useCallback(11, 1);
      EventQueue.useCallback(10, 1);
      EventQueue.useCallback(9, 1);
      EventQueue.useCallback(8, 1);
      EventQueue.useCallback(7, 1);
      EventQueue.useCallback(6, 1);
      EventQueue.useCallback(5, 1);
      EventQueue.useCallback(4, 1);
      EventQueue.useCallback(3, 1);
      EventQueue.useCallback(2, 1);
      EventQueue.useCallback(1, 1);
      EventQueue.useCallback(0, 1);
      // Reached only after all 113 registrations succeed.
      persistenceReady = true;
    } catch (Exception e) {
    }
  }

  /**
   * Builds two identical maps of all persisted values plus the current level. It passes one map
   * and the empty achievements map to the sync service, then encodes the other and stores it
   * locally. Each of the three outgoing steps has its own try, so a failed sync does not block the
   * local save.
   */
  public static void savePersistentVariables() {
    Hashtable stored;
    Hashtable synced;
    Hashtable achievements;
    try {
      stored = new Hashtable();
      synced = new Hashtable();
      achievements = new Hashtable();
      // stored and synced get identical entries. stored is written to local storage at the end, and
      // synced goes to variableSync. Each key is the persistentKeyNames entry plus "@1" and must
      // match the key loadPersistentVariables looks up.
      stored.put("_Magic_Wand_Counter@1", new Integer(persistedValues[112]));
      synced.put("_Magic_Wand_Counter@1", new Integer(persistedValues[112]));
      stored.put("popup_dispayed_cnt@1", new Integer(persistedValues[111]));
      synced.put("popup_dispayed_cnt@1", new Integer(persistedValues[111]));
      stored.put("main_menu_enter_cnt@1", new Integer(persistedValues[110]));
      synced.put("main_menu_enter_cnt@1", new Integer(persistedValues[110]));
      stored.put("lvl_played_20@1", new Integer(persistedValues[109]));
      synced.put("lvl_played_20@1", new Integer(persistedValues[109]));
      stored.put("lvl_played_15@1", new Integer(persistedValues[108]));
      synced.put("lvl_played_15@1", new Integer(persistedValues[108]));
      stored.put("lvl_played_10@1", new Integer(persistedValues[107]));
      synced.put("lvl_played_10@1", new Integer(persistedValues[107]));
      stored.put("lvl_played_5@1", new Integer(persistedValues[106]));
      synced.put("lvl_played_5@1", new Integer(persistedValues[106]));
      stored.put("lvl_closed_by_coin_20@1", new Integer(persistedValues[105]));
      synced.put("lvl_closed_by_coin_20@1", new Integer(persistedValues[105]));
      stored.put("lvl_closed_by_coin_15@1", new Integer(persistedValues[104]));
      synced.put("lvl_closed_by_coin_15@1", new Integer(persistedValues[104]));
      stored.put("lvl_closed_by_coin_10@1", new Integer(persistedValues[103]));
      synced.put("lvl_closed_by_coin_10@1", new Integer(persistedValues[103]));
      stored.put("lvl_closed_by_coin_5@1", new Integer(persistedValues[102]));
      synced.put("lvl_closed_by_coin_5@1", new Integer(persistedValues[102]));
      stored.put("popped_magenta@1", new Integer(persistedValues[101]));
      synced.put("popped_magenta@1", new Integer(persistedValues[101]));
      stored.put("popped_cyan@1", new Integer(persistedValues[100]));
      synced.put("popped_cyan@1", new Integer(persistedValues[100]));
      stored.put("popped_yellow@1", new Integer(persistedValues[99]));
      synced.put("popped_yellow@1", new Integer(persistedValues[99]));
      stored.put("popped_blue@1", new Integer(persistedValues[98]));
      synced.put("popped_blue@1", new Integer(persistedValues[98]));
      stored.put("popped_green@1", new Integer(persistedValues[97]));
      synced.put("popped_green@1", new Integer(persistedValues[97]));
      stored.put("popped_red@1", new Integer(persistedValues[96]));
      synced.put("popped_red@1", new Integer(persistedValues[96]));
      stored.put("bdg_pop_magenta@1", new Integer(persistedValues[95]));
      synced.put("bdg_pop_magenta@1", new Integer(persistedValues[95]));
      stored.put("bdg_pop_cyan@1", new Integer(persistedValues[94]));
      synced.put("bdg_pop_cyan@1", new Integer(persistedValues[94]));
      stored.put("bdg_pop_yellow@1", new Integer(persistedValues[93]));
      synced.put("bdg_pop_yellow@1", new Integer(persistedValues[93]));
      stored.put("bdg_pop_blue@1", new Integer(persistedValues[92]));
      synced.put("bdg_pop_blue@1", new Integer(persistedValues[92]));
      stored.put("bdg_pop_green@1", new Integer(persistedValues[91]));
      synced.put("bdg_pop_green@1", new Integer(persistedValues[91]));
      stored.put("bdg_pop_red@1", new Integer(persistedValues[90]));
      synced.put("bdg_pop_red@1", new Integer(persistedValues[90]));
      stored.put("tip_magic_wand_shown@1", new Integer(persistedValues[89]));
      synced.put("tip_magic_wand_shown@1", new Integer(persistedValues[89]));
      stored.put("tip_cannon_shown@1", new Integer(persistedValues[88]));
      synced.put("tip_cannon_shown@1", new Integer(persistedValues[88]));
      stored.put("tip_dynamite_shown@1", new Integer(persistedValues[87]));
      synced.put("tip_dynamite_shown@1", new Integer(persistedValues[87]));
      stored.put("volume_sfx@1", new Integer(persistedValues[86]));
      synced.put("volume_sfx@1", new Integer(persistedValues[86]));
      stored.put("volume_music@1", new Integer(persistedValues[85]));
      synced.put("volume_music@1", new Integer(persistedValues[85]));
      stored.put("_TOTAL_LEVELS@1", new Integer(persistedValues[84]));
      synced.put("_TOTAL_LEVELS@1", new Integer(persistedValues[84]));
      stored.put("go_to_level_selection@1", new Integer(persistedValues[83]));
      synced.put("go_to_level_selection@1", new Integer(persistedValues[83]));
      stored.put("_LOCAL_WALLET@1", new Integer(persistedValues[82]));
      synced.put("_LOCAL_WALLET@1", new Integer(persistedValues[82]));
      stored.put("pu_magic_wand@1", new Integer(persistedValues[81]));
      synced.put("pu_magic_wand@1", new Integer(persistedValues[81]));
      stored.put("pu_dynamite@1", new Integer(persistedValues[80]));
      synced.put("pu_dynamite@1", new Integer(persistedValues[80]));
      stored.put("pu_canon@1", new Integer(persistedValues[79]));
      synced.put("pu_canon@1", new Integer(persistedValues[79]));
      stored.put("stars_20@1", new Integer(persistedValues[78]));
      synced.put("stars_20@1", new Integer(persistedValues[78]));
      stored.put("stars_19@1", new Integer(persistedValues[77]));
      synced.put("stars_19@1", new Integer(persistedValues[77]));
      stored.put("stars_18@1", new Integer(persistedValues[76]));
      synced.put("stars_18@1", new Integer(persistedValues[76]));
      stored.put("stars_17@1", new Integer(persistedValues[75]));
      synced.put("stars_17@1", new Integer(persistedValues[75]));
      stored.put("stars_16@1", new Integer(persistedValues[74]));
      synced.put("stars_16@1", new Integer(persistedValues[74]));
      stored.put("stars_15@1", new Integer(persistedValues[73]));
      synced.put("stars_15@1", new Integer(persistedValues[73]));
      stored.put("stars_14@1", new Integer(persistedValues[72]));
      synced.put("stars_14@1", new Integer(persistedValues[72]));
      stored.put("stars_13@1", new Integer(persistedValues[71]));
      synced.put("stars_13@1", new Integer(persistedValues[71]));
      stored.put("stars_12@1", new Integer(persistedValues[70]));
      synced.put("stars_12@1", new Integer(persistedValues[70]));
      stored.put("stars_11@1", new Integer(persistedValues[69]));
      synced.put("stars_11@1", new Integer(persistedValues[69]));
      stored.put("stars_10@1", new Integer(persistedValues[68]));
      synced.put("stars_10@1", new Integer(persistedValues[68]));
      stored.put("stars_9@1", new Integer(persistedValues[67]));
      synced.put("stars_9@1", new Integer(persistedValues[67]));
      stored.put("stars_8@1", new Integer(persistedValues[66]));
      synced.put("stars_8@1", new Integer(persistedValues[66]));
      stored.put("stars_7@1", new Integer(persistedValues[65]));
      synced.put("stars_7@1", new Integer(persistedValues[65]));
      stored.put("stars_6@1", new Integer(persistedValues[64]));
      synced.put("stars_6@1", new Integer(persistedValues[64]));
      stored.put("stars_5@1", new Integer(persistedValues[63]));
      synced.put("stars_5@1", new Integer(persistedValues[63]));
      stored.put("stars_4@1", new Integer(persistedValues[62]));
      synced.put("stars_4@1", new Integer(persistedValues[62]));
      stored.put("stars_3@1", new Integer(persistedValues[61]));
      synced.put("stars_3@1", new Integer(persistedValues[61]));
      stored.put("stars_2@1", new Integer(persistedValues[60]));
      synced.put("stars_2@1", new Integer(persistedValues[60]));
      stored.put("stars_1@1", new Integer(persistedValues[59]));
      synced.put("stars_1@1", new Integer(persistedValues[59]));
      // The current level is saved under its own key, which is not part of persistentKeyNames, and
      // it comes from currentLevel[0] rather than persistedValues. loadPersistentVariables reads
      // the same literal key back.
      stored.put("_CURR_LVL$d7e45aae-550e-494c-99c8-4b4fc9f657d8@1", new Integer(currentLevel[0]));
      synced.put("_CURR_LVL$d7e45aae-550e-494c-99c8-4b4fc9f657d8@1", new Integer(currentLevel[0]));
      stored.put("_LVL_REACHED@1", new Integer(persistedValues[58]));
      synced.put("_LVL_REACHED@1", new Integer(persistedValues[58]));
      stored.put("ADVENTURE_MODE@1", new Integer(persistedValues[57]));
      synced.put("ADVENTURE_MODE@1", new Integer(persistedValues[57]));
      stored.put("ratedNew@1", new Integer(persistedValues[56]));
      synced.put("ratedNew@1", new Integer(persistedValues[56]));
      stored.put("FirstBubble@1", new Integer(persistedValues[55]));
      synced.put("FirstBubble@1", new Integer(persistedValues[55]));
      stored.put("playsCounter@1", new Integer(persistedValues[54]));
      synced.put("playsCounter@1", new Integer(persistedValues[54]));
      stored.put("rated@1", new Integer(persistedValues[53]));
      synced.put("rated@1", new Integer(persistedValues[53]));
      stored.put("startTipsShowed@1", new Integer(persistedValues[52]));
      synced.put("startTipsShowed@1", new Integer(persistedValues[52]));
      stored.put("sniperTipShowed@1", new Integer(persistedValues[51]));
      synced.put("sniperTipShowed@1", new Integer(persistedValues[51]));
      stored.put("collectorTipShowed@1", new Integer(persistedValues[50]));
      synced.put("collectorTipShowed@1", new Integer(persistedValues[50]));
      stored.put("soundLevel@1", new Integer(persistedValues[49]));
      synced.put("soundLevel@1", new Integer(persistedValues[49]));
      stored.put("score5MasterSniper@1", new Integer(persistedValues[48]));
      synced.put("score5MasterSniper@1", new Integer(persistedValues[48]));
      stored.put("score4MasterSniper@1", new Integer(persistedValues[47]));
      synced.put("score4MasterSniper@1", new Integer(persistedValues[47]));
      stored.put("score3MasterSniper@1", new Integer(persistedValues[46]));
      synced.put("score3MasterSniper@1", new Integer(persistedValues[46]));
      stored.put("score2MasterSniper@1", new Integer(persistedValues[45]));
      synced.put("score2MasterSniper@1", new Integer(persistedValues[45]));
      stored.put("score1MasterSniper@1", new Integer(persistedValues[44]));
      synced.put("score1MasterSniper@1", new Integer(persistedValues[44]));
      stored.put("score5ExpertSniper@1", new Integer(persistedValues[43]));
      synced.put("score5ExpertSniper@1", new Integer(persistedValues[43]));
      stored.put("score4ExpertSniper@1", new Integer(persistedValues[42]));
      synced.put("score4ExpertSniper@1", new Integer(persistedValues[42]));
      stored.put("score3ExpertSniper@1", new Integer(persistedValues[41]));
      synced.put("score3ExpertSniper@1", new Integer(persistedValues[41]));
      stored.put("score2ExpertSniper@1", new Integer(persistedValues[40]));
      synced.put("score2ExpertSniper@1", new Integer(persistedValues[40]));
      stored.put("score1ExpertSniper@1", new Integer(persistedValues[39]));
      synced.put("score1ExpertSniper@1", new Integer(persistedValues[39]));
      stored.put("score5NoviceSniper@1", new Integer(persistedValues[38]));
      synced.put("score5NoviceSniper@1", new Integer(persistedValues[38]));
      stored.put("score4NoviceSniper@1", new Integer(persistedValues[37]));
      synced.put("score4NoviceSniper@1", new Integer(persistedValues[37]));
      stored.put("score3NoviceSniper@1", new Integer(persistedValues[36]));
      synced.put("score3NoviceSniper@1", new Integer(persistedValues[36]));
      stored.put("score2NoviceSniper@1", new Integer(persistedValues[35]));
      synced.put("score2NoviceSniper@1", new Integer(persistedValues[35]));
      stored.put("score1NoviceSniper@1", new Integer(persistedValues[34]));
      synced.put("score1NoviceSniper@1", new Integer(persistedValues[34]));
      stored.put("score5EasySniper@1", new Integer(persistedValues[33]));
      synced.put("score5EasySniper@1", new Integer(persistedValues[33]));
      stored.put("score4EasySniper@1", new Integer(persistedValues[32]));
      synced.put("score4EasySniper@1", new Integer(persistedValues[32]));
      stored.put("score3EasySniper@1", new Integer(persistedValues[31]));
      synced.put("score3EasySniper@1", new Integer(persistedValues[31]));
      stored.put("score2EasySniper@1", new Integer(persistedValues[30]));
      synced.put("score2EasySniper@1", new Integer(persistedValues[30]));
      stored.put("score1EasySniper@1", new Integer(persistedValues[29]));
      synced.put("score1EasySniper@1", new Integer(persistedValues[29]));
      stored.put("score5MasterCollector@1", new Integer(persistedValues[28]));
      synced.put("score5MasterCollector@1", new Integer(persistedValues[28]));
      stored.put("score4MasterCollector@1", new Integer(persistedValues[27]));
      synced.put("score4MasterCollector@1", new Integer(persistedValues[27]));
      stored.put("score3MasterCollector@1", new Integer(persistedValues[26]));
      synced.put("score3MasterCollector@1", new Integer(persistedValues[26]));
      stored.put("score2MasterCollector@1", new Integer(persistedValues[25]));
      synced.put("score2MasterCollector@1", new Integer(persistedValues[25]));
      stored.put("score1MasterCollector@1", new Integer(persistedValues[24]));
      synced.put("score1MasterCollector@1", new Integer(persistedValues[24]));
      stored.put("score5ExpertCollector@1", new Integer(persistedValues[23]));
      synced.put("score5ExpertCollector@1", new Integer(persistedValues[23]));
      stored.put("score4ExpertCollector@1", new Integer(persistedValues[22]));
      synced.put("score4ExpertCollector@1", new Integer(persistedValues[22]));
      stored.put("score3ExpertCollector@1", new Integer(persistedValues[21]));
      synced.put("score3ExpertCollector@1", new Integer(persistedValues[21]));
      stored.put("score2ExpertCollector@1", new Integer(persistedValues[20]));
      synced.put("score2ExpertCollector@1", new Integer(persistedValues[20]));
      stored.put("score1ExpertCollector@1", new Integer(persistedValues[19]));
      synced.put("score1ExpertCollector@1", new Integer(persistedValues[19]));
      stored.put("score5NoviceCollector@1", new Integer(persistedValues[18]));
      synced.put("score5NoviceCollector@1", new Integer(persistedValues[18]));
      stored.put("score4NoviceCollector@1", new Integer(persistedValues[17]));
      synced.put("score4NoviceCollector@1", new Integer(persistedValues[17]));
      stored.put("score3NoviceCollector@1", new Integer(persistedValues[16]));
      synced.put("score3NoviceCollector@1", new Integer(persistedValues[16]));
      stored.put("score2NoviceCollector@1", new Integer(persistedValues[15]));
      synced.put("score2NoviceCollector@1", new Integer(persistedValues[15]));
      stored.put("score1NoviceCollector@1", new Integer(persistedValues[14]));
      synced.put("score1NoviceCollector@1", new Integer(persistedValues[14]));
      stored.put("score5EasyCollector@1", new Integer(persistedValues[13]));
      synced.put("score5EasyCollector@1", new Integer(persistedValues[13]));
      stored.put("score4EasyCollector@1", new Integer(persistedValues[12]));
      synced.put("score4EasyCollector@1", new Integer(persistedValues[12]));
      stored.put("score3EasyCollector@1", new Integer(persistedValues[11]));
      synced.put("score3EasyCollector@1", new Integer(persistedValues[11]));
      stored.put("score2EasyCollector@1", new Integer(persistedValues[10]));
      synced.put("score2EasyCollector@1", new Integer(persistedValues[10]));
      stored.put("score1EasyCollector@1", new Integer(persistedValues[9]));
      synced.put("score1EasyCollector@1", new Integer(persistedValues[9]));
      stored.put("torquiseSkin@1", new Integer(persistedValues[8]));
      synced.put("torquiseSkin@1", new Integer(persistedValues[8]));
      stored.put("pinkSkin@1", new Integer(persistedValues[7]));
      synced.put("pinkSkin@1", new Integer(persistedValues[7]));
      stored.put("yellowSkin@1", new Integer(persistedValues[6]));
      synced.put("yellowSkin@1", new Integer(persistedValues[6]));
      stored.put("greenSkin@1", new Integer(persistedValues[5]));
      synced.put("greenSkin@1", new Integer(persistedValues[5]));
      stored.put("redSkin@1", new Integer(persistedValues[4]));
      synced.put("redSkin@1", new Integer(persistedValues[4]));
      stored.put("blueSkin@1", new Integer(persistedValues[3]));
      synced.put("blueSkin@1", new Integer(persistedValues[3]));
      stored.put("collectorMode@1", new Integer(persistedValues[2]));
      synced.put("collectorMode@1", new Integer(persistedValues[2]));
      stored.put("gameMode@1", new Integer(persistedValues[1]));
      synced.put("gameMode@1", new Integer(persistedValues[1]));
      stored.put("gameDifficulty@1", new Integer(persistedValues[0]));
      synced.put("gameDifficulty@1", new Integer(persistedValues[0]));
    } catch (Exception e) {
      // If building the maps throws, for example because persistedValues is still null before
      // loadTables, the method returns without syncing or saving anything.
      return;
    }

    try {
      // A failure here is swallowed. The achievements call and the local save still run.
      SolonGame.variableSync.sync(synced, false);
    } catch (Exception e) {
    }

    try {
      // achievements receives no entries in this method, so whatever it holds at this point is what gets
      // passed with flag true.
      SolonGame.variableSync.sync(achievements, true);
    } catch (Exception e) {
    }

    try {
      // The whole map is re-encoded with a fresh clock seed and written under one record name,
      // replacing the earlier record. If encoding or saving throws, the exception is swallowed and
      // the earlier stored record stays as it was.
      SettingsStore.save("PersistentVariablesRecord", encodeVariables(stored));
    } catch (Exception e) {
    }
  }

  /**
   * Overwrites only the entries whose keys are present in the stored record. Every other value
   * keeps what it held before, which during initialize is the setDefaults value. A missing record,
   * or a record whose version is not 1, leaves everything as it was.
   */
  public static void loadPersistentVariables() {
    try {
      byte[] stored = SettingsStore.load("PersistentVariablesRecord");
      // If decoding throws, on a short or damaged record, the catch below is reached before any
      // assignment, so every value keeps its default.
      Hashtable variables = stored != null ? decodeVariables(stored) : new Hashtable();

      if (variables.containsKey("_Magic_Wand_Counter@1")) {
        // The cast holds for decoded records because decodeVariables stores only Integer values.
        // Each key and index pair here must match the pair used in savePersistentVariables, or a
        // value is saved and never read back.
        persistedValues[112] = ((Integer)variables.get("_Magic_Wand_Counter@1")).intValue();
      }

      if (variables.containsKey("popup_dispayed_cnt@1")) {
        persistedValues[111] = ((Integer)variables.get("popup_dispayed_cnt@1")).intValue();
      }

      if (variables.containsKey("main_menu_enter_cnt@1")) {
        persistedValues[110] = ((Integer)variables.get("main_menu_enter_cnt@1")).intValue();
      }

      if (variables.containsKey("lvl_played_20@1")) {
        persistedValues[109] = ((Integer)variables.get("lvl_played_20@1")).intValue();
      }

      if (variables.containsKey("lvl_played_15@1")) {
        persistedValues[108] = ((Integer)variables.get("lvl_played_15@1")).intValue();
      }

      if (variables.containsKey("lvl_played_10@1")) {
        persistedValues[107] = ((Integer)variables.get("lvl_played_10@1")).intValue();
      }

      if (variables.containsKey("lvl_played_5@1")) {
        persistedValues[106] = ((Integer)variables.get("lvl_played_5@1")).intValue();
      }

      if (variables.containsKey("lvl_closed_by_coin_20@1")) {
        persistedValues[105] = ((Integer)variables.get("lvl_closed_by_coin_20@1")).intValue();
      }

      if (variables.containsKey("lvl_closed_by_coin_15@1")) {
        persistedValues[104] = ((Integer)variables.get("lvl_closed_by_coin_15@1")).intValue();
      }

      if (variables.containsKey("lvl_closed_by_coin_10@1")) {
        persistedValues[103] = ((Integer)variables.get("lvl_closed_by_coin_10@1")).intValue();
      }

      if (variables.containsKey("lvl_closed_by_coin_5@1")) {
        persistedValues[102] = ((Integer)variables.get("lvl_closed_by_coin_5@1")).intValue();
      }

      if (variables.containsKey("popped_magenta@1")) {
        persistedValues[101] = ((Integer)variables.get("popped_magenta@1")).intValue();
      }

      if (variables.containsKey("popped_cyan@1")) {
        persistedValues[100] = ((Integer)variables.get("popped_cyan@1")).intValue();
      }

      if (variables.containsKey("popped_yellow@1")) {
        persistedValues[99] = ((Integer)variables.get("popped_yellow@1")).intValue();
      }

      if (variables.containsKey("popped_blue@1")) {
        persistedValues[98] = ((Integer)variables.get("popped_blue@1")).intValue();
      }

      if (variables.containsKey("popped_green@1")) {
        persistedValues[97] = ((Integer)variables.get("popped_green@1")).intValue();
      }

      if (variables.containsKey("popped_red@1")) {
        persistedValues[96] = ((Integer)variables.get("popped_red@1")).intValue();
      }

      if (variables.containsKey("bdg_pop_magenta@1")) {
        persistedValues[95] = ((Integer)variables.get("bdg_pop_magenta@1")).intValue();
      }

      if (variables.containsKey("bdg_pop_cyan@1")) {
        persistedValues[94] = ((Integer)variables.get("bdg_pop_cyan@1")).intValue();
      }

      if (variables.containsKey("bdg_pop_yellow@1")) {
        persistedValues[93] = ((Integer)variables.get("bdg_pop_yellow@1")).intValue();
      }

      if (variables.containsKey("bdg_pop_blue@1")) {
        persistedValues[92] = ((Integer)variables.get("bdg_pop_blue@1")).intValue();
      }

      if (variables.containsKey("bdg_pop_green@1")) {
        persistedValues[91] = ((Integer)variables.get("bdg_pop_green@1")).intValue();
      }

      if (variables.containsKey("bdg_pop_red@1")) {
        persistedValues[90] = ((Integer)variables.get("bdg_pop_red@1")).intValue();
      }

      if (variables.containsKey("tip_magic_wand_shown@1")) {
        persistedValues[89] = ((Integer)variables.get("tip_magic_wand_shown@1")).intValue();
      }

      if (variables.containsKey("tip_cannon_shown@1")) {
        persistedValues[88] = ((Integer)variables.get("tip_cannon_shown@1")).intValue();
      }

      if (variables.containsKey("tip_dynamite_shown@1")) {
        persistedValues[87] = ((Integer)variables.get("tip_dynamite_shown@1")).intValue();
      }

      if (variables.containsKey("volume_sfx@1")) {
        persistedValues[86] = ((Integer)variables.get("volume_sfx@1")).intValue();
      }

      if (variables.containsKey("volume_music@1")) {
        persistedValues[85] = ((Integer)variables.get("volume_music@1")).intValue();
      }

      if (variables.containsKey("_TOTAL_LEVELS@1")) {
        persistedValues[84] = ((Integer)variables.get("_TOTAL_LEVELS@1")).intValue();
      }

      if (variables.containsKey("go_to_level_selection@1")) {
        persistedValues[83] = ((Integer)variables.get("go_to_level_selection@1")).intValue();
      }

      if (variables.containsKey("_LOCAL_WALLET@1")) {
        persistedValues[82] = ((Integer)variables.get("_LOCAL_WALLET@1")).intValue();
      }

      if (variables.containsKey("pu_magic_wand@1")) {
        persistedValues[81] = ((Integer)variables.get("pu_magic_wand@1")).intValue();
      }

      if (variables.containsKey("pu_dynamite@1")) {
        persistedValues[80] = ((Integer)variables.get("pu_dynamite@1")).intValue();
      }

      if (variables.containsKey("pu_canon@1")) {
        persistedValues[79] = ((Integer)variables.get("pu_canon@1")).intValue();
      }

      // The stars entries run from stars_20 at index 78 down to stars_1 at index 59, so stars_n is
      // at index 58 + n.
      if (variables.containsKey("stars_20@1")) {
        persistedValues[78] = ((Integer)variables.get("stars_20@1")).intValue();
      }

      if (variables.containsKey("stars_19@1")) {
        persistedValues[77] = ((Integer)variables.get("stars_19@1")).intValue();
      }

      if (variables.containsKey("stars_18@1")) {
        persistedValues[76] = ((Integer)variables.get("stars_18@1")).intValue();
      }

      if (variables.containsKey("stars_17@1")) {
        persistedValues[75] = ((Integer)variables.get("stars_17@1")).intValue();
      }

      if (variables.containsKey("stars_16@1")) {
        persistedValues[74] = ((Integer)variables.get("stars_16@1")).intValue();
      }

      if (variables.containsKey("stars_15@1")) {
        persistedValues[73] = ((Integer)variables.get("stars_15@1")).intValue();
      }

      if (variables.containsKey("stars_14@1")) {
        persistedValues[72] = ((Integer)variables.get("stars_14@1")).intValue();
      }

      if (variables.containsKey("stars_13@1")) {
        persistedValues[71] = ((Integer)variables.get("stars_13@1")).intValue();
      }

      if (variables.containsKey("stars_12@1")) {
        persistedValues[70] = ((Integer)variables.get("stars_12@1")).intValue();
      }

      if (variables.containsKey("stars_11@1")) {
        persistedValues[69] = ((Integer)variables.get("stars_11@1")).intValue();
      }

      if (variables.containsKey("stars_10@1")) {
        persistedValues[68] = ((Integer)variables.get("stars_10@1")).intValue();
      }

      if (variables.containsKey("stars_9@1")) {
        persistedValues[67] = ((Integer)variables.get("stars_9@1")).intValue();
      }

      if (variables.containsKey("stars_8@1")) {
        persistedValues[66] = ((Integer)variables.get("stars_8@1")).intValue();
      }

      if (variables.containsKey("stars_7@1")) {
        persistedValues[65] = ((Integer)variables.get("stars_7@1")).intValue();
      }

      if (variables.containsKey("stars_6@1")) {
        persistedValues[64] = ((Integer)variables.get("stars_6@1")).intValue();
      }

      if (variables.containsKey("stars_5@1")) {
        persistedValues[63] = ((Integer)variables.get("stars_5@1")).intValue();
      }

      if (variables.containsKey("stars_4@1")) {
        persistedValues[62] = ((Integer)variables.get("stars_4@1")).intValue();
      }

      if (variables.containsKey("stars_3@1")) {
        persistedValues[61] = ((Integer)variables.get("stars_3@1")).intValue();
      }

      if (variables.containsKey("stars_2@1")) {
        persistedValues[60] = ((Integer)variables.get("stars_2@1")).intValue();
      }

      if (variables.containsKey("stars_1@1")) {
        persistedValues[59] = ((Integer)variables.get("stars_1@1")).intValue();
      }

      if (variables.containsKey("_CURR_LVL$d7e45aae-550e-494c-99c8-4b4fc9f657d8@1")) {
        // The current level is restored into the shared one-element array, so purchasedLevels sees
        // it at once.
        currentLevel[0] = ((Integer)variables.get("_CURR_LVL$d7e45aae-550e-494c-99c8-4b4fc9f657d8@1")).intValue();
      }

      if (variables.containsKey("_LVL_REACHED@1")) {
        persistedValues[58] = ((Integer)variables.get("_LVL_REACHED@1")).intValue();
      }

      if (variables.containsKey("ADVENTURE_MODE@1")) {
        persistedValues[57] = ((Integer)variables.get("ADVENTURE_MODE@1")).intValue();
      }

      if (variables.containsKey("ratedNew@1")) {
        persistedValues[56] = ((Integer)variables.get("ratedNew@1")).intValue();
      }

      if (variables.containsKey("FirstBubble@1")) {
        persistedValues[55] = ((Integer)variables.get("FirstBubble@1")).intValue();
      }

      if (variables.containsKey("playsCounter@1")) {
        persistedValues[54] = ((Integer)variables.get("playsCounter@1")).intValue();
      }

      if (variables.containsKey("rated@1")) {
        persistedValues[53] = ((Integer)variables.get("rated@1")).intValue();
      }

      if (variables.containsKey("startTipsShowed@1")) {
        persistedValues[52] = ((Integer)variables.get("startTipsShowed@1")).intValue();
      }

      if (variables.containsKey("sniperTipShowed@1")) {
        persistedValues[51] = ((Integer)variables.get("sniperTipShowed@1")).intValue();
      }

      if (variables.containsKey("collectorTipShowed@1")) {
        persistedValues[50] = ((Integer)variables.get("collectorTipShowed@1")).intValue();
      }

      if (variables.containsKey("soundLevel@1")) {
        persistedValues[49] = ((Integer)variables.get("soundLevel@1")).intValue();
      }

      // The score block maps the five Sniper scores of each difficulty to consecutive indices.
      // Master covers 44 to 48, Expert 39 to 43, Novice 34 to 38 and Easy 29 to 33. The Collector
      // scores follow the same pattern at 9 to 28.
      if (variables.containsKey("score5MasterSniper@1")) {
        persistedValues[48] = ((Integer)variables.get("score5MasterSniper@1")).intValue();
      }

      if (variables.containsKey("score4MasterSniper@1")) {
        persistedValues[47] = ((Integer)variables.get("score4MasterSniper@1")).intValue();
      }

      if (variables.containsKey("score3MasterSniper@1")) {
        persistedValues[46] = ((Integer)variables.get("score3MasterSniper@1")).intValue();
      }

      if (variables.containsKey("score2MasterSniper@1")) {
        persistedValues[45] = ((Integer)variables.get("score2MasterSniper@1")).intValue();
      }

      if (variables.containsKey("score1MasterSniper@1")) {
        persistedValues[44] = ((Integer)variables.get("score1MasterSniper@1")).intValue();
      }

      if (variables.containsKey("score5ExpertSniper@1")) {
        persistedValues[43] = ((Integer)variables.get("score5ExpertSniper@1")).intValue();
      }

      if (variables.containsKey("score4ExpertSniper@1")) {
        persistedValues[42] = ((Integer)variables.get("score4ExpertSniper@1")).intValue();
      }

      if (variables.containsKey("score3ExpertSniper@1")) {
        persistedValues[41] = ((Integer)variables.get("score3ExpertSniper@1")).intValue();
      }

      if (variables.containsKey("score2ExpertSniper@1")) {
        persistedValues[40] = ((Integer)variables.get("score2ExpertSniper@1")).intValue();
      }

      if (variables.containsKey("score1ExpertSniper@1")) {
        persistedValues[39] = ((Integer)variables.get("score1ExpertSniper@1")).intValue();
      }

      if (variables.containsKey("score5NoviceSniper@1")) {
        persistedValues[38] = ((Integer)variables.get("score5NoviceSniper@1")).intValue();
      }

      if (variables.containsKey("score4NoviceSniper@1")) {
        persistedValues[37] = ((Integer)variables.get("score4NoviceSniper@1")).intValue();
      }

      if (variables.containsKey("score3NoviceSniper@1")) {
        persistedValues[36] = ((Integer)variables.get("score3NoviceSniper@1")).intValue();
      }

      if (variables.containsKey("score2NoviceSniper@1")) {
        persistedValues[35] = ((Integer)variables.get("score2NoviceSniper@1")).intValue();
      }

      if (variables.containsKey("score1NoviceSniper@1")) {
        persistedValues[34] = ((Integer)variables.get("score1NoviceSniper@1")).intValue();
      }

      if (variables.containsKey("score5EasySniper@1")) {
        persistedValues[33] = ((Integer)variables.get("score5EasySniper@1")).intValue();
      }

      if (variables.containsKey("score4EasySniper@1")) {
        persistedValues[32] = ((Integer)variables.get("score4EasySniper@1")).intValue();
      }

      if (variables.containsKey("score3EasySniper@1")) {
        persistedValues[31] = ((Integer)variables.get("score3EasySniper@1")).intValue();
      }

      if (variables.containsKey("score2EasySniper@1")) {
        persistedValues[30] = ((Integer)variables.get("score2EasySniper@1")).intValue();
      }

      if (variables.containsKey("score1EasySniper@1")) {
        persistedValues[29] = ((Integer)variables.get("score1EasySniper@1")).intValue();
      }

      if (variables.containsKey("score5MasterCollector@1")) {
        persistedValues[28] = ((Integer)variables.get("score5MasterCollector@1")).intValue();
      }

      if (variables.containsKey("score4MasterCollector@1")) {
        persistedValues[27] = ((Integer)variables.get("score4MasterCollector@1")).intValue();
      }

      if (variables.containsKey("score3MasterCollector@1")) {
        persistedValues[26] = ((Integer)variables.get("score3MasterCollector@1")).intValue();
      }

      if (variables.containsKey("score2MasterCollector@1")) {
        persistedValues[25] = ((Integer)variables.get("score2MasterCollector@1")).intValue();
      }

      if (variables.containsKey("score1MasterCollector@1")) {
        persistedValues[24] = ((Integer)variables.get("score1MasterCollector@1")).intValue();
      }

      if (variables.containsKey("score5ExpertCollector@1")) {
        persistedValues[23] = ((Integer)variables.get("score5ExpertCollector@1")).intValue();
      }

      if (variables.containsKey("score4ExpertCollector@1")) {
        persistedValues[22] = ((Integer)variables.get("score4ExpertCollector@1")).intValue();
      }

      if (variables.containsKey("score3ExpertCollector@1")) {
        persistedValues[21] = ((Integer)variables.get("score3ExpertCollector@1")).intValue();
      }

      if (variables.containsKey("score2ExpertCollector@1")) {
        persistedValues[20] = ((Integer)variables.get("score2ExpertCollector@1")).intValue();
      }

      if (variables.containsKey("score1ExpertCollector@1")) {
        persistedValues[19] = ((Integer)variables.get("score1ExpertCollector@1")).intValue();
      }

      if (variables.containsKey("score5NoviceCollector@1")) {
        persistedValues[18] = ((Integer)variables.get("score5NoviceCollector@1")).intValue();
      }

      if (variables.containsKey("score4NoviceCollector@1")) {
        persistedValues[17] = ((Integer)variables.get("score4NoviceCollector@1")).intValue();
      }

      if (variables.containsKey("score3NoviceCollector@1")) {
        persistedValues[16] = ((Integer)variables.get("score3NoviceCollector@1")).intValue();
      }

      if (variables.containsKey("score2NoviceCollector@1")) {
        persistedValues[15] = ((Integer)variables.get("score2NoviceCollector@1")).intValue();
      }

      if (variables.containsKey("score1NoviceCollector@1")) {
        persistedValues[14] = ((Integer)variables.get("score1NoviceCollector@1")).intValue();
      }

      if (variables.containsKey("score5EasyCollector@1")) {
        persistedValues[13] = ((Integer)variables.get("score5EasyCollector@1")).intValue();
      }

      if (variables.containsKey("score4EasyCollector@1")) {
        persistedValues[12] = ((Integer)variables.get("score4EasyCollector@1")).intValue();
      }

      if (variables.containsKey("score3EasyCollector@1")) {
        persistedValues[11] = ((Integer)variables.get("score3EasyCollector@1")).intValue();
      }

      if (variables.containsKey("score2EasyCollector@1")) {
        persistedValues[10] = ((Integer)variables.get("score2EasyCollector@1")).intValue();
      }

      if (variables.containsKey("score1EasyCollector@1")) {
        persistedValues[9] = ((Integer)variables.get("score1EasyCollector@1")).intValue();
      }

      // Indices 3 to 8 hold the skin entries. Indices 0 to 2 hold difficulty, mode and collector
      // mode, and they are the last to be loaded.
      if (variables.containsKey("torquiseSkin@1")) {
        persistedValues[8] = ((Integer)variables.get("torquiseSkin@1")).intValue();
      }

      if (variables.containsKey("pinkSkin@1")) {
        persistedValues[7] = ((Integer)variables.get("pinkSkin@1")).intValue();
      }

      if (variables.containsKey("yellowSkin@1")) {
        persistedValues[6] = ((Integer)variables.get("yellowSkin@1")).intValue();
      }

      if (variables.containsKey("greenSkin@1")) {
        persistedValues[5] = ((Integer)variables.get("greenSkin@1")).intValue();
      }

      if (variables.containsKey("redSkin@1")) {
        persistedValues[4] = ((Integer)variables.get("redSkin@1")).intValue();
      }

      if (variables.containsKey("blueSkin@1")) {
        persistedValues[3] = ((Integer)variables.get("blueSkin@1")).intValue();
      }

      if (variables.containsKey("collectorMode@1")) {
        persistedValues[2] = ((Integer)variables.get("collectorMode@1")).intValue();
      }

      if (variables.containsKey("gameMode@1")) {
        persistedValues[1] = ((Integer)variables.get("gameMode@1")).intValue();
      }

      if (variables.containsKey("gameDifficulty@1")) {
        persistedValues[0] = ((Integer)variables.get("gameDifficulty@1")).intValue();
      }
    } catch (Exception e) {
    }
  }

  /**
   * Deleting the stored record does not change the values in memory. persistedValues keeps its
   * current contents until setDefaults runs, while currentLevel[0] is zeroed at once. A later save
   * writes the in-memory values back.
   */
  public static void clearPersistentVariables() {
    SettingsStore.delete("PersistentVariablesRecord");
    resetLevel();
  }

  public static void setDefaults() {
    // Assigns every index from 0 to 112, so after this call nothing from an earlier session
    // remains in memory. initialize calls it before loadPersistentVariables, so stored entries win
    // and absent ones keep these values.
    persistedValues[0] = 0;
    persistedValues[1] = 14400;
    persistedValues[2] = 2880;
    persistedValues[3] = 0;
    persistedValues[4] = 0;
    persistedValues[5] = 0;
    persistedValues[6] = 0;
    persistedValues[7] = 0;
    persistedValues[8] = 0;
    persistedValues[9] = 0;
    persistedValues[10] = 0;
    persistedValues[11] = 0;
    persistedValues[12] = 0;
    persistedValues[13] = 0;
    persistedValues[14] = 0;
    persistedValues[15] = 0;
    persistedValues[16] = 0;
    persistedValues[17] = 0;
    persistedValues[18] = 0;
    persistedValues[19] = 0;
    persistedValues[20] = 0;
    persistedValues[21] = 0;
    persistedValues[22] = 0;
    persistedValues[23] = 0;
    persistedValues[24] = 0;
    persistedValues[25] = 0;
    persistedValues[26] = 0;
    persistedValues[27] = 0;
    persistedValues[28] = 0;
    // All twenty Sniper score slots, 29 to 48, start at 28800000, while the twenty Collector score
    // slots, 9 to 28, start at 0.
    persistedValues[29] = 28800000;
    persistedValues[30] = 28800000;
    persistedValues[31] = 28800000;
    persistedValues[32] = 28800000;
    persistedValues[33] = 28800000;
    persistedValues[34] = 28800000;
    persistedValues[35] = 28800000;
    persistedValues[36] = 28800000;
    persistedValues[37] = 28800000;
    persistedValues[38] = 28800000;
    persistedValues[39] = 28800000;
    persistedValues[40] = 28800000;
    persistedValues[41] = 28800000;
    persistedValues[42] = 28800000;
    persistedValues[43] = 28800000;
    persistedValues[44] = 28800000;
    persistedValues[45] = 28800000;
    persistedValues[46] = 28800000;
    persistedValues[47] = 28800000;
    persistedValues[48] = 28800000;
    // Index 49 starts at 5760, and indices 53, 55, 57 and 58 start at 2880. The other indices from
    // 50 to 83 start at 0.
    persistedValues[49] = 5760;
    persistedValues[50] = 0;
    persistedValues[51] = 0;
    persistedValues[52] = 0;
    persistedValues[53] = 2880;
    persistedValues[54] = 0;
    persistedValues[55] = 2880;
    persistedValues[56] = 0;
    persistedValues[57] = 2880;
    persistedValues[58] = 2880;
    persistedValues[59] = 0;
    persistedValues[60] = 0;
    persistedValues[61] = 0;
    persistedValues[62] = 0;
    persistedValues[63] = 0;
    persistedValues[64] = 0;
    persistedValues[65] = 0;
    persistedValues[66] = 0;
    persistedValues[67] = 0;
    persistedValues[68] = 0;
    persistedValues[69] = 0;
    persistedValues[70] = 0;
    persistedValues[71] = 0;
    persistedValues[72] = 0;
    persistedValues[73] = 0;
    persistedValues[74] = 0;
    persistedValues[75] = 0;
    persistedValues[76] = 0;
    persistedValues[77] = 0;
    persistedValues[78] = 0;
    persistedValues[79] = 0;
    persistedValues[80] = 0;
    persistedValues[81] = 0;
    persistedValues[82] = 0;
    persistedValues[83] = 0;
    // Index 84 starts at 57600, and indices 85 and 86 both start at 288000.
    persistedValues[84] = 57600;
    persistedValues[85] = 288000;
    persistedValues[86] = 288000;
    persistedValues[87] = 0;
    persistedValues[88] = 0;
    persistedValues[89] = 0;
    persistedValues[90] = 0;
    persistedValues[91] = 0;
    persistedValues[92] = 0;
    persistedValues[93] = 0;
    persistedValues[94] = 0;
    persistedValues[95] = 0;
    persistedValues[96] = 0;
    persistedValues[97] = 0;
    persistedValues[98] = 0;
    persistedValues[99] = 0;
    persistedValues[100] = 0;
    persistedValues[101] = 0;
    // The four lvl_closed_by_coin entries, 102 to 105, start at 2880, while the lvl_played entries
    // that follow start at 0.
    persistedValues[102] = 2880;
    persistedValues[103] = 2880;
    persistedValues[104] = 2880;
    persistedValues[105] = 2880;
    persistedValues[106] = 0;
    persistedValues[107] = 0;
    persistedValues[108] = 0;
    persistedValues[109] = 0;
    persistedValues[110] = 0;
    persistedValues[111] = 0;
    persistedValues[112] = 0;
  }

  /**
   * The order matters. loadTables must run first because it allocates the arrays that the other
   * four write. setDefaults and resetLevel must come before loadPersistentVariables so that stored
   * values replace the defaults rather than the other way round. A failed table load throws here,
   * and none of the later steps run.
   */
  public static void initialize() {
    loadTables();
    resetPerLevelCounters();
    resetLevel();
    setDefaults();
    loadPersistentVariables();
  }

  /**
   * Changes only the current level. The persisted values, including the reached level at index 58,
   * are left as they are. It needs currentLevel to be allocated, so it throws NullPointerException
   * if called before loadTables.
   */
  public static void resetLevel() {
    currentLevel[0] = 0;
  }

  static {
    // Blank final fields must be assigned exactly once, so the LCG constants are set here rather
    // than where they are declared.
    LCG_MULTIPLIER = 6364136223846793005L;
    LCG_INCREMENT = 1442695040888963407L;
    // These explicit starting values match Java's defaults. They apply once, at class
    // initialization, and nothing here resets them later.
    loaded = false;
    loadingScreen = null;
    counterX = 0;
    counterY = 0;
    counterZ = 0;
    counterAa = 0;
    counterAb = 0;
    activeMenu = null;
    pendingMenu = null;
    persistenceReady = false;
  }
}
