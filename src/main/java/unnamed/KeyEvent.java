package unnamed;

public final class KeyEvent extends Event {
    private int keyCode;

    public KeyEvent(BaseComponent owner, int type, int keyCode) {
        super(owner, 0, type);
        this.keyCode = keyCode;
    }

    public final int getValue() {
        return this.keyCode;
    }
}
