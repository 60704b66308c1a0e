package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import harness.Phone;

public class TrialTest {

    @Test
    public void trialSendsCounterIsRefusedAndStays() throws Exception {
        Phone.start("31=4");
        Phone.waitScreen(StartScreen.class, 8000);
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE); // "Dùng thử"
        Phone.waitRequest("DMO/0 5", 5000);
        assertEquals("Chương trình dùng thử đã kết thúc, bạn vui lòng đăng ký tài khoản để sử dụng", LoginSteps.dialog());
        assertEquals("5", new String(Phone.record("Setting", 31), "UTF-8"));
        Phone.key(Phone.SOFT_RIGHT); // "Trở lại"
        Phone.waitScreen(StartScreen.class, 3000);
        Phone.key(Phone.SOFT_RIGHT); // "Thoát"
        Phone.waitUntil("the app quits", () -> Phone.destroyed, 3000);
    }
}
