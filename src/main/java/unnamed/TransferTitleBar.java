package unnamed;

import javax.microedition.lcdui.Graphics;

final class TransferTitleBar extends ScrollingLabel {
   TransferTitleBar(TransferScreen screen, String text, int width) {
      super(text, width);
   }

   public final void paintBackground(Graphics g) {
      for(int x = 0; x < this.width; ++x) {
         g.drawImage(this.headerImage, x, 0, 20);
      }

   }
}
