/*
 * Single-line numeric input row: a fixed label on the left, a short text on the right, and a
 * bordered box between them whose digits live in a StringBuffer. Keys move the cursor, insert
 * digits at it or delete the character before it. Each change recomputes cursorX, the cursor's
 * pixel position within the text, and adjusts scrollOffset so the cursor stays inside the box.
 * onTick forces a repaint every blinkPeriod milliseconds, and each paint toggles the cursor, which
 * makes it blink.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import sms.ScreenManager;

public final class TextInputField extends Widget {
	private CharFont labelFont;
	private CharFont textFont;
	private int labelX;
	private int boxX;
	private int boxHeight;
	private int fieldWidth;
	private int buttonX;
	private String buttonText;
	private int blinkTimer;
	private int blinkPeriod;
	private StringBuffer text;
	private int cursor;
	private int cursorX;
	/**
	 * Horizontal shift applied to the text and the cursor when drawing; it goes negative as the
	 * text scrolls left.
	 */
	private int scrollOffset;
	private boolean cursorVisible;
	private int repeatTimer;

	public TextInputField(String initialText) {
		this.blinkPeriod = 400;
		this.text = new StringBuffer(50);
		this.cursor = 0;
		this.cursorX = 0;
		this.cursorVisible = false;
		this.scrollOffset = 0;
		this.labelX = 65;
		this.fieldWidth = 158;
		this.blinkTimer = this.blinkPeriod;
		this.repeatTimer = 0;
		this.labelFont = ScreenManager.getFont("/Large.fnt");
		this.textFont = ScreenManager.getFont("/Medium.fnt");
		this.buttonText = "Hạt dẻ";
		this.buttonX = 0;
		// The fonts are loaded before setValue because setValue measures the text with textFont.
		this.setWidth(((Displayable)ScreenManager.getCanvas()).getWidth());
		this.setValue(initialText);
		// On screens 128 pixels wide or narrower, the right-hand text is shortened and the spacing
		// tightened.
		if (((Displayable)ScreenManager.getCanvas()).getWidth() <= 128) {
			this.buttonText = "HD";
		}

		this.buttonX = this.width - 5 - this.labelFont.stringWidth(this.buttonText);
		if (((Displayable)ScreenManager.getCanvas()).getWidth() <= 128) {
			this.labelX = Widget.margin + this.labelFont.stringWidth("Cược") + 10;
			// The box runs from boxX (labelX - 5) to 5 or 10 pixels before the right-hand text;
			// with buttonX 180 and labelX 60 on a wide screen, fieldWidth is 180 - 10 - 55 = 115.
			this.fieldWidth = this.buttonX - 5 - (this.labelX - 5);
		} else {
			this.labelX = Widget.margin + this.labelFont.stringWidth("Cược") + 15;
			this.fieldWidth = this.buttonX - 10 - (this.labelX - 5);
		}

		this.boxX = this.labelX - 5;
		this.boxHeight = this.textFont.getHeight() + 6;
		this.height = this.labelFont.getHeight() + 12;
	}

	public final void onTick(int elapsed) {
		super.onTick(elapsed);
		if (this.isVisible()) {
			this.blinkTimer -= elapsed;
			if (this.repeatTimer > 0) {
				this.repeatTimer -= elapsed;
			}

			// Only a repaint is requested here; the cursor itself is toggled in paint.
			if (this.blinkTimer < 0) {
				this.blinkTimer = this.blinkPeriod;
				refreshScreen();
			}
		}

	}

	public final boolean onKeyDown(int keyCode) {
		int totalWidth;
		// Map two device-specific key codes to 'W' and 'w'.
		if ((keyCode = keyCode == '\u01af' ? 87 : keyCode) == '\u01b0') {
			keyCode = 119;
		}

		// keyClear moves the cursor left. If its drawn position falls left of the box, the text
		// scrolls right by the width of the character now after the cursor.
		if (keyCode == ScreenManager.keyClear) {
			if (this.cursor > 0) {
				--this.cursor;
				this.cursorX = this.measureWidth(this.text, this.cursor);
				if (this.cursorX + this.scrollOffset < 0) {
					this.scrollOffset += this.textFont.charWidth(this.text.charAt(this.cursor));
				}
			}

			if (this.repeatTimer > 0) {
				this.repeatTimer = 1000;
			}

			refreshScreen();
			return true;
		} else if (keyCode == ScreenManager.keyBackspace) {
			// keyBackspace moves the cursor right. The text scrolls left by the width of the
			// passed character when the cursor would come within 5 pixels of the box's right edge.
			if (this.cursor < this.text.length()) {
				++this.cursor;
				this.cursorX = this.measureWidth(this.text, this.cursor);
				if (this.cursorX > this.fieldWidth - this.scrollOffset - 5) {
					this.scrollOffset -= this.textFont.charWidth(this.text.charAt(this.cursor - 1));
				}
			}

			refreshScreen();
			return true;
		} else if (keyCode != ScreenManager.clearSoftKey && keyCode != ScreenManager.rightSoftKey) {
			// Only digit keys 0 to 9 are inserted; any other key returns false and is left to the
			// caller.
			if (keyCode < 48 || keyCode > 57) {
				return false;
			} else {
				this.text.insert(this.cursor, (char)keyCode);
				++this.cursor;
				this.cursorX = this.measureWidth(this.text, this.cursor);
				TextInputField field = this;
				totalWidth = 0;
				char[] chars = new char[field.text.length()];
				field.text.getChars(0, field.text.length(), chars, 0);

				// Sums the width of the whole text, the same as measureWidth over the full length.
				// Once it exceeds fieldWidth - 15, each inserted character scrolls the text left
				// by its own width.
				for(int index = 0; index < field.text.length(); ++index) {
					totalWidth += field.textFont.charWidth(chars[index]);
				}

				if (totalWidth > this.fieldWidth - 15) {
					this.scrollOffset -= this.textFont.charWidth((char)keyCode);
				}

				refreshScreen();
				return true;
			}
		} else {
			// clearSoftKey and rightSoftKey delete the character before the cursor. Its width is
			// read for the scroll adjustment before deleteCharAt removes it.
			if (this.cursor > 0) {
				--this.cursor;
				if (this.scrollOffset < 0) {
					this.scrollOffset += this.textFont.charWidth(this.text.charAt(this.cursor));
				}

				this.text.deleteCharAt(this.cursor);
				this.cursorX = this.measureWidth(this.text, this.cursor);
			}

			refreshScreen();
			return true;
		}
	}

	public final boolean onKeyUp(int keyCode) {
		return false;
	}

	public final void setValue(String value) {
		this.text = new StringBuffer(value);
		// The cursor goes to the end of the new text and scrolling is reset.
		this.cursor = this.text.length();
		this.scrollOffset = 0;
		this.cursorX = this.measureWidth(this.text, this.cursor);
		refreshScreen();
	}

	private static void refreshScreen() {
		((SmsHomeScreen)ScreenManager.getScreens().elementAt(0)).repaint();
	}

	/**
	 * Pixel width of the first length characters; for "12" with length 2 it is charWidth('1') +
	 * charWidth('2'). length must not exceed the buffer length, or getChars throws.
	 */
	private int measureWidth(StringBuffer buffer, int length) {
		char[] chars = new char[length];
		buffer.getChars(0, length, chars, 0);
		int width = 0;

		for(int index = 0; index < length; ++index) {
			width += this.textFont.charWidth(chars[index]);
		}

		return width;
	}

	public final String getValue() {
		return this.text.toString();
	}

	public final void paint(Graphics g) {
		this.saveClip(g);
		int clipY = g.getClipY() > 0 ? g.getClipY() : 0;
		int clipHeight = g.getClipHeight() >= this.height ? this.height : g.getClipHeight();
		g.setClip(0, clipY, this.width, clipHeight);
		g.setColor(16777215);
		g.fillRect(0, 0, this.width, this.height);
		g.setColor(0);
		this.labelFont.drawString(g, "Cược", Widget.margin, this.height - this.labelFont.getHeight() >> 1);
		this.labelFont.drawString(g, this.buttonText, this.buttonX, this.height - this.labelFont.getHeight() >> 1);
		if (this.isVisible()) {
			g.setColor(16750848);
			g.drawRoundRect(this.boxX, this.height - this.boxHeight >> 1, this.fieldWidth, this.boxHeight, 0, 0);
			g.drawRoundRect(this.boxX - 1, (this.height - this.boxHeight >> 1) - 1, this.fieldWidth + 2, this.boxHeight + 2, 6, 6);
		} else {
			g.setColor(11711154);
			g.drawRoundRect(this.boxX, this.height - this.boxHeight >> 1, this.fieldWidth, this.boxHeight, 6, 6);
		}

		g.setColor(0);
		// Clipping to the box interior hides the part of the text scrolled out of view.
		g.setClip(this.labelX, this.height - this.boxHeight >> 1, this.fieldWidth - 10, this.boxHeight);
		this.textFont.drawString(g, this.text.toString(), this.labelX + this.scrollOffset + 1, this.height - this.textFont.getHeight() >> 1);
		if (this.isVisible()) {
			if (this.cursorVisible) {
				g.setColor(0);
			} else {
				g.setColor(16777215);
			}

			// Flipping on every paint while focused makes the cursor blink at the repaint rate
			// that onTick drives.
			this.cursorVisible = !this.cursorVisible;
			g.drawLine(this.labelX + this.cursorX + this.scrollOffset, (this.height - this.boxHeight >> 1) + 3, this.labelX + this.cursorX + this.scrollOffset, (this.height - this.boxHeight >> 1) + this.boxHeight - 3);
		}

		this.restoreClip(g);
	}
}
