/*
 * Checks SmsUtil's decoding of encoded settings and the two property readers. decodeAndStore
 * returns whether a value decoded and leaves its number and text in decodedText and
 * decodedUnicode, while decodeText returns only the ASCII part.
 */
package unnamed;

import static org.junit.Assert.*;

import Engine.Midlet;
import org.junit.Test;

/** The JAD settings: SmsUtil's decoding of the encoded values and the property readers. */
public class SettingsTest extends GameTestBase {

    @Test
    public void encodedSettingsDecodeToNumberAndText() {
        // "10086" + UTF-16LE "退订" (two '=' of padding), "10086" + "好" (one), "42" alone (none)
        assertTrue(SmsUtil.decodeAndStore("5GpWPpFRRq1z20=="));
        assertEquals("10086", SmsUtil.decodedText);
        assertEquals("退订", SmsUtil.decodedUnicode);
        assertTrue(SmsUtil.decodeAndStore("5GpWPpFRcbA="));
        assertEquals("10086", SmsUtil.decodedText);
        assertEquals("好", SmsUtil.decodedUnicode);
        assertEquals("42", SmsUtil.decodeText("2Op1"));
        assertEquals("decodeText keeps only the ASCII part", "10086", SmsUtil.decodeText("5GpWPpFRRq1z20=="));
    }

    @Test
    public void moreThanTwoPaddingCharactersAreRejected() {
        assertTrue(SmsUtil.decodeAndStore("5GpWPpFRcbA="));
        // After a good decode, a rejected value resets both stored fields to empty strings, so
        // nothing from the earlier value is left behind.
        assertFalse(SmsUtil.decodeAndStore("5GpWPpFRRq1z2==="));
        assertEquals("", SmsUtil.decodedText);
        assertEquals("", SmsUtil.decodedUnicode);
    }

    @Test
    public void missingPropertyReadsAsNull() {
        assertNull(SmsUtil.readAppProperty("No-Such-Setting", view));
        assertNull(Midlet.instance.readProperty("No-Such-Setting"));
        // A setting the descriptor does define must come back as non-null.
        assertNotNull(SmsUtil.readAppProperty("WAPURL", view));
    }
}
