package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Two side-by-side digit fields labelled "Nhập số" and "Nhập HD". Typing a
 * digit when the first field already holds two characters moves the focus
 * to the second field.
 */
public final class NumberStakeFields extends Widget {

	/* Managed subcomponents */
	private DigitField numberField;
	
	private DigitField hdField;
	
	/* Size and color */
	private int mode = 0;
	
	private int gap = 15;
	
	private int fieldWidth;
	
	private int bgColor = 0xffffff;
	
	private int focusColor = bgColor;
	
	/**
	 * Constructs a new NumberStakeFields component
	 * 
	 */
	public NumberStakeFields(SmsHomeScreen callback) {
		super();
		int width = ((Displayable) sms.ScreenManager.getCanvas()).getWidth();
		fieldWidth = (width - (margin << 1) - gap) >> 1;
		
		numberField = new DigitField(parent, fieldWidth, currentFont.getHeight() + 6, callback);
		numberField.setInputMode(0x2);
		numberField.setFont(currentFont);
		
		hdField = new DigitField(parent, fieldWidth, currentFont.getHeight() + 6, callback);
		hdField.setFont(currentFont);
		hdField.setInputMode(0x2);
		
		height = largeFont.getHeight() + mediumFont.getHeight() + 30;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.Component#onTick(int)
	 */
	public final void onTick(int dt) {
		super.onTick(dt);
		if (!isFocused()) {
			return;
		}
		switch (mode) {
			case 0:
				numberField.onTick(dt);
				break;
			case 1:
				hdField.onTick(dt);
				break;
		}
	}
	
	/**
	 * Sets current component as visible or invisible component
	 * 
	 * @param visible boolean parameter if true set visible, else otherwise
	 */
	public final void setVisible(boolean visible) {
		super.setVisible(visible);
		switch (mode) {
			case 0:
				numberField.setFocused(visible);
				break;
			case 1:
				hdField.setFocused(visible);
				break;
		}
	}
	
	/**
	 * Sets current component as displaying component
	 * 
	 * @param shown boolean parameter if true set displaying, else otherwise
	 */
	public final void setShown(boolean shown) {
		super.setShown(shown);
		switch (mode) {
			case 0:
				numberField.setFocused(shown);
				break;
			case 1:
				hdField.setFocused(shown);
				break;
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.Component#onKeyDown(int)
	 */
	public final boolean onKeyDown(int key) {
		if (key == sms.ScreenManager.keyClear) {
			switch (mode) {
				case 0:
					numberField.keyPressed(key);
					break;
				case 1:
					mode = 0;
					hdField.setFocused(false);
					numberField.setFocused(true);
					break;
			}
			parent.repaint();
			return true;
		}
		
		if (key == sms.ScreenManager.keyBackspace) {
			switch (mode) {
				case 0:
					mode = 1;
					numberField.setFocused(false);
					hdField.setFocused(true);
					break;
				case 1:
					hdField.keyPressed(key);
					break;
			}
			parent.repaint();
			return true;
		}
		
		if (key == sms.ScreenManager.keyFire) {
			return true;
		}
		
		switch (mode) {
			case 0:
				if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9) {
					if(numberField.getText().length() >= 2) {
						numberField.setFocused(false);
						hdField.setFocused(true);
						parent.repaint();
						mode = 1;
						return true;
					}
				}
				
				numberField.keyPressed(key);
				
				if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9) {
					if(numberField.getText().length() >= 2) {
						numberField.setFocused(false);
						hdField.setFocused(true);
						parent.repaint();
						mode = 1;
						return true;
					}
				}
				break;
			case 1:
				hdField.keyPressed(key);
				return true;
		}
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see unnamed.Component#onKeyUp(int)
	 */
	public final boolean onKeyUp(int key) {
		switch (mode) {
			case 0:
				numberField.clear();
				return true;
			case 1:
				hdField.clear();
				return true;
		}
		return false;
	}
	
	/**
	 * Gets the content of the field that currently has the focus
	 * 
	 * @return text of the first field in mode 0, of the second field otherwise
	 */
	public final String getValue() {
		if (mode == 0) {
			return numberField.getText();
		} else {
			return hdField.getText();
		}
	}
	
	/**
	 * Gets the text of the number field
	 * 
	 * @return String number field text
	 */
	public final String getNumber() {
		return numberField.getText();
	}
	
	/**
	 * Gets the text of the second field
	 * 
	 * @return String second field text
	 */
	public final String getHdValue() {
		return hdField.getText();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.Component#setParent(unnamed.Component)
	 */
	public final void setParent(final BaseComponent parent) {
		super.setParent(parent);
		hdField.setParent(parent);
		numberField.setParent(parent);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.Widget#paintExtra(javax.microedition.lcdui.Graphics)
	 */
	protected final void paintExtra(final Graphics g) {
		super.paintExtra(g);
		if(isFocused()) {
			g.setColor(focusColor);
		} else {
			g.setColor(bgColor);
		}
		
		g.fillRect(0, 0, width, height);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.Widget#paint(javax.microedition.lcdui.Graphics)
	 */
	public final void paint(final Graphics g) {
		/* Save current clipping */
		saveClip(g);
		
		int yClip = 0;
		
		int clipHeight = 0;
		
		if (g.getClipY() > 0) {
			yClip = g.getClipY();
		} else {
			yClip = 0;
		}
		
		if (g.getClipHeight() >= height) {
			clipHeight = height;
		} else {
			clipHeight = g.getClipHeight();
		}
		
		g.setClip(0, yClip, width, clipHeight);
		paintExtra(g);
		g.setColor(0);
		
		largeFont.drawString(g, "Nhập số", margin, sms.Config.LIST_FONT_SIZE);
		largeFont.drawString(g, "Nhập HD", margin + fieldWidth + gap, sms.Config.LIST_FONT_SIZE);
		
		int separatorX = sms.Config.LIST_FONT_SIZE + largeFont.getHeight() + sms.Config.LIST_ITEM_SPACING;
		
		g.translate(margin, separatorX);
		numberField.paint(g);
		g.translate(fieldWidth + gap, 0);
		hdField.paint(g);
		g.translate(-margin - fieldWidth - gap, -separatorX);
		
		/* Restore clip to previous value */
		super.restoreClip(g);
		
		/* Repaint dividing line */
		g.setColor(0xcccccc);
		g.drawLine(0, height - 1, width, height - 1);
	}
}
