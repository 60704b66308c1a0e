package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import harness.Phone;

public class CancelAutoSignInTest {

    @Test
    public void huyCancelsTheAutomaticSignIn() throws Exception {
        Phone.start("26=ann", "13=secret", "27=true", "28=true");
        assertTrue(LoginSteps.dialog().startsWith("Bạn đang đăng nhập tự động"));
        Phone.key(Phone.SOFT_RIGHT); // "Hủy"
        Phone.pause(1500);
        assertTrue(Phone.screen() instanceof LoginScreen);
        assertFalse(Phone.server.received.toString().contains("LIN/"));
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE); // untick "Đăng nhập tự động": no automatic sign-in next time
        assertEquals("false", new String(Phone.record("Setting", 27), "UTF-8"));
    }
}
