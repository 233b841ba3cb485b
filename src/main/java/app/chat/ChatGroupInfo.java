/*
 * Plain data holder for a chat group; its non-static inner member class needs a ChatGroupInfo
 * instance to be created.
 */
package app.chat;

public class ChatGroupInfo {
    public String groupName;
    public String members;
    public String groupId;
    public int userType;
    public int unreadCount;
    public String lastMessage;
    public long lastMessageTime;

    public class ChatGroupMember {
        public String memberId;
        public String memberName;
        public String memberPhone;
        public int role;
    }

}
