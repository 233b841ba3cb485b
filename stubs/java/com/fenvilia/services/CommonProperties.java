/*
 * Stand-in for the printer vendor's JavaPOS SDK (com.fenvilia, not on any registry): the UnifiedPOS
 * properties every service object of the SDK keeps (claimed, enabled, power state).
 */
package com.fenvilia.services;

import jpos.JposConst;

public class CommonProperties {
    private boolean claimed;
    private boolean deviceEnabled;
    private int powerState = JposConst.JPOS_PS_UNKNOWN;

    public boolean getClaimed() {
        return claimed;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }

    public boolean getDeviceEnabled() {
        return deviceEnabled;
    }

    public void setDeviceEnabled(boolean deviceEnabled) {
        this.deviceEnabled = deviceEnabled;
    }

    public void setPowerState(int powerState) {
        this.powerState = powerState;
    }
}
