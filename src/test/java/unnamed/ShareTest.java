package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import harness.Phone;

public class ShareTest {

    @Test
    public void sendsTheInvitationToATenOrElevenDigitNumberOnly() throws Exception {
        MenuSteps.signIn("ann", "secret");
        MenuSteps.choose("Gửi cho bạn bè");
        MenuSteps.answer("09123");
        assertEquals("Số điện thoại không hợp lệ", MenuSteps.alert());
        assertTrue(Connection.sent.isEmpty());
        Phone.pause(1600);
        MenuSteps.choose("Gửi cho bạn bè");
        MenuSteps.answer("0987654321");
        Phone.waitUntil("SMS", () -> !Connection.sent.isEmpty(), 3000);
        assertEquals("0987654321: Nghe nhac online, doc bao mien phi va nhieu tien ich khac voi Media Portal: "
            + "tải về tại http://127.0.0.1/app", Connection.sent.get(0));
    }
}
