/*
 * A service list screen that turns list items into server requests and turns the replies into
 * result screens. dispatchItem chooses the action from the item's data state: sending the server
 * date with the item value, opening a date picker, or requesting a game by the item text. Requests
 * are skipped while isBusy reports one pending. onItem and onData clear that flag through
 * resetRequest and open a screen chosen by the response type or built from a parsed table.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import sms.Config;
import sms.ScreenManager;

public final class SearchScreen extends ServiceListScreen {

    public SearchScreen(SmsHomeScreen parentScreen, boolean restoreHistory) {
        super(parentScreen, "X\u1ed5 S\u1ed1", (byte) 2, "LTR", false, restoreHistory);
    }

    protected final boolean onBackKey() {
        // With one history entry left, going back turns autoSelect on again, so the next
        // searchService uses the server date.
        if (this.history.size() == 1) {
            this.autoSelect = true;
        }
        return super.onBackKey();
    }

    protected final void openCategory(ListItem categoryItem) {
        // The title comes from the category's price and is set before the base class opens the
        // category; onData later passes it to the result table.
        this.title = TitleFormatter.format(categoryItem.getPrice());
        super.openCategory(categoryItem);
    }

    protected final void dispatchItem(ListItem item) {
        switch (item.getData().getState()) {
            case 17:
                if (!isBusy()) {
                    // The payload is serverDate|value, so date D and value 5 give "D|5". It is
                    // sent as UTF-8 bytes, with the platform default encoding as the fallback.
                    String param = new StringBuffer().append(Config.serverDate).append("|").append(item.getValue()).toString();
                    try {
                        this.sendRequest(this, "LTR", (byte) 2, param.getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException ex) {
                        this.sendRequest(this, "LTR", (byte) 2, param.getBytes());
                    }
                }
                break;
            case 18:
                // With autoSelect off, searchService keeps dateLabel instead of replacing it with
                // the server date.
                this.autoSelect = false;
                this.restoreHistory();
                // Devices with pointer events get a form-based date picker; all others get the
                // key-driven CategoryPicker.
                if (ScreenManager.getCanvas().hasPointerEvents()) {
                    ScreenManager.getDisplay().setCurrent(new DatePickerForm("Ch\u1ecdn ng\u00e0y"));
                } else {
                    new CategoryPicker(this, "CH\u1eccN NG\u00c0Y:").show();
                }
                break;
            case 42:
                // States 42 to 45 map to the four Config values that onItem later compares against
                // the response type.
                this.requestGame(item.getText(), Config.fontSmall);
                break;
            case 43:
                this.requestGame(item.getText(), Config.fontMedium);
                break;
            case 44:
                this.requestGame(item.getText(), Config.fontLarge);
                break;
            case 45:
                this.requestGame(item.getText(), Config.fontHuge);
                break;
            default:
                // Any other state is handled by the base class.
                super.dispatchItem(item);
        }
    }

    private void requestGame(String ticketId, int backgroundMode) {
        if (this.isBusy()) {
            return;
        }
        this.restoreOnBack = false;
        // The payload is ticketId|mode, sent as default-encoding bytes with module byte 0.
        String param = new StringBuffer().append(ticketId).append("|").append(backgroundMode).toString();
        String key = new StringBuffer().append("getGame:").append(param).toString();
        this.sendRequest(this, "LDO", (byte) 0, param.getBytes());
    }

    protected final void searchService() {
        if (this.isBusy()) {
            return;
        }
        if (this.autoSelect) {
            this.dateLabel = Config.serverDate;
        }
        // The payload is subCategory|date|offset|count, where offset is itemsPerPage times
        // pageIndex: 10 per page on page 2 gives offset 20.
        String param = new StringBuffer().append(this.subCategory).append("|").append(this.dateLabel).append("|").append(Config.itemsPerPage * this.pageIndex).append("|").append(Config.itemsPerPage).toString();
        String key = new StringBuffer().append("search:").append(this.serviceName).append("|").append(param).toString();
        // onItem checks isRebuildPending on the content to decide whether to restore history.
        this.content.markRebuild(true);
        try {
            this.sendRequest(this, this.serviceName, (byte) 0, param.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            this.sendRequest(this, this.serviceName, (byte) 0, param.getBytes());
        }
    }

    public final void onItem(String modeKey, byte moduleId, BetInfo responseData) {
        // The base handler runs first, and then the pending-request flag is cleared.
        super.onItem(modeKey, moduleId, responseData);
        this.finishRequest();
        if (this.content != null && this.content.isRebuildPending()) {
            this.restoreHistory();
        }
        // Small and medium types both open BetResultScreen; large and huge open ComposeScreen with
        // 2 or 3; over/under opens BetPlayScreen; every other type falls to BetScreen.
        if (responseData.getType() == Config.fontSmall) {
            new BetResultScreen(this, responseData).show();
        } else if (responseData.getType() == Config.fontMedium) {
            new BetResultScreen(this, responseData).show();
        } else if (responseData.getType() == Config.fontLarge) {
            new ComposeScreen(this, responseData, 2).show();
        } else if (responseData.getType() == Config.fontHuge) {
            new ComposeScreen(this, responseData, 3).show();
        } else if (responseData.getType() == BetPlayScreen.BET_OVER_UNDER) {
            new BetPlayScreen(this, responseData).show();
        } else {
            new BetScreen(this, responseData).show();
        }
    }

    public final void onData(String tag, int type, byte[] data) {
        super.onData(tag, type, data);
        this.resetRequest();
        String text;
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            text = new String(data);
        }
        // groups "title¡left¿right¡left¿right" separated by '|'
        Vector groups = new Vector();
        String[] parts = StringUtil.split(text, "|", true);
        for (int i = 0; i < parts.length; i++) {
            String[] fields = StringUtil.split(parts[i], "\u00a1", false);
            // The first field of each group is its title, and each later field is one row.
            Group group = new Group(fields[0]);
            for (int j = 1; j < fields.length; j++) {
                // Appending the separator first gives every field a trailing one before the split:
                // "A¿B" becomes "A¿B¿". pair[1] is then read as the row's right value.
                String[] pair = StringUtil.split(fields[j] + "\u00bf", "\u00bf", false);
                group.getRows().addElement(new RowEntry(pair[0], pair[1]));
            }
            groups.addElement(group);
        }
        new ResultTableScreen(this, this.title, groups).show();
    }

    private boolean isBusy() {
        // Returns beginRequest's result. Callers treat true as busy and send nothing.
        return this.beginRequest();
    }

    private void finishRequest() {
        this.resetRequest();
    }
}
