/*
 * Paints an ImagePanel, then draws two nested one-pixel rectangles in 0xff9900 along its edges to
 * form a 2-pixel frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ImageFrame extends ImagePanel
{

    ImageFrame(AdScreen adscreen, Image image, int i, int j)
    {
        super(image, i, j);
    }

    protected final void paintContent(Graphics g)
    {
        super.paintContent(g);
        g.setColor(0xff9900);
        g.drawRect(0, 0, width - 1, height - 1);
        g.drawRect(1, 1, width - 3, height - 3);
    }
}
