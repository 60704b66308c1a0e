package unnamed;

/**
 * The dictionary name shown beside the looked-up word.
 */
public final class DictNameLabel extends CaptionItem {

    public DictNameLabel(String id, int x, int y, int width, int height) {
        super("", x, y, width, height);
        this.color = 0x666666;
    }

    public final void setText(String text) {
        this.label = text;
        this.updateBounds();
    }
}
