package unnamed;

public final class BoxSize {
    private int width;
    private int height;

    public BoxSize() {
    }

    public BoxSize(int _w, int _h) {
        this.width = 8;
        this.height = 15;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }
}
