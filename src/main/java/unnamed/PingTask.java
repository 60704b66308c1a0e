/*
 * Timer task that on each run builds a "PNG" packet with the one-byte payload "p", the payload
 * length encoded by SessionManager and a header filled from the config service codes and icons,
 * then queues it on the owning SocketSession.
 */
package unnamed;

import java.util.TimerTask;

final class PingTask extends TimerTask {
   private final SocketSession owner;

   PingTask(SocketSession owner) {
      this.owner = owner;
   }

   public final void run() {
      byte[] payload = "p".getBytes();
      byte[] length = SessionManager.encodeLength(payload.length);
      MessageHeader header = new MessageHeader("PNG".getBytes(), (byte) 0, sms.Config.serviceCodes, sms.Config.configIcons, length);
      Packet packet = new Packet(header, payload);
      this.owner.enqueue(packet);
   }
}
