package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

import harness.Phone;

public class RegisterTest {

    @Test
    public void registersAndComesBackFilled() throws Exception {
        Phone.start("26=ann", "27=false", "28=false");
        final LoginScreen form = Phone.waitScreen(LoginScreen.class, 8000);
        LoginSteps.menu(1); // "Đăng ký"
        Phone.waitUntil("register form", () -> Phone.screen() instanceof LoginScreen && Phone.screen() != form, 3000);
        LoginSteps.type("bob");
        Phone.key(Phone.DOWN);
        LoginSteps.type("pw1");
        Phone.key(Phone.SOFT_LEFT); // "Đăng ký"
        Phone.waitRequest("REG/0 bob|pw1||", 5000);
        assertEquals("Bạn đã đăng ký thành công tài khoản bob. Bạn có muốn đăng nhập ngay không?", LoginSteps.dialog());
        Field account = LoginScreen.class.getDeclaredField("accountField");
        account.setAccessible(true);
        assertEquals("bob", ((LabeledTextField) account.get(form)).getValue());
        Phone.key(Phone.SOFT_LEFT); // "Có": sign in with the new account
        Phone.waitRequest("LIN/0 bob|pw1", 5000);
        LoginSteps.mainMenu();
    }
}
