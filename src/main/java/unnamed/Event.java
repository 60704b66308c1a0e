package unnamed;

public class Event {
    private int type;
    private BaseComponent owner;

    public Event(final BaseComponent owner, final int category, final int type) {
        this.owner = owner;
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    public final BaseComponent getOwner() {
        return this.owner;
    }
}
