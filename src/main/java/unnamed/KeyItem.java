package unnamed;

public final class KeyItem extends ScrollItem {
    private int keyCode;

    public KeyItem(BaseComponent owner, int type, int keyCode) {
        super(owner, 0, type);
        this.keyCode = keyCode;
    }

    public final int getValue() {
        return this.keyCode;
    }
}
