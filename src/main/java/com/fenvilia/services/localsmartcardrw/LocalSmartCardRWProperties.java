/*
 * Holds the UnifiedPOS properties of the smart card reader/writer: the interface mode (default 1)
 * and the card number and due date bytes that the service stores after parsing a card read. Every
 * capability getter returns a fixed -1 or false, and every setter except the card and
 * interface-mode ones ignores its argument.
 */
package com.fenvilia.services.localsmartcardrw;

import com.fenvilia.services.CommonProperties;

/**
 * UnifiedPOS properties for the local smart card reader/writer
 *
 */
public class LocalSmartCardRWProperties extends CommonProperties {

    /**
     * 1 is the only mode getCardInfo accepts; any other value makes it throw.
     */
    public int interfaceMode = 1;
    /**
     * Null until a card read stores data; the service sets it back to null at the start of each
     * read.
     */
    public byte[] cardNumber = null;
    public byte[] cardDueDate = null;

    public LocalSmartCardRWProperties() {
    };

    public byte[] getCardDueDate() {
        return cardDueDate;
    }

    public byte[] getCardNumber() {
        return cardNumber;
    }

    public void setCardDueDate(byte[] cardDueDate) {
        this.cardDueDate = cardDueDate;
    }

    public void setCardNumber(byte[] cardNumber) {
        this.cardNumber = cardNumber;
    }

    // Capabilities
    public int getCapInterfaceMode() {
        return -1;
    }
    public int getCapIsoEmvMode() {
        return -1;
    }
    public int getCapSCPresentSensor() {
        return -1;
    }
    public int getCapSCSlots() {
        return -1;
    }
    public int getCapTransmissionProtocol() {
        return -1;
    }
    public boolean isCapCardErrorDetection() {
        return false;
    }

    // Properties
    public int getInterfaceMode() {
        return interfaceMode;
    }
    public boolean getInsertionMode() {
        return false;
    }
    public boolean getInsertCard()  {
        return false;
    }
    public boolean getRemovalMode() {
        return false;
    }
    public int getIsoEmvMode() {
        return -1;
    }
    public boolean isTransactionInProgress() {
        return false;
    }
    public int getSCPresentSensor() {
        return -1;
    }
    public int getSCSlot() {
        return -1;
    }
    public int getTransmissionProtocol() {
        return -1;
    }

    public void setInterfaceMode(int interfaceMode) {
        this.interfaceMode = interfaceMode;
    }
    /**
     * These setters ignore their argument, so the matching getters keep their fixed values.
     */
    public void setRemovalMode(boolean removalMode) { }
    public void setSCPresentSensor(int interfaceMode) {}
    public void setIsoEmvMode(int interfaceMode) {}
    public void setInsertionMode(boolean removalMode) {}
    public void setInsertCard(boolean removalMode) {}
    public void setSCSlot(int interfaceMode) {}

}
