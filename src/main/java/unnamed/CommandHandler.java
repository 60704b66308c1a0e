/*
 * Declares the callbacks an implementer receives: raw and binary payloads, categories, rows,
 * messages and bet records, dialog and server messages, icons, progress and connection outcomes.
 */
package unnamed;

public interface CommandHandler {
	void onData(String tag, int type, byte[] data);
	void onCategory(CategoryItem category);
	void onDialogMessage(String text, int type);
	void handleResponse(String text, int type);
	void onConnectionDenied();
	void setProgress(int percent);
	void onItem(String tag, byte type, ListRow row);
	/**
	 * The onItem overloads share tag and type and differ only in the record type, so the
	 * argument's static type picks the callback.
	 */
	void onItem(String tag, byte type, MessageItem item);
	void onBinary(String tag, byte type, byte[] data);
	void onItem(String tag, byte type, BetInfo bet);
	void onSettingsLoaded(String tag, byte type);
	void onResponseComplete(String tag, int type);
	void retryConnection(CommandHandler  handler);
	void onConnected();
	void onConnectFailed(int reason);
	void onMessageReceived(CommandHandler handler);
	void onUpdateInfo(byte type, String text);
	void onActionMessage(String tag, String text, byte type);
	void onIcon(  sms.IconRecord icon);
	void onServerMessage(byte type, String text);

	void showNotice(ServerNotice notice);
}
