/*
 * Starts the portal stand-in and then the app in MicroEmulator's window, with the app's "Setting" store
 * pointed at the stand-in (records 14 and 19) before the MIDlet starts. The store lives where MicroEmulator
 * keeps it for the suite, so what the app saves there is kept from one start to the next.
 */
package portal;

import java.io.*;

import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

public class Window {

    /** The 32 records of "Setting" as a first start writes them (Config's defaults), pointed at the server. */
    public static String[] settings(PortalServer server) {
        return new String[] {null, "1", "8", "file:///e/", "file:///e/", "true", "2", "true", " ", "0", "0", " ", " ",
            " ", server.address() + "|", "1", "1", "0", "-1", server.configUrl(), " ", " ", "2", " ", null, "0", " ",
            "true", "true", "false", "true", "0", "19000000"};
    }

    public static void main(String[] args) throws Exception {
        PortalServer server = new PortalServer(35011, 35080);
        File dir = new File(org.microemu.app.Config.getConfigPath(), "suite-" + System.getProperty("suite", "null"));
        File file = new File(dir, "Setting.rs");
        String[] values = settings(server);
        RecordStoreImpl rs;
        if (file.exists()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                rs = new RecordStoreImpl(new MemoryRecordStoreManager(), in);
            }
            rs.setOpen(true);
            byte[] a = values[14].getBytes("UTF-8"), b = values[19].getBytes("UTF-8");
            rs.setRecord(14, a, 0, a.length);
            rs.setRecord(19, b, 0, b.length);
        } else {
            dir.mkdirs();
            new File(dir, "../filesystem/e").mkdirs();
            rs = new RecordStoreImpl(new MemoryRecordStoreManager(), "Setting");
            rs.setOpen(true);
            for (int i = 1; i <= 32; i++) {
                byte[] v = i == 24 ? new byte[] {3, 2, 1} : values[i].getBytes("UTF-8");
                rs.addRecord(v, 0, v.length);
            }
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            rs.write(out);
        }
        org.microemu.app.Main.main(new String[] {"--impl", "org.microemu.cldc.file.FileSystem",
            "--resizableDevice", "240", "320", "sms.SMS"});
    }
}
