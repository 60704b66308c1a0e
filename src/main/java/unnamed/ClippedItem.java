package unnamed;

import javax.microedition.lcdui.Graphics;

final class ClippedItem extends Divider {

    private final LoginScreen parent10;

    ClippedItem(LoginScreen parent10, int w, int h) {
        super(0);
        this.parent10 = parent10;
    }

    public final void paint(Graphics g) {
        g.translate(0, -3);
        saveClip(g);
        g.setClip(LoginScreen.getFieldPadX(this.parent10), 0, this.width - (LoginScreen.getFieldPadX(this.parent10) << 1), this.height);
        super.paint(g);
        restoreClip(g);
        g.translate(0, 3);
    }
}
