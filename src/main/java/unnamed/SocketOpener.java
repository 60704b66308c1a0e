package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import sms.Config;

/**
 * Mo ket noi socket
 */
public final class SocketOpener
{

    /**
     * Mo ket noi voi server
     * 
     * @param domain Domain
     * @return SocketConnection
     * @throws IOException loi ket noi
     */
    public static SocketConnection openConnection(String domain) throws IOException
    {
        // Connection suffixes are added only for platform code "2".
        if (Config.platformCode.equals("2"))
        {
            // Mode 0 and mode 1 exclude each other. Any other mode leaves the address unchanged.
            if (Config.connectionMode == 0)
            {
                domain = new StringBuffer().append(domain).append(";deviceside=true").toString();
            }
            if (Config.connectionMode == 1)
            {
                domain = new StringBuffer().append(domain).append(";interface=wifi").toString();
            }
        }
        new StringBuffer().append("Open Socket: ").append(domain).toString();
        return (SocketConnection)Connector.open(domain);
    }
}
