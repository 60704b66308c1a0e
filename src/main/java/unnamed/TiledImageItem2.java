package unnamed;

import javax.microedition.lcdui.Graphics;

final class TiledImageItem2
extends ScrollingLabel {
    TiledImageItem2(InputScreen inputScreen, String string, int n) {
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
