// Stand-in for the dlib Android face-landmark library (com.tzutalin.dlib): where the face shape
// model lives on the device. Here the model is the app's small landmark file (res/raw/face_landmarks).
package com.tzutalin.dlib;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class Constants {
    public static final String MODEL_FILE_NAME = "face_landmarks.txt";

    private Constants() {
    }

    // The app's own directory on external storage (no permission needed to write it), or the
    // external storage root when that directory is not available.
    public static String getFaceShapeModelPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = Environment.getExternalStorageDirectory();
        }
        return new File(dir, MODEL_FILE_NAME).getAbsolutePath();
    }
}
