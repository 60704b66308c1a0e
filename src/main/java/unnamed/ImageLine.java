package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sms.ScreenManager;

/**
 * One-line widget showing an image centered across the screen width, optionally decoded on demand
 * from imageData.
 */
public final class ImageLine extends Widget {

    /**
     * Creates a line that displays a single image, centered across the
     * full screen width. A null image gives a line with zero height.
     * 
     * @param image the image to display
     * @param layout the value passed to <PRE>setExtraY()</PRE>
     */
    public ImageLine(Image image, int layout) {
        this.image = image;
        setWidth(((Displayable) ScreenManager.getCanvas()).getWidth());

        // Without an image, imageWidth and imageHeight stay 0.
        if (image == null) {
            height = 0;
        } else {
            height = image.getHeight();
            imageHeight = image.getHeight();
            imageWidth = image.getWidth();
        }

        setExtraY(layout);
    }

    public final void paint(Graphics g) {
        savedColor = g.getColor();

        if (hasContent()) {
            // Halving by shift; an image wider than the line gives a negative x. Example: width
            // 240, image 100 px: x is 70.
            imageX = (width - imageWidth) >> 1;
            imageY = (height - imageHeight) >> 1;

            saveClip(g);
            // The clip is one pixel larger on each side so the focus frame fits.
            g.setClip(imageX - 1, imageY - 1, imageWidth + 2, imageHeight + 2);
            Image im;
            if ((im = getImage()) != null) {
                // 20 is Graphics.TOP | Graphics.LEFT.
                g.drawImage(im, imageX, imageY, 20);
            }
            // The focus frame is two nested one-pixel rectangles, 2 px thick in all.
            if (isVisible()) {
                g.setColor(Colors.focusColor);
                g.drawRect(imageX, imageY, imageWidth - 1, imageHeight - 1);
                g.drawRect(imageX + 1, imageY + 1, imageWidth - 3, imageHeight - 3);
            }
            restoreClip(g);
        }
        // Restores the caller's color.
        g.setColor(savedColor);
    }

    /**
     * Determines if the line has an image or image data to show. An image
     * that is only one pixel high counts as empty.
     * 
     * @return <PRE>true</PRE> if there is something to show, otherwise
     *         <PRE>false</PRE>
     */
    public final boolean hasContent() {
        if (image == null && imageData == null) {
            return false;
        }

        if (image != null && image.getHeight() == 1) {
            return false;
        }
        return true;
    }

    /**
     * Replaces the image shown by the line. A null image is ignored.
     * 
     * @param image the image to display in the line
     */
    public final void setImage(Image image) {
        if (image == null) {
            return;
        }

        this.image = image;
        imageHeight = this.image.getHeight();
        imageWidth = this.image.getWidth();
    }

    /**
     * Drops the decoded image when the raw image data is kept, so the image
     * can be garbage collected and decoded again later by <PRE>getImage()</PRE>.
     */
    public final void releaseImage() {
        // Drops the image only when it can be decoded again from imageData.
        if (imageData != null) {
            image = null;
        }
    }

    /**
     * Retrieves the current image, decoding it from the raw image data if
     * needed.
     * 
     * @return the image in use, or <PRE>null</PRE> if it could not be decoded
     */
    public final Image getImage() {
        // In paint() this runs only after hasContent(), so imageData is set whenever image is
        // null. A decoded image does not update imageWidth or imageHeight. An OutOfMemoryError
        // leaves null, and decoding is tried again on the next call.
        if (image == null) {
            try {
                image = Image.createImage(imageData, 0, imageData.length);
            } catch (OutOfMemoryError oome) {
            }
        }
        return image;
    }

    /**
     * Sets the visible state of the object. The call is only passed on while
     * both state flags of this line are set.
     * 
     * @param visible -- <PRE>true</PRE> to set the widget to visible, or
     *                    <PRE>false</PRE>, otherwise
     */
    public final void setVisible(boolean visible) {
        // Both flags start true, and no method in this class changes them.
        if (visible2 && enabled) {
            super.setVisible(visible);
        }
    }

    public final String toString() {
        return "Image Line";
    }

    private Image image = null;
    private boolean visible2 = true;
    private int imageX = 0;
    private int imageY = 0;
    public byte[] imageData;
    public int imageHeight = 0;
    private int imageWidth = 0;
    private boolean enabled = true;
    private int savedColor;

}
