/*
 * Runnable that opens a ChatConsumer with the connection values in AppSettings and ChatSession's
 * chat type and calls unbindGroup for the owner's group code.
 */
package app.chat;

import app.model.AppSettings;
import app.rabbit.ChatConsumer;

import com.vxceed.xnappsales.chat.ChatGroupCreation;

public class GroupUploadTask implements Runnable {
    public final String path;
    public final ChatGroupCreation.GroupCreationCallback owner;

    @Override
    public void run() {

            // Keeps the path after its first '_', e.g. userCode "U1" and path "img_42.jpg" give
            // "U1_42.jpg"; with no '_', indexOf gives -1 and the whole path is kept.
            String connectionIdentity = AppSettings.userCode + "_" + this.path.substring(this.path.indexOf("_") + 1);
            new ChatConsumer(AppSettings.host, AppSettings.port, AppSettings.exchange, ChatSession.getInstance().chatType, AppSettings.username, AppSettings.password, AppSettings.virtualHost, connectionIdentity, this.owner.groupCreation).unbindGroup(this.owner.groupCreation.groupCode);
        }


    public GroupUploadTask(final ChatGroupCreation.GroupCreationCallback owner, final String path) {
        super();
        this.owner = owner;
        this.path = path;
    }
}
