package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import harness.Phone;
import sms.MainMenuScreen;

public class AdvertTest {

    @Test
    public void advertDetailNoticeTargetPollAndMessage() throws Exception {
        MenuSteps.signIn("chi", "matkhau");
        Phone.waitScreen(AdScreen.class, 5000);
        Phone.waitRequest("CPM/0", 3000);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitRequest("DTL/1 19|0|s1|chi|2|", 3000);
        Phone.waitRequest("LAV/0 chi|4|", 3000);
        Phone.pause(500);
        MenuSteps.choose("Xem thêm");
        Phone.waitUntil("advert link", () -> Phone.platformRequests.contains("http://127.0.0.1/nhaccho"), 3000);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitScreen(MainMenuScreen.class, 3000);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        assertEquals("Góc của tôi có thư mới dành cho bạn", LoginSteps.dialog());
        SmsHomeScreen zone = MenuSteps.dialogParent();
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitRequest("TGT/0 myzone", 3000);
        Phone.waitRequest("ALT/1 tb1", 3000);
        Phone.waitScreen(AdScreen.class, 5000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitRequest("LAV/0 chi|7|-|Thăm dò|Nhạc yêu thích|2|", 3000);
        Phone.waitUntil("target screen", () -> Phone.screen() instanceof MyZoneScreen && Phone.screen() != zone, 3000);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitScreen(MyZoneScreen.class, 3000);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitScreen(MainMenuScreen.class, 3000);
        MenuSteps.choose("Cập nhật phiên bản");
        Phone.pause(500);
        assertEquals("Soạn tin để nhận 20 hạt dẻ khuyến mãi?", LoginSteps.dialog());
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitUntil("SMS", () -> Connection.sent.contains("8577: MP KM chi"), 3000);
    }
}
