/*
 * Shows the chat list: group chats and direct chats loaded from the local message store, newest
 * first, each with last message, time, unread badge and avatar. onResume runs one UNION query,
 * turns each row into a ChatGroupInfo and binds a fresh ChatListAdapter. filterChats binds a
 * narrower list and sets searching, so the click handlers pick the row from filteredChats instead
 * of chats. A tap copies the row's code, name and members into the shared ChatSession and starts
 * ChatActivity, while a long tap on a chat without members offers to clear it and then reloads.
 * onCreateView must run before onResume, because onResume uses listView.
 */
package app.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.model.AppSettings;
import app.util.Logger;

import com.vxceed.xnappsales.chat.ChatActivity;
import com.vxceed.xnappsales.parle.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChatListFragment extends Fragment {

    /**
     * Static, so one badge color is shared by every instance; getView applies whatever value it
     * holds when a row is drawn.
     */
    public static int bubbleColor;
    public Toolbar toolbar;
    /**
     * The full list from the last onResume; click positions index this list while searching is
     * false.
     */
    public ArrayList<ChatGroupInfo> chats;
    /**
     * The last filterChats result, used for click positions only while searching is true.
     */
    public ArrayList<ChatGroupInfo> filteredChats;
    public ListView listView;
    /**
     * Chooses which list the click handlers index; onResume sets it back to false whenever it
     * binds the full list.
     */
    public boolean searching = false;

    /**
     * Returns "" for a time of 0, and a null fragment throws NullPointerException before anything
     * else runs.
     */
    public static String formatTime(ChatListFragment chatListFragment, long value) {
        if(chatListFragment == null) {
            throw new NullPointerException();
        }
        if(value != 0L) {
            try {
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                SimpleDateFormat dayFormat = new SimpleDateFormat("dd/MM/yy");
                SimpleDateFormat secondsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Formatting and then parsing drops whatever the pattern leaves out. messageTime
                // keeps whole seconds, while messageDay and today keep only the calendar day in the
                // default time zone, so the comparison below is by day. A message at 09:15 today
                // shows "09:15", and one from an earlier day shows its dd/MM/yy date.
                Date messageTime = secondsFormat.parse(secondsFormat.format(new Date(value)));
                Date messageDay = dayFormat.parse(dayFormat.format(new Date(value)));
                Date today = dayFormat.parse(dayFormat.format(new Date(System.currentTimeMillis())));

                // other days show the date, today shows the time
                if (messageDay.compareTo(today) != 0)
                    return dayFormat.format(messageDay);
                else
                    return timeFormat.format(messageTime);

            } catch (Exception e) {
                // A parse failure is logged and control falls through to return "".
                Logger.logException("setTime", e, ChatListFragment.class.getSimpleName());
            }
        }
        return "";
    }

    @Override
    public void onResume() {

        super.onResume();

        // Reloads from the store on every resume, so coming back from ChatActivity or from a clear
        // shows fresh order and counts.
        MessageStore store = new MessageStore(getActivity());
        ArrayList<ChatGroupInfo> loadedChats = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The first SELECT gives one row per group (the LEFT OUTER JOIN keeps groups with no
            // messages, sorted by their CreateDate), with UnRead counting ChatType 4 or 5 messages
            // to the group with MessageStatus 4. The second gives only users with at least one
            // ChatType 1 or 2 message, since the INNER JOIN drops the rest, and counts their
            // status-4 ChatType 2 messages. Both are then ordered by SortTime, newest first.
            cursor = store.rawQuery("SELECT CG.GroupCode AS UserCode, CG.GroupName AS UserName,CG.GroupName AS UserNameA, CG.Admin AS Admin, CG.Members AS Members, CG.MembersCode AS MembersCode,  CG.CreateDate AS CreateDate, 0 AS UserType, (SELECT COUNT(MessageReceivedID) FROM "
                    + store.chatHistoryTable + " WHERE MessageStatus = 4 AND ChatType IN (4,5) AND ChatTo = CG.GroupCode) AS UnRead,  COALESCE(MAX(CH.ChatDateTime),CG.CreateDate) AS SortTime, COALESCE((SELECT Message FROM "
                    + store.chatHistoryTable + " WHERE ChatType IN (4,5,3) AND ChatTo = CG.GroupCode ORDER BY ChatDateTime DESC LIMIT 1), '') AS Message, COALESCE((SELECT COALESCE(CurrentTimeMillis,0) FROM ChatHistory WHERE ChatType IN (4,5) AND ChatTo = CG.GroupCode ORDER BY ChatDateTime DESC LIMIT 1), '') AS CurrentTimeMillis FROM "
                    + store.chatGroupTable + " AS CG LEFT OUTER JOIN " + store.chatHistoryTable + " AS CH ON CG.GroupCode = CH.ChatTo  GROUP BY CG.GroupCode UNION SELECT UL.UserCode, UL.UserName, UL.UserNameA, '' AS Admin, '' AS Members, '' AS MembersCode, '' AS CreateDate, UL.UserType, (SELECT COUNT(MessageReceivedID) FROM "
                    + store.chatHistoryTable + " WHERE MessageStatus = 4 AND ChatType = 2 AND ChatFrom = UL.UserCode) AS UnRead, COALESCE((SELECT ChatDateTime FROM "
                    + store.chatHistoryTable + " WHERE ChatType IN (1,2) AND (ChatFrom = UL.UserCode OR ChatTo = UL.UserCode) ORDER BY ChatDateTime DESC LIMIT 1), '') AS SortTime, COALESCE((SELECT Message FROM "
                    + store.chatHistoryTable + " WHERE ChatType IN (1,2) AND (ChatFrom = UL.UserCode OR ChatTo= UL.UserCode) ORDER BY ChatDateTime DESC LIMIT 1), '') AS Message, COALESCE((SELECT CurrentTimeMillis FROM "
                    + store.chatHistoryTable + " WHERE ChatType IN (1,2) AND (ChatFrom = UL.UserCode OR ChatTo= UL.UserCode)  ORDER BY ChatDateTime DESC LIMIT 1), '') AS CurrentTimeMillis FROM "
                    + store.userListTable + " AS UL INNER JOIN " + store.chatHistoryTable + " AS CH ON CH.ChatType IN (1,2) AND (CH.ChatFrom = UL.UserCode OR ChatTo = UL.UserCode) GROUP BY UL.UserName ORDER BY SortTime DESC", null);
            // An empty result skips the loop and leaves an empty list, which is still bound below.
            if (cursor != null && cursor.moveToFirst())
            {
                do
                {
                    ChatGroupInfo chatGroupInfo = new ChatGroupInfo();
                    chatGroupInfo.groupId = cursor.getString(cursor.getColumnIndex("UserCode"));
                    chatGroupInfo.groupName = cursor.getString(cursor.getColumnIndex("UserName"));
                    String adminCode = cursor.getString(cursor.getColumnIndex("Admin"));
                    chatGroupInfo.members = cursor.getString(cursor.getColumnIndex("Members"));
                    String membersCode = cursor.getString(cursor.getColumnIndex("MembersCode"));
                    String createDate = cursor.getString(cursor.getColumnIndex("CreateDate"));
                    chatGroupInfo.userType = cursor.getInt(cursor.getColumnIndex("UserType"));
                    chatGroupInfo.unreadCount = cursor.getInt(cursor.getColumnIndex("UnRead"));
                    chatGroupInfo.lastMessage = cursor.getString(cursor.getColumnIndex("Message"));
                    String sortTime = cursor.getString(cursor.getColumnIndex("SortTime"));
                    chatGroupInfo.lastMessageTime = cursor.getLong(cursor.getColumnIndex("CurrentTimeMillis"));
                    loadedChats.add(chatGroupInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failing query is logged, and any rows read before the failure are still shown.
            Logger.logException("loadChatGroup ", e, "");
        } finally {
            // Closing in finally releases the cursor whether the loop ends normally or throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // The new list replaces chats and searching is cleared before binding, so positions from
        // the next click refer to this list.
        chats = loadedChats;
        searching = false;
        listView.setAdapter(new ChatListAdapter(getActivity(), loadedChats));
    }

    /**
     * Keeps rows whose groupName contains searchKey ignoring case, e.g. "ann" matches "Joanne",
     * and an empty key keeps every row. A null chats list or name throws inside the try and is
     * only logged, leaving the bound adapter, filteredChats and searching unchanged.
     */
    public void filterChats(String searchKey) {

        ArrayList<ChatGroupInfo> matched = new ArrayList<>();
        try {
            for (int i = 0; i < chats.size(); i++)
            {
                if(chats.get(i).groupName.toUpperCase().contains(searchKey.toUpperCase()) || chats.get(i).groupName.toLowerCase().contains(searchKey.toLowerCase())) {
                    matched.add(chats.get(i));
                }
            }

            listView.setAdapter(new ChatListAdapter(getActivity(), matched));
            // Set only once the filtered adapter is shown, so that clicks index filteredChats.
            filteredChats = matched;
            searching = true;

        }catch (Exception e){
            Logger.logException("searchList", e, ChatListFragment.class.getSimpleName());
        }



    }

    public ChatListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.logWithTag("onCreateView", ChatListFragment.class.getSimpleName(), Log.INFO, "NAV");

        View view = null;
        view = inflater.inflate(R.layout.fragment_salesman, container, false);

        listView = (ListView) view.findViewById(R.id.lvRoute);
        // The toolbar is looked up in the host activity's layout, not in this fragment's view.
        toolbar = (Toolbar)getActivity().findViewById(R.id.toolbar_header);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {

                Logger.logWithTag("onItemLongClick", getClass().getSimpleName(), Log.INFO, "NAV");

                try {
                    // Picks the row from the list currently bound to listView, as chosen by
                    // searching.
                    ChatGroupInfo chatGroupInfo = searching ? filteredChats.get(position) : chats.get(position);
                    ChatSession.getInstance().groupMembers  = chatGroupInfo.members;

                    // only direct chats (no members) can be cleared
                    if(ChatSession.getInstance().groupMembers.isEmpty()) {

                        new AlertDialog.Builder(ChatListFragment.this.getActivity())
                                .setIcon(android.R.drawable.ic_dialog_alert).setTitle(getString(R.string.Msg_Prompt))
                                .setMessage(ChatListFragment.this.getString(R.string.Chat_Msg_Clear))
                                .setPositiveButton(getString(R.string.Msg_Yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The row is looked up again when Yes is pressed, using
                                        // searching and the lists as they are at that moment.
                                        String userId = searching ? filteredChats.get(position).groupId : chats.get(position).groupId;
                                        ChatSession.getInstance().recipientName = searching ? filteredChats.get(position).groupName : chats.get(position).groupName;
                                        // "ALL" is matched ignoring case and replaced by
                                        // AppSettings.userCode; any other id is used as it is.
                                        if(userId.equalsIgnoreCase("ALL")) {
                                            ChatSession.getInstance().recipientCode = AppSettings.userCode;
                                        } else {
                                            ChatSession.getInstance().recipientCode = userId;
                                        }
                                        // clearChat is called with no arguments while ChatSession
                                        // holds this recipient; recipientCode is then reset to ""
                                        // and onResume reloads and rebinds the list.
                                        new MessageStore(getActivity()).clearChat();
                                        ChatSession.getInstance().recipientCode = "";
                                        onResume();
                                    }
                                }).setNegativeButton(getString(R.string.Msg_No), null).show();
                    }

                } catch (Exception e) {
                    Logger.logException("setOnItemLongClickListener", e, getClass().getSimpleName());
                }
            // Returning true marks the long click as consumed, so the normal item click does not
            // also fire for the same press.
            return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // The name, members and code in ChatSession are all taken from the same row,
                    // chosen by searching, before ChatActivity starts.
                    String userId = searching ? filteredChats.get(position).groupId : chats.get(position).groupId;
                    ChatSession.getInstance().recipientName = searching ? filteredChats.get(position).groupName : chats.get(position).groupName;
                    ChatSession.getInstance().groupMembers  = searching ? filteredChats.get(position).members : chats.get(position).members;

                    if(userId.equalsIgnoreCase("ALL")) {
                        ChatSession.getInstance().recipientCode = AppSettings.userCode;
                    } else {
                        ChatSession.getInstance().recipientCode = userId;
                    }


                    startActivity(new Intent(getActivity(), ChatActivity.class));

                    if (toolbar.hasExpandedActionView()) {
                        toolbar.collapseActionView();
                    }

                } catch (Exception e) {
                    // Failures are only logged; one raised after startActivity still leaves the
                    // chat opened.
                    Logger.logException("setOnItemClickListener", e, getClass().getSimpleName());
                }
            }
        });

        return view;
    }

    /**
     * Binds a list of ChatGroupInfo to rows of chat_lv_layout; getItem returns null and getItemId
     * 0, so the click handlers use the position to index the fragment's own lists.
     */
    public class ChatListAdapter extends BaseAdapter {

        public Context context;
        public ArrayList<ChatGroupInfo> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Stores the given list itself, which is the same list the fragment keeps in chats or
         * filteredChats.
         */
        public ChatListAdapter(Context mainContext, ArrayList<ChatGroupInfo> items) {
            this.items = items;
            context = mainContext;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            LayoutInflater mInflater;
            View customView = null;
            try {
                mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                customView = mInflater.inflate(R.layout.chat_lv_layout, null);

                if(customView != null) {

                    TextView title = (TextView) customView.findViewById(R.id.tv_MenuText);
                    TextView unreadmsg = (TextView) customView.findViewById(R.id.tv_unreadmsg);
                    TextView status = (TextView) customView.findViewById(R.id.tv_Menu_Msg);

                    TextView time = (TextView) customView.findViewById(R.id.tv_time);
                    ImageView imgIcon = (ImageView) customView.findViewById(R.id.iv_menuIcon);

                    ImageView mediaIcon = (ImageView) customView.findViewById(R.id.ivRecieve);
                    ImageView dotImage = (ImageView) customView.findViewById(R.id.iv_menuDot);

                    String lastMessage = items.get(position).lastMessage;

                    // The badge background is cast to GradientDrawable, and its fill is set to the
                    // shared bubbleColor on each bind.
                    GradientDrawable shape = (GradientDrawable) unreadmsg.getBackground();
                    shape.setColor(bubbleColor);

                    title.setText(items.get(position).groupName);
                    // The last message text is treated as a path, e.g. ".../a.jpg" shows "Photo"
                    // with the media icon, while plain text gives "" and takes the default branch,
                    // which shows the message itself.
                    String fileType = ChatSession.getInstance().getFileType(lastMessage);

                    switch(fileType) {
                        case "Video" :
                            status.setText("Video");
                            mediaIcon.setVisibility(View.VISIBLE);
                            mediaIcon.setImageResource(R.drawable.lv_icon_media);
                            break;
                        case "Image" :
                            status.setText("Photo");
                            mediaIcon.setImageResource(R.drawable.media);
                            mediaIcon.setVisibility(View.VISIBLE);
                            break;
                        case "Files" :
                            status.setText("File");
                            mediaIcon.setVisibility(View.VISIBLE);
                            mediaIcon.setImageResource(R.drawable.menu_icon_reports);
                            break;
                        default:
                            mediaIcon.setVisibility(View.GONE);
                            status.setText(lastMessage);
                    }

                    // An unread count of 0 hides the badge.
                    if(items.get(position).unreadCount > 0) {
                        unreadmsg.setVisibility(View.VISIBLE);
                        unreadmsg.setText(String.valueOf(items.get(position).unreadCount));
                    } else {
                        unreadmsg.setVisibility(View.GONE);
                    }

                    // A lastMessageTime of 0 leaves the time text empty.
                    time.setText(ChatListFragment.formatTime(ChatListFragment.this,items.get(position).lastMessageTime));

                    // Empty members marks a direct chat: userType 1 gets chat_avatar, and any
                    // other type gets the supervisor avatar plus supervisor_dot; rows with members
                    // get the group avatar.
                    if(items.get(position).members.equals("")) {

                        if(items.get(position).userType == 1) {
                            imgIcon.setImageBitmap(new BitmapHelper(getActivity()).loadCircularBitmap(R.drawable.chat_avatar));

                        } else {
                            dotImage.setVisibility(View.VISIBLE);
                            imgIcon.setImageBitmap(new BitmapHelper(getActivity()).loadCircularBitmap(R.drawable.chat_supervisor_avater));
                            dotImage.setImageBitmap(new BitmapHelper(getActivity()).loadCircularBitmap(R.drawable.supervisor_dot));
                        }

                    } else {

                        imgIcon.setImageBitmap(new BitmapHelper(getActivity()).loadCircularBitmap(R.drawable.chat_group_avatar));
                    }
                }

            } catch (Exception e) {
                Logger.logException("getView", e, ChatListAdapter.class.getSimpleName());
            }
            return customView;
        }

    }
}
