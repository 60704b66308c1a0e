package unnamed;

import org.junit.Test;

import harness.Phone;

public class ZzMenuDebugTest {

    @Test
    public void debug() throws Exception {
        MenuSteps.signIn("chi", "matkhau");
        AdScreen ad = Phone.waitScreen(AdScreen.class, 5000);
        Phone.key(Phone.SOFT_LEFT);
        Phone.pause(2000);
        java.lang.reflect.Field f = AdScreen.class.getDeclaredField("currentAd");
        f.setAccessible(true);
        System.err.println("AD " + f.get(ad) + " pending " + SmsHomeScreen.requestPending + " display " + sms.Config.display + " top " + Phone.screen() + " same " + (ad == Phone.screen()));
        Phone.key(Phone.SOFT_LEFT);
        Phone.pause(1000);
        System.err.println("TOP " + Phone.screen());
    }
}
