package unnamed;

import java.io.IOException;

final class SendThread extends Thread
{
    private final PictureViewScreen request;
    
    SendThread(final PictureViewScreen request) {
        this.request = request;
    }
    
    public final void run() {
        super.run();
        try {
            sms.Logger.send(request.url, request.label);
        }
        catch (SecurityException e) {
            e.printStackTrace();
            SessionManager.activeSession.finishRecording();
            request.cancelRequest();
            return;
        }
        catch (IOException e2) {
            e2.printStackTrace();
            SessionManager.activeSession.finishRecording();
            request.cancelRequest();
            return;
        }
        catch (Exception e3) {
            e3.printStackTrace();
            SessionManager.activeSession.finishRecording();
            request.cancelRequest();
            return;
        }
        finally {
            sms.Logger.close();
        }
        SessionManager.activeSession.sendImageRequest();
    }
}
