package unnamed;

import javax.microedition.lcdui.Graphics;

final class UnderlinedLabel extends ScrollingLabel {
   UnderlinedLabel(ServiceListScreen screen, String text, int width) {
      super(text, width);
   }

   public final void paintBackground(Graphics g) {
      super.paintBackground(g);
      g.setColor(11250603);
      g.drawLine(0, this.height - 1, this.width, this.height - 1);
   }
}
