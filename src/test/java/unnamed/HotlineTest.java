package unnamed;

import org.junit.Test;

import harness.Phone;

public class HotlineTest {

    @Test
    public void asksThePhoneToCallTheServersHotline() throws Exception {
        MenuSteps.signIn("ann", "secret");
        MenuSteps.choose("Hotline");
        Phone.waitUntil("call", () -> Phone.platformRequests.contains("tel:19001080"), 3000);
    }
}
