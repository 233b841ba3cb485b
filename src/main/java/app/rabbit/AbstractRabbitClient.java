/*
 * Holds RabbitMQ connection settings and opens one connection with one channel for subclasses to
 * use. connect() returns at once while the channel is open; otherwise it aborts any previous
 * connection and builds a new one from the stored fields. The subclasses shown use channel and
 * exchange directly once it returns true.
 */
package app.rabbit;

import app.util.Logger;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

abstract public class AbstractRabbitClient
{
    /**
     * Null until connect() succeeds; an open channel here is what makes connect() return early.
     */
    public Channel channel = null;
    public Connection connection = null;
    public String host;
    public int port;
    public String exchange;
    public String virtualHost;
    public String username;
    public String password;


    public AbstractRabbitClient(String host, int port, String exchange, String routingKey,String username,String password,String virtualHost)
    {
        this.host = host;
        this.port = port;
        this.exchange = exchange;
        this.username = username;
        this.password = password;
        this.virtualHost = virtualHost;
    }
    public boolean connect()
    {
        if (channel != null)
        {
            if (channel.isOpen())
            {
                return true;
            }
        }

        try
        {
            ConnectionFactory factory = new ConnectionFactory();
            factory.setRequestedHeartbeat(10);
            factory.setUsername(this.username);
            factory.setPassword(this.password);
            factory.setHost(this.host);
            factory.setPort(this.port);
            factory.setVirtualHost(this.virtualHost);
            if (connection != null)
            {
                // Aborting rather than closing the old connection keeps a half-dead link from
                // blocking or throwing here.
                connection.abort();
            }
            connection = factory.newConnection();
            channel = connection.createChannel();
            return true;
        }
        catch (Exception e)
        {
            // A failure is only logged and reported through the false return, leaving channel as
            // it was.
            Logger.logException("connectToRabbitMQ",e,getClass().getSimpleName());
            return false;
        }

    }
}
