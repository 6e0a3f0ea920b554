package app.core;

import android.media.ExifInterface;

import java.io.IOException;

public final class ExifOrientation {
    /**
     * The clockwise rotation, in degrees, that the file's EXIF orientation asks for: 0, 90, 180
     * or 270. A file that can't be read, or a null path (a content Uri with no file), counts as 0.
     */
    public static int getRotationDegrees(String path) {
        if (path == null) {
            return 0;
        }
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
