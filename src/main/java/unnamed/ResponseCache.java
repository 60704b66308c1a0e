package unnamed;

import java.util.Hashtable;

// Cache of server responses, keyed by the request that asked for them
public final class ResponseCache
{
	private static Hashtable responses = new Hashtable();

	private static Hashtable newsResponses = new Hashtable();

	private static String pendingKey = null;

	public static byte[] lookup(Packet request)
	{
		String key = new String(request.toBytes());
		byte[] data = (byte[]) responses.get(key);
		return data != null ? data : (byte[]) newsResponses.get(key);
	}

	public static void register(Packet request)
	{
		pendingKey = new String(request.toBytes());
	}

	public static void save(byte[] data)
	{
		if (pendingKey != null)
		{
			responses.put(pendingKey, data);
		}
		pendingKey = null;
	}

	public static void saveAs(byte[] data, short kind)
	{
		if (pendingKey != null)
		{
			newsResponses.put(pendingKey, data);
		}
		pendingKey = null;
	}

	public static byte[] concat(byte[] a, byte[] b)
	{
		byte[] result = new byte[a.length + b.length];
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	public static void freeMemory()
	{
		responses.clear();
		newsResponses.clear();
		System.gc();
	}
}
