package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sms.ScreenManager;

/**
 * The price board of one exchange: asks the server for the quotes ("SEC" type 1
 * "exchange|orderType|categoryId") and shows them in a DetailGrid.
 */
public final class PriceBoardScreen extends SmsHomeScreen {
    private StockTradingForm parent;
    private ListItem item;
    private String exchange;
    private short orderType;
    private DividerItem header;
    private DetailGrid grid = null;

    public PriceBoardScreen(StockTradingForm parent, ListItem item, String title, String exchange, short orderType) {
        this.parent = parent;
        this.item = item;
        this.exchange = exchange;
        this.orderType = orderType;
        this.header = new DividerItem(this, title, this.width);
        this.addChild(this.header);
        this.addCommand(new MenuItem("Cập nhật"));
        this.getCommandMenu().setLeftLabel("Cập nhật");
        this.getCommandMenu().setRightLabel("Trở lại");
    }

    public final void start() {
        this.onExit();
        this.requestBoard();
    }

    private void requestBoard() {
        if (SmsHomeScreen.requestPending) {
            return;
        }
        SmsHomeScreen.requestPending = true;
        this.startProgress();
        String data = this.exchange + "|" + this.orderType + "|" + this.item.getText();
        try {
            this.sendRequest(this, "SEC", (byte) 1, data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            this.sendRequest(this, "SEC", (byte) 1, data.getBytes());
        }
    }

    public final void onData(String tag, int type, byte[] data) {
        SmsHomeScreen.requestPending = false;
        this.stopProgress();
        String text;
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            text = new String(data);
        }
        String[] records = StringUtil.split(text, "|", true);
        Vector rows = new Vector();
        for (int i = 0; i < records.length; i++) {
            rows.addElement(new QuoteRow(records[i]));
        }
        if (this.grid != null) {
            this.removeChild(this.grid);
        }
        this.grid = new DetailGrid(rows, this.width, this.height - this.header.getHeight() - SoftkeyMenu.BAR_HEIGHT);
        this.grid.setPosition(0, this.header.getHeight());
        this.addChild(this.grid);
        this.grid.setFocused(true);
        this.updateBounds();
    }

    public final void onDialogMessage(String message, int code) {
        this.stopProgress();
        super.onDialogMessage(message, code);
    }

    public final void onResult(SelectionEvent event) {
        this.requestBoard();
    }

    public final boolean handleKey(int key) {
        if (key == ScreenManager.rightSoftKey) {
            this.parent.onExit();
            return true;
        }
        if (key == ScreenManager.leftSoftKey) {
            this.requestBoard();
            return true;
        }
        return this.grid != null && this.grid.handleKey(key);
    }

    protected final void paintContent(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, this.width, this.height);
        super.paintContent(g);
    }
}
