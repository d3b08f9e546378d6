package app.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.Config;
import app.state.ActionList;
import app.state.Angle;
import app.state.Bounds;
import platforms.Android.Graphics;

/**
 * The view that shows the game screen: it draws the sprite engine over the whole view (the 480 x
 * 800 logical screen stretched to the view), hands touches to its {@link TouchHandler} and keys
 * to the screen, and, while started, runs a frame of the screen about every {@link #FRAME_MS} ms
 * on the main looper.
 */
public class GameView extends View implements Runnable {

    /** Time between two frames of the frame loop. */
    static final int FRAME_MS = 33;
    /** Half the side of the touch box, in density-independent pixels (a fingertip is about 24). */
    private static final int TOUCH_HALF_DP = 12;

    /**
     * Touch events per sprite kind, at the sprite's first group code - 16: in the low half 1 press,
     * 4 release, 8 drag capture; the high half 0 picks the box hit test. These are the kinds that
     * TouchHandler.handleEntity reacts to.
     */
    public static final int[] priorityTable = new int[170];

    static {
        int[] events = {32, 4, 34, 5, 59, 5, 77, 5, 80, 5, 84, 5, 86, 5, 90, 5, 111, 1, 114, 5, 128, 5,
                133, 5, 136, 5, 139, 8, 147, 4, 151, 5, 156, 4, 157, 4, 160, 5, 161, 5, 164, 5, 165, 5, 169, 1, 176, 1};
        for (int i = 0; i < events.length; i += 2) {
            priorityTable[events[i] - 16] = events[i + 1];
        }
    }

    /** The screen shown. */
    public final GameScreen session;
    /** The screen's sprite engine. */
    public final SpriteEngine sprites;
    /** Half the width and height of the touch box around the pointer, in world units. */
    public int hitHalfWidth;
    public int hitHalfHeight;
    /** The touch box, for precise hit tests. */
    public Bounds probe;
    /** Id of the one pointer followed (-1 when none is down). */
    public final int[] pointers = {-1};

    final TouchHandler touch;
    private final Handler loop = new Handler(Looper.getMainLooper());
    /** Time of the last frame, or -1 while the frame loop is stopped. */
    private long lastFrame = -1;

    public GameView(Context context, GameScreen screen) {
        super(context);
        session = screen;
        sprites = screen.sceneManager;
        touch = new TouchHandler(this, 0);
        screen.view = this;
        setFocusable(true);
        setFocusableInTouchMode(true);
        fitTouchBox();
    }

    /** Starts the frame loop. */
    public void start() {
        if (lastFrame < 0) {
            lastFrame = SystemClock.uptimeMillis();
            loop.postDelayed(this, FRAME_MS);
        }
    }

    /** Stops the frame loop. */
    public void stop() {
        loop.removeCallbacks(this);
        lastFrame = -1;
    }

    /** One turn of the frame loop. */
    @Override
    public void run() {
        long now = SystemClock.uptimeMillis();
        session.frame(now - lastFrame);
        lastFrame = now;
        loop.postDelayed(this, FRAME_MS);
    }

    /** A hidden sprite does not take a drag. */
    boolean refusesCapture(ActionList sprite) {
        return !sprite.bounds.visible;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            Angle.viewWidth = w;
            Angle.viewHeight = h;
            fitTouchBox();
        }
    }

    private void fitTouchBox() {
        int half = Math.round(TOUCH_HALF_DP * getResources().getDisplayMetrics().density);
        hitHalfWidth = Angle.scaleX(half);
        hitHalfHeight = Angle.scaleY(half);
        probe = new Bounds(0, 0, 2 * hitHalfWidth, 2 * hitHalfHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.scale(getWidth() / (float) Config.width, getHeight() / (float) Config.height);
        sprites.paint(new Graphics(canvas), app.state.Graphics.color);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pointers[0] = event.getPointerId(0);
        }
        int index = event.findPointerIndex(pointers[0]);
        if (index < 0) {
            return true;
        }
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);
        if (action == MotionEvent.ACTION_DOWN) {
            touch.onTouch(x, y, 1);
        } else if (action == MotionEvent.ACTION_MOVE) {
            touch.onTouch(x, y, 2);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == index) {
            touch.onTouch(x, y, 4);
            pointers[0] = -1;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return session.onKey(keyCode, true) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return session.onKey(keyCode, false) || super.onKeyUp(keyCode, event);
    }
}
