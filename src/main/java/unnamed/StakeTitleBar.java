package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Title bar of the stake screen: the header image tiled across its width
 */
final class StakeTitleBar extends ScrollingLabel
{
    /**
     * Ham tao
     * 
     * @param parent BetStakeScreen
     * @param text String
     * @param alignment int
     */
    StakeTitleBar(final BetStakeScreen parent, final String text, final int alignment)
    {
        super(text, alignment);
    }

    /**
     * Ve nen
     * 
     * @param g Graphics
     */
    public final void paintBackground(final Graphics g)
    {
        super.paintBackground(g);
        for (int i = 0; i < this.width; i++)
        {
            g.drawImage(headerImage, i, 0, Graphics.TOP | Graphics.LEFT);
        }
    }
}
