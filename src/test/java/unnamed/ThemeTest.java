package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import harness.Phone;
import sound.SilentMixerProvider;

public class ThemeTest {

    /** The colour in the middle of the left edge of a stored menu icon (an IconRecord: int length, text, PNG). */
    static int iconColour(int id) throws Exception {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Phone.record("Imedia_icon", id)));
        in.skipBytes(in.readInt());
        return ImageIO.read(in).getRGB(4, 20) & 0xffffff;
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        Phone.shot().getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** Goes back to the main menu and reads its background beside the last column of icons. */
    static int mainMenuBackground() {
        while (!(Phone.screen() instanceof sms.MainMenuScreen)) {
            Phone.key(Phone.SOFT_RIGHT);
        }
        Phone.pause(300);
        return pixel(238, 100);
    }

    @Test
    public void downloadsAThemeAndTheStartUpPictureAndMusic() throws Exception {
        MenuSteps.signIn("ann", "secret");
        Phone.pause(300);
        MenuSteps.choose("Theme cá tính");
        Phone.waitScreen(ThemeMenu.class, 3000);
        Phone.key(Phone.FIRE);
        ThemeScreen themes = Phone.waitScreen(ThemeScreen.class, 3000);
        MarketSteps.choose(themes, "Theme mới");
        MarketSteps.choose(themes, "Hoa hồng");
        Phone.waitRequest("DTL/1 21|", 3000);
        Phone.pause(500);
        assertEquals("the detail's price line", 0, pixel(11, 60));
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitRequest("THM/2 21|0|2102|2102|", 3000);
        Phone.waitScreen(MessageDialog.class, 12000);
        assertEquals("Bạn đã tải theme thành công!", LoginSteps.dialog());
        assertEquals(0xe91e63, iconColour(2));
        assertEquals(0xe91e63, mainMenuBackground());

        MenuSteps.choose("Theme cá tính");
        Phone.waitScreen(ThemeMenu.class, 3000);
        Phone.key(Phone.FIRE);
        Phone.waitScreen(ThemeScreen.class, 3000);
        MenuSteps.choose("Theme mặc định");
        assertEquals(" ", new String(Phone.record("Imedia_icon", 2)));
        assertEquals(0x181818, mainMenuBackground());
        MenuSteps.choose("Theme cá tính");
        Phone.waitScreen(ThemeMenu.class, 3000);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        BackgroundMusicScreen startup = Phone.waitScreen(BackgroundMusicScreen.class, 3000);
        MarketSteps.choose(startup, "Ảnh và nhạc khởi động");
        MarketSteps.choose(startup, "Bình minh");
        Phone.waitRequest("DTL/1 22|", 3000);
        Phone.pause(500);
        Phone.key(Phone.SOFT_LEFT);
        Phone.waitRequest("LDN/2 22|0|2201|2201|", 3000);
        assertEquals("Bạn đã tải ảnh và nhạc nền thành công!", LoginSteps.dialog());
        assertEquals(58, Phone.record("Imedia_splash", 2).length);

        // the next start: the splash screen shows the new picture and plays the music
        sms.SplashScreen next = new sms.SplashScreen();
        int[] pixel = new int[1];
        ((javax.microedition.lcdui.Image) MarketSteps.field(next, "logo")).getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals(0xf57c00, pixel[0] & 0xffffff);
        Phone.waitUntil("start-up music", () -> SilentMixerProvider.started.contains("line"), 8000);
    }
}
