package unnamed;

import org.junit.Test;

import harness.Phone;
import sms.AboutScreen;
import sms.MainMenuScreen;

public class IntroTest {

    @Test
    public void showsTheIntroductionAndGoesBack() throws Exception {
        MenuSteps.signIn("ann", "secret");
        MenuSteps.choose("Giới thiệu");
        Phone.waitScreen(AboutScreen.class, 3000);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitScreen(MainMenuScreen.class, 3000);
    }
}
