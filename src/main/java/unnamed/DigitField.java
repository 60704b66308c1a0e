package unnamed;

import javax.microedition.lcdui.Graphics;

import sms.ScreenManager;

/**
 * O nhap mot dong
 */
public final class DigitField extends Widget
{
    public int caretPosition;
    private SmsHomeScreen screen;
    private int inputMode = 0;
    private int maxLength = 0;

    public DigitField(BaseComponent parent, int width, int height, SmsHomeScreen screen)
    {
        setParent(parent);
        this.width = width;
        this.height = height;
        this.screen = screen;
        setText("");
    }

    // Kieu nhap (hang so TextField: 2 = so, 65536 = mat khau)
    public void setInputMode(int mode)
    {
        this.inputMode = mode;
    }

    public int getInputMode()
    {
        return this.inputMode;
    }

    public void setMaxLength(int n)
    {
        this.maxLength = n;
    }

    public void setText(String s)
    {
        super.setText(s == null ? "" : s);
    }

    public String getValue()
    {
        return getText();
    }

    // Nha phim: giu nguyen cac so da nhap
    public void clear()
    {
    }

    public boolean isComplete()
    {
        return this.maxLength > 0 && getText().length() >= this.maxLength;
    }

    public void insertDigit(int digit)
    {
        if (!isComplete())
        {
            setText(getText() + digit);
        }
    }

    public boolean handleKey(int key)
    {
        String s = getText();
        if (key >= '0' && key <= '9')
        {
            insertDigit(key - '0');
        }
        else if (key == ScreenManager.clearSoftKey && s.length() > 0)
        {
            setText(s.substring(0, s.length() - 1));
        }
        else
        {
            return false;
        }
        if (this.screen != null)
        {
            this.screen.updateMenuLabel(getText().length());
        }
        return true;
    }

    public boolean acceptKey(int key)
    {
        return handleKey(key);
    }

    public boolean keyPressed(int key)
    {
        return handleKey(key);
    }

    public void setSelected(boolean b)
    {
        setVisible(b);
    }

    public void update(int elapsed)
    {
        onTick(elapsed);
    }

    public void paint(Graphics g)
    {
        g.setColor(16777215);
        g.fillRect(0, 0, this.width, this.height);
        g.setColor(isVisible() ? 16750848 : 11842740);
        g.drawRect(0, 0, this.width - 1, this.height - 1);
        String s = getText();
        if (this.inputMode == 65536)
        {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < s.length(); i++)
            {
                stars.append('*');
            }
            s = stars.toString();
        }
        int y = this.height - this.currentFont.getHeight() >> 1;
        g.setColor(0);
        this.currentFont.drawString(g, s, 4, y);
        if (isVisible())
        {
            int x = 4 + this.currentFont.stringWidth(s);
            g.drawLine(x, y, x, y + this.currentFont.getHeight());
        }
    }
}
