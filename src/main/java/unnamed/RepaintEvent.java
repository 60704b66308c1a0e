package unnamed;

public final class RepaintEvent extends Event
{
    private HitArea content;
    
    public RepaintEvent(final BaseComponent baseComponent, final HitArea content) {
        super(baseComponent, 2, 300);
        this.content = content;
    }
    
    public final HitArea getContent() {
        return content;
    }
}
