/*
 * Stand-in for the printer vendor's JavaPOS service interface jpos.services.LocalSmartCardRWService18
 * (not in the standard JavaPOS jars): the smart card reader/writer service with the card number and
 * due date of the card read by getCardInfo.
 */
package jpos.services;

import jpos.JposException;

public interface LocalSmartCardRWService18 extends SmartCardRWService18 {
    byte[] getCardNumber() throws JposException;

    byte[] getCardDueDate() throws JposException;

    void getCardInfo(int timeout) throws JposException;
}
