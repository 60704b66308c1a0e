package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.ScreenManager;

public final class RadioButtonItem extends LabelItem {

    public RadioButtonItem(String label, String hint) {
        super(label, hint);
        this.radioIcon = ScreenManager.getImage("/icon/radio.png");
        this.textOffset = (this.radioIcon.getWidth() >> 1) + 8;
    }

    public final void paint(Graphics g) {
        this.saveClip(g);
        int clipY = g.getClipY() > 0 ? g.getClipY() : 0,
                clipHeight = g.getClipHeight() >= this.height ? this.height : g.getClipHeight();
        g.setClip(0, clipY, this.width, clipHeight);
        if (this.isSelected()) {
            g.setColor(16750848);
            g.fillRoundRect(this.boxX, this.height - this.boxHeight >> 1, this.boxWidth + 1, this.boxHeight + 1, 5, 5);
            g.setColor(this.getTextColor());
        } else {
            g.setColor(11842740);
            g.drawRoundRect(this.boxX, this.height - this.boxHeight >> 1, this.boxWidth, this.boxHeight, 5, 5);
            g.setColor(0);
        }
        g.setClip(this.boxX + this.textOffset, clipY, this.boxWidth - this.textOffset - 2, clipHeight);
        if (this.twoLine) {
            this.font.drawString(g, this.getLabel(), this.primaryText, (this.height - this.font.getHeight() >> 1) - 1);
            this.font.drawString(g, this.getLabel(), this.secondaryText, (this.height - this.font.getHeight() >> 1) - 1);
        } else {
            this.font.drawString(g, this.getLabel(), this.boxX + this.textOffset, (this.height - this.font.getHeight() >> 1) - 1);
        }
        this.restoreClip(g);
        // The icon holds two frames side by side; the right one is drawn while focused.
        if (this.isFocused()) {
            if (this.radioIcon != null) {
                g.drawImage(Image.createImage(this.radioIcon, this.radioIcon.getWidth() >> 1, 0, this.radioIcon.getWidth() >> 1, this.radioIcon.getHeight(), 0), this.boxX + (this.textOffset >> 1), this.height >> 1, 3);
            }
        } else if (this.radioIcon != null) {
            g.drawImage(Image.createImage(this.radioIcon, 0, 0, this.radioIcon.getWidth() >> 1, this.radioIcon.getHeight(), 0), this.boxX + (this.textOffset >> 1), this.height >> 1, 3);
        }
    }
}
