package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import harness.Phone;

public class PicturesTest {

    @Test
    public void browsesPicturesChoosesTheFolderAndDownloads() throws Exception {
        MarketSteps.open(2);
        ImagePickerScreen pictures = Phone.waitScreen(ImagePickerScreen.class, 5000);
        new File(Phone.files, "e/anh").mkdirs();
        MarketSteps.choose(pictures, "Phong cảnh");
        Phone.waitRequest("IMG/0 |61|0|5", 5000);
        final ImagePickerScreen list = pictures;
        Phone.waitUntil("pictures", () -> MarketSteps.index(list, "Vịnh Hạ Long") == 0, 5000);
        LoginSteps.menu(1); // "Chọn đường dẫn lưu ảnh"
        Phone.waitScreen(FolderBrowserScreen.class, 3000);
        Phone.key(Phone.FIRE); // e/
        Phone.key(Phone.FIRE); // anh/
        LoginSteps.menu(0); // "Chọn thư mục này"
        assertEquals("file:///e/anh/", sms.Config.imagesDirUrl);
        assertEquals("file:///e/anh/", new String(Phone.record("Setting", 4), "UTF-8"));
        Phone.key(Phone.SOFT_RIGHT);
        pictures = Phone.waitScreen(ImagePickerScreen.class, 3000);
        MarketSteps.choose(pictures, "Vịnh Hạ Long");
        final PictureViewScreen full = Phone.waitScreen(PictureViewScreen.class, 5000);
        Phone.waitRequest("DTL/1 6|0|", 5000);
        Phone.waitUntil("picture", () -> picture(full) != null && picture(full).getWidth() == 200, 5000);
        Phone.key(Phone.RIGHT);
        Phone.waitRequest("DTL/1 6|0|¡¡0¡0¡0¡-1¡0|602|", 5000);
        LoginSteps.menu(0); // "Tải về"
        Phone.waitRequest("IMG/2 602|", 5000);
        assertTrue(LoginSteps.dialog().startsWith("Ảnh đã được lưu vào thư mục e/anh/"));
        assertTrue(new File(Phone.files, "e/anh/anh602.png").length() > 0);
    }

    static javax.microedition.lcdui.Image picture(PictureViewScreen s) {
        try {
            return (javax.microedition.lcdui.Image) MarketSteps.field(s, "picture");
        } catch (Exception e) {
            return null;
        }
    }
}
