package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import sms.ScreenManager;

public class Divider extends Widget {
	private int index;

	public Divider(int index) {
		this.width = ((Displayable) ScreenManager.getCanvas()).getWidth();
		this.height = 10;
		this.index = index;
	}

	public void paint(Graphics g) {
		int color = g.getColor();
		g.setColor(13421772);
		g.drawLine(0, this.height >> 1, this.width, this.height >> 1);
		g.setColor(color);
	}

	public String toString() {
		return "Slender String";
	}
}
