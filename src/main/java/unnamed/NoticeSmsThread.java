package unnamed;

import sms.SmsSender;

final class NoticeSmsThread extends Thread {
   private final SmsHomeScreen screen;
   private final CommandHandler handler;

   NoticeSmsThread(SmsHomeScreen screen, CommandHandler handler) {
      this.screen = screen;
      this.handler = handler;
   }

   public final void run() {
      ServerNotice notice = SmsHomeScreen.getPendingNotice();
      try {
         SmsSender.send(notice.link, notice.smsText);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         SmsSender.close();
      }
      screen.sendRequest(handler, "ALT", (byte) 1, notice.name.getBytes());
   }
}
