/*
 * Title bar label whose background is the inherited background plus the header image tiled one
 * pixel column at a time across its width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class OptionsTitleBar extends ScrollingLabel {

    OptionsTitleBar(OptionsScreen optionsScreen, String label, int align) {
        super(label, align);
    }

    public final void paintBackground(Graphics g) {
        super.paintBackground(g);
        for (int i = 0; i < this.width; i++) {
            // Anchor 20 is TOP|LEFT, so each copy starts at column i.
            g.drawImage(this.headerImage, i, 0, 20);
        }
    }
}
