package unnamed;

public final class OffsetItem extends ScrollItem {
    public int offsetX;
    public int offsetY;

    public OffsetItem(BaseComponent owner, int type, int x, int y) {
        super(owner, 0, type);
        this.offsetX = x;
        this.offsetY = y;
    }
}
