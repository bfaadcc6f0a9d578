package com.fendatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.garneria.gamesdk.out.SplashUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void launchScreenEndsInInitFailureDialog() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.fendatra");
        launcher.setClassName("com.fendatra", SplashUI.class.getName());
        Robolectric.buildActivity(SplashUI.class, launcher).setup();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("初始化失败，请检查网络！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Button retry = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("重  试", retry.getText().toString());
    }
}
