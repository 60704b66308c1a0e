package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import sms.Config;
import sms.MainMenuScreen;
import sms.Record;
import sms.SMS;
import sms.ScreenManager;

public class ServiceListScreen extends FormScreen {

    private Record searchField = null;
    protected MenuItem searchCommand;
    private MenuItem choosePageCommand;
    protected byte listType = -1;
    protected byte serviceCode;
    protected String serviceName;
    protected String title;
    protected Vector history;

    protected boolean restoreOnBack;
    protected ListItem currentItem;
    protected String keyword;
    protected String subCategory;
    protected int prevPage;
    protected int pageIndex;
    private int totalPages;
    public String dateLabel;
    protected static boolean newsMode = false;
    protected boolean autoSelect;
    private String selectedCode;
    protected int typeCode;
    private int newsPage;
    protected byte detailMode;
    private ListItem[] items;
    private int itemIndex;
    protected boolean showChoose;
    private ContentScreen detailScreen;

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
        if (showSearch) {
            ((Displayable) ScreenManager.getCanvas()).getWidth();
            this.searchField = new Record(this);
            this.searchField.setPosition(0, 0);
            this.addChild(this.searchField);
            this.removeChild(this.titleBar);
            this.titleBar = new UnderlinedField(this, category, this.width);
            this.addChild(this.titleBar);
            this.titleBar.setBackground(15724527);
            this.titleBar.setTextColor(6710886);
            this.titleBar.setAlignment(1);
            this.titleBar.setPosition(0, searchField.getHeight());

            this.content = new ScrollableItemList(this.width, this.height - titleBar.getHeight() - searchField.getHeight() - SoftkeyMenu.BAR_HEIGHT, 
		    this.largeFont);
            this.content.setPosition(0, this.searchField.getHeight() + titleBar.getHeight());
        } else {
            this.content = new ScrollableItemList(this.width, this.height - titleBar.getHeight() - SoftkeyMenu.BAR_HEIGHT, this.largeFont);
            this.content.setPosition(0, this.titleBar.getHeight());
        }

        this.addChild(this.content);
        this.content.setVisible(false);

        this.addChild(this.mainMenuButton);
        this.sendRequest(this, "LUS", (byte) 0, (serviceCode + "|").getBytes());
        SmsHomeScreen.requestPending = false;
        if (autoLoad) {
            if (this.listType != 12) {
                if (this.listType == 14) {
                    if (Config.footerText.equals(" ")) {
                        this.requestCategory("0", -1);
                    } else {
                        this.requestCategory(String.valueOf(Config.footerText), 0);
                        this.title = Config.titleText;
                    }
                } else {
                    this.requestCategory("0", -1);
                }
            }
        } else {
            this.content.markRebuild(true);
        }

        newsMode = false;
    }

    @Override
    public final void onExit() {
        this.detailScreen = null;
        MessageDialog.clearCurrent();
        ScreenManager.clearDrawQueue();
        ScreenManager.clearScreens();

        if (SessionManager.activeSession != null) {
            SessionManager.activeSession.start(this);
        }

        super.onExit();
    }

    public void loadCurrentItem() {
        if (this.currentItem == null) {
            return;
        }
        ItemLoaderThread loader = new ItemLoaderThread(this, this);
        loader.start();
    }

    private void requestBetLog() {
        if (acquireBusy(this)) {
            return;
        }

        String text = 10 * pageIndex + "|" + 10;
        String info = "getBetLog: " + text;
        this.content.markRebuild(true);

        this.sendRequest(this, "FBG", (byte) 1, text.getBytes());
    }

    private void requestAdvertList() {
        if (acquireBusy(this)) {
            return;
        }

        String data = null;
        data = "19|" + this.keyword + "|"
                + this.subCategory + "|" + Config.timeoutSeconds * pageIndex + "|"
                + Config.timeoutSeconds;
        String info = "Listing ADV:" + data;
        this.content.markRebuild(true);

        try {
            this.sendRequest(this, "ADV", (byte) 0, data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            this.sendRequest(this, "ADV", (byte) 0, data.getBytes());
        }
    }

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

    protected void requestList() {
        if (acquireBusy(this)) {
            return;
        }
        String data2 = null;
        data2 = serviceCode + "|" + this.keyword + "|"
                + this.subCategory + "|" + Config.timeoutSeconds * pageIndex + "|"
                + Config.timeoutSeconds + "|"
                + typeCode;
        String info = "search service:" + serviceName + "|" + data2;
        this.content.markRebuild(true);
        try {
            this.sendRequest(this, this.serviceName, (byte) 0, data2.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            this.sendRequest(this, this.serviceName, (byte) 0, data2.getBytes());
        }
    }

    protected final void requestNews(int pageType) {
        if (acquireBusy(this)) {
            return;
        }
        String info;
        String msg = info = serviceCode + "|" + this.keyword + "|"
                + this.subCategory + "|" + Config.timeoutSeconds * pageIndex + "|"
                + Config.timeoutSeconds + "|" + pageType;
        this.newsPage = pageType;
        info = "getNews: " + info;
        this.content.markRebuild(true);
        this.sendRequest(this, "NWS", (byte) 0, msg.getBytes());
    }

    protected final void openItem(ListItem selectedItem) {
        Widget focusedComponent = this.content.getCurrentItem();

        if (focusedComponent instanceof ListItem) {
            this.items = this.content.getItemsArray();
            this.itemIndex = this.content.getSelectedIndex();
        }

        openItemOn(this, selectedItem);
    }

    protected final void openItemOn(CommandHandler caller, ListItem selectedItem) {
        if (acquireBusy(caller)) {
            return;
        }

        this.currentItem = selectedItem;

        if (!selectedItem.getData().getLink().equals("")
                && selectedItem.getData().getFlag() == 1) {
            openLink(selectedItem.getData().getLink());
        } else {
            this.requestDetail(caller, selectedItem);
        }
    }

    protected void requestDetail(CommandHandler caller, ListItem selectedItem) {

        String requestCode = selectedItem.getData().getDescription();
        String senderNo = null;
        senderNo = ScreenManager.senderSuffix = selectedItem.getText();
        String info;
        switch (this.listType) {
            case 2: {
                if (this.autoSelect) {
                    this.dateLabel = Config.proxyAddress;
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
                        + selectedItem.getData().getItemId();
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
                        + selectedItem.getData().getItemId();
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
                        + selectedItem.getData().getItemId();
                break;
            }
        }

        if (newsMode) {
            info = this.serviceCode + "|" + this.detailMode
                    + "|" + requestCode + "|" + senderNo + "|"
                    + String.valueOf(Config.defaultLoadMode) + "|"
                    + selectedItem.getData().getItemId();
        }

        if (this.typeCode == 27) {
            if (this.commandBar instanceof ItemInfo3) {
                String idString = null;
                ItemInfo3 commentInfo = (ItemInfo3) this.commandBar;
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
                    + selectedItem.getData().getItemId();
            return;
        }

        String logItem = "get Detail: " + info;
        try {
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
    public final boolean onKeyHeld(int key) {
        super.onKeyHeld(key);

        try {
            if (this.searchField != null && this.searchField.isFocused()) {
                this.searchField.onKeyHeld(key);
            }
        } catch (Exception e) {
        }

        return false;
    }

    protected boolean buildMenu() {
        this.refreshMenu();
        if (this.showChoose) {
            this.searchCommand.setLabel("Chọn");
            this.addChild(this.searchCommand);
        }

        if (this.searchField != null && this.searchField.isFocused()) {
            this.searchCommand.setLabel("Tìm kiếm");
        }

        if (getCommandMenu().isExpanded() && getCommandMenu().isActive()) {
            this.addChild(this.choosePageCommand);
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

    protected boolean handleBack() {
        if (this.getCommandMenu().isFocused()) {
            this.getCommandMenu().handleKey(ScreenManager.keySoftRight);
            return true;
        }
        if (this.searchField != null && this.searchField.isFocused()
                && this.searchField.handleKey(ScreenManager.keyBackspace)) {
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

        this.content.clearImages();
        this.showChoose = true;
        ListPage selectedPage = (ListPage) this.history.elementAt(this.history.size() - 1);
        this.history.removeElementAt(this.history.size() - 1);
        this.keyword = selectedPage.getCode();
        this.subCategory = selectedPage.getInfo();
        this.prevPage = this.pageIndex;
        this.pageIndex = selectedPage.getStart();
        this.totalPages = selectedPage.getLength();
        this.title = selectedPage.getName();
        this.titleBar.setText(selectedPage.getName());
        this.selectedCode = selectedPage.getKey();
        this.typeCode = selectedPage.getKind();
        SmsHomeScreen.requestPending = false;
        if (selectedPage.getItems()[0] instanceof ListItem) {
            ListItem firstItem = (ListItem) selectedPage.getItems()[0];
            this.content.setItems(selectedPage.getItems());
            this.content.setVisible(true);
            this.content.scrollTo(selectedPage.getOffset(), selectedPage.getTotal());
            if (firstItem.getKind() == 1) {
                if (this.totalPages == 0) {
                    this.hideProgress();
                } else {
                    this.showList();
                    this.setPage(this.pageIndex + 1);
                    this.setItemCount(this.totalPages + 1);
                }
                this.updateTitle();
                return;
            } else if (firstItem.getKind() == 2) {
                this.showList();
                this.setPage(this.pageIndex + 1);
                this.setItemCount(this.totalPages + 1);
                this.updateTitle();
                return;
            }
        }
    }

    protected final boolean handleUp() {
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

    protected final boolean handleDown() {
        if (this.searchField != null && this.searchField.isFocused()) {
            this.searchField.clear();
            this.content.setFocused(true);
            return true;
        }
        if (this.content != null && this.content.isFocused()) {
            if (this.content.isLast() && !this.getCommandMenu().isOpen() && !SmsHomeScreen.requestPending) {
                this.getCommandMenu().setFocused(true);
            }
            return false;
        }
        return false;
    }

    protected final void handleLeft() {
        if (this.searchField != null && this.searchField.isFocused()) {
            this.searchField.handleKey(ScreenManager.keyClear);
            return;
        }
        Widget selectedComponent;

        if (!this.showChoose) {
            if (this.itemIndex == 0) {
                return;
            }
            --this.itemIndex;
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
                            this.requestList();
                        }
                    }
                }
            }
        }
    }

    protected final void handleRight() {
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
                    if (this.totalPages == 0) {
                        if (((ListItem) selectedComponent).hasBadge()) {
                            this.pushHistory();
                            this.requestCategory(selectedComponent.getText(), ((ListItem) selectedComponent).getData().getCategoryId());
                            this.title = PriceFormatter.format(((ListItem) selectedComponent).getPrice());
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
                            this.requestList();
                        }
                    }
                }
            }
        }
    }

    protected void handleSelect() {
        if (SmsHomeScreen.requestPending) {
            return;
        }
        if (this.searchField != null && this.searchField.isFocused()) {
            if (this.searchField.getText().trim().equals("")) {
                return;
            }
            this.pushHistory();
            this.prevPage = this.pageIndex;
            this.pageIndex = 0;
            this.keyword = this.searchField.getText().trim();
            this.subCategory = "-1";
            this.requestList();
            return;
        }
        if (this.getCommandMenu().isFocused()) {
            ListItem selectedItem = (ListItem) this.content.getCurrentItem();
            if (selectedItem.getKind() == 1) {
                if (this.pageIndex == this.getCommandMenu().getMaxIndex() - 1) {
                    this.content.scrollTo(this.content.getItemCount() - 1, this.content.getMaxScrollOffset());
                    return;
                }
                this.prevPage = this.pageIndex;
                this.pageIndex = this.getCommandMenu().getMaxIndex() - 1;
                this.requestCategory(this.selectedCode, this.typeCode);
                return;
            } else if (selectedItem.getKind() == 2) {
                if (this.pageIndex == this.getCommandMenu().getMaxIndex() - 1) {
                    this.content.scrollTo(this.content.getItemCount() - 1, this.content.getMaxScrollOffset());
                    return;
                }
                this.prevPage = this.pageIndex;
                this.pageIndex = this.getCommandMenu().getMaxIndex() - 1;
                if (ServiceListScreen.newsMode) {
                    this.requestNews(this.newsPage);
                    return;
                }
                this.requestList();
            }
            return;
        }

        Widget selectedComponent;
        if (this.content != null && this.content.isFocused()) {
            selectedComponent = this.content.getCurrentItem();
            if (selectedComponent instanceof ListItem) {
                if (((ListItem) selectedComponent).getKind() == 1) {
                    String link = ((ListItem) selectedComponent).getData().getTarget();
                    if (!link.equals("")) {
                        // First part is a service code to request, second part a URL to open.
                        String[] tokens = StringUtil.split(link, "¡", false);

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

                    this.typeCode = ((ListItem) selectedComponent).getData().getCategoryId();
                    this.pushHistory();
                    this.prevPage = this.pageIndex;
                    this.pageIndex = 0;
                    this.keyword = "";
                    this.subCategory = selectedComponent.getText();
                    this.title = PriceFormatter.format(((ListItem) selectedComponent).getPrice());
                    if (((ListItem) selectedComponent).hasBadge()) {
                        if (this.listType == 1 && ((ListItem) selectedComponent).getData().getCategoryId() == 0) {
                            this.requestList();
                            return;
                        }
                        this.requestCategory(selectedComponent.getText(), ((ListItem) selectedComponent).getData().getCategoryId());
                        return;
                    }
                    String info = "Cate ID: " + ((ListItem) selectedComponent).getData().getCategoryId();
                    this.openCategory((ListItem) selectedComponent);
                }
                if (((ListItem) selectedComponent).getKind() == 2) {
                    this.selectItem((ListItem) selectedComponent);
                }
                if (((ListItem) selectedComponent).getKind() == 3) {
                    Config.noSelection = Byte.parseByte(selectedComponent.getText());
                    SMS.writeStringRecord("Setting", Config.loginCode, String.valueOf(Config.noSelection));
                    Config.headerText = ((ListItem) selectedComponent).getData().getLength() + "|"
                            + ((ListItem) selectedComponent).getKey();
                    SMS.writeEncodedRecord("Setting", Config.backCode, Config.headerText,"UTF-8");
                    this.requestCategory("0", -1);
                    this.title = "NHẠC CHỜ";
                }
            }
        }
    }

    protected void openCategory(ListItem selectedItem) {
        final int typeCode = selectedItem.getData().getCategoryId();
        switch (typeCode) {
            case 0:
            case 3: {
                this.requestList();
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                this.detailMode = 2;
                this.requestNews(selectedItem.getData().getCategoryId());
                return;
            }
            case 4: {
                this.requestCategory(selectedItem.getText(), selectedItem.getData().getCategoryId());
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
                this.requestList();
                return;
            }
            case 27: {
                this.typeCode = 27;
                this.requestAdvertList();
                return;
            }
            case 35: {
                this.restoreHistory();
                if (!selectedItem.getData().getLink().equals("")
                        && selectedItem.getData().getFlag() == 1) {
                    this.restoreOnBack = false;
                    this.openLink(selectedItem.getData().getLink());
                    this.currentItem = selectedItem;
                    return;
                }
                break;
            }
            default: {
                this.requestList();
                break;
            }
        }
    }

    protected void selectItem(ListItem selectedItem) {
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
            ScreenManager.getInstance().showMessageInput("", ((LabeledTextField) focusedComponent).getLength());
        }
    }

    public void onResult(SelectionEvent event) {
        if (event.getItem() == this.searchCommand) {
            this.handleKey(ScreenManager.keyFire);
            return;
        }

        if (event.getItem() == this.choosePageCommand) {
            this.getCommandMenu().setFocused(true);
            return;
        }

        if (event.getItem() == this.okCommand) {
            if (this.restoreOnBack) {
                this.restoreHistory();
            }

            this.restoreOnBack = true;
            SmsHomeScreen.requestPending = false;
            this.onExit();

            String info = "totalPage: " + this.totalPages;
            if (this.totalPages >= 1) {
                this.showList();
            }
            return;
        }

        if (event.getItem() == this.backCommand) {
            this.popHistory();
            return;
        }

        super.onResult(event);
    }

    public final void onEvent(String service, byte action, ListResponse response) {
        super.onEvent(service, action, response);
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

        if (!this.keyword.equals("")) {
            this.title = "KẾT QUẢ CHO: " + this.keyword;
        }

        this.titleBar.setText(this.title);

        if (response.getKind() == this.serviceCode || response.getKind() == 19) {
            ListItem listItem;
            if (response.getKind() != 17 && response.getKind() != 20) {
                listItem = new ListItem(response);
            } else {
                listItem = new GreyItem(response);
            }

            this.totalPages = (response.getTotal() - 1) / Config.timeoutSeconds;
            if (this.serviceCode == 6) {
                this.totalPages = (response.getTotal() - 1) / Config.LIST_ROW_COUNT;
            } else if (this.serviceCode == 2 && !ServiceListScreen.newsMode
                    && !this.autoSelect && this.history.size() >= 1) {
                this.titleBar.setText(this.title + " NGÀY " + this.dateLabel);
            }

            this.content.appendItem(listItem);
        }

        this.setStatus(response.getStatus());
        if (this.content != null && this.content.isVisible()) {
            this.content.setFocused(true);
        }
    }

    public final void onPrompt(ItemInfo4 result) {
        super.onPrompt(result);
        if (this.isNotReady()) {
            return;
        }
        if (!this.content.isVisible()) {
            this.content.setVisible(true);
        }
        if (result.getKind() == this.serviceCode || result.getKind() == 19) {
            ListItem listItem;
            if (result.getKind() == 17) {
                listItem = new GreyItem(result);
            } else {
                listItem = new ListItem(result);
            }

            this.content.appendItem(listItem);
        }

        if (this.listType != 2 || this.autoSelect || this.history.size() < 1) {
            this.titleBar.setText(this.title);
        } else {
            this.titleBar.setText(this.title + " NGÀY " + this.dateLabel);
        }

        this.setStatus(result.getStatus());

        this.totalPages = (result.getTotal() - 1) / 10;
        if (!this.content.isFocused()) {
            this.content.setFocused(true);
        }
    }

    public final void setDetailItems(ListItem[] items) {
        this.items = items;
    }

    public void onNotice(String sender, byte smsType, MessageItem msg) {
        String info = null;
        if (this.isNotReady()) {
            return;
        }
        this.commandBar = msg;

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
                int length = tempMessage.length();
                for (int i = 0; i < length; i += 15) {
                    tempMessage = tempMessage.substring(0, i) + 'ö' + tempMessage.substring(i);
                }
                final String messageInfo = "§ĉ1a4c8b" + msg.getHeading() + '¿' + 'ö' + 'ĉ' + "666666"
                        + tempMessage + 'ö' + 'ç' + '§' + '§';
                final String messageContent = msg.getContent();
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
                this.restoreHistory();
                this.detailScreen = new ContentScreen(this, this.title, this.listType);
                this.detailScreen.setContents(this.items, this.itemIndex);
                this.detailScreen.onNotice(sender,smsType,msg);
                SessionManager.activeSession.start(this.detailScreen);
                this.detailScreen.onExit();
                return;
            }
        }
        this.content.setVisible(true);
        this.content.setFocused(true);
        SmsHomeScreen.requestPending = false;
        this.titleBar.setText(this.title);
        if (this.items == null || this.items.length == 1) {
            this.hideProgress();
            return;
        }
        this.showList();
        this.setPage(this.itemIndex + 1);
        this.setItemCount(this.items.length);
    }

    public final void showResult(String errorMessage, int errorCode) {
        this.hideProgress();
        this.onRetry(this);
        SmsHomeScreen.requestPending = false;
        if (this.getCommandMenu().isFocused()) {
            this.pageIndex = this.prevPage;
            this.showPage();
            return;
        }
        this.showPage();
        super.showResult(errorMessage, errorCode);
        this.updateTitle();
    }

    public final void onAck(String message, int alertIndex) {
        super.onAck(message, alertIndex);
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

        if (this.getCommandMenu() != null && this.getCommandMenu().isActive()) {
            this.getCommandMenu().setFocused(false);
        }

        this.setPage(this.pageIndex + 1);
        this.setItemCount(this.totalPages + 1);
    }

    public final void onBinary(String sender, byte type, byte[] data) {
        super.onBinary(sender, type, data);
        final String info = "type:" + type;
        if (this.detailScreen != null) {
            this.detailScreen.onBinary(sender, type, data);
            return;
        }
        this.content.setItemImageData(type, data);
    }

    public final void updateMessageCount(int messageCount) {
        this.setStatus(messageCount);
    }

    public void showFlagged(String messageId, String recipient, byte status) {
        super.showFlagged(messageId, recipient, status);

        this.restoreHistory();
    }

    public final void retryConnection(CommandHandler caller) {
        super.retryConnection(caller);

        this.showPage();
    }

    public final void showPage() {
        this.resetRequest();
        if (this.content.hasItems() && this.content.getCurrentItem() instanceof ListItem) {
            ListItem currentItem = (ListItem) this.content.getCurrentItem();
            if (currentItem.getKind() == 1) {
                if (this.getCommandMenu().getItemCount() <= 1) {
                    this.hideProgress();
                    return;
                }
                this.showList();
            } else if (currentItem.getKind() == 2) {
                this.showNextPage();
                this.setPage(this.pageIndex + 1);
                this.setItemCount(this.totalPages + 1);
            }
        }
    }

    public final void resetRequest() {
        SmsHomeScreen.requestPending = false;
        this.hideProgress();
    }

    public final void onRetry(CommandHandler caller) {
        super.onRetry(caller);
        SmsHomeScreen.budgetLimited = false;
    }

    // Saves the current list state so that it can be restored when going back.
    protected final void pushHistory() {
        final boolean persist = !SmsHomeScreen.requestPending && this.content != null
                && this.content.isVisible();
        if (!persist) {
            return;
        }
        ListPage cacheList = new ListPage(this.content.saveState(), this.titleBar.getText(), this.subCategory,
                this.keyword, this.pageIndex, this.totalPages, this.selectedCode, this.typeCode);
        String info = "CacheList LastCateId: " + this.history.size() + ":" + this.totalPages;
        this.history.addElement(cacheList);
    }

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
                    this.hideProgress();
                } else {
                    this.setPage(this.pageIndex + 1);
                    this.setItemCount(this.totalPages + 1);
                    this.showList();
                }
            }
            this.history.removeElementAt(this.history.size() - 1);
        }
    }

    protected final boolean beginRequest() {
        return acquireBusy((CommandHandler) this);
    }

    // Returns true when a request is already running; otherwise marks one as started.
    private static boolean acquireBusy(CommandHandler caller) {
        if (SmsHomeScreen.requestPending) {
            return true;
        }
        SmsHomeScreen.requestPending = true;
        if (caller instanceof SmsHomeScreen) {
            ((SmsHomeScreen) caller).resetMenu();
        }
        return false;
    }

    private boolean isNotReady() {
        return this.titleBar == null;
    }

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
            int maxIndex = this.getCommandMenu().getItemCount();
            try {
                if (Integer.parseInt(data) > maxIndex) {
                    this.getCommandMenu().setSelectedIndex(maxIndex);
                } else {
                    this.getCommandMenu().setSelectedIndex(Integer.parseInt(data));
                }
            } catch (NumberFormatException e) {
                this.getCommandMenu().setSelectedIndex(maxIndex);
            }
            this.getCommandMenu().setFocused(true);
            this.handleSelect();
        }
    }

    public final void onFocus(BaseComponent component) {
        if (component == this.getCommandMenu()) {
            this.getCommandMenu().setLabel("Xóa");
        }
    }

    public final void onBlur(BaseComponent component) {
        if (component == this.getCommandMenu()) {
            this.getCommandMenu().setLabel("Back");
        }
    }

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
