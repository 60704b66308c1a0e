package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import harness.Phone;

public class PackagesTest {

    @Test
    public void listsThePackagesAndSubscribingIsAnsweredUnpaid() throws Exception {
        MenuSteps.signIn("ann", "secret");
        MenuSteps.myZone();
        MenuSteps.entry(2);
        Phone.waitRequest("LPK/0", 3000);
        PackageListScreen packages = Phone.waitScreen(PackageListScreen.class, 5000);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitRequest("RPK/0 GOI1", 3000);
        assertEquals("Tài khoản của bạn không đủ để đăng ký Gói ngày (2.000đ/ngày). Bạn có muốn nạp tiền không?",
            LoginSteps.dialog());
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitScreen(TopUpScreen.class, 3000);
        Phone.waitRequest("LGH/0", 3000);
    }
}
