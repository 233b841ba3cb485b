/*
 * Consumes chat traffic from one durable RabbitMQ queue and turns each delivery into local
 * database writes and Android broadcasts. connect() opens the inherited connection, declares the
 * queue, binds it under the queue prefix and the signed-in user's code, and registers a consumer
 * with manual acknowledgement. Each delivery is parsed from its headers and dispatched on
 * ChatStatus: group creation, membership changes, group and one-to-one messages, and receipts
 * update MessageStore and the ChatSession singleton, then notify screens through GroupCreate or
 * ReceiveMessage broadcasts. bindGroup and unbindGroup add or drop group routing keys on the same
 * queue.
 */
package app.rabbit;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import app.chat.ChatSession;
import app.chat.MessageStore;
import app.model.AppSettings;
import app.model.RouteInfo;
import app.util.Logger;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.vxceed.xnappsales.forms.MainMenu;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * queueName stays fixed for the object's lifetime, and every declare, bind, unbind and consume
 * call in this class targets that one queue.
 */
public class ChatConsumer extends AbstractRabbitClient
{
    public String queueName;
    /**
     * Used to build a MessageStore for each delivery and to send the resulting broadcasts.
     */
    public Context context;

    /**
     * routingKey is only forwarded to the superclass; the queue's bindings come from connect() and
     * bindGroup.
     */
    public ChatConsumer(String host, int port, String exchange, String routingKey, String username, String password, String virtualHost, String queueName, final Context context)
    {
        super(host, port, exchange, routingKey, username, password, virtualHost);

        this.queueName = queueName;

        this.context = context;
    }

    @Override
    public boolean connect()
    {
        // super.connect() returns true both after a new connection and when the channel is already
        // open; in either case the declare, bind and consume steps below run again.
        if (super.connect())
        {
            try
            {
                // Declares the queue durable, non-exclusive and not auto-deleted; the returned
                // name is ignored because queueName is fixed, and redeclaring with the same flags
                // leaves an existing queue unchanged.
                channel.queueDeclare(queueName, true, false, false, null).getQueue();
                // The channel is open at this point, so addBinding goes straight to queueBind for
                // both routing keys.
                addBinding(AppSettings.queuePrefix);
                addBinding(MainMenu.userCode);
                // Captured by the anonymous consumer below, so it must stay effectively final;
                // each insertMessage call passes this false value.
                boolean saveMessage = false;


                // Deliveries run on the client library's dispatch thread, not the thread that
                // called connect().
                DefaultConsumer consumer = new DefaultConsumer(channel)
                {
                    @Override
                    public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException
                    {
                        try
                        {
                            // Every case that matches acks its own delivery before returning; an
                            // IOException thrown from handleMessage is not caught here and leaves
                            // handleDelivery without an ack.
                            handleMessage(envelope, properties, body);
                        }
                        catch (NullPointerException | NumberFormatException e)
                        {
                            // Messages with missing or malformed headers are discarded.
                            Logger.logException("handleDelivery", e, ChatConsumer.class.getSimpleName());
                            // basicAck with multiple set to false acks only this delivery tag, so
                            // the malformed message is not redelivered.
                            channel.basicAck(envelope.getDeliveryTag(), false);
                        }
                    }

                    private void handleMessage(Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException
                    {
                        MessageStore messageStore = new MessageStore(context);
                        long currenttime = -1;
                        String sender = "";
                        int chatStatus = 0, message_Id = 0;

                        // A message with no headers makes the HashMap copy constructor throw
                        // NullPointerException, which handleDelivery catches and acks.
                        Map<String, Object> header = new HashMap<String, Object>(properties.getHeaders());
                        // Sender, ChatStatus and Message_Id are required: a missing key makes
                        // toString() throw NullPointerException and a non-numeric value makes
                        // Integer.valueOf throw NumberFormatException. For example, ChatStatus "6"
                        // parses to 6 and selects the one-to-one case.
                        sender = header.get("Sender").toString();
                        chatStatus = Integer.valueOf(header.get("ChatStatus").toString());
                        message_Id = Integer.valueOf(header.get("Message_Id").toString());
                        String message = new String(body, "UTF-8");

                        // A message whose Sender equals the signed-in user's code is acked with no
                        // store write and no broadcast.
                        if (sender.equals(MainMenu.userCode))
                        {
                            // Own messages are acknowledged on this device's own queue and on any other.
                            if (!queueName.equals(AppSettings.queuePrefix+"_"+RouteInfo.routeCode))
                            {
                                channel.basicAck(envelope.getDeliveryTag(), false);
                                return;
                            }
                            else
                            {
                                channel.basicAck(envelope.getDeliveryTag(), false);
                                return;
                            }
                        }
                        else
                        {

                            // A ChatStatus outside 1 to 10 matches no case, so handleMessage
                            // returns without acknowledging the delivery.
                            switch (chatStatus)
                            {
                                // Group creation: the group is stored and announced with a
                                // GroupCreate broadcast carrying MessageStatus 0 only when its
                                // GroupCode is new; a repeat for a known group is just acked.
                                // GroupCode, GroupName, Admin, Members, MembersCodes and
                                // CreateDate must all be present.
                                case 1:
                                    if (!messageStore.groupExists(header.get("GroupCode").toString()))
                                    {
                                        messageStore.insertGroup(header.get("GroupCode").toString(), header.get("GroupName").toString(), header.get("Admin").toString(), header.get("Members").toString(), header.get("MembersCodes").toString(), header.get("CreateDate").toString());
                                        Intent groupUpdate = new Intent("GroupCreate");
                                        groupUpdate.putExtra("GroupName", header.get("GroupName").toString());
                                        groupUpdate.putExtra("MessageStatus",0);
                                        context.sendBroadcast(groupUpdate);
                                        channel.basicAck(envelope.getDeliveryTag(), false);
                                        return;
                                    }

                                    channel.basicAck(envelope.getDeliveryTag(), false);
                                    return;

                                // For an unknown group, status 2 acts like status 1: it creates
                                // the group and returns without storing the message text. For a
                                // known group it refreshes both member lists and stores the text.
                                case 2:
                                    if (!messageStore.groupExists(header.get("GroupCode").toString()))
                                    {
                                        messageStore.insertGroup(header.get("GroupCode").toString(), header.get("GroupName").toString(), header.get("Admin").toString(), header.get("Members").toString(), header.get("MembersCodes").toString(), header.get("CreateDate").toString());
                                        Intent groupUpdate = new Intent("GroupCreate");
                                        groupUpdate.putExtra("GroupName", header.get("GroupName").toString());
                                        groupUpdate.putExtra("MessageStatus",0);
                                        context.sendBroadcast(groupUpdate);
                                        channel.basicAck(envelope.getDeliveryTag(), false);
                                        return;
                                    }

                                    currenttime = System.currentTimeMillis();

                                    String groupCode = header.get("GroupCode").toString();
                                    String groupName = header.get("GroupName").toString();
                                    messageStore.updateGroupMembers(groupCode, header.get("Members").toString(), header.get("MembersCodes").toString());
                                    // Replaces every occurrence of this route's name with "You";
                                    // with routeName "R12", the text "R12 was added" becomes "You
                                    // was added".
                                    if (message.contains(RouteInfo.routeName))
                                    {
                                        message = message.replace(RouteInfo.routeName,"You");
                                    }
                                    // Membership notices are stored with type 3 and final argument
                                    // -1, whereas the chat messages below use types 5 and 2 with 3
                                    // or 4.
                                    messageStore.insertMessage(3, sender, header.get("GroupCode").toString(), message, currenttime, saveMessage, message_Id, -1);

                                    // ChatSession and the screen are updated only when the changed
                                    // group is the one currently open; otherwise the change lands
                                    // only in the store.
                                    if (header.get("GroupCode").toString().equals(ChatSession.getInstance().recipientCode))
                                    {
                                        ChatSession.getInstance().groupMembers = header.get("Members").toString();

                                        Intent intent = new Intent("ReceiveMessage");
                                        intent.putExtra("Sender", sender);
                                        intent.putExtra("Message", message);
                                        intent.putExtra("ChatStatus", 2);
                                        intent.putExtra("ReceiveTime", currenttime);
                                        context.sendBroadcast(intent);
                                    }
                                    channel.basicAck(envelope.getDeliveryTag(), false);
                                    return;
                                // Statuses 3 and 4 share one path: an update for a group this
                                // device does not have is acked and ignored rather than creating
                                // the group. Otherwise they follow the status-2 steps but
                                // broadcast ChatStatus 3 for both.
                                case 3:
                                case 4:
                                    if (!messageStore.groupExists(header.get("GroupCode").toString()))
                                    {
                                        channel.basicAck(envelope.getDeliveryTag(), false);
                                        return;
                                    }

                                    currenttime = System.currentTimeMillis();

                                    String gpCode = header.get("GroupCode").toString();
                                    String gpName = header.get("GroupName").toString();
                                    messageStore.updateGroupMembers(gpCode, header.get("Members").toString(), header.get("MembersCodes").toString());
                                    if (message.contains(RouteInfo.routeName))
                                    {
                                        message = message.replace(RouteInfo.routeName,"You");
                                    }
                                    messageStore.insertMessage(3, sender, header.get("GroupCode").toString(), message, currenttime, saveMessage, message_Id, -1);

                                    if (header.get("GroupCode").toString().equals(ChatSession.getInstance().recipientCode))
                                    {
                                        ChatSession.getInstance().groupMembers = header.get("Members").toString();
                                        ChatSession.getInstance().groupMembers = header.get("Members").toString();

                                        Intent intent = new Intent("ReceiveMessage");
                                        intent.putExtra("Sender", sender);
                                        intent.putExtra("Message", message);
                                        intent.putExtra("ChatStatus", 3);
                                        intent.putExtra("ReceiveTime", currenttime);
                                        context.sendBroadcast(intent);
                                        // The open-group branch acks and returns on its own, so
                                        // each path through this case acks exactly once.
                                        channel.basicAck(envelope.getDeliveryTag(), false);
                                        return;
                                    }
                                    channel.basicAck(envelope.getDeliveryTag(), false);
                                    return;
                                // Group chat message: it is stored with final argument 3 when its
                                // group is open in ChatSession and 4 otherwise. The open screen
                                // gets a ReceiveMessage broadcast; otherwise a GroupCreate
                                // broadcast with MessageStatus 2 carries the GroupCode.
                                case 5:// group message
                                    currenttime = System.currentTimeMillis();
                                    if (header.get("GroupCode").toString().equals(ChatSession.getInstance().recipientCode))
                                    {
                                        messageStore.insertMessage(5, sender, header.get("GroupCode").toString(), message, currenttime, saveMessage, message_Id, 3);
                                        Intent intent = new Intent("ReceiveMessage");
                                        intent.putExtra("Sender", sender);
                                        intent.putExtra("Message", message);
                                        intent.putExtra("ChatStatus", 5);
                                        intent.putExtra("ReceiveTime", currenttime);
                                        intent.putExtra("Message_Id", message_Id);
                                        intent.putExtra("MessageStatus", 3);
                                        context.sendBroadcast(intent);
                                    }
                                    else
                                    {
                                        messageStore.insertMessage(5, sender, header.get("GroupCode").toString(), message, currenttime, saveMessage, message_Id, 4);
                                        Intent groupUpdate = new Intent("GroupCreate");
                                        groupUpdate.putExtra("MessageStatus", 2);
                                        groupUpdate.putExtra("Sender", sender);
                                        groupUpdate.putExtra("Message", message);
                                        groupUpdate.putExtra("ChatStatus", 5);
                                        groupUpdate.putExtra("Message_Id", message_Id);
                                        groupUpdate.putExtra("GroupCode", header.get("GroupCode").toString());
                                        context.sendBroadcast(groupUpdate);
                                    }

                                    channel.basicAck(envelope.getDeliveryTag(), false);
                                    return;
                                // One-to-one message: it counts as open only when ChatSession has
                                // no group members and its recipient is this sender. It is stored
                                // with this user's code as recipient and final argument 3 when
                                // open, 4 otherwise; the GroupCreate broadcast carries an empty
                                // GroupCode.
                                case 6:// one to one message
                                    currenttime = System.currentTimeMillis();
                                    // groupMembers must be non-null here, or isEmpty() throws
                                    // NullPointerException, which handleDelivery catches and acks
                                    // without storing the message.
                                    if (ChatSession.getInstance().groupMembers.isEmpty() && sender.equals(ChatSession.getInstance().recipientCode))
                                    {
                                        messageStore.insertMessage(2, sender, MainMenu.userCode, message, currenttime, saveMessage, message_Id, 3);
                                        Intent intent = new Intent("ReceiveMessage");
                                        intent.putExtra("Sender", sender);
                                        intent.putExtra("ReceiveTime", currenttime);
                                        intent.putExtra("Message", message);
                                        intent.putExtra("ChatStatus", 6);
                                        intent.putExtra("Message_Id", message_Id);
                                        intent.putExtra("MessageStatus", 3);
                                        context.sendBroadcast(intent);
                                        channel.basicAck(envelope.getDeliveryTag(), false);
                                        return;
                                    }
                                    else
                                    {
                                        messageStore.insertMessage(2, sender, MainMenu.userCode, message, currenttime, saveMessage, message_Id, 4);
                                        Intent groupUpdate = new Intent("GroupCreate");
                                        groupUpdate.putExtra("MessageStatus", 2);
                                        groupUpdate.putExtra("Sender", sender);
                                        groupUpdate.putExtra("Message", message);
                                        groupUpdate.putExtra("ChatStatus", 6);
                                        groupUpdate.putExtra("Message_Id", message_Id);
                                        groupUpdate.putExtra("GroupCode", "");
                                        context.sendBroadcast(groupUpdate);
                                    }

                                    channel.basicAck(envelope.getDeliveryTag(), false);
                                    return;
                                // Status 7 applies only when MessageStore reports message_Id with
                                // status 1; otherwise the receipt is acked and ignored. When
                                // applied, it writes 2 to both the message and this sender's
                                // entry, using the time from the header rather than the local
                                // clock.
                                case 7:
                                    if (!messageStore.hasMessageWithStatus(message_Id, 1))
                                    {
                                        channel.basicAck(envelope.getDeliveryTag(), false);
                                        return;
                                    }
                                    // ReceiveTime is required from here on; a missing or
                                    // non-numeric value throws before any store update, and
                                    // handleDelivery acks the delivery.
                                    currenttime = Long.valueOf(header.get("ReceiveTime").toString());
                                    messageStore.updateMessageStatus(message_Id, 2, "MessageSentID");
                                    messageStore.updateRecipientStatus(message_Id, sender, currenttime, 2);
                                    Intent intent = new Intent("ReceiveMessage");
                                    intent.putExtra("Sender", sender);
                                    intent.putExtra("Message", message);
                                    intent.putExtra("ChatStatus", 7);
                                    intent.putExtra("Message_Id", message_Id);
                                    intent.putExtra("MessageStatus", 2);
                                    intent.putExtra("ReceiveTime", currenttime);
                                    context.sendBroadcast(intent);
                                    channel.basicAck(envelope.getDeliveryTag(), false);
                                    return;
                                // Status 8 has the same guard and header rules as status 7 but
                                // passes 3 to both updates and broadcasts ChatStatus 8.
                                case 8:
                                    if (!messageStore.hasMessageWithStatus(message_Id, 1))
                                    {
                                        channel.basicAck(envelope.getDeliveryTag(), false);
                                        return;
                                    }
                                    currenttime = Long.valueOf(header.get("ReceiveTime").toString());
                                    messageStore.updateMessageStatus(message_Id, 3, "MessageSentID");
                                    messageStore.updateRecipientStatus(message_Id, sender, currenttime, 3);
                                    Intent readIntent = new Intent("ReceiveMessage");
                                    readIntent.putExtra("Sender", sender);
                                    readIntent.putExtra("Message", message);
                                    readIntent.putExtra("ChatStatus", 8);
                                    readIntent.putExtra("Message_Id", message_Id);
                                    readIntent.putExtra("MessageStatus", 3);
                                    readIntent.putExtra("ReceiveTime", currenttime);
                                    context.sendBroadcast(readIntent);
                                    channel.basicAck(envelope.getDeliveryTag(), false);
                                    return;
                                // Status 9 is guarded on status 4. It always sets this sender's
                                // entry to 2, but moves the message itself to 2 only when its
                                // stored status is not already 3, so a late receipt never lowers
                                // it from 3.
                                case 9:
                                    if (!messageStore.hasMessageWithStatus(message_Id, 4))
                                    {
                                        channel.basicAck(envelope.getDeliveryTag(), false);

                                        return;
                                    }
                                    currenttime = Long.valueOf(header.get("ReceiveTime").toString());
                                    messageStore.updateRecipientStatus(message_Id, sender, currenttime, 2);

                                    // Skip the status update when the stored status is already 3.
                                    boolean statusIsThree = false;
                                    Cursor cursor = null;
                                    try
                                    {
                                        // When no row matches message_Id, statusIsThree stays
                                        // false and the status update below still runs.
                                        cursor = messageStore.rawQuery("SELECT MessageStatus FROM " + messageStore.messageTable + " WHERE MessageSentID = " + message_Id, (String[]) null);
                                        if (cursor != null && cursor.moveToFirst())
                                        {
                                            statusIsThree = cursor.getInt(cursor.getColumnIndex("MessageStatus")) == 3;
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        // A failed query is only logged and treated as "not 3", so
                                        // the message status still moves to 2.
                                        Logger.logException("getMessageStatus ", e, "");
                                    }
                                    finally
                                    {
                                        if (cursor != null && !cursor.isClosed())
                                        {
                                            cursor.close();
                                        }
                                    }

                                    if (!statusIsThree)
                                    {
                                        messageStore.updateMessageStatus(message_Id, 2, "MessageSentID");
                                        // Reuses the intent variable declared in case 7: switch
                                        // cases share one scope, and this assignment gives it a
                                        // value before use. The broadcast takes the status-7 form.
                                        intent = new Intent("ReceiveMessage");
                                        intent.putExtra("Sender", sender);
                                        intent.putExtra("Message", message);
                                        intent.putExtra("ChatStatus", 7);
                                        intent.putExtra("Message_Id", message_Id);
                                        intent.putExtra("MessageStatus", 2);
                                        intent.putExtra("ReceiveTime", currenttime);
                                        context.sendBroadcast(intent);
                                    }
                                    channel.basicAck(envelope.getDeliveryTag(), false);
                                    return;
                                // Status 10 writes 3 to the sender's entry and then to the
                                // message, and broadcasts it as ChatStatus 8, the same form as a
                                // one-to-one read receipt.
                                case 10:
                                    if (!messageStore.hasMessageWithStatus(message_Id, 4))
                                    {
                                        channel.basicAck(envelope.getDeliveryTag(), false);

                                        return;
                                    }
                                    currenttime = Long.valueOf(header.get("ReceiveTime").toString());
                                    messageStore.updateRecipientStatus(message_Id, sender, currenttime, 3);
                                    messageStore.updateMessageStatus(message_Id, 3, "MessageSentID");
                                    Intent groupReadIntent = new Intent("ReceiveMessage");
                                    groupReadIntent.putExtra("Sender", sender);
                                    groupReadIntent.putExtra("Message", message);
                                    groupReadIntent.putExtra("ChatStatus", 8);
                                    groupReadIntent.putExtra("Message_Id", message_Id);
                                    groupReadIntent.putExtra("MessageStatus", 3);
                                    groupReadIntent.putExtra("ReceiveTime", currenttime);
                                    context.sendBroadcast(groupReadIntent);
                                    channel.basicAck(envelope.getDeliveryTag(), false);
                                    return;
                            }

                        }
                    }

                };


                try
                {
                    channel.basicConsume(queueName, false, "mobileConsumer", consumer);
                }
                catch (Exception e)
                {
                    Logger.logException("addConsumer", e,ChatConsumer.class.getSimpleName());
                    return false;
                }
            }
            catch (Exception e)
            {
                Logger.logException("connectToRabbitMQ", e,ChatConsumer.class.getSimpleName());
                return false;
            }
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
     * With a closed channel this calls this class's connect(), which itself binds both default
     * keys and registers a consumer. A bind failure is only logged, since the method returns
     * nothing.
     */
    public void addBinding(String routingKey)
    {
        if (channel == null || !channel.isOpen())
            connect();

        try
        {
            channel.queueBind(queueName, exchange, routingKey);
        }
        catch (Exception e)
        {
            Logger.logException("addBinding",e,ChatConsumer.class.getSimpleName());
        }
    }

    /**
     * Returns true only when both the declare and the bind complete. It goes through
     * super.connect(), so a reconnect here does not restore the default bindings or register a
     * consumer; the queue is declared first so the bind has a queue to target.
     */
    public boolean bindGroup(String groupCode)
    {
        boolean result = false;
        String routingKey = groupCode;
        try
        {
            if (super.connect())
            {

                channel.queueDeclare(queueName, true, false, false, null).getQueue();
                channel.queueBind(queueName, exchange, routingKey);
                result = true;
            }
        }
        catch (Exception e)
        {
            Logger.logException("bindingGroup", e,ChatConsumer.class.getSimpleName());
        }
        return result;
    }

    /**
     * Same steps as bindGroup with queueUnbind; returns false when connecting fails or either
     * broker call throws.
     */
    public boolean unbindGroup(String groupCode)
    {
        boolean result = false;
        String routingKey = groupCode;
        try
        {
            if (super.connect())
            {
                channel.queueDeclare(queueName, true, false, false, null).getQueue();
                channel.queueUnbind(queueName, exchange, routingKey);
                result = true;
            }
        }
        catch (Exception e)
        {
            Logger.logException("removeBinding", e,ChatConsumer.class.getSimpleName());
        }
        return result;
    }
}
