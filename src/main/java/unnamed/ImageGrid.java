package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import sms.ScreenManager;

public final class ImageGrid extends IconMenu
{
    private int current = 0;
    private int topRow = 0;
    private int columns;
    private int cellWidth;
    private int cellHeight;

    public ImageGrid(int x, int y, int w, int h, String[] labels, javax.microedition.lcdui.Image[] icons, int[] ids)
    {
        super(x, y, w, h, labels, icons, ids);
        columns = ((Displayable)ScreenManager.getCanvas()).getWidth() >= 240 ? 4 : 3;
        cellWidth = w / columns;
        cellHeight = cellWidth + smallFont.getHeight();
        if (cellHeight > h)
            cellHeight = h;
    }

    public final int getCurrentIndex()
    {
        return current;
    }

    private void select(int index)
    {
        if (index < 0 || index >= labels.length)
            return;
        current = index;
        int row = current / columns;
        int rows = height / cellHeight;
        if (rows < 1)
            rows = 1;
        if (row < topRow)
            topRow = row;
        else if (row >= topRow + rows)
            topRow = row - rows + 1;
        refreshSelection();
        updateBounds();
    }

    public final boolean handleKey(int key)
    {
        if (key == ScreenManager.keyClear)
            select(current == 0 ? labels.length - 1 : current - 1);
        else if (key == ScreenManager.keyBackspace)
            select(current == labels.length - 1 ? 0 : current + 1);
        else if (key == ScreenManager.keyUp)
            select(current - columns);
        else if (key == ScreenManager.keyDown)
            select(current + columns);
        else
            return false;
        return true;
    }

    public final void onKeyRepeated(int key)
    {
        handleKey(key);
    }

    public final boolean isTapAt(int x, int y)
    {
        int index = (y / cellHeight + topRow) * columns + x / cellWidth;
        if (x < 0 || y < 0 || x >= columns * cellWidth || index >= labels.length)
            return false;
        select(index);
        return true;
    }

    public final void pointerPressed(int x, int y)
    {
        isTapAt(x, y);
    }

    protected final void paintContent(Graphics g)
    {
        for (int i = topRow * columns; i < labels.length; i++)
        {
            int cx = (i % columns) * cellWidth;
            int cy = (i / columns - topRow) * cellHeight;
            if (cy >= height)
                break;
            if (i == current)
            {
                g.setColor(0x414141);
                g.fillRoundRect(cx + 1, cy + 1, cellWidth - 2, cellHeight - 2, 6, 6);
                g.setColor(Colors.focusColor);
                g.drawRoundRect(cx + 1, cy + 1, cellWidth - 2, cellHeight - 2, 6, 6);
            }
            if (icons[i] != null)
                g.drawImage(icons[i], cx + (cellWidth >> 1), cy + ((cellHeight - smallFont.getHeight()) >> 1), Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(i == current ? 0xffffff : 0xcccccc);
            String label = labels[i] == null ? "" : labels[i];
            smallFont.drawString(g, label, cx + ((cellWidth - smallFont.stringWidth(label)) >> 1), cy + cellHeight - smallFont.getHeight() - 2);
        }
    }
}
