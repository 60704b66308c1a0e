package unnamed;

public final class PointerEvent extends Event {
    public int offsetX;
    public int offsetY;

    public PointerEvent(BaseComponent owner, int type, int x, int y) {
        super(owner, 0, type);
        this.offsetX = x;
        this.offsetY = y;
    }
}
