/*
 * Wraps paragraphs of marked-up text to a maximum pixel width and turns them into a Vector of
 * widgets stacked top to bottom, each created at the running height total. Call setContent, then
 * layout. scanLine finds each line end, nextLine cuts the line out, and layout picks widgets for
 * it: event items plus a divider, or a news line with an optional spacer and divider, then an
 * image line after the paragraph. getLines hands over the result and drops the paragraphs, so
 * setContent must run again before another layout.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TextLayout {
    private String text = null;
    private CharFont font = null;
    private int maxWidth = 0;
    /**
     * Where the next scan starts; scanLine moves it past the break it finds.
     */
    private int scanPos = 0;
    private int textLength = 0;
    /**
     * Start of the text not yet cut into a line; nextLine and the event branch advance it.
     */
    private int tokenStart = 0;
    private Image[] images;
    /**
     * For each paragraph that has an image, the index in lines of its ImageLine; other entries
     * stay 0.
     */
    private int[] imageLines;
    private String[] paragraphs;
    /**
     * Running y total: each widget is created at this value and then adds its own height to it.
     */
    private int height = 0;
    private Vector lines;
    private int imageCount = 0;
    private int lineMode = 0;
    /**
     * colorCode colours the line being scanned; savedColorCode carries a colour that starts
     * mid-line over to the next line, because scanLine reloads colorCode from it.
     */
    private int colorCode = 0;
    private int savedColorCode = 0;

    public TextLayout(CharFont font, int maxWidth, int lineMode) {
        this.maxWidth = maxWidth;
        this.font = font;
        this.lineMode = lineMode;
        this.lines = new Vector();
    }

    /**
     * Resets the list, colours, image count and height so a new layout starts at y 0; the font
     * chosen by size markers is not reset.
     */
    public final void setContent(String[] paragraphs, Image[] images) {
        this.lines = new Vector();
        this.colorCode = 0;
        this.savedColorCode = 0;
        this.imageCount = 0;
        this.height = 0;
        this.paragraphs = paragraphs;
        this.images = images;
        // layout indexes images by paragraph number, so a non-null array needs at least as many
        // entries as there are paragraphs.
        if (images != null) {
            this.imageLines = new int[images.length];
        } else {
            this.imageLines = null;
        }
    }

    public final int[] getImageLines() {
        return this.imageLines;
    }

    /**
     * Drops the paragraph and text references after handing out the list, so layout cannot run
     * again until setContent is called.
     */
    public final Vector getLines() {
        this.paragraphs = null;
        this.text = null;
        return this.lines;
    }

    public final void clear() {
        this.lines.removeAllElements();
        this.images = null;
        this.imageLines = null;
        this.text = null;
    }

    /**
     * Requires setContent first, since paragraphs must be non-null.
     */
    public final void layout() {
        for (int paragraphIndex = 0; paragraphIndex < this.paragraphs.length; paragraphIndex++) {
            String paragraph = this.paragraphs[paragraphIndex];
            this.text = paragraph;
            this.scanPos = 0;
            this.tokenStart = 0;
            this.textLength = paragraph.length();

            while (this.scanPos < this.textLength) {
                String line = this.nextLine();
                if (line.indexOf(181) != -1) {
                    this.scanPos = this.text.indexOf(181, this.scanPos + 1);
                    String eventString = this.text.substring(this.tokenStart, this.scanPos);
                    // Scanning resumes just after the closing marker.
                    this.tokenStart = this.scanPos + 1;
                    String[] eventParts = StringUtil.split(eventString, String.valueOf('\u00bf'), true);

                    for (int eventIndex = 0; eventIndex < eventParts.length; eventIndex++) {
                        EventItem eventItem = new EventItem(eventParts[eventIndex], this.maxWidth, this.lineMode, this.height);
                        this.lines.addElement(eventItem);
                        this.height += eventItem.height;
                    }

                    Divider divider = new Divider(this.height);
                    this.lines.addElement(divider);
                    this.height += divider.height;
                } else if (line.indexOf('\u00e7') != -1 || this.font.measureWidth(line.trim(), '\u0109', (byte) 7) != 0) {
                    NewsLine newsLine = new NewsLine(line, this.maxWidth, this.lineMode, this.height, this.font, this.colorCode);
                    this.lines.addElement(newsLine);
                    this.height += newsLine.height;
                    // A line that ends at a newline gets a 7-pixel empty NewsLine below it as
                    // spacing.
                    if (line.indexOf('\n') != -1) {
                        NewsLine spacerLine = new NewsLine("", this.maxWidth, this.lineMode, this.height, this.font, this.colorCode);
                        spacerLine.height = 7;
                        this.lines.addElement(spacerLine);
                        this.height += spacerLine.height;
                    }

                    if (line.indexOf('\u00e7') != -1) {
                        Divider divider = new Divider(this.height);
                        this.lines.addElement(divider);
                        this.height += divider.height;
                    }
                }
            }

            // Image lines get 18 extra pixels, except the entry at the last array index, whose
            // height is overwritten with 7; for three images, the third ends up 7 pixels tall.
            if (this.images != null && this.images[paragraphIndex] != null) {
                this.imageCount++;
                ImageLine imageLine = new ImageLine(this.images[paragraphIndex], this.height);
                ImageLine imageLineCopy = imageLine;
                imageLine.height += 18;
                if (paragraphIndex == this.images.length - 1) {
                    imageLineCopy.height = 7;
                }

                this.lines.addElement(imageLineCopy);
                this.height += imageLineCopy.height;
                // Stores the widget's index so callers can find the image line in lines.
                this.imageLines[paragraphIndex] = this.lines.size() - 1;
            }
        }
    }

    /**
     * If the first scan ends where the token starts, the line would be empty, so it scans again; a
     * failing substring yields "" and leaves tokenStart unchanged.
     */
    private String nextLine() {
        int nextStart = this.scanLine();
        if (this.tokenStart == nextStart) {
            nextStart = this.scanLine();
        }

        String result;
        try {
            result = this.text.substring(this.tokenStart, nextStart);
            this.tokenStart = nextStart;
        } catch (StringIndexOutOfBoundsException stringIndexOutOfBoundsException) {
            result = "";
        }

        return result;
    }

    /**
     * Adds one character at a time from scanPos until the measured text reaches maxWidth, a break
     * marker appears, or the text ends, and returns the new scanPos as the line end. It wraps
     * after the last space seen: for "ab cd ef", if "ab cd e" already reaches maxWidth, the line
     * is "ab cd " and the next scan starts at 6. With no space, the break falls at the overflow
     * point.
     */
    private int scanLine() {
        int wordStart = -1;
        int width = 0;
        Object colorAnchor = null;
        this.colorCode = this.savedColorCode;

        int cursor;
        for (cursor = this.scanPos; cursor < this.textLength; cursor++) {
            String substring = this.text.substring(this.scanPos, cursor);
            if (this.font.measureWidth(substring, '\u0109', (byte) 7) >= this.maxWidth) {
                break;
            }

            char current = this.text.charAt(cursor);
            if (current == 32) {
                wordStart = cursor;
            }

            // Character 265 must be followed by six hex digits that are read as a colour; "FF0000"
            // gives 16711680. At the start of a line it colours that line, and later in a line it
            // is only saved for the next one. Adding 6 plus the loop step skips the marker and its
            // digits.
            if (current == 265) {
                String colorValue = "";

                for (int i = 1; i < 7; i++) {
                    colorValue = colorValue + this.text.charAt(cursor + i);
                }

                if (this.font.measureWidth(substring, '\u0109', (byte) 7) == 0) {
                    this.colorCode = Integer.parseInt(colorValue, 16);
                    this.savedColorCode = this.colorCode;
                } else {
                    this.savedColorCode = Integer.parseInt(colorValue, 16);
                }

                cursor += 6;
            } else if (current == 10 || current == 231 || current == 191) {
                wordStart = cursor;
                break;
            }

            // 181 also ends the line, so the line includes the marker and layout takes the event
            // branch.
            if (current == 181) {
                wordStart = cursor;
                break;
            }

            // These markers switch the measuring font from here on, and the change carries over to
            // later lines and paragraphs.
            if (current == 246) {
                this.font = sms.ScreenManager.getFont("/Medium.fnt");
            } else if (current == 167) {
                this.font = sms.ScreenManager.getFont("/Large.fnt");
            }
        }

        if (wordStart == -1) {
            wordStart = cursor;
        }

        // The text end is kept only when the loop ran to it; otherwise scanning resumes just after
        // the break point.
        if (cursor == this.textLength) {
            this.scanPos = cursor;
        } else {
            this.scanPos = wordStart + 1;
        }

        // One break marker sitting at the new position is consumed, so the next line does not
        // start with it.
        if (this.scanPos < this.textLength && (this.text.charAt(this.scanPos) == '\n' || this.text.charAt(this.scanPos) == '\u00e7' || this.text.charAt(this.scanPos) == '\u00bf')) {
            this.scanPos++;
        }

        return this.scanPos;
    }

    /**
     * Debug dump with one row per widget giving its index, text or kind, extraY and height;
     * widgets that are neither news nor image lines are labelled "Slender Line".
     */
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Size:" + this.lines.size() + '\n');

        for (int index = 0; index < this.lines.size(); index++) {
            Widget widget = (Widget) this.lines.elementAt(index);
            if (widget instanceof NewsLine) {
                buffer.append(index + ":" + ((NewsLine) widget).getLineText() + ":" + widget.extraY + ":" + widget.height + '\n');
            } else if (widget instanceof ImageLine) {
                buffer.append(index + ":" + "Image Line" + ":" + widget.extraY + ":" + widget.height + '\n');
            } else {
                buffer.append(index + ":" + "Slender Line" + ":" + widget.extraY + ":" + widget.height + '\n');
            }
        }

        return buffer.toString();
    }

    /**
     * Discards the stored image line indices; getImageLines returns null afterwards.
     */
    public final void clearImageLines(int[] imageLines) {
        this.imageLines = null;
    }
}
