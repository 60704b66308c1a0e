package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import sms.SMS;
import sms.ScreenManager;

/**
 * Sends the SMS of a server action the user confirmed on a detail screen.
 */
final class ActionSmsThread extends Thread
{
    private final ContentScreen owner;

    ActionSmsThread(final ContentScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        super.run();
        try {
            sms.SmsSender.send(ContentScreen.getCurrentNo(owner), ContentScreen.getCurrentContent(owner));
        }
        catch (Exception e) {
            e.printStackTrace();
            return;
        }
        finally {
            sms.SmsSender.close();
        }
        Alert alert = new Alert("", "Đã gửi tin nhắn thành công", null, null);
        alert.setType(AlertType.INFO);
        alert.setTimeout(1500);
        ScreenManager.getDisplay().setCurrent(alert, SMS.getGameCanvas());
    }
}
