package com.jalribex.freetime.hunter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Answers the system picker an activity opened with picture files (test helper). */
public final class Pick {
    private Pick() {}

    /** A small one-colour PNG file in the app's files folder. */
    public static File png(Activity a, String name, String color) throws IOException {
        File f = new File(a.getFilesDir(), name);
        Files.write(f.toPath(), Backend.png(32, 32, color));
        return f;
    }

    /** Answers the picker the activity just opened with these files (several as a ClipData). */
    public static void files(Activity a, File... files) {
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        Intent data = new Intent();
        if (files.length == 1) {
            data.setData(Uri.fromFile(files[0]));
        } else {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            data.setClipData(clip);
        }
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, data);
    }
}
