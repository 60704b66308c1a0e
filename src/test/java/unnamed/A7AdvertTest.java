package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import harness.Phone;
import sms.MainMenuScreen;

public class A7AdvertTest {

    @Test
    public void advertDetailAndLinkThenANoticeOpensItsTarget() throws Exception {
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
        MenuSteps.choose("Cập nhật phiên bản");
        Phone.waitUntil("notice", () -> {
            try {
                return LoginSteps.dialog().equals("Góc của tôi có thư mới dành cho bạn");
            } catch (Exception e) {
                return false;
            }
        }, 5000);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitRequest("TGT/0 myzone", 3000);
        Phone.waitRequest("ALT/1 tb1", 3000);
        Phone.waitScreen(MyZoneScreen.class, 5000);
    }
}
