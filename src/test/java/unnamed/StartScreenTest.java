package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

import harness.Phone;

public class StartScreenTest {

    @Test
    public void movesBetweenButtonsAndOpensLogin() throws Exception {
        Phone.start();
        StartScreen start = Phone.waitScreen(StartScreen.class, 8000);
        Field index = StartScreen.class.getDeclaredField("index");
        index.setAccessible(true);
        Phone.key(Phone.RIGHT);
        assertEquals("Dùng thử chosen", 1, index.getInt(start));
        Phone.key(Phone.LEFT);
        assertEquals("Đăng nhập chosen", 0, index.getInt(start));
        Phone.key(Phone.FIRE);
        Phone.waitScreen(LoginScreen.class, 3000);
    }
}
