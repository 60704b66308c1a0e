/*
 * Main menu title bar label whose background repeats headerImage at each x offset from 0 to width
 * - 1, over the superclass background.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MainMenuTitleBar extends ScrollingLabel {
		

		public MainMenuTitleBar(SmsHomeScreen panelScreen, String text, int style) {
				super(text, style);
		}
		
		public void paintBackground(Graphics g) {
				super.paintBackground(g);
				for (int i = 0;  i < width; i++) {
						g.drawImage(headerImage, i, 0, Graphics.LEFT | Graphics.TOP);
				}		
				
		}
		
}
