/*
 * Checks which activities of the app's own package answer the launcher, share and link intents.
 * Each test builds an intent, resolves it through Robolectric's package manager with handlers, and
 * compares the activity class names it gets back. An empty list means no activity of the app takes
 * that intent.
 */
package com.dorbenor.android;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The launcher, share and link entry points of the manifest resolve to the screens that handle them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManifestFiltersTest {
    private static final String UPLOAD = "com.dorbenor.android.repository.local.services.UploadHelperActivity";
    private static final String LINKS = "com.dorbenor.android.views.DeepLinkHandlerActivity";

    /**
     * setPackage limits resolution to this app, so activities of other packages never appear in
     * the list; names come in the package manager's order.
     */
    private List<String> handlers(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(intent.setPackage(app.getPackageName()), 0)) {
            names.add(info.activityInfo.name);
        }
        return names;
    }

    /**
     * Adds CATEGORY_BROWSABLE, as a link opened from a browser or mail carries it, so only filters
     * that declare that category match.
     */
    private List<String> view(String uri) {
        return handlers(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void launcherOpensTheSplashScreen() {
        assertEquals(Collections.singletonList("com.dorbenor.android.views.DorbenorSplashActivity"),
                handlers(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
    }

    @Test
    public void sharedFilesGoToTheUploadScreen() {
        assertEquals(Collections.singletonList(UPLOAD), handlers(new Intent(Intent.ACTION_SEND).setType("application/pdf")));
        assertEquals(Collections.singletonList(UPLOAD), handlers(new Intent(Intent.ACTION_SEND).setType("image/jpeg")));
        assertEquals(Collections.singletonList(UPLOAD), handlers(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")));
        // A single audio file must resolve to nothing: the upload filters take the PDF and JPEG
        // sends and a multiple send of any type, but not this one.
        assertEquals(Collections.emptyList(), handlers(new Intent(Intent.ACTION_SEND).setType("audio/mpeg")));
    }

    @Test
    public void appLinksGoToTheLinkHandler() {
        assertEquals(Collections.singletonList(LINKS), view("https://my.dorbenor.com/documents/65f0a0000000000000000001"));
        assertEquals(Collections.singletonList(LINKS), view("dorbenor:///dashboard/new-document"));
        // The same host with a path outside the link filters, and a foreign scheme, must both
        // resolve to nothing.
        assertEquals(Collections.emptyList(), view("https://my.dorbenor.com/imprint"));
        assertEquals(Collections.emptyList(), view("bank://singlepaymentsepa?iban=DE00"));
    }
}
