/*
 * A widget that shows one line of text in a fixed font and color. getLevel and setLevel read and
 * write this class's own color field, which is the one paint uses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class NewsLine extends Widget {
    private String lineText;
    private int color;
    private int textStyle = Widget.margin;

    public final int getLevel() {
        return this.color;
    }

    public final void setLevel(int level) {
        this.color = level;
    }

    public NewsLine(String _text, int _width, int _height, int _extraY, CharFont _font, int _color) {
        this.lineText = _text;
        this.currentFont = _font;
        this.color = _color;
        this.lineText.indexOf(246);
        this.width = _width;
        this.height = _height;
        this.extraY = _extraY;
    }

    public final String getLineText() {
        return this.lineText;
    }

    @Override // unnamed.Widget, unnamed.Component
    public final void paint(Graphics g) {
        saveClip(g);
        g.setColor(this.color);
        // x is textStyle, which is the margin. y centres the font vertically because subtraction
        // binds before the shift: height 20 and font height 12 give y of 4.
        this.currentFont.drawString(g, this.lineText, this.textStyle, this.height - this.currentFont.getHeight() >> 1);
        restoreClip(g);
    }

    public final String toString() {
        return new StringBuffer().append("News Line: ").append(this.lineText).toString();
    }
}
