/*
 * Drives the game's activity frame by frame with Robolectric's paused main looper. Each loop step
 * advances the clock by 33 ms, then sends the taps scheduled for that frame, then renders the
 * content view into a bitmap if the frame is listed or is the last one. Taps go through the view's
 * own touch dispatch, so the game handles them exactly as it handles real touches.
 */
package platforms.Android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's runner: launches the game's Activity under Robolectric, lets its frame loop
 * run, taps where told and writes PNGs of the screen under target/play/.
 * -Dplay.frames=N (frames of 33 ms), -Dplay.taps="x,y@frame;..." (pixels of the 480 x 800 view),
 * -Dplay.shots="frame;..." (a PNG at each; the last frame always gets one).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Play {
    @Test
    public void play() throws Exception {
        int frames = Integer.getInteger("play.frames", 150);
        String taps = System.getProperty("play.taps", "");
        // The surrounding semicolons make contains match whole frame numbers only, so shot 1 does
        // not also fire at frame 12.
        String shots = ";" + System.getProperty("play.shots", "") + ";";
        SolonGame game = Robolectric.buildActivity(SolonGame.class).setup().get();
        // The first child of the content frame is the game's own view, which gets the taps and is
        // drawn.
        View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        File out = new File("target/play");
        out.mkdirs();
        for (int frame = 1; frame <= frames; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(33, TimeUnit.MILLISECONDS);
            for (String tap : taps.split(";")) {
                // Entries have the form "x,y@frame". An empty property splits into one empty
                // entry, which is skipped; a malformed entry throws and stops the run.
                if (!tap.isEmpty() && Integer.parseInt(tap.split("@")[1].trim()) == frame) {
                    String[] xy = tap.split("@")[0].split(",");
                    tap(view, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                }
            }
            // The frame is rendered after its taps, so a shot shows their effect.
            if (frame == frames || shots.contains(";" + frame + ";")) {
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                File png = new File(out, "frame_" + frame + ".png");
                try (FileOutputStream stream = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                System.out.println("Play: frame " + frame + ", scene " + app.schedule.GameScreen.instance.activeScene + " -> " + png);
            }
        }
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one down time, and the up is stamped 33 ms later, after a frame's
        // worth of looper time, so the game sees a press lasting one frame.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(33, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 33, MotionEvent.ACTION_UP, x, y, 0));
    }
}
