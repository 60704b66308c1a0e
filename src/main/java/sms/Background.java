package sms;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Background {
    private Vector fills = new Vector();

    public void draw(Graphics g, int x, int y, int w, int h) {
        for (int i = 0; i < this.fills.size(); i++) {
            ((Background) this.fills.elementAt(i)).draw(g, x, y, w, h);
        }
    }

    public void add(Background fill) {
        this.fills.addElement(fill);
    }

    public void addChild(Background fill) {
        this.add(fill);
    }

    public void setFill(Background fill) {
        this.fills.removeAllElements();
        this.add(fill);
    }

    public void setBackground(Background fill) {
        this.setFill(fill);
    }

    public void setColor(Background fill) {
        this.setFill(fill);
    }
}
