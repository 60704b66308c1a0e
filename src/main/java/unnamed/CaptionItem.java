package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A one-line label: a caption drawn at (labelX, labelY), left, centred or right in its box.
 */
public class CaptionItem extends BaseComponent {
    protected String label;
    protected int labelX = 2;
    protected int labelY = 0;
    protected CharFont font;
    protected int color = 0;
    protected String subtext = null;
    private int level = 1;

    public CaptionItem(String label, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.label = label;
        this.font = this.smallFont;
    }

    /** Placement of the line: 1 left, 2 centre, 3 right. */
    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setAlignment(int alignment) {
        this.level = alignment;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setFont(CharFont font) {
        this.font = font;
    }

    public final void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    /** Width of everything drawn on the line. */
    protected int lineWidth() {
        return this.font.stringWidth(this.label);
    }

    protected void paintContent(Graphics g) {
        this.labelY = (this.height - this.font.getHeight()) / 2;
        if (this.level == 3) {
            this.labelX = this.width - 4 - this.lineWidth();
        } else if (this.level == 2) {
            this.labelX = (this.width - this.lineWidth()) / 2;
        } else {
            this.labelX = 2;
        }
        g.setColor(this.color);
        this.font.drawString(g, this.label, this.labelX, this.labelY);
    }
}
