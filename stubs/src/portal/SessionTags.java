/*
 * Stand-in for the portal's session and sign-in service: the settings sent on connect (CNF), sign-in (LIN),
 * trial (DMO, always refused), registration (REG), password recovery (FGP), exit (EXA), the menu icons (ICN).
 * Accounts come from stubs/data/accounts.txt; accounts registered while it runs are kept in memory.
 */
package portal;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.imageio.ImageIO;

public class SessionTags implements PortalServer.Tags {

    /** The lower bound of the phone's streaming buffer in bytes, sent in CNF. */
    static final int STREAM_BUFFER = 51200;

    /** user -> {user, password, phone, email} */
    static final Map<String, String[]> accounts = Collections.synchronizedMap(new LinkedHashMap<String, String[]>());

    static synchronized Map<String, String[]> accounts() throws IOException {
        if (accounts.isEmpty()) {
            for (String l : PortalServer.lines("accounts.txt")) {
                String[] a = l.split("\\|", -1);
                accounts.put(a[0], a);
            }
        }
        return accounts;
    }

    static String setting(String key) throws IOException {
        for (String l : PortalServer.lines("session.txt")) {
            if (l.startsWith(key + "=")) {
                return l.substring(key.length() + 1);
            }
        }
        return "";
    }

    public boolean serve(PortalServer.Exchange x) throws IOException {
        String[] f = x.fields();
        switch (x.tag) {
            case "CNF":
                StringBuilder menus = new StringBuilder();
                for (String l : PortalServer.lines("menu.txt")) {
                    menus.append(menus.length() > 0 ? "," : "").append(l.split("\\|")[0]);
                }
                x.reply("CNF", 1, String.join("|", menus, x.server.address(), "0",
                        new SimpleDateFormat("dd/MM/yyyy").format(new Date()), setting("share"), x.server.configUrl(),
                        "-", "-", String.valueOf(STREAM_BUFFER), "5", "3612", setting("hotline")));
                return true;
            case "YIP":
                x.reply("YIP", 1, "127.0.0.1");
                return true;
            case "LIN": {
                String[] a = accounts().get(f[0]);
                if (a == null) {
                    x.reply("LIN", 61, "Tài khoản " + f[0] + " chưa được đăng ký");
                } else if (f.length < 2 || !a[1].equals(f[1])) {
                    x.reply("LIN", 61, "Sai mật khẩu, bạn vui lòng nhập lại");
                } else {
                    x.state.put("user", a[0]);
                    x.reply("LIN", 70, a[2] + "|" + a[0]);
                }
                return true;
            }
            case "DMO":
                x.reply("DMO", 61, "Chương trình dùng thử đã kết thúc, bạn vui lòng đăng ký tài khoản để sử dụng");
                return true;
            case "REG":
                if (f.length < 3 || f[0].isEmpty() || f[1].isEmpty()) {
                    x.reply("REG", 61, "Bạn phải nhập tên đăng nhập và mật khẩu");
                } else if (accounts().containsKey(f[0])) {
                    x.reply("REG", 61, "Tên đăng nhập " + f[0] + " đã có người dùng");
                } else {
                    accounts.put(f[0], new String[] {f[0], f[1], f[2], f.length > 3 ? f[3] : ""});
                    x.reply("REG", 70, "Bạn đã đăng ký thành công tài khoản " + f[0] + ". Bạn có muốn đăng nhập ngay không?");
                }
                return true;
            case "FGP": {
                String[] a = accounts().get(f[0]);
                x.reply("FGP", 113, a == null ? "Tài khoản " + f[0] + " không tồn tại"
                        : "Mật khẩu của tài khoản " + a[0] + " đã được gửi tới số " + a[2]);
                return true;
            }
            case "EXA":
                x.state.remove("user");
                return true;
            case "ICN":
                for (String l : PortalServer.lines("menu.txt")) {
                    String[] m = l.split("\\|");
                    if (("," + x.text()).contains("," + m[0] + ",")) {
                        byte[] png = icon(Integer.parseInt(m[2], 16));
                        x.reply("ICN", 0, (m[0] + "|" + m[1] + "|40,40|0|" + png.length).getBytes(StandardCharsets.UTF_8), png);
                    }
                }
                x.end("ICN");
                return true;
            default:
                return false;
        }
    }

    /** A 40x40 menu icon: a rounded square in the service's colour. */
    static byte[] icon(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRoundRect(2, 2, 36, 36, 12, 12);
        g.setColor(Color.WHITE);
        g.fillOval(13, 13, 14, 14);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
