package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import harness.Phone;

public class M1MenuGridTest {

    @Test
    public void gridFromTheServerListWithItsIconsOpensAService() throws Exception {
        MenuSteps.signIn("ann", "secret");
        ImageGrid grid = MenuSteps.grid();
        assertEquals(15, grid.getFrameCount());
        Phone.waitRequest("ICN/0 1,2,3,", 5000);
        Phone.waitUntil("icons kept", () -> {
            try {
                return Phone.record("Imedia_icon", 17).length > 1;
            } catch (Exception e) {
                return false;
            }
        }, 5000);
        Phone.key(Phone.RIGHT);
        assertEquals(2, grid.getCurrentDelay());
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT);
        assertEquals(17, grid.getCurrentDelay());
        Phone.key(Phone.FIRE);
        Phone.waitScreen(MyZoneScreen.class, 5000);
    }
}
