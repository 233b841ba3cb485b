/*
 * Holds the same connection settings and public channel and connection fields as
 * AbstractRabbitClient but has no connect logic; the subclass shown opens the connection itself
 * and stores it in these fields.
 */
package app.rabbit;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;

public abstract class RabbitClientBase
{
    public Channel channel = null;
    public Connection connection = null;
    public String host;
    public int port;
    public String exchange;
    public String virtualHost;
    public String username;
    public String password;

    public RabbitClientBase(String host, int port, String exchange, String routingKey,String username,String password,String virtualHost)
    {
        this.host = host;
        this.port = port;
        this.exchange = exchange;
        this.username = username;
        this.password = password;
        this.virtualHost = virtualHost;
    }


}
