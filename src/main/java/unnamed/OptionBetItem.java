/*
 * A selectable list row built from a record split on '¿': field 0 is the item text, fields 1 and 2
 * form the title "field1 (field2)" and a raw version carrying 'ĉ' colour markers. It keeps a stake
 * string that is emptied whenever the row is deselected, and paints a title line, a price line and
 * a bottom separator, choosing colours and text by the flashing and visible flags.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import sms.Config;
import sms.ScreenManager;

public final class OptionBetItem
extends BetItem {
    private String stake = "";

    public OptionBetItem(String string) {
        // Needs at least three fields; fewer throws ArrayIndexOutOfBoundsException at the index
        // lookups below.
        String[] stringArray = StringUtil.split(string, "¿", false);
        // Two text lines plus 12 pixels of padding.
        this.height = this.titleFont.getHeight() + this.priceFont.getHeight() + 12;
        this.setText(stringArray[0]);
        this.titleText = new StringBuffer().append(stringArray[1]).append(" (").append(stringArray[2]).append(")").toString();
        this.setRawText(new StringBuffer().append("ĉ000000").append(stringArray[1]).append('ĉ').append("666666").append(" (").append(stringArray[2]).append(")").toString());
        this.iconSpace = this.tickIcon.getWidth() + 10;
        // Canvases narrower than 176 pixels reserve only 7 pixels instead of the tick icon width
        // plus 10.
        if (((Displayable)ScreenManager.getCanvas()).getWidth() < 176) {
            this.iconSpace = 7;
        }
        // Example: width 240, margin 5 and a 16-pixel icon give iconSpace 26 and textLimit 240 - 5
        // - 26 = 209.
        this.textLimit = this.width - Widget.margin - this.iconSpace;
        this.textWidth = this.currentFont.measureWidth(this.getRawText(), 'ĉ', (byte)7);
    }

    @Override
    public final void setSelected(boolean bl) {
        super.setSelected(bl);
        if (!bl) {
            this.stake = "";
        }
    }

    public final String getNote() {
        return this.stake;
    }

    public final void setStake(String stake) {
        this.stake = stake;
    }

    @Override
    public final void paint(Graphics graphics) {
        this.saveClip(graphics);
        // Keeps the clip within this row: top no less than 0, height no more than the row, so clip
        // y -10 with height 500 on a 40-pixel row becomes 0 and 40.
        int n = graphics.getClipY() > 0 ? graphics.getClipY() : 0;
        int n2 = graphics.getClipHeight() >= this.height ? this.height : graphics.getClipHeight();
        graphics.setClip(0, n, this.width, n2);
        this.paintExtra(graphics);
        // The text clip stops short of the icon column so long titles do not run into it.
        graphics.setClip(0, n, this.width - this.iconSpace, n2);
        if (this.flashing) {
            graphics.setColor(16777215);
            this.titleFont.drawString(graphics, this.displayText, this.scrollY, Config.LIST_FONT_SIZE);
            this.titleFont.drawString(graphics, this.displayText, this.scrollY2, Config.LIST_FONT_SIZE);
        } else if (this.isVisible()) {
            graphics.setColor(16777215);
            this.titleFont.drawString(graphics, this.displayText, Widget.margin, Config.LIST_FONT_SIZE);
        } else {
            graphics.setColor(0);
            this.titleFont.drawString(graphics, this.getRawText(), Widget.margin, Config.LIST_FONT_SIZE);
        }
        if (this.isVisible()) {
            graphics.setColor(16777215);
            this.priceFont.drawString(graphics, this.priceDisplay, Widget.margin, Config.LIST_FONT_SIZE + this.titleFont.getHeight() + 3);
        } else {
            graphics.setColor(10066329);
            this.priceFont.drawString(graphics, this.getPrice(), Widget.margin, Config.LIST_FONT_SIZE + this.titleFont.getHeight() + 3);
        }
        // Restored before the separator so the line spans the icon column too.
        this.restoreClip(graphics);
        graphics.setColor(13421772);
        graphics.drawLine(0, this.height - 1, this.width, this.height - 1);
    }
}
