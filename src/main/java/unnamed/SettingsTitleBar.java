/*
 * A scrolling label whose background draws headerImage once at every x position across its width,
 * so overlapping copies fill the bar; update does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SettingsTitleBar extends ScrollingLabel {

    SettingsTitleBar(SmsHomeScreen parent, String text, int width) {
        super(text, width);
    }

    public final void paintBackground(Graphics graphics) {
        super.paintBackground(graphics);

        for (int i = 0; i < this.width; ++i) {
            graphics.drawImage(this.headerImage, i, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void update(int i) {
    }
}
