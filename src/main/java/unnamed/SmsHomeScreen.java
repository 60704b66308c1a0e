package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import sms.Config;
import sms.IconRecord;
import sms.MainMenuScreen;
import sms.SMS;
import sms.ScreenManager;

public class SmsHomeScreen extends Container implements ResultListener, CommandHandler {

    private MenuItem loginButton = new MenuItem("Đăng nhập");
    private static ServerNotice pendingNotice = null;
    private MenuItem viewButton = new MenuItem("Xem");
    private String smsTarget = "";
    private String viewUrl = "";
    private MenuItem messageButton = new MenuItem("Nhắn tín");
    public boolean timerEnabled = true;
    public BaseComponent inputPanel = null;
    private static int idleTicks = 0;
    private static int callTicks = 0;
    private static boolean retryAllowed = true;
    private SoftkeyMenu softkeyMenu = null;
    private SoftkeyBar commandMenu = null;
    private String packageUrl = "";
    private static boolean idleArmed = false;
    private byte openMode;
    private BaseComponent overlayItem = null;
    public byte state = -1;
    private MenuItem retryButton = new MenuItem("Thử lại");
    protected MenuItem closeButton = new MenuItem("Đóng");
    private MenuItem viewDetailButton = new MenuItem("Xem");
    private MenuItem reconnectButton = new MenuItem("Thử lại");
    private MenuItem exitButton = new MenuItem("Thoát");
    private MenuItem reselectButton = new MenuItem("Chọn lại");
    private MenuItem skipButton = new MenuItem("Bỏ qua");
    private MenuItem updateButton = new MenuItem("Cập nhật");
    private MenuItem retryRequestButton = new MenuItem("Thử lại");
    private MenuItem skipRequestButton = new MenuItem("Bỏ qua");
    private MenuItem renewButton = new MenuItem("Gia hạn");
    private MenuItem topUpButton = new MenuItem("Nạp tiền");
    private MenuItem agreeButton = new MenuItem("Đồng ý");
    private MenuItem confirmButton = new MenuItem("Đồng ý");
    public static int pollCount = 0;
    public static int requestTimeLeft = Config.REQUEST_TIMEOUT;
    public static boolean requestPending = false;
    public static boolean requestTimerOn = false;
    public static boolean confirmPending = false;
    public static boolean autoSend = false;
    private MenuItem viewLinkButton = new MenuItem("Xem");
    private MenuItem sendButton = new MenuItem("Gửi tin");

    public final void resetIdle() {
        idleTicks = 0;
        idleArmed = true;
        repaint();
    }

    public final SoftkeyBar getCommandMenu() {
        return commandMenu;
    }

    public final void stopProgress() {
        if (commandMenu != null) {
            commandMenu.setState(1);
        }
    }

    public final void showPageNumber() {
        if (commandMenu != null) {
            commandMenu.setState(3);
        }
    }

    public final void startProgress() {
        if (commandMenu != null) {
            commandMenu.setState(2);
            commandMenu.setProgress(0);
        }
    }

    public final void setPageCount(int count) {
        commandMenu.setMaxValue(count);
    }

    public final void setCurrentPage(int page) {
        commandMenu.setCurrentValue(page);
    }

    public final void setLoadingProgress(int percent) {
        commandMenu.setProgress(percent);
    }

    public void onExit() {
        super.setVisible(isVisible());
        if (isVisible()) {
            ScreenManager.showScreen(this, 0);
        } else {
            ScreenManager.removeScreen(this);
        }
    }

    public void show() {
        onExit();
    }

    public void onHide() {
        onExit();
    }

    public void refreshItems() {
        onExit();
    }

    public void close() {
        onExit();
    }

    public void onShown() {}

    public void onMessage(String message) {}

    public void addCommand(MenuItem item) {
        if (item == null) return;
        if (softkeyMenu == null) {
            softkeyMenu = new SoftkeyMenu(this, width);
            softkeyMenu.setListener((ResultListener) this);
            if (commandMenu == null) {
                commandMenu = new SoftkeyBar(width);
                commandMenu.setPosition(0, getHeight() - commandMenu.height);
                addChild(commandMenu);
            }
        }
        softkeyMenu.addCommand(item);
    }

    public void setSoftkey(SoftkeyCommand command, byte type) {
        if (softkeyMenu == null) {
            softkeyMenu = new SoftkeyMenu(this, width);
            softkeyMenu.setListener((ResultListener) this);
            if (commandMenu == null) {
                commandMenu = new SoftkeyBar(width);
                commandMenu.setPosition(0, getHeight() - commandMenu.height);
                addChild(commandMenu);
            }
        }
        if (type == MenuItem.LEFT_KEY) {
            commandMenu.setLeftLabel(command.getLabel());
        }
        if (type == MenuItem.RIGHT_KEY) {
            commandMenu.setRightLabel(command.getLabel());
        }
        softkeyMenu.setSoftkey(command, type);
    }

    public void removeCommand(MenuItem item) {
        if (softkeyMenu != null) {
            softkeyMenu.removeCommand(item);
            if (softkeyMenu.getItemCount() == 0) {
                softkeyMenu = null;
            }
        }
    }

    public void clearCommands() {
        if (softkeyMenu != null) {
            softkeyMenu.clearCommands();
            softkeyMenu = null;
        }
    }

    public boolean handleKey(int key) {
        if (key == ScreenManager.leftSoftKey) {
            if (softkeyMenu != null) {
                softkeyMenu.setPosition(0, height - softkeyMenu.height);
                softkeyMenu.show();
            }
            return true;
        }
        return false;
    }

    public boolean onKeyReleased(int key) {
        return false;
    }

    public void onKeyRepeated(int key) {}

    public void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);
        Config.menuSelection = y;
        for (int index = 0; index < getChildCount(); index++) {
            BaseComponent child;
            if ((child = getChild(index)).isVisible() && child.getBounds().contains(x, y)) {
                if (child != commandMenu) child.setFocused(true);
                child.pointerPressed(x - child.getX(), y - child.getY());
                return;
            }
        }
    }

    public void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        Config.busy = true;
        if (inputPanel.getBounds().contains(x, y)) {
            if (!inputPanel.isHasFocus()) inputPanel.setHasFocus(true);
            inputPanel.pointerDragged(x - inputPanel.getX(), y - inputPanel.getY());
        } else {
            inputPanel.setHasFocus(false);
        }
    }

    public void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        Config.busy = false;
        for (int index = 0; index < getChildCount(); index++) {
            BaseComponent child;
            if ((child = getChild(index)).isVisible() && child.getBounds().contains(x, y)) {
                if (commandMenu != null && child != commandMenu) {
                    commandMenu.pointerReleased(x, y);
                }
                if (child == inputPanel || child == commandMenu) {
                    child.pointerReleased(x - child.getX(), y - child.getY());
                    if (child != commandMenu) child.setFocused(true);
                    // Taps on the left or right end of the soft-key bar act as the soft keys
                    if (commandMenu != null && child == commandMenu) {
                        if (x < commandMenu.getLeftZoneWidth()) {
                            handleKey(ScreenManager.leftSoftKey);
                            return;
                        } else if (x > ((Displayable) ScreenManager.getCanvas()).getWidth() - commandMenu.getRightZoneWidth()) {
                            handleKey(ScreenManager.rightSoftKey);
                            return;
                        }
                    }
                    return;
                }
                return;
            }
        }
    }

    public void onResult(SelectionEvent selection) {
        MenuItem item;
        if ((item = selection.getItem()) == exitButton) {
            SMS.quit();
            return;
        }
        if (item == closeButton) {
            onExit();
            onShown();
            return;
        }
        if (item == skipButton) {
            onExit();
            return;
        }
        if (item == skipRequestButton) {
            SessionManager.start(this);
            onExit();
            return;
        }
        if (item == reselectButton) {
            FolderBrowserScreen prompt;
            (prompt = new FolderBrowserScreen(this, openMode)).onExit();
            return;
        }
        if (item == retryButton) {
            SessionManager.activeSession.resend();
            onExit();
            return;
        }
        if (item == retryRequestButton) {
            SessionManager.start(this);
            SessionManager.activeSession.resend();
            return;
        }
        if (item != reconnectButton && item != agreeButton) {
            if (item == updateButton) {
                String packageUrl = this.packageUrl;
                try {
                    ScreenManager.getMidlet().platformRequest(packageUrl);
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (item == renewButton) {
                new TopUpScreen(this, null, "Gia hạn tài khoản", (byte) 1).onExit();
            } else if (item == topUpButton) {
                new TopUpScreen(this, null, "Nạp tiền tài khoản", (byte) 1).onExit();
            } else if (item == confirmButton) {
                onPurchase();
            } else if (item == viewButton) {
                try {
                    ((javax.microedition.midlet.MIDlet) SMS.getInstance()).platformRequest(viewUrl);
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {}
            } else if (item == messageButton) {
                if (smsTarget.equals("")) return;
                new MessageSmsThread(this).start();
            } else if (item == sendButton) {
                try {
                    new NoticeSmsThread(this, this).start();
                } catch (Exception e) {}
            } else if (item == viewLinkButton) {
                try {
                    ((javax.microedition.midlet.MIDlet) SMS.getInstance()).platformRequest(pendingNotice.url);
                    sendRequest(this, "ALT", (byte) 1, pendingNotice.name.getBytes());
                } catch (ConnectionNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (item == viewDetailButton) {
                new StringBuffer().append("target: ").append(pendingNotice.link).toString();
                try {
                    sendRequest(this, "TGT", (byte) 0, pendingNotice.link.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sendRequest(this, "TGT", (byte) 0, pendingNotice.link.getBytes());
                }
                sendRequest(this, "ALT", (byte) 1, pendingNotice.name.getBytes());
            } else if (item == loginButton) {
                try {
                    new LoginScreen(null, 0).onExit();
                } catch (OutOfMemoryError e) {
                    ScreenManager.clearScreens();
                    System.gc();
                    new LoginScreen(null, 0).onExit();
                }
            }
        } else {
            SessionManager.start(this);
            onExit();
        }
    }

    protected void paintContent(Graphics graphics) {
        super.paintContent(graphics);
        if (idleArmed && timerEnabled && Config.debugMode) {
            String sizeText = new StringBuffer().append(SessionManager.totalBytesRead / 1024L).append("KB").toString();
            String timeText = new StringBuffer().append(Clock.hour).append(":").append(Clock.minute <= 9 ? new StringBuffer().append("0").append(Clock.minute).toString() : new StringBuffer().append(Clock.minute).append("").toString()).append(Clock.isAm ? "AM" : "PM").append(" | ").append(sizeText).toString();
            int textWidth = smallFont.stringWidth(timeText);
            int x = ((Displayable) ScreenManager.getCanvas()).getWidth() - 4 - textWidth - 6;
            graphics.setClip(x, 5, textWidth + 7, smallFont.getHeight() + 4);
            graphics.setColor(16054249);
            graphics.fillRect(x, 5, textWidth + 6, smallFont.getHeight() + 3);
            graphics.setColor(13421772);
            graphics.drawRect(x, 5, textWidth + 6, smallFont.getHeight() + 3);
            graphics.setColor(0);
            smallFont.drawString(graphics, timeText, x + 3, 7);
        }
    }

    public final void confirmSend(String phone) {
        MessageDialog.showDialog(this, new StringBuffer().append("Bạn có đồng ý gửi tin nhắn tới số ").append(phone).append(" không?").toString(), (byte) 103, confirmButton, closeButton);
    }

    public void onPurchase() {}

    public void onCategory(CategoryItem info) {}

    public void setProgress(int status) {}

    public void onItem(String text, byte type, MessageItem item) {}

    public void onDialogMessage(String message, int code) {
        if (message.trim().equals("")) return;
        switch (code) {
            case 113:
                MessageDialog.showDialog(this, message, (byte) 103, null, closeButton);
                break;
            case 114:
                MessageDialog.showDialog(this, message, (byte) 103, null, null);
                break;
            case 115:
                MessageDialog.showDialog(this, message, (byte) 103, null, skipButton);
                break;
            case 116:
                MessageDialog.showDialog(this, message, (byte) 103, null, closeButton);
                break;
            case 117:
                MessageDialog.showDialog(this, message, (byte) 103, retryButton, closeButton);
                break;
            case 118:
                MessageDialog.showPrompt(this, message, (byte) 103, retryButton);
                break;
            case 119:
                MessageDialog.showDialog(this, message, (byte) 103, retryButton, skipButton);
                break;
        }
        if (this instanceof MainMenuScreen) showPageNumber();
        else stopProgress();
        onMessageReceived(this);
        requestPending = false;
    }

    public void onItem(String text, byte type, ListRow info) {}

    public void retryConnection(CommandHandler handler) {
        try {
            if (SessionManager.sessionCount < 2) {
                MessageDialog.showNotice(this, "Kết nối hoặc sóng gián đoạn, đang thử kết nối lại ", (byte) 101, null, null, true);
                try {
                    Thread.sleep(1500L);
                } catch (Exception e) {}
                SessionManager.start(handler);
                return;
            }
            SessionManager.sessionCount = 0;
            MessageDialog.showDialog(this, "Kết nối bị lỗi hoặc máy chủ đang nâng cấp", (byte) 101, reconnectButton, exitButton);
        } catch (NullPointerException e) {
            SessionManager.start(handler);
        }
    }

    public final void onUpdateInfo(byte type, String text) {
        try {
            if (type == 1) {
                try {
                    String[] parts;
                    String title = (parts = StringUtil.split(text, "|", false))[0];
                    packageUrl = parts[1];
                    MessageDialog.showDialog(this, title, (byte) 103, updateButton, skipButton);
                    return;
                } catch (NullPointerException e) {
                    return;
                }
            }
            if (type == 0 && MainMenuScreen.updateRequested) {
                MainMenuScreen.updateRequested = false;
                MessageDialog.showDialog(this, text, (byte) 103, null, closeButton);
            }
        } catch (Exception e) {}
    }

    public void onBinary(String text, byte code, byte[] data) {}

    public void update(int elapsed) {
        if (idleArmed && timerEnabled && (idleTicks += elapsed) > 2000) {
            idleTicks = 0;
            idleArmed = false;
            repaint();
        }
        if (requestPending && requestTimerOn && (requestTimeLeft -= elapsed) < 0) {
            showRequestFailed();
            requestPending = false;
        }
        if (Config.debugMode && Clock.addElapsed(elapsed)) resetIdle();
        // Periodically show the ad screen and notify the server
        if (!(this instanceof AdScreen) && !(this instanceof SongPlayerScreen) && !(this instanceof MessageDialog) && !(this instanceof SoftkeyMenu) && (callTicks += elapsed) > Config.timeoutMillis) {
            callTicks = 0;
            try {
                AdScreen.create(Config.display, this).startCountdown();
                sendRequest(this, "CPM", (byte) 0, Config.display.getCode().getBytes());
            } catch (NullPointerException e) {}
        } else {
            super.update(elapsed);
        }
    }

    public final void sendRequest(CommandHandler handler, String text, byte type, byte[] data) {
        if (SessionManager.activeSession == null) {
            SessionManager.activeSession = new SocketSession(Config.serverAddresses, this);
        }
        SessionManager.activeSession.send(handler, text, type, data);
    }

    public void onResponseComplete(String text, int code) {}

    public void onData(String text, int type, byte[] data) {}

    public final void sendStatus(String message) {
        Object marker = null;
        String head = "";
        String tail = "";
        String acc1 = new StringBuffer().append(head).append(autoSend ? 1 : 0).append("¡").toString();
        String acc2 = new StringBuffer().append(acc1).append(Config.viewMode).append("¡").toString();
        String acc3 = new StringBuffer().append(acc2).append(Config.defaultLoadMode).append("¡").toString();
        String acc4 = new StringBuffer().append(acc3).append(Config.pageSize).toString();
        String acc5 = new StringBuffer().append(tail).append(Config.platformCode).append("¡").toString();
        String acc6 = new StringBuffer().append(acc5).append(Config.lastError).append("¡").toString();
        String acc7 = new StringBuffer().append(acc6).append(Config.screenWidth).append("¡").toString();
        String acc8 = new StringBuffer().append(acc7).append(Config.screenHeight).toString();
        String payload = new StringBuffer().append(acc4).append("|").append(acc8).toString();
        try {
            sendRequest(this, message, (byte) 0, payload.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            sendRequest(this, message, (byte) 0, payload.getBytes());
            e.printStackTrace();
        }
    }

    public final void resetCounter() {
        sendStatus("CNF");
        SessionManager.sessionCount = 0;
    }

    public void showWriteError() {
        MessageDialog.showDialog(this, "Đã cài không cho phép hoặc bạn chưa cho phép đọc ghi dữ liệu, bạn phải thiết lập lại quyền đọc ghi dữ liệu cho phần mềm", (byte) 101, new MenuItem("Bỏ qua", null), null);
        stopProgress();
    }

    public final void showFolderError(int code, byte openMode) {
        this.openMode = openMode;
        stopProgress();
        String message = code == 2 ? "Lỗi mở thư mục, bạn chưa cho phép ứng dụng đọc, ghi dữ liệu hoặc thư mục không được phép ghi, bạn vui lòng thử lại" : "Lỗi mở thư mục, bạn chưa thiết lập đường dẫn lưu trữ đúng hoặc thư mục không được phép ghi, bạn vui lòng thử lại";
        if (code == 2) {
            MessageDialog.showDialog(this, message, (byte) 101, this.reselectButton, new MenuItem("Bỏ qua", null));
        } else {
            MessageDialog.showDialog(this, message, (byte) 101, this.reselectButton, new MenuItem("Bỏ qua", null));
        }
    }

    public void onConnected() {
        resetCounter();
    }

    public void onConnectionDenied() {
        showNoConnect();
    }

    public final void showNoConnect() {
        MessageDialog.showPrompt(this, "Bạn chưa cho phép kết nối", (byte) 101, exitButton);
    }

    public void onSettingsLoaded(String message, byte type) {
        new AuthRequests().login(this, Config.account, Config.password, autoSend);
    }

    public final void onConnectFailed(int choice) {
        if (choice == 3) {
            if ((Config.connectionMode = (byte) Math.abs(1 - Config.connectionMode)) == 0) {
                MessageDialog.showDialog(this, "Bạn có muốn chuyển sang chế độ kết nối dùng GPRS không?", (byte) 102, agreeButton, exitButton);
            } else {
                MessageDialog.showDialog(this, "Bạn có muốn chuyển sang chế độ kết nối dùng Wifi không?", (byte) 102, agreeButton, exitButton);
            }
        } else if (choice == 1) {
            if (SessionManager.sessionCount < 2) {
                MessageDialog.showNotice(this, "Kết nối bị lỗi hoặc máy chủ đang nâng cấp, đang kết nối lại ", (byte) 101, null, null, true);
                try {
                    Thread.sleep(1500L);
                } catch (Exception e) {}
                if (retryAllowed) fetchServerList();
                SessionManager.start(this);
            } else {
                SessionManager.sessionCount = 0;
                MessageDialog.showDialog(this, "Kết nối bị lỗi hoặc máy chủ đang nâng cấp", (byte) 101, this.reconnectButton, exitButton);
            }
        }
    }

    public boolean fetchServerList() {
        if ((Config.serverAddresses = StringUtil.split(UrlFetcher.fetchText(Config.configUrl, this), "|", true)).length > 0) {
            retryAllowed = false;
            String s = "";
            for (int index = 0; index < Config.serverAddresses.length; index++) {
                s = new StringBuffer().append(s).append(Config.serverAddresses[index]).append("|").toString();
            }
            SMS.writeStringRecord("Setting", Config.serverAddressesRecord, s);
            return true;
        }
        return false;
    }

    public final void showRequestFailed() {
        MessageDialog.showDialog(this, "Không thực hiện được yêu cầu", (byte) 101, retryRequestButton, skipRequestButton);
        stopProgress();
        repaint();
    }

    public void onMessageReceived(CommandHandler handler) {}

    public void onAfterNotice() {}

    public void onActionMessage(String title, String text, byte flag) {
        if (text.trim().equals("")) return;
        if (flag == 77) MessageDialog.showDialog(this, text, (byte) 103, renewButton, skipButton);
        else if (flag == 78) MessageDialog.showDialog(this, text, (byte) 103, topUpButton, skipButton);
        else if (flag == 74) MessageDialog.showDialog(this, text, (byte) 103, loginButton, skipButton);
        else MessageDialog.showDialog(this, text, (byte) 103, null, skipButton);
        onAfterNotice();
    }

    public void onItem(String text, byte type, BetInfo action) {}

    public void handleResponse(String response, int code) {
        requestPending = false;
        if (code == 70) {
            onExit();
            try {
                String[] parts;
                Config.userPhone = (parts = StringUtil.split(response, "|", false))[0];
                Config.account = parts[1];
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            new LoginScreen(null, 0).onExit();
        }
    }

    public void onIcon(IconRecord icon) {}

    public void updateMenuLabel(int direction) {
        if (commandMenu != null) {
            if (direction > 0) commandMenu.setRightLabel("Xóa");
            else commandMenu.setRightLabel("Back");
        }
    }

    public final void onServerMessage(byte type, String text) {
        try {
            String[] parts = StringUtil.split(text, "|", false);
            smsTarget = new StringBuffer().append(parts[0]).append("|").append(parts[1]).toString();
            viewUrl = parts[2];
            if (type == 0) MessageDialog.showDialog(this, parts[3], (byte) 103, viewButton, new MenuItem("Đóng"));
            else if (type == 1) MessageDialog.showDialog(this, parts[3], (byte) 103, messageButton, new MenuItem("Đóng"));
        } catch (Exception e) {}
    }

    public SmsHomeScreen() {
        Config.platformCode.equals("2");
        setSize(((Displayable) ScreenManager.getCanvas()).getWidth(), ((Displayable) ScreenManager.getCanvas()).getHeight());
    }

    public final void showNotice(ServerNotice notice) {
        pendingNotice = notice;
        MenuItem action = null;
        if (pendingNotice.priority == 1) action = viewDetailButton;
        else if (pendingNotice.priority == 2) action = viewLinkButton;
        else if (pendingNotice.priority == 3) action = sendButton;
        MessageDialog.showDialog(this, pendingNotice.description, (byte) 103, action, new MenuItem("Đóng"));
    }

    static String getSmsTarget(SmsHomeScreen screen) {
        return screen.smsTarget;
    }

    static ServerNotice getPendingNotice() {
        return pendingNotice;
    }
}
