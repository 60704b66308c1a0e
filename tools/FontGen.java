/*
 * FontGen: renders the app's bitmap fonts (src/main/resources/*.c) from a TrueType font
 * (DejaVu Sans, Debian package fonts-dejavu-core).
 *
 *   /MyriadPro15.c, /MyriadPro17.c  BitmapFont format (anti-aliased, 235 glyphs in the fixed
 *                                   charset order of unnamed.BitmapFont)
 *   /no8.c, /no.c, /no11.c .. /no13.c  MonoBitmapFont format (one-bit pixels, glyph box 16x16)
 *
 * Run from the project root (JDK 11 or later, no build needed):
 *   java tools/FontGen.java /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf src/main/resources
 */
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FontGen {
    /** The charset of unnamed.BitmapFont, in its order. */
    static final String CHARSET = " #$%&'\"()*+,-./0123456789:;<=>?!@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^abcdefghijklmnopqrstuvwxyz{|}~àáảãạèéẻẽẹêềếểễệìíỉĩịòóỏõọôồốổỗộơờớởỡợùúủũụưừứửữựỳýỷỹỵÀÁẢÃẠÈÉẺẼẸÊỀẾỂỄỆÌÍỈĨỊÒÓỎÕỌÔỒỐỔỖỘƠỜỚỞỠỢÙÚỦŨỤƯỪỨỬỮỰỲÝỶỸỴ_`ăằắẳẵặâầấẩẫậđĂẰẮẲẴẶÂẦẤẨẪẬĐ©ɔəɲʊː";

    static Font base;

    public static void main(String[] args) throws Exception {
        base = Font.createFont(Font.TRUETYPE_FONT, new File(args[0]));
        File out = new File(args[1]);
        writeBitmapFont(new File(out, "MyriadPro15.c"), 15, 12);
        writeBitmapFont(new File(out, "MyriadPro17.c"), 17, 14);
        writeMonoBitmapFont(new File(out, "no8.c"), 9);
        writeMonoBitmapFont(new File(out, "no.c"), 10);
        writeMonoBitmapFont(new File(out, "no11.c"), 11);
        writeMonoBitmapFont(new File(out, "no12.c"), 12);
        writeMonoBitmapFont(new File(out, "no13.c"), 13);
    }

    /** One glyph drawn with its origin at (ox, baseline) in a square image; returns the alpha plane. */
    static int[][] render(char c, int size, int baseline, boolean antialias, int[] advance) {
        int dim = size * 3;
        BufferedImage img = new BufferedImage(dim, dim, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        Font f = base.deriveFont(Font.PLAIN, (float) size);
        g.setFont(f);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antialias
                ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g.setColor(java.awt.Color.WHITE);
        g.drawString(String.valueOf(c), size, size + baseline);
        advance[0] = g.getFontMetrics().charWidth(c);
        g.dispose();
        int[][] a = new int[dim][dim];
        for (int y = 0; y < dim; y++) {
            for (int x = 0; x < dim; x++) {
                a[y][x] = img.getRGB(x, y) >>> 24;
            }
        }
        return a;
    }

    /** int32 height; 235 x {advance, rowWidth, count, offsetX, offsetY}; then count x {delta, alpha}. */
    static void writeBitmapFont(File file, int height, int size) throws IOException {
        int baseline = baseline(size);
        ByteArrayOutputStream heads = new ByteArrayOutputStream();
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(heads);
        int total = 0;
        for (int i = 0; i < CHARSET.length(); i++) {
            int[] adv = new int[1];
            int[][] a = render(CHARSET.charAt(i), size, baseline, true, adv);
            int threshold = 24;
            byte[] data;
            int[] box;
            int count;
            while (true) {
                box = bounds(a, threshold);
                ByteArrayOutputStream px = new ByteArrayOutputStream();
                count = 0;
                if (box != null) {
                    int w = box[2] - box[0] + 1;
                    int prev = 0;
                    for (int y = box[1]; y <= box[3]; y++) {
                        for (int x = box[0]; x <= box[2]; x++) {
                            if (a[y][x] < threshold) {
                                continue;
                            }
                            int pos = (y - box[1]) * w + (x - box[0]);
                            while (pos - prev > 127) {
                                prev += 127;
                                px.write(127);
                                px.write(0);
                                count++;
                            }
                            px.write(pos - prev);
                            px.write(Math.min(255, a[y][x] * 5 / 4));
                            prev = pos;
                            count++;
                        }
                    }
                }
                data = px.toByteArray();
                if (count <= 127) {
                    break;
                }
                threshold += 16;
            }
            if (box == null) {
                h.writeByte(adv[0]);
                h.writeByte(1);
                h.writeByte(0);
                h.writeByte(0);
                h.writeByte(0);
            } else {
                h.writeByte(adv[0]);
                h.writeByte(box[2] - box[0] + 1);
                h.writeByte(count);
                h.writeByte(box[0] - size);
                h.writeByte(box[1] - size);
            }
            pixels.write(data);
            total += count;
        }
        if (total >= 32768) {
            throw new IOException("too many pixels: " + total);
        }
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        out.writeInt(height);
        out.write(heads.toByteArray());
        out.write(pixels.toByteArray());
        out.close();
    }

    /** int32 N, int32 height; N x {char, advance, count, (dx<<4)|dy}; then count x {(x<<4)|y}. */
    static void writeMonoBitmapFont(File file, int size) throws IOException {
        int baseline = baseline(size);
        int[] adv0 = new int[1];
        int height = bounds(render('g', size, baseline, false, adv0), 128)[3] - size + 2;
        ByteArrayOutputStream heads = new ByteArrayOutputStream();
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(heads);
        for (int i = 0; i < CHARSET.length(); i++) {
            char c = CHARSET.charAt(i);
            int[] adv = new int[1];
            int[][] a = render(c, size, baseline, false, adv);
            int[] box = bounds(a, 128);
            int dy = 0;
            int count = 0;
            ByteArrayOutputStream px = new ByteArrayOutputStream();
            if (box != null) {
                // the glyph is clipped to (0, 0, advance, height) from (0, dy): keep it in the line
                dy = Math.max(0, Math.min(15, box[1] - size));
                for (int y = box[1]; y <= box[3]; y++) {
                    for (int x = box[0]; x <= box[2]; x++) {
                        int gx = x - size;
                        int gy = y - size - dy;
                        if (a[y][x] < 128 || gx < 0 || gx > 15 || gx >= adv[0] || gy < 0 || gy > 15 || count == 127) {
                            continue;
                        }
                        px.write(gx << 4 | gy);
                        count++;
                    }
                }
            }
            h.writeChar(c);
            h.writeByte(Math.min(16, adv[0]));
            h.writeByte(count);
            h.writeByte(dy);
            pixels.write(px.toByteArray());
        }
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        out.writeInt(CHARSET.length());
        out.writeInt(height);
        out.write(heads.toByteArray());
        out.write(pixels.toByteArray());
        out.close();
    }

    /** Baseline row in the line: capitals with one mark above ('À') start on the line's top row. */
    static int baseline(int size) {
        int[] adv = new int[1];
        return -(bounds(render('\u00C0', size, size, false, adv), 128)[1] - 2 * size);
    }

    /** {minX, minY, maxX, maxY} of the pixels at or above the threshold, or null. */
    static int[] bounds(int[][] a, int threshold) {
        int[] b = null;
        for (int y = 0; y < a.length; y++) {
            for (int x = 0; x < a[y].length; x++) {
                if (a[y][x] >= threshold) {
                    if (b == null) {
                        b = new int[] {x, y, x, y};
                    }
                    b[0] = Math.min(b[0], x);
                    b[1] = Math.min(b[1], y);
                    b[2] = Math.max(b[2], x);
                    b[3] = Math.max(b[3], y);
                }
            }
        }
        return b;
    }
}
