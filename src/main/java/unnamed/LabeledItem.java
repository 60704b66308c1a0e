package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * O nhap co nhan tren cung mot dong (man hinh ngang)
 */
final class LabeledItem extends LabeledTextField {
    private int labelX;

    LabeledItem(String labelStr, String textStr, CharFont font, int indent, SmsHomeScreen parent) {
        this.label = labelStr;
        this.labelX = indent;
        this.currentFont = font;
        this.width2 = (this.width << 1) / 3 - indent;
        this.textBox = new DigitField(this.parent, this.width2, font.getHeight() + 8, parent);
        this.textBox.setFont(font);
        setText(textStr);
        this.height = font.getHeight() + 18;
        setLevel(16777215);
    }

    public void paint(Graphics g) {
        saveClip(g);
        int clipY = g.getClipY() > 0 ? g.getClipY() : 0;
        g.setClip(0, clipY, this.width, g.getClipHeight() < this.height ? g.getClipHeight() : this.height);
        paintExtra(g);
        g.setColor(getLevel());
        this.currentFont.drawString(g, this.label, this.labelX, this.height - this.currentFont.getHeight() >> 1);
        int x = this.width / 3;
        g.translate(x, 5);
        this.textBox.paint(g);
        g.translate(-x, -5);
        restoreClip(g);
    }
}
