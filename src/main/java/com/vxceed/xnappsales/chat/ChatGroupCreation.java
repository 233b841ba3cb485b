/*
 * Builds a chat group from a typed name and ticked members. create checks the input, makes the
 * group code and starts Task on a worker thread. Task binds the code to this device's queue and
 * publishes the creation header to each chosen member. It stores the group only if every publish
 * succeeded, then passes the outcome to GroupCreationCallback. groupName and groupCode live on the
 * activity and are read by the worker, so create sets them before starting the thread.
 */
package com.vxceed.xnappsales.chat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.parle.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.chat.ChatGroupInfo;
import app.chat.GroupUploadTask;
import app.chat.MessageStore;

/**
 * New group: a name and the members ticked from the member list. Create binds the group's routing key to this
 * device's queue, stores the group and sends each member the "group created" message (ChatStatus 1). When a
 * member cannot be reached the binding is taken back (GroupUploadTask).
 */
public class ChatGroupCreation extends AppCompatActivity {

   public String groupName = "";
   public String groupCode = "";
   public ArrayList<ChatGroupInfo.ChatGroupMember> members = new ArrayList<>();
   public ListView memberList;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.chat_group_creation);
      setTitle(R.string.Chat_New_Group);
      // List positions match positions in members; create relies on this to map ticked rows back
      // to members.
      members = new MessageStore(this).loadMembers(true);
      ArrayList<String> names = new ArrayList<>();
      for (ChatGroupInfo.ChatGroupMember member : members) {
         names.add(member.memberName);
      }
      memberList = (ListView) findViewById(R.id.lvChatGroupMembers);
      memberList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
      findViewById(R.id.btnChatCreateGroup).setOnClickListener(v -> create());
   }

   /** Takes the name and ticked members and runs the creation on a worker thread. */
   public void create() {
      groupName = ((EditText) findViewById(R.id.edtChatGroupName)).getText().toString().trim();
      ArrayList<ChatGroupInfo.ChatGroupMember> chosen = new ArrayList<>();
      // This is null when the list has no choice mode. No member is then chosen and the
      // not-created toast shows.
      SparseBooleanArray checked = memberList.getCheckedItemPositions();
      for (int i = 0; i < members.size(); i++) {
         if (checked != null && checked.get(i)) {
            chosen.add(members.get(i));
         }
      }
      if (groupName.isEmpty() || chosen.isEmpty()) {
         Toast.makeText(this, R.string.Chat_Group_Not_Created, Toast.LENGTH_SHORT).show();
         return;
      }
      // The code is "G" followed by the current millisecond clock value.
      groupCode = "G" + System.currentTimeMillis();
      // The callback re-enables the button only on failure, so a second tap cannot start a second
      // creation.
      findViewById(R.id.btnChatCreateGroup).setEnabled(false);
      new Thread(new Task(this, chosen), "ChatGroupCreation").start();
   }

   /** Creates the group: binds it, stores it and tells the members; reports to a GroupCreationCallback. */
   public static class Task implements Runnable {
      public final ChatGroupCreation outer;
      public final ArrayList<ChatGroupInfo.ChatGroupMember> chosen;

      public Task(ChatGroupCreation outer, ArrayList<ChatGroupInfo.ChatGroupMember> chosen) {
         this.outer = outer;
         this.chosen = chosen;
      }

      @Override
      public void run() {
         GroupCreationCallback callback = new GroupCreationCallback(outer);
         // If binding fails nothing has been published yet. null is passed as the queue name, so
         // the callback skips GroupUploadTask.
         if (!ChatHome.consumer(outer).bindGroup(outer.groupCode)) {
            callback.onResult(false, null);
            return;
         }
         // Names and codes are joined in the same order, comma separated: members A (id 11) and B
         // (id 12) give "A,B" and "11,12".
         StringBuilder names = new StringBuilder(), codes = new StringBuilder();
         for (ChatGroupInfo.ChatGroupMember member : chosen) {
            names.append(names.length() == 0 ? "" : ",").append(member.memberName);
            codes.append(codes.length() == 0 ? "" : ",").append(member.memberId);
         }
         String createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
         MessageStore store = new MessageStore(outer);
         Map<String, Object> header = new HashMap<>();
         header.put("Sender", MainMenu.userCode);
         header.put("ChatStatus", 1);
         // All members share one message ID and one header map.
         header.put("Message_Id", store.nextMessageId());
         header.put("GroupCode", outer.groupCode);
         header.put("GroupName", outer.groupName);
         header.put("Admin", MainMenu.userCode);
         header.put("Members", names.toString());
         header.put("MembersCodes", codes.toString());
         header.put("CreateDate", createDate);
         boolean sent = true;
         for (ChatGroupInfo.ChatGroupMember member : chosen) {
            // The &= still calls publish for every member, so later members are still sent the
            // message after a failure. With three members where the second fails, sent ends false
            // and the group is not stored.
            sent &= ChatActivity.publisher().publish(outer.groupName, member.memberId, ChatActivity.OK, header) == ChatActivity.OK;
         }
         if (sent) {
            store.insertGroup(outer.groupCode, outer.groupName, MainMenu.userCode, names.toString(), codes.toString(), createDate);
         }
         // After a successful bind the queue name is always passed, so a failed publish leads the
         // callback into GroupUploadTask.
         callback.onResult(sent, ChatHome.queueName());
      }
   }

   /** Receives the outcome of a Task on the screen; a failed creation takes the group's binding back. */
   public static class GroupCreationCallback {
      public final ChatGroupCreation groupCreation;

      public GroupCreationCallback(ChatGroupCreation groupCreation) {
         this.groupCreation = groupCreation;
      }

      public void onResult(boolean created, String queueName) {
         // This runs on the worker thread; only the toast and the view changes are posted to the
         // UI thread.
         if (!created && queueName != null) {
            new GroupUploadTask(this, queueName).run();
         }
         groupCreation.runOnUiThread(() -> {
            Toast.makeText(groupCreation, created ? R.string.Chat_Group_Created : R.string.Chat_Group_Not_Created,
                  Toast.LENGTH_SHORT).show();
            if (created) {
               groupCreation.finish();
            } else {
               groupCreation.findViewById(R.id.btnChatCreateGroup).setEnabled(true);
            }
         });
      }
   }
}
