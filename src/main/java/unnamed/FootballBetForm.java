package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Football bets: the matches by category ("FBL"), a match's bet ("FBG" type 0, opened
 * as a bet screen) and the bet log (category type 31, "FBG" type 1).
 */
public final class FootballBetForm extends ServiceListScreen {

    public FootballBetForm(SmsHomeScreen parent, boolean autoLoad) {
        super(parent, "BÓNG ĐÁ", (byte) 3, "FBL", false, autoLoad);
    }

    protected final void dispatchItem(ListItem item) {
        if (item.getData().getState() != 31) {
            super.dispatchItem(item);
            return;
        }
        if (this.beginRequest()) {
            return;
        }
        this.typeCode = 31;
        this.content.markRebuild(true);
        this.sendRequest(this, "FBG", (byte) 1, (10 * this.pageIndex + "|" + 10).getBytes());
    }

    protected final void openCategory(ListItem item) {
        if (this.typeCode == 31 || this.beginRequest()) {
            return;
        }
        try {
            this.sendRequest(this, "FBG", (byte) 0, item.getText().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            this.sendRequest(this, "FBG", (byte) 0, item.getText().getBytes());
        }
    }

    public final void onItem(String tag, byte type, BetInfo info) {
        super.onItem(tag, type, info);
        this.resetRequest();
        if (info.getType() == BetPlayScreen.BET_OVER_UNDER) {
            new BetPlayScreen(this, info).show();
        } else {
            new BetScreen(this, info).show();
        }
    }
}
