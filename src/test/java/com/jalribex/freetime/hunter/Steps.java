package com.jalribex.freetime.hunter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalribex.freetime.hunter.application.SharedPreferenceConstant;
import com.jalribex.freetime.hunter.task.RYLoginTask;
import com.jalribex.freetime.hunter.utils.CommonUtils;
import com.jalribex.freetime.hunter.view.DialogWidget;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What a user does across screens: sign in, follow the Intent a screen sends, type on a pad (test helper). */
public final class Steps {
    private Steps() {}

    /** The app started and the user signed in as id. */
    public static void signIn(String id) {
        RuntimeEnvironment.getApplication();
        CommonUtils.putBoolean2SP(SharedPreferenceConstant.IS_LOGIN, true);
        CommonUtils.putString2SP(SharedPreferenceConstant.MEMBER_ID, id);
    }

    /** As signIn, with the IM connected as id (RYLoginTask, as a login does). */
    public static void signInToChat(String id) {
        signIn(id);
        CommonUtils.putString2SP(SharedPreferenceConstant.TOKEN, id);
        RYLoginTask.RYLogin();
        Loop.idleFor(10);
    }

    /** The next screen a started, asserted to be cls. */
    public static Intent next(Activity a, Class<?> cls) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen opened, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen an Intent names, the way the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows a to the screen cls it opened. */
    public static <T extends Activity> T follow(Activity a, Class<T> cls) {
        return open(next(a, cls));
    }

    /** Taps the keys labelled with each character of keys on the shown pay password pad. */
    public static void typePassword(String keys) {
        Dialog pad = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            pad = d instanceof DialogWidget && d.isShowing() ? d : pad;
        }
        assertNotNull("no pay password pad", pad);
        for (char c : keys.toCharArray()) {
            labelled(pad.getWindow().getDecorView(), String.valueOf(c)).performClick();
        }
    }

    /** The clickable TextView under v that shows label, or null. */
    public static View labelled(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString()) && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = labelled(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text a TextView of a shows. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text a TextView under v shows. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
