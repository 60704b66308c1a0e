package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import harness.Phone;

public class RingbackToneTest {

    @Test
    public void keepsTheOperatorRegistersPreviewsAndSetsATone() throws Exception {
        MarketSteps.open(10);
        RingbackScreen rbt = Phone.waitScreen(RingbackScreen.class, 5000);
        Phone.waitRequest("RBT/8 ", 3000);
        MarketSteps.choose(rbt, "Vinaphone");
        MarketSteps.choose(rbt, "Đăng ký dịch vụ nhạc chờ");
        assertEquals("2", new String(Phone.record("Setting", 18)));
        Phone.waitUntil("SMS", () -> org.microemu.cldc.sms.Connection.sent.contains("9194: DK"), 3000);

        MarketSteps.choose(rbt, "Nhạc chờ mới");
        Phone.waitRequest("RBT/0 12||121|0|8|2", 3000);
        MarketSteps.choose(rbt, "Chào ngày mới");
        Phone.waitScreen(SongPlayerScreen.class, 3000);
        Phone.key(Phone.FIRE);
        Phone.waitRequest("MSC/7 12101-thap", 3000);
        while (!(Phone.screen() instanceof RingbackScreen)) {
            Phone.key(Phone.SOFT_RIGHT);
        }
        MenuSteps.choose("Đặt làm nhạc chờ");
        Phone.waitRequest("LOG/0 1221¡NC 12101¡", 3000);
        assertTrue(org.microemu.cldc.sms.Connection.sent.contains("1221: NC 12101"));
        assertTrue(LoginSteps.dialog().startsWith("Giao dịch chưa được thanh toán"));
    }
}
