/*
 * Shows a paged list for one service, lets the user drill into its rows, and fills the list from
 * session callbacks: onCategory and onItem add rows, onItem(MessageItem) shows a row's detail.
 * Every list request first passes acquireBusy, which checks and sets the shared
 * SmsHomeScreen.requestPending flag, so only one request runs at a time. A completion, error or
 * navigation path must clear that flag before the next request can go out. Before drilling deeper,
 * pushHistory saves a ListPage snapshot onto history, and back or close pops or restores it.
 * Paging keeps a zero-based pageIndex and uses totalPages as the last page index, while the page
 * picker and the counters are one-based. A detail is either drawn inline in the list or handed to
 * a ContentScreen, which takes over session callbacks until onExit points them back here.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import sms.Config;
import sms.MainMenuScreen;
import sms.SearchField;
import sms.SMS;
import sms.ScreenManager;

/**
 * Passes itself as the caller of its own requests and registers itself as the session listener, so
 * most methods below are callbacks from the screen framework or the session.
 */
public class ServiceListScreen extends FormScreen {

    /**
     * Stays null when the screen is built without a search bar, which is why every use checks it
     * first.
     */
    private SearchField searchField = null;
    protected MenuItem searchCommand;
    private MenuItem choosePageCommand;
    /**
     * listType and serviceCode both come from the constructor's serviceType. listType picks the
     * detail payload shape and some branches, while serviceCode starts most payloads and filters
     * incoming rows by service id.
     */
    protected byte listType = -1;
    protected byte serviceCode;
    protected String serviceName;
    protected String title;
    /**
     * Stack of ListPage snapshots, with the newest entry as the last element.
     */
    protected Vector history;

    /**
     * When false, the next close skips restoreHistory once. dispatchItem case 35 clears it because
     * it has already restored, and onResult sets it back to true.
     */
    protected boolean restoreOnBack;
    protected ListItem currentItem;
    protected String keyword;
    protected String subCategory;
    /**
     * Page shown before the last paging move. onDialogMessage rolls pageIndex back to it when a
     * jump made from the page picker fails.
     */
    protected int prevPage;
    protected int pageIndex;
    /**
     * The last zero-based page index, not a count, so the page count shown is totalPages + 1.
     */
    private int totalPages;
    public String dateLabel;
    /**
     * Static, so it is shared by every instance. onItem sets it from the service name of each row,
     * and the constructor resets it.
     */
    protected static boolean newsMode = false;
    /**
     * While true, listType 2 detail requests use Config.serverDate as dateLabel, and headers leave
     * out the date suffix.
     */
    protected boolean autoSelect;
    /**
     * selectedCode and typeCode hold the arguments of the last requestCategory, so paging can ask
     * again for the same category at another page. typeCode also selects the 27 and 31 paths.
     */
    private String selectedCode;
    protected int typeCode;
    /**
     * pageType of the last requestNews, sent again when a listType 7 list is paged.
     */
    private int newsPage;
    /**
     * Sent as the second field of every detail payload. dispatchItem sets it to 2, and non-NWS
     * rows reset it to 0.
     */
    protected byte detailMode;
    /**
     * Snapshot of the list rows and the selected index, taken by openItem, so swipes in the detail
     * view can step through the rows.
     */
    private ListItem[] items;
    private int itemIndex;
    /**
     * False while a detail is drawn inside the list. Swipes then step through items instead of
     * changing pages, and the menu omits the select command.
     */
    protected boolean showChoose;
    /**
     * Non-null while a ContentScreen receives the forwarded callbacks; onBinary routes images to
     * it, and onExit clears it.
     */
    private ContentScreen detailScreen;

    /**
     * Builds the layout, sends LUS with action 0 and payload "serviceCode|" (serviceType 5 gives
     * "5|"), and, if autoLoad is set, requests the first category page.
     */
    public ServiceListScreen(SmsHomeScreen parent, String category, byte serviceType, String serviceParam,
            boolean showSearch, boolean autoLoad) {
        super(parent, category);

        this.searchCommand = new MenuItem("Tìm kiếm");
        this.choosePageCommand = new MenuItem("Chọn trang");
        this.listType = -1;

        this.title = "";
        this.history = new Vector();
        this.restoreOnBack = true;
        this.currentItem = null;
        this.keyword = "";
        this.subCategory = "";
        this.prevPage = 0;
        this.pageIndex = 0;
        this.dateLabel = "";
        this.autoSelect = true;
        this.selectedCode = null;
        this.detailMode = 0;
        this.showChoose = true;
        this.getBackground().setFill(new ColorFill(16777215));

        this.listType = serviceType;
        this.serviceCode = serviceType;
        this.title = category;
        this.serviceName = serviceParam;
        // With a search bar, the widgets stack top to bottom as search field, header label and
        // list. The list height is the screen height minus both headers and the soft-key bar.
        if (showSearch) {
            ((Displayable) ScreenManager.getCanvas()).getWidth();
            this.searchField = new SearchField(this);
            this.searchField.setPosition(0, 0);
            this.addChild(this.searchField);
            // The inherited header is swapped for an UnderlinedLabel so it can sit directly under
            // the search field.
            this.removeChild(this.inputField);
            this.inputField = new UnderlinedLabel(this, category, this.width);
            this.addChild(this.inputField);
            this.inputField.setBackgroundColor(15724527);
            this.inputField.setTextColor(6710886);
            this.inputField.setAlignment(1);
            this.inputField.setPosition(0, searchField.getHeight());

            this.content = new ScrollableItemList(this.width, this.height - inputField.getHeight() - searchField.getHeight() - SoftkeyMenu.BAR_HEIGHT, 
		    this.largeFont);
            this.content.setPosition(0, this.searchField.getHeight() + inputField.getHeight());
        } else {
            this.content = new ScrollableItemList(this.width, this.height - inputField.getHeight() - SoftkeyMenu.BAR_HEIGHT, this.largeFont);
            this.content.setPosition(0, this.inputField.getHeight());
        }

        this.addChild(this.content);
        // The list stays hidden until the first response arrives; onItem and onCategory make it
        // visible.
        this.content.setVisible(false);

        this.addCommand(this.mainMenuButton);
        // LUS is sent straight away, without going through the acquireBusy gate.
        this.sendRequest(this, "LUS", (byte) 0, (serviceCode + "|").getBytes());
        // Clearing the shared flag lets the requestCategory below pass acquireBusy even if an
        // earlier request left the flag set.
        SmsHomeScreen.requestPending = false;
        if (autoLoad) {
            // listType 12 sends no initial list request. listType 14 starts from Config.footerText
            // with kind 0 and Config.titleText as title, unless footerText is a single space; in
            // that case, like every other type, it loads root category "0" with kind -1.
            if (this.listType != 12) {
                if (this.listType == 14) {
                    if (Config.footerText.equals(" ")) {
                        this.requestCategory("0", -1);
                    } else {
                        this.title = Config.titleText;
                        this.requestCategory(String.valueOf(Config.footerText), 0);
                    }
                } else {
                    this.requestCategory("0", -1);
                }
            }
        } else {
            this.content.markRebuild(true);
        }

        // newsMode is static, so a new screen clears whatever mode an earlier instance left
        // behind.
        newsMode = false;
    }

    @Override
    public final void onExit() {
        this.detailScreen = null;
        MessageDialog.clearCurrent();
        ScreenManager.clearDrawQueue();
        ScreenManager.clearScreens();

        if (SessionManager.activeSession != null) {
            SessionManager.activeSession.setListener(this);
        }

        super.onExit();
    }

    /**
     * Needs currentItem, which openItemOn or dispatchItem case 35 sets; without it nothing starts.
     */
    public void onPurchase() {
        if (this.currentItem == null) {
            return;
        }
        new PayToViewThread(this, this).start();
    }

    /**
     * Uses a fixed page size of 10, not Config.itemsPerPage. For example, pageIndex 3 sends
     * "30|10" under FBG with action 1. Paging a typeCode 31 list calls this method.
     */
    private void requestBetLog() {
        if (acquireBusy(this)) {
            return;
        }

        String text = 10 * pageIndex + "|" + 10;
        String info = "getBetLog: " + text;
        // Like every list request here, marks the list for rebuild before sending.
        this.content.markRebuild(true);

        this.sendRequest(this, "FBG", (byte) 1, text.getBytes());
    }

    /**
     * The payload starts with a fixed 19 instead of serviceCode, and onItem accepts rows whose
     * service id is 19 alongside serviceCode. For example, keyword "", subCategory "7", pageIndex
     * 1 and itemsPerPage 10 give "19||7|10|10".
     */
    private void requestAdvertList() {
        if (acquireBusy(this)) {
            return;
        }

        String data = null;
        data = "19|" + this.keyword + "|"
                + this.subCategory + "|" + Config.itemsPerPage * pageIndex + "|"
                + Config.itemsPerPage;
        String info = "Listing ADV:" + data;
        this.content.markRebuild(true);

        // Encodes as UTF-8 so the keyword text survives; if UTF-8 is unsupported, the platform's
        // default encoding is used.
        try {
            this.sendRequest(this, "ADV", (byte) 0, data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            this.sendRequest(this, "ADV", (byte) 0, data.getBytes());
        }
    }

    /**
     * Stores categoryId and categoryKind so that later paging repeats them. For example,
     * serviceCode 5, categoryId "0", pageIndex 1 and kind -1 send "5|0|10|10|<viewMode>|-1" under
     * CTG.
     */
    protected final void requestCategory(String categoryId, int categoryKind) {
        if (acquireBusy(this)) {
            return;
        }

        this.selectedCode = categoryId;
        this.typeCode = categoryKind;

        String payload = this.serviceCode + "|" + categoryId + "|"
                + 10 * this.pageIndex + "|" + 10 + "|"
                + Config.viewMode + "|" + categoryKind;
        String info = "getCategory:" + payload;
        this.content.markRebuild(true);

        this.sendRequest(this, "CTG", (byte) 0, payload.getBytes());
    }

    /**
     * Sent under the service name passed to the constructor, so the request code depends on the
     * caller. For example, keyword "abc", subCategory "-1", pageIndex 0, itemsPerPage 10 and
     * typeCode 5 give "<serviceCode>|abc|-1|0|10|5".
     */
    protected void searchService() {
        if (acquireBusy(this)) {
            return;
        }
        String data2 = null;
        data2 = serviceCode + "|" + this.keyword + "|"
                + this.subCategory + "|" + Config.itemsPerPage * pageIndex + "|"
                + Config.itemsPerPage + "|"
                + typeCode;
        String info = "search service:" + serviceName + "|" + data2;
        this.content.markRebuild(true);
        try {
            this.sendRequest(this, this.serviceName, (byte) 0, data2.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            this.sendRequest(this, this.serviceName, (byte) 0, data2.getBytes());
        }
    }

    /**
     * Same fields as searchService, except the last is pageType. It is kept in newsPage so paging
     * can repeat it.
     */
    protected final void requestNews(int pageType) {
        if (acquireBusy(this)) {
            return;
        }
        String info;
        String msg = info = serviceCode + "|" + this.keyword + "|"
                + this.subCategory + "|" + Config.itemsPerPage * pageIndex + "|"
                + Config.itemsPerPage + "|" + pageType;
        this.newsPage = pageType;
        info = "getNews: " + info;
        this.content.markRebuild(true);
        this.sendRequest(this, "NWS", (byte) 0, msg.getBytes());
    }

    /**
     * Snapshots the rows and the selected index only when the focused widget is a ListItem;
     * otherwise the earlier snapshot stays for the swipe handlers.
     */
    protected final void openItem(ListItem selectedItem) {
        Widget focusedComponent = this.content.getCurrentItem();

        if (focusedComponent instanceof ListItem) {
            this.items = this.content.getItemsArray();
            this.itemIndex = this.content.getSelectedIndex();
        }

        openItemOn(this, selectedItem);
    }

    /**
     * Acquires the busy gate for the given caller, since requestDetail does no gating of its own.
     * A row with a non-empty code and a count of 1 goes straight to confirmSend with that code
     * instead of a detail request.
     */
    protected final void openItemOn(CommandHandler caller, ListItem selectedItem) {
        if (acquireBusy(caller)) {
            return;
        }

        this.currentItem = selectedItem;

        if (!selectedItem.getData().getCode().equals("")
                && selectedItem.getData().getCount() == 1) {
            confirmSend(selectedItem.getData().getCode());
        } else {
            this.requestDetail(caller, selectedItem);
        }
    }

    /**
     * Builds "serviceCode|detailMode|description|rowText" and adds fields by listType. For
     * example, listType 3 with description "D1" and text "Row" gives "5|0|D1|Row" for serviceCode
     * 5. The payload goes out as DTL unless typeCode is 27.
     */
    protected void requestDetail(CommandHandler caller, ListItem selectedItem) {

        String requestCode = selectedItem.getData().getDescription();
        String senderNo = null;
        // The row text is also stored in the shared ScreenManager.senderSuffix before any request
        // goes out.
        senderNo = ScreenManager.senderSuffix = selectedItem.getText();
        String info;
        switch (this.listType) {
            case 2: {
                // With autoSelect, the date becomes the server date; otherwise whatever dateLabel
                // holds is sent, and the field is public.
                if (this.autoSelect) {
                    this.dateLabel = Config.serverDate;
                }
                info = this.serviceCode + "|" + this.detailMode
                        + "|" + requestCode + "|" + senderNo + "|"
                        + this.dateLabel;
                break;
            }
            case 3: {
                info = this.serviceCode + "|" + this.detailMode
                        + "|" + requestCode + "|" + senderNo;
                break;
            }
            case 4: {
                info = this.serviceCode + "|" + this.detailMode
                        + "|" + requestCode + "|" + senderNo + "|"
                        + String.valueOf(Config.defaultLoadMode);
                break;
            }
            case 6: {
                info = this.serviceCode + "|" + this.detailMode
                        + "|" + requestCode + "|" + senderNo + "|"
                        + String.valueOf(Config.defaultLoadMode) + "|"
                        + selectedItem.getId();
                break;
            }
            case 8:
            case 13:
            case 14: {
                info = this.serviceCode + "|" + this.detailMode
                        + "|" + requestCode + "|" + senderNo + "|"
                        + String.valueOf(Config.defaultLoadMode);
                break;
            }
            case 9: {
                info = this.serviceCode + "|" + this.detailMode
                        + "|" + requestCode + "|" + senderNo + "|"
                        + selectedItem.getId();
                break;
            }
            case 15:
            case 16: {
                info = this.serviceCode + "|" + this.detailMode
                        + "|" + requestCode + "|" + senderNo + "|"
                        + String.valueOf(Config.defaultLoadMode);
                break;
            }
            default: {
                info = this.serviceCode + "|" + this.detailMode
                        + "|" + requestCode + "|" + senderNo + "|"
                        + String.valueOf(Config.defaultLoadMode) + "|"
                        + selectedItem.getId();
                break;
            }
        }

        // In news mode, the six-field default form replaces whatever payload listType chose.
        if (newsMode) {
            info = this.serviceCode + "|" + this.detailMode
                    + "|" + requestCode + "|" + senderNo + "|"
                    + String.valueOf(Config.defaultLoadMode) + "|"
                    + selectedItem.getId();
        }

        // For typeCode 27, the fields of the message that onItem(MessageItem) stored in commandBar
        // go out as LAV, and the method returns without sending DTL. If commandBar is not an
        // Advert, nothing is sent.
        if (this.typeCode == 27) {
            if (this.commandBar instanceof Advert) {
                String idString = null;
                Advert commentInfo = (Advert) this.commandBar;
                idString = commentInfo.getAuthor() + "|" + commentInfo.getTitle()
                        + "|" + commentInfo.getDate() + "|" + commentInfo.getTitle2()
                        + "|" + commentInfo.getSummary() + "|" + "" + "|"
                        + "";
                try {
                    this.sendRequest(caller, "LAV", (byte) 0, idString.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            info = "19|" + this.detailMode + "|" + requestCode + "|" + senderNo
                    + "|" + String.valueOf(Config.defaultLoadMode) + "|"
                    + selectedItem.getId();
            return;
        }

        String logItem = "get Detail: " + info;
        try {
            // DTL uses action 1, and encodes as UTF-8 with a fallback to the default encoding.
            this.sendRequest(caller, "DTL", (byte) 1, info.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            this.sendRequest(caller, "DTL", (byte) 1, info.getBytes());
        }
    }

    @Override
    public final boolean handleKey(int key) {
        boolean handled = super.handleKey(key);
        if (handled) {
            return true;
        }

        if (this.searchField != null && this.searchField.isFocused()) {
            return this.searchField.handleKey(key);
        }

        if (this.getCommandMenu() != null && this.getCommandMenu().isFocused()) {
            return this.getCommandMenu().handleKey(key);
        }

        return false;
    }

    @Override
    public final boolean onKeyReleased(int key) {
        super.onKeyReleased(key);

        try {
            if (this.searchField != null && this.searchField.isFocused()) {
                this.searchField.onKeyReleased(key);
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Rebuilds the soft commands on each press, reusing searchCommand with a label that depends on
     * context: one text by default, another when the search field is focused, another when a
     * kind-2 row is focused. The page command appears only when the picker is in input mode and
     * editable.
     */
    protected boolean onMenuKey() {
        this.clearCommands();
        if (this.showChoose) {
            this.searchCommand.setLabel("Chọn");
            this.addCommand(this.searchCommand);
        }

        if (this.searchField != null && this.searchField.isFocused()) {
            this.searchCommand.setLabel("Tìm kiếm");
        }

        if (getCommandMenu().isInputMode() && !getCommandMenu().isReadOnly()) {
            this.addCommand(this.choosePageCommand);
        }

        if (this.content.isFocused()
                && this.content.getCurrentItem() instanceof ListItem) {
            ListItem selectedItem = (ListItem) this.content.getCurrentItem();
            if (selectedItem.getKind() == 2) {
                this.searchCommand.setLabel("Xem chi tiết");
            }
        }

        return false;
    }

    /**
     * Always returns true, so back is never passed on. The page picker and then the search field
     * get the clear key first; only otherwise is history popped.
     */
    protected boolean onBackKey() {
        if (this.getCommandMenu().isFocused()) {
            this.getCommandMenu().handleKey(ScreenManager.clearSoftKey);
            return true;
        }
        if (this.searchField != null && this.searchField.isFocused()
                && this.searchField.handleKey(ScreenManager.clearSoftKey)) {
            return true;
        }

        this.popHistory();
        return true;
    }

    // Restores the most recently saved list page, or leaves the screen when there is none.
    private void popHistory() {
        if (this.history == null || this.history.size() <= 0) {
            this.goBack();
            return;
        }

        // Images are cleared before the saved rows replace the current ones.
        this.content.clearImages();
        this.showChoose = true;
        ListPage selectedPage = (ListPage) this.history.elementAt(this.history.size() - 1);
        this.history.removeElementAt(this.history.size() - 1);
        this.keyword = selectedPage.getCode();
        this.subCategory = selectedPage.getInfo();
        // Restores from the snapshot locally, with no request, which is why the busy flag is
        // cleared below.
        this.prevPage = this.pageIndex;
        this.pageIndex = selectedPage.getStart();
        this.totalPages = selectedPage.getLength();
        this.title = selectedPage.getName();
        this.inputField.setText(selectedPage.getName());
        this.selectedCode = selectedPage.getKey();
        this.typeCode = selectedPage.getKind();
        SmsHomeScreen.requestPending = false;
        // The page counter shows pageIndex + 1 of totalPages + 1, so a snapshot with start 1 and
        // length 4 shows page 2 of 5. Kind-1 lists with a single page only stop the progress
        // indicator.
        if (selectedPage.getItems()[0] instanceof ListItem) {
            ListItem firstItem = (ListItem) selectedPage.getItems()[0];
            this.content.setItems(selectedPage.getItems());
            this.content.setVisible(true);
            this.content.scrollTo(selectedPage.getOffset(), selectedPage.getTotal());
            if (firstItem.getKind() == 1) {
                if (this.totalPages == 0) {
                    this.stopProgress();
                } else {
                    this.showPageNumber();
                    this.setCurrentPage(this.pageIndex + 1);
                    this.setPageCount(this.totalPages + 1);
                }
                this.updateTitle();
                return;
            } else if (firstItem.getKind() == 2) {
                this.showPageNumber();
                this.setCurrentPage(this.pageIndex + 1);
                this.setPageCount(this.totalPages + 1);
                this.updateTitle();
                return;
            }
        }
    }

    /**
     * Focus moves up to the search field only from the first row and only while no request is
     * pending.
     */
    protected final boolean onUpKey() {
        if (this.content != null && this.content.isFocused()) {
            if (this.content.isFirst()) {
                if (this.searchField != null && !SmsHomeScreen.requestPending) {
                    this.searchField.setFocused(true);
                }
                return false;
            }
            return false;
        }
        if (this.getCommandMenu().isFocused()) {
            this.content.setFocused(true);
            return true;
        }
        return false;
    }

    /**
     * Leaving the search field clears its text. From the last row, focus drops to the page picker
     * only if the picker is editable and no request is pending.
     */
    protected final boolean onDownKey() {
        if (this.searchField != null && this.searchField.isFocused()) {
            this.searchField.clear();
            this.content.setFocused(true);
            return true;
        }
        if (this.content != null && this.content.isFocused()) {
            if (this.content.isLast() && !this.getCommandMenu().isReadOnly() && !SmsHomeScreen.requestPending) {
                this.getCommandMenu().setFocused(true);
            }
            return false;
        }
        return false;
    }

    /**
     * Moves back. In the detail view it steps back through the snapshot items, and only kind-2
     * rows are reopened. Otherwise it loads the previous page, stopping at page 0 or while a
     * request is pending.
     */
    protected final void onSwipeRight() {
        if (this.searchField != null && this.searchField.isFocused()) {
            return;
        }
        Widget selectedComponent;

        if (!this.showChoose) {
            if (this.itemIndex == 0) {
                return;
            }
            --this.itemIndex;
            // openItem goes through acquireBusy, so stepping while a request runs moves itemIndex
            // without opening the row.
            if (this.items[this.itemIndex].getKind() == 2) {
                this.openItem(this.items[this.itemIndex]);
            }
            return;
        }
        if (this.content != null && this.content.isFocused()
                || this.getCommandMenu().isFocused()) {
            selectedComponent = this.content.getCurrentItem();
            if (selectedComponent instanceof ListItem) {
                if (((ListItem) selectedComponent).getKind() == 1) {
                    if (this.pageIndex == 0) {
                        return;
                    }
                    if (SmsHomeScreen.requestPending) {
                        return;
                    }
                    this.prevPage = this.pageIndex;
                    --this.pageIndex;
                    this.requestCategory(this.selectedCode, this.typeCode);
                    return;
                }
                // Kind-2 pages reload with the same request kind that filled them: news, ADV for
                // typeCode 27, FBG for 31, news with newsPage for listType 7, and a search
                // otherwise.
                if (((ListItem) selectedComponent).getKind() == 2) {
                    if (this.pageIndex == 0) {
                        return;
                    }
                    if (SmsHomeScreen.requestPending) {
                        return;
                    }
                    this.prevPage = this.pageIndex;
                    --this.pageIndex;

                    if (ServiceListScreen.newsMode) {
                        this.requestNews(this.typeCode);
                    } else if (this.typeCode == 27) {
                        this.requestAdvertList();
                    } else {
                        if (this.typeCode == 31) {
                            this.requestBetLog();
                            return;
                        }
                        if (this.listType == 5 && ServiceListScreen.newsMode
                                || this.listType == 7) {
                            this.requestNews(this.newsPage);
                        } else {
                            this.searchService();
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves forward. A focused search field receives a down key instead. Paging stops once
     * pageIndex reaches totalPages or while a request is pending.
     */
    protected final void onSwipeLeft() {
        if (this.searchField != null && this.searchField.isFocused()) {
            this.searchField.handleKey(ScreenManager.keyDown);
            return;
        }
        Widget selectedComponent;
        if (!this.showChoose) {
            if (this.itemIndex == this.items.length - 1) {
                return;
            }
            ++this.itemIndex;
            if (this.items[this.itemIndex].getKind() == 2) {
                this.openItem(this.items[this.itemIndex]);
            }
            return;
        }
        if (this.content != null && this.content.isFocused()
                || this.getCommandMenu().isFocused()) {
            selectedComponent = this.content.getCurrentItem();
            if (selectedComponent instanceof ListItem) {
                if (((ListItem) selectedComponent).getKind() == 1) {
                    // On a single-page kind-1 list, a row with a badge is drilled into, as a
                    // select would: history is pushed, then its category is requested using the
                    // row text and state.
                    if (this.totalPages == 0) {
                        if (((ListItem) selectedComponent).hasBadge()) {
                            this.pushHistory();
                            this.requestCategory(selectedComponent.getText(), ((ListItem) selectedComponent).getData().getState());
                            // The title is set after the request is sent; onCategory writes it
                            // into the header as the rows arrive.
                            this.title = TitleFormatter.format(((ListItem) selectedComponent).getPrice());
                            return;
                        }
                    } else {
                        if (this.pageIndex == this.totalPages) {
                            return;
                        }
                        if (SmsHomeScreen.requestPending) {
                            return;
                        }
                        this.prevPage = this.pageIndex;
                        ++this.pageIndex;
                        this.requestCategory(this.selectedCode, this.typeCode);
                    }
                    return;
                } else if (((ListItem) selectedComponent).getKind() == 2) {
                    if (this.pageIndex == this.totalPages) {
                        return;
                    }
                    if (SmsHomeScreen.requestPending) {
                        return;
                    }
                    this.prevPage = this.pageIndex;
                    ++this.pageIndex;

                    if (ServiceListScreen.newsMode) {
                        this.requestNews(this.typeCode);
                    } else {
                        if (this.typeCode == 27) {
                            this.requestAdvertList();
                            return;
                        }
                        if (this.typeCode == 31) {
                            this.requestBetLog();
                            return;
                        }
                        if (this.listType == 5 && ServiceListScreen.newsMode
                                || this.listType == 7) {
                            this.requestNews(this.newsPage);
                        } else {
                            this.searchService();
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignored while a request is pending. Otherwise the action depends on focus: the search field,
     * the page picker, or a list row.
     */
    protected void onSelect() {
        if (SmsHomeScreen.requestPending) {
            return;
        }
        if (this.searchField != null && this.searchField.isFocused()) {
            if (this.searchField.getText().trim().equals("")) {
                return;
            }
            // The snapshot is taken before the page and keyword are reset, so back returns to the
            // list as it was before the search.
            this.pushHistory();
            this.prevPage = this.pageIndex;
            this.pageIndex = 0;
            this.keyword = this.searchField.getText().trim();
            // Searches typed in the search bar always send a subCategory of -1, starting from page
            // 0.
            this.subCategory = "-1";
            this.searchService();
            return;
        }
        if (this.getCommandMenu().isFocused()) {
            ListItem selectedItem = (ListItem) this.content.getCurrentItem();
            if (selectedItem.getKind() == 1) {
                // The picker value is one-based. Choosing the page already shown scrolls to the
                // last row instead of reloading; for example, on pageIndex 2, choosing 3 only
                // scrolls.
                if (this.pageIndex == this.getCommandMenu().getValue() - 1) {
                    this.content.scrollTo(this.content.getItemCount() - 1, this.content.getMaxScrollOffset());
                    return;
                }
                this.prevPage = this.pageIndex;
                this.pageIndex = this.getCommandMenu().getValue() - 1;
                this.requestCategory(this.selectedCode, this.typeCode);
                return;
            } else if (selectedItem.getKind() == 2) {
                if (this.pageIndex == this.getCommandMenu().getValue() - 1) {
                    this.content.scrollTo(this.content.getItemCount() - 1, this.content.getMaxScrollOffset());
                    return;
                }
                this.prevPage = this.pageIndex;
                this.pageIndex = this.getCommandMenu().getValue() - 1;
                if (ServiceListScreen.newsMode) {
                    this.requestNews(this.newsPage);
                    return;
                }
                if (this.typeCode == 27) {
                    this.requestAdvertList();
                    return;
                }
                if (this.typeCode == 31) {
                    this.requestBetLog();
                    return;
                }
                this.searchService();
            }
            return;
        }

        Widget selectedComponent;
        if (this.content != null && this.content.isFocused()) {
            selectedComponent = this.content.getCurrentItem();
            if (selectedComponent instanceof ListItem) {
                if (((ListItem) selectedComponent).getKind() == 1) {
                    // A non-empty extra field short-circuits normal selection.
                    String link = ((ListItem) selectedComponent).getData().getExtra();
                    if (!link.equals("")) {
                        // First part is a service code to request, second part a URL to open.
                        String[] tokens = StringUtil.split(link, "¡", false);

                        // The first token wins: TGT is sent and the method stops. The second token
                        // is opened through the platform only when the first is empty.
                        if (!tokens[0].equals("")) {
                            try {
                                this.sendRequest(this, "TGT", (byte) 0, tokens[0].getBytes("UTF-8"));
                                return;
                            } catch (UnsupportedEncodingException e) {
                                this.sendRequest(this, "TGT", (byte) 0, tokens[0].getBytes());
                                return;
                            }
                        } else if (!tokens[1].equals("")) {
                            try {
                                ((MIDlet) SMS.getInstance()).platformRequest(tokens[1]);
                            } catch (ConnectionNotFoundException ee) {
                                ee.printStackTrace();
                            }
                            return;
                        }
                    }

                    // typeCode takes the row state before pushHistory runs, so the saved snapshot
                    // already carries the new value.
                    this.typeCode = ((ListItem) selectedComponent).getData().getState();
                    this.pushHistory();
                    this.prevPage = this.pageIndex;
                    this.pageIndex = 0;
                    this.keyword = "";
                    this.subCategory = selectedComponent.getText();
                    this.title = TitleFormatter.format(((ListItem) selectedComponent).getPrice());
                    // A row with a badge opens a sub-category; for listType 1 with state 0 it runs
                    // a search instead. Rows without a badge are dispatched by state in
                    // dispatchItem.
                    if (((ListItem) selectedComponent).hasBadge()) {
                        if (this.listType == 1 && ((ListItem) selectedComponent).getData().getState() == 0) {
                            this.searchService();
                            return;
                        }
                        this.requestCategory(selectedComponent.getText(), ((ListItem) selectedComponent).getData().getState());
                        return;
                    }
                    String info = "Cate ID: " + ((ListItem) selectedComponent).getData().getState();
                    this.dispatchItem((ListItem) selectedComponent);
                }
                if (((ListItem) selectedComponent).getKind() == 2) {
                    this.openCategory((ListItem) selectedComponent);
                }
                // Kind-3 rows save a setting: the row text is parsed as a byte into
                // Config.noSelection (a NumberFormatException propagates if it is not a number),
                // "size|key" is stored as UTF-8, and the root category is reloaded.
                if (((ListItem) selectedComponent).getKind() == 3) {
                    Config.noSelection = Byte.parseByte(selectedComponent.getText());
                    SMS.writeStringRecord("Setting", Config.noSelectionRecord, String.valueOf(Config.noSelection));
                    Config.headerText = ((ListItem) selectedComponent).getData().getSize() + "|"
                            + ((ListItem) selectedComponent).getKey();
                    SMS.writeEncodedRecord("Setting", Config.headerTextRecord, Config.headerText,"UTF-8");
                    this.requestCategory("0", -1);
                    this.title = "NHẠC CHỜ";
                }
            } else if (selectedComponent instanceof LabeledTextField) {
                // Opens the message input for a text row; the entered text comes back through
                // onMessage.
                ScreenManager.getInstance().showMessageInput(((LabeledTextField) selectedComponent).getLabel(), ((LabeledTextField) selectedComponent).getInputType());
            }
        }
    }

    /**
     * The row state picks the request. The local typeCode shadows the field, and only case 27
     * writes the field. Case 1 sends nothing, and case 2 asks for news with pageType 2 and
     * detailMode 2.
     */
    protected void dispatchItem(ListItem selectedItem) {
        final int typeCode = selectedItem.getData().getState();
        switch (typeCode) {
            case 0:
            case 3: {
                this.searchService();
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                this.detailMode = 2;
                this.requestNews(selectedItem.getData().getState());
                return;
            }
            case 4: {
                this.requestCategory(selectedItem.getText(), selectedItem.getData().getState());
                return;
            }
            case 5:
            case 6:
            case 7:
            case 14:
            case 15:
            case 16:
            case 19:
            case 20:
            case 21:
            case 22:
            case 25: {
                this.searchService();
                return;
            }
            case 27: {
                this.typeCode = 27;
                this.requestAdvertList();
                return;
            }
            case 35: {
                // restoreHistory drops the snapshot that onSelect just pushed and restores the
                // paging fields. A row with a code and count 1 then goes to confirmSend, and
                // restoreOnBack is cleared so the later close does not restore a second time. Any
                // other row sends nothing.
                this.restoreHistory();
                if (!selectedItem.getData().getCode().equals("")
                        && selectedItem.getData().getCount() == 1) {
                    this.restoreOnBack = false;
                    this.confirmSend(selectedItem.getData().getCode());
                    this.currentItem = selectedItem;
                    return;
                }
                break;
            }
            default: {
                this.searchService();
                break;
            }
        }
    }

    /**
     * Highlights the row if needed, pushes history and opens the item; news mode and the normal
     * path take the same steps.
     */
    protected void openCategory(ListItem selectedItem) {
        if (!selectedItem.isHighlighted()) {
            selectedItem.select();
            this.content.setSelectedItem(selectedItem);
        }
        if (ServiceListScreen.newsMode) {
            this.pushHistory();
            this.openItem(selectedItem);
            return;
        }

        this.pushHistory();
        this.openItem(selectedItem);
    }

    @Override
    public final void pointerReleased(int pointerX, int pointerY) {
        super.pointerReleased(pointerX, pointerY);
        Widget focusedComponent = this.content.getCurrentItem();
        if (focusedComponent != null && focusedComponent instanceof LabeledTextField
                && ((LabeledTextField) focusedComponent).getCaretPosition() == 1) {
            ScreenManager.getInstance().showMessageInput("", ((LabeledTextField) focusedComponent).getInputType());
        }
    }

    /**
     * searchCommand replays the fire key, and choosePageCommand focuses the page picker. Close
     * restores history unless that was already done, and shows the counter when there are at least
     * two pages (totalPages ≥ 1). Back pops history, and anything else goes to the parent.
     */
    public void onResult(SelectionEvent event) {
        if (event.getItem() == this.searchCommand) {
            this.handleKey(ScreenManager.keyFire);
            return;
        }

        if (event.getItem() == this.choosePageCommand) {
            this.getCommandMenu().setFocused(true);
            return;
        }

        if (event.getItem() == this.closeButton) {
            if (this.restoreOnBack) {
                this.restoreHistory();
            }

            this.restoreOnBack = true;
            SmsHomeScreen.requestPending = false;
            this.onExit();

            String info = "totalPage: " + this.totalPages;
            if (this.totalPages >= 1) {
                this.showPageNumber();
            }
            return;
        }

        if (event.getItem() == this.backButton) {
            this.popHistory();
            return;
        }

        super.onResult(event);
    }

    /**
     * Receives one row per call. The service name sets the static newsMode, and non-news rows
     * reset detailMode to 0.
     */
    public final void onItem(String service, byte action, ListRow response) {
        super.onItem(service, action, response);
        if (service.equals("NWS")) {
            newsMode = true;
        } else {
            newsMode = false;
            this.detailMode = 0;
        }

        if (this.isNotReady()) {
            return;
        }

        if (this.content != null && !this.content.isVisible()) {
            this.content.setVisible(true);
        }

        // A non-empty keyword turns the header into a results title.
        if (!this.keyword.equals("")) {
            this.title = "KẾT QUẢ CHO: " + this.keyword;
        }

        this.inputField.setText(this.title);

        // Only rows for this serviceCode or id 19 are kept, and ids 17 and 20 become GreyItem.
        // totalPages is recomputed on each row from the response total: a total of 23 with 10 per
        // page gives 2, meaning three pages. A total of 0 also gives 0, because -1 / 10 truncates
        // to 0.
        if (response.getServiceId() == this.serviceCode || response.getServiceId() == 19) {
            ListItem listItem;
            if (response.getServiceId() != 17 && response.getServiceId() != 20) {
                listItem = new ListItem(response);
            } else {
                listItem = new GreyItem(response);
            }

            this.totalPages = (response.getTotal() - 1) / Config.itemsPerPage;
            // Service 2 outside news, and typeCode 31, divide by a fixed 10, the page size
            // requestBetLog uses.
            if (this.serviceCode == 2 && !ServiceListScreen.newsMode || this.typeCode == 31) {
                this.totalPages = (response.getTotal() - 1) / 10;
            }
            if (this.serviceCode == 6) {
                this.totalPages = (response.getTotal() - 1) / Config.LIST_ROW_COUNT;
            } else if (this.serviceCode == 2 && !ServiceListScreen.newsMode
                    && !this.autoSelect && this.history.size() >= 1) {
                this.inputField.setText(this.title + " NGÀY " + this.dateLabel);
            }

            this.content.appendItem(listItem);
        }

        // Updates progress from the response's percent, then focuses the list if it is visible.
        this.setLoadingProgress(response.getPercent());
        if (this.content != null && this.content.isVisible()) {
            this.content.setFocused(true);
        }
    }

    /**
     * Same flow as the row callback, but only id 17 becomes GreyItem, and totalPages uses a fixed
     * 10, the page size requestCategory sends.
     */
    public final void onCategory(CategoryItem result) {
        super.onCategory(result);
        if (this.isNotReady()) {
            return;
        }
        if (!this.content.isVisible()) {
            this.content.setVisible(true);
        }
        if (result.getServiceId() == this.serviceCode || result.getServiceId() == 19) {
            ListItem listItem;
            if (result.getServiceId() == 17) {
                listItem = new GreyItem(result);
            } else {
                listItem = new ListItem(result);
            }

            this.content.appendItem(listItem);
        }

        if (this.listType != 2 || this.autoSelect || this.history.size() < 1) {
            this.inputField.setText(this.title);
        } else {
            this.inputField.setText(this.title + " NGÀY " + this.dateLabel);
        }

        this.setLoadingProgress(result.getPercentComplete());

        this.totalPages = (result.getTotal() - 1) / 10;
        if (!this.content.isFocused()) {
            this.content.setFocused(true);
        }
    }

    /**
     * Replaces the snapshot that the detail-view swipes step through.
     */
    public final void setItems(ListItem[] items) {
        this.items = items;
    }

    /**
     * Receives a detail response. The message is kept in commandBar, which requestDetail reads for
     * the LAV request.
     */
    public void onItem(String sender, byte smsType, MessageItem msg) {
        String info = null;
        if (this.isNotReady()) {
            return;
        }
        this.commandBar = msg;

        // Service 2 outside news draws the message content as a single label inside the list and
        // switches to the detail view.
        if (this.serviceCode == 2 && !ServiceListScreen.newsMode) {
            this.showChoose = false;
            this.content.clear();
            this.content.setSharedLabels(new String[]{msg.getContent()});
            this.updateTitle();
        } else {
            if (this.serviceCode == 21 || this.serviceCode == 22) {
                this.content.clear();
                this.content.setSelectedIndex(0);
                this.showChoose = false;
                this.title = "CHI TIẾT";
                String tempMessage = msg.getBody();
                // Inserts a marker character before every 15 characters of the original body,
                // because each insertion shifts the next index. For a 40-character body, markers
                // land before original offsets 0, 15 and 30.
                for (int i = 0; i < tempMessage.length(); i += 16) {
                    tempMessage = tempMessage.substring(0, i) + 'ö' + tempMessage.substring(i);
                }
                final String messageInfo = "§ĉ1a4c8b" + msg.getHeading() + '¿' + 'ö' + 'ĉ' + "666666"
                        + tempMessage + 'ö' + 'ç' + '§' + '§';
                final String messageContent = msg.getContent();
                // The prefix depends on whether the content starts with '¡'. In that case the
                // first character is replaced, and '¡' stays at the front of the prefix.
                if (messageContent.indexOf("¡") == 0) {
                    if (this.serviceCode == 20) {
                        info = "¡ĉffffff" + messageContent.substring(1);
                    } else {
                        info = "¡ĉ000000" + messageContent.substring(1);
                    }
                } else {
                    String coloredContent;
                    if (this.serviceCode == 20) {
                        coloredContent = "ĉffffff" + messageContent;
                    } else {
                        coloredContent = "ĉ000000" + messageContent;
                    }
                    info = "ĉ000000" + coloredContent;
                }

                Vector wrapped = null;
                try {
                	info = messageInfo + info;
                    // If wrapping throws IndexOutOfBoundsException, the method returns without
                    // drawing the detail.
                    wrapped = StringUtil.wrapLines(info);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return;
                }

                final String[] lines = new String[wrapped.size()];
                for (int j = 0; j < wrapped.size(); ++j) {
                    lines[j] = (String) wrapped.elementAt(j);
                }
                this.content.setSharedLabels(lines);
            } else {
                // Other services restore history and build a ContentScreen from the swipe
                // snapshot, then forward the message to it. The session listener is switched so
                // that later callbacks reach the new screen.
                this.restoreHistory();
                this.detailScreen = new ContentScreen(this, this.title, this.listType);
                this.detailScreen.setContents(this.items, this.itemIndex);
                this.detailScreen.onItem(sender,smsType,msg);
                SessionManager.activeSession.setListener(this.detailScreen);
                this.detailScreen.onExit();
                return;
            }
        }
        this.content.setVisible(true);
        this.content.setFocused(true);
        SmsHomeScreen.requestPending = false;
        this.inputField.setText(this.title);
        // The counter shows the position within the snapshot: itemIndex 3 of 10 rows shows 4 of
        // 10. With no snapshot or a single row, only progress stops.
        if (this.items == null || this.items.length == 1) {
            this.stopProgress();
            return;
        }
        this.showPageNumber();
        this.setCurrentPage(this.itemIndex + 1);
        this.setPageCount(this.items.length);
    }

    /**
     * Error or info path that clears the busy flag. If the page picker was focused, the jump
     * failed, so pageIndex reverts to prevPage and the method returns without passing the dialog
     * to the parent.
     */
    public final void onDialogMessage(String errorMessage, int errorCode) {
        this.stopProgress();
        this.onMessageReceived(this);
        SmsHomeScreen.requestPending = false;
        if (this.getCommandMenu().isFocused()) {
            this.pageIndex = this.prevPage;
            this.showPage();
            return;
        }
        this.showPage();
        super.onDialogMessage(errorMessage, errorCode);
        this.updateTitle();
    }

    /**
     * Called when a list finishes. It sleeps 100 ms on the calling thread before refreshing, then
     * leaves the page picker and updates the counters.
     */
    public final void onResponseComplete(String message, int alertIndex) {
        super.onResponseComplete(message, alertIndex);
        if (this.isNotReady()) {
            return;
        }
        this.resetRequest();
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        this.content.refresh();

        if (this.getCommandMenu() != null && this.getCommandMenu().isFocused()) {
            this.getCommandMenu().setFocused(false);
        }

        this.setCurrentPage(this.pageIndex + 1);
        this.setPageCount(this.totalPages + 1);
    }

    public final void onBinary(String sender, byte type, byte[] data) {
        super.onBinary(sender, type, data);
        final String info = "type:" + type;
        // While a ContentScreen is open it receives the image data; otherwise the data goes to the
        // list row indexed by type.
        if (this.detailScreen != null) {
            this.detailScreen.onBinary(sender, type, data);
            return;
        }
        this.content.setItemImageData(type, data);
    }

    public final void setProgress(int messageCount) {
        this.setLoadingProgress(messageCount);
    }

    /**
     * After an action message, the top snapshot is restored and dropped.
     */
    public void onActionMessage(String messageId, String recipient, byte status) {
        super.onActionMessage(messageId, recipient, status);

        this.restoreHistory();
    }

    public final void retryConnection(CommandHandler caller) {
        super.retryConnection(caller);

        this.showPage();
    }

    /**
     * Only clears the busy state and redraws the counter; it sends nothing. A kind-1 list whose
     * picker maximum is 1 or less only stops progress.
     */
    public final void showPage() {
        this.resetRequest();
        if (this.content.hasItems() && this.content.getCurrentItem() instanceof ListItem) {
            ListItem currentItem = (ListItem) this.content.getCurrentItem();
            if (currentItem.getKind() == 1) {
                if (this.getCommandMenu().getMaxValue() <= 1) {
                    this.stopProgress();
                    return;
                }
                this.showPageNumber();
            } else if (currentItem.getKind() == 2) {
                this.showPageNumber();
                this.setCurrentPage(this.pageIndex + 1);
                this.setPageCount(this.totalPages + 1);
            }
        }
    }

    public final void resetRequest() {
        SmsHomeScreen.requestPending = false;
        this.stopProgress();
    }

    /**
     * Also clears the shared requestTimerOn flag.
     */
    public final void onMessageReceived(CommandHandler caller) {
        super.onMessageReceived(caller);
        SmsHomeScreen.requestTimerOn = false;
    }

    // Saves the current list state so that it can be restored when going back.
    protected final void pushHistory() {
        // Nothing is saved while a request is pending or the list is hidden, so a drill from an
        // unloaded list pushes no entry and back then goes to the previous entry or leaves.
        final boolean persist = !SmsHomeScreen.requestPending && this.content != null
                && this.content.isVisible();
        if (!persist) {
            return;
        }
        ListPage cacheList = new ListPage(this.content.saveState(), this.inputField.getText(), this.subCategory,
                this.keyword, this.pageIndex, this.totalPages, this.selectedCode, this.typeCode);
        String info = "CacheList LastCateId: " + this.history.size() + ":" + this.totalPages;
        this.history.addElement(cacheList);
    }

    /**
     * Like popHistory, it restores the paging fields and removes the top entry, but it does not
     * put the rows back; with empty history it does nothing.
     */
    public final void restoreHistory() {
        if (this.history.size() != 0) {
            ListPage selectedPage = (ListPage) this.history.elementAt(this.history.size() - 1);
            this.selectedCode = selectedPage.getKey();
            this.typeCode = selectedPage.getKind();
            this.keyword = selectedPage.getCode();
            this.subCategory = selectedPage.getInfo();
            this.pageIndex = selectedPage.getStart();
            this.totalPages = selectedPage.getLength();
            if (this.content != null && this.content.isVisible()) {
                if (this.totalPages < 1) {
                    this.stopProgress();
                } else {
                    this.setCurrentPage(this.pageIndex + 1);
                    this.setPageCount(this.totalPages + 1);
                    this.showPageNumber();
                }
            }
            this.history.removeElementAt(this.history.size() - 1);
        }
    }

    /**
     * Returns true when another request is running and nothing starts; false means this caller now
     * holds the flag.
     */
    protected final boolean beginRequest() {
        return acquireBusy((CommandHandler) this);
    }

    // Returns true when a request is already running; otherwise marks one as started.
    private static boolean acquireBusy(CommandHandler caller) {
        if (SmsHomeScreen.requestPending) {
            return true;
        }
        SmsHomeScreen.requestPending = true;
        // Only SmsHomeScreen callers get a progress indicator started.
        if (caller instanceof SmsHomeScreen) {
            ((SmsHomeScreen) caller).startProgress();
        }
        return false;
    }

    private void updateTitle() {
        this.inputField.setText(this.title);
    }

    /**
     * Callbacks return early while the header label does not exist yet.
     */
    private boolean isNotReady() {
        return this.inputField == null;
    }

    /**
     * Routes text from the message input: to the search field, to a focused text row, or else it
     * is treated as a page number for the picker.
     */
    public final void onMessage(String data) {
        super.onMessage(data);
        if (this.searchField != null && this.searchField.isFocused()) {
            this.searchField.setText(data);
            return;
        }
        if (this.content != null && this.content.isFocused()) {
            Widget focusedComponent = this.content.getCurrentItem();
            if (focusedComponent instanceof LabeledTextField) {
                ((LabeledTextField) focusedComponent).setText(data);
                this.content.refresh();
            }
            return;
        }
        if (this.getCommandMenu() != null) {
            int maxIndex = this.getCommandMenu().getMaxValue();
            try {
                // Values above the maximum and non-numeric text both become the maximum; for
                // example, with a maximum of 5, "9" and "abc" both give 5. The method then focuses
                // the picker and calls onSelect to jump.
                if (Integer.parseInt(data) > maxIndex) {
                    this.getCommandMenu().setValue(maxIndex);
                } else {
                    this.getCommandMenu().setValue(Integer.parseInt(data));
                }
            } catch (NumberFormatException e) {
                this.getCommandMenu().setValue(maxIndex);
            }
            this.getCommandMenu().setFocused(true);
            this.onSelect();
        }
    }

    public final void onChildFocused(BaseComponent component) {
        // While the page picker has focus, its right soft label changes, and onChildUnfocused puts
        // back "Back".
        if (component == this.getCommandMenu()) {
            this.getCommandMenu().setRightLabel("Xóa");
        }
    }

    public final void onChildUnfocused(BaseComponent component) {
        if (component == this.getCommandMenu()) {
            this.getCommandMenu().setRightLabel("Back");
        }
    }

    /**
     * Sends LUS with action 1, paired with the constructor's action 0. With a parent, it calls the
     * parent's onExit and removes this screen from the screen vector; without one, it calls onExit
     * on a new MainMenuScreen.
     */
    public final void goBack() {
        if (this.parentScreen != null) {
            this.sendRequest(this, "LUS", (byte) 1, (this.serviceCode + "|").getBytes());
            this.parentScreen.onExit();
            ScreenManager.getScreens().removeElement(this);
        } else {
            this.sendRequest(this, "LUS", (byte) 1, (this.serviceCode + "|").getBytes());
            new MainMenuScreen().onExit();
        }
    }
}
