package unnamed;

import javax.microedition.lcdui.Image;

import sms.MainMenuScreen;

public abstract class IconMenu extends BaseComponent
{

    protected String[] labels;
   
    protected Image[] icons;
   
    private int[] menuIds;

    public IconMenu(int x, int y, int w, int h, String[] labels, Image[] icons, int[] menuIds)
    {
        setPosition(x, y);
        setSize(w, h);
        this.labels = labels;
        this.icons = icons;
        this.menuIds = menuIds;
    }

    public final void setIcon(int i, Image img, String text)
    {
        labels[i] = text;
        icons[i] = img;
        updateBounds();
    }

    public abstract int getCurrentIndex();

 
    public final int getCurrentMenuId()
    {
        return menuIds[getCurrentIndex()];
    }

    public final void refreshSelection()
    {
        BaseComponent c = getParent();
        if (c != null && c instanceof MainMenuScreen)
        {
            final SmsHomeScreen screen = (MainMenuScreen)c;
            screen.setPageCount(labels.length);
            screen.setCurrentPage(getCurrentIndex() + 1);
        }
    }

    /**
     * Lay ve so luong bieu tuong
     * 
     * @return int
     */
    public final int getIconCount()
    {
        return labels.length;
    }
}
