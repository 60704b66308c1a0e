/*
 * Title bar that paints its inherited background, then draws the header image once per pixel
 * column across its width, anchored top-left.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class BetTitleBar extends ScrollingLabel
{
	BetTitleBar(SmsHomeScreen parent, String text, int width)
	{
		super(text, width);
	}

	public final void paintBackground(Graphics g)
	{
		super.paintBackground(g);
		for (int i = 0; i < this.width; i++)
		{
			g.drawImage(this.headerImage, i, 0, 20);
		}
	}
}
