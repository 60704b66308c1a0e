/*
 * Screen with a title bar and a scrolling list that works in two modes. In mode 0 the list shows
 * the package items; selecting one keeps its text in pendingToken, swaps in a single detail label
 * taken from that item and switches to mode 1. In mode 1 the left soft key sends pendingToken in
 * an RPK request, and the right soft key puts the saved items back. In mode 0 the right soft key
 * closes the screen.
 */
package unnamed;

import sms.ScreenManager;

public final class PackageListScreen extends SmsHomeScreen {
	private SmsHomeScreen parentScreen;
	private ScrollingLabel titleBar = null;
	private ScrollableItemList listView = null;
	private ListItem[] items;
	private int mode = 0;
	private String pendingToken = "";

	public final void setItems(ListItem[] items) {
		// The array is kept so that leaving mode 1 can put the same items back into the list.
		this.items = items;
		this.listView.setItems(items);
		this.listView.scrollTo(0, 0);
	}

	public final boolean handleKey(int keyCode) {
		if (keyCode == ScreenManager.rightSoftKey) {
			if (this.mode == 0) {
				// Handling back button
				if (this.parentScreen != null) {
					this.parentScreen.onExit();
				}

				// Removing itself from ScreenManager's screen vector closes this screen after the
				// parent's onExit has run.
				ScreenManager.getScreens().removeElement(this);
			} else {
				// Handling registration cancellation
				this.mode = 0;
				this.listView.clear();
				this.listView.setItems(items);
				this.listView.scrollTo(0, 0);
				this.getCommandMenu().setLeftLabel("Xem");
			}

			return true;
		} else if (this.mode == 0) {
			if (keyCode == ScreenManager.leftSoftKey || keyCode == ScreenManager.keyFire) {
				ListItem selectedItem = (ListItem)this.listView.getCurrentItem();
				this.pendingToken = selectedItem.getText();
				this.listView.clear();
				this.listView.setSharedLabels(new String[] {"ĉffffff" + selectedItem.getData().getExtra()});
				this.listView.setVisible(false);
				this.listView.setVisible(true);
				this.getCommandMenu().setLeftLabel("Đăng ký");
				this.mode = 1;
				return true;
			}
		} else if (keyCode == ScreenManager.leftSoftKey) {
			this.sendRequest(this, "RPK", (byte)0, this.pendingToken.getBytes());
			return true;
		}

		// Any key not consumed above, including navigation in both modes, goes to the list.
		return this.listView.handleKey(keyCode);
	}

	public final boolean onKeyReleased(int keyCode) {
		if (this.listView != null && this.listView.isFocused()) {
			this.listView.stopScroll(keyCode);
		}

		return false;
	}

	public PackageListScreen(SmsHomeScreen parent, String title) {
		this.parentScreen = parent;
		this.titleBar = new AccountTitleBar(this, title, this.width);

		this.titleBar.setBackgroundColor(15724527);
		this.titleBar.lockEnabled(false);
		this.addChild(this.titleBar);
		// The list fills the height left between the title bar and the soft key bar.
		this.listView = new ScrollableItemList(this.width, this.height - this.titleBar.getHeight() - SoftkeyMenu.BAR_HEIGHT, largeFont);
		this.listView.setPosition(0, this.titleBar.getHeight());
		this.addChild(this.listView);
		this.listView.setVisible(true);
		this.listView.setBackgroundColor(1579032);
		this.addCommand(new MenuItem(" "));
		this.getCommandMenu().setLeftLabel("Xem");
	}
}
