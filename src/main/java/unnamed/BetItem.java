/*
 * Renders one list row with a title built from a delimited record, a price line underneath and an
 * icon column on the right, and scrolls the title sideways when it is too wide. The parsing
 * constructor fills the title, the marked raw text and the two option arrays. setRawText and
 * setPrice each keep a copy of their string with the colour markers removed, and that copy is
 * drawn while the visible flag is set. onTick waits out an initial delay, then moves two copies of
 * the title left and asks the current screen to refresh. paint chooses which text to draw from the
 * scrolling and visible state.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.Config;
import sms.ScreenManager;

public class BetItem
   extends Widget
{

    /**
     * Leaves height and iconSpace at 0 and both option arrays null; only the parsing constructor
     * fills them.
     */
    public BetItem()
    {
        iconSpace = 0;
        maxTime = 1000;
        timeLeft = maxTime;
        flashing = false;
        scrollY = margin;
        scrollY2 = 0;
        scrollStep = 10;
        scrollLimit = 0;
        stepTimer = scrollStep;
        titleFont = ScreenManager.getFont("/Large.fnt");
        priceFont = ScreenManager.getFont("/Medium.fnt");
        displayText = "";
        priceText = "C\u01B0\u1EE3c: ?";
        priceDisplay = priceText;
        tickIcon = ScreenManager.getImage("/tick.png");
        titleText = "";
        rawText = "";
        subtitleText = "";
        optionsA = null;
        optionsB = null;
        note = "";
        code = "-1";
    }

    public BetItem(String priceInfo)
    {
        iconSpace = 0;
        maxTime = 1000;
        timeLeft = maxTime;
        flashing = false;
        scrollY = margin;
        scrollY2 = 0;
        scrollStep = 10;
        scrollLimit = 0;
        stepTimer = scrollStep;
        titleFont = ScreenManager.getFont("/Large.fnt");
        priceFont = ScreenManager.getFont("/Medium.fnt");
        displayText = "";
        priceText = "C\u01B0\u1EE3c: ?";
        priceDisplay = priceText;
        tickIcon = ScreenManager.getImage("/tick.png");
        titleText = "";
        rawText = "";
        subtitleText = "";
        optionsA = null;
        optionsB = null;
        note = "";
        code = "-1";
        // Fields are split on "¡": index 0 becomes the widget text, 1 the title and 2 the option
        // block, so a record with fewer than three fields throws here.
        String fields[] = StringUtil.split(priceInfo, "¡", false);
        // The row height is the two font heights plus 12 px of spacing.
        height = 12 + titleFont.getHeight() + priceFont.getHeight();
        setText(fields[0]);
        // The option block holds two groups separated by "ç", and each group is split on "¿" into
        // optionsA and optionsB.
        parts = StringUtil.split(fields[2], "ç", false);
        optionsA = StringUtil.split(parts[0], "¿", false);
        optionsB = StringUtil.split(parts[1], "¿", false);
        String labelA = "";
        String labelB = "";
        // The labels are element 2 of each group; a shorter group throws, the exception is caught,
        // and that label stays empty.
        try
        {
            labelA = optionsA[2];
            labelB = optionsB[2];
        }
        catch(Exception exception) { }
        // For title "X" with labels "1" and "2" this gives "X (1/2)".
        titleText = (new StringBuffer()).append(fields[1]).append(" (").append(labelA).append("/").append(labelB).append(")").toString();
        // This is the same text with colour markers: a marker with six hex digits before the name
        // and another before the bracketed labels.
        setRawText((new StringBuffer()).append("ĉ000000").append(fields[1]).append('ĉ').append("666666").append(" (").append(labelA).append("/").append(labelB).append(")").toString());
        // The icon column reserves the tick width plus 10 px, or plus only 2 px on canvases
        // narrower than 176 px.
        iconSpace = 10 + tickIcon.getWidth();
        if(((Displayable)ScreenManager.getCanvas()).getWidth() < 176)
            iconSpace = 2 + tickIcon.getWidth();
        // textLimit is the width left after the margin and the icon column, so iconSpace must be
        // set first; onTick starts scrolling once textWidth reaches it.
        textLimit = (width - margin) - iconSpace;
        // rawText is measured with the marker character and 7, the same span that setRawText skips
        // for each marker.
        textWidth = currentFont.measureWidth(rawText, 'ĉ', (byte)7);
    }

    public String getNote()
    {
        return note;
    }

    public final void setNote(String text)
    {
        note = text;
    }

    public final String getCode()
    {
        return code;
    }

    public final void setCode(String id)
    {
        code = id;
    }

    /**
     * Rebuilds rawText from titleText: for "X (1/2)" pos is 2, "X" is kept, then a marker with
     * "666666 (1/2)" follows, without the leading marker the constructor added. The title must
     * contain "(" after at least one character. The method then restores the placeholder price,
     * deselects the row (which clears the subtitle) and resets code and note.
     */
    public final void reset()
    {
        int pos = titleText.indexOf("(");
        setRawText((new StringBuffer()).append(titleText.substring(0, pos - 1)).append('ĉ').append("666666 ").append(titleText.substring(pos)).toString());
        setPrice("C\u01B0\u1EE3c: ?");
        setSelected(false);
        code = "-1";
        note = "";
    }

    public final String getTitle()
    {
        return titleText;
    }

    public final String[] getOptionsA()
    {
        return optionsA;
    }

    public final String[] getOptionsB()
    {
        return optionsB;
    }

    public final String getRawText()
    {
        return rawText;
    }

    /**
     * Deselecting also clears the subtitle; selecting leaves it as it is.
     */
    public void setSelected(boolean selected)
    {
        super.setSelected(selected);
        if(!selected)
            subtitleText = "";
    }

    public final String getSubtitle()
    {
        return subtitleText;
    }

    public final void setSubtitle(String text)
    {
        subtitleText = text;
    }

    /**
     * rawText keeps the markers, and displayText drops each marker together with the six
     * characters after it, so "ĉ000000AB" becomes "AB".
     */
    public final void setRawText(String text)
    {
        rawText = text;
        displayText = "";
        int i = 0;
        do
        {
            if(i >= text.length())
                break;
            // skip a colour marker together with its six hex digits
            if(text.charAt(i) == 'ĉ')
                i += 7;
            displayText = (new StringBuffer()).append(displayText).append(text.charAt(i)).toString();
            i++;
        } while(true);
    }

    public final String getPrice()
    {
        return priceText;
    }

    /**
     * Strips markers the same way as setRawText: priceText keeps them for the drawing when not
     * visible, and priceDisplay is the plain copy.
     */
    public final void setPrice(String text)
    {
        priceText = text;
        priceDisplay = "";
        int i = 0;
        do
        {
            if(i >= text.length())
                break;
            // skip a colour marker together with its six hex digits
            if(text.charAt(i) == 'ĉ')
                i += 7;
            priceDisplay = (new StringBuffer()).append(priceDisplay).append(text.charAt(i)).toString();
            i++;
        } while(true);
    }

    /**
     * timeLeft counts down the initial maxTime delay and is never refilled here, so once it runs
     * out every tick gets past this return.
     */
    public final void onTick(int deltaTime)
    {
        timeLeft -= deltaTime;
        if(timeLeft > 0)
            return;
        if(!flashing)
        {
            // start scrolling once the text is too wide for the available space
            if(textWidth >= textLimit)
            {
                // The second copy starts one textWidth plus scrollDelay behind the first, and
                // scrollLimit is where a copy has fully left on the left. For example, with
                // textWidth 200 and margin 10: scrollY 10, scrollY2 260, limit -200.
                flashing = true;
                scrollLimit = -textWidth;
                scrollY2 = (scrollY + textWidth) + scrollDelay;
            }
        } else
        {
            // The 2-pixel step happens only when stepTimer drops below zero, that is after more
            // than scrollStep of accumulated time.
            stepTimer -= deltaTime;
            if(stepTimer < 0)
            {
                stepTimer = scrollStep;
                scrollY -= 2;
                scrollY2 -= 2;
                // A copy past the limit jumps behind the other. In the example, after 106 steps
                // scrollY is -202 and scrollY2 is 48, so scrollY becomes 48+200+50 = 298.
                if(scrollY < scrollLimit)
                    scrollY = (scrollY2 + textWidth) + scrollDelay;
                if(scrollY2 < scrollLimit)
                    scrollY2 = (scrollY + textWidth) + scrollDelay;
                // Each step refreshes the current screen so the shifted text is repainted.
                ScreenManager.currentScreen().updateBounds();
            }
        }
    }

    /**
     * Every visibility change puts the first copy back at the margin and the second one gap behind
     * it.
     */
    public final void setVisible(boolean visible)
    {
        super.setVisible(visible);
        scrollY = margin;
        scrollY2 = (scrollY + textWidth) + scrollDelay;
    }

    /**
     * Draws only while visible: two blue halves, with a dark and a light line at both the top and
     * bottom edges. For an odd height, the last row left uncovered by height>>1 is covered by the
     * bottom line.
     */
    public final void paintExtra(Graphics g)
    {
        if(!isVisible())
            return;
        g.setColor(0x4093d9);
        g.fillRect(0, 0, width, height >> 1);
        g.setColor(0x398cd2);
        g.fillRect(0, height >> 1, width, height >> 1);
        g.setColor(0x236bbf);
        g.drawLine(0, 0, width, 0);
        g.setColor(0x5cafe5);
        g.drawLine(0, 1, width, 1);
        g.setColor(0x5cafe5);
        g.drawLine(0, height - 2, width, height - 2);
        g.setColor(0x236bbf);
        g.drawLine(0, height - 1, width, height - 1);
    }

    public void paint(Graphics g)
    {
        int drawY = 0;
        int drawH = 0;
        super.saveClip(g);
        // The clip top is kept at 0 or above and the clip height at most the row height.
        drawY = g.getClipY() <= 0 ? 0 : g.getClipY();
        drawH = g.getClipHeight() < height ? g.getClipHeight() : height;
        g.setClip(0, drawY, width, drawH);
        paintExtra(g);
        // The clip is narrowed by iconSpace so the text never reaches the icon column, while the
        // background above used the full width.
        g.setClip(0, drawY, width - iconSpace, drawH);
        // While scrolling, both marker-free copies are drawn in white; Config.LIST_FONT_SIZE
        // serves as the y position.
        if(flashing)
        {
            g.setColor(0xffffff);
            titleFont.drawString(g, displayText, scrollY, Config.LIST_FONT_SIZE);
            titleFont.drawString(g, displayText, scrollY2, Config.LIST_FONT_SIZE);
        } else
        if(isVisible())
        {
            g.setColor(0xffffff);
            titleFont.drawString(g, displayText, margin, Config.LIST_FONT_SIZE);
        } else
        {
            // When not visible, the marked rawText is drawn with black as the base colour.
            g.setColor(0);
            titleFont.drawString(g, rawText, margin, Config.LIST_FONT_SIZE);
        }
        if(isVisible())
        {
            g.setColor(0xffffff);
            // The price line sits 3 px below the title.
            priceFont.drawString(g, priceDisplay, margin, Config.LIST_FONT_SIZE + titleFont.getHeight() + 3);
        } else
        {
            g.setColor(0x999999);
            priceFont.drawString(g, priceText, margin, Config.LIST_FONT_SIZE + titleFont.getHeight() + 3);
        }
        // Restoring the saved clip lets the separator line span the full width, including the icon
        // column.
        super.restoreClip(g);
        g.setColor(0xcccccc);
        g.drawLine(0, height - 1, width, height - 1);
    }

    protected int iconSpace;
    /**
     * This is the delay before scrolling may start, in the same units as onTick's deltaTime.
     */
    private int maxTime;
    private int timeLeft;
    /**
     * Set to true once scrolling starts; no shown code sets it back to false.
     */
    protected boolean flashing;
    protected int scrollY;
    protected int scrollY2;
    private int scrollStep;
    private int scrollLimit;
    private int stepTimer;
    protected int textWidth;
    protected int textLimit;
    /**
     * This is the pixel gap between the end of one title copy and the start of the next, shared by
     * all instances.
     */
    private static int scrollDelay = 50;
    protected CharFont titleFont;
    protected CharFont priceFont;
    private String parts[];
    protected String displayText;
    private String priceText;
    protected String priceDisplay;
    protected Image tickIcon;
    protected String titleText;
    private String rawText;
    private String subtitleText;
    private String optionsA[];
    private String optionsB[];
    /**
     * reset returns note and code to "" and "-1".
     */
    private String note;
    private String code;
}
