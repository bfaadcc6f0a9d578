/*
 * Checks the permission flow that PermissionUtil starts: the calling activity opens
 * StubOneActivity, which may ask the system and on refusal may show an alert before finishing with
 * the PerInfo result code. setUp denies the default set so every request starts ungranted. check
 * builds a fresh caller and stub per request, so the state that spaces out requests and warnings
 * must persist outside the activities. The first test walks seven checks to show when the stub
 * asks and when it warns.
 */
package com.fendatra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.garneria.common.activity.StubOneActivity;
import com.garneria.common.permission.PerInfo;
import com.garneria.common.permission.PermissionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest {
    private static final String[] SD = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] DEFAULT_SET = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        // Keeps the phone-state and storage permissions ungranted for the whole test.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(DEFAULT_SET);
    }

    /** 游戏页请求权限，返回它打开的权限页 */
    private StubOneActivity check() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PerInfo perInfo = new PerInfo();
        perInfo.setPers(SD);
        perInfo.setPerName("sd卡存储");
        perInfo.setCauseStr("游戏可能无法正常运行");
        perInfo.setResultCode(5);
        PermissionUtil.requestPermissions(caller, perInfo);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(StubOneActivity.class.getName(), intent.getComponent().getClassName());
        // Forgets dialogs recorded so far, so later alert checks concern only the stub built next.
        ShadowDialog.reset();
        return Robolectric.buildActivity(StubOneActivity.class, intent).setup().get();
    }

    private static boolean asked(StubOneActivity stub) {
        // True only when the stub made a system permission request.
        return shadowOf(stub).getLastRequestedPermission() != null;
    }

    private static void refuse(StubOneActivity stub) {
        // Sends a denial for the SD permission to the stub's result callback, using request code
        // 111.
        stub.onRequestPermissionsResult(111, SD, new int[]{PackageManager.PERMISSION_DENIED});
    }

    /**
     * Settles posted work first, then requires that the stub is finishing with the result code
     * given in PerInfo (5 here).
     */
    private static void assertFinishedWith(StubOneActivity stub, int resultCode) throws Exception {
        AppHost.settle();
        assertTrue(stub.isFinishing());
        assertEquals(resultCode, shadowOf(stub).getResultCode());
    }

    @Test
    public void asksOnTheFirstOfEveryThreeChecksAndWarnsOfRefusedStorageAtMostTwice() throws Exception {
        StubOneActivity stub = check();
        assertTrue(asked(stub));
        refuse(stub);
        // The alert text starts with three spaces and then names the permission as 'sd卡存储权限'.
        assertTrue(AppHost.alertMessage().startsWith("   缺少'sd卡存储权限'，游戏可能无法正常运行"));
        AppHost.clickAlert(AlertDialog.BUTTON_NEGATIVE);
        assertFinishedWith(stub, 5);

        // Checks 2 and 3 do not ask and finish straight away with code 5; check 4 below asks
        // again, hence the first of every three.
        for (int i = 0; i < 2; i++) {
            stub = check();
            assertFalse(asked(stub));
            assertFinishedWith(stub, 5);
        }

        stub = check();
        assertTrue(asked(stub));
        refuse(stub);
        // The positive button opens the app's details settings for package:com.fendatra; coming
        // back cancelled still finishes with 5.
        AppHost.clickAlert(AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(stub).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.fendatra", settings.getDataString());
        shadowOf(stub).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFinishedWith(stub, 5);

        // Checks 5 and 6 are skipped. The refusal on check 7 shows no alert, since two warnings
        // have already been given.
        check();
        check();
        stub = check();
        refuse(stub);
        assertNull(AppHost.alertMessage());
        assertFinishedWith(stub, 5);
    }

    @Test
    public void splashRequestChecksTheDefaultSet() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionUtil.splashRequestPermissions(caller);
        StubOneActivity stub = Robolectric.buildActivity(StubOneActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // The splash request asks for the whole default set, in the same order as DEFAULT_SET.
        assertArrayEquals(DEFAULT_SET, shadowOf(stub).getLastRequestedPermission().requestedPermissions);
    }
}
