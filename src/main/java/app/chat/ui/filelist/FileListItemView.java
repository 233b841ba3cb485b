/*
 * One list row: the constructor inflates chat_filelist_item into this LinearLayout and keeps its
 * icon and text views, which the setters write into directly.
 */
package app.chat.ui.filelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vxceed.xnappsales.parle.R;

@SuppressLint("ViewConstructor")
public class FileListItemView extends LinearLayout {

    public ImageView imageView;
    public TextView textView;

    public FileListItemView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the layout's views become children of this view, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.chat_filelist_item, this, true);

        imageView = (ImageView) findViewById(R.id.icon);
        textView = (TextView) findViewById(R.id.text);
    }

    public void setIcon(Drawable bullet) {
        imageView.setImageDrawable(bullet);
    }

    public void setText(String words) {
        textView.setText(words);
    }
}
