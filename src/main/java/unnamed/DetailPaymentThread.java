package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Pays for the clip or the game of a detail screen by SMS, then logs the purchase.
 */
final class DetailPaymentThread extends Thread
{
    private final CommandHandler callback;
    private final ContentScreen owner;

    DetailPaymentThread(final ContentScreen owner, final CommandHandler callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public final void run() {
        super.run();
        try {
            sms.SmsSender.send(owner.commandBar.getCode(), owner.commandBar.getName());
            try {
                owner.sendRequest(callback, "LOG", (byte)0, owner.commandBar.serialize().getBytes("UTF-8"));
            }
            catch (UnsupportedEncodingException e) {
                owner.sendRequest(callback, "LOG", (byte)0, owner.commandBar.serialize().getBytes());
            }
        }
        catch (SecurityException e2) {
            e2.printStackTrace();
        }
        catch (IOException e3) {
            e3.printStackTrace();
        }
        finally {
            sms.SmsSender.close();
        }
    }
}
