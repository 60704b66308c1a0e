/*
 * Holds the application's mutable settings as static fields shared by every screen: user and
 * session data, menu and command codes, record ids, label arrays and screen-dependent list
 * metrics. The record-id fields reuse the code values declared above them. Screen metrics stay at
 * their defaults until init() runs. init() measures the canvas and sets the layout and key values
 * before asking ScreenManager to detect the platform keys, so it needs the canvas to exist first.
 */
package sms;

import javax.microedition.lcdui.Displayable;

import unnamed.Clock;
import unnamed.Advert;
import unnamed.Widget;

/**
 * Central configuration store for the application.
 */
public final class Config {
	public static Advert display = null;

	/**
	 * 300 seconds in milliseconds (300000); the 1000L literal makes the product a long.
	 */
	public static long timeoutMillis = 300 * 1000L;

	public static int menuSelection = 0;

	public static int pageCounter = 0;

	public static int lastAction = 0;

	public static boolean busy = false;

	public static String pendingUrl = "";

	/**
	 * Has no initializer, so it is 0 until initScreenLayout picks a height band.
	 */
	public static int listWidth;

	public static byte LIST_ITEM_SPACING = 4;

	/**
	 * Stays 0 until initScreenLayout runs; every height band there assigns a row count from 2 to
	 * 6.
	 */
	public static byte LIST_ROW_COUNT;

	/**
	 * This default is overwritten in every height band of initScreenLayout, so it only matters
	 * before layout runs.
	 */
	public static byte LIST_FONT_SIZE = 5;

	public static byte LIST_MEDIA_SIZE = 5;

	public static String LARGE_MEDIA_DIR = "/large2";

	public static int REQUEST_TIMEOUT = 20000;

	public static String MASTER_TOKEN = "&&";
	/**
	 * Holds the same two entries as SWITCH_LABELS but is a separate final array.
	 */
	public static final String[] PIN_LABEL = {"B\u1eadt", "T\u1eaft"};

	public static final String[] SWITCH_LABELS = {
		"B\u1eadt", "T\u1eaft"
	};

	public static final String[] MESSAGE_CENTER_LABELS = {
		"Ch\u1ec9 hi\u1ec3n th\u1ecb n\u1ed9i dung",
		"N\u1ed9i dung v\u00e0 \u1ea3nh \u0111\u1ea1i di\u1ec7n",
		"\u0110\u1ea7y \u0111\u1ee7"
	};

	public static final String[] PLATFORM_LABELS = {
		"Ti\u1ebft ki\u1ec7m",
		"\u0110\u1ea7y \u0111\u1ee7",
		"T\u1ef1 \u0111\u1ed9ng"
	};

	public static final String[] SOUND_QUALITY_LABELS = {
		"B\u00ecnh th\u01b0\u1eddng",
		"Kh\u00f4ng hi\u1ec3n th\u1ecb",
		"\u0110\u00e1nh d\u1ea5u"
	};

	/**
	 * Codes 1 to 32 are each used once across the code fields below, so a code identifies a single
	 * entry.
	 */
	public static byte newsCategoryCode = 1;
	public static byte musicCategoryCode = 2;
	public static byte imageCategoryCode = 3;
	public static byte storyCategoryCode = 4;
	public static byte tipsCategoryCode = 5;
	public static byte placesCategoryCode = 6;
	public static byte dictionaryCategoryCode = 7;
	public static byte exitCode = 15;
	public static byte aboutCode = 16;
	public static byte searchCode = 22;
	public static byte settingsCode = 8;
	public static byte helpCode = 9;
	public static byte shareCode = 10;
	public static byte hotlineCode = 11;
	public static byte chooseCode = 12;
	public static byte configCode = 13;
	public static byte updateCode = 14;
	public static byte themeCode = 17;
	public static byte loginCode = 18;
	public static byte logoutCode = 19;
	public static byte noCode = 20;
	public static byte yesCode = 21;
	public static byte backCode = 23;
	public static byte menuCodeR = 24;
	public static byte menuCodeS = 25;
	public static byte menuCodeT = 26;
	public static byte menuCodeU = 27;
	public static byte menuCodeV = 28;
	public static byte menuCodeW = 29;
	public static byte menuCodeX = 30;
	public static byte menuCodeY = 31;
	public static byte menuCodeZ = 32;
	/**
	 * Static fields initialize in textual order, so these copies read codes already set above;
	 * moving these lines above the codes would make every record id 0. Each is a byte copy, so a
	 * later change to a code field does not move the record id. For example, dictionaryIndexRecord
	 * is 1 and hotlineNumberRecord is 32.
	 */
	public static byte dictionaryIndexRecord = newsCategoryCode, itemsPerPageRecord = musicCategoryCode, tonesDirUrlRecord = imageCategoryCode, imagesDirUrlRecord = storyCategoryCode;
	public static byte updateCheckRecord = tipsCategoryCode, defaultLoadModeRecord = placesCategoryCode, firstRunRecord = dictionaryCategoryCode, userEmailRecord = settingsCode;
	public static byte offsetXRecord = helpCode, offsetYRecord = shareCode, userAddressRecord = hotlineCode, userPhoneRecord = chooseCode, passwordRecord = configCode;
	public static byte serverAddressesRecord = updateCode, viewModeRecord = exitCode, layoutModeRecord = aboutCode, connectionModeRecord = themeCode, noSelectionRecord = loginCode;
	public static byte configUrlRecord = logoutCode, footerTextRecord = noCode, titleTextRecord = yesCode, pageSizeRecord = searchCode, headerTextRecord = backCode;
	public static byte serviceCodesRecord = menuCodeR, pageStateRecord = menuCodeS, accountRecord = menuCodeT, autoLoginRecord = menuCodeU, savePasswordRecord = menuCodeV;
	public static byte debugModeRecord = menuCodeW, showSplashRecord = menuCodeX, pageIndexRecord = menuCodeY, hotlineNumberRecord = menuCodeZ;
	public static String account = " ";
	public static boolean autoLogin = true;
	public static boolean savePassword = true;
	public static boolean debugMode = false;
	public static boolean showSplash = true;
	public static int fontSmall = 7;
	public static int fontMedium = 8;
	public static int fontLarge = 9;
	public static int fontHuge = 10;
	public static String hotlineNumber = "19000000";
	public static byte itemsPerPage = 8;
	public static byte dictionaryIndex = 1;
	public static String imagesDirUrl = "file:///Phone memory/Images/";
	public static String tonesDirUrl = "file:///Phone memory/Tones/";
	public static byte defaultLoadMode = 2;
	public static boolean updateCheckEnabled = true;
	public static boolean firstRunFlag = true;
	public static byte connectionMode = 0;
	/**
	 * Uses -1 as the no-selection value, outside the range of the codes above.
	 */
	public static byte noSelection = -1;
	public static String headerText = " ";
	public static String footerText = " ";
	public static String titleText = " ";
	public static byte pageState = 0;
	public static int pageIndex = 0;
	public static byte pageSize = 2;
	public static byte viewMode = 1;
	public static byte layoutMode = 1;
	public static byte[] serviceCodes = new byte[] {3, 2, 1};
	public static byte[] configIcons = new byte[] {0, 3};
	public static String password = " ";
	public static String userPhone = " ";
	public static String userEmail = " ";
	public static String userAddress = " ";
	public static int offsetX = 0;
	public static int offsetY = 0;
	public static String configMenus = "";
	public static String shareText = "";
	public static String configTones = "";
	public static String configBanners = "";

	public static String configUrl = "http://m.portal.example/config/app/ips";

	public static String[] serverAddresses = {"203.0.113.25:35011"};
	public static String serverDate = null;

	public static int screenWidth = 0;
	public static int screenHeight = 0;

	public static String platformCode = "2";

	public static String lastError = "";

	/**
	 * 50 * 1024 = 51200 bytes, against 30 * 1024 = 30720 for minCacheBytes.
	 */
	public static int maxCacheBytes = 50 * 1024;
	public static int minCacheBytes = 30 * 1024;
	public static int retryLimit = 5;

	public static int sampleBytes = 3612;
	public static String appName = "Media Portal";
	public static String splashPath = "/splash.png";
	public static byte[] splashData = null;
	public static String imageSuffix = "";


    /**
     * Layout runs first, so screen size, margins and soft-key values are in place before
     * ScreenManager detects the platform keys.
     */
    public static void init()
    {
        initScreenLayout();
        ScreenManager.getInstance().detectPlatformKeys();
    }

    public static void initScreenLayout()
    {
		// Replaces the field defaults ({0,3} and the app config URL) on every call, not only the
		// first.
		Config.configIcons = new byte[] {0,8};
		Config.configUrl = "http://m.portal.example/config/nokia/ips";
		
		Clock.refreshTime();
        
        // Needs the canvas to exist already; the cast to Displayable supplies getWidth and
        // getHeight.
        screenWidth = ((Displayable) ScreenManager.getCanvas()).getWidth();
		screenHeight = ((Displayable) ScreenManager.getCanvas()).getHeight();
		
		 // Applies only to widths up to 176; on wider screens Widget.margin keeps whatever value
		 // it already had.
		 if (screenWidth <= 176)
			   Widget.margin=5;
		 
		 // Starts at -8 and changes to 8 for screens 320 or more wide and again when the
		 // BlackBerry class probe below succeeds.
		 ScreenManager.clearSoftKey=-8;
		 if (screenWidth >= 320)
		 {
	    	ScreenManager.enabled=true;
	    	// 0x0A is the line-feed character code, used here as the enter key on wide screens.
	    	ScreenManager.keyEnter=0x0A;
	    	ScreenManager.clearSoftKey=8;
		 }
		 
     	// Detect the BlackBerry runtime
     	String strClassName="net.rim.device.api.system.Application";
	        // A successful Class.forName is the whole test; ClassNotFoundException is swallowed,
	        // so other devices keep the value set above.
	        try
	        {
	            Class clazz=Class.forName(strClassName);
	            ScreenManager.clearSoftKey=8;        
	        }
	        catch (ClassNotFoundException e)
	        { 
	        }
        
        // Bands are tested in ascending height and the first match wins. For a 176x208 canvas the
        // 208 band gives listWidth 156, 3 rows and font 6. A 320x240 canvas gets the fixed width
        // 280, and a 360x640 one falls to the last branch with 330, 6 rows and font 5. Height is
        // read from the canvas again here rather than from screenHeight.
        if (((Displayable) ScreenManager.getCanvas()).getHeight() <= 160)
        {
            listWidth = 114;
            LIST_ROW_COUNT = 2;
            LIST_FONT_SIZE = 5;
        }
        else if (((Displayable) ScreenManager.getCanvas()).getHeight() <= 208)
        {
           listWidth = screenWidth - 20;
            LIST_ROW_COUNT = 3;
            LIST_FONT_SIZE = 6;
            
        }
        else if (((Displayable) ScreenManager.getCanvas()).getHeight() <= 220)
        {
            listWidth = screenWidth - 20;
            LIST_ROW_COUNT = 4;
            LIST_FONT_SIZE = 2;
        }
        else if (((Displayable) ScreenManager.getCanvas()).getHeight() <= 240)
        {
            listWidth = 280;
            LIST_ROW_COUNT = 4;
            LIST_FONT_SIZE = 1;
        }
        else if (((Displayable) ScreenManager.getCanvas()).getHeight() <= 260)
        {
            listWidth = screenWidth - 30;
            LIST_ROW_COUNT = 4;
            LIST_FONT_SIZE = 3;
        }
        else if (((Displayable) ScreenManager.getCanvas()).getHeight() <= 300)
        {
        	listWidth = screenWidth - 30;
            LIST_ROW_COUNT = 5;
            LIST_FONT_SIZE = 3;
        }
        else if (((Displayable) ScreenManager.getCanvas()).getHeight() <= 320)
        {
            listWidth = screenWidth - 20;
            LIST_ROW_COUNT = 5;
            LIST_FONT_SIZE = 5;
        }
        else
        {
        	listWidth = screenWidth - 30;
            LIST_ROW_COUNT = 6;
            LIST_FONT_SIZE = 5;
        }
    }
}
