package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import harness.Phone;
import sms.Config;
import sms.MainMenuScreen;

public class SettingsTest {

    @Test
    public void aChangedOptionIsInForceAndKeptInTheSettingStore() throws Exception {
        MenuSteps.signIn("ann", "secret");
        MenuSteps.choose("Cấu hình");
        SettingsScreen settings = Phone.waitScreen(SettingsScreen.class, 3000);
        for (int i = 0; i < 7; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        Phone.waitScreen(OptionsScreen.class, 3000);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitScreen(SettingsScreen.class, 3000);
        assertTrue(Config.debugMode);
        assertEquals(0, ((OptionItem) settings.getMenuList().getItemAt(7)).getSelectedIndex());
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitScreen(MainMenuScreen.class, 3000);
        assertEquals("true", new String(Phone.record("Setting", 29)));
        assertEquals("2", new String(Phone.record("Setting", 6)));
    }
}
