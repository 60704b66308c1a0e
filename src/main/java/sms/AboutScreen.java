package sms;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ColorFill;
import unnamed.MenuItem;
import unnamed.SmsHomeScreen;

public final class AboutScreen extends SmsHomeScreen
{
    private SmsHomeScreen parentScreen;
    private Image logo = null;

    public AboutScreen(SmsHomeScreen parent)
    {
        parentScreen = parent;
        getBackground().setFill(new ColorFill(0));
        try
        {
            logo = Image.createImage(new StringBuffer().append(Config.imageSuffix).append(Config.splashPath).toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        addCommand(new MenuItem(""));
        getCommandMenu().setLeftLabel("");
        getCommandMenu().setRightLabel("Tr\u1EDF l\u1EA1i");
    }

    public final boolean handleKey(int key)
    {
        if (key == ScreenManager.rightSoftKey)
            parentScreen.onExit();
        return true;
    }

    protected final void paintContent(Graphics g)
    {
        int y = 10;
        if (logo != null)
        {
            g.drawImage(logo, (width - logo.getWidth()) >> 1, y, Graphics.TOP | Graphics.LEFT);
            y += logo.getHeight() + 10;
        }
        String[] lines = { Config.appName, "Phi\u00EAn b\u1EA3n 3.1.9", "\u00A92010 Examplesoft", "Hotline: " + Config.hotlineNumber };
        for (int i = 0; i < lines.length; i++)
        {
            g.setColor(i == 0 ? 0xff9900 : 0xcccccc);
            largeFont.drawString(g, lines[i], (width - largeFont.stringWidth(lines[i])) >> 1, y);
            y += largeFont.getHeight() + 4;
        }
        super.paintContent(g);
    }
}
