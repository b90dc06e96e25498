/*
 * Mutable 2D point of doubles: add changes this vector in place, while subtract returns a new
 * vector and leaves both operands unchanged.
 */
package miui.mihome.app.screenelement.util;

public class Vector2 {
    public double x;
    public double y;

    public Vector2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void add(Vector2 other) {
        this.x += other.x;
        this.y += other.y;
    }

    Vector2 subtract(Vector2 other) {
        return new Vector2(this.x - other.x, this.y - other.y);
    }
}
