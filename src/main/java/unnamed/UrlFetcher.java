package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

public final class UrlFetcher {
	private static byte[] buffer = new byte[0];

	private static InputStream stream = null;
	private static HttpConnection connection = null;

	public static String fetchText(String url, CommandHandler handler) {
		try {
			connection = (HttpConnection) Connector.open(url);
			stream = ((InputConnection) connection).openInputStream();
			long size = connection.getLength();

			if (size == -1)
				size = Long.MAX_VALUE; // no length given (chunked reply): read to the end

			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				int i = 0;
				for (long r = 0; r < size; r++) {
					if ((i = stream.read()) != -1)
						out.write(i);

					else {
						// drain whatever the stream still delivers
						while ((i = stream.read()) != -1) {
							size = stream.available();
							out.write(i);
						}
						break;
					}
				}
				buffer = out.toByteArray();
				try {
					String s = new String(buffer, "UTF-8");

					return s;
				} catch (Exception e) {
				}
				return "";
			}
		} catch (SecurityException s) {
			handler.onConnectionDenied();
		} catch (ConnectionNotFoundException c) {
			handler.onConnectFailed(2);
		} catch (Exception e) {
			handler.onMessageReceived(handler);
		} finally {
			try {
				if (stream != null)
					stream.close();

				if (connection != null)
					connection.close();

			} catch (Exception e) {
				return "";
			}
		}
		return "";
	}
}
