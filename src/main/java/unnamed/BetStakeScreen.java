package unnamed;

import javax.microedition.lcdui.Graphics;

import sms.ScreenManager;

/**
 * The stake of one bet: the amount ("Cược … Hạt dẻ") and, for an over/under match
 * (mode 1), the side chosen with LEFT/RIGHT. "Đồng ý" marks the row and goes back.
 */
public final class BetStakeScreen extends SmsHomeScreen {
    private BetPlayScreen parent;
    private BetItem bet;
    private byte mode;
    private int side = 0;
    private StakeTitleBar header;
    private ScrollableItemList list;
    private TextInputField amount;
    private MenuItem okButton = new MenuItem("Đồng ý");

    public BetStakeScreen(BetPlayScreen parent, BetItem bet, String key, String name, String value, byte mode) {
        this.parent = parent;
        this.bet = bet;
        this.mode = mode;
        this.header = new StakeTitleBar(this, name, this.width);
        this.addChild(this.header);
        this.list = new ScrollableItemList(this.width, this.height - this.header.getHeight() - SoftkeyMenu.BAR_HEIGHT, this.largeFont);
        this.list.setPosition(0, this.header.getHeight());
        this.addChild(this.list);
        this.list.setSharedLabels(new String[]{bet.getTitle()});
        String stake = bet.getNote();
        this.amount = new TextInputField(bet.isSelected() && stake != null ? stake : "");
        this.list.appendItem(this.amount);
        this.amount.setVisible(true);
        this.list.setFocused(true);
        this.addCommand(this.okButton);
        this.getCommandMenu().setLeftLabel("Đồng ý");
        this.getCommandMenu().setRightLabel("Trở lại");
    }

    private String sideLabel(int which) {
        String[] option = which == 0 ? this.bet.getOptionsA() : this.bet.getOptionsB();
        return option.length > 2 ? option[2] : option[0];
    }

    private void confirm() {
        String stake = this.amount.getValue().trim();
        if (stake.length() == 0) {
            return;
        }
        this.bet.setSelected(true);
        this.bet.setPrice("Cược: " + stake);
        if (this.bet instanceof OptionBetItem) {
            this.bet.setCode(this.bet.getText());
            ((OptionBetItem) this.bet).setStake(stake);
        } else {
            this.bet.setCode((this.side == 0 ? this.bet.getOptionsA() : this.bet.getOptionsB())[0]);
            this.bet.setNote(stake);
            this.bet.setSubtitle(this.sideLabel(this.side));
        }
        this.close();
    }

    public final void close() {
        this.parent.onExit();
        ScreenManager.getScreens().removeElement(this);
    }

    public final void onResult(SelectionEvent event) {
        this.confirm();
    }

    public final boolean handleKey(int keyCode) {
        if (keyCode == ScreenManager.rightSoftKey) {
            this.close();
            return true;
        }
        if (keyCode == ScreenManager.leftSoftKey || keyCode == ScreenManager.keyFire) {
            this.confirm();
            return true;
        }
        if (this.mode == 1 && (keyCode == ScreenManager.keyUp || keyCode == ScreenManager.keyDown)) {
            this.side = 1 - this.side;
            this.updateBounds();
            return true;
        }
        boolean used = this.amount.onKeyDown(keyCode);
        this.list.refresh();
        return used;
    }

    protected final void paintContent(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, this.width, this.height);
        super.paintContent(g);
        if (this.mode == 1) {
            int y = this.height - SoftkeyMenu.BAR_HEIGHT - 2 * (this.largeFont.getHeight() + 6);
            for (int i = 0; i < 2; i++) {
                g.setColor(i == this.side ? 0xff6600 : 0xe5e5e5);
                g.fillRect(Widget.margin, y + i * (this.largeFont.getHeight() + 6), this.width - 2 * Widget.margin, this.largeFont.getHeight() + 4);
                g.setColor(i == this.side ? 0xffffff : 0);
                this.largeFont.drawString(g, this.sideLabel(i), 2 * Widget.margin, y + i * (this.largeFont.getHeight() + 6) + 2);
            }
        }
    }
}
