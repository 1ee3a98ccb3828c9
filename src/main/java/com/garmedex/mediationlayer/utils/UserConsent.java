/*
 * Shows a consent dialog and holds two consent flags. showDialogUserConsent builds a
 * non-cancelable alert with clickable web links on the UI thread. Either button reports the choice
 * to the optional delegate and then to GarmeDexMediationObject. The userConsent and consentSetted
 * fields change only through their setters, and the dialog does not touch them.
 */
package com.garmedex.mediationlayer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationObject;

public class UserConsent {

    private boolean userConsent;
    private boolean consentSetted = false;
    /**
     * May be null, and then the dialog only forwards the choice to GarmeDexMediationObject.
     */
    private ConsentDelegate delegate;

    public interface ConsentDelegate {
        void consentSetted(Boolean consent);
    }

    public UserConsent() {
    }

    public UserConsent(ConsentDelegate delegate) {
        this.delegate = delegate;
    }

    public void setDelegate(ConsentDelegate delegate) {
        this.delegate = delegate;
    }

    public void showDialogUserConsent(@NonNull final Activity activity) {
        // Dialogs must be created on the UI thread, so the work is posted there, which lets
        // callers use this method from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown for an activity that is already finishing.
                if (!activity.isFinishing()) {

                    final SpannableString message = new SpannableString("The personal data that Example Studio collects will be treated with the purpose of sending you ads suitable to your interests. Your data will not be disclosed to third parties without prior consent. \n\nYou can exercise your right of access, rectification, deletion and opposition, among others. For more information, including the data we collect, please visit our Privacy Policy:\n\nhttps://ads.example/privacy\n\nI have read and understood Example Studio's privacy policy and consent to the collection, storage and processing of my personal data.");
                    // Turns the web URLs in the text into link spans.
                    Linkify.addLinks(message, Linkify.WEB_URLS);
                    final AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The delegate, when set, is notified before the consent is
                                    // passed to GarmeDexMediationObject.
                                    if (delegate != null) {
                                        delegate.consentSetted(true);
                                    }
                                    GarmeDexMediationObject.INSTANCE.setUserConsent(true);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                // Mirrors the Yes path, reporting false to the delegate and then
                                // to the mediation object.
                                public void onClick(DialogInterface dialog, int which) {
                                    if (delegate != null) {
                                        delegate.consentSetted(false);
                                    }
                                    GarmeDexMediationObject.INSTANCE.setUserConsent(false);
                                }
                            })
                            .setMessage(message)
                    .setCancelable(false)
                            .create();

                    dialog.show();
                    // The message view exists only after show. The link movement method is set
                    // afterwards, and without it taps on the link spans would do nothing.
                    TextView textView = dialog.findViewById(android.R.id.message);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }

            }
        });
    }

    public boolean isUserConsent() {
        return userConsent;
    }

    public boolean isConsentSetted() {
        return consentSetted;
    }

    public void setUserConsent(boolean userConsent) {
        this.userConsent = userConsent;
    }

    public void setConsentSetted(boolean consentSetted) {
        this.consentSetted = consentSetted;
    }
}
