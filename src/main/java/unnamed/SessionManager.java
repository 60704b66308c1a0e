/*
 * Keeps one socket session at a time and packs numbers into five bytes.
 */
package unnamed;

import sms.Config;

public final class SessionManager
{

    public static SocketSession activeSession = null;

    public static int           sessionCount  = 0;

    public static long          totalBytesRead = 0;

    public static void start(CommandHandler l)
    {
        if (activeSession != null)
        {
            // Any earlier session is closed before it is replaced; sessionCount counts the starts.
            activeSession.close();
        }
        activeSession = new SocketSession(Config.serverAddresses, l);
        activeSession.setListener(l);
        sessionCount++;
    }

    public static byte[] encodeLength(long val)
    {
        try
        {
            // Pads the decimal to ten digits and parses each pair as a byte, so 1234 becomes 0, 0,
            // 0, 12, 34; any parse failure gives five zeros.
            String str = String.valueOf(val);
            int delta = 10 - str.length();
            byte[] result = new byte[5];
            for (int i = 0; i < delta; i++)
            {
                str = "0" + str;
            }
            for (int i = 0; i < 5; i++)
            {
                result[i] = Byte.parseByte(str.substring(i << 1, (i << 1) + 2));
            }
            return result;
        }
        catch (Exception e)
        {
        }
        return new byte[] {
           0, 0, 0, 0, 0
        };
    }
}
