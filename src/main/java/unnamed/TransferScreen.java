package unnamed;

import javax.microedition.lcdui.Displayable;

public final class TransferScreen extends SmsHomeScreen
{
    private SmsHomeScreen parentScreen;
    private ScrollingLabel header;
    private ScrollableItemList form;
    
    public TransferScreen(final SmsHomeScreen parent) {
        final TransferScreen transferScreen = this;
        transferScreen.parentScreen = parent;
        transferScreen.header = new TransferTitleBar(transferScreen, "Chuy\u1ec3n kho\u1ea3n", ((Displayable)sms.ScreenManager.getCanvas()).getWidth());
        transferScreen.header.setBackgroundColor(4276545);
        transferScreen.header.setTextColor(13421772);
        transferScreen.addChild(transferScreen.header);
        transferScreen.form = new ScrollableItemList(transferScreen.width, transferScreen.height, transferScreen.largeFont);
        transferScreen.form.setPosition(0, transferScreen.header.getHeight());
        transferScreen.form.setBackgroundColor(1579032);
        transferScreen.form.setSelectionMode(ScrollableItemList.SELECT_MULTI);
        transferScreen.addChild(transferScreen.form);
        final LabeledTextField labeledTextField = new LabeledTextField("Tên tài khoản", "", transferScreen);
        final LabeledTextField labeledTextField2 = new LabeledTextField("Số hạt dẻ", "", transferScreen);
        labeledTextField2.setInputType(2);
        transferScreen.form.setFocused(true);
        transferScreen.form.appendItem(labeledTextField);
        transferScreen.form.appendItem(labeledTextField2);
        transferScreen.form.setSelectedIndex(0);
        transferScreen.addCommand(new MenuItem(""));
        transferScreen.getCommandMenu().setLeftLabel("Đồng ý");
    }
    
    public final boolean handleKey(final int n) {
        if (n == sms.ScreenManager.rightSoftKey) {
            final Widget currentItem = this.form.getCurrentItem();
            if (currentItem instanceof LabeledTextField && ((LabeledTextField)currentItem).getValue().length() > 0) {
                this.form.handleKey(sms.ScreenManager.clearSoftKey);
                return true;
            }
            this.parentScreen.show();
            sms.ScreenManager.getScreens().removeElement(this);
            return true;
        }
        else if (n == sms.ScreenManager.leftSoftKey) {
            final String text2 = ((LabeledTextField)this.form.getItemAt(0)).getValue();
            final String text3 = ((LabeledTextField)this.form.getItemAt(1)).getValue();
            if (text2.trim().equals("")) {
                MessageDialog.showPrompt(this, "Tên tài khoản không được để rỗng!", (byte)103, new MenuItem("Trở lại"));
                return true;
            }
            if (text3.trim().equals("")) {
                MessageDialog.showPrompt(this, "Số hạt dẻ không được để rỗng!", (byte)103, new MenuItem("Trở lại"));
                return true;
            }
            new TransferSender().sendTransfer(this, text2, text3);
            return true;
        }
        else {
            if (n == sms.ScreenManager.keyFire && this.form.getCurrentItem() instanceof LabeledTextField) {
                final LabeledTextField field = (LabeledTextField)this.form.getCurrentItem();
                sms.ScreenManager.getInstance().showMessageInput(field.getLabel(), field.getInputType());
            }
            if (n == sms.ScreenManager.keyDown || n == sms.ScreenManager.keyUp) {
                this.form.paintSelectedItem();
            }
            return this.form.handleKey(n);
        }
    }
    
    public final boolean onKeyReleased(final int n) {
        super.onKeyReleased(n);
        return this.form.stopScroll(n);
    }
    
    public final void onMessage(final String s) {
        if (this.form.getCurrentItem() instanceof LabeledTextField) {
            ((LabeledTextField)this.form.getCurrentItem()).setText(s);
        }
    }
    
    public final void handleResponse(final String s, final int n) {
        SmsHomeScreen.requestPending = false;
        if (n == 70) {
            this.parentScreen.show();
            MessageDialog.showPrompt(this.parentScreen, s, (byte)103, new MenuItem("Trở lại"));
        }
        else {
            MessageDialog.showPrompt(this, s, (byte)103, new MenuItem("Trở lại"));
        }
    }
}
