package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scrolling label with a separator line along its top edge.
 */
final class DividerItem extends ScrollingLabel
{
    DividerItem(final PriceBoardScreen board, final String text, final int style) {
        super(text, style);
    }
    
    public final void paintBackground(final Graphics graphics) {
        // Paint the base background first so it doesn't cover the separator.
        super.paintBackground(graphics);
        graphics.setColor(11250603);
        // The line runs along row 0 across the full width.
        graphics.drawLine(0, 0, this.width, 0);
    }
}
