/*
 * Labelled row holding two pill buttons side by side, with a selection that keyClear or
 * keyBackspace flips between index 0 and index 1. Focus reaching the row is passed only to the
 * selected button. paint draws both buttons from the origin of buttonsArea, the second one shifted
 * right by the first one's width plus the regX gap.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sms.ScreenManager;

public final class LoginButtonsItem extends LabelItem {
	private PillButton loginBtn = new PillButton("Đăng nhập");
	private PillButton regBtn = new PillButton("Đăng ký");
	private HitArea buttonsArea;
	private int selectedItem = 0;
	private int regX = 10;

	public final void setVisible(boolean focused) {
		super.setVisible(focused);
		// Only the currently selected button mirrors the focus flag; the other keeps its current
		// value.
		if (this.selectedItem == 0) {
			this.loginBtn.selected = focused;
		} else if (this.selectedItem == 1) {
			this.regBtn.selected = focused;
		}

	}

	public final int getSelectedIndex() {
		return this.selectedItem;
	}

	public final boolean onKeyDown(int keyCode) {
		if (keyCode != ScreenManager.keyClear && keyCode != ScreenManager.keyBackspace) {
			return super.onKeyDown(keyCode);
		} else {
			// |1 - 0| = 1 and |1 - 1| = 0, so each press flips between the two buttons and updates
			// both selected flags.
			this.selectedItem = Math.abs(1 - this.selectedItem);
			if (this.selectedItem == 0) {
				this.loginBtn.selected = true;
				this.regBtn.selected = false;
			} else {
				this.loginBtn.selected = false;
				this.regBtn.selected = true;
			}

			this.notifyDone();
			return true;
		}
	}

	public final void paint(Graphics g) {
		this.saveClip(g);
		int clipY = g.getClipY() > 0 ? g.getClipY() : 0;
		int clipHeight = g.getClipHeight() >= this.height ? this.height : g.getClipHeight();
		g.setClip(0, clipY, this.width, clipHeight);
		this.saveTranslate(g);
		g.translate(this.buttonsArea.x, this.buttonsArea.y);
		this.loginBtn.paint(g);
		g.translate(this.loginBtn.width + this.regX, 0);
		this.regBtn.paint(g);
		this.restoreTranslate(g);
	}

	public LoginButtonsItem(String label, String text, int inset) {
		super(label, text);
		this.iconImage = null;
		this.textX = Widget.margin;
		this.boxWidth = this.labelWidth + (Widget.margin << 1);
		this.boxX = this.width - this.boxWidth >> 1;
		// Both buttons split the width less the gap, minus inset: for width 240 and inset 0 each
		// is (240 - 10) >> 1 = 115 wide. The pair is centred in the available area.
		int buttonWidth = (this.width - this.regX >> 1) - inset;
		this.loginBtn.setSize(buttonWidth, 30);
		this.regBtn.setSize(buttonWidth, 30);
		this.buttonsArea = new HitArea(this.getAvailableWidth() - (this.loginBtn.width << 1) - this.regX >> 1, this.getAvailableHeight() - this.loginBtn.height >> 1, this.loginBtn.width, this.loginBtn.height);
	}

	public LoginButtonsItem(String label, String text, int areaWidth, int rightMargin) {
		super(label, text);
		this.iconImage = null;
		this.textX = Widget.margin;
		this.boxWidth = this.labelWidth + (Widget.margin << 1);
		this.boxX = this.width - this.boxWidth >> 1;
		// Here the buttons split areaWidth instead, e.g. (170 - 10) >> 1 = 80 each, and the area
		// ends rightMargin pixels before the right edge.
		int buttonWidth = areaWidth - this.regX >> 1;
		this.loginBtn.setSize(buttonWidth, 30);
		this.regBtn.setSize(buttonWidth, 30);
		this.buttonsArea = new HitArea(this.width - areaWidth - rightMargin, this.getAvailableHeight() - this.loginBtn.height >> 1, this.loginBtn.width, this.loginBtn.height);
	}
}
