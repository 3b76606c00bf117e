/*
 * Pins the edge behaviour of the number parsing, file naming, cache sizing, digest, time
 * formatting and double-tap helpers. These are small pure or file-based utilities, and each test
 * calls them directly and compares exact results. The cache test writes into the real cache
 * directories, so it also checks that clearCache empties them again.
 */
package com.ixnevel.corelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.e.CachePaths;
import com.galnerex.mrouter.utils.FileCacheUtils;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The string, number and file helpers the jobs rest on, at their edges. */
@RunWith(RobolectricTestRunner.class)
public class CoreHelpersTest {

    @Test
    public void backendNumbersReadBlankAndMalformedAsZero() {
        // Parsing is lenient: "85.6" truncates to 85, " 7 " is trimmed to 7, and null, "" or "-.-"
        // give 0 rather than throwing.
        assertEquals(85, XSNumberFormatUtils.stringFormatInt("85"));
        assertEquals(85, XSNumberFormatUtils.stringFormatInt("85.6"));
        assertEquals(7, XSNumberFormatUtils.stringFormatInt(" 7 "));
        assertEquals(0, XSNumberFormatUtils.stringFormatInt(null));
        assertEquals(0, XSNumberFormatUtils.stringFormatInt(""));
        assertEquals(0, XSNumberFormatUtils.stringFormatInt("-.-"));
        assertEquals(72.5, XSNumberFormatUtils.stringFormatDouble("72.5"), 0);
        assertEquals(0.0, XSNumberFormatUtils.stringFormatDouble("abc"), 0);
        assertEquals(60.5f, XSNumberFormatUtils.stringFormatFloat("60.5"), 0);
        assertTrue(XSNumberFormatUtils.isNumber("-3"));
        assertFalse(XSNumberFormatUtils.isNumber("3a"));
        assertEquals(2, XSNumberFormatUtils.spaceCount("  I am"));
        assertEquals(0, XSNumberFormatUtils.spaceCount("I am"));
    }

    @Test
    public void downloadEntityNamesItsFileFromTheUrlOrTheGivenName() {
        FileDownloadEntity entity = new FileDownloadEntity();
        // The three-argument form takes the last URL segment as the name and joins it to the
        // directory with one separator.
        entity.setFileDownloadInfo("SSound", "http://127.0.0.1/a/b/word.mp3", "/data/cache");
        assertEquals("word.mp3", entity.fileName);
        assertEquals("/data/cache/word.mp3", entity.filePath);
        assertEquals("SSound", entity.fileTag);

        // The five-argument form names the file token plus "." plus extension, here "tok1.mp3".
        // The trailing slash on the directory is not doubled in the path.
        entity.setFileDownloadInfo("SSound", "http://127.0.0.1/a/b/word", "/data/cache/", "mp3", "tok1");
        assertEquals("tok1.mp3", entity.fileName);
        assertEquals("/data/cache/tok1.mp3", entity.filePath);
        assertEquals("word.mp3", FileUtil.getFileNameByUrl("http://127.0.0.1/x/word.mp3"));
        assertEquals(CachePaths.getTaskRecordDir() + "word.mp3", FileUtil.getAudioPath("http://127.0.0.1/x/word.mp3"));
    }

    @Test
    public void cacheIsSizedAndClearedAcrossItsDirectories() throws Exception {
        // Expects four cache directories, each ending in a separator and already created.
        List<String> dirs = CachePaths.getDirs(RuntimeEnvironment.getApplication());
        assertEquals(4, dirs.size());
        for (String dir : dirs) {
            assertTrue(dir.endsWith(File.separator));
            assertTrue(new File(dir).isDirectory());
        }
        // An empty cache reads "0.0M". After writing 1536 bytes it reads "1.5K", since 1536 / 1024
        // = 1.5.
        assertEquals("0.0M", FileCacheUtils.getCacheSize(RuntimeEnvironment.getApplication()));
        File recording = new File(CachePaths.getMyRecordDir() + "r.wav");
        Files.write(recording.toPath(), new byte[1536]);
        assertEquals("1.5K", FileCacheUtils.getCacheSize(RuntimeEnvironment.getApplication()));
        assertTrue(FileUtil.fileIsExists(recording.getPath()));
        // fileIsExists is expected to reject a directory, and isExisted to reject an empty path.
        assertFalse(FileUtil.fileIsExists(CachePaths.getMyRecordDir()));
        assertFalse(FileUtil.isExisted(""));

        // clearCache reports true, deletes the recording and brings the size back to "0.0M".
        assertTrue(AppConfig.getInstance().clearCache(RuntimeEnvironment.getApplication()));
        assertFalse(recording.exists());
        assertEquals("0.0M", FileCacheUtils.getCacheSize(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void digestsAndDurationsOfFiles() throws Exception {
        // "900150983cd24fb0d6963f7d28e17f72" is the standard MD5 digest of "abc", so hashing the
        // string and a file holding it must agree. A missing file yields null for the digest and 0
        // for the duration.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtil.getMd5("abc"));
        File file = new File(CachePaths.getTaskRecordDir() + "paper.json");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileUtil.getMd5ByFile(file.getPath()));
        assertNull(FileUtil.getMd5ByFile(file.getPath() + ".missing"));
        assertEquals(0, FileUtil.getDuration(file.getPath() + ".missing"));
        // 75.9 s drops its fraction to 75 s, that is 1 min 15 s, giving "01:15"; negative times
        // clamp to "00:00".
        assertEquals("01:15", TimeUtil.timeFormat(75.9));
        assertEquals("00:00", TimeUtil.timeFormat(-2));
    }

    @Test
    public void secondTapWithinHalfASecondIsIgnored() {
        // Moving the clock ten seconds ahead keeps the first tap outside the half-second window.
        // An immediate second tap counts as fast, and one 600 ms later does not.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertFalse(XSScreenUtils.isFastClick());
        assertTrue(XSScreenUtils.isFastClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        assertFalse(XSScreenUtils.isFastClick());
    }
}
