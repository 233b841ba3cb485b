/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not on any registry): ESC/POS
 * commands.
 */
package com.rt.printerlibrary.cmd;

import com.rt.printerlibrary.setting.TextSetting;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class EscCmd extends Cmd {
    @Override
    public byte[] getHeaderCmd() {
        return new byte[]{0x1b, 0x40};
    }

    /** ESC M selects the font when the setting names one, then the text in the charset. */
    @Override
    public byte[] getTextCmd(TextSetting textSetting, String text) throws UnsupportedEncodingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (textSetting != null && textSetting.getEscFontType() != null) {
            out.write(new byte[]{0x1b, 0x4d, (byte) textSetting.getEscFontType().ordinal()}, 0, 3);
        }
        byte[] bytes = text.getBytes(charsetName);
        out.write(bytes, 0, bytes.length);
        return out.toByteArray();
    }

    @Override
    public byte[] getLFCRCmd() {
        return new byte[]{0x0a, 0x0d};
    }
}
