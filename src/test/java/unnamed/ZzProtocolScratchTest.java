package unnamed;

import org.junit.Test;
import harness.Phone;

public class ZzProtocolScratchTest {
    @Test
    public void scratch() throws Exception {
        Phone.start("26=ann", "13=secret", "27=true", "28=true");
        Phone.waitScreen(sms.MainMenuScreen.class, 10000);
        Phone.pause(3000);
        System.out.println("RECEIVED " + Phone.server.received);
        System.out.println("MENUS " + sms.Config.configMenus + " hot " + sms.Config.hotlineNumber + " date " + sms.Config.proxyAddress);
        byte[] r = Phone.record("Imedia_icon", 1);
        System.out.println("ICON1 " + (r == null ? -1 : r.length));
        System.out.println("SCREEN " + Phone.screen());
        javax.microedition.lcdui.Image im = Phone.shot();
        int w = im.getWidth(), h = im.getHeight();
        int[] px = new int[w * h];
        im.getRGB(px, 0, w, 0, 0, w, h);
        java.awt.image.BufferedImage b = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        b.setRGB(0, 0, w, h, px, 0, w);
        javax.imageio.ImageIO.write(b, "png", new java.io.File("/tmp/protocol-menu.png"));
    }
}
