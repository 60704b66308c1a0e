package unnamed;

public class ScrollItem {
    private int index;
    private BaseComponent owner;

    public ScrollItem(final BaseComponent owner, final int lineWidth, final int index) {
        this.owner = owner;
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }

    public final BaseComponent getOwner() {
        return this.owner;
    }
}
