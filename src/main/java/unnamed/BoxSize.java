/*
 * Holds a width and height that cannot change; the no-argument constructor leaves both at zero.
 */
package unnamed;

public final class BoxSize {
    private int width;
    private int height;

    public BoxSize() {
    }

    public BoxSize(int _w, int _h) {
        this.width = _w;
        this.height = _h;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }
}
