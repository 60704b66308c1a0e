package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * class hien thi chi so
 */
final class IndicatorRow extends ScrollingLabel
{
    /**
     * Ham tao
     * 
     * @param parent BetStakeScreen
     * @param text String
     * @param alignment int
     */
    IndicatorRow(final BetStakeScreen parent, final String text, final int alignment)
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
