package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import harness.Phone;

public class ChangePasswordTest {

    @Test
    public void theServerChecksTheOldPasswordAndTheNewOneIsKept() throws Exception {
        MenuSteps.signIn("ann", "secret");
        MenuSteps.myZone();
        MenuSteps.choose("Đổi mật khẩu");
        Phone.waitScreen(PasswordChangeScreen.class, 3000);
        Phone.key(Phone.FIRE);
        MenuSteps.answer("sai");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        MenuSteps.answer("secret2");
        Phone.key(Phone.SOFT_LEFT);
        assertEquals("Mật khẩu cũ không đúng", LoginSteps.dialog());
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitScreen(PasswordChangeScreen.class, 3000);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        MenuSteps.answer("secret");
        Phone.key(Phone.SOFT_LEFT);
        assertEquals("Bạn đã đổi mật khẩu thành công", LoginSteps.dialog());
        assertEquals("secret2", new String(Phone.record("Setting", 13), "UTF-8"));
    }
}
