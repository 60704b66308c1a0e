package unnamed;

import javax.microedition.lcdui.Image;

import sms.MainMenuScreen;

public abstract class FrameSequence extends BaseComponent
{

    protected String[] frameNames;
   
    protected Image[] frameImages;
   
    private int[] frameTimes;

    public FrameSequence(int x, int y, int w, int h, String[] frameNames, Image[] frameImages, int[] times)
    {
        setPosition(x, y);
        setSize(w, h);
        this.frameNames = frameNames;
        this.frameImages = frameImages;
        this.frameTimes = times;
    }

    public final void setFrame(int i, Image img, String text)
    {
        frameNames[i] = text;
        frameImages[i] = img;
        updateBounds();
    }

    public abstract int getCurrentIndex();

 
    public final int getCurrentDelay()
    {
        return frameTimes[getCurrentIndex()];
    }

    public final void refreshSelection()
    {
        BaseComponent c = getParent();
        if (c != null && c instanceof MainMenuScreen)
        {
            final SmsHomeScreen screen = (MainMenuScreen)c;
            screen.setPageCount(frameNames.length);
            screen.setCurrentPage(getCurrentIndex() + 1);
        }
    }

    /**
     * Lay ve so luong frame trong animation
     * 
     * @return int
     */
    public final int getFrameCount()
    {
        return frameNames.length;
    }
}
