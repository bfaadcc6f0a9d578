/*
 * Starts the app through its manifest launcher intent and checks that SplashUI, offline, ends in
 * the initialisation-failure alert with a retry button.
 */
package com.fendatra;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;

import com.garneria.gamesdk.out.SplashUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void launchScreenFromManifestEndsInInitFailureDialogOffline() throws Exception {
        // Static host state is cleared first, as in the other test classes.
        AppHost.reset();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.fendatra");
        assertEquals(SplashUI.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(SplashUI.class, launcher).setup();
        // The message appears only after setup() returns, so the test polls for it before
        // asserting.
        AppHost.waitFor(() -> "初始化失败，请检查网络！".equals(AppHost.alertMessage()));
        assertEquals("初始化失败，请检查网络！", AppHost.alertMessage());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The button text has two spaces between its characters and must match exactly.
        assertEquals("重  试", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }
}
