/*
 * Draws a radio-style label item: a filled background, the label clipped to its box, and a state
 * image left of the label. Both constructors cut radio.png and radio_hover.png into halves; the
 * first centres the text by the width of a fixed sample string, a rule setFont repeats, while the
 * second takes textX as given and sets boxX to 0.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.ScreenManager;

public final class RadioButton extends LabelItem {
    private Image radioOff = null;
    private Image radioOn = null;
    private Image radioOffHover = null;
    private Image radioOnHover = null;

    public RadioButton(String name, String label) {
        super(name, label);
        // Canvases 176 pixels wide or narrower use the medium font.
        if(((Displayable) ScreenManager.getCanvas()).getWidth() <= 176) {
            this.currentFont = ScreenManager.getFont("/Medium.fnt");
        }

        Image image = ScreenManager.getImage("/radio.png");
        // The left half of each sheet is the off image and the right half the on image; a
        // 40-pixel-wide sheet gives two 20-pixel images.
        this.radioOff = Image.createImage(image, 0, 0, image.getWidth() >> 1, image.getHeight(), 0);
        this.radioOn = Image.createImage(image, image.getWidth() >> 1, 0, image.getWidth() >> 1, image.getHeight(), 0);
        image = ScreenManager.getImage("/radio_hover.png");
        this.radioOffHover = Image.createImage(image, 0, 0, image.getWidth() >> 1, image.getHeight(), 0);
        this.radioOnHover = Image.createImage(image, image.getWidth() >> 1, 0, image.getWidth() >> 1, image.getHeight(), 0);
        // The shift binds after the subtraction, so with width 176, sample width 100 and boxX 8,
        // textX is (76 >> 1) - 8 = 30.
        this.textX = (this.width - this.currentFont.stringWidth("Đăng nhập tự động") >> 1) - this.boxX;
    }

    public RadioButton(String name, String label, int textX) {
        super(name, label);
        this.currentFont = ScreenManager.getFont("/Medium.fnt");
        Image image = ScreenManager.getImage("/radio.png");
        this.radioOff = Image.createImage(image, 0, 0, image.getWidth() >> 1, image.getHeight(), 0);
        this.radioOn = Image.createImage(image, image.getWidth() >> 1, 0, image.getWidth() >> 1, image.getHeight(), 0);
        image = ScreenManager.getImage("/radio_hover.png");
        this.radioOffHover = Image.createImage(image, 0, 0, image.getWidth() >> 1, image.getHeight(), 0);
        this.radioOnHover = Image.createImage(image, image.getWidth() >> 1, 0, image.getWidth() >> 1, image.getHeight(), 0);
        this.textX = textX;
        this.boxX = 0;
    }

    public final void setFont(CharFont newFont) {
        super.setFont(newFont);
        this.textX = (this.width - newFont.stringWidth("Đăng nhập tự động") >> 1) - this.boxX;
    }

    public final void paint(Graphics graphics) {
        this.saveClip(graphics);
        // The clip is narrowed to this item's own rows: its top is at least 0 and its height at
        // most the item height.
        int clipY = graphics.getClipY() > 0 ? graphics.getClipY() : 0;
        int clipHeight = graphics.getClipHeight() >= this.height ? this.height : graphics.getClipHeight();
        graphics.setClip(0, clipY, this.width, clipHeight);
        graphics.setColor(1579032);
        graphics.fillRect(0, 0, this.width, this.height);
        // A second clip keeps long labels inside the box, two pixels short of its right edge.
        graphics.setClip(this.boxX + this.textX, clipY, this.boxWidth - this.textX - 2, clipHeight);
        graphics.setColor(this.getTextColor());
        // While scrolling, the label is drawn at offsetA and at offsetB instead of the fixed text
        // position.
        if(this.scrolling) {
            this.currentFont.drawString(graphics, this.getLabel(), this.offsetA, (this.height - this.currentFont.getHeight() >> 1) - 1);
            this.currentFont.drawString(graphics, this.getLabel(), this.offsetB, (this.height - this.currentFont.getHeight() >> 1) - 1);
        } else {
            this.currentFont.drawString(graphics, this.getLabel(), this.boxX + this.textX, (this.height - this.currentFont.getHeight() >> 1) - 1);
        }

        // The clip is restored first so the icon, which lies left of the label clip, is not cut
        // off.
        this.restoreClip(graphics);
        graphics.setColor(16777215);
        int iconX = this.boxX + this.textX - this.iconImage.getWidth() - 7;
        Object placeholder = null;
        Image radio;
        // Selection picks an on image and focus its hover form; anchor 3 centres the image on
        // iconX + 6 and half the height.
        if(this.isSelected()) {
            if(this.isFocused()) {
                radio = this.radioOnHover;
            } else {
                radio = this.radioOn;
            }
        } else if(this.isFocused()) {
            radio = this.radioOffHover;
        } else {
            radio = this.radioOff;
        }

        if(radio != null) {
            graphics.drawImage(radio, iconX + 6, this.height >> 1, 3);
        }

    }
}
