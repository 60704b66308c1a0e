package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class OptionItem extends MarqueeItem
{
    private String[] values;
    private String selected;
    private byte selectedIndex;
    
    public OptionItem(final String s, final String[] values) {
        this.values = null;
        this.selected = null;
        this.selectedIndex = 0;
        this.setColoredText(s);
        this.values = values;
        this.selected = values[this.selectedIndex];
        this.height = this.largeFont.getHeight() + this.mediumFont.getHeight() + 23;
        this.wrapWidth = this.width - Widget.margin;
        this.textWidth = this.largeFont.measureWidth(s, '\u0109', (byte)7);
    }
    
    public OptionItem(final String text3, final String selected) {
        this.values = null;
        this.selected = null;
        this.selectedIndex = 0;
        this.setColoredText(text3);
        this.values = new String[1];
        this.selected = selected;
        this.values[0] = selected;
        this.height = this.largeFont.getHeight() + this.mediumFont.getHeight() + 23;
        this.wrapWidth = this.width - Widget.margin;
        this.textWidth = this.largeFont.measureWidth(text3, '\u0109', (byte)7);
    }
    
    public final String[] getValues() {
        return this.values;
    }
    
    public final void setSelected(final String s) {
        this.values[0] = (this.selected = s);
    }
    
    public final String getSelected() {
        return this.values[this.selectedIndex];
    }
    
    public final byte getSelectedIndex() {
        return this.selectedIndex;
    }
    
    public final void setSelectedIndex(final byte selectedIndex) {
        this.selectedIndex = selectedIndex;
        this.selected = this.values[this.selectedIndex];
    }
    
    public final void paint(final Graphics graphics) {
        this.saveClip(graphics);
        int n;
        if (graphics.getClipY() > 0) {
            n = graphics.getClipY();
        }
        else {
            n = 0;
        }
        int n2;
        if (graphics.getClipHeight() >= this.height) {
            n2 = this.height;
        }
        else {
            n2 = graphics.getClipHeight();
        }
        graphics.setClip(0, n, this.width, n2);
        graphics.setColor(14671839);
        graphics.drawLine(0, this.height - 1, this.width, this.height - 1);
        if (this.isVisible()) {
            graphics.setColor(3289650);
        }
        else {
            graphics.setColor(1579032);
        }
        graphics.fillRect(0, 0, this.width, this.height - 1);
        if (this.isVisible()) {
            graphics.setColor(16777215);
        }
        else {
            graphics.setColor(13421772);
        }
        if (this.scrolling) {
            this.largeFont.drawString(graphics, this.getPlainText(), this.offsetA, sms.Config.LIST_FONT_SIZE);
            this.largeFont.drawString(graphics, this.getPlainText(), this.offsetB, sms.Config.LIST_FONT_SIZE);
        }
        else {
            this.largeFont.drawString(graphics, this.getColoredText(), 5, sms.Config.LIST_FONT_SIZE);
        }
        final int n3 = sms.Config.LIST_FONT_SIZE + this.largeFont.getHeight() + sms.Config.LIST_ITEM_SPACING;
        graphics.setColor(3289650);
        graphics.fillRoundRect(this.width - sms.Config.listWidth >> 1, n3, sms.Config.listWidth, this.mediumFont.getHeight() + 2 * sms.Config.LIST_ITEM_SPACING, 4, 4);
        if (this.isVisible()) {
            graphics.setColor(16750848);
        }
        else {
            graphics.setColor(10066329);
        }
        graphics.drawRoundRect(this.width - sms.Config.listWidth >> 1, n3, sms.Config.listWidth, this.mediumFont.getHeight() + 2 * sms.Config.LIST_ITEM_SPACING, 4, 4);
        if (this.isVisible()) {
            graphics.setColor(16777215);
        }
        else {
            graphics.setColor(13421772);
        }
        if (this.mediumFont.stringWidth(this.selected) > sms.Config.listWidth) {
            graphics.setClip(this.width - sms.Config.listWidth >> 1, n3, sms.Config.listWidth - 5, this.mediumFont.getHeight() + 2 * sms.Config.LIST_ITEM_SPACING);
            this.mediumFont.drawString(graphics, this.values[this.selectedIndex], (this.width - sms.Config.listWidth >> 1) + 5, n3 + sms.Config.LIST_ITEM_SPACING);
            graphics.setClip(0, 0, ((Displayable)sms.ScreenManager.getCanvas()).getWidth(), ((Displayable)sms.ScreenManager.getCanvas()).getHeight());
        }
        else {
            this.mediumFont.drawString(graphics, this.selected, this.width - this.mediumFont.stringWidth(this.selected) >> 1, n3 + sms.Config.LIST_ITEM_SPACING);
        }
        this.paintExtra(graphics);
        this.restoreClip(graphics);
    }
    
    public final CharFont getFont() {
        return this.mediumFont;
    }
    
    public final void setFont(final CharFont font) {
        this.mediumFont = font;
    }
}
