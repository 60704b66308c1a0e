package unnamed;

public final class MessageHeader
{
	private byte[] tag = new byte[3];

	private byte type;

	private byte[] verA = new byte[3];

	private byte[] verB = new byte[2];

	private byte[] length = new byte[5];

	public MessageHeader()
	{
	}

	public MessageHeader(byte[] tag, byte type, byte[] verA, byte[] verB, byte[] length)
	{
		copy(tag, this.tag);
		this.type = type;
		copy(verA, this.verA);
		copy(verB, this.verB);
		copy(length, this.length);
	}

	private static void copy(byte[] from, byte[] to)
	{
		if (from != null)
		{
			System.arraycopy(from, 0, to, 0, Math.min(from.length, to.length));
		}
	}

	public final String getTag()
	{
		return new String(this.tag);
	}

	public final byte getType()
	{
		return this.type;
	}

	// Body length, written as ten decimal digits, two to a byte
	public final int getLength()
	{
		int len = 0;
		for (int i = 0; i < 5; i++)
		{
			len = len * 100 + this.length[i];
		}
		return len;
	}

	public final byte[] getHeaderBytes()
	{
		byte[] bytes = new byte[14];
		System.arraycopy(this.tag, 0, bytes, 0, 3);
		bytes[3] = this.type;
		System.arraycopy(this.verA, 0, bytes, 4, 3);
		System.arraycopy(this.verB, 0, bytes, 7, 2);
		System.arraycopy(this.length, 0, bytes, 9, 5);
		return bytes;
	}

	public final byte[] toBytes()
	{
		return getHeaderBytes();
	}
}
