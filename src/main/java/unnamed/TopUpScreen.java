package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;
import sms.ScreenManager;

public final class TopUpScreen extends SmsHomeScreen {
	private SmsHomeScreen previousScreen;
	private ScrollableItemList listView;
	private ListItem[] items;
	private ScrollingLabel headerBar;
	private MenuItem selectButton;
	private byte mode;
	private ListItem selected;

	public TopUpScreen(SmsHomeScreen previous, ListItem[] listItems, String headerText, byte selectMode) {
		this.previousScreen = null;
		this.listView = null;
		this.selectButton = new MenuItem("Chọn");
		this.selected = null;
		this.mode = 1;
		this.previousScreen = previous;
		this.headerBar = new SelectTitleBar(this, headerText, width);
		this.headerBar.setTextColor(16777215);
		this.headerBar.setFont(largeFont);
		this.headerBar.setAlignment(2);
		this.addChild(this.headerBar);
		this.listView = new ScrollableItemList(width,
				height - this.headerBar.getHeight() - SoftkeyMenu.BAR_HEIGHT, largeFont);
		this.listView.setPosition(0, this.headerBar.getHeight());
		this.listView.setBackgroundColor(1579032);
		this.addChild(this.listView);
		this.listView.setVisible(false);
		this.items = null;
		this.addCommand(this.selectButton);
		this.getCommandMenu().setLeftLabel("");
		if (this.mode == 1) {
			this.sendRequest(this, "LGH", (byte) 0, new byte[0]);
			this.getCommandMenu().setLeftLabel("Gửi tin");
		}

	}

	public final void onData(String command, int status, byte[] payload) {
		super.onData(command, status, payload);
		String text = "";

		try {
			text = new String(payload, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			if (command.equals("LGH")) {
				Vector services;
				GreyItem[] greyItems = new GreyItem[(services = StringUtil.parseServiceItems(text)).size()];

				for (int i = 0; i < greyItems.length; ++i) {
					greyItems[i] = new GreyItem(String.valueOf(i), (ServiceItem) services.elementAt(i));
					greyItems[i].setLevel(16777215);
				}

				this.listView.setVisible(true);
				this.listView.setItems(greyItems);
				this.listView.scrollTo(0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final boolean handleKey(int key) {
		if (key == ScreenManager.leftSoftKey) {
			if (this.mode == 1 && this.listView.getCurrentItem() != null) {
				this.selected = (ListItem) this.listView.getCurrentItem();
				this.confirmSend(this.selected.getData().getCode());
				return true;
			}

			return true;
		} else if (key == ScreenManager.rightSoftKey) {
			if (this.previousScreen != null) {
				this.previousScreen.onHide();
			}

			ScreenManager.removeScreen(this);
			return true;
		} else {
			return this.listView.handleKey(key);
		}
	}

	public final boolean onKeyReleased(int key) {
		return this.listView != null ? this.listView.stopScroll(key) : false;
	}

	public final void onPurchase() {
		super.onPurchase();
		if (this.selected == null) {
			this.onHide();
		} else {
			new TopUpPaymentThread(this, this).start();
		}
	}

	final ListItem getSelected() {
		return this.selected;
	}

	final ScrollableItemList getListView() {
		return this.listView;
	}

	final void clearSelected() {
		this.selected = null;
	}
}
