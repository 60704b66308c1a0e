package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class CharFont {
	protected String charset = "";
	protected int height;
	protected byte[] charWidths;

	public final byte charWidth(char c) {
		int index;
		if ((index = this.charset.indexOf(c)) < 0) {
			// a non-breaking space is measured as a space, 'Ð' as 'Đ'
			if (c == 160) {
				index = this.charset.indexOf(32);
				return this.charWidths[index];
			} else if (c == 208) {
				index = this.charset.indexOf(272);
				return this.charWidths[index];
			} else {
				return 0;
			}
		} else {
			return this.charWidths[index];
		}
	}

	public final int stringWidth(String text) {
		int width = 0;
		int length = text.length();

		for (int i = 0; i < length; ++i) {
			width += this.charWidth(text.charAt(i));
		}

		return width;
	}

	public final int measureWidth(String text, char separator, byte style) {
		int width = 0;
		int length = text.length();

		for (int i = 0; i < length; ++i) {
			width += this.charWidth(text.charAt(i));
			// 'ĉ' is followed by a six digit colour code that is not drawn
			if (text.charAt(i) == 265) {
				i += 6;
			}
		}

		return width;
	}

	public final int getHeight() {
		return this.height;
	}

	abstract void drawChar(Graphics g, char c, int x, int y);

	void drawChars(Graphics g, char[] chars, int offset, int length, int x, int y) {
		for (int i = 0; i < length; ++i) {
			char c = chars[i + 0];
			this.drawChar(g, c, x, y);
			x += this.charWidth(c);
		}

	}

	public final void drawString(Graphics g, String text, int x, int y) {
		this.drawChars(g, text.toCharArray(), 0, text.length(), x, y);
	}
}
