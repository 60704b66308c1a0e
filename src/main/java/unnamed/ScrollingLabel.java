/*
 * A one-line label whose height is that of the header image. Text wider than the label minus 5 px
 * scrolls back and forth, stepped by update(elapsed); shorter text is drawn centred or
 * left-aligned. An optional solid background colour is painted first, and subclasses can override
 * paintBackground.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.Background;
import sms.ScreenManager;

public class ScrollingLabel extends BaseComponent {
   /**
    * 2 centres the text and 1 left-aligns it. Any other value draws nothing unless the text is
    * scrolling.
    */
   private int alignment = 2;
   /**
    * Shared by all labels: the countdown between 2 px scroll steps.
    */
   private static int resetDelay = 100;
   private String text = null;
   private int textWidth = 0;
   private int textColor = 13421772;
   private boolean scrolling = false;
   private int scrollOffset = 0;
   private boolean scrollForward = true;
   private int scrollCounter;
   /**
    * -1 means no background fill.
    */
   private int backgroundColor;
   protected Image headerImage;
   private CharFont font;

   public ScrollingLabel(String text, int labelWidth) {
      this.scrollCounter = resetDelay;
      this.backgroundColor = -1;
      this.headerImage = null;
      this.font = smallFont;
      this.setBackground((Background)null);
      // Canvases from 177 to 359 px wide use the small font; all others use the large one.
      if(((Displayable)ScreenManager.getCanvas()).getWidth() > 176 && ((Displayable)ScreenManager.getCanvas()).getWidth() < 360) {
         this.font = smallFont;
      } else {
         this.font = largeFont;
      }

      this.headerImage = ScreenManager.getImage("/header-bar.png");
      this.setSize(labelWidth, this.headerImage.getHeight());
      this.text = text;
      this.textWidth = this.font.stringWidth(text);
      this.lockEnabled(false);
      // Scrolling needs more than a 5 px margin of overflow. For example, text 118 px wide in a
      // 120 px label scrolls, because 118 > 115.
      if(this.textWidth > labelWidth - 5) {
         this.scrolling = true;
      } else {
         this.scrolling = false;
      }

   }

   public final void setText(String text) {
      // Setting the same text keeps the current scroll offset and direction.
      if(this.text.equals(text)) {
         ;
      } else {
         this.text = text;
         this.scrollOffset = 0;
         this.scrollForward = true;
         this.textWidth = this.font.stringWidth(text);
         if(this.textWidth > this.width - 5) {
            this.scrolling = true;
         } else {
            this.scrolling = false;
         }

         this.updateBounds();
      }
   }

   public final String getText() {
      return this.text;
   }

   /**
    * Scrolling is recomputed for the new width of the text, but the current offset is kept.
    */
   public final void setFont(CharFont font) {
      this.font = font;
      this.textWidth = this.font.stringWidth(this.text);
      this.scrolling = this.textWidth > this.width - 5;
   }

   public final void setAlignment(int alignment) {
      this.alignment = alignment;
   }

   public final void setTextColor(int textColor) {
      this.textColor = textColor;
   }

   public final void setBackgroundColor(int backgroundColor) {
      this.backgroundColor = backgroundColor;
   }

   /**
    * The counter drops by elapsed each call, and when it goes below 0 the text moves 2 px. Moving
    * left stops once the text's right end is 30 px inside the right edge; moving right stops once
    * the left end passes 30 px. For example, a width of 100 with text 150 px wide reverses at
    * offset -82 and again at 32.
    */
   public void update(int elapsed) {
      if(this.scrolling) {
         this.scrollCounter -= elapsed;
         if(this.scrollCounter < 0) {
            this.scrollCounter = resetDelay;
            if(this.scrollForward) {
               this.scrollOffset -= 2;
               if(this.width - this.scrollOffset - 30 > this.textWidth) {
                  this.scrollForward = false;
               }
            } else {
               this.scrollOffset += 2;
               if(this.scrollOffset > 30) {
                  this.scrollForward = true;
               }
            }

            this.updateBounds();
         }
      }
   }

   public void paintBackground(Graphics g) {
      if(this.backgroundColor != -1) {
         g.setColor(this.backgroundColor);
         g.fillRect(0, 0, this.width, this.height);
      }

   }

   public void paintContent(Graphics g) {
      this.paintBackground(g);
      if(this.text != null) {
         g.setColor(this.textColor);
         if(this.scrolling) {
            // All branches centre the text vertically in the label height.
            this.font.drawString(g, this.text, this.scrollOffset, (this.height - this.font.getHeight()) / 2);
         } else if(this.alignment == 2) {
            this.font.drawString(g, this.text, this.width / 2 - this.font.stringWidth(this.text) / 2, (this.height - this.font.getHeight()) / 2);
         } else if(this.alignment == 1) {
            // Labels 128 px wide or narrower get no left inset; wider ones get 10 px.
            if(this.width <= 128) {
               this.font.drawString(g, this.text, 0, (this.height - this.font.getHeight()) / 2);
            } else {
               this.font.drawString(g, this.text, 10, (this.height - this.font.getHeight()) / 2);
            }
         }
      }

   }
}
