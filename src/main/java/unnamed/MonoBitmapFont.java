/*
 * Loads a bitmap font resource and draws text from it one pixel at a time. The constructor reads a
 * header, a table of per-character metrics and the packed pixel bytes; later a character is found
 * by its position in charset, which must match the array indexes. drawChars walks a char array,
 * switching color at each embedded color code and drawing other characters with drawChar, which
 * saves the clip, draws the glyph and then restores the clip.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Font ve chu
 */
public final class MonoBitmapFont extends CharFont
{

    /**
     * Danh sach ma ky tu
     */
    private char[]          chars;

    /**
     * vi tri ky tu hien tai
     */
    private int             currentIndex   = 0;

    /**
     * mang offset ve tung ky tu
     */
    private short[]         offsets;

    /**
     * One byte per lit pixel: the high nibble is x and the low nibble is y, each 0 to 15 inside
     * the glyph cell; 0x4A lights (4, 10).
     */
    private byte[]          pixelData;

    /**
     * Per-character offset of the glyph cell in the same nibble layout: 0x23 shifts it 2 right and
     * 3 down.
     */
    private byte[]          placement;

    /**
     * Toa do cat khung in cu
     */
    private int             savedClipX;

    /**
     * Toa do cat khung in cu
     */
    private int             savedClipY;
    /**
     * Toa do cat khung in cu
     */
    private int             savedClipWidth;
    /**
     * Toa do cat khung in cu
     */
    private int             savedClipHeight;

    public MonoBitmapFont(final String fontName) throws IOException
    {
        final InputStream resourceAsStream = getClass().getResourceAsStream(fontName);
        final DataInputStream dis = new DataInputStream(resourceAsStream);
        try
        {
            // Stream layout: int count, int height, then for each character a char, a width byte,
            // a pixel-count byte and a placement byte, then all pixel bytes in character order.
            final int count = dis.readInt();
            height = dis.readInt();
            chars = new char[count];
            charWidths = new byte[count];
            placement = new byte[count];
            // Holds count+1 running sums, so character i owns pixels offsets[i] up to
            // offsets[i+1]; counts 3, 0, 5 give 0, 3, 3, 8. Because these are shorts, the sums
            // must stay within 32767.
            offsets = new short[count + 1];
            short[] lengths = new short[count];
            int totalLength = 0;
            for (int i = 0; i < count; i++)
            {
                chars[i] = dis.readChar();
                charset += chars[i];
                charWidths[i] = dis.readByte();
                lengths[i] = (short)dis.readByte();
                totalLength += lengths[i];
                placement[i] = dis.readByte();
                offsets[i + 1] = (short)(offsets[i] + lengths[i]);
            }
            pixelData = new byte[totalLength];
            for (int i = 0; i < count; i++)
            {
                for (int j = offsets[i]; j < offsets[i + 1]; j++)
                {
                    pixelData[j] = dis.readByte();
                }
            }
            // The code array is dropped once loaded, since lookups go through charset.
            chars = null;
        }
        finally
        {
            // Closing in finally releases the stream even when a read fails, and the IOException
            // still reaches the caller.
            dis.close();
        }
    }

    /**
     * In 1 ky tu voi toa do bat ki
     * 
     * @param g Graphics
     * @param ch char
     * @param x int
     * @param y int
     */
    final void drawChar(final Graphics g, final char ch, final int x, final int y)
    {
        // The clip is saved here and restored at the end on every path, because the glyph's
        // clipRect only narrows it.
        savedClipX = g.getClipX();
        savedClipY = g.getClipY();
        savedClipWidth = g.getClipWidth();
        savedClipHeight = g.getClipHeight();
        currentIndex = this.charset.indexOf(ch);
        if (currentIndex > -1)
        {
            // A character with an empty pixel range draws nothing.
            if (offsets[currentIndex + 1] > offsets[currentIndex])
            {
                final int tx = x + (placement[currentIndex] >> 4 & 15);
                final int ty = y + (placement[currentIndex] & 15);
                // Translating makes the pixel nibbles relative to the glyph cell, and clipping to
                // character width by font height keeps them inside it; the translation is undone
                // before the clip is restored.
                g.translate(tx, ty);
                g.clipRect(0, 0, charWidths[currentIndex], height);
                for (int i = offsets[currentIndex]; i < offsets[currentIndex + 1]; i++)
                {
                    int posX = pixelData[i] >> 4 & 15;
                    int posY = pixelData[i] & 15;
                    // A zero-length line plots one pixel in the current color.
                    g.drawLine(posX, posY, posX, posY);
                }
                g.translate(-tx, -ty);
            }
        }
        else if (ch == '\u00D0')
        {
            currentIndex = this.charset.indexOf('\u0110');
            if (offsets[currentIndex + 1] > offsets[currentIndex])
            {
                final int tx = x + (placement[currentIndex] >> 4 & 15);
                final int ty = y + (placement[currentIndex] & 15);
                g.translate(tx, ty);
                g.clipRect(0, 0, charWidths[currentIndex], height);
                for (int i = offsets[currentIndex]; i < offsets[currentIndex + 1]; i++)
                {
                    int drawX = pixelData[i] >> 4 & 15;
                    int drawY = pixelData[i] & 15;
                    g.drawLine(drawX, drawY, drawX, drawY);
                }
                g.translate(-tx, -ty);
            }
        }
        g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
    }

    /**
     * In mang ky tu
     * 
     * @param g Graphics
     * @param data char[]
     * @param offset int
     * @param length int
     * @param x int
     * @param y int
     */
    public final void drawChars(final Graphics g, final char[] data, int offset, int length,
            int x, final int y)
    {
        // Ky tu luon duoc doc tu vi tri 0, offset khong duoc dung
        if (data == null)
        {
            throw new NullPointerException("data parameter of type char[] is null.");
        }
        else if ((length < 0) || (length > data.length))
        {
            throw new ArrayIndexOutOfBoundsException("offset and length do not specify a valid "
                    + "range within the data array." + "The offset parameter must be within the "
                    + "range [0..(data.length)], inclusive. The length parameter must be a "
                    + "non-negative integer such that (offset + length) <= data.length.");
        }
        else
        {
            for (int i = 0; i < length; i++)
            {
                if (data[i] == '\u0109')
                {
                    String hexStr = "";
                    for (int j = 1; j < 7; j++)
                    {
                        hexStr += data[i + j];
                    }
                    final int color = Integer.parseInt(hexStr, 16);
                    g.setColor(color);
                    i += 6;
                }
                else
                {
                    drawChar(g, data[i], x, y);
                    // Each drawn character moves x on by its own width.
                    x += charWidth(data[i]);
                }
            }
        }
    }
}
