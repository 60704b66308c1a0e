/*
 * A two-column box built from a record split on '¿': the first part is free text wrapped into
 * lines for the left column, the second a '¡'-separated list read as label, value pairs shown as
 * rows on the right. Wrapping happens once in the constructor through nextLine and findBreak,
 * which share scanPos and lineStart as a cursor over the text. Painting fills the box, draws the
 * grid and rows, then the wrapped lines.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import sms.ScreenManager;

public final class WrappedTextBox
extends Widget {
    private int textColor = 16777215;
    private int textX = 0;
    private int lineHeight = 0;
    private String fullText = "";
    private String[] pairs;
    private Vector lines = new Vector();
    private int textLength;
    private int scanPos = 0;
    private int lineStart = 0;
    private int pendingColor = 0;
    private int currentColor = 0;

    public WrappedTextBox(String string) {
        String[] stringArray2 = StringUtil.split(string, "¿", false);
        this.fullText = stringArray2[0];
        this.pairs = StringUtil.split(stringArray2[1], "¡", false);
        this.textLength = this.fullText.length();
        // The left column is a third of the width, 20 pixels wider on canvases at least 240 wide:
        // width 240 gives 100.
        this.textX = this.width / 3;
        if (((Displayable)ScreenManager.getCanvas()).getWidth() >= 240) {
            this.textX += 20;
        }
        while (this.scanPos < this.textLength) {
            this.lines.addElement(this.nextLine());
        }
        // Height is rows times font height plus 3 times entries / 2: 6 entries (3 rows) and a
        // 14-pixel font give 42 + 9 = 51, so each row is 17. At least one pair is needed or the
        // row height divides by zero.
        this.height = this.currentFont.getHeight() * (this.pairs.length >> 1) + (3 * this.pairs.length >> 1);
        this.lineHeight = this.height / (this.pairs.length >> 1);
    }

    /**
     * If the break equals the current line start the scan runs again from the advanced cursor; bad
     * indices yield an empty string without moving lineStart.
     */
    private String nextLine() {
        String string;
        int n = this.findBreak();
        if (this.lineStart == n) {
            n = this.findBreak();
        }
        try {
            string = this.fullText.substring(this.lineStart, n);
            this.lineStart = n;
        } catch (StringIndexOutOfBoundsException stringIndexOutOfBoundsException) {
            string = "";
        }
        return string;
    }

    /**
     * Scans until the measured prefix reaches textX - 5, remembering the last space. Returns the
     * text end if reached, else one past the last space, or past the stop point when none; that
     * also becomes scanPos. Example: "ab cd" stopping at index 4 returns 3, giving the line "ab ".
     */
    private int findBreak() {
        char c;
        int n = -1;
        this.pendingColor = this.currentColor;
        int n3 = this.scanPos;
        while (n3 < this.textLength) {
            String string = this.fullText.substring(this.scanPos, n3);
            if (this.currentFont.measureWidth(string, 'ĉ', (byte)7) >= this.textX - 5) break;
            if ((c = this.fullText.charAt(n3)) == ' ') {
                n = n3;
            }
            // Those six characters must exist; they are parsed base 16 and skipped by n3 += 6. A
            // marker at the line start also sets pendingColor, the line's starting colour.
            if (c == 'ĉ') {
                // six hex digits of a colour follow the marker
                String hex = "";
                for (int n2 = 1; n2 < 7; ++n2) {
                    hex = new StringBuffer().append(hex).append(this.fullText.charAt(n3 + n2)).toString();
                }
                if (this.currentFont.measureWidth(string, 'ĉ', (byte)7) == 0) {
                    this.pendingColor = Integer.parseInt(hex, 16);
                    this.currentColor = this.pendingColor;
                } else {
                    this.currentColor = Integer.parseInt(hex, 16);
                }
                n3 += 6;
            }
            ++n3;
        }
        if (n == -1) {
            n = n3;
        }
        if (n3 == this.textLength) {
            this.scanPos = n3;
        } else {
            this.scanPos = n + 1;
        }
        return this.scanPos;
    }

    /**
     * The colour fills the whole box before the grid is drawn.
     */
    public final void setTextColor(int n) {
        this.textColor = n;
    }

    public final void paint(Graphics graphics) {
        this.saveClip(graphics);
        int n = graphics.getClipY() > 0 ? graphics.getClipY() : 0;
        int n2 = graphics.getClipHeight() >= this.height ? this.height : graphics.getClipHeight();
        graphics.setClip(0, n, this.width, n2);
        graphics.setColor(this.textColor);
        graphics.fillRect(0, 0, this.width, this.height);
        graphics.setColor(13421772);
        graphics.drawLine(this.textX, 0, this.textX, this.height);
        int n3 = 1;
        while (n3 < this.pairs.length >> 1) {
            graphics.drawLine(this.textX, n3 * this.lineHeight, this.width, n3 * this.lineHeight);
            ++n3;
        }
        // Centres text in a row: a 17-pixel row and 14-pixel font give (17 - 14) / 2 = 1.
        n3 = this.lineHeight - this.currentFont.getHeight();
        n3 >>= 1;
        graphics.setColor(0);
        int n4 = 0;
        while (n4 < this.pairs.length >> 1) {
            graphics.setColor(10066329);
            this.currentFont.drawString(graphics, this.pairs[n4 << 1], this.textX + 5, n4 * this.lineHeight + n3);
            graphics.setColor(0);
            // Labels start 5 pixels right of the divider; values are right-aligned 8 pixels from
            // the edge.
            this.currentFont.drawString(graphics, this.pairs[(n4 << 1) + 1], this.width - 8 - this.currentFont.stringWidth(this.pairs[(n4 << 1) + 1]), n4 * this.lineHeight + n3);
            ++n4;
        }
        // Wrapped lines are centred vertically in the whole box.
        n4 = (this.height - this.lines.size() * this.getFont().getHeight()) / 2;
        graphics.setColor(0);
        int n5 = 0;
        while (n5 < this.lines.size()) {
            String string = (String)this.lines.elementAt(n5);
            this.currentFont.drawString(graphics, string, 5, n4 + n5 * this.currentFont.getHeight());
            ++n5;
        }
        this.restoreClip(graphics);
        graphics.setColor(13421772);
        graphics.drawLine(0, this.height - 1, this.width, this.height - 1);
    }
}
