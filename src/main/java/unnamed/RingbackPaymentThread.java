/*
 * Background thread that sends one SMS with the item's code and name and, only if that send does
 * not throw, reports the item's serialized data in a LOG request. The payload is UTF-8 encoded,
 * with the platform default encoding as a fallback; errors are printed and SmsSender is closed in
 * every case.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import sms.SmsSender;

final class RingbackPaymentThread extends Thread {
	private final RingbackScreen rbt;
	private final ListItem item;
	private final CommandHandler handler;

	RingbackPaymentThread(RingbackScreen rbt, ListItem item, CommandHandler handler) {
		this.rbt = rbt;
		this.item = item;
		this.handler = handler;
	}

	public final void run() {
		super.run();

		try {
			SmsSender.send(this.item.getData().getCode(), this.item.getData().getName());

			try {
				this.rbt.sendRequest(this.handler, "LOG", (byte)0, this.item.getData().serialize().getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				this.rbt.sendRequest(this.handler, "LOG", (byte)0, this.item.getData().serialize().getBytes());
			}

		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			SmsSender.close();
		}
	}
}
