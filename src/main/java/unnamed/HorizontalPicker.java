/*
 * Horizontal strip of string choices showing at most visibleCount at a time. cursor is the
 * selected item's index and offset its position inside the visible window, so the window starts at
 * cursor - offset. keyClear moves the selection left and keyBackspace moves it right, shifting the
 * window only once offset reaches an edge. paintContent centers the visible run, fills the
 * selected cell, draws arrows when items lie outside the window and draws lines between items.
 * setItems must be called before any painting or key handling, as items starts null.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import sms.ScreenManager;

public final class HorizontalPicker extends BaseComponent
{
	private String[] items;
	
	/**
	 * Window size; when there are fewer items, all of them are shown.
	 */
	private byte visibleCount;
	
	/**
	 * cursor and offset are bytes, so positions range up to 127. offset never exceeds cursor or
	 * visibleCount - 1.
	 */
	private byte cursor;
	
	private byte offset;
	
	private int gap;
	
	private int backColor;
	
	private int selectedColor;
	
	private int textColor;
	
	private int highlightColor;

	private CharFont font = this.largeFont;

	public HorizontalPicker(int full_width, byte max)
	{
		this.offset = 0;
		this.gap = 14;
		this.backColor = 0xffffffff;
		this.selectedColor = 0xffffffff;
		this.textColor = 0xffffffff;
		this.highlightColor = 0xffffffff;

		// The width is the canvas width; the first argument becomes the height.
		this.setSize(((Displayable) ScreenManager.getCanvas()).getWidth(),
				full_width);
		
		this.visibleCount = max;
	}

	public final void setItems(String[] aItems)
	{
		if (aItems == null)
		{
			throw new NullPointerException(
					"String array instance field \"items\" can't be set to null");
		}
		else
		{
			this.items = aItems;
			// A new list resets the selection to the first item at the window's left edge.
			this.cursor = 0;
			this.offset = 0;
			return;
		}
	}

	public final boolean handleKey(int virtualKey)
	{
		// The parent sees the key first; its result is ignored.
		super.handleKey(virtualKey);
		if (virtualKey == ScreenManager.keyClear)
		{
			// At the first item nothing moves. Otherwise offset drops until 0, after which the
			// window scrolls left with the cursor.
			if (this.cursor != 0)
			{
				this.cursor--;
				if (this.offset != 0)
					this.offset--;
			}
			
			this.updateBounds();
			return true;
		}
		
		if (virtualKey == ScreenManager.keyBackspace)
		{
			// At the last item nothing moves. Otherwise offset grows until visibleCount - 1, then
			// the window scrolls right.
			if (this.cursor != this.items.length - 1)
			{
				this.cursor++;
				if (this.offset != this.visibleCount - 1)
					this.offset++;
			}
			
			this.updateBounds();
			return true;
		}
		
		return false;
	}

	protected final void paintContent(Graphics graphics)
	{
		graphics.setColor(this.backColor);
		graphics.fillRect(-1, -1, this.width + 2, this.height + 2);

		// Arrows appear only when the list is longer than the window. The left arrow shows when
		// cursor > offset, meaning items precede the window; the right arrow shows when the window
		// ends before the last item.
		if (this.visibleCount < this.items.length)
		{
			graphics.setColor(16777215);
			if (this.cursor > this.offset)
			{
				graphics.fillTriangle(8, height / 2 - 3, 5, height / 2,
						8, height / 2 + 3);
			}

			if (this.cursor - this.offset + this.visibleCount < this.items.length)
			{
				graphics.fillTriangle(this.width - 8, height / 2 - 3,
						width - 5, height / 2, width - 8, height / 2 + 3);
			}
		}

		// Total width of the visible items plus one gap between each pair. For example, widths 10,
		// 20 and 10 with gap 14 give 68, so on a 176-pixel picker startX is 54.
		int contentWidth = 0;
		byte visibles = this.visibleCount;
		if (this.items.length < this.visibleCount)
			visibles = (byte) this.items.length;

		for (int i = 0; i < visibles; i++)
		{
			contentWidth += font.stringWidth(this.items[this.cursor + i - this.offset]);
		}

		contentWidth += (visibles - 1) * this.gap;
		int startX = (this.width - contentWidth) / 2;
		// The selected cell starts half a gap before its item's text; the loop adds each earlier
		// visible item's width and a gap.
		int cellX = startX - (this.gap / 2);

		for (int i = 0; i < this.offset; i++)
		{
			cellX += this.gap
					+ font.stringWidth(this.items[this.cursor + i
							- this.offset]);
		}

		graphics.setColor(this.textColor);
		this.isFocused();
		// In the example above with offset 0, the cell spans 24 pixels from x 47, leaving half a
		// gap on either side of the text.
		graphics.fillRect(
				cellX,
				0,
				font.stringWidth(this.items[this.cursor]) + this.gap,
				this.height);

		// The item at offset, which is the selected one, gets highlightColor; the rest get
		// selectedColor.
		if (0 == this.offset)
		{
			graphics.setColor(this.highlightColor);
		}
		else
		{
			graphics.setColor(this.selectedColor);
		}
		
		font.drawString(
				graphics,
				this.items[this.cursor - this.offset],
				startX,
				(this.height - font.getHeight()) / 2);
		
		int sep;
		for (int i = 1; i < visibles; i++)
		{
			// Each next item starts one gap after the previous item's text.
			startX += gap
					+ font.stringWidth(this.items[this.cursor
							+ i - 1 - this.offset]);

			graphics.setColor(this.selectedColor);
			if (i == this.offset)
			{
				graphics.setColor(this.highlightColor);
			}
			else
			{
				graphics.setColor(this.selectedColor);
			}

			font.drawString(
					graphics,
					this.items[this.cursor + i - this.offset],
					startX,
					(this.height - font.getHeight()) / 2);

			sep = 0xABABAB;
			sep &= 16777215;

			graphics.setColor(sep);
			// Separators sit in the middle of the gap before each item after the first.
			sep = startX - gap / 2;
			graphics.drawLine(sep, 0, sep, this.height);
		}

	}
	
	public final String getCurrentItem()
	{
		return this.items[this.cursor];
	}

	public final int getItemCount()
	{
		return this.items.length;
	}

	public final void setBackColor(int backColor)
	{
		this.backColor = backColor;
	}

	public final void setSelectedColor(int selectedColor)
	{
		this.selectedColor = selectedColor;
	}

	public final void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}

	public final void setHighlightColor(int highlightColor)
	{
		this.highlightColor = highlightColor;
	}

	public final boolean isActive()
	{
		return this.isFocused();
	}

	public final void setBounds(int x, int y)
	{
		this.setPosition(x, y);
	}
}
