/*
 * Runs one chat conversation over the shared ChatSession. onCreate wires the views, registers for
 * the "ReceiveMessage" broadcast and loads the history. loadMessages reads the stored rows, marks
 * incoming unread rows read and rebinds the list. send stores an outgoing row, reloads the list,
 * then publishes on a worker thread through the shared publisher. Whether the chat is direct or a
 * group is worked out on each call from ChatSession's group members, so the session must be set
 * before this screen opens.
 */
package com.vxceed.xnappsales.chat;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.chat.ChatMessage;
import app.chat.ChatSession;
import app.chat.MessageStore;
import app.model.AppSettings;
import app.rabbit.RabbitPublisher;
import app.util.Logger;

/**
 * One conversation, with the recipient that ChatSession holds: a member (direct chat) or a group (ChatSession
 * groupMembers not empty, recipientCode = group code). Shows the stored messages, reloads them when the consumer
 * broadcasts "ReceiveMessage", and sends the typed text through the publisher to the recipient's routing key.
 */
public class ChatActivity extends AppCompatActivity {

   /** Result code the publisher returns for a confirmed message (-OK when it failed). */
   public static final int OK = 1;

   /** Publishes this device's chat messages. */
   public static RabbitPublisher publisher;

   public ListView listView;
   public EditText messageText;

   /**
    * Synchronized because the send threads and the group creation worker both call it and must
    * share one publisher. The AppSettings values read on that first call are kept for the rest of
    * the process.
    */
   public static synchronized RabbitPublisher publisher() {
      if (publisher == null) {
         publisher = new RabbitPublisher(AppSettings.host, AppSettings.port, AppSettings.exchange, "",
               AppSettings.username, AppSettings.password, AppSettings.virtualHost);
      }
      return publisher;
   }

   /**
    * Each broadcast rebuilds the whole list from the store, so it also picks up status changes of
    * messages already shown.
    */
   private final BroadcastReceiver receiveMessage = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         loadMessages();
      }
   };

   public boolean isGroup() {
      return !ChatSession.getInstance().groupMembers.isEmpty();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.chat_conversation);
      Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_header);
      setSupportActionBar(toolbar);
      setTitle(ChatSession.getInstance().recipientName);
      listView = (ListView) findViewById(R.id.lvChatMessages);
      messageText = (EditText) findViewById(R.id.edtChatMessage);
      findViewById(R.id.btnChatSend).setOnClickListener(v -> send(messageText.getText().toString()));
      IntentFilter filter = new IntentFilter("ReceiveMessage");
      // From API 33 the not-exported flag limits the receiver to broadcasts from this app; older
      // releases take the plain registration.
      if (Build.VERSION.SDK_INT >= 33) {
         registerReceiver(receiveMessage, filter, Context.RECEIVER_NOT_EXPORTED);
      } else {
         registerReceiver(receiveMessage, filter);
      }
      loadMessages();
   }

   @Override
   protected void onDestroy() {
      unregisterReceiver(receiveMessage);
      // The consumer stores messages of a chat that is not open as unread.
      ChatSession.getInstance().recipientCode = "";
      super.onDestroy();
   }

   /** Reads the conversation from the store and marks received unread messages read. */
   public void loadMessages() {
      // A direct chat matches rows in either direction with the other member (ChatFrom or ChatTo).
      // A group chat matches only ChatTo, the group code.
      String code = ChatSession.getInstance().recipientCode;
      MessageStore store = new MessageStore(this);
      ArrayList<ChatMessage> list = new ArrayList<>();
      Cursor cursor = null;
      try {
         if (isGroup()) {
            cursor = store.rawQuery("SELECT * FROM " + store.chatHistoryTable
                  + " WHERE ChatType IN (3,4,5) AND ChatTo = ? ORDER BY CurrentTimeMillis", new String[]{code});
         } else {
            cursor = store.rawQuery("SELECT * FROM " + store.chatHistoryTable
                  + " WHERE ChatType IN (1,2) AND (ChatFrom = ? OR ChatTo = ?) ORDER BY CurrentTimeMillis",
                  new String[]{code, code});
         }
         while (cursor != null && cursor.moveToNext()) {
            int type = cursor.getInt(cursor.getColumnIndex("ChatType"));
            // Types 1 and 4 are what send stores (direct and group), so they count as own. Own
            // rows take their ID from MessageSentID and received rows from MessageReceivedID.
            boolean mine = type == 1 || type == 4;
            int status = cursor.getInt(cursor.getColumnIndex("MessageStatus"));
            int id = cursor.getInt(cursor.getColumnIndex(mine ? "MessageSentID" : "MessageReceivedID"));
            // Two flags come from MessageStatus: 2 or 3 gives one, 3 alone gives the other.
            // MessageAdapter shows one tick for status 2 and two for status 3.
            list.add(new ChatMessage(id, cursor.getLong(cursor.getColumnIndex("CurrentTimeMillis")), mine,
                  cursor.getString(cursor.getColumnIndex("Message")), status == 2 || status == 3,
                  cursor.getString(cursor.getColumnIndex("ChatFrom")), false, type, status, status == 3));
         }
      } catch (Exception e) {
         // A failed query is logged, not thrown. The list keeps the rows read before the failure,
         // and the read-marking below still runs.
         Logger.logException("loadMessages", e, ChatActivity.class.getSimpleName());
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
      // Incoming unread rows (status 4, type 2 direct or type 5 group) become status 3 only after
      // the list is built. A new row from the open member is listed once, then stored as read for
      // later loads.
      ContentValues read = new ContentValues();
      read.put("MessageStatus", 3);
      if (isGroup()) {
         store.database.updateData(read, store.chatHistoryTable, "MessageStatus = 4 AND ChatType = 5 AND ChatTo = ?", new String[]{code});
      } else {
         store.database.updateData(read, store.chatHistoryTable, "MessageStatus = 4 AND ChatType = 2 AND ChatFrom = ?", new String[]{code});
      }
      listView.setAdapter(new MessageAdapter(list));
   }

   /** Stores the message as sent and publishes it to the recipient or group on a worker thread. */
   public void send(final String text) {
      if (text.trim().isEmpty()) {
         return;
      }
      final String code = ChatSession.getInstance().recipientCode;
      final boolean group = isGroup();
      MessageStore store = new MessageStore(this);
      // The row is stored and the list reloaded before publishing, so the message shows at once.
      // If publishing fails, the stored row stays and only a toast reports it.
      final int messageId = store.nextMessageId();
      final long time = System.currentTimeMillis();
      store.insertMessage(group ? 4 : 1, MainMenu.userCode, code, text, time, false, messageId, 1);
      messageText.setText("");
      loadMessages();
      final Map<String, Object> header = new HashMap<>();
      header.put("Sender", MainMenu.userCode);
      // ChatStatus 5 marks a group message and 6 a direct one. GroupCode is added only for groups.
      header.put("ChatStatus", group ? 5 : 6);
      header.put("Message_Id", messageId);
      if (group) {
         header.put("GroupCode", code);
      }
      // Android forbids network work on the UI thread, so publishing runs here and the toast goes
      // back through runOnUiThread.
      new Thread(() -> {
         int result = publisher().publish(text, code, OK, header);
         if (result != OK) {
            runOnUiThread(() -> Toast.makeText(this, R.string.Chat_Not_Sent, Toast.LENGTH_SHORT).show());
         }
      }, "ChatSend").start();
   }

   /** Rows: who wrote the message, then its text and, for own messages, ✓ delivered / ✓✓ read. */
   public class MessageAdapter extends ArrayAdapter<ChatMessage> {
      public MessageAdapter(ArrayList<ChatMessage> items) {
         super(ChatActivity.this, android.R.layout.simple_list_item_2, android.R.id.text1, items);
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         View row = super.getView(position, convertView, parent);
         ChatMessage message = getItem(position);
         // Read is tested before delivered, so a read own message shows two ticks rather than one.
         // Received messages get no mark.
         String mark = !message.mine ? "" : message.read ? " \u2713\u2713" : message.delivered ? " \u2713" : "";
         ((TextView) row.findViewById(android.R.id.text1)).setText(message.mine ? getString(R.string.Chat_You) : message.sender);
         ((TextView) row.findViewById(android.R.id.text2)).setText(message.text + mark);
         return row;
      }
   }
}
