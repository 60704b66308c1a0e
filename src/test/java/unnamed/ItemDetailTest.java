package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import harness.Phone;

public class ItemDetailTest {

    @Test
    public void showsTheDetailWithItsPictureActionsAndNextItem() throws Exception {
        MarketSteps.open(0);
        ServiceListScreen news = Phone.waitScreen(ServiceListScreen.class, 5000);
        MarketSteps.choose(news, "Thời sự");
        MarketSteps.choose(news, "Hà Nội khai trương tuyến buýt điện");
        final ContentScreen detail = Phone.waitScreen(ContentScreen.class, 5000);
        Phone.waitUntil("picture", () -> picture(detail) != null, 5000);
        LoginSteps.menu(2); // "Xem trên web"
        Phone.waitUntil("link", () -> Phone.platformRequests.contains("http://127.0.0.1/tin/101"), 3000);
        Phone.key(Phone.DOWN);
        LoginSteps.menu(4); // "Tải ảnh"
        assertTrue(LoginSteps.dialog().startsWith("Ảnh đã được lưu vào thư mục"));
        assertTrue(new File(Phone.files, "e/1011.jpg").length() > 0);
        Phone.key(Phone.SOFT_RIGHT);
        LoginSteps.menu(0); // "Bình chọn": the server's form
        Phone.waitScreen(SubmitForm.class, 3000);
        Phone.key(Phone.SOFT_LEFT); // "Gửi"
        assertTrue(LoginSteps.dialog().contains("Rất hay 1"));
        Phone.key(Phone.SOFT_RIGHT);
        Phone.key(Phone.RIGHT);
        Phone.waitRequest("DTL/1 1|0|11|102|", 5000);
        Phone.pause(500);
        Phone.key(Phone.SOFT_LEFT); // 102 turns "Gửi cho bạn" back on after 101 turned it off
        assertTrue(labels(Phone.waitScreen(SoftkeyMenu.class, 3000)).contains("Gửi cho bạn"));
        Phone.key(Phone.SOFT_RIGHT);
        Phone.key(Phone.LEFT);
        Phone.waitUntil("101 again", () -> Phone.server.received.stream().filter(r -> r.startsWith("DTL/1 1|0|11|101|")).count() == 2, 5000);
        Phone.waitUntil("picture again", () -> picture(detail) != null, 5000);
        LoginSteps.menu(1); // "Nhận tin qua SMS"
        assertTrue(LoginSteps.dialog().contains("8539"));
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitUntil("SMS", () -> Connection.sent.contains("8539:  TIN 101"), 3000);
        TextLayout layout = new TextLayout(sms.ScreenManager.getFont("/Medium.fnt"), 200, 20);
        layout.setContent(new String[] {"A"}, null);
        layout.layout();
        assertEquals("a one-character paragraph is laid out", 1, layout.getLines().size());
    }

    static String labels(SoftkeyMenu menu) throws Exception {
        String s = "";
        for (Object o : (java.util.Vector<?>) MarketSteps.field(menu, "items")) {
            s += ((MenuItem) o).getLabel() + "|";
        }
        return s;
    }

    static byte[] picture(ContentScreen s) {
        for (Object w : s.getList().getItems()) {
            if (w instanceof ImageLine && ((ImageLine) w).imageData != null) {
                return ((ImageLine) w).imageData;
            }
        }
        return null;
    }
}
