package sms;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Callback {
    private Vector fills = new Vector();

    public void draw(Graphics g, int x, int y, int w, int h) {
        for (int i = 0; i < this.fills.size(); i++) {
            ((Callback) this.fills.elementAt(i)).draw(g, x, y, w, h);
        }
    }

    public void add(Callback fill) {
        this.fills.addElement(fill);
    }

    public void addChild(Callback fill) {
        this.add(fill);
    }

    public void setFill(Callback fill) {
        this.fills.removeAllElements();
        this.add(fill);
    }

    public void setBackground(Callback fill) {
        this.setFill(fill);
    }

    public void setColor(Callback fill) {
        this.setFill(fill);
    }
}
