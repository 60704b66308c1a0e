/*
 * Holds one menu icon as a header plus image bytes. On the wire it is an int header length, a
 * UTF-8 header split on '|' into id, label, "width,height", a fourth field not read, and the image
 * byte count, then that many image bytes. Records come from a stream or from ready parts, and
 * toBytes writes the same layout back, so a stored record reads again through the stream
 * constructor.
 */
package sms;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import unnamed.StringUtil;

public final class IconRecord
{

    private int id;
    private String label;
    private int dataLength;
    private byte imageData[];
    private String rawRecord;

    /**
     * An empty stream makes readInt throw EOFException, and so does a short header or a short
     * image. A bad number in any parsed field raises NumberFormatException instead.
     */
    public IconRecord(DataInputStream in)
        throws IOException
    {
        // This is the header's byte length; the image length comes from the fifth header field.
        dataLength = in.readInt();
        byte tempData[] = readBytes(in, dataLength);
        rawRecord = new String(tempData, "UTF-8");
        String msgs[] = StringUtil.split(rawRecord, "|", false);
        id = Integer.parseInt(msgs[0]);
        label = msgs[1];
        String msg[] = StringUtil.split(msgs[2], ",", false);
        int newWidth = Integer.parseInt(msg[0]);
        int newHeight = Integer.parseInt(msg[1]);
        int byteSize = Integer.parseInt(msgs[4]);
        imageData = readBytes(in, byteSize);
    }

    /**
     * Reads in chunks of up to 1024 bytes, so a length of 2500 takes at least three reads, for
     * example 1024, 1024 and 452. A length of 0 returns an empty array. A negative length, or the
     * stream ending early, throws EOFException.
     */
    private static byte[] readBytes(DataInputStream in, int length)
        throws IOException
    {
        if (length < 0)
            throw new EOFException();
        byte chunk[] = new byte[1024];
        ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(length, chunk.length));
        while (length > 0)
        {
            int n = in.read(chunk, 0, Math.min(chunk.length, length));
            if (n < 0)
                throw new EOFException();
            buf.write(chunk, 0, n);
            length -= n;
        }
        return buf.toByteArray();
    }

    /**
     * The arguments are stored as given, so toBytes round-trips only when newLength equals the
     * UTF-8 byte length of newRecord.
     */
    public IconRecord(int newLength, String newRecord, byte newData[])
    {
        dataLength = newLength;
        rawRecord = newRecord;
        String msgs[] = StringUtil.split(rawRecord, "|", false);
        id = Integer.parseInt(msgs[0]);
        label = msgs[1];
        String msg[] = StringUtil.split(msgs[2], ",", false);
        int newWidth = Integer.parseInt(msg[0]);
        int newHeight = Integer.parseInt(msg[1]);
        imageData = newData;
    }

    public final Image createImage()
    {
        // Decodes the stored bytes again on each call, so every call returns a new Image.
        Image image = Image.createImage(imageData, 0, imageData.length);
        return image;
    }

    public final String getLabel()
    {
        return label;
    }

    public final int getId()
    {
        return id;
    }

    /**
     * The output is length, header and image bytes in the order the stream constructor reads them
     * back.
     */
    public final byte[] toBytes()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dout = new DataOutputStream(out);
        try
        {
            dout.writeInt(dataLength);
            dout.write(rawRecord.getBytes("UTF-8"));
            dout.write(imageData);
            dout.flush();
        }
        catch (IOException ex) { }
        return out.toByteArray();
    }
}
