package unnamed;

import sms.SmsSender;

final class MessageSmsThread extends Thread {
   private final SmsHomeScreen screen;

   MessageSmsThread(SmsHomeScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      try {
         String[] target = StringUtil.split(SmsHomeScreen.getSmsTarget(screen), "|", false);
         SmsSender.send(target[0], target[1]);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         SmsSender.close();
      }
   }
}
