/*
 * Publishes confirmed messages to the exchange under routing keys prefixed with
 * AppSettings.routingKeyPrefix, building its own connection inline when the channel is closed.
 * publish() reports success as a boolean. A connection or publish failure is logged and returns
 * false; a confirm timeout also returns false but is not logged.
 */
package app.rabbit;

import app.util.AppSettings;
import app.util.Logger;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.ConnectionFactory;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class ReconnectingPublisher extends RabbitClientBase
{
    public boolean mandatory = false;
    public boolean immediate = false;
    /**
     * Milliseconds that waitForConfirmsOrDie waits before throwing TimeoutException.
     */
    public int confirmTimeout = 5000;


    public ReconnectingPublisher(String host, int port, String exchange, String routingKey, String username, String password, String virtualHost)
    {
    super(host, port, exchange, routingKey,username,password,virtualHost);
    }

    public boolean publish(String message, String routingKey, Map<String, Object> header)
    {
        boolean result = false;
        byte[] messageBodyBytes = message.getBytes();

        if (channel == null || !channel.isOpen())
        {
            if (channel == null || !channel.isOpen())
            {
                try
                {
                    ConnectionFactory factory = new ConnectionFactory();
                    factory.setRequestedHeartbeat(10);
                    factory.setUsername(this.username);
                    factory.setPassword(this.password);
                    factory.setHost(this.host);
                    factory.setPort(this.port);
                    factory.setVirtualHost(this.virtualHost);
                    // The previous connection is aborted before being replaced, so a half-open one
                    // is not left beside the new one.
                    if (connection != null)
                        connection.abort();
                    connection = factory.newConnection();
                    channel = connection.createChannel();
                }
                catch (Exception e)
                {
                    // After a failed connect, channel is still null or closed, so the publish
                    // block below is skipped and false is returned.
                    Logger.logException("connectToRabbitMQ",e, ReconnectingPublisher.class.getSimpleName());
                }
            }
        }

        if (channel != null && channel.isOpen())
        {
            try
            {
                AMQP.BasicProperties props = new AMQP.BasicProperties().builder().headers(header).build();
                // Confirm mode must be on before basicPublish, or waitForConfirmsOrDie throws
                // IllegalStateException.
                channel.confirmSelect();
                // The key sent is the prefix, a dot, then routingKey; prefix "chat" with key "G7"
                // gives "chat.G7".
                channel.basicPublish(exchange, AppSettings.routingKeyPrefix+"."+routingKey, mandatory, immediate, props, messageBodyBytes);
                // On a nack or a timeout the client library closes the channel before throwing, so
                // the next publish reconnects.
                channel.waitForConfirmsOrDie(confirmTimeout);
                result = true;
            }
            catch (IOException e)
            {
                Logger.logException("PublishMessage2",e, ReconnectingPublisher.class.getSimpleName());
            }
            catch (InterruptedException e)
            {
                Logger.logException("PublishMessage1", e, ReconnectingPublisher.class.getSimpleName());
                // An interrupted wait for confirms does not count as published.
                Thread.currentThread().interrupt();
                result = false;
            }
            catch (TimeoutException e)
            {
                // A confirm timeout is not logged.
            }
            catch (Exception e)
            {
                Logger.logException("PublishMessage3", e, ReconnectingPublisher.class.getSimpleName());
            }
        }
        else
        {
            Logger.logTrace("Inside publishMessage mChannel was null", ReconnectingPublisher.class.getSimpleName(),4);
        }

        return result;
    }

}
