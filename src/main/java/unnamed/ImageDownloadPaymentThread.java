package unnamed;

import java.io.IOException;

final class ImageDownloadPaymentThread extends Thread
{
    private final PictureViewScreen request;
    
    ImageDownloadPaymentThread(final PictureViewScreen request) {
        this.request = request;
    }
    
    public final void run() {
        super.run();
        try {
            sms.SmsSender.send(request.url, request.label);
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
            sms.SmsSender.close();
        }
        SessionManager.activeSession.sendImageRequest();
    }
}
