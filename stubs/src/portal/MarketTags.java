/*
 * Stand-in server, markets area: stock market (SEC, and NWS/DTL for service 7), lottery (LTR, LDO, DTL for
 * service 2), bets (BET), football (FBL, FBG), dictionary (DIC), and the categories (CTG) of services 2, 3, 7.
 * Everything is computed from the markets-*.txt files in stubs/data.
 */
package portal;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.*;

public class MarketTags implements PortalServer.Tags {

    private static final List<String> SERVICES = Arrays.asList("2", "3", "7");

    public boolean serve(PortalServer.Exchange x) throws IOException {
        String[] f = x.fields();
        switch (x.tag) {
            case "CTG":
                if (!SERVICES.contains(f[0])) return false;
                categories(x, f);
                return true;
            case "NWS":
                if (!f[0].equals("7")) return false;
                news(x, "NWS", f);
                return true;
            case "SEC":
                if (x.type == 1) board(x, f);
                else news(x, "SEC", f);
                return true;
            case "DTL":
                if (f[0].equals("7")) newsDetail(x, f[3]);
                else if (f[0].equals("2")) lotteryDetail(x, f[3]);
                else return false;
                return true;
            case "LTR":
                if (x.type == 2) lotteryTable(x, f);
                else lotteryList(x, f);
                return true;
            case "LDO":
                game(x, f[0]);
                return true;
            case "BET":
                bet(x, f);
                return true;
            case "FBL":
                matches(x, f);
                return true;
            case "FBG":
                if (x.type == 1) betLog(x, f);
                else matchBet(x, f[0]);
                return true;
            case "DIC":
                lookUp(x, f);
                return true;
            default:
                return false;
        }
    }

    private static String[] cut(String line) {
        return line.split("\\|", -1);
    }

    private static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // cateId|serviceId|state|parId|childNum|total|percent|title|info|description|service|imageLength|extra
    private void categories(PortalServer.Exchange x, String[] f) throws IOException {
        List<String[]> all = new ArrayList<>();
        for (String l : PortalServer.lines("markets-categories.txt")) all.add(cut(l));
        List<String[]> children = new ArrayList<>();
        for (String[] c : all) {
            if (c[0].equals(f[0]) && c[2].equals(f[1])) children.add(c);
        }
        int from = num(f[2], 0), count = num(f[3], 10);
        for (int i = from; i < Math.min(children.size(), from + count); i++) {
            String[] c = children.get(i);
            int grand = 0;
            for (String[] d : all) if (d[0].equals(c[0]) && d[2].equals(c[1])) grand++;
            int pct = 100 * (i - from + 1) / Math.min(count, children.size() - from);
            x.reply("CTG", 1, c[1] + "|" + c[0] + "|" + c[3] + "|" + c[2] + "|" + grand + "|" + children.size() + "|"
                    + pct + "|" + c[4] + "||" + c[1] + "||0|");
        }
        x.end("CTG");
    }

    // itemId|serviceId|total|percent|state|title|info|text|description|service|imageLength|extra
    private static String item(String id, String service, int total, int pct, String title, String info) {
        return id + "|" + service + "|" + total + "|" + pct + "|0|" + title + "|" + info + "|0|" + id + "||0|";
    }

    /** A page of items: offset and count are the request's fields 3 and 4 (the list request's layout). */
    private static void page(PortalServer.Exchange x, String tag, int type, String service, List<String[]> rows,
                             int from, int count) throws IOException {
        int to = Math.min(rows.size(), from + count);
        for (int i = from; i < to; i++) {
            String[] r = rows.get(i);
            x.reply(tag, type, item(r[0], service, rows.size(), 100 * (i - from + 1) / (to - from), r[1], r[2]));
        }
        x.end(tag);
    }

    private void news(PortalServer.Exchange x, String tag, String[] f) throws IOException {
        String keyword = f[1].toLowerCase();
        List<String[]> rows = new ArrayList<>();
        for (String l : PortalServer.lines("markets-news.txt")) {
            String[] n = cut(l);
            if (n[0].equals(f[0]) && (n[1].equals(f[2]) || f[2].equals("-1") && n[3].toLowerCase().contains(keyword)))
                rows.add(new String[]{n[2], n[3], n[4]});
        }
        page(x, tag, 0, f[0], rows, num(f[3], 0), num(f[4], 8));
    }

    // id|serviceId|state|title|heading|body|content|info|text|service|imageLength|extra
    private void newsDetail(PortalServer.Exchange x, String id) throws IOException {
        for (String l : PortalServer.lines("markets-news.txt")) {
            String[] n = cut(l);
            if (n[2].equals(id)) {
                x.reply("DTL", 1, id + "|7|0|" + n[3] + "|" + n[3] + "|" + n[4] + "|" + n[5] + "|" + n[4] + "|0||0|");
                x.end("DTL");
                return;
            }
        }
        x.reply("DTL", 113, "Tin này không còn.");
    }

    /** The quotes of an exchange: order 0 by symbol, 1 biggest rise first, 2 biggest fall first. */
    private void board(PortalServer.Exchange x, String[] f) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String l : PortalServer.lines("markets-quotes.txt")) {
            String[] q = cut(l);
            if (q[0].equals(f[0])) rows.add(q);
        }
        Comparator<String[]> order = Comparator.comparing(q -> q[1]);
        if (f[1].equals("1")) order = Comparator.comparingDouble(q -> -(Double.parseDouble(q[3]) - Double.parseDouble(q[2])));
        if (f[1].equals("2")) order = Comparator.comparingDouble(q -> Double.parseDouble(q[3]) - Double.parseDouble(q[2]));
        rows.sort(order);
        StringBuilder b = new StringBuilder();
        for (String[] q : rows) {
            double change = Double.parseDouble(q[3]) - Double.parseDouble(q[2]);
            b.append(q[1]).append('¡').append(q[2]).append('¡').append(q[3]).append('¡').append(q[4]).append('¡')
                    .append(String.format(Locale.ROOT, "%+.1f", change)).append('|');
        }
        x.reply("SEC", 1, b.toString());
    }

    private static final SimpleDateFormat DAY = new SimpleDateFormat("dd/MM/yyyy");

    private static Date day(String s) {
        try {
            return DAY.parse(s.trim().replace('-', '/'));
        } catch (Exception e) {
            return new Date();
        }
    }

    /** The draws of a region on the latest draw day not after the given date. */
    private static List<String[]> draws(String region, String date) throws IOException {
        Date asked = day(date), best = null;
        List<String[]> lines = new ArrayList<>();
        for (String l : PortalServer.lines("markets-lottery.txt")) lines.add(cut(l));
        for (String[] d : lines) {
            Date when = day(d[0]);
            if ((region == null || d[1].equals(region)) && !when.after(asked) && (best == null || when.after(best)))
                best = when;
        }
        List<String[]> out = new ArrayList<>();
        for (String[] d : lines) {
            if ((region == null || d[1].equals(region)) && day(d[0]).equals(best)) out.add(d);
        }
        return out;
    }

    // LTR 0: category|date|offset|count: one item per province
    private void lotteryList(PortalServer.Exchange x, String[] f) throws IOException {
        String region = f[0].startsWith("73") ? f[0] : null;
        List<String[]> rows = new ArrayList<>();
        for (String[] d : draws(region, f[1])) rows.add(new String[]{d[1] + "-" + d[0].replace('/', '-') + "-" + d[2], d[2], d[0]});
        page(x, "LTR", 0, "2", rows, num(f[2], 0), num(f[3], 8));
    }

    private void lotteryDetail(PortalServer.Exchange x, String id) throws IOException {
        String[] key = id.split("-", 6);
        for (String[] d : draws(key[0], key[1] + "/" + key[2] + "/" + key[3])) {
            if (d[2].equals(key[4])) {
                String text = "KẾT QUẢ " + d[2].toUpperCase() + " NGÀY " + d[0] + ": " + d[3].replace("=", ": ").replace(";", ", ");
                x.reply("DTL", 1, id + "|2|0|" + d[2] + "|" + d[2] + "|" + d[0] + "|" + text + "|" + d[0] + "|0||0|");
                x.end("DTL");
                return;
            }
        }
        x.reply("DTL", 113, "Không có kết quả.");
    }

    // LTR 2: date|category: the result table, one group per province, one row per prize
    private void lotteryTable(PortalServer.Exchange x, String[] f) throws IOException {
        StringBuilder b = new StringBuilder();
        for (String[] d : draws(null, f[0])) {
            if (!f[1].equals("21") && !f[1].equals(d[1])) continue;
            if (f[1].equals("21") && !d[1].equals("731")) continue;
            b.append(d[2]);
            for (String prize : d[3].split(";")) b.append('¡').append(prize.replace('=', '¿'));
            b.append('|');
        }
        x.reply("LTR", 2, b.toString());
    }

    // type|key|title|label|description|name|value|suffix|options
    private void game(PortalServer.Exchange x, String category) throws IOException {
        for (String l : PortalServer.lines("markets-games.txt")) {
            String[] g = cut(l);
            if (g[0].equals(category)) {
                x.reply("LDO", 0, g[1] + "|" + g[0] + "|" + g[2] + "|" + g[3] + "|" + g[4] + "|" + g[5] + "|" + g[6]
                        + "|" + g[7] + "|0¡" + g[5] + "¡" + g[8].replace(',', 'ç'));
                return;
            }
        }
        x.reply("LDO", 113, "Trò chơi này đang tạm dừng.");
    }

    // key|option¡codes¡stakes|suffix
    @SuppressWarnings("unchecked")
    private void bet(PortalServer.Exchange x, String[] f) throws IOException {
        String[] sub = f.length > 1 ? f[1].split("¡", -1) : new String[0];
        if (sub.length < 3 || sub[1].isEmpty()) {
            x.reply("BET", 113, "Bạn chưa chọn mức cược nào!");
            return;
        }
        String[] codes = sub[1].split(","), stakes = sub[2].split(",");
        long total = 0;
        for (String s : stakes) {
            long v = num(s, -1);
            if (v <= 0 || codes.length != stakes.length) {
                x.reply("BET", 113, "Số hạt dẻ cược không hợp lệ.");
                return;
            }
            total += v;
        }
        List<String> log = (List<String>) x.state.computeIfAbsent("bets", k -> new ArrayList<String>());
        log.add(f[0] + " " + sub[1] + " (" + total + " hạt dẻ)");
        x.reply("BET", 113, "Đặt cược thành công: " + sub[1] + ", tổng " + total + " hạt dẻ.");
    }

    // FBL 0: service|keyword|category|offset|count|type
    private void matches(PortalServer.Exchange x, String[] f) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String l : PortalServer.lines("markets-football.txt")) {
            String[] m = cut(l);
            if (m[1].equals(f[2])) rows.add(new String[]{m[0], m[2] + " - " + m[3], m[4]});
        }
        page(x, "FBL", 0, "3", rows, num(f[3], 0), num(f[4], 8));
    }

    private void matchBet(PortalServer.Exchange x, String id) throws IOException {
        for (String l : PortalServer.lines("markets-football.txt")) {
            String[] m = cut(l);
            if (!m[0].equals(id)) continue;
            String[] odds = m[6].split("¿");
            String title = m[2] + " - " + m[3];
            if (m[5].equals("ou")) {
                x.reply("FBG", 0, "11|" + id + "|" + title + "|Tài xỉu " + odds[0] + "|" + m[4] + "|Tài xỉu|1000|" + m[0]
                        + "|" + id + "¡" + title + "¡O¿Tài¿Tài " + odds[1] + "çU¿Xỉu¿Xỉu " + odds[2]);
            } else {
                x.reply("FBG", 0, "1|" + id + "|" + title + "|Chọn kết quả trận đấu|" + m[4] + "|1X2|1000|" + m[0]
                        + "|0¡1X2¡1¿" + m[2] + " thắng¿x" + odds[0] + "çX¿Hòa¿x" + odds[1] + "ç2¿" + m[3]
                        + " thắng¿x" + odds[2]);
            }
            return;
        }
        x.reply("FBG", 113, "Trận đấu không còn nhận cược.");
    }

    @SuppressWarnings("unchecked")
    private void betLog(PortalServer.Exchange x, String[] f) throws IOException {
        List<String> log = (List<String>) x.state.getOrDefault("bets", new ArrayList<String>());
        List<String[]> rows = new ArrayList<>();
        for (int i = log.size() - 1; i >= 0; i--) rows.add(new String[]{"B" + i, log.get(i), ""});
        page(x, "FBG", 1, "3", rows, num(f[0], 0), num(f[1], 10));
    }

    // DIC 10: dictionary|word -> "dictionary|word /phonetic/|meaning|word|meaning..." (the word first, then
    // suggestions: the dictionary's words with the same first two letters); "0" when nothing is found
    private void lookUp(PortalServer.Exchange x, String[] f) throws IOException {
        String word = f.length > 1 ? f[1].trim().toLowerCase() : "";
        List<String[]> words = new ArrayList<>();
        for (String l : PortalServer.lines("markets-dict.txt")) words.add(cut(l));
        String[] found = null;
        for (String[] w : words) {
            if (w[1].equals(word) && (f[0].equals("1") && !w[0].equals("6") || w[0].equals(f[0]))) {
                found = w;
                break;
            }
        }
        if (found == null) {
            x.reply("DIC", 10, "0");
            return;
        }
        StringBuilder b = new StringBuilder(found[0] + "|" + found[1] + " " + found[2] + "|" + found[3]);
        String prefix = word.substring(0, Math.min(2, word.length()));
        for (String[] w : words) {
            if (w[0].equals(found[0]) && w != found && w[1].startsWith(prefix))
                b.append('|').append(w[1]).append(' ').append(w[2]).append('|').append(w[3]);
        }
        x.reply("DIC", 10, b.toString());
    }
}
