package app.state;

/** Moves that act on a sprite's box. */
public final class SpriteOps {

    private SpriteOps() {
    }

    /**
     * Moves the sprite by distance along the line from (0, 0) through its corner: a positive
     * distance takes it away from (0, 0), a negative one towards it. moveRadial(s, -8000) with the
     * corner 440000 from (0, 0) puts it 432000 from (0, 0) in the same direction (up to
     * truncation). A sprite without a box, or with its corner at (0, 0), stays where it is.
     */
    public static void moveRadial(ActionList sprite, int distance) {
        Bounds box = sprite.bounds;
        if (box == null) {
            return;
        }
        long x = box.left();
        long y = box.top();
        long length = Arith.distance(x, y);
        if (length == 0) {
            return;
        }
        box.reposition((int) (x * distance / length), (int) (y * distance / length));
    }
}
