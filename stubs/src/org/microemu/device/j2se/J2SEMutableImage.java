/*
 * Stand-in for the phone's display memory in MicroEmulator 2.0.4 (ahead of its jar on the class path, for the
 * test and window runs; not part of the app). MicroEmulator's own mutable image hands out graphics whose drawRGB
 * writes pixels straight into the image, without the translation, clip and alpha blending that MIDP 2.0 asks
 * for; the app's bitmap fonts draw every pixel with drawRGB, so its text landed at the top-left corner. This
 * image is the same otherwise, and its graphics draw drawRGB's pixels through Java2D, which applies all three.
 */
package org.microemu.device.j2se;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Graphics;

import org.microemu.device.MutableImage;

public class J2SEMutableImage extends MutableImage {

    private final BufferedImage img;

    public J2SEMutableImage(int width, int height) {
        img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
    }

    public Graphics getGraphics() {
        Graphics2D g = (Graphics2D) img.getGraphics();
        g.setClip(0, 0, getWidth(), getHeight());
        J2SEDisplayGraphics dg = new J2SEDisplayGraphics(g, this) {
            public void drawRGB(int[] rgb, int offset, int scan, int x, int y, int w, int h, boolean alpha) {
                if (w <= 0 || h <= 0) {
                    return;
                }
                BufferedImage pixels = new BufferedImage(w, h, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
                pixels.setRGB(0, 0, w, h, rgb, offset, scan);
                getGraphics().drawImage(pixels, x, y, null);
            }
        };
        dg.setColor(0);
        return dg;
    }

    public boolean isMutable() {
        return true;
    }

    public int getWidth() {
        return img.getWidth();
    }

    public int getHeight() {
        return img.getHeight();
    }

    public java.awt.Image getImage() {
        return img;
    }

    public int[] getData() {
        return img.getRGB(0, 0, getWidth(), getHeight(), null, 0, getWidth());
    }

    public MutableImage scale(int factor) {
        J2SEMutableImage scaled = new J2SEMutableImage(getWidth() * factor, getHeight() * factor);
        Graphics2D g = scaled.img.createGraphics();
        g.scale(factor, factor);
        g.drawImage(img, 0, 0, null);
        return scaled;
    }

    public void getRGB(int[] rgb, int offset, int scan, int x, int y, int w, int h) {
        img.getRGB(x, y, w, h, rgb, offset, scan);
    }
}
