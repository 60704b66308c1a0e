/*
 * Rounded button with centered text, painted from the origin so the caller translates first; it
 * uses the accent fill when selected and a fixed color otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sms.ScreenManager;

/**
 * Nut
 */
public final class PillButton
{
    private String text;
    private CharFont font = ScreenManager.getFont("/Medium.fnt");

    public int width, height;
    public boolean selected = false;

    public PillButton(String text)
    {
        this.text = text;
    }

    public final void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    protected final void paint(Graphics g)
    {

        if (selected)
        {
            g.setColor(Colors.accent);
        }
        else
        {
            g.setColor(10066329);
        }

        g.fillRoundRect(0, 0, width, height, 6, 6);
        g.setColor(16777215);
        // Centers the text: width 80 with text 40 wide draws it at x 20.
        font.drawString(g, text, (width - font.stringWidth(text)) >> 1, (height - font.getHeight()) >> 1);
    }
}
