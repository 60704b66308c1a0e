/*
 * Draws stock quote rows in a paged list, one row per visible slot. Each row has a name column on
 * the left two sevenths and four label-value lines on the right. Layout derives the row height and
 * scroll thumb size from the height and the fixed page size of six. Painting uses the current
 * page, item index and selected row kept by ListBase.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class DetailGrid extends ListBase {

    public DetailGrid(Vector items, int width, int height) {
        super(new ListWrapper(items));
        // Layout runs before the font heights are stored, which is possible because it does not
        // use them.
        layout(width, height);

        fontHeight = smallFont.getHeight();
        largeFontHeight = largeFont.getHeight();
    }

    public final void layout(int width, int height) {
        super.layout(width, height);
        scrollBarWidth = 2;
        // With six items per page, the minimum is always 1, so one row fills the whole height.
        rowsPerPage = Math.min(1, getItemsPerPage());
        rowHeight = getHeight() / rowsPerPage;
        // With a 300 px height, the row is 300 px and the thumb is 300 / 6 = 50 px.
        scrollThumbHeight = (rowsPerPage * (rowsPerPage * rowHeight)) / getItemsPerPage();
    }

    protected final void paintContent(Graphics g) {
        if (getItems() == null || getItems().size() <= 0) {
            return;
        }

        g.setColor(0xCECECE);
        // This vertical line at two sevenths of the width separates the name from the values.
        g.drawLine((2 * getWidth()) / 7, 0, (2 * getWidth()) / 7, getHeight());

        // A final partial page draws only its leftover items. With 14 items, lastPage is 3 and rem
        // is 2, so page 2 draws 2 items but still at most one row.
        int lastIndex = getItemCount() - 1;
        int lastPage = (lastIndex / getItemsPerPage()) + 1;
        int rem = getItemCount() % getItemsPerPage();
        int itemsToDraw = getItemsPerPage();
        int rowsToDraw = rowsPerPage;

        if (rem > 0
            && currentPage == lastPage - 1) {
            itemsToDraw = rem;
            rowsToDraw = Math.min(rowsPerPage, rem);
        }

        // The thumb is drawn only when more items than rows remain. Its offset is scaled over the
        // track left beside the thumb: with a 300 px row and a 50 px thumb, each step of the
        // scroll ratio moves it 250 / 5 = 50 px.
        if (itemsToDraw > rowsPerPage) {
            int ticks = (getScrollRatio() * ((rowsPerPage * rowHeight) - scrollThumbHeight)) / (getItemsPerPage() - 1);
            g.setColor(0xA6A6A6);
            g.fillRoundRect(getWidth() - scrollBarWidth - 1,
                            ticks,
                            scrollBarWidth, scrollThumbHeight, 1, 1);
        }

        if (isFocused()) {
            g.setColor(0xD5E8EF);
            g.fillRoundRect(0, selectedRow * rowHeight, getWidth() - scrollBarWidth - 2, rowHeight, 1, 1);
        }

        for (int i = 0; i < rowsToDraw; i++) {
            // The item index is the page start plus the in-page index plus the row.
            QuoteRow item = (QuoteRow) getItems().get((currentPage * getItemsPerPage()) + itemIndex + i);

            // Name

            g.setColor(0x000000);
            // The name is centred both ways in the left column.
            largeFont.drawString(g, item.getName(),
                        ((2 * getWidth()) / 7 - largeFont.stringWidth(item.getName())) / 2,
                        i * rowHeight + (rowHeight - largeFontHeight) / 2);

            // T/C

            smallFont.drawString(g, "TC", (2 * getWidth()) / 7 + 6,
                        i * rowHeight + (rowHeight / 4 - fontHeight) / 2);

            // Each row is split into quarters; labels sit at the column's left edge plus 6 px and
            // values are right-aligned 8 px before the scroll bar, centred in their quarter.
            smallFont.drawString(g, item.getTcValue(),
                        getWidth() - scrollBarWidth - 8 - smallFont.stringWidth(item.getTcValue()),
                        i * rowHeight + (rowHeight / 4 - fontHeight) / 2);

            // Giá

            smallFont.drawString(g, "Giá", (2 * getWidth()) / 7 + 6,
                        i * rowHeight + rowHeight / 4 + (rowHeight / 4 - fontHeight) / 2);

            smallFont.drawString(g, item.getGiaValue(),
                        getWidth() - scrollBarWidth - 8 - smallFont.stringWidth(item.getGiaValue()),
                        i * rowHeight + rowHeight / 4 + (rowHeight / 4 - fontHeight) / 2);

            // KL

            smallFont.drawString(g, "KL", (2 * getWidth()) / 7 + 6,
                        i * rowHeight + (2 * rowHeight / 4) + (rowHeight / 4 - fontHeight) / 2);

            smallFont.drawString(g, item.getKlValue(),
                        getWidth() - scrollBarWidth - 8 - smallFont.stringWidth(item.getKlValue()),
                        i * rowHeight + (2 * rowHeight / 4) + (rowHeight / 4 - fontHeight) / 2);

            // +/-

            smallFont.drawString(g, "+/-", (2 * getWidth()) / 7 + 6,
                        i * rowHeight + (3 * rowHeight / 4) + (rowHeight / 4 - fontHeight) / 2);

            smallFont.drawString(g, item.getPmValue(),
                        getWidth() - scrollBarWidth - 8 - smallFont.stringWidth(item.getPmValue()),
                        i * rowHeight + (3 * rowHeight / 4) + (rowHeight / 4 - fontHeight) / 2);

            // dividers

            g.setColor(0xE5E5E5);
            // Dividers separate the quarters in the value column, and a full-width line ends the
            // row.
            g.drawLine((2 * getWidth()) / 7, i * rowHeight + rowHeight / 4,
                       getWidth() - scrollBarWidth - 2, i * rowHeight + rowHeight / 4);
            g.drawLine((2 * getWidth()) / 7, i * rowHeight + 2 * rowHeight / 4,
                       getWidth() - scrollBarWidth - 2, i * rowHeight + 2 * rowHeight / 4);
            g.drawLine((2 * getWidth()) / 7, i * rowHeight + 3 * rowHeight / 4,
                       getWidth() - scrollBarWidth - 2, i * rowHeight + 3 * rowHeight / 4);
            g.drawLine(0, i * rowHeight + rowHeight,
                       getWidth() - scrollBarWidth - 2, i * rowHeight + rowHeight);

            g.drawLine(getWidth() - scrollBarWidth - 2, 0,
                       getWidth() - scrollBarWidth - 2, getHeight());
        }
    }

    /**
     * The fixed page size drives the paging, the row count and the thumb size above.
     */
    public final int getItemsPerPage() {
        return 6;
    }

    private int rowHeight;
    private int fontHeight;
    private int largeFontHeight;
    private int scrollBarWidth = 2;
    private int scrollThumbHeight;
}
