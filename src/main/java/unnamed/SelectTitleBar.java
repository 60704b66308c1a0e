/*
 * Scrolling title label whose background, after the inherited painting, tiles headerImage across
 * the width by drawing it at every x from 0, with anchor 20 (Graphics.TOP | Graphics.LEFT).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SelectTitleBar extends ScrollingLabel {
	SelectTitleBar(TopUpScreen screen, String text, int width) {
		super(text, width);
	}

	public final void paintBackground(Graphics g) {
		super.paintBackground(g);

		for(int x = 0; x < this.width; ++x) {
			g.drawImage(this.headerImage, x, 0, 20);
		}

	}
}
