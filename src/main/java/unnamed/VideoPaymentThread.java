/*
 * Runs on its own thread: sends the SMS charge for the owner's current clip, then sends a LOG
 * request carrying the clip data serialized to bytes.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import sms.SmsSender;

/**
 * Pays for the chosen clip by SMS, then logs the purchase
 */
final class VideoPaymentThread extends Thread
{
    /**
     * Listener
     */
    private final CommandHandler callback;
    /**
     * Man hinh video
     */
    private final VideoClipScreen owner;

    /**
     * Ham tao
     * 
     * @param host Man hinh video
     * @param listener Listener
     */
    VideoPaymentThread(final VideoClipScreen host, final CommandHandler listener)
    {
        super();
        this.owner = host;
        this.callback = listener;
    }

    public final void run()
    {
        super.run();
        try
        {
            try
            {
                // LOG is sent only if the SMS send returns normally; a SecurityException or
                // IOException skips it and prints a trace, and other exceptions are dropped.
                SmsSender.send(owner.currentItem.getData().getCode(), owner.currentItem.getData().getName());
                try
                {
                    owner.sendRequest(callback, "LOG", (byte)0, owner.currentItem.getData().serialize().getBytes(
 "UTF-8"));
                }
                catch (final UnsupportedEncodingException e)
                {
                    // Falls back to the platform default encoding when UTF-8 is unsupported.
                    owner.sendRequest(callback, "LOG", (byte)0, owner.currentItem.getData().serialize().getBytes());
                }
            }
            catch (final SecurityException error)
            {
                error.printStackTrace();
            }
        }
        catch (final IOException error)
        {
            error.printStackTrace();
        }
        catch (final Exception e)
        {
        }
        finally
        {
            // The sender is closed whatever happened above.
            SmsSender.close();
        }
    }
}
