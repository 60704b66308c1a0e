/*
 * Entry point of a Java ME application. It picks a platform code and default tone and image
 * directories when constructed. On the first start it launches a thread that shows the canvas,
 * waits for it to leave state 1, and sets up the screen manager and fonts. That thread then moves
 * saved settings between the "Setting" record store and static Config fields, and shows a splash
 * screen. The lifecycle methods drive the shared canvas through numbered states, and the static
 * write helpers let other code update single records later. Settings loading has a fixed order:
 * Config.init, then loadSettings migrating any old store, then the remaining reads in initStorage.
 */
package sms;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.SessionManager;
import unnamed.SocketSession;
import unnamed.SmsHomeScreen;
import unnamed.ColorFill;
import unnamed.RepaintEvent;
import unnamed.HitArea;
import unnamed.StringUtil;

public class SMS extends MIDlet implements Runnable {

	/**
	 * Set by the constructor and cleared by quit, so getInstance returns null before construction
	 * and after quit.
	 */
	private static SMS app;
	/**
	 * Shared through getGameCanvas; null until run creates it on the start thread.
	 */
	private static GameCanvas gameCanvas;
	/**
	 * Becomes true only at the end of a successful run; startApp uses it to choose between
	 * launching the start thread and re-showing the existing canvas.
	 */
	private boolean initialized = false;
	private Display display;
	/**
	 * Reused by loadSettings and initStorage for each store they open; along the normal path each
	 * store is closed before the next one is opened.
	 */
	private RecordStore recordStore = null;

	public SMS() {
		app = this;
		this.display = Display.getDisplay(this);
		// Detected before the directory defaults are chosen, because those defaults depend on it.
		Config.platformCode = detectPlatform();
		Config.tonesDirUrl = "file:///E:/";
		Config.imagesDirUrl = "file:///E:/";
		// Codes "5" (Samsung class probe) and "4" (SonyEricsson platform string) move the tone and
		// image directories from the E: root to folders on C:. initStorage may later replace both
		// with stored values.
		if (Config.platformCode.equals("5")
				|| Config.platformCode.equals("4")) {
			Config.tonesDirUrl = "file:///C:/music/";
			Config.imagesDirUrl = "file:///C:/pictures/";

		}
		// Any suffix containing a "$" character is replaced by an empty string.
		if (Config.imageSuffix.indexOf("$") != -1) {
			Config.imageSuffix = "";
		}

	}

	/**
	 * Returns a one-character platform code. The microedition.platform property is checked first,
	 * then vendor classes are probed with Class.forName in a fixed order, and the first hit wins.
	 */
	private static String detectPlatform() {
		// If the property is missing, indexOf on null throws, and the catch falls through to the
		// class probes. Example: a property containing "SonyEricsson" returns "4" without any
		// probe.
		try {
			String microeditionPlatform = System.getProperty("microedition.platform");
			if (microeditionPlatform.indexOf("Nokia") != -1) {
				return "1";
			} else if (microeditionPlatform.indexOf("SonyEricsson") != -1) {
				return "4";
			}
		} catch (Throwable t) {
		}

		// This probe catches only ClassNotFoundException, so any other Throwable raised while
		// loading this class leaves the method.
		try {
			Class
					.forName("net.rim.device.api.system.Application");
			// 黑莓手机平台
			return "2";
		} catch (ClassNotFoundException e) {
		}
		try {
			Class.forName("com.samsung.util.Vibration");
			// 三星手机平台
			return "5";
		} catch (Throwable t) {
		}
		// Four different Motorola classes are tried in turn; any one of them being present yields
		// "6".
		try {
			Class.forName("com.motorola.multimedia.Vibrator");
			// 摩托罗拉手机平台
			return "6";
		} catch (Throwable t) {
		}
		try {
			Class.forName("com.motorola.graphics.j3d.Effect3D");
			return "6";
		} catch (Throwable t) {
		}
		try {
			Class.forName("com.motorola.multimedia.Lighting");
			return "6";
		} catch (Throwable t) {
		}
		try {
			Class.forName("com.motorola.multimedia.FunLight");
			return "6";
		} catch (Throwable t) {
		}
		try {
			Class.forName("com.siemens.mp.io.File");
			// 西门子手机平台
			return "7";
		} catch (Throwable t) {
		}
		// Four mmpp classes each yield "3". They are tried after the Siemens probe, so a device
		// exposing both reports "7".
		try {
			Class.forName("mmpp.media.MediaPlayer");
			return "3";
		} catch (Throwable t) {
		}
		try {
			Class.forName("mmpp.phone.Phone");
			return "3";
		} catch (Throwable t) {
		}
		try {
			Class.forName("mmpp.lang.MathFP");
			return "3";
		} catch (Throwable t) {
		}
		try {
			Class.forName("mmpp.media.BackLight");
			return "3";
		} catch (Throwable t) {
		}
		// Reached only when the property matched neither vendor name and every probe threw.
		return "0";
	}

	/**
	 * Before putting the canvas into state 5, sends an "EXA" message with byte 0 and an empty
	 * payload on the active socket session, if there is one, passing a new SmsHomeScreen.
	 */
	protected void destroyApp(boolean unconditional) {
		SocketSession session = SessionManager.activeSession;
		if(session != null) {
			session.send(new SmsHomeScreen(), "EXA", (byte) 0,new byte[0]);
		}
		gameCanvas.setState(5);
	}

	/**
	 * Static exit path: runs destroyApp, tells the platform the MIDlet is destroyed, then drops
	 * the instance.
	 */
	public static void quit() {
		app.destroyApp(true);
		app.notifyDestroyed();
		app = null;

	}

	/**
	 * Sets canvas state 6 and queues a repaint of the current screen whose hit area covers the
	 * whole canvas, from 0,0 to its width and height.
	 */
	protected void pauseApp() {
		gameCanvas.setState(6);
		ScreenManager.addDrawItem(
				new RepaintEvent(ScreenManager.currentScreen(),
						new HitArea(0, 0, ScreenManager.getCanvas().getWidth(),
								ScreenManager.getCanvas().getHeight())));
	}

	/**
	 * The first call only starts the thread that executes run. Later calls, once initialization
	 * has finished, re-show the existing canvas and set it to state 2.
	 */
	protected void startApp() {
		if (!initialized) {
			new Thread(this).start();
		} else {
			display.setCurrent(gameCanvas);
			gameCanvas.setState(2);
		}
	}

	/**
	 * Handles an older "Setting" store. A store with 18 or more records is left alone. A smaller
	 * store has whatever of its settings can be read copied into Config, and is then deleted.
	 */
	private void loadSettings() {
		try {
			recordStore = RecordStore.openRecordStore(
					"Setting", true);
			// This return still runs the finally block that closes the store, but it skips the
			// deletion at the end of the method.
			if (recordStore.getNumRecords() >= 18) {
				return;
			}
			// A missing record id, or a record with no data (new String on null throws), silently
			// ends the reads; values read before that point stay in Config. A non-numeric value
			// throws NumberFormatException, which is not caught here.
			try {

				Config.dictionaryIndex = Byte.parseByte(new String(recordStore
						.getRecord(Config.dictionaryIndexRecord)));

				Config.itemsPerPage = Byte.parseByte(new String(recordStore
						.getRecord(Config.itemsPerPageRecord)));
				Config.userPhone = new String(recordStore
						.getRecord(Config.userPhoneRecord));
				Config.userAddress = new String(recordStore
						.getRecord(Config.userAddressRecord));
				Config.userEmail = new String(recordStore
						.getRecord(Config.userEmailRecord));
				String UpdateCheck = new String(recordStore
						.getRecord(Config.updateCheckRecord));
				// Any content other than exactly "true" gives false.
				Config.updateCheckEnabled = UpdateCheck.equals("true");
				UpdateCheck = new String(recordStore.getRecord(Config.firstRunRecord));
				// Only the exact strings "true" and "false" change the flag; anything else leaves
				// its current value.
				if (UpdateCheck.equals("true")) {
					Config.firstRunFlag = true;

				} else if (UpdateCheck.equals("false")) {
					Config.firstRunFlag = false;

				}
				Config.layoutMode = Byte.parseByte(new String(recordStore
						.getRecord(Config.layoutModeRecord)));
				Config.connectionMode = Byte.parseByte(new String(recordStore
						.getRecord(Config.connectionModeRecord)));

			} catch (InvalidRecordIDException e) {
			} catch (NullPointerException e) {
			}

		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} finally {
			try {
				recordStore.closeRecordStore();
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
		// 记录不全的旧存储：读出可用的设置后删除，由 initStorage 重新建立
		try {
			// A failed delete is printed and ignored, so initStorage then works on whatever store
			// remains.
			RecordStore.deleteRecordStore("Setting");
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prepares every record store the app uses. It migrates or drops an old settings store and
	 * seeds the icon and background stores with placeholders. It then fills Config from "Setting",
	 * appending the current Config value for each record that does not exist yet.
	 */
	private void initStorage() {
		// Must come first: it may delete "Setting". The reads below then find a new store and
		// append every default, seeded with the values loadSettings already copied into Config.
		loadSettings();
		try {
			recordStore = RecordStore.openRecordStore(
					"Imedia_icon", true);
			int numrecode = recordStore.getNumRecords();
			// Only an empty store is seeded, with 18 one-space records. A store holding any
			// records is kept as it is.
			if (numrecode == 0) {
				for (int i = 1; i <= 18; i++) {
					String ICON_RECORD = " ";
					recordStore.addRecord(ICON_RECORD.getBytes(), 0,
							ICON_RECORD.length());
				}
			}
			recordStore.closeRecordStore();
			recordStore = RecordStore.openRecordStore("Imedia_bg", true);
			if (recordStore.getNumRecords() == 0) {
				// Seeds the background store with a single zero byte.
				recordStore.addRecord(new byte[1], 0, 1);
			}
			recordStore.closeRecordStore();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		try {
			recordStore = RecordStore.openRecordStore(
					"Setting", true);
			new StringBuffer().append("RecordSize:").append(
					recordStore.getNumRecords()).toString();
			// 判断是否在存储块中，如果在，则读取存储块中的变量
			try {
				// Every block follows one pattern: read the record into Config, or append the
				// current Config value when its id does not exist. addRecord hands out the next
				// id, so in a new store the ids follow the order of these blocks. Each Config
				// record-id constant matches its setting only while that order is kept.
				Config.dictionaryIndex = Byte.parseByte(new String(recordStore
						.getRecord(Config.dictionaryIndexRecord)));
			} catch (InvalidRecordIDException e) {
				// Numbers are stored as decimal text, e.g. 12 as the two characters "12". Text
				// that is non-numeric or outside the byte range throws NumberFormatException,
				// which none of this method's catches handle; run's handler then catches it and
				// quits.
				recordStore.addRecord(String.valueOf(Config.dictionaryIndex)
						.getBytes(), 0, String.valueOf(Config.dictionaryIndex)
						.length());
			}

			try {
				Config.itemsPerPage = Byte.parseByte(new String(recordStore
						.getRecord(Config.itemsPerPageRecord)));
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.itemsPerPage)
						.getBytes(), 0, String.valueOf(Config.itemsPerPage)
						.length());
			}
			try {
				// A stored directory URL replaces the platform default chosen in the constructor.
				Config.tonesDirUrl = new String(recordStore
						.getRecord(Config.tonesDirUrlRecord), "UTF-8");
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.tonesDirUrl)
						.getBytes(), 0, String.valueOf(Config.tonesDirUrl)
						.length());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				Config.imagesDirUrl = new String(recordStore
						.getRecord(Config.imagesDirUrlRecord), "UTF-8");
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.imagesDirUrl)
						.getBytes(), 0, String.valueOf(Config.imagesDirUrl)
						.length());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			try {
				String UpdateCheck = new String(recordStore
						.getRecord(Config.updateCheckRecord));
				// Booleans are stored through String.valueOf as "true" or "false"; any other
				// content reads as false.
				Config.updateCheckEnabled = UpdateCheck.equals("true");
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(
						Config.updateCheckEnabled).getBytes(), 0, String
						.valueOf(Config.updateCheckEnabled).length());
			}

			try {
				Config.defaultLoadMode = Byte.parseByte(new String(recordStore
						.getRecord(Config.defaultLoadModeRecord)));
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.defaultLoadMode)
						.getBytes(), 0, String.valueOf(Config.defaultLoadMode)
						.length());
			}
			try {
				String UpdateCheck = new String(recordStore
						.getRecord(Config.firstRunRecord));
				if (UpdateCheck.equals("true")) {
					Config.firstRunFlag = true;

				} else if (UpdateCheck.equals("false")) {
					Config.firstRunFlag = false;

				}
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.firstRunFlag)
						.getBytes(), 0, String.valueOf(Config.firstRunFlag)
						.length());
			}
			try {
				Config.userEmail = new String(recordStore
						.getRecord(Config.userEmailRecord));
			} catch (InvalidRecordIDException e) {
				recordStore
						.addRecord(String.valueOf(Config.userEmail).getBytes(),
								0, String.valueOf(Config.userEmail).length());
			}
			try {
				Config.offsetX = Integer.parseInt(new String(recordStore
						.getRecord(Config.offsetXRecord)));
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.offsetX).getBytes(),
						0, String.valueOf(Config.offsetX).length());
			}
			try {
				Config.offsetY = Integer.parseInt(new String(recordStore
						.getRecord(Config.offsetYRecord)));
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.offsetY).getBytes(),
						0, String.valueOf(Config.offsetY).length());
			}
			try {
				Config.userAddress = new String(recordStore
						.getRecord(Config.userAddressRecord));
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.userAddress)
						.getBytes(), 0, String.valueOf(Config.userAddress)
						.length());
			}

			try {
				Config.userPhone = new String(recordStore
						.getRecord(Config.userPhoneRecord));
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.userPhone)
						.getBytes(), 0, String.valueOf(Config.userPhone)
						.length());
			}
			try {
				Config.password = new String(recordStore
						.getRecord(Config.passwordRecord));

				// A single space is what writeStringRecord stores for an empty string, so here it
				// maps back to an empty password.
				if (Config.password.equals(" "))
					Config.password = "";
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.password).getBytes(),
						0, String.valueOf(Config.password).length());
			}
			try {
				String urls = new String(recordStore
						.getRecord(Config.serverAddressesRecord));

				// A lone space means no saved list and leaves Config.serverAddresses as it was.
				// Otherwise the text is split on "|" with StringUtil.split.
				if (!urls.equals(" ")) {
					Config.serverAddresses = StringUtil.split(urls, "|",
							true);
				}
			} catch (InvalidRecordIDException e) {
				// The appended default is a single space, whatever Config.serverAddresses holds.
				recordStore.addRecord(String.valueOf(" ").getBytes(),
						0, String.valueOf(" ").length());
			}

			try {
				Config.viewMode = Byte.parseByte(new String(recordStore
						.getRecord(Config.viewModeRecord)));
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.viewMode)
						.getBytes(), 0, String.valueOf(Config.viewMode)
						.length());
			}
			try {
				Config.layoutMode = Byte.parseByte(new String(recordStore
						.getRecord(Config.layoutModeRecord)));
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.layoutMode)
						.getBytes(), 0, String.valueOf(Config.layoutMode)
						.length());
			}

			try {
				Config.connectionMode = Byte.parseByte(new String(recordStore
						.getRecord(Config.connectionModeRecord)));
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.connectionMode)
						.getBytes(), 0, String.valueOf(Config.connectionMode)
						.length());
			}

			try {
				Config.noSelection = Byte.parseByte(new String(recordStore
						.getRecord(Config.noSelectionRecord)));
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.noSelection)
						.getBytes(), 0, String.valueOf(Config.noSelection)
						.length());
			}
			try {
				String urls = new String(recordStore
						.getRecord(Config.configUrlRecord));

				// Blank or whitespace-only content keeps the current Config.configUrl.
				if (!urls.trim().equals("")) {
					Config.configUrl = urls;
				}

			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.configUrl)
						.getBytes(), 0, String.valueOf(Config.configUrl)
						.length());
			}
			try {
				Config.footerText = new String(recordStore
						.getRecord(Config.footerTextRecord));

			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.footerText)
						.getBytes(), 0, String.valueOf(Config.footerText)
						.length());
			}
			try {
				try {
					// Title and header text are read and written as UTF-8 bytes; when appending,
					// the length passed is the byte count, not the character count.
					Config.titleText = new String(recordStore
							.getRecord(Config.titleTextRecord), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			} catch (InvalidRecordIDException e) {
				try {
					recordStore.addRecord(Config.titleText.getBytes("UTF-8"), 0,
							Config.titleText.getBytes("UTF-8").length);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
			try {
				Config.pageSize = Byte.parseByte(new String(recordStore
						.getRecord(Config.pageSizeRecord)));
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.pageSize)
						.getBytes(), 0, String.valueOf(Config.pageSize)
						.length());
			}
			try {
				try {
					Config.headerText = new String(recordStore
							.getRecord(Config.headerTextRecord), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			} catch (InvalidRecordIDException e) {
				try {
					recordStore.addRecord(Config.headerText.getBytes("UTF-8"), 0,
							Config.headerText.getBytes("UTF-8").length);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}

			// 服务代码与保存的不一致时，清空用户信息并保存新的服务代码
			try {
				byte[] codes = recordStore
						.getRecord(Config.serviceCodesRecord);
				// Example: stored {1,2} against current {1,3} matches at i=0 and differs at i=1.
				// Phone, email and address are then reset to a single space, in Config and in the
				// store, and the new codes are saved. A length difference triggers at i=0, and an
				// empty Config.serviceCodes never enters the loop.
				for (int i = 0; i < Config.serviceCodes.length; i++) {
					if (codes.length != Config.serviceCodes.length
							|| codes[i] != Config.serviceCodes[i]) {
						Config.userPhone = " ";
						Config.userEmail = " ";
						Config.userAddress = " ";
						recordStore.setRecord(Config.userPhoneRecord,
								Config.userPhone.getBytes(), 0,
								Config.userPhone.length());
						recordStore.setRecord(Config.userEmailRecord,
								Config.userEmail.getBytes(), 0,
								Config.userEmail.length());
						recordStore.setRecord(Config.userAddressRecord,
								Config.userAddress.getBytes(), 0,
								Config.userAddress.length());

						recordStore.setRecord(
								Config.serviceCodesRecord,
								Config.serviceCodes, 0,
								Config.serviceCodes.length);
						// One reset covers every difference, so the loop stops at the first
						// mismatch.
						break;
					}
				}

			} catch (InvalidRecordIDException e) {
				// A missing codes record just stores the current codes; the user fields are not
				// cleared.
				recordStore.addRecord(Config.serviceCodes, 0,
						Config.serviceCodes.length);
			}

			try {
				Config.pageState = Byte.parseByte(new String(recordStore
						.getRecord(Config.pageStateRecord)));

			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.pageState)
						.getBytes(), 0, String.valueOf(Config.pageState)
						.length());
			}

			try {
				try {
					// Trimming after decoding turns a stored single space into an empty account.
					Config.account = new String(recordStore
							.getRecord(Config.accountRecord), "UTF-8").trim();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.account)
						.getBytes(), 0, String.valueOf(Config.account)
						.length());
			}

			// SYSTEM 设置
			try {
				String autoLogin = new String(recordStore
						.getRecord(Config.autoLoginRecord));
				// Like the other system flags, only the exact text "true" enables it.
				Config.autoLogin = autoLogin.equals("true");
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.autoLogin)
						.getBytes(), 0, String.valueOf(Config.autoLogin)
						.length());
			}

			try {
				String savePassword = new String(recordStore
						.getRecord(Config.savePasswordRecord));
				Config.savePassword = savePassword.equals("true");
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.savePassword)
						.getBytes(), 0, String.valueOf(Config.savePassword)
						.length());
			}

			try {
				String debugMode = new String(recordStore
						.getRecord(Config.debugModeRecord));
				Config.debugMode = debugMode.equals("true");
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.debugMode)
						.getBytes(), 0, String.valueOf(Config.debugMode)
						.length());
			}
			try {
				String showSplash = new String(recordStore
						.getRecord(Config.showSplashRecord));
				Config.showSplash = showSplash.equals("true");
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.showSplash)
						.getBytes(), 0, String.valueOf(Config.showSplash)
						.length());
			}
			try {
				// pageIndex and the offsets are parsed as int, so they are not limited to the byte
				// range used by the other numbers.
				Config.pageIndex = Integer.parseInt(new String(recordStore
						.getRecord(Config.pageIndexRecord)));
			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.pageIndex)
						.getBytes(), 0, String.valueOf(Config.pageIndex)
						.length());
			}
			try {
				Config.hotlineNumber = new String(recordStore
						.getRecord(Config.hotlineNumberRecord));

			} catch (InvalidRecordIDException e) {
				recordStore.addRecord(String.valueOf(Config.hotlineNumber)
						.getBytes(), 0, String.valueOf(Config.hotlineNumber)
						.length());
			}

			recordStore.closeRecordStore();

		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites an existing record with raw bytes, but only when the store reports more free
	 * space than the data length; otherwise nothing is written and nothing is reported. A missing
	 * id makes setRecord throw InvalidRecordIDException, a RecordStoreException, which is printed.
	 */
	public static void writeBytesRecord(String store, int id, byte[] bytes) {
		RecordStore rs;
		try {
			rs = RecordStore.openRecordStore(store, true);
			if (rs.getSizeAvailable() > bytes.length) {
				rs.setRecord(id, bytes, 0, bytes.length);
			}
			rs.closeRecordStore();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the text in the platform default encoding. An empty string is stored as a single
	 * space, which initStorage reads back as an empty password or as "no saved list" for the
	 * server addresses.
	 */
	public static void writeStringRecord(String store, int id,
			String value) {
		if(value.equals("")){
			value = " ";
		}
		RecordStore rs;
		try {
			rs = RecordStore.openRecordStore(store, true);
			byte[] data = value.getBytes();
			rs.setRecord(id, data, 0, data.length);
			rs.closeRecordStore();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as writeStringRecord, but encodes with the named charset, as title and header are read
	 * back with "UTF-8". An unsupported name is printed, the record is left as it was, and the
	 * store is still closed.
	 */
	public static void writeEncodedRecord(String store, int id,
			String value, String encode) {
		if(value.equals("")){
			value = " ";
		}
		RecordStore rs;
		try {
			rs = RecordStore.openRecordStore(store, true);
			try {
				rs.setRecord(id, value.getBytes(encode), 0, value.getBytes(
						encode).length);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			rs.closeRecordStore();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Body of the start thread. It shows the canvas in state 1 and polls until the canvas state
	 * moves on, then wires ScreenManager, loads fonts and settings, and shows the splash. Any
	 * Exception along the way prints and quits.
	 */
	public void run() {
		try {
			gameCanvas = new GameCanvas();
			gameCanvas.setDelay(30);
			display.setCurrent(gameCanvas);
			gameCanvas.setState(1);

			// wait for initialization
			while (gameCanvas.getState() == 1) {
				// wait needs this object's monitor, hence the synchronized block; the 50 ms
				// timeout turns it into a polling loop that needs no notify.
				synchronized (this) {
					wait(50);
				}
			}
			ScreenManager.setMidlet(this);
			ScreenManager.setCanvas(gameCanvas);
			// The default background is solid white, 0xFFFFFF.
			ScreenManager.getInstance().getDefaultBackground().setBackground(
					new ColorFill(0xFFFFFF));
			// Font loading failures are ignored, so startup goes on with whatever fonts loaded.
			try {
				ScreenManager.loadDefaultFonts();
				ScreenManager.loadFont("/no8.c");
			} catch (Exception e) {
			}

			// Config.init runs before initStorage, so values read from the store are assigned
			// after it.
			Config.init();
			initStorage();
			new SplashScreen().show();
			// Reached only when every step above succeeded; an exception goes to quit with
			// initialized still false.
			initialized = true;
			gameCanvas.setState(4);
			GameCanvas.ready = true;
		} catch (Exception e) {
			new StringBuffer().append("Main MIDlet Exception").append(
					e.toString()).toString();
			e.printStackTrace();
			quit();
		}
	}

	/**
	 * Returns null before the constructor runs and after quit.
	 */
	public static SMS getInstance() {
		return app;
	}

	/**
	 * Returns null until run has created the canvas.
	 */
	public static GameCanvas getGameCanvas() {
		return gameCanvas;
	}

}
