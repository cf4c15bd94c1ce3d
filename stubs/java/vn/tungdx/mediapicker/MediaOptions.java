/*
 * Stand-in for the MediaPicker library (vn.tungdx.mediapicker, not served by any registry): what
 * MediaPickerActivity lets the user pick.
 */
package vn.tungdx.mediapicker;

import java.io.Serializable;

public class MediaOptions implements Serializable {
    private boolean selectVideo;
    private boolean canSelectMultiPhoto;
    private boolean canSelectMultiVideo;
    private int maxVideoDuration;

    /** true: videos are listed, false: pictures. */
    public boolean canSelectVideo() {
        return selectVideo;
    }

    public boolean canSelectMultiPhoto() {
        return canSelectMultiPhoto;
    }

    public boolean canSelectMultiVideo() {
        return canSelectMultiVideo;
    }

    /** Longest video listed, in milliseconds; 0 means no limit. */
    public int getMaxVideoDuration() {
        return maxVideoDuration;
    }

    /** By default one picture is picked. */
    public static class Builder {
        private final MediaOptions options = new MediaOptions();

        public Builder selectVideo() {
            options.selectVideo = true;
            return this;
        }

        public Builder setMaxVideoDuration(int maxVideoDuration) {
            options.maxVideoDuration = maxVideoDuration;
            return this;
        }

        public Builder canSelectMultiPhoto(boolean canSelectMulti) {
            options.canSelectMultiPhoto = canSelectMulti;
            return this;
        }

        public Builder canSelectMultiVideo(boolean canSelectMulti) {
            options.canSelectMultiVideo = canSelectMulti;
            return this;
        }

        /** Accepted for the caller, but this stand-in does not crop (MediaItem.getUriCropped() is null). */
        public Builder setIsCropped(boolean isCropped) {
            return this;
        }

        public MediaOptions build() {
            return options;
        }
    }
}
