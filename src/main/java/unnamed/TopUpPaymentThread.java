/*
 * Background thread that sends an SMS for the screen's selected item and then logs the list's
 * current item in a LOG request. Whether that succeeds or throws, the finally block closes
 * SmsSender, calls the screen's onExit and clears its selection.
 */
package unnamed;

import java.io.IOException;

import sms.SmsSender;

final class TopUpPaymentThread extends Thread {
	private final TopUpScreen screen;
	private final CommandHandler payload;

	TopUpPaymentThread(TopUpScreen screen, CommandHandler payload) {
		this.screen = screen;
		this.payload = payload;
	}

	public final void run() {
		super.run();

		try {
			SmsSender.send(screen.getSelected().getData().getCode(), screen.getSelected().getData().getName());
			this.screen.sendRequest(payload, "LOG", (byte)0,
				((ListItem)this.screen.getListView().getCurrentItem()).getData().serialize().getBytes());
		} catch (SecurityException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			SmsSender.close();
			this.screen.onExit();
			this.screen.clearSelected();
		}
	}
}
