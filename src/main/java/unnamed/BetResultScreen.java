package unnamed;

import javax.microedition.lcdui.Graphics;

import sms.ScreenManager;

/**
 * The one-number lottery game (types 7 and 8): the game's description and the
 * "Nhập số" / "Nhập HD" fields; "Hoàn tất" sends them ("BET").
 */
public final class BetResultScreen extends SmsHomeScreen {
    private SmsHomeScreen parent;
    private ScrollingLabel header;
    private ScrollableItemList list;
    private BetInfo item;
    private NumberStakeFields input;

    public BetResultScreen(SearchScreen parent, BetInfo item) {
        this.parent = parent;
        this.item = item;
        this.header = new LotteryTitleBar(this, item.getTitle(), this.width);
        this.addChild(this.header);
        this.header.setAlignment(2);
        this.list = new ScrollableItemList(this.width, this.height - this.header.getHeight() - SoftkeyMenu.BAR_HEIGHT, this.largeFont);
        this.list.setPosition(0, this.header.getHeight());
        this.addChild(this.list);
        this.list.setSharedLabels(new String[]{item.getDescription()});
        this.input = new NumberStakeFields(this);
        this.list.appendItem(this.input);
        this.list.setFocused(true);
        this.addCommand(new MenuItem(""));
        this.getCommandMenu().setLeftLabel("Hoàn tất");
        this.getCommandMenu().setRightLabel("Trở lại");
    }

    public final boolean handleKey(int key) {
        if (key == ScreenManager.rightSoftKey) {
            this.parent.show();
            ScreenManager.getScreens().removeElement(this);
            return true;
        }
        if (key == ScreenManager.leftSoftKey) {
            BetPlayScreen.sendNumbers(this, this.item, this.input.getNumber(), this.input.getHdValue());
            return true;
        }
        boolean used = this.list.handleKey(key);
        this.list.refresh();
        return used;
    }

    public final boolean onKeyReleased(int key) {
        return this.list.stopScroll(key);
    }

    protected final void paintContent(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, this.width, this.height);
        super.paintContent(g);
    }
}
