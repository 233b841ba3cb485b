/*
 * Publishes messages to the configured exchange with publisher confirms, reconnecting through the
 * inherited connect() when the channel is closed.
 */
package app.rabbit;

import app.util.Logger;

import com.rabbitmq.client.AMQP;

import java.util.Map;

public class RabbitPublisher extends AbstractRabbitClient
{
    public boolean mandatory = false;
    public boolean immediate = false;
    public int confirmTimeout = 5000;

    public RabbitPublisher(String host, int port, String exchange, String routingKey,String username,String password,String virtualHost)
    {
        super(host, port, exchange, routingKey,username,password,virtualHost);
    }

    /**
     * Returns OK when the broker confirms within confirmTimeout and -OK on any failure, so the
     * caller chooses the codes: OK of 1 gives 1 or -1, and OK of 0 gives 0 either way.
     */
    public int publish(String message,String routingKey,int OK,Map<String, Object> header)
    {
        byte[] messageBodyBytes = message.getBytes();
        if (channel == null || !channel.isOpen())
            connect();

        if (channel != null && channel.isOpen())
        {
            try
            {
                AMQP.BasicProperties props = new AMQP.BasicProperties().builder().headers(header).build();
                channel.confirmSelect();
                channel.basicPublish(exchange, routingKey, mandatory, immediate, props, messageBodyBytes);
                channel.waitForConfirmsOrDie(confirmTimeout);
                return OK;
            }
            catch (Exception e)
            {
                Logger.logException("PublishMessage", e,RabbitPublisher.class.getSimpleName());
            }
        }

        return -OK;
    }
}
