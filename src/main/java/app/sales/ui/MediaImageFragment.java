package app.sales.ui;

/** Image tab of the media screen: the image files of the media folder. */
public class MediaImageFragment extends MediaVideoFragment {
    @Override
    public String[] extensions() {
        return new String[]{".jpg", ".jpeg", ".png", ".gif", ".bmp"};
    }
}
