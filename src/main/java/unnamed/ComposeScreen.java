/*
 * Screen for entering bet numbers: a title bar with the bet's title sits above a scrollable list
 * holding the bet description, a divider, a group of digit fields and a text field. The right soft
 * key first clears a non-empty focused field and only then returns to the parent screen. The left
 * soft key hands the digit values and the text field's value to BetPlayScreen.sendNumbers. Every
 * other key goes to the list, and key releases stop its scrolling.
 */
package unnamed;

import sms.ScreenManager;

public final class ComposeScreen extends SmsHomeScreen
{
	/**
	 * Shown again when this screen closes.
	 */
	private SmsHomeScreen parentScreen;

	private ScrollingLabel scrollArea;

	private ScrollableItemList list;

	private DigitFieldGroup input;

	private ComposeInputField inputField;

	private BetInfo item;

	private CharFont font = this.largeFont;

	private CharFont titleFont = this.mediumFont;

	public ComposeScreen(SmsHomeScreen parent, BetInfo item, int digits)
	{
		this.parentScreen = parent;
		this.item = item;

		this.scrollArea = new LotteryTitleBar(this, this.item.getTitle(), width);
		this.addComponent(this.scrollArea);
		this.scrollArea.setAlignment(2);

		// The list fills the space between the title bar and the soft-key bar; for example, height
		// 320, a 20-pixel title and BAR_HEIGHT 24 leave 276 pixels.
		this.list = new ScrollableItemList(width, height - this.scrollArea.getHeight()
				- SoftkeyMenu.BAR_HEIGHT, this.font);
		this.list.setPosition(0, this.scrollArea.getHeight());
		this.addComponent(this.list);

		// The description becomes the list's opening rows. The divider below depends on this
		// leaving at least one item, since index size() - 1 is read.
		this.list.setSharedLabels(new String[] { this.item.getDescription() });

		Widget sep = new Divider(0);
		sep.setHeight(1);
		Widget lastItem = (Widget) this.list.getItems().elementAt(
				this.list.getItems().size() - 1);
		// The divider's extraY is the last item's extraY plus its height, placing it directly
		// below.
		sep.extraY = lastItem.extraY + lastItem.height;
		this.list.getItems().addElement(sep);
		// The divider goes straight into the item vector rather than through appendItem, and reset
		// follows before the input widgets are appended.
		this.list.reset();

		// The digit count sets how many fields the group holds; this screen is passed as its
		// owner.
		this.input = new DigitFieldGroup(digits, this);
		this.list.appendItem(this.input);

		this.inputField = new ComposeInputField(this, "Nhập HD", "", this);
		this.list.appendItem(this.inputField);
		this.inputField.setBackgroundColor(0xFFFFFF);
		this.inputField.setFocusColor(0xFFFFFF);

		// The indent is the title font height plus the list font height plus 30 pixels.
		this.inputField.setIndent(titleFont.getHeight() + font.getHeight() + 30);

		this.inputField.setMode(0);
		this.inputField.setConstraints(2);

		// Focus starts in the list with the digit group active, so the first key presses go to the
		// digits.
		this.list.setFocused(true);
		this.input.setActive(true);

		// A blank command is registered, then both soft-key labels are set explicitly.
		addCommand(new MenuItem(""));
		getCommandMenu().setLeftLabel("Hoàn tất");

		getCommandMenu().setRightLabel("Trở lại");
	}

	public final boolean handleKey(int virtualKey)
	{
		Widget w;

		if (virtualKey == ScreenManager.rightSoftKey)
		{
			// A non-empty field is cleared first; otherwise the screen closes
			if ((w = this.list.getCurrentItem()) instanceof LabeledTextField)
			{
				if (((LabeledTextField) w).getValue().length() > 0)
				{
					this.list.handleKey(ScreenManager.clearSoftKey);
					return true;
				}
			}
			else if (w instanceof DigitFieldGroup)
			{
				if (((DigitFieldGroup) w).getValue().length() > 0)
				{
					this.list.handleKey(ScreenManager.clearSoftKey);
					return true;
				}
			}
			// The parent is shown before this screen is removed from the ScreenManager's screen
			// vector.
			this.parentScreen.show();
			ScreenManager.getScreens().removeElement(this);
			return true;
		}
		if (virtualKey == ScreenManager.leftSoftKey)
		{
			// "Hoàn tất": the numbers and the amount go to the server
			BetPlayScreen.sendNumbers(this, this.item, this.input.getNumbers(), this.inputField.getValue());
			return true;
		}
		// The list's result becomes this screen's result.
		return this.list.handleKey(virtualKey);
	}

	public final boolean onKeyReleased(int virtualKey)
	{
		return this.list.stopScroll(virtualKey);
	}

	private void addComponent(BaseComponent component)
	{
		this.addChild(component);
	}
}
