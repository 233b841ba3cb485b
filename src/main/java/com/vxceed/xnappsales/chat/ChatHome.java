package com.vxceed.xnappsales.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.parle.R;

import app.chat.ChatListFragment;
import app.chat.SupervisorFragment;
import app.model.AppSettings;
import app.model.RouteInfo;
import app.rabbit.ChatConsumer;

/**
 * The chat home: the toolbar_header Toolbar with a search, the chat list (ChatListFragment) and the member
 * list (SupervisorFragment), and "New group". Opening it starts the chat consumer on this device's queue; the
 * list is reloaded when the consumer reports a new group or a message for a chat that is not open.
 */
public class ChatHome extends AppCompatActivity {

   /** The consumer of this device's queue, shared by the chat screens once started. */
   public static ChatConsumer consumer;

   public Toolbar toolbar;
   public ChatListFragment chatListFragment = new ChatListFragment();
   public SupervisorFragment supervisorFragment = new SupervisorFragment();
   public Fragment shown;

   /** This device's own queue: the queue prefix and the route code. */
   public static String queueName() {
      return AppSettings.queuePrefix + "_" + RouteInfo.routeCode;
   }

   /** The consumer of this device's queue, made on first use; connect() starts consuming. */
   public static synchronized ChatConsumer consumer(Context context) {
      if (consumer == null) {
         consumer = new ChatConsumer(AppSettings.host, AppSettings.port, AppSettings.exchange, MainMenu.userCode,
               AppSettings.username, AppSettings.password, AppSettings.virtualHost, queueName(),
               context.getApplicationContext());
      }
      return consumer;
   }

   private final BroadcastReceiver chatUpdate = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         if (shown == chatListFragment && chatListFragment.listView != null) {
            chatListFragment.onResume();
         }
      }
   };

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.chat_home);
      toolbar = (Toolbar) findViewById(R.id.toolbar_header);
      setSupportActionBar(toolbar);
      setTitle(R.string.Chat_Title);
      ChatListFragment.bubbleColor = getResources().getColor(R.color.chat_bubble);
      show(chatListFragment);
      findViewById(R.id.btnChatTabChats).setOnClickListener(v -> show(chatListFragment));
      findViewById(R.id.btnChatTabMembers).setOnClickListener(v -> show(supervisorFragment));
      findViewById(R.id.btnChatNewGroup).setOnClickListener(v -> startActivity(new Intent(this, ChatGroupCreation.class)));
      IntentFilter filter = new IntentFilter("GroupCreate");
      if (Build.VERSION.SDK_INT >= 33) {
         registerReceiver(chatUpdate, filter, Context.RECEIVER_NOT_EXPORTED);
      } else {
         registerReceiver(chatUpdate, filter);
      }
      final ChatConsumer chatConsumer = consumer(this);
      if (chatConsumer.channel == null || !chatConsumer.channel.isOpen()) {
         new Thread(chatConsumer::connect, "ChatConsumer").start();
      }
   }

   @Override
   protected void onDestroy() {
      unregisterReceiver(chatUpdate);
      super.onDestroy();
   }

   public void show(Fragment fragment) {
      shown = fragment;
      getSupportFragmentManager().beginTransaction().replace(R.id.chatContainer, fragment).commitNow();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.chat_home, menu);
      SearchView searchView = (SearchView) menu.findItem(R.id.chat_search).getActionView();
      searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
         @Override
         public boolean onQueryTextSubmit(String query) {
            return onQueryTextChange(query);
         }

         @Override
         public boolean onQueryTextChange(String text) {
            search(text);
            return true;
         }
      });
      return true;
   }

   /** Filters the list shown: chats by name, or members by name. */
   public void search(String text) {
      if (shown == chatListFragment) {
         chatListFragment.filterChats(text);
      } else {
         supervisorFragment.filter(text);
      }
   }
}
