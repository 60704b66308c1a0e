package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * class chua noi dung cuoi man hinh
 */
final class BodyPanel extends ScrollableItemList
{
    /**
     * Ham tao
     * 
     * @param parent SmsHomeScreen
     * @param width int
     * @param height int
     * @param font CharFont
     * @param width2 int
     * @param height2 int
     */
    BodyPanel(final SmsHomeScreen parent, final int width, final int height,
            final CharFont font, final int width2, final int height2)
    {
        // The parent screen is not passed on to the base list; only the two size pairs and the
        // font are.
        super(width, height, font, width2, height2);
    }

    /**
     * Paint thang scroll
     * 
     * @param g Graphics
     */
    public final void paintScrollbar(final Graphics g)
    {
    }
}
