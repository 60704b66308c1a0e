package unnamed;

import javax.microedition.lcdui.Graphics;

final class LandscapeClippedItem extends Divider {

    private final LoginScreen loginScreen;

    LandscapeClippedItem(LoginScreen loginScreen, int w, int h) {
        super(0);
        this.loginScreen = loginScreen;
    }

    public final void paint(Graphics g) {
        int fieldWidth = LoginScreen.getFieldWidth(this.loginScreen);
        g.translate(0, -3);
        saveClip(g);
        g.setClip(this.width - fieldWidth - LoginScreen.getFieldPadX(this.loginScreen), 0, fieldWidth, this.height);
        super.paint(g);
        restoreClip(g);
        g.translate(0, 3);
    }
}
