package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;
import org.junit.Test;
import harness.Phone;

public class ZzLoginShotsTest {
    static void save(String name) throws Exception {
        Image img = Phone.shot();
        int[] rgb = new int[240 * 320];
        img.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        BufferedImage b = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
        b.setRGB(0, 0, 240, 320, rgb, 0, 240);
        ImageIO.write(b, "png", new File("/tmp/login-shot-" + name + ".png"));
    }

    @Test
    public void shots() throws Exception {
        Phone.start("26=ann", "27=false");
        LoginScreen s = Phone.waitScreen(LoginScreen.class, 8000);
        Phone.pause(500);
        System.out.println("HOTLINE [" + sms.Config.hotlineNumber + "] w=" + s.getWidth());
        sms.ScreenManager.currentScreen().updateBounds();
        Phone.pause(500);
        save("a-login");
        Image im = Image.createImage(240, 320);
        javax.microedition.lcdui.Graphics g = im.getGraphics();
        s.paint(g);
        int[] rgb = new int[240 * 30];
        im.getRGB(rgb, 0, 240, 0, 0, 240, 30);
        int red = 0; for (int v : rgb) if ((v & 0xffffff) == 0xff0000) red++;
        System.out.println("RED " + red + " clip " + g.getClipX() + "," + g.getClipY() + "," + g.getClipWidth() + "," + g.getClipHeight() + " tr " + g.getTranslateX() + "," + g.getTranslateY());
        CharFont f = sms.ScreenManager.getFont("/Medium.fnt");
        Image im2 = Image.createImage(240, 30);
        javax.microedition.lcdui.Graphics g2 = im2.getGraphics();
        g2.setColor(0xff0000);
        f.drawString(g2, "Hotline: 19000000", 10, 5);
        im2.getRGB(rgb, 0, 240, 0, 0, 240, 30);
        red = 0; for (int v : rgb) if ((v & 0xffffff) != 0xffffff) red++;
        System.out.println("DIRECT " + red);
        Phone.key(Phone.SOFT_RIGHT);
        Phone.pause(300);
        save("b-exit");
    }
}
