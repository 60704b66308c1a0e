/*
 * Stand-in for the portal's account area and server messages: the MyZone list (CTG of service 17), profile (ACC),
 * password change (CPW), price packages (LPK, RPK), top up / renew by premium SMS (LGH, LOG), transfers (TFC),
 * feedback and mailbox (MBX), history (HSR), version check (UPD), and what the server pushes to an account
 * (ADV adverts and polls, ALT notices, MSG: one after each UPD or LUS), with the advert's detail (DTL 19|0|...), its target (TGT) and the
 * logs the app sends back (CPM, LAV). Answers come from the account-*.txt data files; changes are kept in memory.
 */
package portal;

import java.io.IOException;
import java.util.*;

public class AccountTags implements PortalServer.Tags {

    /** user -> profile fields (key¡type¡label¡value¡...); "*" is the blank form of an account with no line of its own */
    static final Map<String, List<String>> profiles = new HashMap<>();
    static final Map<String, Integer> balances = new HashMap<>();
    /** user -> index of the next pushed message */
    static final Map<String, Integer> pushed = new HashMap<>();
    /** Releases the server offers (version|text|url); the data file's, and any a test publishes. */
    public static final List<String> releases = Collections.synchronizedList(new ArrayList<String>());
    public static final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());

    static synchronized void load() throws IOException {
        if (!balances.isEmpty()) {
            return;
        }
        for (String l : PortalServer.lines("account-profiles.txt")) {
            int bar = l.indexOf('|');
            profiles.put(l.substring(0, bar), new ArrayList<>(Arrays.asList(l.substring(bar + 1).split("\\|", -1))));
        }
        for (String l : PortalServer.lines("account-balances.txt")) {
            balances.put(l.split("\\|")[0], Integer.valueOf(l.split("\\|")[1]));
        }
        if (releases.isEmpty()) {
            releases.addAll(PortalServer.lines("account-update.txt"));
        }
    }

    static String user(PortalServer.Exchange x) {
        Object u = x.state.get("user");
        return u == null ? "" : (String) u;
    }

    /** The signed-in user's profile form: a new account gets the blank form with its phone, and keeps its edits. */
    static synchronized List<String> form(String user) throws IOException {
        String[] a = SessionTags.accounts().get(user);
        if (a != null && !profiles.containsKey(user)) {
            List<String> form = new ArrayList<>();
            for (String field : profiles.get("*")) {
                String[] p = field.split("\u00a1", -1);
                if (p[0].equals("phone")) {
                    p[3] = a[2];
                }
                form.add(String.join("\u00a1", p));
            }
            profiles.put(user, form);
        }
        return profiles.get(user);
    }

    /** The lines of a data file that belong to the signed-in user, without the user field. */
    static List<String> mine(PortalServer.Exchange x, String file) throws IOException {
        List<String> out = new ArrayList<>();
        for (String l : PortalServer.lines(file)) {
            if (l.startsWith(user(x) + "|")) {
                out.add(l.substring(l.indexOf('|') + 1));
            }
        }
        return out;
    }

    /** A list row (ListRow): itemId|serviceId|total|percent|state|title|info|text|description|service|0| */
    static String row(String id, int service, int total, String title, String info) {
        return id + "|" + service + "|" + total + "|100|0|" + title + "|" + info + "|-|-||0|";
    }

    public boolean serve(PortalServer.Exchange x) throws IOException {
        load();
        String[] f = x.fields();
        String user = user(x);
        switch (x.tag) {
            case "CTG": {
                if (!f[0].equals("17")) {
                    return false;
                }
                List<String> entries = PortalServer.lines("account-myzone.txt");
                for (String l : entries) {
                    String[] e = l.split("\\|");
                    x.reply("CTG", 1, e[0] + "|17|" + e[1] + "|0|0|" + entries.size() + "|100|" + e[2] + "||-||0|");
                }
                x.end("CTG");
                return true;
            }
            case "MZN":
                x.end("MZN");
                return true;
            case "ACC":
                if (x.type == 0) {
                    List<String> form = form(user);
                    x.reply("ACC", 0, form == null ? "" : String.join("|", form));
                } else {
                    List<String> form = form(user);
                    for (String kv : x.text().split("\\|")) {
                        String[] p = kv.split("\u00a1", -1);
                        for (int i = 0; form != null && i < form.size(); i++) {
                            String[] field = form.get(i).split("\u00a1", -1);
                            if (field[0].equals(p[0]) && p.length > 1) {
                                field[field[1].equals("8") ? 5 : 3] = p[1];
                                form.set(i, String.join("\u00a1", field));
                            }
                        }
                    }
                    x.reply("ACC", 113, form == null ? "Bạn chưa đăng nhập" : "Thông tin cá nhân của bạn đã được cập nhật");
                }
                return true;
            case "CPW": {
                String[] a = SessionTags.accounts().get(user);
                if (a == null || !a[1].equals(f[0])) {
                    x.reply("CPW", 61, "Mật khẩu cũ không đúng");
                } else if (f.length < 2 || f[1].length() < 4) {
                    x.reply("CPW", 62, "Mật khẩu mới phải có ít nhất 4 ký tự");
                } else {
                    a[1] = f[1];
                    x.reply("CPW", 70, "Bạn đã đổi mật khẩu thành công");
                }
                return true;
            }
            case "LPK": {
                StringBuilder b = new StringBuilder();
                for (String l : PortalServer.lines("account-packages.txt")) {
                    String[] p = l.split("\\|");
                    b.append(b.length() > 0 ? "|" : "").append(p[0] + "\u00a1" + p[1] + "\u00a1-\u00a1" + p[2] + "\u00a1" + p[3]);
                }
                x.reply("LPK", 0, b.toString());
                return true;
            }
            case "RPK":
                for (String l : PortalServer.lines("account-packages.txt")) {
                    String[] p = l.split("\\|");
                    if (p[0].equals(x.text())) {
                        if (PortalServer.paidAccounts.contains(user)) {
                            x.reply("RPK", 113, "Bạn đã đăng ký thành công " + p[1] + " (" + p[2] + ")");
                        } else {
                            x.reply("RPK", 78, "Tài khoản của bạn không đủ để đăng ký " + p[1] + " (" + p[2]
                                    + "). Bạn có muốn nạp tiền không?");
                        }
                        return true;
                    }
                }
                x.reply("RPK", 113, "Gói cước không tồn tại");
                return true;
            case "LGH": {
                StringBuilder b = new StringBuilder();
                for (String l : PortalServer.lines("account-topup.txt")) {
                    String[] t = l.split("\\|");
                    b.append(t[0] + "\u00a1" + t[1] + " " + user + "\u00a10\u00a1" + t[2] + "\u00a1" + t[3] + "\u00a10\u00a11|");
                }
                x.reply("LGH", 0, b.toString());
                return true;
            }
            case "LOG":
                for (String l : PortalServer.lines("account-topup.txt")) {
                    if (x.text().startsWith(l.split("\\|")[0] + "\u00a1")) {
                        x.reply("LOG", 113, PortalServer.paidAccounts.contains(user)
                                ? "Tài khoản " + user + " đã được nạp tiền thành công"
                                : "Hệ thống chưa nhận được thanh toán cho tin nhắn của bạn, tài khoản chưa được nạp tiền");
                        return true;
                    }
                }
                return false;
            case "TFC": {
                int amount;
                try {
                    amount = Integer.parseInt(f[1].trim());
                } catch (RuntimeException e) {
                    amount = -1;
                }
                int have = balances.getOrDefault(user, 0);
                for (String[] a : SessionTags.accounts().values()) {
                    if (a[2].equals(f[0])) {
                        f[0] = a[0];
                    }
                }
                if (!SessionTags.accounts().containsKey(f[0]) || f[0].equals(user)) {
                    x.reply("TFC", 61, "Tài khoản hoặc số điện thoại " + f[0] + " không hợp lệ");
                } else if (amount <= 0) {
                    x.reply("TFC", 62, "Số hạt dẻ không hợp lệ");
                } else if (amount > have) {
                    x.reply("TFC", 63, "Tài khoản của bạn chỉ còn " + have + " hạt dẻ");
                } else {
                    balances.put(user, have - amount);
                    balances.put(f[0], balances.getOrDefault(f[0], 0) + amount);
                    x.reply("TFC", 70, "Bạn đã chuyển " + amount + " hạt dẻ cho " + f[0] + ". Số dư: " + (have - amount) + " hạt dẻ");
                }
                return true;
            }
            case "MBX":
                if (x.type == 2) {
                    feedback.add(user + ": " + f[1]);
                    x.reply("MBX", 113, "Cảm ơn bạn đã góp ý cho chúng tôi!");
                } else if (x.type == 1) {
                    for (String l : mine(x, "account-mail.txt")) {
                        String[] m = l.split("\\|");
                        if (m[0].equals(x.text())) {
                            x.reply("MBX", 1, m[0] + "|20|0|" + m[1] + "|" + m[1] + "|" + m[2] + "|" + m[2] + "|-|-||0|");
                        }
                    }
                } else {
                    List<String> mail = mine(x, "account-mail.txt");
                    for (String l : mail) {
                        String[] m = l.split("\\|");
                        x.reply("MBX", 0, row(m[0], 20, mail.size(), m[1], ""));
                    }
                    x.end("MBX");
                }
                return true;
            case "HSR": {
                List<String> history = mine(x, "account-history.txt");
                for (String l : history) {
                    String[] h = l.split("\\|");
                    x.reply("HSR", 0, row(h[0], 17, history.size(), h[2], h[1]));
                }
                x.end("HSR");
                return true;
            }
            case "UPD": {
                String[] r = releases.get(releases.size() - 1).split("\\|");
                if (r[0].equals("3.1.9")) {
                    x.reply("UPD", 0, r[1]);
                } else {
                    x.reply("UPD", 1, r[1] + "|" + r[2]);
                }
            }
            // fall through: after a version check, and when a service is opened (LUS), the next pushed message
            case "LUS": {
                if (x.tag.equals("LUS") && x.type != 0) {
                    return false;
                }
                List<String> notices = mine(x, "account-notices.txt");
                int next = pushed.getOrDefault(user, 0);
                if (next < notices.size()) {
                    pushed.put(user, next + 1);
                    String[] n = notices.get(next).split("\\|", 3);
                    x.reply(n[0], Integer.parseInt(n[1]), n[2]);
                }
                return x.tag.equals("UPD");
            }
            case "DTL":
                if (!(f.length == 6 && f[0].equals("19") && f[1].equals("0"))) {
                    return false;
                }
                for (String l : PortalServer.lines("account-notices.txt")) {
                    String[] a = l.split("\\|", -1);
                    if (a[1].equals("ADV") && a.length > 15 && a[14].equals(f[2])) {
                        a[16] = "1";
                        x.reply("ADV", 1, String.join("|", Arrays.copyOfRange(a, 3, a.length)));
                    }
                }
                return true;
            case "TGT":
                if (!x.text().equals("myzone")) {
                    return false;
                }
                List<String> entries = PortalServer.lines("account-myzone.txt");
                for (String l : entries) {
                    String[] e = l.split("\\|");
                    x.reply("CTT", 1, e[0] + "|17|" + e[1] + "|0|0|" + entries.size() + "|100|" + e[2] + "||-||0|");
                }
                x.end("CTT");
                return true;
            case "CPM":
            case "LAV":
                return true;
            default:
                return false;
        }
    }
}
