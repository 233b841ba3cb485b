/*
 * Keeps one process-wide ChatSession holding the current recipient, group members and chat type,
 * which ChatListFragment fills before opening or clearing a chat. It also classifies a message by
 * the extension of its last path segment.
 */
package app.chat;

import app.util.Logger;

import java.util.ArrayList;

public class ChatSession {

    public ArrayList<ChatMessage> attachments = new ArrayList<>();
    public static ChatSession instance = null;

    public String recipientName = "";
    public String recipientCode = "";
    public String groupMembers = "";
    public String chatType = "direct";

    /**
     * Created on the first call; every later call returns that same object.
     */
    public static ChatSession getInstance() {

        if(instance == null) {
           instance = new ChatSession();
        }
        return instance;
    }

    /**
     * Takes the text after the last '/', then from its last '.', and compares it ignoring case.
     * For example, "files/Clip.MP4" gives ".MP4" and so "Video". No dot, an unknown extension, or
     * a null url (exception logged) gives "".
     */
    public String getFileType(String url) {

        String fileName = "";
        String fileType = "";

        try {
            fileName = getFileName(url);

            if (fileName.contains(".")) {

                fileType = fileName.substring(fileName.lastIndexOf("."));
            } else
                fileType = "";


            if (fileType.equalsIgnoreCase(".3gp") || fileType.equalsIgnoreCase(".mkv") || fileType.equalsIgnoreCase(".mp4") ||
                    fileType.equalsIgnoreCase(".avi") || fileType.equalsIgnoreCase(".flv") || fileType.equalsIgnoreCase(".webm") || fileType.equalsIgnoreCase(".ts")) {
                return "Video";
            }

            else if (fileType.equalsIgnoreCase(".pdf") || fileType.equalsIgnoreCase(".doc") || fileType.equalsIgnoreCase(".docx") ||
                    fileType.equalsIgnoreCase(".xls") || fileType.equalsIgnoreCase(".xlsx") || fileType.equalsIgnoreCase(".txt") || fileType.equalsIgnoreCase(".xml") || fileType.equalsIgnoreCase(".apk")) {

                return "Files";
            }

            else if (fileType.equalsIgnoreCase(".jpg") || fileType.equalsIgnoreCase(".jpeg") || fileType.equalsIgnoreCase(".png") || fileType.equalsIgnoreCase(".gif")) {

                return "Image";
            }


        }catch (Exception ex){
            Logger.logException("fileType", ex, ChatSession.class.getSimpleName());
        }

        return "";
    }

    public String getFileName(String url) {

        // With no '/', lastIndexOf gives -1, so the whole string is returned.
        return url.substring(url.lastIndexOf('/') + 1);
    }

}
