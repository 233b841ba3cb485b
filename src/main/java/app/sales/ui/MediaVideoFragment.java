/*
 * Lists the files in the Media folder under AppPaths.baseDir whose names end with one of
 * extensions(). The files are sorted by path and passed as one-column Name rows to
 * PromotionRangeFragment.showRows. Subclasses override only extensions() to reuse the same listing
 * for other kinds of file.
 */
package app.sales.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vxceed.xnappsales.parle.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import app.util.AppPaths;

/** Video tab of the media screen: the video files of the media folder (AppPaths.baseDir/Media). */
public class MediaVideoFragment extends Fragment {

    public View rootView;

    /** The file name endings this tab lists. */
    public String[] extensions() {
        // Endings are compared with the lower-cased file name, so each ending must be written in
        // lower case.
        return new String[]{".mp4", ".3gp", ".avi", ".mkv"};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_list, container, false);
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        File[] files = new File(AppPaths.baseDir, "Media").listFiles();
        // listFiles returns null when the folder is missing or cannot be read. In that case the
        // tab shows an empty list.
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                for (String extension : extensions()) {
                    if (file.isFile() && file.getName().toLowerCase(Locale.ROOT).endsWith(extension)) {
                        HashMap<String, String> row = new HashMap<>();
                        row.put("Name", file.getName());
                        rows.add(row);
                    }
                }
            }
        }
        PromotionRangeFragment.showRows(getActivity(), rootView, new String[]{"Name"}, rows, new float[]{1f});
        return rootView;
    }
}
