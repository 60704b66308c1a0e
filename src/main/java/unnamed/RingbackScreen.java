package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class RingbackScreen extends ServiceListScreen
{
    private MenuItem setButton;
    private MenuItem reselectButton;
    
    public RingbackScreen(final SmsHomeScreen smsHomeScreen, final boolean b) {
        super(smsHomeScreen, "NH\u1ea0C CH\u1edc", (byte)12, "RBT", false, b);
        this.setButton = new MenuItem("\u0110\u1eb7t l\u00e0m nh\u1ea1c ch\u1edd");
        this.reselectButton = new MenuItem("Ch\u1ecdn l\u1ea1i m\u1ea1ng");
        if (sms.Config.noSelection == -1) {
            this.requestChoose();
        }
        else {
            final String noSelection = "0";
            final int state = -1;
            this.requestCategory(noSelection, state);
        }
    }
    
    protected final boolean onMenuKey() {
        super.onMenuKey();
        if (this.content.isFocused() && this.content.getCurrentItem() instanceof ListItem) {
            final ListItem listItem = (ListItem)this.content.getCurrentItem();
            if (listItem.getKind() == 3) {
                this.searchCommand.setLabel("Ch\u1ecdn");
                return false;
            }
            if (listItem.getKind() == 1) {
                this.searchCommand.setLabel("Ch\u1ecdn");
            }
            if (listItem.getKind() == 2) {
                if (ServiceListScreen.newsMode) {
                    this.searchCommand.setLabel("Xem chi ti\u1ebft");
                }
                else {
                    this.searchCommand.setLabel("Nghe th\u1eed");
                    this.addCommand(this.setButton);
                }
            }
            this.addCommand(this.reselectButton);
        }
        return false;
    }
    
    protected final void dispatchItem(final ListItem listItem) {
        switch (listItem.getData().getState() - 23) {
            case 0: {
                this.restoreHistory();
                try {
                    // entry is "<first> <rest>", sent as (rest, first)
                    final String entry = StringUtil.split(sms.Config.headerText, "|", false)[1];
                    final String substring = entry.substring(0, entry.indexOf(" "));
                    final String substring2 = entry.substring(entry.indexOf(" ") + 1);
                    try {
                        sms.SmsSender.send(substring2, substring);
                    }
                    catch (SecurityException e) {
                        e.printStackTrace();
                    }
                    catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    finally {
                        sms.SmsSender.close();
                    }
                }
                catch (NullPointerException e3) {}
                catch (ArrayIndexOutOfBoundsException ex) {}
                return;
            }
            case 1: {
                this.restoreHistory();
                try {
                    final String entry = StringUtil.split(sms.Config.headerText, "|", false)[2];
                    final String substring3 = entry.substring(0, entry.indexOf(" "));
                    final String substring4 = entry.substring(entry.indexOf(" ") + 1);
                    try {
                        sms.SmsSender.send(substring4, substring3);
                    }
                    catch (SecurityException ex2) {
                        ex2.printStackTrace();
                    }
                    catch (IOException ex3) {
                        ex3.printStackTrace();
                    }
                    finally {
                        sms.SmsSender.close();
                    }
                }
                catch (NullPointerException ex4) {}
                catch (ArrayIndexOutOfBoundsException ex5) {}
                return;
            }
            default: {
                super.dispatchItem(listItem);
            }
        }
    }
    
    protected final void openCategory(final ListItem listItem) {
        if (!listItem.isHighlighted()) {
            listItem.select();
            this.content.paintItem(listItem);
        }
        if (ServiceListScreen.newsMode) {
            this.pushHistory();
            this.openItem(listItem);
        }
        else {
            final SongPlayerScreen player = new SongPlayerScreen(this, this.serviceCode);
            player.setSongs(this.content.getItemsArray(), this.content.getSelectedIndex());
            player.onExit();
        }
    }
    
    public final void onResult(final SelectionEvent selectionEvent) {
        if (selectionEvent.getItem() == this.reselectButton) {
            this.requestChoose();
        }
        else if (selectionEvent.getItem() == this.setButton) {
            final ListItem listItem = (ListItem)this.content.getCurrentItem();
            final RingbackScreen ringbackScreen = this;
            if (ringbackScreen.content != null && ringbackScreen.content.isFocused() && ringbackScreen.content.hasItems() && listItem.getData().getCount() == 1) {
                new RingbackPaymentThread(ringbackScreen, listItem, ringbackScreen).start();
            }
        }
        else {
            super.onResult(selectionEvent);
        }
    }
    
    private void requestChoose() {
        if (this.beginRequest()) {
            return;
        }
        this.title = "CH\u1eccN NH\u00c0 M\u1ea0NG";
        final byte[] bytes = "".getBytes();
        this.content.markRebuild(true);
        this.sendRequest(this, "RBT", (byte)8, bytes);
    }
    
    protected final void searchService() {
        if (this.beginRequest()) {
            return;
        }
        final String s2 = this.serviceCode + "|" + this.keyword + "|" + this.subCategory + "|" + sms.Config.itemsPerPage * this.pageIndex + "|" + sms.Config.itemsPerPage + "|" + sms.Config.noSelection;
        new StringBuffer().append("search:").append(this.serviceName).append("|").append(s2).toString();
        this.content.markRebuild(true);
        try {
            this.sendRequest(this, this.serviceName, (byte)0, s2.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException ex) {
            this.sendRequest(this, this.serviceName, (byte)0, s2.getBytes());
        }
    }
    
    public final void onData(final String s, final int n, final byte[] array) {
        super.onData(s, n, array);
        String s2 = "";
        try {
            s2 = new String(array, "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        final String[] split = StringUtil.split(s2, "|", true);
        final ListItem[] array2 = new ListItem[split.length];
        for (int i = 0; i < split.length; ++i) {
            try {
                final String[] split2 = StringUtil.split(split[i], "\u00a1", false);
                final String s3 = split2[0];
                final String s4 = split2[1];
                array2[i] = new ListItem(s3, s4, split2[2], split2[3]);
            }
            catch (ArrayIndexOutOfBoundsException ex2) {}
        }
        this.content.setVisible(true);
        this.content.setItems(array2);
        this.content.scrollTo(0, 0);
        this.inputField.setText(this.title);
        this.resetRequest();
    }
}
