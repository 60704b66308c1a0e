/*
 * Draws a label line above a DigitField that holds the actual input, and passes on the keys a list
 * hands to its current item. Visibility, parent, text, caret, input mode and key presses all go to
 * the inner field. This widget owns only the background fill and the layout. Painting clips to the
 * widget, fills the background and draws the label, then shifts the origin so the field paints
 * itself below the label.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import sms.Config;
import sms.ScreenManager;

public class LabeledTextField extends Widget {
    protected String label = "";
    protected DigitField textBox;
    private int indent = Widget.margin;
    protected int width2 = 158;
    protected int backgroundColor = 1579032;
    /**
     * Takes backgroundColor's initial value, because fields initialize in declaration order. A
     * later setBackgroundColor leaves focusColor unchanged.
     */
    private int focusColor = this.backgroundColor;

    public LabeledTextField() {
    }

    public LabeledTextField(String labelStr, String textStr, SmsHomeScreen _parent) {
        this(labelStr, textStr, sms.ScreenManager.getFont("/Large.fnt"), _parent);
    }

    /**
     * The field is narrower than the canvas by 5 plus the margin on canvases at most 128 pixels
     * wide, and by 10 plus the margin otherwise. For a 240-pixel canvas, width2 is 230 minus the
     * margin.
     */
    private LabeledTextField(String labelStr, String textStr, CharFont _font, SmsHomeScreen _parent) {
        this.label = labelStr;
        setWidth(((Displayable) ScreenManager.getCanvas()).getWidth());
        if (((Displayable) ScreenManager.getCanvas()).getWidth() <= 128) {
            this.width2 = this.width - 5 - Widget.margin;
        } else {
            this.width2 = this.width - 10 - Widget.margin;
        }
        this.currentFont = _font;
        // The field gets one font height plus 8 pixels. The widget's own height below comes from
        // the large and medium fonts, not from _font.
        this.textBox = new DigitField(this.parent, this.width2, 8 + this.currentFont.getHeight(), _parent);
        this.textBox.setFont(_font);
        setText(textStr);
        this.height = this.largeFont.getHeight() + this.mediumFont.getHeight() + 23;
        setLevel(16777215);
    }

    public LabeledTextField(String labelStr, String textStr, CharFont _font, int _indent, int heightOffset, SmsHomeScreen _parent) {
        this.label = labelStr;
        setWidth(((Displayable) ScreenManager.getCanvas()).getWidth());
        this.indent = _indent;
        // The indent is taken off both sides of the field; a 176-pixel canvas with indent 8 gives
        // width2 of 160.
        this.width2 = this.width - (this.indent << 1);
        this.currentFont = _font;
        this.textBox = new DigitField(this.parent, this.width2, this.currentFont.getHeight() + heightOffset, _parent);
        this.textBox.setFont(_font);
        setText(textStr);
        this.height = this.largeFont.getHeight() + this.mediumFont.getHeight() + 15 + heightOffset;
        setLevel(16777215);
    }

    public final String getLabel() {
        return this.label;
    }

    @Override // unnamed.Widget, unnamed.Component
    public final void onTick(int tickCount) {
        // The base tick still runs while hidden; only the inner field's tick is skipped.
        super.onTick(tickCount);
        if (!isVisible()) {
            return;
        }
        this.textBox.onTick(tickCount);
    }

    public final void setVisible(boolean v) {
        super.setVisible(v);
        this.textBox.setVisible(v);
    }

    /**
     * The inner field's visibility follows both setVisible and setShown.
     */
    public final void setShown(boolean s) {
        super.setShown(s);
        this.textBox.setVisible(s);
    }

    public final boolean acceptKey(int keyCode) {
        return this.textBox.acceptKey(keyCode);
    }

    public final void insertDigit(int digit) {
        this.textBox.insertDigit(digit);
    }

    public final void setCaretPosition(int pos) {
        this.textBox.caretPosition = pos;
    }

    public final int getCaretPosition() {
        return this.textBox.caretPosition;
    }

    public final int getInputType() {
        return this.textBox.getInputMode();
    }

    /**
     * keyCode is ignored; the result is whatever the inner field reports.
     */
    public final boolean isComplete(int keyCode) {
        return this.textBox.isComplete();
    }

    public final void setText(String text) {
        this.textBox.setText(text);
    }

    public final void setParent(BaseComponent _parent) {
        // The inner field is given the same parent as this widget.
        super.setParent(_parent);
        this.textBox.setParent(_parent);
    }

    // Kieu nhap cua o (hang so TextField)
    public final void setInputType(int mode) {
        this.textBox.setInputMode(mode);
    }

    public final void setConstraints(int mode) {
        setInputType(mode);
    }

    public final String getValue() {
        return this.textBox.getText();
    }

    public final void setBackgroundColor(int _backgroundColor) {
        this.backgroundColor = _backgroundColor;
    }

    public final void setFocusColor(int _focusColor) {
        this.focusColor = _focusColor;
    }

    protected final void paintExtra(Graphics g) {
        // Covers the whole widget rectangle, in focusColor while isVisible() is true and in
        // backgroundColor otherwise.
        super.paintExtra(g);
        if (this.isVisible()) {
            g.setColor(this.focusColor);
        } else {
            g.setColor(this.backgroundColor);
        }
        g.fillRect(0, 0, this.width, this.height);
    }

    @Override // unnamed.Widget, unnamed.Component
    public void paint(Graphics g) {
        saveClip(g);
        // The clip starts at the current clip top, floored at zero, and is at most the widget's
        // height tall.
        int clipY = g.getClipY() > 0 ? g.getClipY() : 0;
        g.setClip(0, clipY, this.width, g.getClipHeight() < this.height ? g.getClipHeight() : this.height);
        paintExtra(g);
        g.setColor(getLevel());
        this.largeFont.drawString(g, this.label, this.indent, Config.LIST_FONT_SIZE);
        int startX = this.indent;
        // The field starts one large-font line plus LIST_ITEM_SPACING below the label's y of
        // LIST_FONT_SIZE. Translating lets the field paint at its own origin, and the reverse
        // translate must come before restoreClip.
        int startY = Config.LIST_FONT_SIZE + this.largeFont.getHeight() + Config.LIST_ITEM_SPACING;
        g.translate(startX, startY);
        this.textBox.paint(g);
        g.translate(-startX, -startY);
        g.setColor(this.backgroundColor);
        g.fillRoundRect(0, 0, 1, 1, 0, 0);
        restoreClip(g);
    }

    // the list hands keys to its current item here
    public boolean onKeyDown(int keyCode) {
        return acceptKey(keyCode);
    }
}
