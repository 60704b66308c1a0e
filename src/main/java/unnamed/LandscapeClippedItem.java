package unnamed;

import javax.microedition.lcdui.Graphics;

final class LandscapeClippedItem extends Divider {

    private final LoginScreen parent10;

    LandscapeClippedItem(LoginScreen parent10, int w, int h) {
        super(0);
        this.parent10 = parent10;
    }

    public final void paint(Graphics g) {
        int fieldWidth = LoginScreen.getFieldWidth(this.parent10);
        g.translate(0, -3);
        saveClip(g);
        g.setClip(this.width - fieldWidth - LoginScreen.getFieldPadX(this.parent10), 0, fieldWidth, this.height);
        super.paint(g);
        restoreClip(g);
        g.translate(0, 3);
    }
}
