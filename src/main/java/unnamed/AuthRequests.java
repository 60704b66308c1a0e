/*
 * Builds and sends account requests (login or demo login, registration, password recovery and
 * password change), each as a three-letter command code with a '|'-joined payload encoded as
 * UTF-8. Every public method first calls acquireLock, so a call made while another request is
 * pending does nothing. Otherwise it hands the bytes to sendRequest, which works through the
 * shared SessionManager session and may put a loading screen over the calling screen.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import sms.SMS;

public final class AuthRequests {
    /**
     * Normal login sends "LIN" with "username|password"; demo login sends "DMO" with the
     * configured page index instead, and writes that index to the "Setting" record before sending.
     */
    public final void login(CommandHandler handler, String username, String password, boolean isDemo) {
        // A true result means another request is still pending, so this call returns without
        // sending anything.
        if (acquireLock()) {
            return;
        }
        String payload = username + "|" + password;
        String code = isDemo ? "DMO" : "LIN";
        if (isDemo) {
            payload = String.valueOf(sms.Config.pageIndex);
            SMS.writeBytesRecord("Setting", sms.Config.pageIndexRecord, String.valueOf(sms.Config.pageIndex).getBytes());
        }
        new StringBuffer().append("login: ").append(payload).toString();
        try {
            // UTF-8 keeps non-ASCII text intact; if that encoding is unsupported, the platform
            // default encoding is used instead.
            sendRequest(handler, code, (byte) 0, payload.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ignored) {
            sendRequest(handler, code, (byte) 0, payload.getBytes());
        }
    }

    /**
     * Joins the four fields with '|' in this fixed order and sends them as "REG".
     */
    public final void register(CommandHandler handler, String username, String password, String confirm, String phone) {
        if (acquireLock()) {
            return;
        }
        String payload = username + "|" + password + "|" + confirm + "|" + phone;
        new StringBuffer().append("register: ").append(payload).toString();
        try {
            sendRequest(handler, "REG", (byte) 0, payload.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ignored) {
            sendRequest(handler, "REG", (byte) 0, payload.getBytes());
        }
    }

    /**
     * The phone number alone is the payload, with no separators, under "FGP".
     */
    public final void recoverPassword(CommandHandler handler, String phone) {
        if (acquireLock()) {
            return;
        }
        String payload = phone;
        new StringBuffer().append("recover Pass:").append(payload).toString();
        try {
            sendRequest(handler, "FGP", (byte) 0, payload.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ignored) {
            sendRequest(handler, "FGP", (byte) 0, payload.getBytes());
        }
    }

    /**
     * Sends "oldPass|newPass" under "CPW".
     */
    public final void changePassword(CommandHandler handler, String oldPass, String newPass) {
        if (acquireLock()) {
            return;
        }
        String payload = oldPass + "|" + newPass;
        new StringBuffer().append("change pass : ").append(payload).toString();
        try {
            sendRequest(handler, "CPW", (byte) 0, payload.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException ignored) {
            sendRequest(handler, "CPW", (byte) 0, payload.getBytes());
        }
    }
    

    /**
     * With no active session, a new SocketSession is built from the configured server addresses
     * and this handler, and it becomes the shared session; otherwise the payload goes out on the
     * existing session.
     */
    private static void sendRequest(CommandHandler handler, String command, byte flag, byte[] payload) {
        if (SessionManager.activeSession == null) {
            SessionManager.activeSession = new SocketSession(sms.Config.serverAddresses, handler);
        } else {
            SessionManager.activeSession.send(handler, command, (byte) 0, payload);
        }
        // Login and start screens get a loading screen on top while waiting; the handler is cast
        // to SmsHomeScreen for it.
        if (handler instanceof LoginScreen || handler instanceof StartScreen) {
            new sms.LoadingScreen((SmsHomeScreen) handler).show();
        }
    }

    /**
     * Test-and-set on the shared SmsHomeScreen.requestPending flag: it returns true if the flag is
     * already set, otherwise it sets the flag and returns false; nothing here clears it.
     */
    private static boolean acquireLock() {
        if (SmsHomeScreen.requestPending) {
            return true;
        } else {
            SmsHomeScreen.requestPending = true;
            return false;
        }
    }

}
