package app.chat;

public class ChatGroupInfo {
    public String groupName;
    public String groupDescription;
    public String groupId;
    public int memberCount;
    public int maxMembers;
    public String groupOwner;
    public long createdAt;

    /**
     * This is a non-static inner class, so each member needs an enclosing ChatGroupInfo instance.
     */
    public class ChatGroupMember {
        public String memberId;
        public String memberName;
        public String memberPhone;
        public int role;
    }

}
