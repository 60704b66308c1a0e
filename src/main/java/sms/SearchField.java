package sms;

import javax.microedition.lcdui.Graphics;

import unnamed.BaseComponent;
import unnamed.SmsHomeScreen;

/**
 * One-line text box (the search field of the list screens). Typed keys are
 * appended, the clear key deletes the last character; a tap opens the
 * phone's text input and its result comes back through setText.
 */
public final class SearchField extends BaseComponent {
    private StringBuffer text = new StringBuffer();

    public SearchField(SmsHomeScreen owner) {
        this.setSize(owner.getWidth(), this.mediumFont.getHeight() + 8);
    }

    public final String getText() {
        return this.text.toString();
    }

    public final void setText(String value) {
        this.text = new StringBuffer(value == null ? "" : value);
        this.repaint();
    }

    public final void clear() {
        this.setText("");
    }

    public final boolean handleKey(int key) {
        if (key == ScreenManager.clearSoftKey) {
            if (this.text.length() == 0) {
                return false;
            }
            this.text.setLength(this.text.length() - 1);
        } else if (key >= 32) {
            this.text.append((char) key);
        } else {
            return false;
        }
        this.repaint();
        return true;
    }

    protected final void paintContent(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, 0, this.width, this.height);
        g.setColor(this.isFocused() ? 16750848 : 13421772);
        g.drawRect(2, 2, this.width - 5, this.height - 5);
        String value = this.getText();
        int textWidth = this.mediumFont.stringWidth(value);
        int x = textWidth > this.width - 12 ? this.width - 6 - textWidth : 6;
        g.setColor(0);
        this.mediumFont.drawString(g, value, x, (this.height - this.mediumFont.getHeight()) / 2);
        if (this.isFocused()) {
            g.drawLine(x + textWidth + 1, 6, x + textWidth + 1, this.height - 7);
        }
    }

    public final boolean isActive() {
        return this.isFocused();
    }
}
