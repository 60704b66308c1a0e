package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import harness.Phone;
import portal.AccountTags;

public class UpdateTest {

    @Test
    public void showsTheLatestVersionOrOffersTheNewPackage() throws Exception {
        MenuSteps.signIn("ann", "secret");
        MenuSteps.choose("Cập nhật phiên bản");
        assertEquals("Bạn đang sử dụng phiên bản mới nhất (3.1.9)", LoginSteps.dialog());
        Phone.key(Phone.SOFT_RIGHT);
        AccountTags.releases.add("3.2.0|Đã có phiên bản 3.2.0, bạn có muốn cập nhật?|http://127.0.0.1/mp320.jad");
        MenuSteps.choose("Cập nhật phiên bản");
        assertEquals("Đã có phiên bản 3.2.0, bạn có muốn cập nhật?", LoginSteps.dialog());
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitUntil("package link", () -> Phone.platformRequests.contains("http://127.0.0.1/mp320.jad"), 3000);
    }
}
