package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

final class GamePaymentThread extends Thread
{
    private final CommandHandler callback;
    private final GameListScreen owner;
    
    GamePaymentThread(final GameListScreen owner, final CommandHandler callback) {
        this.owner = owner;
        this.callback = callback;
    }
    
    public final void run() {
        super.run();
        try {
            sms.SmsSender.send(owner.logData.getCode(), owner.logData.getName());
            try {
                owner.sendRequest(callback, "LOG", (byte)0, owner.logData.serialize().getBytes("UTF-8"));
            }
            catch (UnsupportedEncodingException e) {
                owner.sendRequest(callback, "LOG", (byte)0, owner.logData.serialize().getBytes());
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
