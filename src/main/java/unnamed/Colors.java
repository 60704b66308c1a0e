package unnamed;

import javax.microedition.lcdui.Image;

public final class Colors
{
    public static String marker = "ff0000";
    public static int accent = 0xff9900;
    public static int focusColor = 0xff9900;

    public static ImageGrid createGrid(int x, int y, int w, int h, String[] labels, Image[] icons, int[] ids)
    {
        return new ImageGrid(x, y, w, h, labels, icons, ids);
    }
}
