package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import harness.Phone;

public class PayToViewTest {

    @Test
    public void paysByTextMessageAndIsAnsweredUnpaid() throws Exception {
        MarketSteps.open(0);
        ServiceListScreen news = Phone.waitScreen(ServiceListScreen.class, 5000);
        MarketSteps.choose(news, "Tin đặc biệt");
        MarketSteps.choose(news, "Bí mật tỷ phú");
        assertEquals("Bạn có đồng ý gửi tin nhắn tới số 8539 không?", LoginSteps.dialog());
        Phone.key(Phone.SOFT_LEFT); // "Đồng ý"
        Phone.waitRequest("LOG/0 8539¡TIN 114¡0¡2000¡0¡-1¡1", 5000);
        assertTrue(Connection.sent.contains("8539: TIN 114"));
        Phone.waitRequest("DTL/1 1|0|14|114|", 5000);
        Phone.waitUntil("refusal", () -> {
            try {
                return LoginSteps.dialog().contains("chưa thanh toán");
            } catch (Exception e) {
                return false;
            }
        }, 5000);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitScreen(ServiceListScreen.class, 3000);
    }
}
