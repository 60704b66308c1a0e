package unnamed;

import javax.microedition.lcdui.Graphics;

import sms.Background;

public class ColorFill extends Background {
    private int color;

    public ColorFill(int color) {
        this.color = color;
    }

    public void draw(Graphics g, int x, int y, int w, int h) {
        g.setColor(this.color);
        g.fillRect(x, y, w, h);
    }
}
