package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import sms.Background;
import sms.Config;
import sms.ScreenManager;

public final class MessageDialog extends SmsHomeScreen implements CommandHandler {
	private static byte messageType = 0;
	private ScrollableItemList contentList = null;
	private static int accentColor;
	private SmsHomeScreen parentScreen;
	private static MenuItem leftAction;
	private static MenuItem middleAction;
	private static MenuItem rightAction;
	private static MessageDialog current;
	private int dotPhase;
	private int dotTimer;
	private static String dots = " ";
	private String baseText;
	private boolean animated;
	private static boolean autoCloseFlag;
	private int closeTimer;
	private Image screenshot;

	public static void clearCurrent() {
		current = null;
	}

	private MessageDialog(SmsHomeScreen parent, String text, boolean animated) {
		this.parentScreen = null;
		this.dotPhase = 0;
		this.dotTimer = 500;
		this.baseText = "";
		this.animated = false;
		this.closeTimer = 500;
		this.setBackground((Background) null);
		this.parentScreen = parent;
		this.animated = animated;
		this.setBackground((Background) null);
		this.timerEnabled = false;
		this.baseText = text;
		this.contentList = new FramedLabel(((Displayable) ScreenManager.getCanvas()).getWidth() - 10,
				"ĉffffff" + text + (animated ? dots : ""), smallFont, 100);
		this.contentList.setPosition(5,
				this.height - SoftkeyMenu.BAR_HEIGHT - this.contentList.getHeight() - 5);
		this.contentList.setBackgroundColor(accentColor);
		this.addChild(this.contentList);
		this.contentList.setFocused(true);
		this.screenshot = ImageUtil.captureScreen(this.parentScreen, (byte) -106);
	}

	private static void showInternal(SmsHomeScreen parent, String text, byte type, MenuItem left, MenuItem middle,
			MenuItem right, boolean animated) {
		leftAction = left;
		middleAction = null;
		rightAction = right;
		messageType = type;
		switch (type) {
			case 101:
				accentColor = 16711680;
				break;
			case 102:
				accentColor = 16750848;
				break;
			case 103:
				accentColor = 425928;
				break;
			default:
				break;
		}
		current = new MessageDialog(parent, text, animated);
		if (leftAction != null) {
			current.setSoftkey(new SoftkeyCommand(leftAction.getLabel()), MenuItem.LEFT_KEY);
		} else {
			current.setSoftkey(new SoftkeyCommand(""), MenuItem.LEFT_KEY);
		}
		if (rightAction != null) {
			current.setSoftkey(new SoftkeyCommand(rightAction.getLabel()), MenuItem.RIGHT_KEY);
		} else {
			current.setSoftkey(new SoftkeyCommand(""), MenuItem.RIGHT_KEY);
		}
		if (middleAction != null) {
			current.getCommandMenu().setCenterLabel(middleAction.getLabel());
		}
		ScreenManager.resetInput();
		ScreenManager.showScreen(current, 0);
	}

	public static void showNotice(SmsHomeScreen parent, String text, byte type, MenuItem left, MenuItem right,
			boolean animated) {
		showInternal(parent, text, type, left, null, right, animated);
	}

	public static void showDialog(SmsHomeScreen parent, String text, byte type, MenuItem left, MenuItem right) {
		showInternal(parent, text, type, left, null, right, false);
	}

	public static void showProgress(SmsHomeScreen parent, String text, byte type, MenuItem left, MenuItem right,
			boolean animated) {
		showInternal(parent, text, type, left, null, right, animated);
		autoCloseFlag = true;
	}

	public static void showPrompt(SmsHomeScreen parent, String text, byte type, MenuItem right) {
		showInternal(parent, text, type, null, null, right, false);
	}

	public final void update(int elapsed) {
		super.update(elapsed);
		if (this.animated) {
			this.dotTimer -= elapsed;
			if (this.dotTimer < 0) {
				this.dotTimer = 500;
				this.dotPhase = (this.dotPhase + 1) % 4;
				if (this.dotPhase == 0) {
					dots = ".";
				}
				if (this.dotPhase == 1) {
					dots = "..";
				}
				if (this.dotPhase == 2) {
					dots = "...";
				}
				if (this.dotPhase == 3) {
					dots = "....";
				}
				String text = this.baseText + dots;
				if (current != null) {
					this.contentList.setLabels(new String[] { "ĉffffff" + text });
					this.updateBounds();
				}
			}
		}
		if (this.closeTimer > 0) {
			this.closeTimer -= elapsed;
			if (this.closeTimer <= 0) {
				this.closeTimer = 500;
				if (autoCloseFlag) {
					autoCloseFlag = false;
					new AuthRequests().login(this, Config.account, Config.password, false);
				}
			}
		}
	}

	public final void handleResponse(String command, int status) {
		this.parentScreen.handleResponse(command, status);
	}

	public final boolean handleKey(int key) {
        if (key == ScreenManager.leftSoftKey) {
            if (leftAction != null) {
                MessageDialog.this.parentScreen.onHide();
                MessageDialog.this.parentScreen.onResult(new SelectionEvent(null, leftAction));
                MessageDialog.this.parentScreen = null;
                contentList = null;
                screenshot = null;
                return true;
            }
            return false;
        }
        if (key == ScreenManager.keyFire) {
            if (middleAction != null) {
                MessageDialog.this.parentScreen.onHide();
                MessageDialog.this.parentScreen.onResult(new SelectionEvent(null, middleAction));
                MessageDialog.this.parentScreen = null;
                contentList = null;
                screenshot = null;
                return true;
            }
            if (leftAction != null) {
                MessageDialog.this.parentScreen.onHide();
                MessageDialog.this.parentScreen.onResult(new SelectionEvent(null, leftAction));
                MessageDialog.this.parentScreen = null;
                contentList = null;
                screenshot = null;
                return true;
            }
            return false;
        }
        if (key == ScreenManager.rightSoftKey) {
            if (rightAction != null) {
                MessageDialog.this.parentScreen.onHide();
                MessageDialog.this.parentScreen.onResult(new SelectionEvent(null, rightAction));
                MessageDialog.this.parentScreen = null;
                contentList = null;
                screenshot = null;
                return true;
            }
            return false;
        }
        if (key == ScreenManager.keyUp || key == ScreenManager.keyDown) {
            return contentList.handleKey(key);
        }
        return false;
	}

	protected final void paintContent(Graphics g) {
		if (this.screenshot != null) {
			g.setColor(0);
			g.translate(0, -this.getScrollOffset());
			g.fillRect(0, 0, this.width, this.screenshot.getHeight());
			g.drawImage(this.screenshot, 0, 0, 20);
			g.translate(0, this.getScrollOffset());
		}

		super.paintContent(g);
	}

	private int getScrollOffset() {
		return this.getY();
	}

	public final boolean onKeyReleased(int key) {
		return this.contentList.stopScroll(key);
	}
}
