package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public final class MyZoneScreen extends ServiceListScreen
{
    private MenuItem updateButton;
    private MenuItem passwordButton;
    private int failCount;
    private String[] accountKeys;
    private ScrollableItemList listView;
    
    public MyZoneScreen(final SmsHomeScreen smsHomeScreen, final boolean b) {
        super(smsHomeScreen, "MYZONE", (byte)17, "MZN", false, b);
        this.updateButton = new MenuItem("C\u1eadp nh\u1eadt");
        this.passwordButton = new MenuItem("\u0110\u1ed5i m\u1eadt kh\u1ea9u");
        this.failCount = 0;
        this.listView = this.content;
        this.setBackground(new ColorFill(0));
        this.listView.setBackgroundColor(0);
    }
    
    protected final boolean onMenuKey() {
        super.onMenuKey();
        if (this.history == null || this.history.size() == 0) {
            this.addCommand(this.passwordButton);
        }
        if (this.serviceCode == 20 && this.showChoose) {
            this.searchCommand.setLabel("Xem chi ti\u1ebft");
        }
        else {
            final Widget currentItem = this.listView.getCurrentItem();
            if (currentItem instanceof ListItem && ((ListItem)currentItem).getKind() == 2) {
                this.removeCommand(this.searchCommand);
            }
        }
        final Widget currentItem2 = this.listView.getCurrentItem();
        if (currentItem2 instanceof LabeledTextField || currentItem2 instanceof DateItem || currentItem2 instanceof OptionPicker) {
            this.removeCommand(this.searchCommand);
            this.addCommand(this.updateButton);
        }
        return false;
    }
    
    protected final void dispatchItem(final ListItem listItem) {
        switch (listItem.getData().getState()) {
            case 36: {
                if (this.isBusy()) {
                    return;
                }
                this.sendRequest(this, "ACC", (byte)0, new byte[0]);
                return;
            }
            case 37: {
                this.restoreHistory();
                if (sms.Config.offsetY == 1) {
                    new TopUpScreen(this, null, "Gia h\u1ea1n t\u00e0i kho\u1ea3n", (byte)1).show();
                    return;
                }
                new TopUpScreen(this, null, "N\u1ea1p ti\u1ec1n t\u00e0i kho\u1ea3n", (byte)1).show();
                return;
            }
            case 38: {
                this.restoreHistory();
                if (this.isBusy()) {
                    return;
                }
                this.sendRequest(this, "LPK", (byte)0, "".getBytes());
                return;
            }
            case 39: {
                this.restoreHistory();
                new TransferScreen(this).show();
                return;
            }
            case 40: {
                this.restoreHistory();
                sms.ScreenManager.getDisplay().setCurrent(new FeedbackTextBox("G\u00f3p \u00fd", "", 500, 0));
                return;
            }
            case 41: {
                final String serviceName = "MBX";
                final int serviceCode = 20;
                this.serviceName = serviceName;
                this.serviceCode = serviceCode;
                this.searchService();
                return;
            }
            case 49: {
                final int state = listItem.getData().getState();
                final MyZoneScreen myZoneScreen = this;
                if (!myZoneScreen.isBusy()) {
                    final String s2 = myZoneScreen.serviceCode + "|" + myZoneScreen.keyword + "|" + myZoneScreen.subCategory + "|" + sms.Config.itemsPerPage * myZoneScreen.pageIndex + "|" + sms.Config.itemsPerPage + "|" + state + "|0";
                    new StringBuffer().append("search Feedback:").append(myZoneScreen.serviceName).append("|").append(s2).toString();
                    myZoneScreen.listView.markRebuild(true);
                    try {
                        myZoneScreen.sendRequest(myZoneScreen, "HSR", (byte)0, s2.getBytes("UTF-8"));
                    }
                    catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                break;
            }
        }
        super.dispatchItem(listItem);
    }
    
    protected final boolean onBackKey() {
        if (this.serviceCode == 20) {
            ++this.failCount;
            if (this.failCount == 1) {
                this.serviceCode = 17;
                this.serviceName = "MZN";
                this.failCount = 0;
            }
        }
        final boolean onBackKey = super.onBackKey();
        if (this.listView.getCurrentItem() != null && !(this.listView.getCurrentItem() instanceof LabeledTextField)) {
            this.getCommandMenu().setRightLabel("Back");
        }
        return onBackKey;
    }
    
    public final void onItem(final String s, final byte b, final MessageItem messageItem) {
        super.onItem(s, b, messageItem);
        this.failCount = 0;
    }
    
    protected final void searchService() {
        if (this.serviceCode != 20) {
            super.searchService();
            return;
        }
        if (this.isBusy()) {
            return;
        }
        final String s2 = this.serviceCode + "|" + this.keyword + "|" + sms.Config.itemsPerPage * this.pageIndex + "|" + sms.Config.itemsPerPage + "|" + 0;
        new StringBuffer().append("search:").append(this.serviceName).append("|").append(s2).toString();
        this.listView.markRebuild(true);
        try {
            this.sendRequest(this, this.serviceName, (byte)0, s2.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
    }
    
    public final void onResult(final SelectionEvent selectionEvent) {
        if (selectionEvent.getItem() == this.updateButton) {
            boolean restoreOnBack = false;
            this.restoreOnBack = restoreOnBack;
            final Vector items = this.listView.getItems();
            String s = "";
            for (int i = 0; i < items.size(); ++i) {
                final Widget widget = (Widget)items.elementAt(i);
                String s2 = "";
                if (widget instanceof LabeledTextField) {
                    s2 = ((LabeledTextField)widget).getValue();
                }
                else if (widget instanceof OptionPicker) {
                    s2 = ((OptionPicker)widget).getSelectedValue();
                }
                else if (widget instanceof DateItem) {
                    s2 = ((DateItem)widget).getDateString();
                }
                if (i == items.size() - 1) {
                    s = s + this.accountKeys[i] + "¡" + s2;
                }
                else {
                    s = s + this.accountKeys[i] + "¡" + s2 + "|";
                }
            }
            byte[] s3;
            try {
                s3 = s.getBytes("UTF-8");
                this.sendRequest(this, "ACC", (byte)1, s3);
            }
            catch (UnsupportedEncodingException ex) {
                s3 = s.getBytes();
                this.sendRequest(this, "ACC", (byte)1, s3);
            }
        }
        else if (selectionEvent.getItem() == this.passwordButton) {
            new PasswordChangeScreen(this, "\u0110\u1ed5i m\u1eadt kh\u1ea9u").show();
        }
        else {
            super.onResult(selectionEvent);
        }
    }
    
    protected final void requestDetail(final CommandHandler commandHandler, final ListItem listItem) {
        if (this.typeCode == 41) {
            String s2;
            try {
                final String s = "MBX";
                final byte b = 1;
                final byte[] bytes = listItem.getId().getBytes("UTF-8");
                s2 = s;
                this.sendRequest(commandHandler, s2, b, bytes);
            }
            catch (UnsupportedEncodingException ex) {
                final String s3 = "MBX";
                final byte b2 = 1;
                final byte[] bytes2 = listItem.getId().getBytes();
                s2 = s3;
                this.sendRequest(commandHandler, s2, b2, bytes2);
            }
        }
        else {
            super.requestDetail(commandHandler, listItem);
        }
    }
    
    public final void onData(final String s, final int n, final byte[] array) {
        String s2 = "";
        try {
            s2 = new String(array, "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        if (s.equals("ACC")) {
            try {
                this.listView.markRebuild(true);
                final String[] split = StringUtil.split(s2, "|", false);
                this.accountKeys = new String[split.length];
                for (int i = 0; i < split.length; ++i) {
                    new StringBuffer().append(i).append(":").append(split[i]).toString();
                    final ProfileField info = StringUtil.parseProfileField(split[i]);
                    this.accountKeys[i] = info.getKey();
                    Widget widget = null;
                    switch (info.getType()) {
                        case 1: {
                            widget = new LabeledTextField(info.getLabel(), info.getValue(), this);
                            ((LabeledTextField)widget).setCaretPosition(info.getPosition());
                            break;
                        }
                        case 2: {
                            widget = new LabeledTextField(info.getLabel(), info.getValue(), this);
                            ((LabeledTextField)widget).setInputType(2);
                            ((LabeledTextField)widget).setCaretPosition(info.getPosition());
                            break;
                        }
                        case 6: {
                            widget = new DateItem(info.getLabel(), info.getValue());
                            break;
                        }
                        case 4: {
                            widget = new LabeledTextField(info.getLabel(), info.getValue(), this);
                            ((LabeledTextField)widget).setInputType(2);
                            ((LabeledTextField)widget).setCaretPosition(info.getPosition());
                            break;
                        }
                        case 5: {
                            widget = new LabeledTextField(info.getLabel(), info.getValue(), this);
                            ((LabeledTextField)widget).setCaretPosition(info.getPosition());
                            break;
                        }
                        case 7: {
                            widget = new LabeledTextField(info.getLabel(), info.getValue(), this);
                            ((LabeledTextField)widget).setCaretPosition(info.getPosition());
                            break;
                        }
                        case 8: {
                            widget = new OptionPicker(info.getLabel(), info.getOptions());
                            ((OptionPicker)widget).selectValue(String.valueOf(info.getSelected()));
                            break;
                        }
                    }
                    this.inputField.setText(this.title);
                    if (widget != null) {
                        this.listView.appendItem(widget);
                    }
                }
                this.getCommandMenu().setRightLabel("Back");
                this.resetState();
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
                this.resetState();
            }
            return;
        }
        if (s.equals("LPK")) {
            try {
                final String[] split2 = StringUtil.split(s2, "|", false);
                final GreyItem[] array2 = new GreyItem[split2.length];
                for (int j = 0; j < split2.length; ++j) {
                    new StringBuffer().append(j).append(":").append(split2[j]).toString();
                    final String[] split3 = StringUtil.split(split2[j], "¡", false);
                    new StringBuffer().append(split3[0]).append(":").append(split3[1]).append(":").append(split3[2]).append(":").append(split3[3]).append(":").append(split3[4]).toString();
                    final ServiceItem serviceItem = new ServiceItem();
                    serviceItem.setTitle(split3[1]);
                    serviceItem.setInfo(split3[3]);
                    serviceItem.setExtra(split3[4]);
                    (array2[j] = new GreyItem(split3[0], serviceItem)).setLevel(16777215);
                }
                final PackageListScreen packages = new PackageListScreen(this, "C\u00c1C G\u00d3I C\u01af\u1edaC");
                final SmsHomeScreen smsHomeScreen = packages;
                packages.setItems(array2);
                smsHomeScreen.show();
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
            }
            this.resetState();
        }
    }

    private boolean isBusy() {
        return this.beginRequest();
    }

    private void resetState() {
        this.resetRequest();
    }
}
