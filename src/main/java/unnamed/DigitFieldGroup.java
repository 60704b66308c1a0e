package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import sms.Config;
import sms.ScreenManager;

public final class DigitFieldGroup extends Widget {
	private DigitField[] digitFields;
	private int focusIndex;
	private int fieldGap;
	private int fieldWidth;
	private int bgColor;
	private int focusColor;

	public DigitFieldGroup(int count, SmsHomeScreen screen) {
		this.focusIndex = 0;
		this.fieldGap = 15;
		this.bgColor = 16777215;
		this.focusColor = this.bgColor;
		if (count >= 3) {
			this.fieldGap = 10;
		}

		this.digitFields = new DigitField[count];
		this.fieldWidth = ((Displayable) ScreenManager.getCanvas()).getWidth() - (margin << 1) - this.fieldGap * (count - 1);
		this.fieldWidth /= count;

		for (int i = 0; i < count; ++i) {
			this.digitFields[i] = new DigitField(this.parent, this.fieldWidth, currentFont.getHeight() + 6, screen);
			this.digitFields[i].setMaxLength(2);
			this.digitFields[i].setFont(currentFont);
		}

		this.height = largeFont.getHeight() + mediumFont.getHeight() + 30;
	}

	public final void onTick(int elapsed) {
		super.onTick(elapsed);
		if (this.isVisible()) {
			this.digitFields[this.focusIndex].update(elapsed);
		}

	}

	public final void setVisible(boolean visible) {
		super.setVisible(visible);
		this.digitFields[this.focusIndex].setSelected(visible);
	}

	public final void setShown(boolean shown) {
		super.setShown(shown);
		this.digitFields[this.focusIndex].setSelected(shown);
	}

	public final void setParent(BaseComponent component) {
		super.setParent(component);

		for (int i = 0; i < this.digitFields.length; ++i) {
			this.digitFields[i].setParent(component);
		}

	}

	public final String getValue() {
		return this.digitFields[this.focusIndex].getValue();
	}

	// the numbers of all fields, "12-34"; empty while a field is empty
	public final String getNumbers() {
		String numbers = "";
		for (int i = 0; i < this.digitFields.length; ++i) {
			if (this.digitFields[i].getValue().length() == 0) {
				return "";
			}
			numbers = numbers + (i == 0 ? "" : "-") + this.digitFields[i].getValue();
		}
		return numbers;
	}

	public final boolean onKeyDown(int key) {
		if (key == ScreenManager.keyClear) {
			if (this.focusIndex == 0) {
				return this.digitFields[this.focusIndex].handleKey(key);
			} else {
				this.digitFields[this.focusIndex].setSelected(false);
				this.digitFields[--this.focusIndex].setSelected(true);
				this.parent.updateBounds();
				return true;
			}
		} else if (key == ScreenManager.keyBackspace) {
			if (this.focusIndex == this.digitFields.length - 1) {
				this.digitFields[this.focusIndex].handleKey(key);
			} else {
				this.digitFields[this.focusIndex].setSelected(false);
				this.digitFields[++this.focusIndex].setSelected(true);
				this.parent.updateBounds();
			}

			return true;
		} else if ('0' > key || key > '9' || this.digitFields[this.focusIndex].getValue().length() < 2) {
			this.digitFields[this.focusIndex].handleKey(key);
			// a field that is full after a digit moves the focus on
			if ('0' > key || key > '9' || this.digitFields[this.focusIndex].getValue().length() < 2) {
				return false;
			}

			if (this.focusIndex < this.digitFields.length - 1) {
				this.digitFields[this.focusIndex].setSelected(false);
				this.digitFields[++this.focusIndex].setSelected(true);
				this.parent.updateBounds();
			}

			return true;
		} else {
			if (this.focusIndex < this.digitFields.length - 1) {
				this.digitFields[this.focusIndex].setSelected(false);
				this.digitFields[++this.focusIndex].setSelected(true);
				this.parent.updateBounds();
			}

			return true;
		}
	}

	public final boolean onKeyUp(int key) {
		return this.digitFields[this.focusIndex].isComplete();
	}

	protected final void paintExtra(Graphics g) {
		super.paintExtra(g);
		if (this.isVisible()) {
			g.setColor(this.focusColor);
		} else {
			g.setColor(this.bgColor);
		}

		g.fillRect(0, 0, this.width, this.height);
	}

	public final void paint(Graphics g) {
		this.saveClip(g);
		int clipY = g.getClipY() > 0 ? g.getClipY() : 0;
		int clipHeight = g.getClipHeight() >= this.height ? this.height : g.getClipHeight();
		g.setClip(0, clipY, this.width, clipHeight);
		this.paintExtra(g);
		g.setColor(0);
		largeFont.drawString(g, "Nhập số", margin, Config.LIST_FONT_SIZE);
		int top = Config.LIST_FONT_SIZE + largeFont.getHeight() + Config.LIST_ITEM_SPACING;
		g.translate(margin, top);

		for (int i = 0; i < this.digitFields.length; ++i) {
			this.digitFields[i].paint(g);
			g.translate(this.fieldWidth + this.fieldGap, 0);
		}

		g.translate(-margin - (this.fieldWidth + this.fieldGap) * this.digitFields.length, -top);
		this.restoreClip(g);
		g.setColor(13421772);
		g.drawLine(0, this.height - 1, this.width, this.height - 1);
	}

	public final void setActive(boolean active) {
		this.setVisible(active);
	}
}
