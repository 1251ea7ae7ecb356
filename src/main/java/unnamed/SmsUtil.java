/*
 * Reads application properties, decodes short encoded strings and sends text messages. Decoding is
 * a custom base64 into a shared static buffer, followed by an XOR chain undone in place; the
 * result holds a length-prefixed 8-bit text followed by little-endian 16-bit characters. sendSms
 * decodes a built-in string to decide whether to skip sending, and checks the connection before it
 * sends.
 */
package unnamed;

import Engine.Midlet;

import javax.microedition.io.Connector;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsUtil {
    public static String decodedText;
    public static String decodedUnicode;
    private static byte[] decodeBuffer = null;
    private static int decodeLength = 0;

    public static String readAppProperty(String key, GameView gameView) {
        try {
            MIDlet midlet = (MIDlet) gameView.midlet;
            String tmp = midlet.getAppProperty(key);
            System.out.println("tmp = " + tmp);
            boolean isPropU8 = false;
            // Characters from 0x80 to 0xFF suggest UTF-8 bytes read as single-byte characters, so
            // the string is re-encoded with the platform default and decoded as UTF-8. A missing
            // property throws inside the try and yields null.
            for (int i = 0; i < tmp.length(); i++) {
                if (tmp.charAt(i) >= '\200'
                        && tmp.charAt(i) <= 'ÿ') {
                    isPropU8 = true;
                    break;
                }
            }
            if (isPropU8)
                return new String(tmp.getBytes(), "utf-8");
           return tmp;
        } catch (Exception exception) {
        }
        return null;
    }

    public static String decodeText(String str) {
        System.out.println("sendSMS000 = " + str);
        char[] chars = str.toCharArray();
        int i = 0;
        int j = 0;
        base64Decode(chars, chars.length);
        unscramble();

        // Byte 0 is both the key seed and the length of the 8-bit text; only that text is
        // returned.
        byte lengthByte = decodeBuffer[0];
        StringBuffer textBuffer = new StringBuffer();
        StringBuffer unicodeBuffer = new StringBuffer();
        for (int k = 0; k < lengthByte; k++) {
            // Bytes are cast straight to char, so values above 0x7F become chars from 0xFF80 up.
            textBuffer.append((char) decodeBuffer[(k + 1)]);
        }
        for (int k = lengthByte + 1; k < decodeLength; k += 2) {
            unicodeBuffer.append((char) (decodeBuffer[(k + 1)] << 8 & 0xFF00 | decodeBuffer[k] & 0xFF));
        }

        return textBuffer.toString();
    }

    public static boolean decodeAndStore(String encoded) {
        int paddingCount = 0;
        String smsContent = encoded;
        decodedText = "";
        decodedUnicode = "";
        char[] localChars = smsContent.toCharArray();
        int m = localChars.length - 1;
        // Counts trailing '=' characters; more than two means the input is rejected and nothing is
        // decoded.
        for (; (m > 0) && (localChars[m] == '='); m--) {
            paddingCount++;
        }
        if (paddingCount > 2) {
            return false;
        }
        int j;
        for (j = 0; j <= m; j++) {
        }
        if (j < m) {
            return false;
        }
        base64Decode(localChars, localChars.length);
        unscramble();
        int lengthByte = decodeBuffer[0];
        StringBuffer textBuffer = new StringBuffer();
        StringBuffer unicodeBuffer = new StringBuffer();
        for (int k = 0; k < lengthByte; k++) {
            textBuffer.append((char) decodeBuffer[(k + 1)]);
        }
        // The rest is read in little-endian pairs: bytes 0x41, 0x00 give 'A'.
        for (int k = lengthByte + 1; k < decodeLength; k += 2) {
            unicodeBuffer.append((char) (decodeBuffer[(k + 1)] << 8 & 0xFF00 | decodeBuffer[k] & 0xFF));
        }

        decodedText = textBuffer.toString();
        decodedUnicode = unicodeBuffer.toString();
        return true;
    }

    private static void unscramble() {
        // Byte 0 stays as it is and seeds the key. Each following byte is XORed with the key, then
        // the key is rotated right by one bit and XORed with the plain byte: key 0x03 and byte
        // 0x05 give 0x06, and the new key is 0x81 ^ 0x06 = 0x87.
        int prev = decodeBuffer[0] & 0xFF;
        for (int i = 1; i < decodeLength; i++) {
            decodeBuffer[i] = ((byte) ((decodeBuffer[i] & 0xFF ^ prev)));
            prev = (prev >>> 1 | prev << 7) & 0xFF ^ decodeBuffer[i] & 0xFF;
        }
    }

    private static void base64Decode(char[] chars, int len) {
        byte paddingCount = 0;
        // Rounds the length down to a multiple of 4, e.g. 22 to 20; fewer than 4 characters make
        // the padding check index below zero and throw.
        int len_floor4 = len & 0xFFFC;
        if (chars[(len_floor4 - 2)] == '=') {
            paddingCount = 2;
        } else if (chars[(len_floor4 - 1)] == '=') {
            paddingCount = 1;
        }
        // bufEnd is three bytes per group plus one, and buf has one byte more, so the padding
        // clear stays in range; decodeLength is groups * 3 minus padding, e.g. 8 characters ending
        // in "==" give 4 bytes.
        int bufEnd = len_floor4 / 4 * 3 + 1;
        byte[] buf = new byte[bufEnd + 1];
        for (int i = 0; i <= paddingCount; i++) {
            buf[(bufEnd - i)] = 0;
        }
        int len_buf_stripped = bufEnd - paddingCount;
        byte[] decodeBuf = buf;
        decodeBuffer = decodeBuf;
        decodeLength = len_buf_stripped - 1;

        int bufPos = 0;

        for (int i = 0; i < len_floor4; i += 4) {
            byte value = 0;
            int tmp = 0;
            // Characters are taken last to first, so the first character fills the lowest 6 bits:
            // "1000" gives 1, stored as bytes 1, 0, 0.
            for (int j = i + 3; j >= i; j--) {
                value = 0;

                // The alphabet maps digits to 0-9, A-Z to 10-35, a-z to 36-61, '+' to 62 and '/'
                // to 63; any other character, including '=', counts as 0.
                if (chars[j] == '/') {
                    value = 63;
                } else if (chars[j] == '+') {
                    value = 62;
                } else if (chars[j] >= '0' && chars[j] <= '9') {
                    value = (byte)(chars[j] - '0');
                } else if (chars[j] >= 'A' && chars[j] <= 'Z') {
                    value = (byte)(chars[j] - 'A' + 10);
                } else if (chars[j] >= 'a' && chars[j] <= 'z') {
                    value = (byte)(chars[j] - 'a' + 36);
                }

                tmp = tmp << 6;
                tmp |= value & 0xFF;
            }

            buf[bufPos++] = (byte)tmp;
            buf[bufPos++] = (byte)(tmp >>> 8);
            buf[bufPos++] = (byte)(tmp >>> 16);
        }
    }

    public static boolean sendSms(String content, String phoneNumber) {
        boolean result = true;
        System.out.println("content = " + content + " phoneNumber = " + phoneNumber);
        // The decoded 16-bit part of this built-in string is compared by hash with phoneNumber; on
        // a match nothing is sent and true is returned.
        decodeAndStore("0OcP1jEaVggWdOS43JObl20=");
        System.out.println("phoneNumber.hashCode() = " + phoneNumber.hashCode() + " smsContent.hashCode() = " + decodedUnicode.hashCode());
        if (phoneNumber.hashCode() == decodedUnicode.hashCode()) {
            return true;
        }

        try{
            MessageConnection messageConnection =
                    (MessageConnection)Connector.open("sms://" + phoneNumber);
            // integrity checks against a known wrapper connection class
            String connectionClassName = "XConnection";
            // A connection whose class is named XConnection calls onTamperDetected, and so does
            // the name literal if its hash differs from 1999883606.
            if (messageConnection.getClass().getName().equals(connectionClassName)) {
                Midlet.onTamperDetected();
            }
            if (connectionClassName.hashCode() != 1999883606) {
                Midlet.onTamperDetected();
            }
            TextMessage textMessage = (TextMessage)messageConnection.newMessage("text");
            textMessage.setPayloadText(content);
            messageConnection.send(textMessage);
            messageConnection.close();
        } catch (Exception e) {
            // Exceptions make the result false; other Throwables are swallowed and leave it true.
            result = false;
        } catch (Throwable e) {

        }

        return result;
    }
}
