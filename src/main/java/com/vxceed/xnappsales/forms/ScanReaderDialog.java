/*
 * The dialog is built and shown first, then the paired reader is looked up. Connection runs on its
 * own thread, and reader callbacks may arrive off the main thread, so add() posts every line to
 * the main looper. There it appends to the shared buffer and replaces the dialog's whole message.
 * Dismissing the dialog hands the current reader to another thread for disposal.
 */
package com.vxceed.xnappsales.forms;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import norribex.service.EventListener;
import norribex.service.KdcDataCallback;
import norribex.service.KdcDataConsumer;
import norribex.service.KdcReader;
import pelvatia.kdc.sdk.KDCData;

/**
 * Shows what the paired barcode / card reader reads. It creates a KdcReader with its listeners,
 * connects the paired reader (the first bonded device whose name starts with "KDC", as KdcReader
 * itself looks for) and adds a line for each link event, barcode and card swipe the listeners
 * deliver. Closing the dialog disposes of the reader.
 */
public class ScanReaderDialog implements EventListener, KdcDataConsumer, KdcDataCallback {
   private final Activity activity;
   private final Handler mainHandler = new Handler(Looper.getMainLooper());
   private final StringBuilder lines = new StringBuilder();
   private AlertDialog dialog;
   /**
    * Volatile because the connect thread writes it, while close and the state callback read it on
    * other threads.
    */
   private volatile KdcReader reader;

   public ScanReaderDialog(Activity activity) {
      this.activity = activity;
   }

   public void show() {
      // An empty message at creation gives the dialog a message area that add() can fill later.
      // Dismissing it by any means calls close().
      dialog = new AlertDialog.Builder(activity)
            .setTitle("Barcode reader")
            .setMessage("")
            .setNegativeButton("Close", null)
            .setOnDismissListener(d -> close())
            .create();
      dialog.show();

      final BluetoothDevice device = pairedReader();
      if (device == null) {
         add("No paired reader");
         return;
      }
      add("Reader " + device.getName() + " (" + device.getAddress() + ")");
      // Creating the reader and connecting run off the main thread, while the dialog stays
      // responsive.
      new Thread(() -> {
         // Secure (legacy mode) RFCOMM socket, the kind the pairing was made for.
         reader = new KdcReader(null, this, null, this, null, this, true);
         reader.connectDevice(device);
      }, "ReaderConnect").start();
   }

   /**
    * Returns the first bonded device whose name starts with "KDC", in the order getBondedDevices
    * gives them. Returns null when there is no Bluetooth adapter or no match.
    */
   static BluetoothDevice pairedReader() {
      BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
      if (adapter != null) {
         for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (device.getName() != null && device.getName().startsWith("KDC")) {
               return device;
            }
         }
      }
      return null;
   }

   private void close() {
      // Reads the field once, so the null check and dispose act on the same reader. If the dialog
      // closes before the connect thread has set the reader, there is nothing to dispose.
      final KdcReader current = reader;
      if (current != null) {
         new Thread(current::dispose, "ReaderDispose").start();
      }
   }

   @Override
   public void onStateChanged(BluetoothDevice device, int state) {
      // A state not listed here adds no line.
      switch (state) {
         case 2:
            add("Connecting");
            break;
         case 7:
            add("Setting up the reader");
            break;
         case 3:
            KdcReader current = reader;
            // Model and serial appear only when the reader and its deviceInfo are set; otherwise
            // the line ends after "Ready: ".
            add("Ready: " + (current != null && current.deviceInfo != null
                  ? current.deviceInfo.model.modelName + ", serial " + current.deviceInfo.serialNumber : ""));
            break;
         case 8:
            add("Reader set-up failed");
            break;
         case 5:
            add("Connection failed");
            break;
         case 0:
            add("Disconnected");
            break;
         case 4:
            add("Link lost");
            break;
      }
   }

   @Override
   public void consume(KDCData data) {
      add("Barcode " + data.barcodeSymbology + ": " + data.data);
   }

   @Override
   public void onKdcData(KDCData data) {
      add("Card: " + data.msrData);
   }

   /**
    * dialog is set in show() before any reader exists, so posted lines always find it. trim()
    * drops the trailing newline.
    */
   private void add(final String line) {
      mainHandler.post(() -> {
         lines.append(line).append('\n');
         dialog.setMessage(lines.toString().trim());
      });
   }
}
