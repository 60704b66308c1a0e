/*
 * Sends a SocketSession's queued packets one at a time, in queue order, until the session is
 * stopped, and sleeps on the queue while it is empty. A packet is removed only after writeMessage
 * succeeds. A write failure or an interrupt closes the session and reports an error unless the
 * session was stopped.
 */
package unnamed;

final class QueueWorker implements Runnable {

    private final SocketSession parent;

    QueueWorker(SocketSession parent) {
        this.parent = parent;
    }

    public final void run() {
        while(!this.parent.stopped) {
            if(!SocketSession.getMessageQueue(this.parent).isEmpty()) {
                Packet packet = (Packet)SocketSession.getMessageQueue(this.parent).elementAt(0);
                try {
                    this.parent.writeMessage(packet);
                    SocketSession.getMessageQueue(this.parent).removeElement(packet);
                } catch (Exception e) {
                    this.parent.close();
                    if(!this.parent.stopped) {
                        this.parent.reportError();
                    }
                }
            }

            // The emptiness check and the wait share the queue's lock, as wait requires; the loop
            // resumes only when another thread notifies that same queue object.
            synchronized(SocketSession.getMessageQueue(this.parent)) {
                if(SocketSession.getMessageQueue(this.parent).size() == 0) {
                    try {
                        SocketSession.getMessageQueue(this.parent).wait();
                    } catch (InterruptedException e) {
                        this.parent.close();
                        if(!this.parent.stopped) {
                            this.parent.reportError();
                        }
                    }
                }
            }
        }

    }

}
