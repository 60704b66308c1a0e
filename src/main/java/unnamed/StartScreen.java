/*
 * Start screen showing a splash image, login and trial buttons, and an exit label in the bottom
 * bar. The constructor loads the splash from record 1 of a record store, or else from a bundled
 * resource, and lays out the button hit areas. Keys and taps switch between the buttons and then
 * either hand over to a LoginScreen or start a login with the stored account.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

import sms.SMS;
import sms.ScreenManager;

public final class StartScreen extends SmsHomeScreen {
		
		private PillButton loginButton = new PillButton("Đăng nhập");
		private PillButton trialButton = new PillButton("Dùng thử");
		
		private HitArea loginArea;
		private HitArea trialArea;
		
		private int index = 0;
		private int gap = 10;
		private boolean login = false;
		private boolean trial = false;
		private boolean exit = false;
		
		public StartScreen() {
				getBackground().addChild(new ColorFill(0x00000000));
				try {
						RecordStore RS = RecordStore.openRecordStore("Imedia_splash", true); // create if does not exist
						try {
								// A record longer than one byte is decoded as the splash image. A
								// missing record is created as a single zero byte, which this
								// length check skips on later runs.
								byte[] data = RS.getRecord(1);
								if ( data.length > 1 ) {
										splashImage = Image.createImage(data, 0, data.length);
								}
						} catch (InvalidRecordIDException e) {
								byte[] record = new byte[1];
								record[0] = 0;
								RS.addRecord(record, 0, record.length);
						}
						try {
								// Makes sure a second record exists as well, adding the same
								// one-byte placeholder when it is missing.
								RS.getRecord(2);
						} catch (InvalidRecordIDException e) {
								byte[] record = new byte[1];
								record[0] = 0;
								RS.addRecord(record, 0, record.length);
						}
						RS.closeRecordStore();
				} catch (RecordStoreFullException e) {
						e.printStackTrace();
						
				} catch (RecordStoreNotFoundException e) {
						e.printStackTrace();
				} catch (RecordStoreException e) {
						e.printStackTrace();
				} catch (Exception e) {
						e.printStackTrace();
				}
				// Record store failures are only printed, so the resource path is tried whenever
				// no image was loaded.
				if(splashImage == null) try {
						String path = sms.Config.imageSuffix + sms.Config.splashPath;
						splashImage = javax.microedition.lcdui.Image.createImage(  path );
				} catch (IOException e) {
						e.printStackTrace();
				}
				loginButton.setSize(80, 25);
				trialButton.setSize(80, 25);
				loginButton.selected = true;
				timerEnabled = false;
				
				// The buttons are centered as a pair with gap between them, 10 pixels above the
				// soft key bar; a width of 240 puts login at x 35 and trial at x 125.
				loginArea = new HitArea((getWidth() - (loginButton.width << 1) - gap) >> 1 , 
								(getHeight() - SoftkeyMenu.BAR_HEIGHT - loginButton.height - 10), loginButton.width, loginButton.height);
				trialArea = new HitArea(((getWidth() - (loginButton.width << 1) - gap) >> 1) + loginButton.width + gap , 
								(getHeight() - SoftkeyMenu.BAR_HEIGHT - loginButton.height - 10), loginButton.width, loginButton.height);
						
		}

		
		public boolean handleKey(int key) {
				if (key == ScreenManager.rightSoftKey ) {
						SMS.quit();
						return true;
				}
				if (key == ScreenManager.leftSoftKey) { 
						super.handleKey(key);
						return true;
				} else if (key == ScreenManager.keyClear || key == ScreenManager.keyBackspace) {
						// Toggles index between 0 and 1, since |1 - 0| = 1 and |1 - 1| = 0.
						index = Math.abs(1 - index);
						if (index == 0) {
								loginButton.selected = true;
								trialButton.selected = false;
						} else {
								loginButton.selected = false;
								trialButton.selected = true;
						}
						refresh();
						return true;
				} else if (key == ScreenManager.keyFire) {
						// Index 0 clears the screen stack and calls onExit on a new LoginScreen.
						// Index 1 sets autoSend, advances pageIndex and logs in with the stored
						// account and password.
						if (index == 0) { 
								ScreenManager.clearScreens();
								new LoginScreen(null, 0).onExit();
						} else {
								SmsHomeScreen.autoSend = true;
								sms.Config.pageIndex++;
								new AuthRequests().login(this, sms.Config.account, sms.Config.password , true );
						}
						return true;
				}
				return false;
		}
		
		public void onSettingsLoaded(String name, byte screenId) {
				super.onSettingsLoaded(name, screenId);
				
		}
		
		public void handleResponse(String message, int code) {
				// Code 70 creates a MainMenuScreen and calls its onHide; any other code calls
				// onExit and then shows the message in a prompt with a back item.
				requestPending = false;
				new StringBuffer().append(code).append(":").append(message).toString();
				switch (code) {
						case 70:
								new sms.MainMenuScreen().onHide();
								break;
								
						default:
								onExit();
								
								MessageDialog.showPrompt(StartScreen.this, message, (byte) 103, new MenuItem("Trở lại") );
								break;
				}
		}
		
		/**
		 * Records which target was pressed. The exit region covers the last BAR_HEIGHT + 5 rows,
		 * starting at the width of "Thoát" plus 15 pixels from the right edge.
		 */
		public void pointerPressed(int x, int y) {
				if ( isLoginHit(x, y) ) {
						login = true;
						trial = false; 
						exit = false;
						loginButton.selected = true;
						trialButton.selected = false;
						index = 0;
						refresh();
				} else if ( isTrialHit(x, y) ) {
						login = false;
						trial = true; 
						exit = false;
						loginButton.selected = false;
						trialButton.selected = true;
						index = 1;  
						refresh();
				} else if ( y > height - SoftkeyMenu.BAR_HEIGHT - 5 && x > width-smallFont.stringWidth("Thoát")- 15 ) { 
						login = false;
						trial = false; 
						exit = true;
				} else {
						login = trial = exit = false;
						refresh();
				}
		}
		
		public void pointerReleased(int x, int y) { 
				// A tap acts only when it is released over the target it was pressed on, and it
				// goes through handleKey so the keypad paths run.
				if ( isLoginHit(x, y) && login ) { 
						handleKey(ScreenManager.keyFire);
				} else if ( isTrialHit(x, y) && trial ) {
						handleKey(ScreenManager.keyFire);
				} else if ( y > height - SoftkeyMenu.BAR_HEIGHT - 5 && x > width-smallFont.stringWidth("Thoát")- 15 && exit ) {
						handleKey(ScreenManager.rightSoftKey);
				}  
		}
		
		public void pointerDragged(int x, int y) { }
		
		private boolean isLoginHit(int x, int y) {
				return loginArea.contains(x, y);
		}
		private boolean isTrialHit(int x, int y) {
				return trialArea.contains(x, y);
		}
		
		
		private Image splashImage = null;
		protected void paintContent(Graphics g) { 
		        g.setColor(0x0);
		        g.fillRect(0, 0, width, height); 
		        // The splash is centered horizontally and, when shorter than the height minus 35,
		        // centered vertically within that space; otherwise it starts at the top.
		        int topSpace = getHeight() - 35;
						int headerSpacing = 0;
						if(splashImage != null&&splashImage.getHeight()<topSpace)
								headerSpacing = (topSpace-splashImage.getHeight())>>1;
						if(splashImage != null)
								g.drawImage(splashImage,(getWidth()-splashImage.getWidth())>>1, headerSpacing, Graphics.LEFT | Graphics.TOP);
						
						// Translation is saved and restored around the buttons because each
						// translate adds to the last one; the second shift of width + gap puts
						// trial where trialArea is.
						this.saveTranslate(g);
						
						g.translate(loginArea.x, loginArea.y);
						loginButton.paint(g);
						
						g.translate(loginButton.width + gap, 0);
						trialButton.paint(g);
						
						this.restoreTranslate(g);
						
						g.setColor(0xff0000);
						String value = "Phiên bản 3.1.9";
						CharFont mediumFont = ScreenManager.getFont("/Medium.fnt");
						mediumFont.drawString(g, value, width - mediumFont.stringWidth(value) - 5, 5);
						
						String exit = "Thoát";
						// Bottom bar: a separator line, then "Thoát" right-aligned 7 pixels from
						// the edge and centered vertically, matching the exit tap region.
						g.translate(0, height - SoftkeyMenu.BAR_HEIGHT);
						g.setColor(( 0xcccccc ));
					    g.drawLine(0, 0, width, 0);
						g.setColor(( 0xffffff ));
						smallFont.drawString(g, exit, width-smallFont.stringWidth(exit)- 7, (SoftkeyMenu.BAR_HEIGHT - smallFont.getHeight()) >> 1 );
						
						super.paintContent(g);
						
				}
}
