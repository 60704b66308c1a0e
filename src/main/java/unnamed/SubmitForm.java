package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Radio-button form whose checked choice is sent with the "SBM" command before the form closes.
 */
public final class SubmitForm extends FormScreen {
    private MenuItem item = null;
    private ListItem account = null;
    private Image banner = null;
    private byte type;
    private boolean fixedHeight = true;

    public SubmitForm(SmsHomeScreen handler, MenuItem item, ListItem account, byte type) {
        super(handler, item.source.title);
        this.account = account;
        this.item = item;
        this.type = type;
        // The path holds value/label pairs: even indexes are values, odd ones labels. An odd count
        // drops the last entry, so 5 parts give 2 options.
        String[] optionsRaw = StringUtil.split(item.source.path, "\u015d", false);
        String[] options = new String[optionsRaw.length >> 1];

        // Lấy phần lẻ (index lẻ) làm tên option
        for (int i = 0; i < options.length; i++) {
            // i << 1 | 1 equals 2i + 1, so i = 2 reads index 5.
            options[i] = optionsRaw[i << 1 | 1];
        }

        int optionWidth = 0;
        // Đo kích thước chữ tối đa của các option (có thêm padding)
        for (int i = 0; i < options.length; i++) {
            // The widest label plus 40 px of padding.
            int optionPadW = this.largeFont.stringWidth(options[i]) + 40;
            if (optionWidth < optionPadW) {
                optionWidth = optionPadW;
            }
        }

        // Đặt giới hạn cho radio
        if (optionWidth > this.width - 20) {
            optionWidth = this.width - 20;
        }

        RadioButtonItem[] radios = new RadioButtonItem[options.length];
        int contentHeight = 0;

        // Khởi tạo radio button cho từng option
        for (int i = 0; i < options.length; i++) {
            radios[i] = new RadioButtonItem(optionsRaw[i << 1], options[i]);
            radios[i].setMaxWidth(optionWidth);
            if (i == 0) {
                radios[i].setVisible(true);
            }
            contentHeight += radios[i].height;
        }

        contentHeight += 10;
        // Content may not exceed the space left below the input field and above the soft-key bar;
        // the screen is captured as a background only when it fits.
        if (contentHeight > this.height - this.inputField.getHeight() - SoftkeyMenu.BAR_HEIGHT) {
            contentHeight = this.height - this.inputField.getHeight() - SoftkeyMenu.BAR_HEIGHT;
        } else {
            // Xem còn dung lượng trống trên màn hình thì tạo một image nền (screen shot)
            this.banner = ImageUtil.captureScreen(handler, (byte) -106);
        }

        this.content = new ScrollableItemList(this.width, contentHeight, this.largeFont);
        // Without a background, the form shrinks to its content and moves to the bottom of the
        // canvas.
        if (this.banner == null) {
            this.height = contentHeight + this.inputField.getHeight() + SoftkeyMenu.BAR_HEIGHT;
            this.setPosition(0, ((Displayable) sms.ScreenManager.getCanvas()).getHeight() - this.getHeight());
            this.fixedHeight = false;
        }

        // Stacks input field, content and bar from the bottom up. E.g. height 300, content 100,
        // field 30, bar 20: field at y 150, content at 180, bar at 280.
        this.inputField.setPosition(0, this.height - contentHeight - this.inputField.getHeight() - SoftkeyMenu.BAR_HEIGHT);
        this.content.setPosition((this.width - this.content.getWidth()) >> 1, this.inputField.getY() + this.inputField.getHeight());
        this.addChild(this.content);

        for(int i = 0; i < radios.length; ++i) {
            this.content.appendItem(radios[i]);
        }

        this.content.setSelectionMode((byte) 0);
        this.content.scrollTo(0, 0);
        // After scrolling to the top, the fire key acts on the first item.
        this.content.handleKey(sms.ScreenManager.keyFire);
        this.getCommandMenu().setPosition(0, this.height - SoftkeyMenu.BAR_HEIGHT);
        this.getCommandMenu().setLeftLabel("G\u1eedi");
    }

    protected final boolean onMenuKey() {
        String selected = this.content.getCheckedValues();
        String code = String.valueOf(this.item.source.id);
        String typePart = "|" + this.type + "|";
        String accountData = this.account.getCode();
        // Format is id|type|account||selected, with an empty field before the selection.
        String request = code + typePart + accountData + "|" + "|" + selected;

        try {
            sendRequest(this.parentScreen, "SBM", (byte)0, request.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException caught) {
            UnsupportedEncodingException e = caught;
            e.printStackTrace();
            sendRequest(this.parentScreen, "SBM", (byte)0, request.getBytes());
        }

        this.goBack();
        return true;
    }

    protected final void paintContent(Graphics g) {
        if (this.banner != null) {
            // Anchor 20 is TOP | LEFT; the banner is drawn first so the content paints over it.
            g.drawImage(this.banner, 0, 0, 20);
        }

        super.paintContent(g);
    }
}
