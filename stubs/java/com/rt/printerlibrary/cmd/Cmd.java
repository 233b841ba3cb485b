/*
 * Stand-in for the Rongta printer SDK (com.rt.printerlibrary, not on any registry): a printer
 * command builder that collects the commands appended to it.
 */
package com.rt.printerlibrary.cmd;

import com.rt.printerlibrary.setting.TextSetting;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public abstract class Cmd {
    private final ByteArrayOutputStream appended = new ByteArrayOutputStream();
    protected String charsetName = "GBK";

    public void append(byte[] command) {
        appended.write(command, 0, command.length);
    }

    public byte[] getAppendCmds() {
        return appended.toByteArray();
    }

    public void setChartsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    /** Resets the printer to its defaults. */
    public abstract byte[] getHeaderCmd();

    public abstract byte[] getTextCmd(TextSetting textSetting, String text) throws UnsupportedEncodingException;

    /** Line feed and carriage return. */
    public abstract byte[] getLFCRCmd();
}
