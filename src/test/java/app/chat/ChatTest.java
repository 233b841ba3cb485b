/*
 * Drives the chat screens under Robolectric against a real broker. Each test signs in a user with
 * a fresh code, empties the chat tables and seeds two members. It then acts through the screens or
 * the store, publishes as a peer through Broker, and polls with waitFor until the views or the
 * broker show the result. State is shared through statics on AppSettings, RouteInfo, ChatSession,
 * ChatHome and ChatActivity, so signIn resets them and signOut deletes the device queue and aborts
 * every connection the test opened.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.GetResponse;
import com.vxceed.xnappsales.chat.ChatActivity;
import com.vxceed.xnappsales.chat.ChatGroupCreation;
import com.vxceed.xnappsales.chat.ChatHome;
import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.parle.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.jobs.Entries;
import app.model.AppSettings;
import app.model.RouteInfo;
import app.rabbit.ChatConsumer;
import app.rabbit.RabbitPublisher;

/** The chat jobs against the RabbitMQ broker on 127.0.0.1 (build/broker.sh), entered from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

   /**
    * Opened lazily by peerQueue or directly by a test; it stays null in tests that never reach the
    * broker, and signOut then skips it.
    */
   Connection broker;
   /**
    * The test's own channel; reopen replaces it after a failed passive declare, which closes the
    * channel.
    */
   Channel peer;
   /**
    * queue is the device's queue, user_route, which peerQueue watches and signOut deletes.
    */
   String user, queue;

   @Before
   public void signIn() throws Exception {
      // Base-36 nanoTime makes each test's codes new, so queues and routing keys left by earlier
      // runs on the same broker do not match; a run of k3x gives user Sk3x, route Rk3x and queue
      // Sk3x_Rk3x.
      String run = Long.toString(System.nanoTime(), 36);
      user = "S" + run;
      AppSettings.userCode = user;
      AppSettings.queuePrefix = user;
      RouteInfo.routeCode = "R" + run;
      queue = user + "_" + RouteInfo.routeCode;
      // Clears the singleton a previous test may have left, so no recipient carries over.
      ChatSession.instance = null;
      MessageStore store = new MessageStore(RuntimeEnvironment.getApplication());
      for (String table : new String[]{"ChatHistory", "ChatGroup", "ChatUserList", "ChatRecipientStatus"}) {
         store.database.executeNonQuery("DELETE FROM " + table); // the database file outlives a test
      }
      // The names here are the ones the list rows are matched against; SUP1 sorts after SAL2 in
      // the member list.
      addUser("SUP1", "Supervisor One", 2);
      addUser("SAL2", "Sales Lead", 1);
   }

   @After
   public void signOut() throws Exception {
      ChatConsumer consumer = ChatHome.consumer;
      // The static is cleared before any broker call, so the next test starts without the old
      // consumer even if a call below throws.
      ChatHome.consumer = null;
      if (consumer != null && consumer.channel != null && consumer.channel.isOpen()) {
         // The delete goes only through an open channel, since operations on a closed one throw.
         consumer.channel.queueDelete(queue);
      }
      if (consumer != null && consumer.connection != null) {
         // abort, unlike close, swallows errors from a connection that is already broken, so
         // teardown does not fail on it.
         consumer.connection.abort();
      }
      if (ChatActivity.publisher != null && ChatActivity.publisher.connection != null) {
         ChatActivity.publisher.connection.abort();
      }
      ChatActivity.publisher = null;
      if (broker != null) {
         // A new channel is used because peer may have been closed by a failed passive declare.
         broker.createChannel().queueDelete(queue);
         broker.abort();
      }
   }

   @Test
   public void aMessageForThisUserShowsInTheListAndTheConversationAndTheReplyReachesTheBroker() throws Exception {
      ChatHome home = openChatHome();
      String supervisor = peerQueue("SUP1");

      Broker.publish(peer, user, Broker.headers("SUP1", 6, 11), "Stock check at 4");
      waitFor(() -> rows(home.chatListFragment.listView).contains("Supervisor One|Stock check at 4|1"));

      home.chatListFragment.listView.performItemClick(null, 0, 0);
      ChatActivity chat = (ChatActivity) Entries.startedScreen(home);
      assertEquals("[SUP1|Stock check at 4]", rows(chat.listView).toString());

      ((EditText) chat.findViewById(R.id.edtChatMessage)).setText("On my way");
      chat.findViewById(R.id.btnChatSend).performClick();
      GetResponse sent = waitForMessage(supervisor);
      assertEquals("On my way", new String(sent.getBody(), StandardCharsets.UTF_8));
      assertEquals(user, sent.getProps().getHeaders().get("Sender").toString());
      assertEquals("6", sent.getProps().getHeaders().get("ChatStatus").toString());
      // The app's own id for the reply; the receipts below carry it so that they update that
      // message.
      String id = sent.getProps().getHeaders().get("Message_Id").toString();

      // delivered, then read: the reply gets one tick, then two
      Broker.publish(peer, user, Broker.headers("SUP1", 7, Integer.parseInt(id), "ReceiveTime", 1L), "");
      // Status 7 with the reply's id adds one tick and status 8 a second.
      waitFor(() -> rows(chat.listView).contains("You|On my way \u2713"));
      Broker.publish(peer, user, Broker.headers("SUP1", 8, Integer.parseInt(id), "ReceiveTime", 2L), "");
      waitFor(() -> rows(chat.listView).contains("You|On my way \u2713\u2713"));

      home.chatListFragment.onResume(); // opening the chat read it: no unread count left
      // The row now has only two fields: the latest text is the reply, and an empty or hidden
      // count view adds nothing.
      assertEquals("[Supervisor One|On my way]", rows(home.chatListFragment.listView).toString());
   }

   @Test
   public void creatingAGroupBindsItsCodeToThisDevicesQueueAndTellsTheMembers() throws Exception {
      ChatHome home = openChatHome();
      String supervisor = peerQueue("SUP1");
      home.findViewById(R.id.btnChatNewGroup).performClick();
      ChatGroupCreation creation = (ChatGroupCreation) Entries.startedScreen(home);
      ((EditText) creation.findViewById(R.id.edtChatGroupName)).setText("Route team");
      creation.memberList.setItemChecked(1, true); // Supervisor One, after Sales Lead
      creation.findViewById(R.id.btnChatCreateGroup).performClick();
      // Polls until the creation screen is finishing; only then is the toast checked.
      waitFor(creation::isFinishing);
      assertEquals("Group created", ShadowToast.getTextOfLatestToast());

      GetResponse notice = waitForMessage(supervisor);
      assertEquals("1", notice.getProps().getHeaders().get("ChatStatus").toString());
      // An exact match: with SUP1 the only member checked, MembersCodes holds no other code, the
      // creator's included.
      assertEquals("SUP1", notice.getProps().getHeaders().get("MembersCodes").toString());

      // This reaches the app only if creating the group bound the group code to the device's
      // queue.
      Broker.publish(peer, creation.groupCode, Broker.headers("SUP1", 5, 3, "GroupCode", creation.groupCode), "Welcome");
      waitFor(() -> rows(home.chatListFragment.listView).contains("Route team|Welcome|1"));
   }

   @Test
   public void ownMessagesUnknownGroupsAndBrokenHeadersAreAcknowledgedAndNotStored() throws Exception {
      broker = Broker.connect();
      peer = broker.createChannel();
      MainMenu.userCode = user;
      ChatConsumer consumer = ChatHome.consumer(RuntimeEnvironment.getApplication());
      assertTrue(consumer.connect());

      Broker.publish(peer, user, Broker.headers(user, 6, 1), "my own echo");
      Broker.publish(peer, user, Broker.headers("SUP1", 4, 2, "GroupCode", "G0", "GroupName", "Gone",
            "Members", "", "MembersCodes", ""), "SUP1 left");
      Map<String, Object> noId = Broker.headers("SUP1", 6, 3);
      noId.remove("Message_Id");
      Broker.publish(peer, user, noId, "no id");
      Broker.publish(peer, user, Broker.headers("SUP1", 6, 4), "last");
      MessageStore store = new MessageStore(RuntimeEnvironment.getApplication());
      // With one consumer on the queue, deliveries come in publish order, so a count of 1 after
      // the last one means the earlier three were already handled.
      waitFor(() -> count(store, "SELECT COUNT(*) FROM ChatHistory") == 1);
      assertEquals(0, count(store, "SELECT COUNT(*) FROM ChatGroup"));

      consumer.connection.close(); // unacknowledged messages would go back to the queue now
      // A count of 0 means all four were acknowledged, the three dropped ones included.
      assertEquals(0, peer.queueDeclarePassive(queue).getMessageCount());
   }

   @Test
   public void aPublishToAnExchangeTheBrokerLacksIsReportedFailed() throws Exception {
      broker = Broker.connect();
      // publish returns 1 on the chat exchange though no queue is bound to routing key nobody, and
      // -1 on an exchange the broker lacks.
      RabbitPublisher confirmed = new RabbitPublisher("127.0.0.1", 5672, "chat", "", "guest", "guest", "/");
      RabbitPublisher missing = new RabbitPublisher("127.0.0.1", 5672, "no-such-exchange", "", "guest", "guest", "/");

      assertEquals(1, confirmed.publish("hello", "nobody", 1, Broker.headers(user, 6, 1)));
      assertEquals(-1, missing.publish("hello", "nobody", 1, Broker.headers(user, 6, 1)));
      // These publishers are not the statics signOut tears down, so the test aborts them itself.
      confirmed.connection.abort();
      missing.connection.abort();
   }

   @Test
   public void theListCountsUnreadMessagesPerMemberAndSearchIgnoresCase() throws Exception {
      MessageStore store = new MessageStore(RuntimeEnvironment.getApplication());
      // Two messages from SUP1 and a later reply from the user give one SUP1 row with the newest
      // text and a count of 2; the user's own reply is not counted.
      store.insertMessage(2, "SUP1", user, "Call me", 1000, false, 1, 4);
      store.insertMessage(2, "SUP1", user, "Urgent", 2000, false, 2, 4);
      store.insertMessage(1, user, "SUP1", "Calling", 3000, false, 1, 1);
      ChatHome home = openChatHome();

      assertEquals("[Supervisor One|Calling|2]", rows(home.chatListFragment.listView).toString());
      home.findViewById(R.id.btnChatTabMembers).performClick();
      // On the members tab, SaL matches Sales Lead in spite of case and leaves out Supervisor One.
      home.search("SaL");
      assertEquals("[Sales Lead]", rows(home.supervisorFragment.listView).toString());
   }

   @Test
   public void afterASearchTheReloadedListOpensTheChatClicked() throws Exception {
      MessageStore store = new MessageStore(RuntimeEnvironment.getApplication());
      store.insertMessage(2, "SUP1", user, "Stock check", 3000, false, 1, 4);
      store.insertMessage(2, "SAL2", user, "Route done", 2000, false, 2, 4);
      ChatHome home = openChatHome();
      home.search("Sal");
      assertEquals("[Sales Lead|Route done|1]", rows(home.chatListFragment.listView).toString());

      home.chatListFragment.onResume(); // back on the chat list: the whole list again
      // The SUP1 message inserted with 3000 sorts above the SAL2 one with 2000.
      assertEquals("[Supervisor One|Stock check|1, Sales Lead|Route done|1]", rows(home.chatListFragment.listView).toString());
      home.chatListFragment.listView.performItemClick(null, 0, 0);
      // Row 0 held SAL2 in the filtered list, so opening SUP1 shows the click reads the reloaded
      // rows.
      assertEquals("SUP1", ChatSession.getInstance().recipientCode);
      assertEquals("Supervisor One", ChatSession.getInstance().recipientName);
   }

   ChatHome openChatHome() throws Exception {
      // setup runs the menu through its lifecycle to resumed before Chat is entered the way a user
      // would.
      MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
      Entries.click(menu, "Chat");
      return (ChatHome) Entries.startedScreen(menu);
   }

   /** A queue of the test's own, bound to a member's routing key: what that member's device would get. */
   String peerQueue(String member) throws Exception {
      // The broker is opened only here, so tests that only read the store never need one.
      if (broker == null) {
         broker = Broker.connect();
         peer = broker.createChannel();
      }
      // With no arguments the queue is server-named, exclusive and auto-deleted, so it goes with
      // the connection.
      String own = peer.queueDeclare().getQueue();
      peer.queueBind(own, "chat", member);
      // Waits until the app's consumer is on the device queue, so nothing is published before the
      // app listens; a passive declare of a queue not yet there closes the channel, hence the new
      // one.
      waitFor(() -> {
         try {
            return peer.queueDeclarePassive(queue).getConsumerCount() == 1;
         } catch (Exception e) {
            peer = reopen();
            return false;
         }
      });
      return own;
   }

   /**
    * Wraps the checked exception so that the BooleanSupplier can call it.
    */
   Channel reopen() {
      try {
         return broker.createChannel();
      } catch (Exception e) {
         throw new IllegalStateException(e);
      }
   }

   GetResponse waitForMessage(String from) throws Exception {
      // The one-element array carries the result out of the lambda; with autoAck true the message
      // leaves the queue at once.
      GetResponse[] got = new GetResponse[1];
      waitFor(() -> {
         try {
            return (got[0] = peer.basicGet(from, true)) != null;
         } catch (Exception e) {
            throw new IllegalStateException(e);
         }
      });
      return got[0];
   }

   /** Each row's visible texts but the time, joined by "|". */
   static List<String> rows(ListView list) {
      List<String> rows = new ArrayList<>();
      // A list without an adapter gives no rows.
      for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
         // Each row view is built fresh, and texts starts with "|", which substring(1) drops. For
         // example, the views Supervisor One, Stock check at 4 and 1 give Supervisor One|Stock
         // check at 4|1. Every row must show at least one text.
         rows.add(texts(list.getAdapter().getView(i, null, list)).substring(1));
      }
      return rows;
   }

   static String texts(View view) {
      // A hidden view or the time view adds nothing, children included, so rows do not depend on
      // the clock.
      if (view.getVisibility() != View.VISIBLE || view.getId() == R.id.tv_time) {
         return "";
      }
      if (view instanceof TextView) {
         CharSequence text = ((TextView) view).getText();
         // An empty text adds no field, so an empty count leaves no trailing "|".
         return text.length() == 0 ? "" : "|" + text;
      }
      StringBuilder texts = new StringBuilder();
      // Children are walked depth-first in layout order.
      if (view instanceof android.view.ViewGroup) {
         for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
         }
      }
      return texts.toString();
   }

   static void waitFor(BooleanSupplier condition) throws InterruptedException {
      // Polls for up to 20 s at about 50 ms a round, running the main looper's queued tasks each
      // time so that work posted from broker threads reaches the views. A condition that is
      // already true returns at once.
      long end = System.currentTimeMillis() + 20000;
      while (!condition.getAsBoolean()) {
         // The timeout is checked only after a false result, so a condition that turns true at the
         // last moment still passes.
         assertTrue("timed out", System.currentTimeMillis() < end);
         shadowOf(Looper.getMainLooper()).idle();
         Thread.sleep(50);
      }
   }

   static int count(MessageStore store, String sql) {
      android.database.Cursor cursor = store.rawQuery(sql, null);
      // COUNT(*) always yields one row, so the result of moveToFirst is not checked.
      cursor.moveToFirst();
      int count = cursor.getInt(0);
      cursor.close();
      return count;
   }

   static void addUser(String code, String name, int type) {
      // Writes straight into ChatUserList through a new MessageStore for each member, without
      // going through any screen.
      ContentValues user = new ContentValues();
      user.put("UserCode", code);
      user.put("UserName", name);
      user.put("UserType", type);
      new MessageStore(RuntimeEnvironment.getApplication()).database.insertData(user, "ChatUserList", null);
   }
}
