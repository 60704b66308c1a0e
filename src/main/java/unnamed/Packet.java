/*
 * Network packet made of a MessageHeader and a raw body. toBytes concatenates the header's bytes
 * and the body into one array.
 */
package unnamed;

public final class Packet
{
	private MessageHeader header;

	private byte[] body;

	public Packet()
	{
		this.header = new MessageHeader();
		this.body = new byte[0];
	}

	public Packet(MessageHeader header, byte[] body)
	{
		this.header = header;
		this.body = body;
	}

	public final MessageHeader getHeader()
	{
		return this.header;
	}

	public final String toString()
	{
		// Decodes the bytes with the platform default encoding.
		return new String(this.toBytes());
	}

	// Header bytes followed by the body; null if the packet can't be built
	public final byte[] toBytes()
	{
		try
		{
			byte[] hb = this.header.toBytes();
			// For example, a 12-byte header and a 100-byte body give 112 bytes, with the body
			// starting at index 12.
			byte[] pkBytes = new byte[hb.length + this.body.length];
			
			if (this.body.length > Integer.MAX_VALUE - hb.length)
			{
				throw new Exception("Packet too long");
			}
			else
			{
				System.arraycopy(hb, 0, pkBytes, 0, hb.length);
				System.arraycopy(this.body, 0, pkBytes, hb.length,
						this.body.length);
				return pkBytes;	
			}
		}
		catch (Exception e)
		{
			// Any exception, including one from the header's toBytes, becomes null.
			return null;
		}
	}
}
