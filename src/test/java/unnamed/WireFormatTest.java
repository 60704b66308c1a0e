package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The rules every exchange with the portal server rests on: the header, the length in base 100, the fields. */
public class WireFormatTest {

    @Test
    public void theHeaderIsFourteenBytesWithTheLengthInBaseHundred() {
        byte[] len = SessionManager.encodeLength(1234);
        assertArrayEquals(new byte[] {0, 0, 0, 12, 34}, len);
        // the keep-alive passes a 3-byte version where the 2-byte build code goes: the header stays 14 bytes
        MessageHeader h = new MessageHeader("PNG".getBytes(), (byte) 0, new byte[] {3, 2, 1}, new byte[] {3, 2, 1},
            SessionManager.encodeLength(70000));
        byte[] wire = h.getHeaderBytes();
        assertEquals(14, wire.length);
        assertEquals(70000, new MessageHeader("PNG".getBytes(), wire[3], null, null,
            new byte[] {wire[9], wire[10], wire[11], wire[12], wire[13]}).getLength());
        assertEquals("PNG", h.getTag());
    }

    @Test
    public void splitKeepsOrDropsEmptyFields() {
        assertArrayEquals(new String[] {"a", "", "b", ""}, StringUtil.split("a||b|", "|", false));
        assertArrayEquals(new String[] {"127.0.0.1:1", "127.0.0.1:2"}, StringUtil.split("127.0.0.1:1|127.0.0.1:2|", "|", true));
    }

    @Test
    public void aListItemsLastFieldKeepsItsSeparators() {
        ListRow item = StringUtil.parseListRow("42|1|3|0|0|Tin|info|text|desc|1\u00a1a|0|x|y");
        assertEquals("Tin", item.getTitle());
        assertEquals("x|y", item.getExtra());
    }
}
