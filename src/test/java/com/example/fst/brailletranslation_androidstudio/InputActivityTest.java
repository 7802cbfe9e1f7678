/*
 * Launches the input screen with Robolectric to check its start-up state, the back key and the
 * review menu item. Start-up checks cover the shared Translation being able to translate, a
 * toolbar with five menu items, and a banner ad that is added only while a network is active. The
 * review item is followed through its confirmation dialog to the store intent it starts.
 */
package com.example.fst.brailletranslation_androidstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

// 起動、戻るキー、評価
@RunWith(RobolectricTestRunner.class)
public class InputActivityTest {

    @Test
    public void startsWithTableToolbarMenuAndBanner() {
        InputActivity activity = Robolectric.setupActivity(InputActivity.class);
        // Runs the work queued on the main looper during launch before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        Translation translation = ((Globals) RuntimeEnvironment.getApplication()).getTranslation();
        translation.translate(new String[]{"ア"});
        // Translating ア right after launch works only if the character table was loaded during
        // start-up.
        assertEquals("ア", translation.getStringByLine(0));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(activity.getSupportActionBar());
        assertEquals(5, toolbar.getMenu().size());

        LinearLayout layout = activity.findViewById(R.id.layout);
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof AdView);
    }

    @Test
    public void noBannerWhileOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network stands for being offline; in that case no banner view is added to
        // the layout.
        shadowOf(cm).setActiveNetworkInfo(null);
        InputActivity activity = Robolectric.setupActivity(InputActivity.class);
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.layout)).getChildCount());
    }

    @Test
    public void backKeyUpIsConsumed() {
        ActivityController<InputActivity> controller = Robolectric.buildActivity(InputActivity.class).setup();
        InputActivity activity = controller.get();
        // dispatchKeyEvent returns true and the activity keeps running, so the back key-up is
        // consumed.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void reviewOpensStorePage() {
        InputActivity activity = Robolectric.setupActivity(InputActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.idMenuReview, 0);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store URI is built from the app's own package name.
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }
}
