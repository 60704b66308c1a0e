package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import harness.Phone;

public class TopUpTest {

    @Test
    public void confirmsTheNumberSendsThePremiumSmsAndLogsIt() throws Exception {
        MenuSteps.signIn("ann", "secret");
        MenuSteps.myZone();
        MenuSteps.entry(1);
        final TopUpScreen top = Phone.waitScreen(TopUpScreen.class, 3000);
        Phone.waitUntil("rows", () -> top.getListView().getItems() != null && top.getListView().getItems().size() == 3, 5000);
        Phone.key(Phone.SOFT_LEFT);
        assertEquals("Bạn có đồng ý gửi tin nhắn tới số 8577 không?", LoginSteps.dialog());
        assertTrue(Connection.sent.isEmpty());
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitUntil("SMS", () -> Connection.sent.contains("8577: MP NAP ann"), 3000);
        Phone.waitRequest("LOG/0 8577¡MP NAP ann¡0¡", 3000);
        assertEquals("Hệ thống chưa nhận được thanh toán cho tin nhắn của bạn, tài khoản chưa được nạp tiền",
            LoginSteps.dialog());
    }
}
