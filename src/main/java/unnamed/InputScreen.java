package unnamed;

import sms.MainMenuScreen;
import sms.ScreenManager;

public class InputScreen extends SmsHomeScreen {
    protected ScrollingLabel inputField;
    protected SmsHomeScreen parent2;

    public InputScreen(SmsHomeScreen parent, String init) {
        this.parent2 = parent;
        this.inputField = new InputTitleBar(this, init, width);
        this.addChild(this.inputField);
    }

    protected void goBack() {
        if (this.parent2 != null) {
            this.parent2.onHide();
            ScreenManager.getScreens().removeElement(this);
        } else {
            new MainMenuScreen().onHide();
        }

    }
}
