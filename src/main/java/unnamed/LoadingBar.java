package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import sms.ScreenManager;

public class LoadingBar extends SmsHomeScreen {
	private static byte DIR_RIGHT = 1;
	private static byte DIR_LEFT = 2;
	private byte slideDirection = (byte) 2;
	private SmsHomeScreen parentScreen;
	private String loadingMessage;
	private String loadingText;
	private String displayText;
	private int tickTimer;
	private int remaining;
	private int total;
	private byte dotCount;
	private int slideSteps;
	private int slideStep;
	private boolean sliding;
	private int offsetY;
	private Image headerImage;

	public LoadingBar(SmsHomeScreen parent, String text) {
		this(parent);
		this.loadingText = this.displayText = text;
	}

	public LoadingBar(SmsHomeScreen parent) {
		this.loadingMessage = "Đang tải ...";
		this.loadingText = "Đang tải";
		this.displayText = this.loadingText;
		this.tickTimer = -1;
		this.remaining = 0;
		this.total = 0;
		this.dotCount = 0;
		this.slideSteps = 5;
		this.slideStep = this.slideSteps;
		this.sliding = false;
		this.offsetY = height;
		this.parentScreen = parent;
		this.headerImage = ScreenManager.getImage("/header-bar.png");
		this.setSize(width, this.headerImage.getHeight());
	}

	public final void setCountdown(int count) {
		this.remaining = count + 3;
		this.total = count + 3;
	}

	public final void onHide() {
		super.onHide();
	}

	public final void slideIn() {
		this.loadingText = "Đang tải";
		this.remaining = 0;
		this.total = 0;
		super.onHide();
		this.slideStep = 0;
		this.sliding = true;
	}

	public final void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	public final void update(int elapsed) {
		super.update(elapsed);
		this.tickTimer -= elapsed;
		if (this.total > 0 && this.remaining >= elapsed) {
			this.remaining -= elapsed;
		}
		if (this.tickTimer < 0) {
			this.tickTimer = 200;
			if (this.dotCount > 3) {
				this.displayText = this.loadingText + " ";
				this.dotCount = 0;
			} else {
				// append the progress percentage (when known) and one to three dots
				if (this.dotCount == 1) {
					this.displayText = this.loadingText
							+ (this.total > 0 ? " ( " + (this.total - this.remaining) * 100 / this.total + "% ) " : "")
							+ ".";
				}
				if (this.dotCount == 2) {
					this.displayText = this.loadingText
							+ (this.total > 0 ? " ( " + (this.total - this.remaining) * 100 / this.total + "% ) " : "")
							+ "..";
				}
				if (this.dotCount == 3) {
					this.displayText = this.loadingText
							+ (this.total > 0 ? " ( " + (this.total - this.remaining) * 100 / this.total + "% ) " : "")
							+ "...";
				}
				this.loadingMessage = this.loadingText + "...";
				this.updateBounds();
			}
			++this.dotCount;
		}
		if (this.sliding) {
			if (this.slideDirection == DIR_RIGHT) {
				this.offsetY = height - this.slideStep * height / this.slideSteps;
			} else if (this.slideDirection == DIR_LEFT) {
				this.offsetY = -height + this.slideStep * height / this.slideSteps;
			}
			if (this.slideStep == this.slideSteps) {
				this.sliding = false;
				this.offsetY = 0;
			}
			++this.slideStep;
			this.updateBounds();
		}
	}

	public final void dismiss() {
		try {
			Thread.sleep(50L);
		} catch (Exception e) {
			// the short pause is optional
		}
		this.total = 0;
		this.remaining = 0;
		this.parentScreen.onHide();
	}

	public final void pointerReleased(int x, int y) {
		if (y < height) {
			this.onKeyReleased(ScreenManager.keyFire);
		}
	}

	public final boolean onKeyReleased(int key) {
		if (key == ScreenManager.rightSoftKey) {
			if (this.parentScreen instanceof ProgressScreen) {
				((ProgressScreen) this.parentScreen).hideProgress();
				((ProgressScreen) this.parentScreen).cancelTask();
			} else {
				this.parentScreen.onHide();
			}
			return true;
		}
		if (key == ScreenManager.keyFire) {
			this.parentScreen.onKeyReleased(key);
			if (this.parentScreen instanceof ProgressScreen) {
				((ProgressScreen) this.parentScreen).hideProgress();
			} else {
				this.parentScreen.onHide();
			}
		}
		return false;
	}

	protected final void paintContent(Graphics g) {
		g.translate(0, this.offsetY);
		for (int x = 0; x < width; ++x) {
			g.drawImage(this.headerImage, x, 0, 20);
		}
		g.setColor(16777215);
		// centred on the widest text so the dots do not shift the label
		smallFont.drawString(g, this.displayText, width - smallFont.stringWidth(this.loadingMessage) >> 1,
				height - smallFont.getHeight() >> 1);
		g.translate(0, -this.offsetY);
	}
}
