package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import harness.Phone;

public class ForgotPasswordTest {

    @Test
    public void showsTheServersAnswer() throws Exception {
        Phone.start("26=ann", "27=false", "28=false");
        Phone.waitScreen(LoginScreen.class, 8000);
        LoginSteps.menu(2); // "Lấy lại mật khẩu"
        Phone.waitRequest("FGP/0 ann", 5000);
        assertEquals("Mật khẩu của tài khoản ann đã được gửi tới số 0912345678", LoginSteps.dialog());
    }
}
