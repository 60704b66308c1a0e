package unnamed;

public final class DataScreen extends ScrollItem
{
    private HitArea content;
    
    public DataScreen(final BaseComponent baseComponent, final HitArea content) {
        super(baseComponent, 2, 300);
        this.content = content;
    }
    
    public final HitArea getContent() {
        return content;
    }
}
