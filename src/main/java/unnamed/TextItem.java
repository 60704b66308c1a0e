package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextItem extends CaptionItem {
   private String text;
   private int textColor;

   public final void resetTextColor(int color) {
      this.textColor = 0;
   }

   public final void setText(String text) {
      this.text = text;
   }

   public TextItem(String label, int x, int y, int width, int height) {
      super(label, x, y, width, height);
      this.textColor = 0;
   }

   public final void paintContent(Graphics g) {
      super.paintContent(g);
      if(this.text != null && this.label != null) {
         g.setColor(this.textColor);
         smallFont.drawString(g, this.text, this.labelX + smallFont.stringWidth(this.label), this.labelY);
      }

   }
}
