package app.state;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Hashtable;

import analytics.tracker.PageTracker;
import app.Config;
import app.schedule.SpriteEngine;
import billing.Store;
import game.timer.TimerDispatcher;
import game.timer.TimerEntry;
import platforms.Android.SettingsStore;
import platforms.Android.SolonGame;
import platforms.common.Labels;

/**
 * Static calls that act on sprites and hand events on to the engine and the platform.
 *
 * <p>The callers name each act in many ways. One member does the work and every other name hands
 * on to it: {@link #setPosition}, {@link #setX}, {@link #setY}, {@link #setVelocity},
 * {@link #setDepth}, {@link #postForSprite} (depth and paint list), {@link #setVisible},
 * {@link #playAnimation} (the sprite's state, which TimeMath.stateOf reads back), {@link #remove}
 * (destroying a sprite), {@link #scheduleTimer} (a sprite timer), {@link #request} (playing a
 * sound), {@link #preload}, {@link #trackEvent} (analytics), {@link #openLink}, {@link #unlock} and
 * {@link #isUnlocked} (achievements), {@link #setViewX}, {@link #setViewY} and {@link #setSize}.
 * A call for an empty slot or a missing sprite does nothing.
 */
public final class EventQueue {
  /** Callback mode per variable id (a GameState.persistentKeyNames index); 1 = saved and restored. */
  static final FreeIndexList callbackModes = new FreeIndexList(113, 75, 32);

  /** Puts variable id under the saved-variables callback with the given mode (GameState.registerCounters). */
  public static void useCallback(int id, int mode) {
    callbackModes.put(id, new Integer(mode));
  }

  // ----- position, velocity, size, depth, visibility -----

  /** What the engine keeps on a sprite beyond its box, for the incarnation with {@link #token}. */
  private static final class Extra {
    int token;
    int rotation;
    boolean ranged;
    int minX;
    int maxX;
    int promotion;
  }

  private static final HashMap<ActionList, Extra> extras = new HashMap<>();

  /** The extras of sprite s, fresh when s has been created anew since they were made. */
  private static Extra extra(ActionList s) {
    Extra e = extras.get(s);
    if (e == null || e.token != s.token) {
      e = new Extra();
      e.token = s.token;
      extras.put(s, e);
    }
    return e;
  }

  /**
   * Puts the sprite's left/top corner at (x, y), in world units. A sprite given a range
   * ({@link #setScrollMin}, {@link #setScrollMax}) keeps its x inside it.
   */
  public static void setPosition(ActionList s, int x, int y) {
    if (s == null || s.bounds == null) {
      return;
    }
    Extra e = extras.get(s);
    if (e != null && e.token == s.token && e.ranged) {
      x = Math.max(e.minX, Math.min(e.maxX, x));
    }
    s.bounds.moveTo(x, y);
  }

  public static void moveTo(ActionList s, int x, int y) {
    setPosition(s, x, y);
  }

  public static void placeSprite(ActionList s, int x, int y) {
    setPosition(s, x, y);
  }

  public static void placeAt(ActionList s, int x, int y) {
    setPosition(s, x, y);
  }

  public static void place(ActionList s, int x, int y) {
    setPosition(s, x, y);
  }

  public static void move(ActionList s, int x, int y) {
    setPosition(s, x, y);
  }

  public static void setRange(ActionList s, int x, int y) {
    setPosition(s, x, y);
  }

  /** Moves the sprite to x, keeping its y. */
  public static void setX(ActionList s, int x) {
    if (s != null && s.bounds != null) {
      setPosition(s, x, s.bounds.top());
    }
  }

  public static void placeSprite(ActionList s, int x) {
    setX(s, x);
  }

  public static void moveX(ActionList s, int x) {
    setX(s, x);
  }

  public static void offsetBy(ActionList s, int x) {
    setX(s, x);
  }

  /** Moves the sprite to y, keeping its x. */
  public static void setY(ActionList s, int y) {
    if (s != null && s.bounds != null) {
      setPosition(s, s.bounds.left(), y);
    }
  }

  public static void moveY(ActionList s, int y) {
    setY(s, y);
  }

  /** Lowest and highest x the sprite may be moved to. */
  public static void setScrollMin(ActionList s, int minX) {
    if (s != null) {
      Extra e = extra(s);
      e.maxX = e.ranged ? e.maxX : Integer.MAX_VALUE;
      e.minX = minX;
      e.ranged = true;
    }
  }

  public static void setScrollMax(ActionList s, int maxX) {
    if (s != null) {
      Extra e = extra(s);
      e.minX = e.ranged ? e.minX : Integer.MIN_VALUE;
      e.maxX = maxX;
      e.ranged = true;
    }
  }

  /** Sets the sprite's velocity in world units per second; the sprite moves by it each frame. */
  public static void setVelocity(ActionList s, int vx, int vy) {
    if (s != null) {
      s.velocityX = vx;
      s.velocityY = vy;
    }
  }

  public static void setSpeed(ActionList s, int vx, int vy) {
    setVelocity(s, vx, vy);
  }

  public static void setMotion(ActionList s, int vx, int vy) {
    setVelocity(s, vx, vy);
  }

  public static void setOffset(ActionList s, int vx, int vy) {
    setVelocity(s, vx, vy);
  }

  public static void setScreenOffset(ActionList s, int vx, int vy) {
    setVelocity(s, vx, vy);
  }

  public static void offset(ActionList s, int vx, int vy) {
    setVelocity(s, vx, vy);
  }

  /** Sets the horizontal velocity only. */
  public static void shiftBy(ActionList s, int vx) {
    if (s != null) {
      setVelocity(s, vx, s.velocityY);
    }
  }

  /** Sets the sprite's heading in fixed-point degrees (kept with the sprite). */
  public static void setRotation(ActionList s, int angle) {
    if (s != null) {
      extra(s).rotation = angle;
    }
  }

  /** Resizes the sprite's box, keeping its corner. */
  public static void setSizeX(ActionList s, int width) {
    if (s != null && s.bounds != null) {
      reshape(s, width, s.bounds.height(), s.bounds.depth());
    }
  }

  public static void setSizeY(ActionList s, int height) {
    if (s != null && s.bounds != null) {
      reshape(s, s.bounds.width(), height, s.bounds.depth());
    }
  }

  /** Gives a live box a new size and depth; it stays where it is, as visible as it was. */
  private static void reshape(ActionList s, int width, int height, int depth) {
    Bounds b = s.bounds;
    if (s.removed) {
      return;
    }
    boolean visible = b.visible;
    b.set(b.owner, b.left(), b.top(), width, height, depth);
    b.visible = visible;
  }

  /**
   * Gives the sprite a paint depth (lower depths are painted first) and puts it in the front
   * paint list (painted after the back list) or the back one, sorted by that depth.
   */
  public static void postForSprite(SpriteEngine engine, ActionList s, int depth, boolean front) {
    if (s == null || s.bounds == null || s.removed) {
      return;
    }
    reshape(s, s.bounds.width(), s.bounds.height(), depth);
    if (engine != null && engine.indexOf(s) >= 0) {
      engine.moveSprite(s, front);
    }
  }

  public static void attach(SpriteEngine engine, ActionList s, int depth, boolean front) {
    postForSprite(engine, s, depth, front);
  }

  public static void setLayer(SpriteEngine engine, ActionList s, int depth, boolean front) {
    postForSprite(engine, s, depth, front);
  }

  public static void setVelocity(SpriteEngine engine, ActionList s, int depth, boolean front) {
    postForSprite(engine, s, depth, front);
  }

  /**
   * Sets the vertical velocity only (the counterpart of shiftBy): a new shooter bubble rises at
   * -201600, a popped bubble falls at 345600.
   */
  public static void setDepth(ActionList s, int vy) {
    if (s != null) {
      setVelocity(s, s.velocityX, vy);
    }
  }

  public static void setOffset(ActionList s, int vy) {
    setDepth(s, vy);
  }

  public static void reschedule(ActionList s, int vy) {
    setDepth(s, vy);
  }

  public static void setTimer(ActionList s, int vy) {
    setDepth(s, vy);
  }

  /** Shows or hides the sprite; a hidden sprite is not drawn. */
  public static void setVisible(ActionList s, boolean visible) {
    if (s != null && s.bounds != null) {
      s.bounds.visible = visible;
    }
  }

  public static void setEnabled(ActionList s, boolean visible) {
    setVisible(s, visible);
  }

  public static void post(ActionList s, boolean visible) {
    setVisible(s, visible);
  }

  public static void refresh(ActionList s, boolean visible) {
    setVisible(s, visible);
  }

  // ----- state and animation -----

  /**
   * Puts the sprite in state anim (TimeMath.stateOf reads it back, SpriteEngine.matchesFrame
   * compares it) and runs that animation in place of the previous state's, looping or once.
   */
  public static void playAnimation(SpriteEngine engine, ActionList s, int anim, boolean loop) {
    if (s == null) {
      return;
    }
    int previous = s.tag;
    s.tag = anim;
    Bounds b = s.bounds;
    if (engine == null || b == null || b.group == null || !b.group.isActive() || engine.indexOf(s) < 0) {
      return;
    }
    if (previous != anim) {
      engine.updateAnimation(s, previous, false, false);
    }
    engine.updateAnimation(s, anim, true, !loop);
  }

  /** Puts the sprite in state anim and plays that animation once. */
  public static void playAnimation(SpriteEngine engine, ActionList s, int anim) {
    playAnimation(engine, s, anim, false);
  }

  public static void bind(SpriteEngine engine, ActionList s, int anim, boolean loop) {
    playAnimation(engine, s, anim, loop);
  }

  public static void addEffect(SpriteEngine engine, ActionList s, int anim, boolean loop) {
    playAnimation(engine, s, anim, loop);
  }

  public static void changeState(SpriteEngine engine, ActionList s, int anim, boolean loop) {
    playAnimation(engine, s, anim, loop);
  }

  public static void setFlag(SpriteEngine engine, ActionList s, int anim, boolean loop) {
    playAnimation(engine, s, anim, loop);
  }

  public static void setFrame(SpriteEngine engine, ActionList s, int anim, boolean loop) {
    playAnimation(engine, s, anim, loop);
  }

  public static void queueSpriteFlag(SpriteEngine engine, ActionList s, int anim, boolean loop) {
    playAnimation(engine, s, anim, loop);
  }

  public static void setShape(SpriteEngine engine, ActionList s, int anim, boolean loop) {
    playAnimation(engine, s, anim, loop);
  }

  public static void setSprite(SpriteEngine engine, ActionList s, int anim, boolean loop) {
    playAnimation(engine, s, anim, loop);
  }

  public static void bindLayer(SpriteEngine engine, ActionList s, int anim, boolean loop) {
    playAnimation(engine, s, anim, loop);
  }

  public static void switchAnimation(SpriteEngine engine, ActionList s, int anim, boolean loop) {
    playAnimation(engine, s, anim, loop);
  }

  public static void postLater(SpriteEngine engine, ActionList s, int anim, boolean loop) {
    playAnimation(engine, s, anim, loop);
  }

  public static void setAnimation(SpriteEngine engine, ActionList s, int anim, boolean loop) {
    playAnimation(engine, s, anim, loop);
  }

  public static void sendEvent(SpriteEngine engine, ActionList s, int anim) {
    playAnimation(engine, s, anim);
  }

  public static void setAnimation(SpriteEngine engine, ActionList s, int anim) {
    playAnimation(engine, s, anim);
  }

  public static void setFrame(SpriteEngine engine, ActionList s, int anim) {
    playAnimation(engine, s, anim);
  }

  public static void queueSprite(SpriteEngine engine, ActionList s, int anim) {
    playAnimation(engine, s, anim);
  }

  public static void setState(SpriteEngine engine, ActionList s, int anim) {
    playAnimation(engine, s, anim);
  }

  public static void post(SpriteEngine engine, ActionList s, int anim) {
    playAnimation(engine, s, anim);
  }

  public static void setCell(SpriteEngine engine, ActionList s, int anim) {
    playAnimation(engine, s, anim);
  }

  public static void dispatch(SpriteEngine engine, ActionList s, int anim) {
    playAnimation(engine, s, anim);
  }

  public static void setLayer(SpriteEngine engine, ActionList s, int anim) {
    playAnimation(engine, s, anim);
  }

  // ----- destroying a sprite -----

  /**
   * Destroys the sprite in slot id: its destroy handlers run in the engine's next event pass
   * (SpriteEngine.processEvents) when runHandlers is set, and the engine removes it after that pass
   * (SpriteEngine.flushQueued). Until that pass marks it (ActionList.inactive) it still takes part,
   * so the contact passes of this frame see it (a blast's reach removed by its timer still pops). A
   * sprite already being destroyed is left alone.
   */
  public static void remove(SpriteEngine engine, int id, boolean runHandlers) {
    ActionList s = engine == null || id < 0 ? null : engine.getSprite(id);
    if (s == null || s.inactive) {
      return;
    }
    if (runHandlers) {
      engine.markUntouched(id);
    }
    engine.queueReset(id);
  }

  public static void schedule(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  public static void setSpriteFlag(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  public static void detach(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  public static void release(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  public static void destroyInstance(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  public static void refreshSlot(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  public static void updateSprite(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  public static void postEvent(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  public static void attach(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  public static void refreshEntity(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  public static void refresh(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  public static void enqueue(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  public static void refreshSprite(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  public static void reorder(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  public static void setVisible(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  public static void setEnabled(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  public static void setActive(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  public static void queueSprite(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  public static void postForId(SpriteEngine engine, int id, boolean runHandlers) {
    remove(engine, id, runHandlers);
  }

  // ----- sprite timers -----

  /**
   * Sets timer kind (a TimerDispatcher handler) for the sprite in slot id, due in delay ms; it
   * fires only while that slot holds the sprite with this token. A timer of the same kind for
   * the same sprite is replaced. Active timers count for TimerDispatcher.nextActiveTime.
   */
  public static void scheduleTimer(int kind, int id, int token, int delay, boolean active) {
    TimerDispatcher timers = TimerDispatcher.getInstance();
    if (timers == null) {
      return;
    }
    Object kept = Labels.reuse(4);
    TimerEntry entry;
    if (kept instanceof TimerEntry) {
      entry = (TimerEntry) kept;
      entry.kind = kind;
      entry.target = id;
      entry.token = token;
      entry.time = delay;
      entry.active = active;
    } else {
      entry = new TimerEntry(kind, id, token, delay, active);
    }
    timers.schedule(entry);
  }

  public static void schedule(int kind, int id, int token, int delay, boolean active) {
    scheduleTimer(kind, id, token, delay, active);
  }

  public static void postTimer(int kind, int id, int token, int delay, boolean active) {
    scheduleTimer(kind, id, token, delay, active);
  }

  public static void runAction(int kind, int id, int token, int delay, boolean active) {
    scheduleTimer(kind, id, token, delay, active);
  }

  public static void startTween(int kind, int id, int token, int delay, boolean active) {
    scheduleTimer(kind, id, token, delay, active);
  }

  public static void post(int kind, int id, int token, int delay, boolean active) {
    scheduleTimer(kind, id, token, delay, active);
  }

  public static void spawn(int kind, int id, int token, int delay, boolean active) {
    scheduleTimer(kind, id, token, delay, active);
  }

  public static void enqueue(int kind, int id, int token, int delay, boolean active) {
    scheduleTimer(kind, id, token, delay, active);
  }

  public static void applyAngle(int kind, int id, int token, int delay, boolean active) {
    scheduleTimer(kind, id, token, delay, active);
  }

  public static void applyEffect(int kind, int id, int token, int delay, boolean active) {
    scheduleTimer(kind, id, token, delay, active);
  }

  /** Sets the game's score (shown by the score labels, which read Config.score). */
  public static void schedule(int score) {
    Config.score = score;
  }

  // ----- sounds -----

  /** Sounds loaded so far (by preload, or by being played). */
  private static final java.util.HashSet<Integer> loadedSounds = new java.util.HashSet<>();

  /**
   * Plays sound id for a sprite of group owner (loops over 0: repeated until stopped; music is the
   * music channel, otherwise a sound effect) at that channel's volume (Rates); at 0 it is silent.
   */
  public static void request(int id, int owner, int loops, boolean music) {
    loadedSounds.add(id);
    SolonGame.audio.play(id, loops > 0 ? -1 : 0, music);
  }

  public static void post(int id, int owner, int loops, boolean music) {
    request(id, owner, loops, music);
  }

  public static void enqueue(int id, int owner, int loops, boolean music) {
    request(id, owner, loops, music);
  }

  public static void queueEvent(int id, int owner, int loops, boolean music) {
    request(id, owner, loops, music);
  }

  public static void postCode(int id, int owner, int loops, boolean music) {
    request(id, owner, loops, music);
  }

  /** Whether sound id is loaded, so that it plays at once. */
  public static boolean isReady(int id, int channel, boolean music) {
    return loadedSounds.contains(id);
  }

  /** Loads sound id so that it is ready to play. */
  public static void preload(int id, int priority) {
    loadedSounds.add(id);
    SolonGame.audio.preload(id);
  }

  public static void setTimer(int id, int priority) {
    preload(id, priority);
  }

  public static void moveView(int id, int priority) {
    preload(id, priority);
  }

  /** Stops the sound playing. */
  public static void reset(int id) {
    SolonGame.audio.stop();
  }

  // ----- scene and view -----

  /** Size of the scene being built, in logical pixels: the world the view may scroll over. */
  public static void setSize(int width, int height) {
    Graphics.resize(width, height);
  }

  public static void setBounds(int width, int height) {
    setSize(width, height);
  }

  /** Background colour of the scene being built. */
  public static void setFillColor(int color) {
    Graphics.setColor(color);
  }

  public static void select(int color) {
    setFillColor(color);
  }

  public static void setFlags(int color) {
    setFillColor(color);
  }

  /** Scrolls the view to x (world units). */
  public static void setViewX(SpriteEngine engine, int x) {
    engine.moveViewX(x);
  }

  public static void attach(SpriteEngine engine, int x) {
    setViewX(engine, x);
  }

  /** Scrolls the view to y (world units). */
  public static void setViewY(SpriteEngine engine, int y) {
    engine.moveViewY(y);
  }

  public static void bind(SpriteEngine engine, int y) {
    setViewY(engine, y);
  }

  /**
   * Makes the view follow the sprite in slot id (clamped to the scene when clamp is set: the
   * engine caps the scroll to the scene while its clampView is off).
   */
  public static void setFocus(SpriteEngine engine, int id, boolean clamp) {
    engine.setFocus(engine.getSprite(id), !clamp);
  }

  // ----- analytics and links -----

  /** Reports a "/custom/..." page path to the analytics service. */
  public static void trackEvent(String path) {
    PageTracker.trackPageView(path);
  }

  public static void trackPage(String path) {
    trackEvent(path);
  }

  public static void track(String path) {
    trackEvent(path);
  }

  public static void logEvent(String path) {
    trackEvent(path);
  }

  public static void navigate(String path) {
    trackEvent(path);
  }

  public static void post(String path) {
    trackEvent(path);
  }

  /** Opens url in the device's browser or store (an ACTION_VIEW Intent from the game's Activity). */
  public static void openLink(String url) {
    SolonGame game = SolonGame.instance;
    if (game == null || url == null) {
      return;
    }
    try {
      game.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    } catch (ActivityNotFoundException e) {
      // Nothing on the device opens such links.
    }
  }

  public static void openUrl(String url) {
    openLink(url);
  }

  public static void launch(String url) {
    openLink(url);
  }

  // ----- cross-promotion -----

  /** The promoted games' campaign names; TimeMath.getStoreUrl makes their store pages. */
  static final String[] PROMOTIONS = {"Maya_Pyramid", "Bouncy_Bill"};

  private static int nextPromotion;

  /**
   * Gives the promotion sprite in slot id the next promoted game, in turn, and takes it out of its
   * starting state 2 (no promotion), which its creators test right after this call.
   */
  public static void postId(int id) {
    ActionList s = SpriteEngine.getInstance().getSprite(id);
    if (s != null) {
      s.tag = 0;
      extra(s).promotion = nextPromotion;
      nextPromotion = (nextPromotion + 1) % PROMOTIONS.length;
    }
  }

  /** The promoted game (index of PROMOTIONS) of the sprite in slot id; 0 when it was given none. */
  static int promotionOf(int id) {
    ActionList s = SpriteEngine.getInstance().getSprite(id);
    Extra e = s == null ? null : extras.get(s);
    return e == null || e.token != s.token ? 0 : e.promotion;
  }

  // ----- achievements, wallet and purchases (kept on the device) -----

  private static Hashtable<String, Integer> achievements;

  /** The achievements unlocked on this device (loaded once from the settings store). */
  private static Hashtable<String, Integer> achievements() {
    if (achievements == null) {
      achievements = new Hashtable<>();
      byte[] saved = SolonGame.instance != null ? SettingsStore.load("Achievements") : null;
      if (saved != null) {
        for (String name : new String(saved).split("\n")) {
          if (!name.isEmpty()) {
            achievements.put(name, 1);
          }
        }
      }
    }
    return achievements;
  }

  /** Whether achievement name is unlocked. */
  public static boolean isUnlocked(String name) {
    return achievements().containsKey(name);
  }

  public static boolean hasFlag(String name) {
    return isUnlocked(name);
  }

  /** Unlocks achievement name: it is saved on the device and handed to the cloud sync. */
  public static void unlock(String name) {
    Hashtable<String, Integer> unlocked = achievements();
    if (unlocked.put(name, 1) != null) {
      return;
    }
    if (SolonGame.instance != null) {
      SettingsStore.save("Achievements", String.join("\n", unlocked.keySet()).getBytes());
    }
    SolonGame.variableSync.sync(unlocked, true);
  }

  public static void setFlag(String name) {
    unlock(name);
  }

  private static int wallet = -1;

  /** The player's wallet balance (fixed point). */
  public static int now() {
    if (wallet < 0) {
      byte[] saved = SolonGame.instance != null ? SettingsStore.load("Wallet") : null;
      wallet = saved != null ? Integer.parseInt(new String(saved)) : 0;
    }
    return wallet;
  }

  /** Adds amount to the wallet. */
  public static void deposit(int amount) {
    storeWallet(now() + amount);
  }

  /** Takes amount from the wallet if it holds that much; returns whether it did. */
  public static boolean tryCharge(int amount) {
    if (now() < amount) {
      return false;
    }
    storeWallet(wallet - amount);
    return true;
  }

  private static void storeWallet(int balance) {
    wallet = balance;
    if (SolonGame.instance != null) {
      SettingsStore.save("Wallet", Integer.toString(balance).getBytes());
    }
  }

  static {
    Store.listener = EventQueue::readStore;
    readStore();
  }

  /**
   * Copies the store's answer into Angle's purchase flags: 2880 while purchases can be made there
   * (the code then buys through it), 0 while it answers unpaid (the code offers its download
   * dialog instead).
   */
  static void readStore() {
    int answer = Store.isPaid() ? 2880 : 0;
    Angle.purchaseEnabled = answer;
    Angle.purchaseReady = answer;
  }

  /**
   * Buys coins for money through the store (the way taken when Angle's purchase flags say
   * purchases can be made there); the coins it answers go to the wallet, none when unpaid.
   */
  public static void runPending() {
    int coins = Store.buy("coins");
    if (coins > 0) {
      deposit(coins * 2880);
    }
  }

  public static void clear() {
    runPending();
  }
}
