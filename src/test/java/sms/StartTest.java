package sms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import harness.Phone;
import unnamed.StartScreen;

public class StartTest {

    @Test
    public void splashThenStartScreen() throws Exception {
        Phone.start("24=\3\2\1\7"); // service codes stored by a build with a longer code
        Phone.waitScreen(SplashScreen.class, 8000);
        long shown = System.currentTimeMillis();
        int dot = SplashScreen.activeBar;
        Phone.pause(350);
        assertNotEquals("the dots move", dot, SplashScreen.activeBar);
        assertTrue("version text painted in red", hasRed(Phone.shot()));
        assertEquals("icon store set up", 1, Phone.record("Imedia_icon", 18).length);
        assertEquals("server list read from the store", Phone.server.address(), Config.serverAddresses[0]);
        assertArrayEquals("service codes stored anew", Config.serviceCodes, Phone.record("Setting", 24));
        Phone.waitScreen(StartScreen.class, 5000);
        long waited = System.currentTimeMillis() - shown;
        assertTrue("splash stays about 2.5 s: " + waited, waited > 1800 && waited < 4000);
    }

    private static boolean hasRed(Image shot) {
        int[] row = new int[120 * 20];
        shot.getRGB(row, 0, 120, 120, 0, 120, 20);
        for (int i = 0; i < row.length; i++) {
            if ((row[i] & 0xFFFFFF) == 0xFF0000) {
                return true;
            }
        }
        return false;
    }
}
