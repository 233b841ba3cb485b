/*
 * Runnable that builds a ChatConsumer from the global connection settings and the task's outer
 * group, then asks it to unbind that group by name.
 */
package app.chat;

import app.model.AppSettings;
import app.model.RouteInfo;
import app.rabbit.ChatConsumer;

import com.vxceed.xnappsales.chat.ChatGroupCreation;

public class GroupCreationTask implements Runnable {

    public final ChatGroupCreation.Task creation;

    public GroupCreationTask(ChatGroupCreation.Task creation) {
        this.creation = creation;
    }

    @Override
    public void run() {
        // The queue name joins the default recipient and the route code with an underscore, so SUP
        // and R12 give SUP_R12.
        String queueName = AppSettings.defaultRecipient + "_" + RouteInfo.routeCode;
        ChatConsumer client = new ChatConsumer(
                AppSettings.host,
                AppSettings.port,
                AppSettings.exchange,
                ChatSession.getInstance().chatType,
                AppSettings.username,
                AppSettings.password,
                AppSettings.virtualHost,
                queueName,
                creation.outer
        );
        client.unbindGroup(creation.outer.groupName);
    }
}
