/*
 * Stand-in for the portal's content services: news (1), stories (4), pictures (6), tips (8), places (9),
 * games (13), cinema (14) and video (16). Categories (CTG, deep links TGT -> CTT), item pages (NWS STR IMG AVS
 * LOC GAM FLM VDO, searched by keyword), details (DTL, pictures after them as IFN), picture downloads (IMG 2/3),
 * forms and actions (SBM), purchases (BUY) and the paid-SMS report (LOG). Data: content-categories.txt and
 * content-items.txt. Paid content is answered unpaid unless the account is in PortalServer.paidAccounts.
 */
package portal;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.*;

import javax.imageio.ImageIO;

public class ContentTags implements PortalServer.Tags {

    static final List<String> SERVICES = Arrays.asList("1", "4", "6", "8", "9", "13", "14", "16");
    static final Map<String, String> LIST_TAGS = new HashMap<>();
    static {
        String[] t = {"NWS", "1", "STR", "4", "IMG", "6", "AVS", "8", "LOC", "9", "GAM", "13", "FLM", "14", "VDO", "16"};
        for (int i = 0; i < t.length; i += 2) LIST_TAGS.put(t[i], t[i + 1]);
    }
    /** Votes of the forms: item id + action id -> option value -> count. */
    static final Map<String, Map<String, Integer>> votes = Collections.synchronizedMap(new HashMap<>());

    public boolean serve(PortalServer.Exchange x) throws IOException {
        String[] f = x.fields();
        switch (x.tag) {
            case "LUS":
                return true;
            case "LOG":
                x.reply("LOG", 113, paid(x) ? "Giao dịch thành công. Cảm ơn bạn!"
                        : "Giao dịch chưa được thanh toán, bạn vui lòng kiểm tra lại tài khoản.");
                return true;
            case "CTG":
                if (!SERVICES.contains(f[0])) return false;
                categories(x, "CTG", f[0], f[1], num(f[2]), num(f[3]));
                return true;
            case "TGT":
                if (!SERVICES.contains(f[0])) return false;
                categories(x, "CTT", f[0], "0", 0, 10);
                return true;
            case "DTL":
                if (!SERVICES.contains(f[0])) return false;
                detail(x, f[3]);
                return true;
            case "IMG":
                if (x.type == 0) {
                    list(x, "IMG", "6", f[0], f[1], num(f[2]), num(f[3]));
                } else if (x.type == 2) {
                    download(x, f[0]);
                } else if (x.type == 3) {
                    chunk(x, x.body.length > 0 ? x.body[0] : 0);
                }
                return true;
            case "SBM":
                submit(x, f);
                return true;
            case "BUY":
                buy(x, f);
                return true;
            default:
                String service = LIST_TAGS.get(x.tag);
                if (service == null || x.type != 0 || !f[0].equals(service)) return false;
                list(x, x.tag, service, f[1], f[2], num(f[3]), num(f[4]));
                return true;
        }
    }

    static boolean paid(PortalServer.Exchange x) {
        return PortalServer.paidAccounts.contains(x.state.get("user"));
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static List<String[]> rows(String file) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String l : PortalServer.lines(file)) out.add(l.split("\\|", -1));
        return out;
    }

    static String[] item(String id) throws IOException {
        for (String[] r : rows("content-items.txt")) if (r[2].equals(id)) return r;
        return null;
    }

    /** The SMS sale of an item as the app's descriptor code¡name¡kind¡price¡0¡-1¡count. */
    static String sale(String[] r) {
        String[] s = (r[6] + "¡¡").split("¡", -1);
        return s[0] + "¡" + s[1] + "¡0¡" + (s[2].isEmpty() ? "0" : s[2]) + "¡0¡-1¡" + (s[0].isEmpty() ? 0 : 1);
    }

    // cateId|serviceId|state|parId|childNum|total|percentComplete|title|info|description|service|imageLength|extra
    void categories(PortalServer.Exchange x, String tag, String service, String parent, int from, int count) throws IOException {
        List<String[]> all = rows("content-categories.txt"), children = new ArrayList<>();
        for (String[] c : all) if (c[0].equals(service) && c[2].equals(parent)) children.add(c);
        if (children.isEmpty()) {
            list(x, tag, service, "", parent, from, count);
            return;
        }
        int to = Math.min(children.size(), from + count);
        for (int i = from; i < to; i++) {
            String[] c = children.get(i);
            int grand = 0;
            for (String[] d : all) if (d[0].equals(service) && d[2].equals(c[1])) grand++;
            x.reply(tag, 1, c[1] + "|" + service + "|" + c[3] + "|" + parent + "|" + grand + "|" + children.size() + "|"
                    + 100 * (i - from + 1) / (to - from) + "|" + c[4] + "|" + c[5] + "|" + c[1] + "||0|");
        }
        x.end(tag);
    }

    // itemId|serviceId|total|percent|state|title|info|text|description|service|imageLength|extra (+ thumbnail)
    void list(PortalServer.Exchange x, String tag, String service, String keyword, String category, int from, int count)
            throws IOException {
        List<String[]> found = new ArrayList<>();
        String kw = keyword.toLowerCase();
        for (String[] r : rows("content-items.txt")) {
            if (!r[0].equals(service)) continue;
            if (kw.isEmpty() ? r[1].equals(category)
                    : (r[3] + " " + r[4]).toLowerCase().contains(kw) && (category.equals("-1") || category.equals(r[1])))
                found.add(r);
        }
        int to = Math.min(found.size(), from + Math.max(count, 1));
        for (int i = from; i < to; i++) {
            String[] r = found.get(i);
            byte[] thumb = service.equals("6") ? picture(r[8], 40, 30) : new byte[0];
            String meta = r[2] + "|" + service + "|" + found.size() + "|" + 100 * (i - from + 1) / (to - from) + "|0|"
                    + r[3] + "|" + r[4] + "|0|" + r[1] + "|" + (r[5].equals("1") ? sale(r) : "") + "|" + thumb.length
                    + "|" + r[7].replace(',', '|');
            x.reply(tag, 0, meta.getBytes(StandardCharsets.UTF_8), thumb);
        }
        x.end(tag);
    }

    // id|serviceId|state|title|heading|body|content|info|text|service|imageLength|extra (+ picture), then IFN pictures
    void detail(PortalServer.Exchange x, String id) throws IOException {
        String[] r = item(id);
        if (r == null) {
            x.reply("DTL", 113, "Nội dung này không còn.");
            return;
        }
        if (r[5].equals("1") && !paid(x)) {
            x.reply("DTL", 113, "Bạn chưa thanh toán để xem nội dung này. Tin nhắn mua nội dung chưa được ghi nhận.");
            return;
        }
        StringBuilder menu = new StringBuilder();
        for (String a : r[9].isEmpty() ? new String[0] : r[9].split(";")) {
            String[] p = (a + "~~~~~").split("~", -1);
            menu.append(menu.length() > 0 ? "±" : "").append("ø" + p[0] + "ø" + p[1] + "øøø" + p[2] + "ø" + p[3] + "ø" + p[4]
                    + "ø" + p[5] + "ø");
        }
        String send = r.length > 11 && r[11].equals("1") ? "1" : "0";
        boolean full = r[0].equals("6");
        byte[] pic = full ? picture(r[8], 200, 150) : new byte[0];
        String meta = r[2] + "|" + r[0] + "|0|" + r[3] + "|" + r[3] + "|" + r[4] + "|" + r[10] + "|" + r[4] + "|0¡" + send + "¡" + send + "¡" + menu
                + "|" + sale(r) + "|" + pic.length + "|" + r[7].replace(',', '|');
        x.reply("DTL", 1, meta.getBytes(StandardCharsets.UTF_8), pic);
        if (!full && !r[8].isEmpty()) {
            x.reply("IFN", 0, picture(r[8], 160, 100), new byte[0]);
        }
        x.end("DTL");
    }

    /** IMG 2: name|chunks|number¡text¡price; the chunks follow as IMG 3 (last one IMG 4) when asked for. */
    void download(PortalServer.Exchange x, String id) throws IOException {
        String[] r = item(id);
        if (r == null) {
            x.reply("IMG", 113, "Ảnh này không còn.");
            return;
        }
        byte[] png = picture(r[8], 200, 150);
        x.state.put("image", png);
        x.state.put("imageSold", !r[6].isEmpty());
        String[] s = (r[6] + "¡¡").split("¡", -1);
        x.reply("IMG", 2, "anh" + id + ".png|2|" + s[0] + "¡" + s[1] + "¡" + (s[2].isEmpty() ? "0" : s[2]));
    }

    void chunk(PortalServer.Exchange x, int k) throws IOException {
        byte[] png = (byte[]) x.state.get("image");
        if (png == null) return;
        if (Boolean.TRUE.equals(x.state.get("imageSold")) && !paid(x)) {
            x.state.remove("image");
            x.reply("IMG", 113, "Giao dịch chưa được thanh toán, ảnh chưa được tải về.");
            return;
        }
        int half = png.length / 2;
        x.reply("IMG", k == 0 ? 3 : 4, k == 0 ? Arrays.copyOfRange(png, 0, half) : Arrays.copyOfRange(png, half, png.length),
                new byte[0]);
    }

    /** SBM: action|state|item||value (forms and direct actions) or action|item|text| (text sent by the user). */
    void submit(PortalServer.Exchange x, String[] f) throws IOException {
        String[] r = f.length > 4 ? item(f[2]) : item(f[1]);
        String action = f[0];
        if (r == null) {
            x.reply("SBM", 113, "Nội dung này không còn.");
        } else if (f.length <= 4) {
            x.reply("SBM", 113, "Nội dung của bạn đã được gửi: " + f[2]);
        } else if (f[4].isEmpty()) {
            x.reply("SBM", 113, "Bạn đã đăng ký thành công cho \"" + r[3] + "\".");
        } else {
            Map<String, Integer> tally = votes.computeIfAbsent(r[2] + "/" + action, k -> new TreeMap<>());
            for (String v : f[4].split(",")) if (!v.isEmpty()) tally.merge(v, 1, Integer::sum);
            StringBuilder text = new StringBuilder("Cảm ơn bạn đã bình chọn. Kết quả:");
            for (String a : r[9].split(";")) {
                String[] p = (a + "~~~~~").split("~", -1);
                if (!p[0].equals(action)) continue;
                String[] o = p[5].split("ŝ");
                for (int i = 0; i + 1 < o.length; i += 2) text.append(" ").append(o[i + 1]).append(" ").append(tally.getOrDefault(o[i], 0)).append(";");
            }
            x.reply("SBM", 113, text.toString());
        }
    }

    /** BUY service|item|price: the link is given (80) when the item is free or the account paid; else top up (78). */
    void buy(PortalServer.Exchange x, String[] f) throws IOException {
        String[] r = f.length > 1 ? item(f[1]) : null;
        int price = r == null ? 0 : num((r[6] + "¡¡").split("¡", -1)[2]);
        if (r == null) {
            x.reply("BUY", 113, "Nội dung này không còn.");
        } else if (price == 0 || paid(x)) {
            x.reply("BUY", 80, "Mời bạn tải " + r[3]);
        } else {
            x.reply("BUY", 78, "Tài khoản của bạn không đủ " + price + " đồng để tải \"" + r[3] + "\", bạn vui lòng nạp tiền.");
        }
    }

    /** A picture of the given size in the item's colour (grey when none). */
    static byte[] picture(String rgb, int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb.isEmpty() ? 0x999999 : Integer.parseInt(rgb, 16)));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillOval(w / 4, h / 4, w / 2, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
