package unnamed;

import org.junit.Test;

import harness.Phone;

public class LogoutTest {

    @Test
    public void logsOutToTheLoginScreen() throws Exception {
        MenuSteps.signIn("ann", "secret");
        MenuSteps.choose("Đăng xuất");
        Phone.waitScreen(LoginScreen.class, 3000);
    }
}
