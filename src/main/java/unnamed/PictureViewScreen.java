/*
 * Shows one picture at a time from a list of ListItems. Each picture is fetched with a DTL
 * request, and the icon of the MessageItem that comes back in onItem is displayed. keyClear and
 * keyBackspace, or taps on two edge hit areas, move index and reload. The download command sends
 * an IMG request and sets loading. While loading is set, the right soft key only cancels;
 * otherwise it cancels and returns to the parent screen.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.Background;
import sms.SMS;
import sms.ScreenManager;

public final class PictureViewScreen extends SmsHomeScreen implements ResultListener, CommandHandler {
    private Image picture = null;
    private Image arrowImage = null;
    private SmsHomeScreen parentScreen = null;
    private ListItem[] items;
    private int index = 0;
    private int count = 0;
    private boolean loading = false;
    private MenuItem resendButton = new MenuItem("Th\u1eed l\u1ea1i", null);
    private MenuItem quitButton = new MenuItem("Tho\u00e1t", null);
    private MenuItem retryButton22 = new MenuItem("Th\u1eed l\u1ea1i", null);
    private MenuItem retryButton32 = new MenuItem("Th\u1eed l\u1ea1i", null);
    private MenuItem downloadButton;
    private boolean ready;
    private String extra;
    private int contentHeight;
    private String description;
    private byte type;
    private HitArea prevArea;
    private HitArea nextArea;
    public String url;
    public String label;

    protected final void paintContent(Graphics g) {
        if (this.picture != null) {
            // Anchor 3 centres the picture on both axes in the area above the soft key bar. A null
            // picture is not drawn.
            g.drawImage(this.picture, this.width >> 1, (this.height - SoftkeyMenu.BAR_HEIGHT) >> 1, 3);
        }
        // Each arrow appears only when a next or previous item exists. The left arrow is the same
        // image rotated 180 degrees by transform 3.
        if (this.index < this.count - 1 && this.arrowImage != null) {
            g.drawImage(this.arrowImage, this.width - 10, this.contentHeight >> 1, 10);
        }
        if (this.index > 0 && this.arrowImage != null) {
            g.drawRegion(this.arrowImage, 0, 0, this.arrowImage.getWidth(), this.arrowImage.getHeight(), 3, 10, this.contentHeight >> 1, 6);
        }
        super.paintContent(g);
        g.setColor(1579032);
        g.fillRoundRect(0, 0, 1, 1, 0, 0);
    }

    public final void setExtra(String c) {
        this.extra = c;
    }

    public final void setItems(ListItem[] items, int index, String desc) {
        // index must be a valid position in items, because the request for that item is sent at
        // once.
        this.items = items;
        this.index = index;
        this.count = items.length;
        this.description = desc;
        loadItem(this.index);
    }

    private void loadItem(int index) {
        startProgress();
        // The pipe-separated body is 6, the screen type as a number, then the item's serialized
        // data, its value, this.extra, the item's extra, description and the item's title.
        String dataToSend = new StringBuffer().append("6|").append(this.type).append("|").append(this.items[index].getData().serialize()).append("|").append(this.items[index].getValue()).append("|").append(this.extra).append("|").append(this.items[index].getData().getExtra()).append("|").append(this.description).append("|").append(this.items[index].getData().getTitle()).toString();
        new StringBuffer().append("get Detail: ").append(dataToSend).toString();
        try {
            sendRequest(this, "DTL", (byte) 1, dataToSend.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public final void update(int deltaMillis) {
        super.update(deltaMillis);
    }

    public final boolean handleKey(int keyCode) {
        if (keyCode == ScreenManager.rightSoftKey) {
            // While a download is in flight this key only cancels it. Otherwise it also calls the
            // parent's onExit and drops the picture, items and extra.
            if (this.loading) {
                cancelRequest();
            } else {
                cancelRequest();
                if (this.parentScreen != null) {
                    this.parentScreen.onExit();
                }
                this.picture = null;
                this.items = null;
                this.extra = "";
            }
            return true;
        } else if (keyCode == ScreenManager.leftSoftKey) {
            super.handleKey(keyCode);
            return true;
        } else if (keyCode == ScreenManager.keyClear) {
            if (this.index > 0) {
                this.index--;
                loadItem(this.index);
            }
            return true;
        } else if (keyCode != ScreenManager.keyBackspace) {
            return false;
        } else {
            if (this.index < this.items.length - 1) {
                this.index++;
                loadItem(this.index);
            }
            return true;
        }
    }

    public final void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        // Taps go through handleKey, so they obey the same end-of-list checks as the keys.
        if (this.prevArea.contains(x, y)) {
            handleKey(ScreenManager.keyClear);
        } else if (this.nextArea.contains(x, y)) {
            handleKey(ScreenManager.keyBackspace);
        }
    }

    public final void cancelRequest() {
        stopProgress();
        this.loading = false;
        // Requires SessionManager.activeSession to be set.
        SessionManager.activeSession.active = false;
    }

    public final void onResult(SelectionEvent selectionEvent) {
        MenuItem item = selectionEvent.getItem();
        if (item == this.downloadButton) {
            ListItem current = this.items[this.index];
            String value = current.getValue();
            String currentExtra = this.extra;
            String itemExtra = current.getData().getExtra();
            String itemData = current.getData().serialize();
            // The IMG body orders its fields differently from DTL: value, extra, the item's extra,
            // description, then the serialized data.
            String dataToSend = new StringBuffer().append(value).append("|").append(currentExtra).append("|").append(itemExtra).append("|").append(this.description).append("|").append(itemData).toString();
            byte[] bytes;
            try {
                bytes = dataToSend.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Falls back to the platform default encoding so the request is still sent.
                bytes = dataToSend.getBytes();
            }
            sendRequest(this, "IMG", (byte) 2, bytes);
            // Set after sending, so the right soft key cancels instead of leaving while the
            // download runs.
            this.loading = true;
            startProgress();
            return;
        }
        if (item == this.resendButton) {
            SessionManager.start(this);
            SessionManager.activeSession.resend();
            return;
        }
        if (item == this.retryButton22) {
            return;
        }
        if (item == this.retryButton32) {
            return;
        }
        if (item == this.quitButton) {
            SMS.quit();
            return;
        }
        super.onResult(selectionEvent);
    }

    public final void setProgress(int statusCode) {
        super.setProgress(statusCode);
        setLoadingProgress(statusCode);
        // serviceRepaints finishes the pending repaint before returning, so the progress change
        // shows at once.
        ScreenManager.getCanvas().serviceRepaints();
    }

    public final void onItem(String message, byte messageType, MessageItem data) {
        super.onItem(message, messageType, data);
        // getIcon gives null when the reply carried no image, and paintContent then draws no
        // picture.
        this.picture = data.getIcon();
        stopProgress();
        updateBounds();
        ScreenManager.getCanvas().serviceRepaints();
    }

    public final void onAfterNotice() {
        // Clears the global flag that TransferSender checks, so another request can start.
        SmsHomeScreen.requestPending = false;
        stopProgress();
    }

    public final void onShown() {
        stopProgress();
    }

    public final void onPurchase() {
        new ImageDownloadPaymentThread(this).start();
    }

    public final void showWriteError() {
        cancelRequest();
        super.showWriteError();
    }

    public PictureViewScreen(SmsHomeScreen parent, byte type) {
        new MenuItem("Ch\u1ecdn l\u1ea1i", null);
        this.downloadButton = new MenuItem("T\u1ea3i v\u1ec1", null);
        new MenuItem("Acme Talk");
        this.ready = false;
        this.extra = "";
        this.description = "";
        this.parentScreen = parent;
        this.type = type;
        setBackground(new Background());
        getBackground().add(new ColorFill(1579032));
        // The space above the soft key bar, less a margin at top and bottom. With height 320, a
        // 30-pixel bar and margin 4 it is 282, which puts the 30-by-30 hit areas' top at 131.
        this.contentHeight = this.height - SoftkeyMenu.BAR_HEIGHT - 2 * Widget.margin;
        try {
            this.picture = Image.createImage(1, 1);
            this.arrowImage = sms.ScreenManager.getImage("/icon/arrow.png");
        } catch (Exception e) {
            Exception ex = e;
            ex.printStackTrace();
        }
        addCommand(this.downloadButton);
        this.prevArea = new HitArea(0, (this.contentHeight >> 1) - 10, 30, 30);
        this.nextArea = new HitArea(this.width - 30, (this.contentHeight >> 1) - 10, 30, 30);
    }
}
