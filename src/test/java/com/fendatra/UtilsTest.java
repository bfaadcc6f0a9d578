/*
 * Tests for small helpers in com.garneria.common.utils: MD5, file copy and delete, phone and
 * number rules, yuan-to-fen conversion and process lookup by pid. Each case fixes an edge the
 * helpers must keep, such as an empty digest for a missing file or true when deleting null.
 */
package com.fendatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.garneria.common.utils.CommonUtils;
import com.garneria.common.utils.FileUtil;
import com.garneria.common.utils.MD5;
import com.garneria.common.utils.PriceUtil;
import com.garneria.common.utils.ProgressUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * This is the lower-case hex MD5 of "abc"; the string, stream and file inputs must all give
     * it.
     */
    private static final String ABC_MD5 = "900150983cd24fb0d6963f7d28e17f72";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void md5OfStringStreamAndFileAgree() throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals(ABC_MD5, MD5.getStringMd5("abc"));
        assertEquals(ABC_MD5, MD5.getFileMd5(new ByteArrayInputStream("abc".getBytes(StandardCharsets.UTF_8))));
        assertEquals(ABC_MD5, MD5.getFileMd5(file));
        // A missing file gives an empty string rather than null or an exception.
        assertEquals("", MD5.getFileMd5(new File(tmp.getRoot(), "missing")));
    }

    @Test
    public void fileCopyReplacesTheTargetAndDeleteIsRecursive() throws Exception {
        File src = tmp.newFile();
        Files.write(src.toPath(), "new".getBytes(StandardCharsets.UTF_8));
        // The parent folders a/b do not exist yet, so copy has to create them.
        File dest = new File(tmp.getRoot(), "a/b/dest.apk");
        assertTrue(FileUtil.copy(src.getPath(), dest.getPath()));
        assertEquals("new", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
        assertFalse(FileUtil.copy(new File(tmp.getRoot(), "missing").getPath(), dest.getPath()));

        // Deleting a must also remove b and dest.apk inside it; deleting null counts as success.
        assertTrue(FileUtil.deleteFileOrDir(new File(tmp.getRoot(), "a")));
        assertFalse(dest.exists());
        assertTrue(FileUtil.deleteFileOrDir(null));
    }

    @Test
    public void commonUtilsRules() {
        // Eleven digits starting with 1 pass; a leading 2, or only ten digits, fails.
        assertTrue(CommonUtils.isMobileNO("13800000000"));
        assertFalse(CommonUtils.isMobileNO("23800000000"));
        assertFalse(CommonUtils.isMobileNO("1380000000"));
        // The middle four digits are masked, keeping the first three and the last four.
        assertEquals("138****5678", CommonUtils.hidePhoneNumber("13812345678"));
        // The empty string counts as numeric, while the minus sign makes "-1" fail.
        assertTrue(CommonUtils.isNumeric(""));
        assertFalse(CommonUtils.isNumeric("-1"));
        // The Base64 round trip must keep non-ASCII text intact.
        assertEquals("中文 text", CommonUtils.strBase64Decode(CommonUtils.strBase64Encode("中文 text")));
        for (int i = 0; i < 100; i++) {
            int n = CommonUtils.randomSixNumber();
            assertTrue(n >= 100000 && n <= 999999);
        }
    }

    @Test
    public void priceAndProcessRules() {
        // "6.99" must give 699, not a truncated 698, and a whole "6" gives 600.
        assertEquals(699, PriceUtil.yuanToFen("6.99"));
        assertEquals(600, PriceUtil.yuanToFen("6"));
        Application app = RuntimeEnvironment.getApplication();
        // The shadow ActivityManager reports a single process, pid 7 named com.fendatra:push; pid
        // 8 matches nothing and gives null.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.fendatra:push", 7, null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        assertEquals("com.fendatra:push", ProgressUtil.getProcessNameByPid(app, 7));
        assertNull(ProgressUtil.getProcessNameByPid(app, 8));
    }
}
