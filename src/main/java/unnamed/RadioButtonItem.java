/*
 * Draws a selectable label row with a rounded box, text that may scroll, and a two-frame radio
 * icon centered left of the text. paint clips to the item, fills the box when selected or outlines
 * it otherwise, then narrows the clip to the text area before restoring it to draw the icon.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.ScreenManager;

public final class RadioButtonItem extends LabelItem {

    public RadioButtonItem(String label, String hint) {
        super(label, hint);
        this.iconImage = ScreenManager.getImage("/icon/radio.png");
        // The text starts after one icon frame plus an 8-pixel gap: a 32-pixel two-frame image
        // gives textX 24.
        this.textX = (this.iconImage.getWidth() >> 1) + 8;
    }

    public final void paint(Graphics g) {
        this.saveClip(g);
        // Intersects the clip with the item's bounds: a negative clip Y becomes 0, and the clip
        // height is capped at the item height.
        int clipY = g.getClipY() > 0 ? g.getClipY() : 0,
                clipHeight = g.getClipHeight() >= this.height ? this.height : g.getClipHeight();
        g.setClip(0, clipY, this.width, clipHeight);
        if (this.isSelected()) {
            g.setColor(16750848);
            // (height - boxHeight) >> 1 centers the box vertically. The fill is one pixel larger
            // than the outline, so both cover the same area.
            g.fillRoundRect(this.boxX, this.height - this.boxHeight >> 1, this.boxWidth + 1, this.boxHeight + 1, 5, 5);
            g.setColor(this.getTextColor());
        } else {
            g.setColor(11842740);
            g.drawRoundRect(this.boxX, this.height - this.boxHeight >> 1, this.boxWidth, this.boxHeight, 5, 5);
            g.setColor(0);
        }
        // The text clip starts at textX inside the box and stops 2 pixels short of its right edge.
        g.setClip(this.boxX + this.textX, clipY, this.boxWidth - this.textX - 2, clipHeight);
        if (this.scrolling) {
            // While scrolling, the label is drawn twice, at offsetA and offsetB, so that one copy
            // follows the other through the clipped area.
            this.currentFont.drawString(g, this.getLabel(), this.offsetA, (this.height - this.currentFont.getHeight() >> 1) - 1);
            this.currentFont.drawString(g, this.getLabel(), this.offsetB, (this.height - this.currentFont.getHeight() >> 1) - 1);
        } else {
            this.currentFont.drawString(g, this.getLabel(), this.boxX + this.textX, (this.height - this.currentFont.getHeight() >> 1) - 1);
        }
        this.restoreClip(g);
        // The icon holds two frames side by side; the right one is drawn while focused.
        if (this.isFocused()) {
            if (this.iconImage != null) {
                // The icon centre sits at half of textX, midway into the space left of the text.
                // Anchor 3 centers the image both horizontally and vertically.
                g.drawImage(Image.createImage(this.iconImage, this.iconImage.getWidth() >> 1, 0, this.iconImage.getWidth() >> 1, this.iconImage.getHeight(), 0), this.boxX + (this.textX >> 1), this.height >> 1, 3);
            }
        } else if (this.iconImage != null) {
            g.drawImage(Image.createImage(this.iconImage, 0, 0, this.iconImage.getWidth() >> 1, this.iconImage.getHeight(), 0), this.boxX + (this.textX >> 1), this.height >> 1, 3);
        }
    }
}
