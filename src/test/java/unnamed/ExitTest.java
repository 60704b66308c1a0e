package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import harness.Phone;
import sms.MainMenuScreen;

public class ExitTest {

    @Test
    public void asksWithTheDataUsedThenQuits() throws Exception {
        MenuSteps.signIn("ann", "secret");
        Phone.key(Phone.SOFT_RIGHT);
        assertTrue(LoginSteps.dialog().matches("Bạn đã sử dụng: \\d+KB, bạn có muốn thoát khỏi ứng dụng không\\? "));
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitScreen(MainMenuScreen.class, 3000);
        assertFalse(Phone.destroyed);
        Phone.key(Phone.SOFT_RIGHT);
        LoginSteps.dialog();
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitRequest("EXA/0", 3000);
        Phone.waitUntil("app ended", () -> Phone.destroyed, 3000);
    }
}
