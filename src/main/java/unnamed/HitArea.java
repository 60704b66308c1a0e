package unnamed;

public class HitArea {
    public int x;
    public int y;
    public int width;
    public int height;

    public HitArea() {
    }

    public HitArea(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean contains(int px, int py) {
        return px >= this.x && py >= this.y && px < this.x + this.width && py < this.y + this.height;
    }
}
