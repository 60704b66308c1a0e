/*
 * Shows one choice from a string list as a rounded box with left and right arrows, sized to fit
 * the widest option. Two keys cycle the choice with wrap-around. Each change asks the owning
 * component to repaint, or the first screen when there is no owner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sms.Config;
import sms.ScreenManager;

public final class OptionSpinner {
    private final int maxWidth;
    private BaseComponent owner;
    public int height;
    public int width;
    private boolean focused;
    private String[] options;
    private int selectedIndex;
    private CharFont font;
    private int savedClipX;
    private int savedClipY;
    private int savedClipWidth;
    private int savedClipHeight;

    public OptionSpinner(final String[] options, final BaseComponent owner) {
        this.maxWidth = Config.listWidth;
        this.focused = false;
        this.options = null;
        this.selectedIndex = 0;
        this.font = ScreenManager.getFont("/Medium.fnt");

        this.options = options;
        this.owner = owner;

        // width starts at 0, so after this loop it holds the pixel width of the widest option.
        for (int i = 0; i < options.length; ++i) {
            final int strWidth = this.font.stringWidth(options[i]);
            if (this.width < strWidth) {
                this.width = strWidth;
            }
        }

        // 30 extra pixels hold the arrows and margins. For example, a widest option of 60 gives
        // 90, unless Config.listWidth is smaller.
        this.width += 30;
        if (this.width > this.maxWidth) {
            this.width = this.maxWidth;
        }

        // Font height plus the list spacing above and below it.
        this.height = this.font.getHeight() + (Config.LIST_ITEM_SPACING << 1);
    }

    public final void setFocused(final boolean focused) {
        this.focused = focused;
    }

    private void notifyChanged() {
        // Without an owner, the first screen in the ScreenManager list is repainted instead; it
        // must be an SmsHomeScreen.
        if (this.owner != null) {
            this.owner.updateBounds();
        } else {
            ((SmsHomeScreen) ScreenManager.getScreens().elementAt(0)).updateBounds();
        }

    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Backspace moves to the next option and Clear to the previous one, both wrapping: with 3
     * options, 2 becomes 0 and 0 becomes 2. Returns true only for those two keys.
     */
    public final boolean handleKey(final int keyCode) {
        if (keyCode == ScreenManager.keyBackspace) {
            ++this.selectedIndex;
            if (this.selectedIndex == this.options.length) {
                this.selectedIndex = 0;
            }

            this.notifyChanged();
            return true;
        } else if (keyCode == ScreenManager.keyClear) {
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = (byte)(this.options.length - 1);
            }

            this.notifyChanged();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Draws relative to the current origin.
     */
    public final void paintSpinner(final Graphics g) {
        g.setColor(3289650);
        g.fillRoundRect(0, 0, this.width, this.height, 4, 4);
        // With focus, the box gets an orange inner rectangle and white arrows; otherwise its
        // border and arrows are grey.
        if (this.focused) {
            g.setColor(16750848);
            g.drawRect(1, 1, this.width - 2, this.height - 2);
        } else {
            g.setColor(10066329);
        }

        g.drawRoundRect(0, 0, this.width, this.height, 4, 4);
        if (this.focused) {
            g.setColor(16777215);
        } else {
            g.setColor(10066329);
        }

        // left and right arrows
        g.translate(2, (this.height >> 1) - 3);
        // Each arrow is built from four vertical lines of 7, 5, 3 and 1 pixels, pointing outward
        // at either side of the box. The translations cancel out at the end.
        g.drawLine(6, 0, 6, 6);
        g.drawLine(5, 1, 5, 5);
        g.drawLine(4, 2, 4, 4);
        g.drawLine(3, 3, 3, 3);
        g.translate(-2, 0);
        g.translate(this.width - 10, 0);
        g.drawLine(0, 0, 0, 6);
        g.drawLine(1, 1, 1, 5);
        g.drawLine(2, 2, 2, 4);
        g.drawLine(3, 3, 3, 3);
        g.translate(-this.width + 10, -(this.height >> 1) + 3);
        g.setColor(16777215);
        // The clip is saved, narrowed to the text area between the arrows so long options are cut
        // off, and restored afterward.
        this.savedClipX = g.getClipX();
        this.savedClipY = g.getClipY();
        this.savedClipWidth = g.getClipWidth();
        this.savedClipHeight = g.getClipHeight();
        g.setClip(5, Config.LIST_ITEM_SPACING, this.width - 20, this.font.getHeight());
        this.font.drawString(g, this.options[this.selectedIndex], 14, Config.LIST_ITEM_SPACING);
        g.setClip(this.savedClipX, this.savedClipY, this.savedClipWidth, this.savedClipHeight);
    }
}
