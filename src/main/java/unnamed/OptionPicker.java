/*
 * List row showing a title and a box with one of several options, each given as a value and a
 * label joined by a separator character. keyBackspace and keyClear step selectedIndex forward or
 * back with wrap-around. notifyDone then asks the parent to lay out again, or repaints the first
 * screen when there is no parent. getSelectedValue returns the value paired with the shown label,
 * and selectValue selects an option by its value.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sms.Config;
import sms.ScreenManager;

public final class OptionPicker extends MarqueeItem {
	private int pickerWidth = Config.listWidth;
	private String[] labels = null;
	private String[] values = null;
	private int selectedIndex = 1;
	public final String getSelectedValue() {
		return this.values[this.selectedIndex];
	}

	public final boolean onKeyDown(int keyCode) {
		if (keyCode == ScreenManager.keyBackspace) {
			++this.selectedIndex;
			// Stepping forward past the last option wraps to 0; stepping back past 0 wraps to the
			// last.
			if (this.selectedIndex == this.labels.length) {
				this.selectedIndex = 0;
			}

			this.notifyDone();
			return true;
		} else if (keyCode == ScreenManager.keyClear) {
			--this.selectedIndex;
			if (this.selectedIndex < 0) {
				this.selectedIndex = (byte)(this.labels.length - 1);
			}

			this.notifyDone();
			return true;
		} else {
			return super.onKeyDown(keyCode);
		}
	}

	public final void selectValue(String value) {
		this.selectedIndex = 0;

		// Linear search on values; when nothing matches, the index ends at values.length and is
		// reset to the first option.
		while(this.selectedIndex < this.values.length && !this.values[this.selectedIndex].equals(value)) {
			++this.selectedIndex;
		}
		if (this.selectedIndex == this.values.length) {
			this.selectedIndex = 0;
		}

	}

	public OptionPicker(String title, String[] options) {
		this.setColoredText(title);
		this.labels = new String[options.length];
		this.values = new String[options.length];
		this.pickerWidth = 0;

		// Each option string is split into a value (before the separator) and a label (after it).
		for(int index = 0; index < options.length; ++index) {
			String[] parts = StringUtil.split(options[index], "ç", false);
			this.labels[index] = parts[1];
			this.values[index] = parts[0];
			int optionWidth;
			// The test measures the whole option string and adds 30 only when a wider entry is
			// found. With widths 50 then 70, the first gives 80 and the second, being under 80,
			// leaves it at 80. The result is then capped at Config.listWidth.
			if (this.pickerWidth < (optionWidth = this.mediumFont.stringWidth(options[index]))) {
				this.pickerWidth = optionWidth + 30;
			}
		}

		if (this.pickerWidth > Config.listWidth) {
			this.pickerWidth = Config.listWidth;
		}

		this.height = this.largeFont.getHeight() + this.mediumFont.getHeight() + 23;
		this.wrapWidth = this.width - Widget.margin;
	}

	protected final void paintExtra(Graphics g) {
		super.paintExtra(g);
		g.setColor(1579032);
		g.fillRect(0, 0, this.width, this.height - 1);
	}

	public final void paint(Graphics g) {
		g.setColor(14671839);
		g.drawLine(0, this.height - 1, this.width, this.height - 1);
		this.paintExtra(g);
		if (this.isVisible()) {
			g.setColor(16777215);
		} else {
			g.setColor(13421772);
		}

		// While the title scrolls it is drawn twice, at offsetA and offsetB, so one copy follows
		// the other.
		if (this.scrolling) {
			this.largeFont.drawString(g, this.getColoredText(), this.offsetA, Config.LIST_FONT_SIZE);
			this.largeFont.drawString(g, this.getColoredText(), this.offsetB, Config.LIST_FONT_SIZE);
		} else {
			this.largeFont.drawString(g, this.getColoredText(), 5, Config.LIST_FONT_SIZE);
		}

		// The box sits below the title line; the translation is undone at the end because Graphics
		// translation accumulates.
		int boxTop = Config.LIST_FONT_SIZE + this.largeFont.getHeight() + Config.LIST_ITEM_SPACING;
		g.translate(0, boxTop);
		g.setColor(3289650);
		g.fillRoundRect(this.width - Config.listWidth >> 1, 0, this.pickerWidth, this.mediumFont.getHeight() + 2 * Config.LIST_ITEM_SPACING, 4, 4);
		if (this.isVisible()) {
			g.setColor(16750848);
			g.drawRect((this.width - Config.listWidth >> 1) + 1, 1, this.pickerWidth - 2, this.mediumFont.getHeight() + 2 * Config.LIST_ITEM_SPACING - 2);
		} else {
			g.setColor(10066329);
		}

		g.drawRoundRect(this.width - Config.listWidth >> 1, 0, this.pickerWidth, this.mediumFont.getHeight() + 2 * Config.LIST_ITEM_SPACING, 4, 4);
		this.saveTranslate(g);
		if (this.isVisible()) {
			g.setColor(16777215);
		} else {
			g.setColor(10066329);
		}

		// Small arrow at the right end of the box.
		g.translate((this.width - Config.listWidth >> 1) + this.pickerWidth - 10, (this.mediumFont.getHeight() >> 1) + Config.LIST_ITEM_SPACING - 3);
		// Four vertical lines of 7, 5, 3 and 1 pixels form a triangle pointing right.
		g.drawLine(0, 0, 0, 6);
		g.drawLine(1, 1, 1, 5);
		g.drawLine(2, 2, 2, 4);
		g.drawLine(3, 3, 3, 3);
		this.restoreTranslate(g);
		g.setColor(16777215);
		this.mediumFont.drawString(g, this.labels[this.selectedIndex], (this.width - Config.listWidth >> 1) + 5, Config.LIST_ITEM_SPACING);
		g.translate(0, -boxTop);
	}

	public final void notifyDone() {
		if (this.parent != null) {
			this.parent.updateBounds();
		} else {
			((SmsHomeScreen)ScreenManager.getScreens().elementAt(0)).repaint();
		}
	}
}
