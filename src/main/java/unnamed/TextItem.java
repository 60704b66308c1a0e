/*
 * A caption item that draws a second text directly after its label on the same line. An optional
 * grey subtext follows in the small font, bottom-aligned with the main text. The text width is
 * included in the line width, so layout reserves room for it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextItem extends CaptionItem {
   private String text;
   private int textColor;

   /**
    * Sets the text colour to 0, which makes painting fall back to the caption colour.
    */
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

   /**
    * A null text adds no width.
    */
   protected final int lineWidth() {
      return super.lineWidth() + (this.text == null ? 0 : this.font.stringWidth(this.text));
   }

   public final void paintContent(Graphics g) {
      super.paintContent(g);
      if(this.text != null && this.label != null) {
         // A text colour of 0 means the inherited caption colour is used.
         g.setColor(this.textColor == 0 ? this.color : this.textColor);
         int x = this.labelX + this.font.stringWidth(this.label);
         this.font.drawString(g, this.text, x, this.labelY);
         if(this.subtext != null) {
            g.setColor(0x666666);
            // The subtext's bottom is aligned with the bottom of the main text by offsetting by
            // the difference in font heights.
            smallFont.drawString(g, this.subtext, x + this.font.stringWidth(this.text), this.labelY + this.font.getHeight() - smallFont.getHeight());
         }
      }

   }
}
