package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * List item showing a title, optional description lines, an optional icon
 * on the left and an arrow on the right when the item has children.
 */
public class ListItem extends MarqueeItem {
	/**
	 * 1 marks a category, 2 an item and 3 a plain text entry, as set by the constructors.
	 */
	private byte kind = 0;
	
	private ServiceItem data = new ServiceItem();
	
	private int textX = 3;
	
	/**
	 * Despite the names, textX is the baseline y of the title and textY the y of the second line;
	 * textOffsetX is the horizontal start.
	 */
	private int textY = 3;
	
	private byte layoutMode = 1;
	
	/**
	 * Any value above zero shows the arrow and narrows the text clip.
	 */
	private int badgeCount;
	
	private Image arrowImage = null;
	
	private String mainKey;
	
	private String subKey;
	
	private int textOffsetX = Widget.margin;
	
	private boolean highlighted = false;
	
	private int[] gradientColors;
	
	private String mainText = "";
	
	private String subText = "";
	
	/**
	 * Initializes and constructs ListItem instance with given text and keys
	 * 
	 * @param s text label for item
	 * @param text3 text to be displayed when item is selected
	 * @param mainKey first part of the key returned by getKey()
	 * @param subKey second part of the key returned by getKey()
	 */
	public ListItem(final String s, final String text3,
			final String mainKey, final String subKey) {
		/* Set label and scroll text */
		setText(s);
		setColoredText(text3);
		/* Determine dimensions and work out layout */
		textWidth = this.largeFont.stringWidth(plainText);
		tick = null;
		kind = 3;
		this.mainKey = mainKey;
		this.subKey = subKey;
		wrapWidth = width - 5 - textOffsetX;
		layout((byte) 1);
	}
	
	/**
	 * Initializes and constructs ListItem instance with text label and text
	 * to display when item is selected
	 * 
	 * @param s text label for item
	 * @param text3 text to be displayed when item is selected
	 */
	public ListItem(final String s, final String text3) {
		/* Set label and scroll text */
		setText(s);
		setColoredText(text3);
		
		/* Remaining settings */
		tick = null;
		kind = 3;
		
		wrapWidth = width - 5 - textOffsetX;
		layout((byte) 1);
	}
	
	/**
	 * Obtains key string for both keys
	 * 
	 * @return concatenated key string (<mainkey>|<subkey>)
	 */
	public final String getKey() {
		return "" + mainKey + "|" + subKey;
	}
	
	/**
	 * Constructs a new ListItem with content contained in the ServiceItem
	 * instance provided
	 * 
	 * @param plain text string content of item
	 * @param data ServiceItem containing data associated with the item
	 */
	public ListItem(final String plain, final ServiceItem data) {
		setText(plain);
		this.data = data;
		setColoredText(data.getTitle());
		wrapWidth = width - 5 - textOffsetX;
		// Initial width calculation
		textWidth = this.largeFont.stringWidth(plainText);
		/* If ServiceItem provides an image, display it left, otherwise not */
		if (data.getIcon() != null) {
			// The icon column is 60 pixels wide on displays at least 240 wide, otherwise 50.
			tick = data.getIcon();
            int displayWidth = ((Displayable)sms.ScreenManager.getCanvas()).getWidth();
            if (displayWidth >= 240) {
                textOffsetX = 60;
            } else {
                textOffsetX = 50;
            }
			// Set before layout, which only ever increases height.
			height = tick.getHeight() + 4;
			wrapWidth -= textOffsetX + Widget.padding;
		} else {
			tick = null;
		}
		/* Determine appropriate layout based on data; 1 line or 2 line */
		if (data.getInfo().trim().equals("")) {
			layout((byte) 1);
		} else {
			layout((byte) 2);
		}
	}
	
	/**
	 * Constructs a ListItem wrapper for the CategoryItem (category data)
	 * specified
	 * 
	 * @param info CategoryItem category information to be displayed
	 */
	public ListItem(final CategoryItem info) {
		// The category id becomes the item text, and the category is laid out as a ServiceItem
		// first.
		this(info.getCateId(), info);
		kind = 1;
		badgeCount = info.getChildNum();
		if (badgeCount > 0) {
			wrapWidth -= 10;
			arrowImage = sms.ScreenManager.getImage("/icon/arrow.png");
		}
		reset();
	}
	
	/**
	 * Constructs a list item for the given item info; a description split by
	 * the inverted exclamation mark is shown on two lines
	 * 
	 * @param info item parameter info returned from server
	 */
	public ListItem(final ListRow info) {
		this(info.getItemId(), info);
		kind = 2;
		
		if (info.getText().equals("1")) {
			highlighted = true;
		}
		
		try {
			int block;
			// Only the first "¡" splits: "a¡b¡c" shows "a" and "b¡c". A failure here leaves the
			// layout from the delegated constructor.
			if ((block = info.getInfo().indexOf("¡")) != -1) {
				layout((byte) 3);
				mainText = info.getInfo().substring(0, block);
				subText = info.getInfo().substring(block + 1);
			}
		} catch (Exception e) {
		}
		reset();
	}
	
	public final void onTick(int dt) {
		super.onTick(dt);
	}
	
	/**
	 * Gets the ListItem kind: 1 for a category, 2 for an item, 3 for plain
	 * text
	 * 
	 * @return byte code representing the ListItem kind
	 */
	public final byte getKind() {
		return kind;
	}
	
	/**
	 * Gets the ServiceItem associated with this item
	 * 
	 * @return ServiceItem associated with this item
	 */
	public final ServiceItem getData() {
		return data;
	}
	
	/**
	 * Indicates whether the item has children and shows an arrow
	 * 
	 * @return true if the item has children, false otherwise
	 */
	public final boolean hasBadge() {
		if (badgeCount > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Queries the highlighted state of the item; highlighted items are drawn
	 * in a different text color while unfocused
	 * 
	 * @return true if the item is highlighted, false otherwise
	 */
	public final boolean isHighlighted() {
		return highlighted;
	}
	
	/**
	 * Marks the item as highlighted and removes its focus
	 */
	public final void select() {
		highlighted = true;
		setFocused(false);
	}
	
	/**
	 * Sets the visible state of this list item and lays it out again
	 * 
	 * @param mode boolean visible state to be set
	 */
	public final void setVisible(boolean s) {
		super.setVisible(s);
		reset();
		if (kind == 2) {
			// Showing an item clears its highlight, and the text offset is recomputed from whether
			// it has an icon.
			if (s) {
				highlighted = false;
			}
			if (tick != null) {
                int displayWidth = ((Displayable)sms.ScreenManager.getCanvas()).getWidth();
                if (displayWidth >= 240) {
                    textOffsetX = 60;
                } else {
                    textOffsetX = 50;
                }
			} else {
				textOffsetX = Widget.margin;
			}
			reset();
		}
	}
	
	/**
	 * The id-like getters all return the item text, the title-like ones the plain text, and
	 * getInfo/getLog the data.
	 */
	public final String getId() {
		return getText();
	}
	
	public final String getCategory() {
		return getText();
	}
	
	public final String getValue() {
		return getText();
	}
	
	public final String getSongId() {
		return getText();
	}
	
	public final String getPrice() {
		return getPlainText();
	}
	
	public final String getLabel() {
		return getPlainText();
	}
	
	public final String getTitle() {
		return getPlainText();
	}
	
	public final String getCode() {
		return getText();
	}
	
	public final ServiceItem getInfo() {
		return data;
	}
	
	public final ServiceItem getLog() {
		return data;
	}
	
	public final byte getType() {
		return kind;
	}
	
	private void layout(byte mode) {
		layoutMode = mode;
		int baseHeight = 0;
		
		int displayWidth = ((Displayable) sms.ScreenManager.getCanvas()).getWidth();
		
		// How much vertical "empty" space we have to leave to the top, bottom,
		// text and image
		int verticalPadding = 3;
		// Displays wider than 320 get padding 7 instead of 3.
		if (displayWidth > 320) {
			verticalPadding = 7;
		}
		/* Work out how much screen real estate we need */
		
		if (layoutMode == 1) {
			// With large 16, medium 14 and padding 3, the heights are 25, 42 and 59 for modes 1, 2
			// and 3.
			baseHeight = largeFont.getHeight() + verticalPadding * 3;
		} else if (layoutMode == 2) {
			baseHeight = largeFont.getHeight() + mediumFont.getHeight()
					+ (verticalPadding << 2);
		} else if (layoutMode == 3) {
			baseHeight = largeFont.getHeight() + 2 * mediumFont.getHeight()
					+ verticalPadding * 5;
		}
		
		if (baseHeight > height) {
			height = baseHeight;
		}
		
		// Determine text position
		if (mode == 2) {
			// Shift binds looser than minus, so this is ((h/2 - large) >> 1) + 2: for height 42
			// and large 16, textX is 4. Mode 3 sets no positions and keeps those from the
			// constructor's earlier layout call.
			textX = ((height >> 1) - largeFont.getHeight() >> 1) + 2;
			textY = (height >> 1) + ((height >> 1) - mediumFont.getHeight() >> 1)
					- 3;
		} else if (mode == 1) {
			textX = height - largeFont.getHeight() >> 1;
		}

		// Build gradient colors array
		gradientColors = GradientColors.buildGradient(0xFF9400, 0xFF7A00,
				height);
	}
	
	public void paintExtra(Graphics g) {
		if (isFocused()) {
			g.setColor(0xFF7A00);
			// Requires gradientColors to hold at least height - 1 entries.
			for (int row = 0; row < height - 1; row++) {
				g.setColor(gradientColors[row]);
				g.fillRect(0, row, this.width, 1);
			}
			g.setColor(0xF15A24);
			g.drawLine(0, 0, this.width, 0);
			g.drawLine(0, height - 1, this.width, height - 1);
			g.setColor(0xFFC83B);
			g.drawLine(0, 1, this.width, 1);
			g.drawLine(0, height - 2, this.width, height - 2);
		} else {
			g.setColor(0xcccccc);
			g.drawLine(0, height - 1, this.width, height - 1);
		}
	}
	
	public final void paint(Graphics g) {
		super.saveClip(g);
		
		int top = 0, clipHeight = 0;
		
		if (g.getClipY() > 0) {
			top = g.getClipY();
		} else {
			top = 0;
		}
		
		// The clip is limited to this item's own height.
		if (g.getClipHeight() >= height) {
			clipHeight = height;
		} else {
			clipHeight = g.getClipHeight();
		}
		
		g.setClip(0, top, width, clipHeight);
		paintExtra(g);
		// Clip region for text area
		if (badgeCount > 0) {
			// Keeps text out of the icon column and the right media area, plus 6 pixels for the
			// arrow.
			g.setClip(textOffsetX, top, width - textOffsetX
					- sms.Config.LIST_MEDIA_SIZE - 6, clipHeight);
		} else {
			g.setClip(textOffsetX, top, width - textOffsetX - sms.Config.LIST_MEDIA_SIZE,
					clipHeight);
		}
		
		if (isFocused()) {
			g.setColor(0xffffff);
		} else if (highlighted) {
			g.setColor(0x666699);
		} else {
			g.setColor(getLevel());
		}
		
		// The text is drawn twice at two offsets so the scrolling marquee wraps around.
		if (scrolling) {
			this.largeFont.drawString(g, getPlainText(), offsetA, textX);
			this.largeFont.drawString(g, getPlainText(), offsetB, textX);
		} else {
			if (!isFocused()) {
				if (highlighted) {
					g.setColor(0x666699);
				} else {
					g.setColor(getLevel());
				}
				largeFont.drawString(g, getColoredText(), textOffsetX, textX);
			} else {
				this.largeFont
						.drawString(g, getPlainText(), textOffsetX, textX);
			}
		}
		
		if (layoutMode == 3) {
			if (isFocused()) {
				g.setColor(0xffffff);
			} else {
				g.setColor(0x999999);
			}
			mediumFont.drawString(g, mainText, textOffsetX, textY);
			mediumFont.drawString(g, subText, textOffsetX, textY
					+ mediumFont.getHeight() + 3);
		} else if (layoutMode == 2) {
			if (isFocused()) {
				g.setColor(0xffffff);
			} else {
				g.setColor(0x999999);
			}
			mediumFont.drawString(g, data.getInfo(), textOffsetX, textY);
		}
		g.setClip(0, top, width, clipHeight);
		if (badgeCount > 0) {
			if (arrowImage != null) {
				g.drawImage(arrowImage, width - 6, height >> 1,
						Graphics.RIGHT | Graphics.VCENTER);
			}
		}
		
		g.setClip(0, top, textOffsetX, clipHeight);
		// Draw the item icon
		if (tick != null) {
			// Anchor 3 is HCENTER | VCENTER, centering the icon in its column.
			g.drawImage(tick, textOffsetX >> 1, height >> 1, 3);
		}
		
		super.restoreClip(g);
	}
}
