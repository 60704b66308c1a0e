package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * List item mo
 */
public final class GreyItem extends ListItem
{
    /**
     * Ham tao
     * 
     * @param text Noi dung
     * @param data Metadata
     */
    public GreyItem(final String text, final ServiceItem data)
    {
        super(text, data);
        // Every constructor sets the same level, so all grey items look alike whatever their
        // source.
        this.setLevel(16777215);
    }

    /**
     * Ham tao
     * 
     * @param d CategoryItem
     */
    public GreyItem(CategoryItem d)
    {
        super(d);
        this.setLevel(16777215);
    }

    /**
     * In noi dung cong them
     * 
     * @param g Graphics
     */
    public final void paintExtra(final Graphics g)
    {
        if (this.isVisible())
        {
            super.paintExtra(g);
        }
        else
        {
            // When the item is not visible, the extra content is replaced by a one-pixel line
            // along its bottom edge.
            g.setColor(6710886);
            g.drawLine(0, this.height - 1, this.width, this.height - 1);
        }
    }

    /**
     * Ham tao
     * 
     * @param d ListRow
     */
    public GreyItem(ListRow d)
    {
        super(d);
        this.setLevel(16777215);
    }
}
