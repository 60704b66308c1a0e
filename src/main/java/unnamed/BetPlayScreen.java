package unnamed;

import java.io.UnsupportedEncodingException;

import sms.ScreenManager;

/**
 * A bet screen. This class is the over/under bet: one BetItem row per match with its
 * two sides; FIRE opens the stake entry, "Hoàn tất" sends the chosen bets ("BET").
 */
public class BetPlayScreen extends SmsHomeScreen {
    public static final int BET_OVER_UNDER = 11;

    protected SmsHomeScreen parentScreen;
    protected BetInfo item;
    protected ScrollingLabel header;
    protected ScrollableItemList list;
    protected MenuItem completeButton = new MenuItem("Hoàn tất");
    protected MenuItem clearButton = new MenuItem("Bỏ chọn");

    public BetPlayScreen() {
    }

    public BetPlayScreen(SmsHomeScreen parent, BetInfo info) {
        this.parentScreen = parent;
        this.item = info;
        this.header = new BetTitleBar(this, info.getTitle(), this.width);
        this.addChild(this.header);
        this.list = new ScrollableItemList(this.width, this.height - this.header.getHeight() - SoftkeyMenu.BAR_HEIGHT, this.largeFont);
        this.list.setPosition(0, this.header.getHeight());
        this.addChild(this.list);
        String[] options = info.getOptions();
        for (int i = 0; i < options.length; i++) {
            this.list.appendItem(new BetItem(options[i]));
        }
        this.list.setFocused(true);
        this.addCommand(this.completeButton);
    }

    protected final void showPageCount(int count) {
        this.setPageCount(count);
        this.showPageNumber();
    }

    protected final void clearOptions() {
        this.clearCommands();
    }

    /** Sends "BET" with "key|opt¡codes¡notes|suffix"; false when no bet is chosen. */
    protected final boolean sendBet(String option, BetItem[] bets) {
        String codes = "";
        String notes = "";
        for (int i = 0; i < bets.length; i++) {
            if (bets[i].isSelected()) {
                String separator = codes.length() == 0 ? "" : ",";
                codes = codes + separator + bets[i].getCode();
                notes = notes + separator + bets[i].getNote();
            }
        }
        return sendBet(this, this.item, option, codes, notes);
    }

    /** The number games: a number or the amount missing is a bet not chosen. */
    static void sendNumbers(SmsHomeScreen screen, BetInfo item, String numbers, String amount) {
        sendBet(screen, item, StringUtil.split(item.getOptions()[0], "¡", false)[0], amount.length() == 0 ? "" : numbers,
                amount);
    }

    /** Sends "BET" with "key|opt¡codes¡notes|suffix"; no codes (nothing chosen) gets the prompt and false. */
    static boolean sendBet(SmsHomeScreen screen, BetInfo item, String option, String codes, String notes) {
        if (codes.length() == 0) {
            MessageDialog.showPrompt(screen, "Bạn chưa chọn mức cược nào!", (byte) 103, screen.closeButton);
            return false;
        }
        String request = item.getKey() + "|" + option + "¡" + codes + "¡" + notes + "|" + item.getSuffix();
        try {
            screen.sendRequest(screen, "BET", (byte) 0, request.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            screen.sendRequest(screen, "BET", (byte) 0, request.getBytes());
        }
        return true;
    }

    public void onResult(SelectionEvent event) {
        if (event.getItem() == this.completeButton) {
            BetItem[] bets = new BetItem[this.list.getItems().size()];
            this.list.getItems().copyInto(bets);
            this.sendBet("0", bets);
        } else if (event.getItem() == this.clearButton) {
            if (this.list.getCurrentItem() instanceof BetItem) {
                ((BetItem) this.list.getCurrentItem()).reset();
                this.list.refresh();
            }
        } else {
            super.onResult(event);
        }
    }

    public boolean handleKey(int keyCode) {
        if (keyCode == ScreenManager.rightSoftKey) {
            this.parentScreen.onHide();
            ScreenManager.getScreens().removeElement(this);
            return true;
        } else if (keyCode == ScreenManager.leftSoftKey) {
            this.clearOptions();
            this.addCommand(this.completeButton);
            Widget current = this.list.getCurrentItem();
            if (current != null && current.isSelected()) {
                this.addCommand(this.clearButton);
            }
            return super.handleKey(keyCode);
        } else if (keyCode == ScreenManager.keyFire) {
            if (this.list.getCurrentItem() instanceof BetItem) {
                new BetStakeScreen(this, (BetItem) this.list.getCurrentItem(), this.item.getKey(), this.item.getName(), this.item.getValue(), (byte) 1).show();
            }
            return true;
        }
        return this.list.handleKey(keyCode);
    }

    public boolean onKeyReleased(int keyCode) {
        this.list.stopScroll(keyCode);
        return super.onKeyReleased(keyCode);
    }
}
