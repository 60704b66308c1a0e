package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import harness.Phone;

public class MenuGridTest {

    @Test
    public void gridFromTheServerListWithItsIconsOpensAService() throws Exception {
        Phone.start("26=ann", "13=secret", "27=true", "28=true");
        Phone.waitScreen(sms.SplashScreen.class, 8000);
        RecordStore icons = RecordStore.openRecordStore("Imedia_icon", false);
        icons.deleteRecord(16); // the store lacks the record of one menu id: its icon is asked for too
        icons.closeRecordStore();
        Phone.waitScreen(sms.MainMenuScreen.class, 10000);
        ImageGrid grid = MenuSteps.grid();
        assertEquals(15, grid.getIconCount());
        Phone.waitRequest("ICN/0 1,2,3,4,5,6,7,8,9,10,12,13,14,16,17,", 5000);
        Phone.waitUntil("icons kept", () -> {
            try {
                return Phone.record("Imedia_icon", 17).length > 1;
            } catch (Exception e) {
                return false;
            }
        }, 5000);
        Phone.key(Phone.RIGHT);
        assertEquals(2, grid.getCurrentMenuId());
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT);
        assertEquals(17, grid.getCurrentMenuId());
        Phone.key(Phone.FIRE);
        Phone.waitScreen(MyZoneScreen.class, 5000);
    }
}
