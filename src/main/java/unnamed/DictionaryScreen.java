/*
 * Dictionary lookup screen that stacks a search field, a word picker, a headword label, a
 * dictionary-name label and a result view, then sends an "LUS" request on opening and another on
 * leaving. lookup sends a "DIC" request of type 10 carrying "code|query". onData fills the result
 * view and the picker, and update cancels the query after a timeout. The flags querying, loading
 * and noResult are shared by handleKey, lookup, onData, update and paintContent: the components
 * stay hidden until a response has loaded.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import sms.SMS;

/**
 * Dictionary lookup screen. Provides a text field for entering a word, a
 * dictionary type selector, a picker of suggested words, labels for the
 * looked-up word and the dictionary name, and a list showing the result.
 */
public final class DictionaryScreen extends SmsHomeScreen {
	private sms.SearchField searchField;
	
	private HorizontalPicker modeList;
	
	private DictionaryResultView suggestionList;
	
	/**
	 * Decremented by update's delta only while querying; lookup resets it for every attempt.
	 */
	private int idleCounter = sms.Config.REQUEST_TIMEOUT;
	
	private TextItem wordLabel;
	
	private DictNameLabel dicNameLabel;
	
	private String headerText = "Set";
	
	/**
	 * Index into both dictCodes and dictNames, which run in parallel. The code at this index is
	 * the prefix of each lookup request.
	 */
	private byte dictIndex = 0;
	
	private final byte[] dictCodes = { 1, 2, 3, 6 };
	
	private static String[] dictNames = { "Tự Động", "Anh-Việt", "Việt-Anh",
			"Anh-Anh" };
	
	private String responseText = null;
	
	private boolean noResult = false;
	
	/**
	 * Starts true, so paintContent reveals nothing before the first successful response.
	 */
	private boolean loading = true;
	
	/**
	 * Blocks overlapping lookups; it is cleared on a response, a timeout, a dialog message, or any
	 * key typed into the field.
	 */
	private boolean querying = false;
	
	private MenuItem lookupCommand = new MenuItem("Tra từ", null);
	
	private MenuItem mainMenuCommand = new MenuItem("Về menu chính",
			null);
	
	private MenuItem dictCommand = new MenuItem("Loại từ điển", dictNames);
	
	private SmsHomeScreen parentScreen = null;
	
	/**
	 * Constructs a new DictionaryScreen with default settings
	 */
	public DictionaryScreen(final SmsHomeScreen parent) {
		this.parentScreen = parent;
		
		getBackground().add(new ColorFill(0xffffff));
		((Displayable) sms.ScreenManager.getCanvas()).getWidth();
		
		searchField = new sms.SearchField(this);
		searchField.setPosition(getX(), getY());
		addComponent(searchField);
		
		// Pick the picker density from the screen width
		int modeWidth = getWidth();
		
		// Widths above 320 leave -1, which is passed to the picker as a byte.
		int deviceDensity = -1;
		
		if (modeWidth <= 176) {
			deviceDensity = 1;
		} else if (modeWidth <= 240) {
			deviceDensity = 2;
		} else if (modeWidth <= 320) {
			deviceDensity = 3;
		}
		
		// Initialize and set up mode list component
		modeList = new HorizontalPicker(largeFont.getHeight() + 4, (byte) deviceDensity);
		
		modeList.setBounds(getX(), searchField.getY()
				+ searchField.getHeight());
		modeList.setVisible(false);
		modeList.setBackColor(0x6E6E6E);
		modeList.setSelectedColor(0xffffff);
		modeList.setTextColor(0xffffff);
		modeList.setHighlightColor(0x000000);
		addComponent(modeList);
		
		wordLabel = new TextItem("", getX(),
				(modeList.getY() + modeList.getHeight()), modeWidth / 2, modeList
						.getHeight());
		wordLabel.setLevel(1);
		wordLabel.setVisible(false);
		addComponent(wordLabel);
		
		dicNameLabel = new DictNameLabel("dicNameLabel",
								wordLabel.getX() + wordLabel.getWidth(),
								(modeList.getY() + modeList.getHeight()),
								modeWidth / 2,
								modeList.getHeight() + 2);
		dicNameLabel.setLevel(3);
		dicNameLabel.setVisible(false);
		addComponent(dicNameLabel);
		
		// Set suggestion list coordinates
		final int SUGGESTION_COUNT = 20;
		
		// The result view takes whatever height remains below the search field, picker and label
		// rows, minus the soft-key bar.
		int suggestionHeight = getHeight() - searchField.getHeight()
				- modeList.getHeight()
				- wordLabel.getHeight() - SoftkeyMenu.BAR_HEIGHT;
		
		// Initialize and set up suggestion list
		suggestionList = new DictionaryResultView(modeWidth, suggestionHeight, SUGGESTION_COUNT);
		suggestionList.setBounds(getX(), wordLabel.getY()
				+ wordLabel.getHeight());
		suggestionList.setVisible(false);
		addComponent(suggestionList);
		
		// The stored index is used directly to index both arrays, so it must be between 0 and 3.
		dictIndex = sms.Config.dictionaryIndex;
		
		addCommand(lookupCommand);
		if (modeWidth <= 176) {
			dictCommand.setLabel("Từ điển");
		}
		dictCommand.setSelectedIndex(dictIndex);
		addCommand(dictCommand);
		addCommand(mainMenuCommand);
		
		searchField.setFocused(true);
		
		String dicDes = (String)dictNames[dictIndex];
		
		// Only the entry with code 1 gets a suffix naming the dictionary whose code equals
		// DictionarySettings.dictMode; for example, a dictMode of 2 gives "Tự Động (Anh-Việt)".
		// The loop stops one short, so the last entry is never appended.
		if(dictCodes[dictIndex] == 1) {
			for(int i = 0; i < dictCodes.length - 1; i++) {
				if(DictionarySettings.dictMode == dictCodes[i]) {
					dicDes += " (" + dictNames[i] + ")";
					break;
				}
			}
		}
		
		dicNameLabel.setText(dicDes);
		
		// Opening sends LUS type 0; every exit path sends the same payload with type 1.
		sendRequest(this, "LUS", (byte) 0, "10|".getBytes());
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.Screen#pointerReleased(int, int)
	 */
	public final void pointerReleased(int x, int y) {
		BaseComponent selected = null;
		
		// Children are hit-tested in order and the first visible one containing the point ends the
		// search. Only the input panel and the soft-key bar react to the release.
		for (int i = 0; i < this.getChildCount(); i++) {
			selected = this.getChild(i);
			if (selected.isVisible()) {
				if (selected.getBounds().contains(x, y)) {
					if (selected == inputPanel || (getSoftKeyBar() != null && selected == getSoftKeyBar())) {
						if (selected != getSoftKeyBar()) {
							selected.setFocused(true);
						}
						if (getSoftKeyBar() != null && selected == getSoftKeyBar()) {
							// Releases in the bar's left zone act as the left soft key, and
							// releases within the right zone, measured from the canvas's right
							// edge, act as the right soft key.
							if (x < getCommandMenu().getLeftZoneWidth()) {
								selected.pointerReleased(x - selected.getX(), 
										y - selected.getY());
								handleKey(sms.ScreenManager.leftSoftKey);
							}
							
							if (x > ((Displayable) sms.ScreenManager.getCanvas()).getWidth() - getCommandMenu().getRightZoneWidth()) {
								selected.pointerReleased(x - selected.getX(),
										y - selected.getY());
								handleKey(sms.ScreenManager.rightSoftKey);
							}
						} else {
							selected.pointerReleased(x - selected.getX(), 
									y - selected.getY());
							
							// Opens the message input for the field; the entered text returns
							// through onMessage.
							if (searchField != null && searchField.isActive()) {
								sms.ScreenManager.getInstance()
												 .showMessageInput("", 0);
							}
						}
					}
					
					break;
				}
			}
		}
		
		// The busy flag is cleared after every release, whether or not anything was hit.
		sms.Config.busy = false;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.Screen#onMessage(java.lang.String)
	 */
	public final void onMessage(String message) {
		super.onMessage(message);
		if (searchField != null && searchField.isActive()) {
			searchField.setText(message);
		}
	}
	
	public final boolean handleKey(int keyCode) {
		if (keyCode == sms.ScreenManager.leftSoftKey) {
			return super.handleKey(keyCode);
		}
		
		//Global rightSoftKey - same as mainMenuCommand
		if (keyCode == sms.ScreenManager.rightSoftKey 
					&& !searchField.isActive()) {
			// Leaving sends LUS type 1 before removing this screen and notifying the parent;
			// without a parent the key is still consumed.
			if (parentScreen != null) {
				sendRequest(this, "LUS", (byte) 1, "10|".getBytes());
				sms.ScreenManager.removeScreen(this);
				parentScreen.onExit();
			}
			return true;
		}
		
		//Clear search field, or leave when it is empty
		if (keyCode == sms.ScreenManager.rightSoftKey 
							&& searchField.isActive()) {
			// The right soft key first clears the text; only on an empty field does it leave the
			// screen.
			if(searchField.getText().length() > 0) {
				searchField.handleKey(sms.ScreenManager.clearSoftKey);
				return true;
			} else {
				if (parentScreen != null) {
					sendRequest(this, "LUS", (byte) 1, "10|".getBytes());
					sms.ScreenManager.removeScreen(this);
					parentScreen.onExit();
				}
				return true;
			}
		}

		//Pass to the search field, or switch the suggested word
		if (keyCode == sms.ScreenManager.keyClear || keyCode == sms.ScreenManager.keyBackspace) {
			if (searchField.isActive()) {
				searchField.handleKey(keyCode);
				return true;
			} else if (modeList.isActive() || suggestionList.isActive()) {
				modeList.handleKey(keyCode);
				// The shown word changes only when the picker holds more than one item; with
				// suggestions enabled it holds a single label.
				if (modeList.getItemCount() > 1) {
					suggestionList.showWord(modeList.getCurrentItem());
					suggestionList.repaint();
				}
				return true;
			}
		}
		//Focus on list
		if (keyCode == sms.ScreenManager.keyDown) {
			if (searchField.isActive() && suggestionList.isVisible()) {
				searchField.setFocused(false);
				suggestionList.setFocused(true);
				return true;
			} else if (suggestionList.isActive()) {
				suggestionList.handleKey(keyCode);
				return true;
			}
		}

		//Focus on text field again
		if (keyCode == sms.ScreenManager.keyUp) {
			if (suggestionList.isActive() && suggestionList.isAtTop()) {
				suggestionList.setFocused(false);
				searchField.setFocused(true);
				return true;
			} else if (modeList.isActive()) {
				modeList.setFocused(false);
				searchField.setFocused(true);
				return true;
			} else if (suggestionList.isActive()) {
				suggestionList.handleKey(keyCode);
				return true;
			}
			// Up is always consumed, even when no component is active.
			return true;
		}
		
		//Search by key fire
		if (keyCode == sms.ScreenManager.keyFire && searchField.isActive() && !querying) {
			if (searchField.getText() == null || searchField.getText().trim().length() == 0) {
				return true;
			}
			lookup(searchField.getText().trim());
			return true;
		}
		
		if (searchField.isActive()) {
			// Any other key typed into the field resets querying, which reopens lookup.
			querying = false;
			searchField.handleKey(keyCode);
			return true;
		}
		
		// Returning false lets the caller handle keys that no branch claimed.
		return false;
	}
	
	private void lookup(String query) {
		//This method sends query to server and waiting for responding
		idleCounter = sms.Config.REQUEST_TIMEOUT;
		if(querying == true) {
			return;
		}
		querying = true;
		
		clearResults();
		
		// For example, dictIndex 1 and the query "hello" give "2|hello".
		String request = dictCodes[dictIndex] + "|" + query;
		
		String qr = "DIC LOOKUP query: " + request;
		
		try {
			SessionManager.activeSession.send(this, "DIC", 
						(byte) 10, request.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform's default encoding if UTF-8 is unsupported.
			SessionManager.activeSession.send(this, "DIC", 
					(byte) 10, request.getBytes());
			e.printStackTrace();
		}
	}
	
	public final void onData(final String tag, final int type,
			final byte[] data) {
		try {
			responseText = new String(data, "UTF-8");
			// A response of four characters or fewer counts as no result.
			if(responseText.length() > 4) {
				noResult = false;
				// When characters 4 to 6 read "art" in any case, the last eight characters are
				// dropped; for example, a length of 20 keeps the first 12.
				if(responseText.length() > 7 && responseText.substring(4, 7).equalsIgnoreCase("art")) {
					responseText = responseText.substring(0, responseText.length() - 8);
				}
				suggestionList.setText(responseText);
				// paintContent later splits the headword at " /".
				headerText = suggestionList.getHeadword();
				if(!modeList.isVisible()) {
					modeList.setVisible(true);
				}
				if(!suggestionList.isVisible()) {
					suggestionList.setVisible(true);
				}
				
				if(DictionarySettings.suggestEnabled) {
					String[] modes = {"Từ gợi ý", };
					modeList.setItems(modes);
				} else {
					modeList.setItems(suggestionList.getWords());
				}
				
				querying = false;
				loading = false;
			} else {
				noResult = true;
				loading = false;
				querying = false;
			}
			stopLoading();
			repaint();
		} catch (Exception e) {
			noResult = true;
			loading = false;
			querying = false;
			stopLoading();
			e.printStackTrace();
		}
	}
	
	public final void update(int delta) {
		super.update(delta);
		
		if (querying) {
			idleCounter -= delta;
			// When the counter drops below zero, the query ends, focus returns to the field and
			// the not-found prompt is shown.
			if (idleCounter < 0) {
				loading = false;
				noResult = true;
				querying = false;
				stopLoading();
				searchField.setFocused(true);
				showNoResult();
			}
		}
	}
	
	protected final void paintContent(Graphics graphics) {
		if (!loading && !noResult && headerText != null) {
			// Text before " /" becomes the label and the remainder, starting with " /", becomes
			// the subtext. The font set last, largeFont, is the one that stays.
			if (headerText.indexOf(" /") != -1) {
				wordLabel.setText(headerText.substring(0, headerText.indexOf(" /")));
				wordLabel.setColor(0x329900);
				wordLabel.setFont(mediumFont);
				wordLabel.setSubtext(headerText.substring(headerText.indexOf(" /")));
				wordLabel.setAlignment(0);
				wordLabel.setFont(largeFont);
			} else {
				wordLabel.setText(headerText);
				wordLabel.setColor(0x329900);
				wordLabel.setFont(largeFont);
				wordLabel.setSubtext(null);
			}
			
			if(!modeList.isVisible()) {
				modeList.setVisible(true);
			}
			
			if(!suggestionList.isVisible()) {
				suggestionList.setVisible(true);
			}
			
			if(!wordLabel.isVisible()) {
				wordLabel.setVisible(true);
			}
			
			if(!dicNameLabel.isVisible()) {
				dicNameLabel.setVisible(true);
			}
		}
		
		super.paintContent(graphics);
		
		// Separator line under the label row.
		graphics.setColor(0xe5e5e5);
		graphics.drawLine(0, 
				wordLabel.getY()+wordLabel.getHeight(), 
				getWidth(), 
				wordLabel.getY()+wordLabel.getHeight());
	}
	
	public final boolean onKeyReleased(int keyCode) {
		// Key releases go to the result view first, then to the search field.
		if (suggestionList.isActive()) {
			return suggestionList.onKeyReleased(keyCode);
		} else if (searchField.isActive()) {
			return searchField.onKeyReleased(keyCode);
		}
		return false;
	}
	
	public final void onResult(final SelectionEvent event) {
		MenuItem response = event.getItem();
		
		if (response == lookupCommand) {
			if (searchField.isActive() & !querying) {
				if (searchField.getText().trim().length() == 0) {
					return;
				}
				lookup(searchField.getText().trim());
			}
		} else if (response == dictCommand) {
			// A dictionary change is ignored while querying, yet the label is still rebuilt from
			// the current index. Otherwise the index is saved as a string record and the current
			// text is looked up again.
			if (!querying) {
				
				dictIndex = (byte) response.getSelectedIndex();
				SMS.writeStringRecord("Setting", 
									  sms.Config.dictionaryIndexRecord, 
									  String.valueOf(dictIndex));
				
				if (searchField.getText() != null
						&& searchField.getText().trim().length() > 0) {
					lookup(searchField.getText().trim());
				}
			}
			
			String dicDes = (String)dictNames[dictIndex];
			
			if(dictCodes[dictIndex] == 1) {
				for(int i = 0; i < dictCodes.length - 1; i++) {
					if(DictionarySettings.dictMode == dictCodes[i]) {
						dicDes += " (" + dictNames[i] + ")";
						break;
					}
				}
			}
			
			dicNameLabel.setText(dicDes);
		} else if (response == mainMenuCommand) {
			if (parentScreen != null) {
				sendRequest(this, "LUS", (byte) 1, "10|".getBytes());
				sms.ScreenManager.removeScreen(this);
				parentScreen.onExit();
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.Component#setProgress(int)
	 */
	public final void setProgress(int result) {
		handleStatus(result);
	}
	
	public final void onKeyRepeated(int keyCode) {
		if (suggestionList != null && suggestionList.isActive()) {
			suggestionList.onKeyRepeated(keyCode);
		}
	}
	
	public final void onDialogMessage(final String message, final int code) {
		super.onDialogMessage(message, code);
		// A dialog message also ends the pending query and its progress indicator.
		querying = false;
		stopLoading();
	}
	
	
	private void addComponent(BaseComponent component) {
		addChild(component);
	}
	
	private SoftkeyBar getSoftKeyBar() {
		return getCommandMenu();
	}
	
	private void clearResults() {
		// Hides the results and starts progress; stopLoading is the counterpart, called on a
		// response, a timeout and a dialog message.
		loading = true;
		noResult = false;
		suggestionList.setVisible(false);
		startProgress();
	}
	
	private void stopLoading() {
		stopProgress();
	}
	
	private void showNoResult() {
		MessageDialog.showPrompt(this, "Không tìm thấy từ cần tra!", (byte) 103, closeButton);
	}
	
	private void handleStatus(int percent) {
		setLoadingProgress(percent);
	}
}
