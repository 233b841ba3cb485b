/*
 * Polls the owner's input stream in a loop until the thread is interrupted. Incoming bytes go into
 * the owner's shared buffer, and bufferLength resets at each newline byte. An IOException ends the
 * loop, sets the owner's status to 0 and is logged.
 */
package app.printer;

import app.util.Logger;

import java.io.IOException;

public class DataReaderThread implements Runnable {

    public final BluetoothPrinterConnection2 owner;

    public DataReaderThread(final BluetoothPrinterConnection2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                // available() does not block, so an idle stream makes the loop spin without
                // waiting.
                int bytesAvailable = owner.input.available();
                if(bytesAvailable > 0)
                {
                    byte[] packetBytes = new byte[bytesAvailable];
                    owner.input.read(packetBytes);
                    for(int i=0;i<bytesAvailable;i++)
                    {
                        byte b = packetBytes[i];
                        if(b == 0x0A)
                        {
                            // end of line: copy the collected bytes and start a new line
                            byte[] encodeBytes = new byte[owner.bufferLength];
                            System.arraycopy(owner.buffer, 0, encodeBytes, 0, encodeBytes.length);
                            owner.bufferLength = 0;
                        }
                        else if(owner.bufferLength < owner.buffer.length)
                        {
                            owner.buffer[owner.bufferLength++] = b;
                        }
                    }
                }
            }
        }
        catch (IOException ex) {
            owner.status = 0;
            Logger.logException("beginListenForData-1", ex, owner.context.getClass().getSimpleName());
        }
    }
}
