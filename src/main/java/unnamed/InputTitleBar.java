/*
 * A scrolling label for an input screen whose background is covered by headerImage, drawn once per
 * pixel column across the width, anchored top-left.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class InputTitleBar
extends ScrollingLabel {
    InputTitleBar(InputScreen inputScreen, String string, int n) {
        super(string, n);
    }

    @Override
    public final void paintBackground(Graphics graphics) {
        super.paintBackground(graphics);
        for (int i = 0; i < this.width; ++i) {
            graphics.drawImage(this.headerImage, i, 0, 20);
        }
    }
}
