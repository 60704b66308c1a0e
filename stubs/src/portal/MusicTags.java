/*
 * Stand-in for the portal's music (service 5), ringback tone (12), theme (21) and start-up picture and music (22)
 * services: their categories (CTG) and lists (MSC, RBT, THM, LDN type 0), the network operators (RBT 8),
 * song streaming and download (MSC 7, 1, 2, 3, 4, 5, 6), theme and start-up downloads (THM 2, LDN 2, their DTL
 * details). Everything comes from stubs/data/music.txt and the sound files
 * it names. Songs are WAV files: each streamed chunk is sent as a WAV of its own, since the phone plays every
 * chunk in a player of its own. A paid song is downloaded only for an account a test marked paid.
 */
package portal;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.*;

import javax.imageio.ImageIO;

public class MusicTags implements PortalServer.Tags {

    static final List<String> SERVICES = Arrays.asList("5", "12", "21", "22");
    static final String FREE = "¡¡0¡0¡0¡0¡0";

    /** The rows of music.txt of one kind (C, S, T, P, O), cut at '|'. */
    static List<String[]> rows(String kind) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String l : PortalServer.lines("music.txt")) {
            if (l.startsWith(kind + "|")) {
                out.add(l.substring(kind.length() + 1).split("\\|", -1));
            }
        }
        return out;
    }

    /** A song, tone, theme or start-up entry by its id (column 2). */
    static String[] entry(String id) throws IOException {
        for (String kind : new String[] {"S", "T", "P"}) {
            for (String[] r : rows(kind)) {
                if (r[2].equals(id)) {
                    return r;
                }
            }
        }
        return null;
    }

    public boolean serve(PortalServer.Exchange x) throws IOException {
        String[] f = x.fields();
        switch (x.tag) {
            case "CTG":
                if (!SERVICES.contains(f[0])) {
                    return false;
                }
                categories(x, f);
                return true;
            case "DTL":
                if (!f[0].equals("21") && !f[0].equals("22")) {
                    return false;
                }
                detail(x, f);
                return true;
            case "MSC":
                if (x.type == 0) {
                    list(x, f, "S");
                } else {
                    media(x, f);
                }
                return true;
            case "RBT":
                if (x.type == 8) {
                    StringBuilder b = new StringBuilder();
                    for (String[] o : rows("O")) {
                        b.append(String.join("¡", o)).append('|');
                    }
                    x.reply("RBT", 8, b.toString());
                } else {
                    list(x, f, "S");
                }
                return true;
            case "THM":
                if (x.type == 2) {
                    theme(x, entry(f[3]));
                } else {
                    list(x, f, "T");
                }
                return true;
            case "LDN":
                if (x.type == 2) {
                    startup(x, entry(f[3]));
                } else {
                    list(x, f, "P");
                }
                return true;
            default:
                return false;
        }
    }

    /** CTG service|category|offset|count|viewMode|kind: the sub-categories of a category, a page of them. */
    void categories(PortalServer.Exchange x, String[] f) throws IOException {
        List<String[]> all = rows("C"), found = new ArrayList<>();
        for (String[] c : all) {
            if (c[0].equals(f[0]) && c[2].equals(f[1])) {
                found.add(c);
            }
        }
        int from = Integer.parseInt(f[2]), count = Integer.parseInt(f[3]);
        for (int i = from; i < Math.min(found.size(), from + count); i++) {
            String[] c = found.get(i);
            int children = 0;
            for (String[] d : all) {
                children += d[2].equals(c[1]) ? 1 : 0;
            }
            x.reply("CTG", 1, String.join("|", c[1], c[0], c[3], c[2], "" + children, "" + found.size(),
                    "" + (i + 1) * 100 / found.size(), c[4], "", c[1], FREE, "0", ""));
        }
        x.end("CTG");
    }

    /** A list request service|keyword|category|offset|count|...: the entries of a category or a search. */
    void list(PortalServer.Exchange x, String[] f, String kind) throws IOException {
        List<String[]> found = new ArrayList<>();
        for (String[] r : rows(kind)) {
            boolean hit = f[1].isEmpty() ? r[1].equals(f[2]) : r[3].toLowerCase().contains(f[1].toLowerCase());
            if (r[0].equals(f[0]) && hit) {
                found.add(r);
            }
        }
        int from = Integer.parseInt(f[3]), count = Integer.parseInt(f[4]);
        for (int i = from; i < Math.min(found.size(), from + count); i++) {
            String[] r = found.get(i);
            String service = r[0].equals("12") ? "1221¡NC " + r[2] + "¡0¡" + r[6] + "¡0¡0¡1" : FREE;
            String extra = kind.equals("S") ? r[2] + "-thap|" + r[2] + "-cao" : "-";
            x.reply(x.tag, 0, String.join("|", r[2], r[0], "" + found.size(), "" + (i + 1) * 100 / found.size(), "0",
                    r[3], r[4], "0", r[2], service, "0", extra));
        }
        x.end(x.tag);
    }

    /** DTL of a theme or a start-up entry: what it is, before the user downloads it. */
    void detail(PortalServer.Exchange x, String[] f) throws IOException {
        String[] r = entry(f[3]);
        if (r == null) {
            x.reply("DTL", 113, "Không tìm thấy nội dung này");
            return;
        }
        x.reply("DTL", 1, String.join("|", r[2], r[0], r[0], r[3], "", r[4], "Miễn phí", r[4], "0", FREE, "0", ""));
    }

    /** A WAV of its own for part of a song, with the song's format. */
    static byte[] wav(byte[] song, int from, int to) {
        byte[] data = Arrays.copyOfRange(song, 44 + from, 44 + to);
        ByteBuffer b = ByteBuffer.allocate(44 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put(song, 0, 44);
        b.putInt(4, 36 + data.length);
        b.putInt(40, data.length);
        b.position(44);
        b.put(data);
        return b.array();
    }

    static byte[] song(String name) throws IOException {
        String[] r = entry(name.split("-")[0]);
        return r == null ? null : PortalServer.bytes(r[5]);
    }

    /** MSC 7 sample, 1 song info, 2 next chunk, 3 download info, 4 next download part, 5 stop, 6 download done. */
    void media(PortalServer.Exchange x, String[] f) throws IOException {
        switch (x.type) {
            case 7: {
                byte[] song = song(f[0]);
                int sampleBytes = 3612;
                x.reply("MSC", 7, wav(song, 0, Math.min(sampleBytes - 44, song.length - 44)), new byte[0]);
                return;
            }
            case 1: {
                byte[] song = song(f[0]);
                // the first chunk is as long as the phone's streaming buffer, at least what CNF sends
                int total = song.length - 44, first = Math.min(total, SessionTags.STREAM_BUFFER);
                x.state.put("stream", song);
                x.state.put("chunks", 1);
                x.reply("MSC", 1, total + "|wav|0");
                x.reply("MSC", 2, wav(song, 0, first), new byte[0]);
                return;
            }
            case 2: {
                byte[] song = (byte[]) x.state.get("stream");
                if (song == null) {
                    return;
                }
                int chunks = (Integer) x.state.get("chunks");
                int from = Integer.parseInt(f[0]) - 44 * chunks, to = Math.min(song.length - 44, from + Integer.parseInt(f[1]));
                if (from < to) {
                    x.state.put("chunks", chunks + 1);
                    x.reply("MSC", 2, wav(song, from, to), new byte[0]);
                }
                return;
            }
            case 3: {
                String[] r = entry(f[0].split("-")[0]);
                byte[] file = PortalServer.bytes(r[5]);
                x.state.put("download", r);
                int price = Integer.parseInt(r[6]);
                x.reply("MSC", 3, r[2] + ".wav|" + file.length + "|" + (price > 0 ? "8755¡MSC " + r[2] + "¡" + price : "¡¡0"));
                return;
            }
            case 4: {
                String[] r = (String[]) x.state.get("download");
                if (r == null) {
                    return;
                }
                if (Integer.parseInt(r[6]) > 0 && !PortalServer.paidAccounts.contains(x.state.get("user"))) {
                    x.state.remove("download");
                    x.reply("MSC", 113, "Bạn chưa thanh toán bài hát \"" + r[3] + "\". Bạn vui lòng thử lại sau.");
                    return;
                }
                byte[] file = PortalServer.bytes(r[5]);
                int from = Integer.parseInt(f[0]), to = Math.min(file.length, from + Integer.parseInt(f[1]));
                x.reply("MSC", to >= file.length ? 5 : 4, Arrays.copyOfRange(file, from, to), new byte[0]);
                return;
            }
            default:
                x.state.remove("stream");
                x.state.remove("download");
        }
    }

    /** THM 2: the menu icons in the theme's colour, then its background. */
    void theme(PortalServer.Exchange x, String[] r) throws IOException {
        int rgb = Integer.parseInt(r[5], 16);
        StringBuilder meta = new StringBuilder();
        ByteArrayOutputStream blobs = new ByteArrayOutputStream();
        for (String l : PortalServer.lines("menu.txt")) {
            String[] m = l.split("\\|");
            byte[] png = SessionTags.icon(rgb);
            meta.append(m[0]).append('|').append(m[1]).append("|40,40|0|").append(png.length).append('¡');
            blobs.write(png);
        }
        byte[] bg = picture(rgb, 24, 32);
        meta.append(bg.length);
        blobs.write(bg);
        x.reply("THM", 2, meta.toString().getBytes(StandardCharsets.UTF_8), blobs.toByteArray());
    }

    /** LDN 2: the start-up picture, then the start-up music. */
    void startup(PortalServer.Exchange x, String[] r) throws IOException {
        byte[] png = picture(Integer.parseInt(r[5], 16), 160, 100);
        byte[] music = PortalServer.bytes(r[6]);
        ByteArrayOutputStream blobs = new ByteArrayOutputStream();
        blobs.write(png);
        blobs.write(music);
        x.reply("LDN", 2, (png.length + "|0¡" + music.length + "|0").getBytes(StandardCharsets.UTF_8), blobs.toByteArray());
    }

    static byte[] picture(int rgb, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
