/*
 * Reads an address, a subject and a body from string resources and hands them to
 * BuildFlags.sendEmail.
 */
package net.mivorio.dev687169.app794436;

import android.content.Context;
import android.content.res.Resources;

@SuppressWarnings("unused")
public class Email28212 {
    public void runIntent(Context context) {
        // Resources are read through the application context, while the caller's context is still
        // the one passed to sendEmail.
        Resources res = context.getApplicationContext().getResources();
        String address = res.getString(R.string.Email28212_address);
        String subject = res.getString(R.string.Email28212_subject);
        String text = res.getString(R.string.Email28212_text);
        BuildFlags.sendEmail(context, address, subject, text);
    }
}
