/*
 * Mutable 2D double vector: add changes this vector in place, while subtract leaves both operands
 * untouched and returns a new one.
 */
package miui.mihome.app.screenelement.util;

public class Vector2D {
    public double x;
    public double y;

    public Vector2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void add(Vector2D other) {
        this.x += other.x;
        this.y += other.y;
    }

    Vector2D subtract(Vector2D other) {
        return new Vector2D(x - other.x, y - other.y);
    }
}
