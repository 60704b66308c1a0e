/*
 * Title bar label whose background draws headerImage at every x offset across its width, tiling it
 * horizontally.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class FormTitleBar extends ScrollingLabel {
		

		FormTitleBar(FormScreen formScreen, String text, int style) {
				super(text, style);
		}
		
		public void paintBackground(Graphics g) {
				super.paintBackground(g);
				for (int i = 0;  i < width; i++) {
						g.drawImage(headerImage, i, 0, Graphics.LEFT | Graphics.TOP);
				}		
				
		}
		
}
