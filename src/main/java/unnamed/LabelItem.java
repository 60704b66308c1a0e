package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Dong lua chon (check box) co khung bo tron o giua
 */
public class LabelItem extends MarqueeItem
{
    // Hinh chi thi lua chon
    protected Image iconImage;
    // Vi tri chu trong khung
    protected int textX = 24;
    // Vi tri, kich thuoc khung
    protected int boxX;
    protected int boxWidth;
    protected int boxHeight;
    // Chieu rong nhan
    protected int labelWidth;

    public LabelItem(String value, String label)
    {
        super(value, label);
        setFlagged(true);
        this.iconImage = this.tick;
        this.labelWidth = this.textWidth;
        this.height = this.currentFont.getHeight() + 16;
        this.boxHeight = this.currentFont.getHeight() + 8;
        setLabelWidth(this.width - (margin << 1));
    }

    public final String getLabel()
    {
        return getColoredText();
    }

    public final int getTextColor()
    {
        return getLevel();
    }

    public final void setTextColor(int color)
    {
        setLevel(color);
    }

    /**
     * Dat chieu rong khung va can giua
     */
    public final void setLabelWidth(int w)
    {
        this.boxWidth = w;
        this.boxX = this.width - w >> 1;
        reset();
    }

    public final void setMaxWidth(int w)
    {
        setLabelWidth(w);
    }

    public final int getAvailableWidth()
    {
        return this.width;
    }

    public final int getAvailableHeight()
    {
        return this.height;
    }

    public void reset()
    {
        super.reset();
        this.offsetA = this.boxX + this.textX;
        this.offsetB = this.offsetA + this.textWidth + spacing;
        this.wrapWidth = this.boxWidth - this.textX - 2;
    }

    public void paint(Graphics g)
    {
        saveClip(g);
        int clipY = g.getClipY() > 0 ? g.getClipY() : 0;
        int clipHeight = g.getClipHeight() >= this.height ? this.height : g.getClipHeight();
        g.setColor(isFocused() ? 16750848 : 11842740);
        g.drawRoundRect(this.boxX, this.height - this.boxHeight >> 1, this.boxWidth, this.boxHeight, 5, 5);
        g.drawRect(this.boxX + (this.textX >> 1) - 5, (this.height >> 1) - 5, 10, 10);
        if (isSelected() && this.iconImage != null)
        {
            g.drawImage(this.iconImage, this.boxX + (this.textX >> 1), this.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }
        g.setClip(this.boxX + this.textX, clipY, this.boxWidth - this.textX - 2, clipHeight);
        g.setColor(getLevel());
        int y = (this.height - this.currentFont.getHeight() >> 1) - 1;
        if (this.scrolling)
        {
            this.currentFont.drawString(g, getLabel(), this.offsetA, y);
            this.currentFont.drawString(g, getLabel(), this.offsetB, y);
        }
        else
        {
            this.currentFont.drawString(g, getLabel(), this.boxX + this.textX, y);
        }
        restoreClip(g);
    }
}
