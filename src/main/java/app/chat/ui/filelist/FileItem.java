/*
 * Pairs a label with an icon and sorts items by label in String.compareTo order.
 */
package app.chat.ui.filelist;

import android.graphics.drawable.Drawable;

public class FileItem implements Comparable<Object> {
    public Drawable icon;
    public String label = "";

    public FileItem(String text, Drawable icon) {
        this.icon = icon;
        this.label = text;
    }

    @Override
    public int compareTo(Object object) {
        // An argument that is not a FileItem throws ClassCastException, and a null label on the
        // other item throws from compareTo.
        FileItem other = (FileItem) object;

        if (this.label != null) {
            return this.label.compareTo(other.label);
        }

        throw new IllegalArgumentException();
    }
}
