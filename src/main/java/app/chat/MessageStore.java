package app.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.model.PreSalesDbAdapter;
import app.util.Logger;

/**
 * The chat store: messages, groups, the chat user list and each recipient's delivery state, in the app's
 * database (tables in assets/schema.sql).
 *
 * ChatType: 1 direct sent, 2 direct received, 3 group system line, 4 group sent, 5 group received.
 * MessageStatus: 1 sent, 2 delivered, 3 read, 4 unread, -1 system line. A sent message keeps its id in
 * MessageSentID, a received one the sender's id in MessageReceivedID.
 */
public class MessageStore {

    public String chatHistoryTable = "ChatHistory";
    public String messageTable = chatHistoryTable;
    public String chatGroupTable = "ChatGroup";
    public String userListTable = "ChatUserList";
    public String recipientStatusTable = "ChatRecipientStatus";

    public PreSalesDbAdapter database;

    public MessageStore(Context context) {
        database = ((XnappPreSalesMain) context.getApplicationContext()).database;
    }

    public Cursor rawQuery(String sql, String[] args) {
        return database.getRecordsWithRawQuery(sql, args);
    }

    /** The chat users; forGroup leaves out the "ALL" row, which stands for everyone and is no group member. */
    public ArrayList<ChatGroupInfo.ChatGroupMember> loadMembers(boolean forGroup) {
        ArrayList<ChatGroupInfo.ChatGroupMember> members = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = rawQuery("SELECT UserCode, UserName, UserType FROM " + userListTable
                    + (forGroup ? " WHERE UPPER(UserCode) <> 'ALL'" : "") + " ORDER BY UserName", null);
            while (cursor != null && cursor.moveToNext()) {
                ChatGroupInfo.ChatGroupMember member = new ChatGroupInfo().new ChatGroupMember();
                member.memberId = cursor.getString(0);
                member.memberName = cursor.getString(1);
                member.role = cursor.getInt(2);
                members.add(member);
            }
        } catch (Exception e) {
            Logger.logException("loadMembers", e, MessageStore.class.getSimpleName());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return members;
    }

    /** Deletes the direct chat with ChatSession's recipient. */
    public void clearChat() {
        String code = ChatSession.getInstance().recipientCode;
        delete(chatHistoryTable, "ChatType IN (1,2) AND (ChatFrom = ? OR ChatTo = ?)", new String[]{code, code});
    }

    public boolean groupExists(String groupCode) {
        return count("SELECT COUNT(*) FROM " + chatGroupTable + " WHERE GroupCode = ?", groupCode) > 0;
    }

    public void insertGroup(String groupCode, String groupName, String admin, String members, String membersCode, String createDate) {
        ContentValues values = new ContentValues();
        values.put("GroupCode", groupCode);
        values.put("GroupName", groupName);
        values.put("Admin", admin);
        values.put("Members", members);
        values.put("MembersCode", membersCode);
        values.put("CreateDate", createDate);
        database.insertData(values, chatGroupTable, null);
    }

    public void updateGroupMembers(String groupCode, String members, String membersCode) {
        ContentValues values = new ContentValues();
        values.put("Members", members);
        values.put("MembersCode", membersCode);
        database.updateData(values, chatGroupTable, "GroupCode = ?", new String[]{groupCode});
    }

    public void insertMessage(int chatType, String from, String to, String message, long time, boolean saved, int messageId, int status) {
        ContentValues values = new ContentValues();
        values.put(chatType == 1 || chatType == 4 ? "MessageSentID" : "MessageReceivedID", messageId);
        values.put("MessageStatus", status);
        values.put("ChatType", chatType);
        values.put("ChatFrom", from);
        values.put("ChatTo", to);
        values.put("ChatDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time)));
        values.put("Message", message);
        values.put("CurrentTimeMillis", time);
        values.put("Saved", saved ? 1 : 0);
        database.insertData(values, chatHistoryTable, null);
    }

    /** Whether a message this device sent as chatType (1 direct, 4 group) has this id. */
    public boolean hasMessageWithStatus(int messageId, int chatType) {
        return count("SELECT COUNT(*) FROM " + chatHistoryTable + " WHERE MessageSentID = ? AND ChatType = ?",
                String.valueOf(messageId), String.valueOf(chatType)) > 0;
    }

    /** Sets the status of the message whose id column (MessageSentID or MessageReceivedID) holds messageId. */
    public void updateMessageStatus(int messageId, int status, String idColumn) {
        ContentValues values = new ContentValues();
        values.put("MessageStatus", status);
        database.updateData(values, chatHistoryTable, idColumn + " = ?", new String[]{String.valueOf(messageId)});
    }

    /** Records when one recipient got (2) or read (3) a sent message. */
    public void updateRecipientStatus(int messageId, String recipient, long time, int status) {
        String[] key = {String.valueOf(messageId), recipient};
        ContentValues values = new ContentValues();
        values.put("MessageStatus", status);
        values.put("StatusTime", time);
        if (database.updateData(values, recipientStatusTable, "MessageSentID = ? AND Recipient = ?", key) == 0) {
            values.put("MessageSentID", messageId);
            values.put("Recipient", recipient);
            database.insertData(values, recipientStatusTable, null);
        }
    }

    /** The id for the next message this device sends. */
    public int nextMessageId() {
        return count("SELECT COALESCE(MAX(MessageSentID), 0) + 1 FROM " + chatHistoryTable);
    }

    private int count(String sql, String... args) {
        Cursor cursor = null;
        try {
            cursor = rawQuery(sql, args);
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void delete(String table, String where, String[] args) {
        // The adapter deletes by a where text only: pick the rows with parameters, then delete them by row id.
        ArrayList<Long> rows = new ArrayList<>();
        Cursor cursor = rawQuery("SELECT rowid FROM " + table + " WHERE " + where, args);
        try {
            while (cursor != null && cursor.moveToNext()) {
                rows.add(cursor.getLong(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        for (long row : rows) {
            database.deleteRecords("rowid = " + row, table);
        }
    }
}
