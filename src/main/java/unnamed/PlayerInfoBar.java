package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Thanh tieu de cua trinh nghe nhac: ten bai, thanh tien trinh (da tai / da nghe),
 * thoi gian va che do phat (LEFT/RIGHT de doi).
 */
public final class PlayerInfoBar extends BaseComponent {
    // 0 = dung sau bai, 1 = lap lai bai, 2 = bai tiep theo
    private static final String[] MODES = {"Phát một bài", "Lặp lại", "Bài tiếp"};
    private String title = "";
    private int mode = 0;
    private int buffered = 0;
    private int progress = 0;
    private int duration = 0;
    private int elapsed = 0;
    private boolean running = false;

    public PlayerInfoBar() {
        setSize(((Displayable)sms.ScreenManager.getCanvas()).getWidth(), (mediumFont.getHeight() << 1) + 16);
    }

    public final void setTitle(String title) {
        this.title = title == null ? "" : title;
        repaint();
    }

    public final void setBufferedProgress(int percent) {
        buffered = percent;
        repaint();
    }

    // thoi luong bai hat (giay); 0 = chua phat
    public final void setDuration(int seconds) {
        duration = seconds;
        if (seconds <= 0) {
            running = false;
        }
        repaint();
    }

    public final void setElapsed(int seconds) {
        elapsed = seconds * 1000;
        repaint();
    }

    public final void setProgress(int percent) {
        progress = percent;
        repaint();
    }

    public final void play() {
        running = true;
    }

    public final void pause() {
        running = false;
    }

    public final int getSelectedIndex() {
        return mode;
    }

    public final void update(int dt) {
        super.update(dt);
        if (running && duration > 0 && elapsed < duration * 1000) {
            int second = elapsed / 1000;
            elapsed += dt;
            progress = (int)((long)elapsed * 100 / (duration * 1000L));
            if (elapsed / 1000 != second) {
                repaint();
            }
        }
    }

    public final boolean handleKey(int key) {
        if (key == sms.ScreenManager.keyClear) {
            mode = (mode + MODES.length - 1) % MODES.length;
        } else if (key == sms.ScreenManager.keyBackspace) {
            mode = (mode + 1) % MODES.length;
        } else {
            return false;
        }
        repaint();
        return true;
    }

    private static String clock(int seconds) {
        return (seconds / 60) + ":" + (seconds % 60 < 10 ? "0" : "") + (seconds % 60);
    }

    protected final void paintContent(Graphics g) {
        g.setColor(0x181818);
        g.fillRect(0, 0, width, height);
        int h = mediumFont.getHeight();
        g.setColor(0xFFFFFF);
        mediumFont.drawString(g, title, 6, 3);
        int barY = h + 6;
        int barW = width - 12;
        g.setColor(0x505050);
        g.fillRect(6, barY, barW, 4);
        g.setColor(0x909090);
        g.fillRect(6, barY, barW * Math.min(100, buffered) / 100, 4);
        g.setColor(0x3BAF5A);
        g.fillRect(6, barY, barW * Math.min(100, progress) / 100, 4);
        g.setColor(0xCCCCCC);
        mediumFont.drawString(g, clock(elapsed / 1000) + " / " + clock(duration), 6, barY + 7);
        String label = "< " + MODES[mode] + " >";
        g.setColor(isFocused() ? 0xFF9900 : 0xCCCCCC);
        mediumFont.drawString(g, label, width - 6 - mediumFont.stringWidth(label), barY + 7);
    }
}
