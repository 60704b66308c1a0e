/*
 * Paints the inherited divider shifted up three pixels and clipped horizontally, so the login
 * screen's field padding stays blank on both sides.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ClippedItem extends Divider {

    private final LoginScreen loginScreen;

    ClippedItem(LoginScreen loginScreen, int w, int h) {
        super(0);
        this.loginScreen = loginScreen;
    }

    public final void paint(Graphics g) {
        g.translate(0, -3);
        saveClip(g);
        // Padding is subtracted twice through the shift by one: width 240 and padding 10 give a
        // 220-pixel strip starting at x 10.
        g.setClip(LoginScreen.getFieldPadX(this.loginScreen), 0, this.width - (LoginScreen.getFieldPadX(this.loginScreen) << 1), this.height);
        super.paint(g);
        restoreClip(g);
        g.translate(0, 3);
    }
}
