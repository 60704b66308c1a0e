package sms;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Man hinh ve chinh: vong lap xu ly su kien, cap nhat va ve lai
 */
public class GameCanvas extends Canvas implements Runnable {
    public static boolean ready = false;
    private int delay = 30;
    private int state = 0;
    private boolean shown = false;
    private Image buffer = null;

    public GameCanvas() {
        setFullScreenMode(true);
        new Thread(this).start();
    }

    public final void setDelay(int delay) {
        this.delay = delay;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final int getState() {
        return this.state;
    }

    public void run() {
        long last = System.currentTimeMillis();
        while (this.state != 5) {
            long now = System.currentTimeMillis();
            int elapsed = (int) (now - last);
            last = now;
            try {
                // 1: dang khoi tao, ket thuc khi man hinh da hien thi (da biet kich thuoc)
                if (this.state == 1 && this.shown) {
                    this.state = 3;
                }
                if (this.state == 2) {
                    ScreenManager.addFullScreenLayer();
                    this.state = 4;
                }
                if (ready && this.state != 6) {
                    ScreenManager.flushEvents();
                    ScreenManager.updateScreen(elapsed);
                    repaint();
                    serviceRepaints();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            try {
                Thread.sleep(this.delay);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        this.shown = true;
        if (!ready) {
            return;
        }
        if (this.buffer == null || this.buffer.getWidth() != getWidth() || this.buffer.getHeight() != getHeight()) {
            this.buffer = Image.createImage(getWidth(), getHeight());
            ScreenManager.addFullScreenLayer();
        }
        ScreenManager.paintPending(this.buffer.getGraphics());
        g.drawImage(this.buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    protected void showNotify() {
        this.shown = true;
        if (ready) {
            ScreenManager.addFullScreenLayer();
        }
    }

    protected void keyPressed(int keyCode) {
        ScreenManager.queueKeyPressed(keyCode);
    }

    protected void keyReleased(int keyCode) {
        ScreenManager.queueKeyReleased(keyCode);
    }

    protected void keyRepeated(int keyCode) {
        ScreenManager.queueKeyRepeated(keyCode);
    }

    protected void pointerPressed(int x, int y) {
        ScreenManager.queuePointerPressed(x, y);
    }

    protected void pointerReleased(int x, int y) {
        ScreenManager.queuePointerReleased(x, y);
    }

    protected void pointerDragged(int x, int y) {
        ScreenManager.setPendingPointer(x, y);
    }
}
