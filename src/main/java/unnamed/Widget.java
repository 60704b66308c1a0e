/*
 * Base class for row widgets: at construction it takes its width from the canvas, loads the large
 * and medium fonts and tracks visible, selected and flagged state. Subclasses implement paint and
 * can wrap their drawing in saveClip/restoreClip and saveTranslate/restoreTranslate. Each pair
 * stores only one saved state in fields, so calls must pair up and must not nest within one
 * widget. onTick and the key handlers do nothing by default, and the key handlers report the key
 * as not handled.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import sms.ScreenManager;

public abstract class Widget
{

    public Widget()
    {
        parent = null;
        level = 0;
        height = 0;
        // The canvas width is read once; a later change is picked up only through setWidth.
        width = ((Displayable)ScreenManager.getCanvas()).getWidth();
        extraY = 0;
        largeFont = ScreenManager.getFont("/Large.fnt");
        mediumFont = ScreenManager.getFont("/Medium.fnt");
        // The large font is the default current font.
        currentFont = largeFont;
        visible = false;
        selected = false;
        flagged = false;
    }

    public final String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public int getLevel()
    {
        return level;
    }

    public void setLevel(int v)
    {
        level = v;
    }

    public final boolean isFlagged()
    {
        return flagged;
    }

    public final void setFlagged(boolean z)
    {
        flagged = z;
    }

    public CharFont getFont()
    {
        return currentFont;
    }

    public void setFont(CharFont font)
    {
        currentFont = font;
    }

    public final void setHeight(int height2)
    {
        height = height2;
    }

    public final int getWidth()
    {
        return width;
    }

    public final void setWidth(int width2)
    {
        width = width2;
    }

    public final void setExtraY(int n)
    {
        extraY = n;
    }

    public final boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible2)
    {
        visible = visible2;
    }

    /**
     * Focus uses the visible flag: isFocused returns it, and setFocused goes through setVisible so
     * subclass overrides run.
     */
    public boolean isFocused()
    {
        return visible;
    }

    public void setFocused(boolean visible2)
    {
        setVisible(visible2);
    }

    /**
     * Writes the flag directly, bypassing setVisible overrides such as BetItem's scroll reset.
     */
    public void setShown(boolean visible2)
    {
        visible = visible2;
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected2)
    {
        selected = selected2;
    }

    protected void paintExtra(Graphics g)
    {
    }

    public abstract void paint(Graphics graphics);

    public String toString()
    {
        return "";
    }

    protected final void saveClip(Graphics g)
    {
        clipX = g.getClipX();
        clipY = g.getClipY();
        clipWidth = g.getClipWidth();
        clipHeight = g.getClipHeight();
    }

    protected final void restoreClip(Graphics g)
    {
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    protected final void saveTranslate(Graphics g)
    {
        translateX = g.getTranslateX();
        translateY = g.getTranslateY();
    }

    /**
     * translate is relative to the current origin, so the difference is applied.
     */
    protected final void restoreTranslate(Graphics g)
    {
        g.translate(translateX - g.getTranslateX(), translateY - g.getTranslateY());
    }

    public void onTick(int deltaTime)
    {
    }

    public boolean onKeyDown(int key)
    {
        return false;
    }

    public boolean onKeyUp(int key)
    {
        return false;
    }

    public void setParent(BaseComponent parent2)
    {
        parent = parent2;
    }

    /**
     * These are static, so they are shared by every widget; BetItem uses margin as the text x
     * position and the scroll start.
     */
    public static byte margin = 10;
    public static byte padding = 10;
    protected BaseComponent parent;
    private int level;
    private String text;
    /**
     * Starts at 0, and subclasses set it.
     */
    public int height;
    public int width;
    public int extraY;
    protected CharFont largeFont;
    protected CharFont mediumFont;
    protected CharFont currentFont;
    private int translateX;
    private int translateY;
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    private boolean visible;
    private boolean selected;
    private boolean flagged;
}
