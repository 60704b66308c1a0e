/*
 * Paints a ScrollableItemList, then draws two nested one-pixel rectangles in 0xff9900 over its
 * edges.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class LabelFrame extends ScrollableItemList
{

    LabelFrame(AdScreen adscreen, int i, int j, CharFont font)
    {
        super(i, j, font);
    }

    protected final void paintContent(Graphics g)
    {
        super.paintContent(g);
        g.setColor(0xff9900);
        g.drawRect(0, 0, width - 1, height - 1);
        g.drawRect(1, 1, width - 3, height - 3);
    }
}
