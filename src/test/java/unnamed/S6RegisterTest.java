package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

import harness.Phone;

public class S6RegisterTest {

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
        LoginSteps.dialog();
        Field account = LoginScreen.class.getDeclaredField("accountField");
        account.setAccessible(true);
        assertEquals("bob", ((LabeledTextField) account.get(form)).getText2());
        Phone.key(Phone.SOFT_LEFT); // "Có": sign in with the new account
        Phone.waitRequest("LIN/0 bob|pw1", 5000);
        try { LoginSteps.mainMenu(); } catch (AssertionError e) { System.out.println("DBG " + LoginSteps.dialog() + " " + Phone.server.received + " stack=" + sms.ScreenManager.getScreens()); throw e; }
    }
}
