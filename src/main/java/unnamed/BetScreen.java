/*
 * Shows a bet's options as a paged list and sends the chosen ones as a BET request. The
 * constructor turns the third "¡"-separated field of the first options string into one
 * OptionBetItem per "ç"-separated part, and fillOptions puts the page at pageIndex into the list.
 * handleKey moves pageIndex between 0 and pageCount and refills the list, or opens a stake screen
 * for the focused item. onResult joins the selected items into the request when the complete
 * command fires.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import sms.Config;
import sms.ScreenManager;

public final class BetScreen extends BetPlayScreen {
    private int pageIndex = 0;
    private int pageCount = 0;
    private OptionBetItem[] items;

    public BetScreen(SmsHomeScreen parent, BetInfo info) {
        this.parentScreen = parent;
        this.item = info;
        String[] parts;
        // The options string needs at least three "¡" fields; for "K¡T¡p1çp2" the parts are p1 and
        // p2, giving two items.
        parts = StringUtil.split((parts = StringUtil.split(info.getOptions()[0], "¡", false))[2], "ç", false);
        this.items = new OptionBetItem[parts.length];

        for(int i = 0; i < parts.length; ++i) {
            this.items[i] = new OptionBetItem(parts[i]);
        }

        this.header = new BetTitleBar(this, info.getTitle(), this.width);
        this.addChild(this.header);
        this.header.setAlignment(2);
        this.list = new ScrollableItemList(this.width, this.height - this.header.getHeight() - SoftkeyMenu.BAR_HEIGHT, this.largeFont);
        this.list.setPosition(0, this.header.getHeight());
        this.addChild(this.list);
        this.fillOptions();
        this.list.setFocused(true);
        this.addCommand(this.completeButton);
        this.addCommand(this.clearButton);
        // pageCount is the last zero-based page, not the number of pages: 7 items at 3 per page
        // give (7 - 1) / 3 = 2, so pages 0 to 2 and a shown count of 3.
        this.pageCount = (this.items.length - 1) / Config.itemsPerPage;
        this.setCurrentPage(this.pageIndex + 1);
        this.showPageCount(this.pageCount + 1);
    }

    /**
     * Rebuilds the list for pageIndex: after the shared label row and a one-pixel divider it
     * appends up to itemsPerPage items from pageIndex * itemsPerPage on, so with 7 items, 3 per
     * page and pageIndex 2 only item 6 is added.
     */
    public final void fillOptions() {
        this.list.setSharedLabels(new String[]{this.item.getLabel()});
        Widget divider;
        (divider = new Divider(0)).setHeight(1);
        // The divider is placed right under the list's last entry, so the list must hold at least
        // one entry here.
        Widget last = (Widget) this.list.getItems().elementAt(this.list.getItems().size() - 1);
        divider.extraY = last.extraY + last.height;
        this.list.getItems().addElement(divider);
        this.list.reset();
        int index;
        for(int slot = 0; slot < Config.itemsPerPage && (index = this.pageIndex * Config.itemsPerPage + slot) < this.items.length; slot++) {
            // Each appended item loses focus and only the page's first one gets it back, so the
            // page opens focused on that item.
            if(this.items[index].isFocused()) {
                this.items[index].setFocused(false);
            }

            if(slot == 0) {
                this.items[index].setFocused(true);
            }

            this.list.appendItem(this.items[index]);
        }

    }

    public final void onResult(SelectionEvent event) {
        if(event.getItem() == this.completeButton) {
            String[] options = StringUtil.split(this.item.getOptions()[0], "¡", false);
            // The request reads key|field0¡codes¡notes|suffix; with selected codes 1 and 5 and
            // notes a and b, its middle is 1,5¡a,b.
            String prefix = new StringBuffer().append(this.item.getKey()).append("|").append(options[0]).append("¡").toString();
            String codes = "";
            String notes = "";
            boolean anySelected = false;

            for(int i = 0; i < this.items.length; ++i) {
                if(this.items[i].isSelected()) {
                    anySelected = true;
                    codes = new StringBuffer().append(codes).append(this.items[i].getCode()).append(",").toString();
                    notes = new StringBuffer().append(notes).append(this.items[i].getNote()).append(",").toString();
                }
            }

            if(!anySelected) {
                MessageDialog.showPrompt(this, "Bạn chưa chọn mức cược nào!", (byte) 103, this.closeButton);
            } else {
                // Drops the trailing comma the loop leaves; this branch runs only when something
                // was selected, so neither string is empty.
                codes = codes.substring(0, codes.length() - 1);
                notes = notes.substring(0, notes.length() - 1);
                String request = new StringBuffer().append(prefix).append(codes).append("¡").append(notes).append("|").append(this.item.getSuffix()).toString();
                new StringBuffer().append("BET: ").append(request).toString();

                try {
                    this.sendRequest(this, "BET", (byte) 0, request.getBytes("UTF-8"));
                } catch(UnsupportedEncodingException e) {
                    this.sendRequest(this, "BET", (byte) 0, request.getBytes());
                }

            }
        } else {
            super.onResult(event);
        }
    }

    /**
     * The right softkey calls the parent's onHide and removes this screen from the screen list.
     * The left softkey resets the commands, offering clear only when the focused item is selected.
     * keyBackspace and keyClear step one page forward or back, returning false at the last or
     * first page; after a step the key still goes to the list. keyFire is always consumed, even
     * with no current item.
     */
    public final boolean handleKey(int keyCode) {
        if(keyCode == ScreenManager.rightSoftKey) {
            this.parentScreen.onHide();
            ScreenManager.getScreens().removeElement(this);
            return true;
        } else if(keyCode == ScreenManager.leftSoftKey) {
            this.clearOptions();
            this.addCommand(this.completeButton);
            Widget current;
            if((current = this.list.getCurrentItem()) != null && current.isSelected()) {
                this.addCommand(this.clearButton);
            }

            super.handleKey(keyCode);
            return true;
        } else {
            if(keyCode == ScreenManager.keyBackspace) {
                if(this.pageIndex == this.pageCount) {
                    return false;
                }

                ++this.pageIndex;
                this.fillOptions();
                this.setCurrentPage(this.pageIndex + 1);
            }

            if(keyCode == ScreenManager.keyClear) {
                if(this.pageIndex == 0) {
                    return false;
                }

                --this.pageIndex;
                this.fillOptions();
                this.setCurrentPage(this.pageIndex + 1);
            }

            if(keyCode == ScreenManager.keyFire) {
                if(this.list.getCurrentItem() != null) {
                    (new BetStakeScreen(this, (OptionBetItem) this.list.getCurrentItem(), this.item.getKey(), this.item.getName(), this.item.getValue(), (byte) 0)).show();
                }

                return true;
            } else {
                return this.list.handleKey(keyCode);
            }
        }
    }

    public final boolean onKeyReleased(int keyCode) {
        // Stops any list scrolling started by the held key before the usual release handling.
        this.list.stopScroll(keyCode);
        return super.onKeyReleased(keyCode);
    }
}
