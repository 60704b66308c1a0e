/*
 * List row for one match event, built from a '†'-separated string whose fields are type, player,
 * team and detail. The constructor parses the fields and builds a label with the team in
 * parentheses before the player. It measures the plain text against the width left after a
 * 20-pixel icon column. Text that does not fit moves the detail to a second line and doubles the
 * row height. paint draws, in that column, an image for types 0 and 4, a yellow rectangle for type
 * 1 or a red one for type 2, then the text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.ScreenManager;

public final class EventItem extends Widget
{
	private Image icon = null;

	private byte type = 0;

	private String coloredText = "";

	private String playerName = "";

	private String teamName = "";

	private String detail = "";

	/**
	 * 1 draws everything on one line; 2 draws team and player in the first half and the detail in
	 * the second.
	 */
	private byte layoutMode = 1;

	/**
	 * Width of the left icon column; text starts at this x.
	 */
	private int itemWidth = 20;

	/**
	 * Size of the rectangle drawn for types 1 and 2.
	 */
	private BoxSize iconSize = new BoxSize(8, 15);
	
	/**
	 * The single-line height, kept so images stay centered in the first line after the height
	 * doubles.
	 */
	private int originalY;

	public EventItem(String str, int width, int height, int startY)
	{
		// Parse the fields separated by '†'
		try
		{
			// Parsing stops at the first failure. A missing field, or a type outside the byte
			// range, leaves that field and later ones at their defaults, though the player name,
			// read first, is kept.
			String[] packet = StringUtil.split(str, "†", false);
			this.playerName = packet[1];
			this.type = Byte.parseByte(packet[0]);
			this.teamName = packet[2];
			this.detail = packet[3];
		}
		catch (Exception e)
		{
			// do nothing
		}
		
		this.height = height;
		this.originalY = height;
		this.width = width;
		this.extraY = startY;
		
		// Both label forms put 'ĉ' with six hex digits before the team and before the player.
		this.coloredText = "ĉcccccc(" + this.teamName + ") " + 'ĉ' + "000000"
				+ this.playerName + " " + this.detail;

		String buffer = "(" + this.teamName + ") " + this.playerName + " " + this.detail;
		// For example, a width of 176 leaves 156 pixels; plain text any wider switches to two
		// lines.
		if (this.currentFont.stringWidth(buffer) > this.width - this.itemWidth)
		{
			this.coloredText = "ĉcccccc(" + this.teamName + ") " + 'ĉ' + "000000"
					+ this.playerName;
			this.layoutMode = 2;
			this.height <<= 1;
		}
		
		// Only types 0 and 4 load an image; other types keep icon null.
		if(this.type == 0)
		{
			this.icon = ScreenManager.getImage("/icon/ball.png");
		}
		if(this.type == 4)
		{
			this.icon = ScreenManager.getImage("/icon/substitution.png");
		}
	}

	public final void paint(Graphics g)
	{
		// draw icon
		if (this.type == 0)
		{
			// The image is centered in the icon column and in the first line's band.
			g.drawImage(this.icon, this.itemWidth >> 1, this.originalY >> 1,
					Graphics.VCENTER | Graphics.HCENTER);
		}
		else if (this.type == 4)
		{
			g.drawImage(this.icon, this.itemWidth >> 1, this.originalY >> 1,
					Graphics.VCENTER | Graphics.HCENTER);
		}
		else if (this.type == 1)
		{
			g.setColor(0xFFF000);
			if (this.layoutMode == 1)
			{
				// Centered in the full height; for example, height 20 and a 15-pixel-high box give
				// y = 2.
				g.fillRect(
						(itemWidth - iconSize.getWidth()) >> 1,
						(height - iconSize.getHeight()) >> 1, iconSize.getWidth(),
						iconSize.getHeight());
			}
			else
			{
				// Centered within the top half of the doubled height.
				g.fillRect(
						(this.itemWidth - iconSize.getWidth()) >> 1,
						((this.height >> 1) - iconSize.getHeight()) >> 1,
						this.iconSize.getWidth(), this.iconSize.getHeight());
			}
		}
		else if (this.type == 2)
		{
			g.setColor(0xFF0000);
			if (layoutMode == 1)
			{
				g.fillRect(
						(this.itemWidth - this.iconSize.getWidth()) >> 1,
						(this.height - this.iconSize.getHeight()) >> 1,
						this.iconSize.getWidth(), this.iconSize.getHeight());
			}
			else
			{
				g.fillRect(
						(this.itemWidth - this.iconSize.getWidth()) >> 1,
						((this.height >> 1) - this.iconSize.getHeight()) >> 1,
						this.iconSize.getWidth(), this.iconSize.getHeight());
			}
		}
		if (this.layoutMode == 1)
		{
			this.currentFont.drawString(
					g,
					this.coloredText,
					this.itemWidth,
					(this.height - this.currentFont.getHeight()) >> 1);
		}
		else
		{
			this.currentFont.drawString(
					g,
					this.coloredText,
					this.itemWidth,
					((this.height >> 1) - this.currentFont.getHeight()) >> 1);
			// The detail is drawn in black, offset down by half the height into the second line.
			g.setColor(0);
			this.currentFont.drawString(
					g,
					this.detail,
					this.itemWidth,
					(((this.height >> 1) - this.currentFont.getHeight()) >> 1) + (this.height >> 1));
		}
	}
}
