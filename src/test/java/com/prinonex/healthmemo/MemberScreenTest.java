package com.prinonex.healthmemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;


import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Screens of a signed-in member: the keys LoginActivity writes, and the master data the splash stores. */
public abstract class MemberScreenTest extends ServerTest {
    /**
     * Set by signIn and read for the token and userid of API calls.
     */
    protected JSONObject me;

    protected void signIn(String first, String email, String password) throws Exception {
        me = signedIn(first, email, password);
    }

    protected static EditText field(Activity screen, int id) {
        return (EditText) screen.findViewById(id);
    }

    /** Taps the photo, chooses "From Gallery" and returns a small PNG file from the gallery. */
    protected static void pickPhoto(Activity screen, int photoId) throws Exception {
        screen.findViewById(photoId).performClick();
        // Item 1 is the second entry of the photo dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The gallery request is captured and answered below, so nothing is actually launched.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        File png = new File(screen.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Flag 0 is Base64.DEFAULT. The decoded bytes become the picked image.
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0));
        }
        // RESULT_OK with a file URI reaches the screen as if the gallery had returned that file.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }
}
