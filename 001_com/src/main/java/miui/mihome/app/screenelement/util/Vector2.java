package miui.mihome.app.screenelement.util;

/**
 * Mutable 2D vector: add changes this vector, while subtract returns a new one.
 */
public class Vector2 {
    public double x;
    public double y;

    public Vector2(double d, double d2) {
        this.x = d;
        this.y = d2;
    }

    public void add(Vector2 vector2) {
        this.x += vector2.x;
        this.y += vector2.y;
    }

    Vector2 subtract(Vector2 vector2) {
        return new Vector2(this.x - vector2.x, this.y - vector2.y);
    }
}
