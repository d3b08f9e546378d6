package app.state;

import java.util.Random;

import app.Config;
import app.schedule.GameScreen;
import app.schedule.SpriteEngine;
import platforms.Android.SolonGame;

/**
 * Random draws and time conversions in the game's fixed point (2880 = 1). The first argument of
 * a draw is its number of decimals: 0 (what the game uses) draws whole numbers.
 *
 * <p>Also what the game reads off its sprites, its screen and its clock, all in world units
 * (2880 = 1 logical pixel) or fixed-point milliseconds. The callers name each of these in many
 * ways; {@link #getX}, {@link #getY}, {@link #getWidth}, {@link #getHeight},
 * {@link #getVelocityX}, {@link #getVelocityY}, {@link #stateOf}, {@link #originX},
 * {@link #originY}, {@link #screenWidth}, {@link #screenHeight} and {@link #currentTime} do the
 * work and every other name hands on to one of them. A sprite that is not there reads as 0.
 */
public final class TimeMath {

    private static final int ONE = 2880;
    private static final Random RANDOM = new Random();

    private TimeMath() {
    }

    /**
     * A uniform draw from lo to hi, both included, in steps of one unit divided by 10^decimals
     * (decimals 0..3): randomInRange(0, 2880, 11520) is one of 2880, 5760, 8640, 11520.
     */
    public static int randomInRange(int decimals, long lo, long hi) {
        long low = Math.min(lo, hi);
        long scale = pow10(decimals);
        long steps = (Math.max(lo, hi) - low) * scale / ONE;
        long k = (long) (RANDOM.nextDouble() * (steps + 1));
        return (int) (low + Math.min(k, steps) * ONE / scale);
    }

    public static int randomRange(int decimals, long lo, long hi) {
        return randomInRange(decimals, lo, hi);
    }

    public static int randomBetween(int decimals, long lo, long hi) {
        return randomInRange(decimals, lo, hi);
    }

    public static int random(int decimals, long lo, long hi) {
        return randomInRange(decimals, lo, hi);
    }

    public static int rangeValue(int decimals, long lo, long hi) {
        return randomInRange(decimals, lo, hi);
    }

    /** A draw from 0 to hi: randomStep(0, 2880) is 0 or 2880. */
    public static int randomStep(int decimals, long hi) {
        return randomInRange(decimals, 0L, hi);
    }

    /**
     * The random fraction added to a draw: a value in [0, 2880) in steps of one unit divided by
     * 10^decimals, so always 0 for whole-number draws.
     */
    public static int jitter(int decimals) {
        long scale = pow10(decimals);
        return (int) (RANDOM.nextInt((int) scale) * ONE / scale);
    }

    public static int randomOffset(int decimals) {
        return jitter(decimals);
    }

    public static int randomValue(int decimals) {
        return jitter(decimals);
    }

    public static int randomBase(int decimals) {
        return jitter(decimals);
    }

    public static int baseValue(int decimals) {
        return jitter(decimals);
    }

    public static int random(int decimals) {
        return jitter(decimals);
    }

    /** A fixed-point time as whole milliseconds (or a scene number): see Angle.toInt. */
    public static int toDuration(long fixed) {
        return Angle.toInt(fixed);
    }

    // ----- sprites (engine, slot id) -----

    /** The box of the sprite in slot id, or null when the slot is empty or the sprite has no box. */
    private static Bounds box(SpriteEngine engine, int id) {
        ActionList s = sprite(engine, id);
        return s == null ? null : s.bounds;
    }

    private static ActionList sprite(SpriteEngine engine, int id) {
        return engine == null || id < 0 ? null : engine.getSprite(id);
    }

    /** Left edge of the sprite in slot id. */
    public static int getX(SpriteEngine engine, int id) {
        Bounds b = box(engine, id);
        return b == null ? 0 : b.left();
    }

    /** Top edge of the sprite in slot id. */
    public static int getY(SpriteEngine engine, int id) {
        Bounds b = box(engine, id);
        return b == null ? 0 : b.top();
    }

    /** Width of the sprite in slot id. */
    public static int getWidth(SpriteEngine engine, int id) {
        Bounds b = box(engine, id);
        return b == null ? 0 : b.width();
    }

    /** Height of the sprite in slot id. */
    public static int getHeight(SpriteEngine engine, int id) {
        Bounds b = box(engine, id);
        return b == null ? 0 : b.height();
    }

    /** Horizontal velocity of the sprite in slot id, in world units per second. */
    public static int getVelocityX(SpriteEngine engine, int id) {
        ActionList s = sprite(engine, id);
        return s == null ? 0 : s.velocityX;
    }

    /** Vertical velocity of the sprite in slot id, in world units per second. */
    public static int getVelocityY(SpriteEngine engine, int id) {
        ActionList s = sprite(engine, id);
        return s == null ? 0 : s.velocityY;
    }

    /** The state (animation) the sprite in slot id was last given (EventQueue.playAnimation). */
    public static int stateOf(SpriteEngine engine, int id) {
        ActionList s = sprite(engine, id);
        return s == null ? 0 : s.tag;
    }

    /** Distance between the corners of the sprites in slots a and b. */
    public static int getDistance(SpriteEngine engine, int a, int b) {
        return (int) Arith.distance((long) getX(engine, a) - getX(engine, b), (long) getY(engine, a) - getY(engine, b));
    }

    public static int xOf(SpriteEngine engine, int id) {
        return getX(engine, id);
    }

    public static int entityX(SpriteEngine engine, int id) {
        return getX(engine, id);
    }

    public static int posX(SpriteEngine engine, int id) {
        return getX(engine, id);
    }

    public static int positionX(SpriteEngine engine, int id) {
        return getX(engine, id);
    }

    public static int x(SpriteEngine engine, int id) {
        return getX(engine, id);
    }

    public static int spriteX(SpriteEngine engine, int id) {
        return getX(engine, id);
    }

    public static int xAt(SpriteEngine engine, int id) {
        return getX(engine, id);
    }

    public static int anchorX(SpriteEngine engine, int id) {
        return getX(engine, id);
    }

    public static int centerX(SpriteEngine engine, int id) {
        return getX(engine, id);
    }

    public static int startOf(SpriteEngine engine, int id) {
        return getX(engine, id);
    }

    public static int yOf(SpriteEngine engine, int id) {
        return getY(engine, id);
    }

    public static int entityY(SpriteEngine engine, int id) {
        return getY(engine, id);
    }

    public static int posY(SpriteEngine engine, int id) {
        return getY(engine, id);
    }

    public static int positionY(SpriteEngine engine, int id) {
        return getY(engine, id);
    }

    public static int y(SpriteEngine engine, int id) {
        return getY(engine, id);
    }

    public static int spriteY(SpriteEngine engine, int id) {
        return getY(engine, id);
    }

    public static int yAt(SpriteEngine engine, int id) {
        return getY(engine, id);
    }

    public static int anchorY(SpriteEngine engine, int id) {
        return getY(engine, id);
    }

    public static int centerY(SpriteEngine engine, int id) {
        return getY(engine, id);
    }

    public static int endOf(SpriteEngine engine, int id) {
        return getY(engine, id);
    }

    public static int width(SpriteEngine engine, int id) {
        return getWidth(engine, id);
    }

    public static int widthOf(SpriteEngine engine, int id) {
        return getWidth(engine, id);
    }

    public static int entityWidth(SpriteEngine engine, int id) {
        return getWidth(engine, id);
    }

    public static int spriteWidth(SpriteEngine engine, int id) {
        return getWidth(engine, id);
    }

    public static int halfOf(SpriteEngine engine, int id) {
        return getWidth(engine, id);
    }

    public static int spanOf(SpriteEngine engine, int id) {
        return getWidth(engine, id);
    }

    public static int scaleX(SpriteEngine engine, int id) {
        return getWidth(engine, id);
    }

    public static int offsetX(SpriteEngine engine, int id) {
        return getWidth(engine, id);
    }

    public static int offsetXOf(SpriteEngine engine, int id) {
        return getVelocityX(engine, id);
    }

    /** Width, under the name its one caller (EventScheduler's marker layout) gives it. */
    public static int heightAt(SpriteEngine engine, int id) {
        return getWidth(engine, id);
    }

    public static int height(SpriteEngine engine, int id) {
        return getHeight(engine, id);
    }

    public static int heightOf(SpriteEngine engine, int id) {
        return getHeight(engine, id);
    }

    public static int spriteHeight(SpriteEngine engine, int id) {
        return getHeight(engine, id);
    }

    public static int offsetOf(SpriteEngine engine, int id) {
        return getHeight(engine, id);
    }

    public static int spanEndOf(SpriteEngine engine, int id) {
        return getHeight(engine, id);
    }

    public static int scaleY(SpriteEngine engine, int id) {
        return getHeight(engine, id);
    }

    public static int offsetY(SpriteEngine engine, int id) {
        return getHeight(engine, id);
    }

    public static int offsetYOf(SpriteEngine engine, int id) {
        return getVelocityY(engine, id);
    }

    /** Height, under the name its one caller (EventScheduler's marker layout) gives it. */
    public static int widthAt(SpriteEngine engine, int id) {
        return getHeight(engine, id);
    }

    /** Paint depth of the sprite in slot id (lower depths are painted first). */
    public static int offsetZ(SpriteEngine engine, int id) {
        Bounds b = box(engine, id);
        return b == null ? 0 : b.depth();
    }

    public static int getSpeedX(SpriteEngine engine, int id) {
        return getVelocityX(engine, id);
    }

    public static int motionX(SpriteEngine engine, int id) {
        return getVelocityX(engine, id);
    }

    public static int getSpeedY(SpriteEngine engine, int id) {
        return getVelocityY(engine, id);
    }

    public static int motionY(SpriteEngine engine, int id) {
        return getVelocityY(engine, id);
    }

    public static int tailOf(SpriteEngine engine, int id) {
        return getVelocityY(engine, id);
    }

    public static int getState(SpriteEngine engine, int id) {
        return stateOf(engine, id);
    }

    public static int cellCode(SpriteEngine engine, int id) {
        return stateOf(engine, id);
    }

    public static int frameIndex(SpriteEngine engine, int id) {
        return stateOf(engine, id);
    }

    // ----- spawn origin (engine) -----

    /**
     * Where new sprites are made (the x of every spawn call): the left edge of the view, so that a
     * sprite made in a scrolled scene starts on screen until it is placed.
     */
    public static int originX(SpriteEngine engine) {
        return SpriteEngine.viewX;
    }

    /** Where new sprites are made (the y of every spawn call): the top edge of the view. */
    public static int originY(SpriteEngine engine) {
        return SpriteEngine.viewY;
    }

    public static int getOriginX(SpriteEngine engine) {
        return originX(engine);
    }

    public static int baseX(SpriteEngine engine) {
        return originX(engine);
    }

    public static int startX(SpriteEngine engine) {
        return originX(engine);
    }

    public static int minTime(SpriteEngine engine) {
        return originX(engine);
    }

    public static int viewX(SpriteEngine engine) {
        return originX(engine);
    }

    public static int sceneX(SpriteEngine engine) {
        return originX(engine);
    }

    public static int xOrigin(SpriteEngine engine) {
        return originX(engine);
    }

    public static int spawnX(SpriteEngine engine) {
        return originX(engine);
    }

    public static int left(SpriteEngine engine) {
        return originX(engine);
    }

    public static int leftEdge(SpriteEngine engine) {
        return originX(engine);
    }

    public static int centerX(SpriteEngine engine) {
        return originX(engine);
    }

    public static int areaWidth(SpriteEngine engine) {
        return originX(engine);
    }

    public static int xOf(SpriteEngine engine) {
        return originX(engine);
    }

    public static int getOriginY(SpriteEngine engine) {
        return originY(engine);
    }

    public static int baseY(SpriteEngine engine) {
        return originY(engine);
    }

    public static int startY(SpriteEngine engine) {
        return originY(engine);
    }

    public static int maxTime(SpriteEngine engine) {
        return originY(engine);
    }

    public static int viewY(SpriteEngine engine) {
        return originY(engine);
    }

    public static int sceneY(SpriteEngine engine) {
        return originY(engine);
    }

    public static int yOrigin(SpriteEngine engine) {
        return originY(engine);
    }

    public static int spawnY(SpriteEngine engine) {
        return originY(engine);
    }

    /** The spawn y, under the name its one caller (EventScheduler) gives it. */
    public static int width(SpriteEngine engine) {
        return originY(engine);
    }

    public static int topEdge(SpriteEngine engine) {
        return originY(engine);
    }

    public static int centerY(SpriteEngine engine) {
        return originY(engine);
    }

    public static int areaHeight(SpriteEngine engine) {
        return originY(engine);
    }

    public static int yOf(SpriteEngine engine) {
        return originY(engine);
    }

    // ----- screen and clock -----

    /** Width of the logical screen: 480 pixels. */
    public static int screenWidth(GameScreen screen) {
        return Config.width * ONE;
    }

    /** Height of the logical screen: 800 pixels. */
    public static int screenHeight(GameScreen screen) {
        return Config.height * ONE;
    }

    public static int getScreenWidth(GameScreen screen) {
        return screenWidth(screen);
    }

    public static int widthOf(GameScreen screen) {
        return screenWidth(screen);
    }

    public static int width(GameScreen screen) {
        return screenWidth(screen);
    }

    public static int viewWidth(GameScreen screen) {
        return screenWidth(screen);
    }

    public static int cycleLength(GameScreen screen) {
        return screenWidth(screen);
    }

    public static int extentOf(GameScreen screen) {
        return screenHeight(screen);
    }

    public static int height(GameScreen screen) {
        return screenHeight(screen);
    }

    public static int viewHeight(GameScreen screen) {
        return screenHeight(screen);
    }

    public static int screenTop(GameScreen screen) {
        return screenHeight(screen);
    }

    /**
     * Game time since the scene was loaded, in fixed-point milliseconds (2880 = 1 ms; a slot that
     * stamps a time holds this). Counting from the scene's start keeps the value inside an int for
     * the first 12 minutes of each scene.
     */
    public static int currentTime(GameScreen screen) {
        return (int) ((screen.time - screen.sceneStart) * ONE);
    }

    public static int elapsedTime(GameScreen screen) {
        return currentTime(screen);
    }

    public static int screenX(GameScreen screen) {
        return currentTime(screen);
    }

    public static int screenLeft(GameScreen screen) {
        return currentTime(screen);
    }

    // ----- cross-promotion -----

    /** Store page of the game that the promotion sprite in slot id shows (query string included). */
    public static String getStoreUrl(int id) {
        return "https://example.com/store/details?id=" + getCampaignName(id).toLowerCase();
    }

    /** The promoted game's campaign name that EventQueue.postId gave the sprite in slot id. */
    public static String getCampaignName(int id) {
        return EventQueue.PROMOTIONS[EventQueue.promotionOf(id)];
    }

    public static String nameOf(int id) {
        return getCampaignName(id);
    }

    public static String promotionId(int id) {
        return getCampaignName(id);
    }

    /** This game, as the source of a promotion referral: its package name. */
    public static String getReferrerSource() {
        return SolonGame.instance != null ? SolonGame.instance.getPackageName() : "platforms.Android";
    }

    private static long pow10(int decimals) {
        long scale = 1;
        for (int i = Math.max(0, Math.min(decimals, 3)); i > 0; i--) {
            scale *= 10;
        }
        return scale;
    }
}
