package unnamed;

import sms.MainMenuScreen;
import sms.ScreenManager;

public class InputScreen extends SmsHomeScreen {
    protected ScrollingLabel inputField;
    protected SmsHomeScreen parentScreen;

    public InputScreen(SmsHomeScreen parent, String init) {
        this.parentScreen = parent;
        this.inputField = new InputTitleBar(this, init, width);
        this.addChild(this.inputField);
    }

    protected void goBack() {
        if (this.parentScreen != null) {
            this.parentScreen.onHide();
            ScreenManager.getScreens().removeElement(this);
        } else {
            new MainMenuScreen().onHide();
        }

    }
}
