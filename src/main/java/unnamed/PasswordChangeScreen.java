/*
 * Form for changing the account password: two masked fields in a panel, filled through the
 * device's text input. The left soft key checks that both fields are filled, then sends the change
 * request. handleResponse clears the pending state, stores the new password on request type 70,
 * closes the form and shows the reply. Field type and width depend on whether the canvas is wider
 * than it is tall.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

import sms.ScreenManager;

/**
 * class man hinh doi mat khau
 */
public final class PasswordChangeScreen extends FormScreen
{
    private CharFont font = ScreenManager.getFont("/Medium.fnt");

    private LabeledTextField oldPasswordField;

    private LabeledTextField newPasswordField;

    /**
     * Chieu rong fiel nhap
     */
    private int fieldWidth = 20;
    /**
     * Chieu cao fiel nhap
     */
    private int fieldHeight = 15;
    private boolean landscape = false;

    /**
     * Ham tao
     * 
     * @param parent Man hinh cha
     * @param title Tieu de
     */
    public PasswordChangeScreen(final SmsHomeScreen parent, final String title)
    {
        super(parent, title);
        getBackground().setFill(new ColorFill(1579032));
        this.inputField.setFont(this.font);
        // Leaves room for the title line, font height plus 5 pixels; the panel takes the rest down
        // to the soft-key bar.
        final int shift = 5 + font.getHeight();
        final int barWidth = ((Displayable)ScreenManager.getCanvas()).getWidth();
        final int height = this.height - SoftkeyMenu.BAR_HEIGHT - shift;
        content = new BodyPanel(this, barWidth, height, this.largeFont, barWidth, height);
        content.setPosition(0, shift);
        content.setBackgroundColor(1579032);
        addChild(content);
        if (((Displayable)ScreenManager.getCanvas()).getWidth() > ((Displayable)ScreenManager
                .getCanvas()).getHeight())
        {
            landscape = true;
            // In landscape the field width is half of what is left of a third of the screen after
            // the label; width 320 with an 80-pixel label gives (106 - 80) >> 1 = 13.
            fieldWidth = (this.width / 3 - font.stringWidth("Mật khẩu mới: ")) >> 1;
        }
        if (landscape)
        {
            // LabeledItem is stored in a LabeledTextField variable, so it must extend that class.
            oldPasswordField = new LabeledItem("Mật khẩu cũ", "", ScreenManager
                    .getFont("/Medium.fnt"), fieldWidth, this);
            newPasswordField = new LabeledItem("Mật khẩu mới", "", ScreenManager
                    .getFont("/Medium.fnt"), fieldWidth, this);
        }
        else
        {
            oldPasswordField = new LabeledTextField("Mật khẩu cũ", "", ScreenManager
                    .getFont("/Medium.fnt"), fieldWidth, fieldHeight, this);
            newPasswordField = new LabeledTextField("Mật khẩu mới", "", ScreenManager
                    .getFont("/Medium.fnt"), fieldWidth, fieldHeight, this);
        }
        // 65536 = TextField.PASSWORD
        oldPasswordField.setLevel(13421772);
        oldPasswordField.setInputType(65536);
        // Each field spans the panel width, whatever fieldWidth was.
        oldPasswordField.setWidth(this.content.getWidth());
        newPasswordField.setLevel(13421772);
        newPasswordField.setInputType(65536);
        newPasswordField.setWidth(this.content.getWidth());

        // Half the height left after two field heights, clamped to 0 when the fields do not fit; a
        // panel of 200 with fields 30 tall gives 70.
        int y = (this.content.getHeight() - (oldPasswordField.height << 1)) >> 1;
        if (y < 0)
        {
            y = 0;
        }
        content.insertItem(oldPasswordField, y);
        content.appendItem(newPasswordField);
        content.setFocused(true);
        getCommandMenu().setLeftLabel("Đổi mật khẩu");
    }

    /**
     * Xu ly key bam
     * 
     * @param keyCode int
     * @return boolean
     */
    public final boolean handleKey(int keyCode)
    {
        if (keyCode == ScreenManager.leftSoftKey)
        {
            final String oldPass = oldPasswordField.getValue();
            final String newPass = newPasswordField.getValue();
            // The check uses trim, so input of only spaces counts as empty, but the untrimmed
            // values are what gets sent.
            if (oldPass.trim().equals(""))
            {
                MessageDialog
                        .showDialog(this, "Bạn chưa điền mật khẩu cũ!", (byte)103, null,
                                new MenuItem("Đóng"));
                return true;
            }
            if (newPass.trim().equals(""))
            {
                MessageDialog.showDialog(this, "Bạn chưa điền mật khẩu mới!", (byte)103, null,
                        new MenuItem("Đóng"));
                return true;
            }
            new AuthRequests().changePassword(this, oldPass, newPass);
            return true;
        }
        return super.handleKey(keyCode);
    }

    /**
     * Xu ly khi chon 1 list item
     */
    protected final void onSelect()
    {
        super.onSelect();

        final Widget item = this.content.getCurrentItem();
        if (item instanceof LabeledTextField)
        {
            // Opens the device input with the focused field's label and input type; onMessage
            // later writes the entered text into whatever field is focused then.
            ScreenManager.getInstance().showMessageInput(((LabeledTextField)item).getLabel(),
                    ((LabeledTextField)item).getInputType());
            return;
        }
    }

    /**
     * Xu ly tra loi
     * 
     * @param response String
     * @param requestType Loai request
     */
    public final void handleResponse(final String response, final int requestType)
    {
        // The pending flag is cleared first, whatever the reply says.
        SmsHomeScreen.requestPending = false;
        new StringBuffer().append(requestType).append(":").append(response).toString();
        if (requestType == 70)
        {
            // For request type 70 the new field's value becomes Config.password and, when
            // savePassword is set, is written to the Setting record as UTF-8.
            sms.Config.password = newPasswordField.getValue();
            if (sms.Config.savePassword)
            {
                sms.SMS.writeEncodedRecord("Setting", sms.Config.passwordRecord, sms.Config.password, "UTF-8");
            }
        }
        // Every reply closes the form and shows the response text with a back item.
        this.close();
        MessageDialog.showPrompt(this, response, (byte)103, new MenuItem("Trở lại"));
    }

    /**
     * Nhan noi dung tu o nhap cua may
     */
    public final void onMessage(final String text)
    {
        final Widget item = this.content.getCurrentItem();
        if (item instanceof LabeledTextField)
        {
            ((LabeledTextField)item).setText(text);
        }
        // The panel refreshes even when the focused item is not a text field.
        this.content.refresh();
    }
}
