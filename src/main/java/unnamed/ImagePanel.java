/*
 * Fills the panel with a dark background and draws the image centred on it when one is set. While
 * the panel has focus, a two-pixel orange frame is added.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A panel displaying an image.
 */
public class ImagePanel extends BaseComponent {
    private Image image;

    public ImagePanel(Image image, int width, int height) {
        this.image = image;
        this.setSize(width, height);
    }

    @Override
    protected void paintContent(Graphics g) {
        g.setColor(0x181818); // Dark background
        g.fillRect(0, 0, width, height);

        if (image != null) {
            // Shifting by one halves each size, and the VCENTER|HCENTER anchor puts the image's
            // centre at that point.
            g.drawImage(image, width >> 1, height >> 1, Graphics.VCENTER | Graphics.HCENTER);
        }

        if (isFocused()) {
            g.setColor(0xFF9900);
            g.drawRect(0, 0, width - 1, height - 1);
            g.drawRect(1, 1, width - 3, height - 3);
        }
    }
}
