/*
 * Draws a one-line checkbox row whose text, when at least as wide as the space beside the box,
 * scrolls left in an endless loop made of two copies. A timer drives onTick: after a start delay
 * the item switches to scrolling, then each time the speed countdown runs out both copies move 2
 * pixels left and a copy that has gone off the left is put behind the other. setVisible rewinds
 * the text and restarts the delay, and each step asks the parent or the current screen to update
 * its bounds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.ScreenManager;

public class MarqueeItem extends Widget
{
    // Hinh dau tick
    protected Image     tick = ScreenManager.getImage("/tick.png");
    /**
     * False while the text sits still beside the box; onTick sets it once the delay is over and
     * the text is too wide, and reset clears it.
     */
    protected boolean   scrolling  = false;
    /**
     * X positions of the two text copies while scrolling; they stay textWidth + spacing apart
     * because both move by the same step.
     */
    protected int       offsetA;
    protected int       offsetB    = 0;
    /**
     * Wait before scrolling starts, in the units of the time passed to onTick; delayLeft counts it
     * down and only setVisible refills it.
     */
    private int         resetDelay = 1000;
    private int         delayLeft  = resetDelay;
    private int         speed      = 10;
    private int         leftLimit  = 0;
    /**
     * Countdown to the next 2-pixel step, refilled from speed; with ticks of 5 and speed 10 it
     * goes 10, 5, 0, -5, so the text moves on every third tick.
     */
    private int         speedCounter = speed;
    /**
     * Gap between the end of one copy and the start of the next; static, so every MarqueeItem
     * shares it.
     */
    protected static int spacing    = 50;

    protected int       textWidth;

    // Chieu rong wrap ve
    protected int       wrapWidth;

    /**
     * Indent of still text from the margin; the checkbox is centered at half of it.
     */
    private int         startX     = 20;
    // Chuoi co ma mau
    private String      coloredText = "";
    // Chuoi khong co mau
    protected String    plainText   = "";

    public MarqueeItem()
    {
    }

    public MarqueeItem(final String text, final String tooltip)
    {
        setText(text);
        setColoredText(tooltip);
        // Row height is the font height plus 9 pixels; wrapWidth is the width text may use before
        // it must scroll, and textWidth is measured over the colored string with the color marker
        // passed to the font.
        height = this.currentFont.getHeight() + 9;
        wrapWidth = width - margin;
        textWidth = this.currentFont.measureWidth(coloredText, '\u0109', (byte)7);
    }

    /**
     * Gan noi dung
     * 
     * @param newText String
     */
    public void setColoredText(final String newText)
    {
        this.plainText = "";
        this.coloredText = newText;
        for (int i = 0; i < newText.length(); i++)
        {
            if (newText.charAt(i) == '\u0109')
            {
                i += 6;
                continue;
            }
            this.plainText = new StringBuffer().append(this.plainText).append(newText.charAt(i))
                    .toString();
        }
    }

    /**
     * Lay ve noi dung
     * 
     * @return String
     */
    public final String getColoredText()
    {
        return coloredText;
    }

    /**
     * Lay ve noi dung khong bao gom ma mau
     * 
     * @return String
     */
    public final String getPlainText()
    {
        return this.plainText;
    }

    /**
     * Lay ve chieu cao cua item
     * 
     * @return int
     */
    public final int getItemHeight()
    {
        return this.height;
    }

    /**
     * Event khi tick timer
     * 
     * @param time int
     */
    public void onTick(final int time)
    {
        // The delay is used up first, and nothing moves or starts until it has run out.
        delayLeft -= time;
        if (this.delayLeft > 0)
        {
            return;
        }
        if (this.scrolling)
        {
            if (isVisible())
            {
                speedCounter -= time;
                if (speedCounter < 0)
                {
                    speedCounter = speed;
                    offsetA -= 2;
                    offsetB -= 2;
                    // With textWidth 100 and spacing 50, when offsetA drops to -101 offsetB is at
                    // 49, so offsetA jumps to 199, right behind it.
                    if (this.offsetA < leftLimit)
                    {
                        offsetA = offsetB + textWidth + spacing;
                    }
                    if (this.offsetB < leftLimit)
                    {
                        offsetB = offsetA + this.textWidth + spacing;
                    }
                    notifyDone();
                }
            }
        }
        else if (textWidth >= this.wrapWidth)
        {
            // leftLimit of -textWidth makes a copy wrap only once it lies wholly left of x 0.
            scrolling = true;
            leftLimit = -this.textWidth;
            offsetB = offsetA + this.textWidth + spacing;
        }
    }

    /**
     * Dua text ve vi tri ban dau
     */
    public void reset()
    {
        // Puts the first copy at the margin and the second one gap later; delayLeft is left as it
        // is.
        this.offsetA = margin;
        this.offsetB = offsetA + this.textWidth + spacing;
        this.scrolling = false;
    }

    /**
     * Thiet lap hien thi
     * 
     * @param visibility boolean
     */
    public void setVisible(final boolean visibility)
    {
        super.setVisible(visibility);
        reset();
        delayLeft = resetDelay;
    }

    public void notifyDone()
    {
        if (parent != null)
        {
            // Without a parent the current screen is updated instead; a NullPointerException from
            // that lookup ends the call quietly.
            parent.updateBounds();
        }
        else
        {
            try
            {
                ScreenManager.currentScreen().updateBounds();
            }
            catch (NullPointerException e)
            {
                return;
            }
        }
    }

    /**
     * Ve MarqueeItem
     * 
     * @param g Graphics
     */
    public void paint(final Graphics g)
    {
        saveClip(g);
        // The clip starts at the margin, no higher than y 0 and no taller than the item, so
        // scrolled text to the left of the margin is hidden.
        final int uptoY = g.getClipY() > 0 ? g.getClipY() : 0;
        // Xet chieu rong
        final int cliph = g.getClipHeight() >= height ? height : g.getClipHeight();
        g.setClip(margin, uptoY, width - margin, cliph);
        if (this.scrolling)
        {
            // Both copies are drawn and the clip cuts whatever lies outside; text is centered
            // vertically and then raised 1 pixel.
            this.currentFont.drawString(g, this.coloredText, offsetA, (height - this.currentFont
                    .getHeight() >> 1) - 1);
            this.currentFont.drawString(g, this.coloredText, offsetB, (height - this.currentFont
                    .getHeight() >> 1) - 1);
        }
        else
        {
            this.currentFont.drawString(g, this.coloredText, margin + startX, (height - this.currentFont
                    .getHeight() >> 1) - 1);
        }
        // The clip is restored before the checkbox so the box and tick are drawn under the
        // caller's clip.
        restoreClip(g);
        g.setColor(12369084);
        // A 10 by 10 box centered at margin + startX/2 and half the height; the tick image uses
        // the same center when selected.
        g.drawRect(margin + (this.startX >> 1) - 5, (height >> 1) - 5, 10, 10);
        if (isSelected())
        {
            if (this.tick != null)
            {
                g.drawImage(this.tick, margin + (this.startX >> 1), height >> 1,
                        Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }
}
