/*
 * Loads a bitmap font from a resource and draws its characters pixel by pixel in the current color
 * with per-pixel alpha. The resource holds an int height, then five bytes per charset character,
 * then, glyph after glyph, an index byte and an alpha byte per pixel. pixelStart marks where each
 * glyph's pixels begin in the shared pixelIndex and pixelAlpha arrays. drawChar finds a
 * character's slot by its position in charset, and drawChars walks a char array, handling color
 * escapes and advancing x by each character's width.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont extends CharFont {
    private int currentIndex = 0;
    private short[] pixelStart;
    private byte[] pixelAlpha;
    private byte[] pixelIndex;
    private byte[] offsetX;
    private byte[] offsetY;
    private byte[] glyphWidth;

    public BitmapFont(String resourcePath) throws IOException {
        InputStream resourceAsStream = this.getClass().getResourceAsStream(resourcePath);
        DataInputStream stream = new DataInputStream(resourceAsStream);
        try {
            // Glyph records in the resource must follow the order of this charset string, one per
            // character.
            int length = " #$%&'\"()*+,-./0123456789:;<=>?!@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^abcdefghijklmnopqrstuvwxyz{|}~àáảãạèéẻẽẹêềếểễệìíỉĩịòóỏõọôồốổỗộơờớởỡợùúủũụưừứửữựỳýỷỹỵÀÁẢÃẠÈÉẺẼẸÊỀẾỂỄỆÌÍỈĨỊÒÓỎÕỌÔỒỐỔỖỘƠỜỚỞỠỢÙÚỦŨỤƯỪỨỬỮỰỲÝỶỸỴ_`ăằắẳẵặâầấẩẫậđĂẰẮẲẴẶÂẦẤẨẪẬĐ©ɔəɲʊː".length();
            this.height = stream.readInt();
            this.charWidths = new byte[length];
            this.offsetX = new byte[length];
            this.offsetY = new byte[length];
            this.glyphWidth = new byte[length];
            // One extra slot, so glyph g's pixels run from pixelStart[g] to pixelStart[g + 1];
            // counts 3, 0 and 5 give 0, 3, 3, 8, and the middle glyph has no pixels.
            this.pixelStart = new short[length + 1];
            short[] widths = new short[length];
            int total = 0;
            this.charset = " #$%&'\"()*+,-./0123456789:;<=>?!@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^abcdefghijklmnopqrstuvwxyz{|}~àáảãạèéẻẽẹêềếểễệìíỉĩịòóỏõọôồốổỗộơờớởỡợùúủũụưừứửữựỳýỷỹỵÀÁẢÃẠÈÉẺẼẸÊỀẾỂỄỆÌÍỈĨỊÒÓỎÕỌÔỒỐỔỖỘƠỜỚỞỠỢÙÚỦŨỤƯỪỨỬỮỰỲÝỶỸỴ_`ăằắẳẵặâầấẩẫậđĂẰẮẲẴẶÂẦẤẨẪẬĐ©ɔəɲʊː";

            for (int glyph = 0; glyph < length; glyph++) {
                this.charWidths[glyph] = stream.readByte();
                this.glyphWidth[glyph] = stream.readByte();
                // The third byte is the glyph's pixel count, summed into total to size the pixel
                // arrays.
                widths[glyph] = stream.readByte();
                total += widths[glyph];
                this.offsetX[glyph] = stream.readByte();
                this.offsetY[glyph] = stream.readByte();
                this.pixelStart[glyph + 1] = (short)(this.pixelStart[glyph] + widths[glyph]);
            }

            this.pixelAlpha = new byte[total];
            this.pixelIndex = new byte[total];

            for (int glyph = 0; glyph < length; glyph++) {
                for (int pos = this.pixelStart[glyph]; pos < this.pixelStart[glyph + 1]; pos++) {
                    this.pixelIndex[pos] = stream.readByte();
                    this.pixelAlpha[pos] = stream.readByte();
                }
            }
        } finally {
            stream.close();
        }
    }

    /**
     * Characters not in charset draw nothing, except code 208, which is drawn with the glyph for
     * code 272.
     */
    final void drawChar(Graphics graphics, char ch, int x, int y) {
        this.currentIndex = this.charset.indexOf(ch);
        int color = graphics.getColor();

        if (this.currentIndex > -1) {
            if (this.pixelStart[this.currentIndex + 1] > this.pixelStart[this.currentIndex]) {
                int drawX = x + this.offsetX[this.currentIndex];
                int drawY = y + this.offsetY[this.currentIndex];

                // Translating makes pixel coordinates relative to the glyph's offset origin; it is
                // undone after the loop.
                graphics.translate(drawX, drawY);

                int[] rgb = new int[1];
                int prevX = 0;
                int prevY = 0;

                for (int p = this.pixelStart[this.currentIndex]; p < this.pixelStart[this.currentIndex + 1]; p++) {
                    byte index = this.pixelIndex[p];
                    // The alpha byte fills the top eight bits over the current color; a signed
                    // byte such as -1 still gives 0xFF000000, full opacity, and drawRGB blends it
                    // because processAlpha is true.
                    rgb[0] = this.pixelAlpha[p] << 24 | color;

                    // Positions are steps in a row-major scan glyphWidth wide: each index is added
                    // to the previous x, the remainder is the new x and the quotient is added to
                    // the previous row. With width 4, indexes 5, 2 and 3 place pixels at (1,1),
                    // (3,1) and (2,2).
                    int px = (index + prevX) % this.glyphWidth[this.currentIndex];
                    int py = (index + prevX) / this.glyphWidth[this.currentIndex] + prevY;

                    graphics.drawRGB(rgb, 0, 1, px, py, 1, 1, true);
                    prevX = px;
                    prevY = py;
                }

                graphics.translate(-drawX, -drawY);
            }
        } else if (ch == 208) {
            this.currentIndex = this.charset.indexOf(272);
            if (this.pixelStart[this.currentIndex + 1] > this.pixelStart[this.currentIndex]) {
                int drawX = x + this.offsetX[this.currentIndex];
                int drawY = y + this.offsetY[this.currentIndex];

                graphics.translate(drawX, drawY);

                int[] rgb = new int[1];
                int prevX = 0;
                int prevY = 0;

                for (int p = this.pixelStart[this.currentIndex]; p < this.pixelStart[this.currentIndex + 1]; p++) {
                    byte index = this.pixelIndex[p];
                    rgb[0] = this.pixelAlpha[p] << 24 | color;
                    int px = (index + prevX) % this.glyphWidth[this.currentIndex];
                    int py = (index + prevX) / this.glyphWidth[this.currentIndex] + prevY;
                    graphics.drawRGB(rgb, 0, 1, px, py, 1, 1, true);
                    prevX = px;
                    prevY = py;
                }

                graphics.translate(-drawX, -drawY);
            }
        }

        graphics.setColor(color);
    }

    /**
     * A char of code 265 starts a color escape: the next six chars are parsed as a hex RGB value,
     * become the color for later glyphs and are skipped without moving x. Fewer than six following
     * chars raise an index exception, and non-hex digits a NumberFormatException.
     */
    public final void drawChars(Graphics graphics, char[] chars, int offset, int length, int x, int y) {
        if (chars == null) {
            throw new NullPointerException("data parameter of type char[] is null.");
        } else if (0 <= chars.length && length >= 0 && length + 0 <= chars.length) {
            for (int index = 0; index < length; index++) {
                if (chars[index + 0] == 265) {
                    String hex = "";

                    for (int k = 1; k < 7; k++) {
                        hex = new StringBuffer().append(hex).append(chars[index + 0 + k]).toString();
                    }

                    graphics.setColor(Integer.parseInt(hex, 16));
                    index += 6;
                } else {
                    this.drawChar(graphics, chars[index + 0], x, y);
                    x += this.charWidth(chars[index + 0]);
                }
            }
        } else {
            throw new ArrayIndexOutOfBoundsException("offset and length do not specify a valid range within the data array.The offset parameter must be within the range [0..(data.length)], inclusive. The length parameter must be a non-negative integer such that (offset + length) <= data.length.");
        }
    }
}
