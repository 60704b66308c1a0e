package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Xu ly anh
 */
public final class ImageUtil
{


    /**
     * Chup anh lai man hinh
     * 
     * @param canvas SmsHomeScreen
     * @param transparency byte (khong dung)
     * @return Image
     */
    public static Image captureScreen(final SmsHomeScreen canvas, final byte transparency)
    {
        final int width = canvas.getWidth();
        // The capture leaves out the soft key bar strip at the bottom of the canvas.
        final int height = canvas.getHeight() - SoftkeyMenu.BAR_HEIGHT;
        Image newImage = null;
        try
        {
            // On OutOfMemoryError the cache is freed and whatever newImage holds is returned. That
            // is null if this allocation failed, or the opaque capture if a later step failed.
            newImage = Image.createImage(width, height);
            canvas.paint(newImage.getGraphics());
            final int[] argb = new int[newImage.getWidth() * newImage.getHeight()];
            // The scan length equals the width, so each row is packed with no padding.
            newImage.getRGB(argb, 0, width, 0, 0, width, height);
            for (int i = 0; i < argb.length; i++)
            {
                // Do trong suot co dinh 0x96
                argb[i] = -106 << 24 | argb[i] & 16777215;
            }
            // The alpha byte -106 << 24 gives 0x96000000, which is alpha 150 of 255 on every pixel
            // while the RGB is kept.
            newImage = createRgbImage(argb, width, height);
        }
        catch (final OutOfMemoryError e2)
        {
            ResponseCache.freeMemory();
        }
        return newImage;
    }

    /**
     * Tao anh rgb
     * 
     * @param rgbData int[]
     * @param width int
     * @param height int
     * @return Image
     */
    private static Image createRgbImage(final int[] rgbData, final int width, final int height)
    {
        Image image;
        try
        {
            // Retries once after freeing the cache. A second OutOfMemoryError propagates to the
            // caller.
            image = Image.createRGBImage(rgbData, width, height, true);
            return image;
        }
        catch (final OutOfMemoryError e2)
        {
            ResponseCache.freeMemory();
            return Image.createRGBImage(rgbData, width, height, true);
        }
    }
}
