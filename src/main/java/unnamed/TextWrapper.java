/*
 * Breaks text into lines no wider than maxWidth. setText resets the cursor. wrapLines then calls
 * findBreak repeatedly, and each call measures growing prefixes from pos and moves pos past the
 * break. lineCount is static, so every instance shares it. It counts forced breaks, and once it is
 * non-zero, lines are indented by two spaces or one, alternating.
 */
package unnamed;

import java.util.Vector;

public final class TextWrapper {
    private String text = null;
    private CharFont measurer = null;
    private CharFont font = null;
    private int maxWidth = 0;
    private Vector lines;
    private static int lineCount = 0;
    private int pos = 0;
    private int length = 0;
    private int start = 0;
    private boolean forcedBreak = false;

    public TextWrapper(CharFont _font, int _maxWidth) {
        this.maxWidth = _maxWidth;
        this.font = _font;
        this.lines = new Vector();
        this.pos = 0;
    }

    public final Vector getLines() {
        return this.lines;
    }

    public final void wrapLines() {
        // Each call starts a fresh list. Calling again without setText gives an empty list,
        // because pos is already past the end.
        this.lines = new Vector();
        while (this.pos < this.length) {
            // findBreak's result minus 1 is the line's end index. The break space or code-191
            // character is left out, and at the end of the text the rest is taken whole.
            String line = this.text.substring(this.start, findBreak() - 1).trim();
            this.start = this.pos;
            if (lineCount < 1) {
                if (this.forcedBreak) {
                    this.forcedBreak = false;
                    lineCount++;
                }
            } else {
                if (lineCount % 2 == 0) {
                    line = new StringBuffer().append("  ").append(line).toString();
                } else {
                    line = new StringBuffer().append(" ").append(line).toString();
                }
                if (this.forcedBreak) {
                    this.forcedBreak = false;
                    lineCount++;
                }
            }
            this.lines.addElement(line);
        }
    }

    public final void setText(String _text) {
        this.text = _text;
        this.pos = 0;
        this.start = 0;
        this.length = this.text.length();
        lineCount = 0;
        this.forcedBreak = false;
    }

    private int findBreak() {
        int lastBreak = -1;
        int width = 0;
        char ch = 0;
        String currentSection = null;
        int i = this.pos;
        while (i < this.length) {
            String currentSection2 = this.text.substring(this.pos, i + 1);
            int width2 = this.font != null ? this.font.stringWidth(currentSection2) : this.measurer.stringWidth(currentSection2);
            // i stops at the first character whose prefix reaches maxWidth.
            if (width2 >= this.maxWidth) {
                break;
            }
            ch = this.text.charAt(i);
            if (ch == ' ') {
                lastBreak = i;
            } else if (ch == 191) {
                lastBreak = i;
                this.forcedBreak = true;
                break;
            }
            i++;
        }
        if (lastBreak == -1 && i > this.pos && i < this.length) {
            // a word wider than the line: the character that did not fit starts the next line
            this.pos = i;
            return i + 1;
        }
        if (lastBreak == -1) {
            lastBreak = i;
        }
        // Reaching the end counts as a forced break, so lineCount advances after a text's last
        // line. pos moves past length, which ends the wrapLines loop.
        if (i == this.length) {
            this.forcedBreak = true;
            this.pos = i + 1;
        } else {
            // In "ab cd ef", stopping at 'd' gives lastBreak 2. pos becomes 3 and the line is
            // "ab".
            this.pos = lastBreak + 1;
        }
        return this.pos;
    }
}
