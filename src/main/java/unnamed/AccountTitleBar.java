/*
 * A header bar that paints the header image at every x position across the label width, after the
 * base background paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class AccountTitleBar extends ScrollingLabel {

   AccountTitleBar(PackageListScreen screen, String text, int barWidth) {
      super(text, barWidth);
   }

   public final void paintBackground(Graphics g) {
      super.paintBackground(g);

      // repeat the header image across the whole width
      for(int x = 0; x < this.width; ++x) {
         // Anchor 20 is Graphics.TOP | Graphics.LEFT, so x is the left edge of each copy.
         g.drawImage(this.headerImage, x, 0, 20);
      }

   }
}
