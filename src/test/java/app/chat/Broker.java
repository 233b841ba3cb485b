package app.chat;

import static org.junit.Assert.assertTrue;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The RabbitMQ broker on 127.0.0.1:5672 (build/broker.sh starts it when it is not running), as a chat peer. */
final class Broker {

   /**
    * The script runs only when nothing answers, and the test fails if the port is still silent
    * after it exits; the factory keeps its default port and guest credentials.
    */
   static Connection connect() throws Exception {
      if (!answers()) {
         new ProcessBuilder("bash", new File("build/broker.sh").getAbsolutePath()).inheritIO().start().waitFor();
      }
      assertTrue("no broker on 127.0.0.1:5672", answers());
      ConnectionFactory factory = new ConnectionFactory();
      factory.setHost("127.0.0.1");
      return factory.newConnection();
   }

   static boolean answers() {
      // A plain TCP connect with a one-second timeout; any IOException, refused or timed out,
      // counts as no broker.
      try (Socket socket = new Socket()) {
         socket.connect(new InetSocketAddress("127.0.0.1", 5672), 1000);
         return true;
      } catch (IOException e) {
         return false;
      }
   }

   /** Headers of a chat message: Sender, ChatStatus, Message_Id, then name/value pairs. */
   static Map<String, Object> headers(String sender, int chatStatus, int messageId, Object... more) {
      Map<String, Object> headers = new HashMap<>();
      headers.put("Sender", sender);
      headers.put("ChatStatus", chatStatus);
      headers.put("Message_Id", messageId);
      // more is read as name, value, name, value: an odd count throws on the last name, and a
      // later pair overwrites an earlier header of the same name, the three fixed ones included.
      for (int i = 0; i < more.length; i += 2) {
         headers.put((String) more[i], more[i + 1]);
      }
      return headers;
   }

   static void publish(Channel channel, String routingKey, Map<String, Object> headers, String body) throws IOException {
      // The chat exchange must exist on the broker; the body goes as UTF-8 bytes.
      channel.basicPublish("chat", routingKey, new AMQP.BasicProperties.Builder().headers(headers).build(),
            body.getBytes(StandardCharsets.UTF_8));
   }

   private Broker() {
   }
}
