/*
 * Draws a list row with a two-tone highlight when focused, marquee or static text clipped to leave
 * room on the right, and a centred tick image when selected. setColoredText keeps a copy of the
 * text with marker sequences removed. paint draws that copy in white when focused or scrolling,
 * and draws the raw coloured text in black otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * List item drawn with a blue highlight background and an optional tick
 * image on its right side.
 */
public final class CheckItem extends MarqueeItem {
	/**
	 * Copy of the coloured text with every marker sequence stripped, drawn whenever the text is
	 * white.
	 */
	private String displayText = "";
	
	/**
	 * Width reserved at the right edge for the tick; text is clipped short of it.
	 */
	private int rightInset;
	
	public CheckItem(String text1, String text2) {
		super(text1, text2);
		setColoredText(text2);
		setFlagged(true);
		// Reads the inherited tick image, so that image must already exist at this point.
		rightInset = tick.getWidth() + 10;
	}
	
	public final void setColoredText(String text) {
		super.setColoredText(text);
		
		displayText = "";
		
		for (int i = 0; i < text.length(); i++) {
			// Skip the marker character and the six characters after it
			if (text.charAt(i) == '\u0109') {
				// Together with the loop's i++ this skips seven characters: the marker plus six
				// more. For example, "ab", a marker, six characters, then "c" yields "abc". A
				// marker near the end simply runs the loop out.
				i += 6;
				continue;
			}
			displayText += text.charAt(i);
		}
	}
	
	public final void paintExtra(Graphics g) {
		if (isFocused()) {
			g.setColor(0x4093D9);
			g.fillRect(0, 0, width, height >> 1);
			
			g.setColor(0x398CD2);
			g.fillRect(0, height >> 1, width, height >> 1);
			
			g.setColor(0x236BBF);
			g.drawLine(0, 0, width, 0);
			
			g.setColor(0x5CAFE5);
			g.drawLine(0, 1, width, 1);
			
			g.setColor(0x5CAFE5);
			g.drawLine(0, height - 2, width, height - 2);
			
			g.setColor(0x236BBF);
			g.drawLine(0, height - 1, width, height - 1);
		}
	}
	
	public final void paint(Graphics g) {
		super.saveClip(g);
		
		int top = 0, clipHeight = 0;
		
		// A negative clip origin is raised to zero.
		if (g.getClipY() > 0) {
			top = g.getClipY();
		} else {
			top = 0;
		}
		
		// The clip height is capped at the item height, so drawing never spills into the next row.
		if (g.getClipHeight() >= height) {
			clipHeight = height;
		} else {
			clipHeight = g.getClipHeight();
		}
		
		g.setClip(0, top, width, clipHeight);
		paintExtra(g);
		// Clip region for text area
		g.setClip(0, top, width - rightInset, clipHeight);
		if (scrolling) {
			g.setColor(0xffffff);
			currentFont.drawString(g, displayText, offsetA, sms.Config.LIST_FONT_SIZE);
			currentFont.drawString(g, displayText, offsetB, sms.Config.LIST_FONT_SIZE);
		} else if (isFocused()) {
			g.setColor(0xffffff);
			currentFont.drawString(g, displayText, margin, sms.Config.LIST_FONT_SIZE);
		} else {
			g.setColor(0x000000);
			currentFont.drawString(g, getColoredText(), margin, sms.Config.LIST_FONT_SIZE);
		}
		// The full-width clip is restored before the tick is drawn, so the tick is not cut off by
		// the text clip.
		g.setClip(0, top, width, clipHeight);
		if (isSelected() && tick != null) {
			// Anchor 3 is HCENTER|VCENTER. With a 16-pixel tick, rightInset is 26 and the tick is
			// centred at width-13.
			g.drawImage(tick, width - (rightInset >> 1), height >> 1,
					3);
		}
		super.restoreClip(g);
		g.setColor(0xCCCCCC);
		g.drawLine(0, height - 1, width, height - 1);
	}
}
