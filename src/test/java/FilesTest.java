/*
 * Drives the folder browser behind Hide a File and the Hidden Files list behind Unhide a File,
 * then reads Q-FileHide2 directly to see what was recorded. Hiding writes the chosen path relative
 * to the roots, and unhiding overwrites that record with "-1" while removing its row.
 */
import static org.junit.Assert.*;

import java.io.File;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class FilesTest {

    /**
     * The browser's root e/ maps to this folder under the emulator's filesystem directory, so the
     * files show as e/Music/a.mp3 and e/Music/b.mp3.
     */
    private static File music = new File(System.getProperty("user.home"), ".microemulator/filesystem/e/Music");

    @BeforeClass
    public static void putFilesOnThePhone() throws Exception {
        music.mkdirs();
        new File(music, "a.mp3").createNewFile();
        new File(music, "b.mp3").createNewFile();
    }

    @Test
    public void aChosenFileIsHiddenAndRecorded() throws Exception {
        openTheMusicFolder();
        Phone.select("b.mp3");
        Phone.waitFor("Q-FileHide");
        assertEquals("e/Music/b.mp3", records()[0]);
    }

    @Test
    public void aFolderThatCannotBeListedLeavesFilesHiddenFromTheShownFolder() throws Exception {
        File gone = new File(music, "Gone");
        gone.mkdir();
        openTheMusicFolder();
        // Deleting the folder after the Music listing is shown makes the later listing of Gone
        // fail, while Music stays on screen.
        gone.delete();
        Phone.select("Gone/");
        Thread.sleep(1000); // the listing of the removed folder fails on its own thread
        Phone.select("b.mp3");
        Phone.waitFor("Q-FileHide");
        assertEquals("e/Music/b.mp3", records()[0]);
    }

    @Test
    public void dotDotGoesUpToTheFolderThenToTheRootsAndBackReturns() throws Exception {
        openTheMusicFolder();
        Phone.select("..");
        Phone.waitFor("e/");
        Phone.select("..");
        Phone.waitFor("/");
        Phone.press("Back");
        Phone.waitFor("Q-FileHide");
    }

    @Test
    public void unhidingMarksTheChosenRecordAndDropsItsRow() throws Exception {
        FileHide app = Phone.atMainMenu();
        app.hideFile("e/Music/a.mp3");
        app.hideFile("e/Music/b.mp3");
        Phone.menu("Unhide a File");
        List list = (List) Phone.waitFor("Hidden Files");
        assertEquals(2, list.size());
        // Rows show only file names; b.mp3 is record 2, so unhiding it leaves a.mp3 and "-1", with
        // two records still.
        Phone.highlight("b.mp3");
        Phone.press("Unhide");
        waitForRows(list, 1);
        assertArrayEquals(new String[] {"e/Music/a.mp3", "-1"}, records());
        assertEquals(1, list.size());
        assertEquals("a.mp3", list.getString(0));
        Phone.highlight("a.mp3");
        Phone.press("Unhide");
        waitForRows(list, 0);
        assertArrayEquals(new String[] {"-1", "-1"}, records());
        assertEquals(0, list.size());
        Phone.press("Back");
        Phone.waitFor("Q-FileHide");
    }

    private static void openTheMusicFolder() throws Exception {
        Phone.atMainMenu();
        Phone.menu("Hide a File");
        Phone.waitFor("/");
        Phone.select("e/");
        Phone.waitFor("e/");
        Phone.select("Music/");
        Phone.waitFor("e/Music/");
    }

    /** The unhide thread marks the record and rebuilds the list once the file is unhidden. */
    private static void waitForRows(List list, int rows) throws InterruptedException {
        // Polls up to 200 times at 50 ms, ten seconds in all, and returns quietly when time runs
        // out, so the caller's size assertion reports the failure.
        for (int i = 0; i < 200 && list.size() != rows; i++) {
            Thread.sleep(50);
        }
    }

    private static String[] records() throws Exception {
        // Opened without creating, so this throws when nothing has been hidden yet.
        RecordStore rs = RecordStore.openRecordStore("Q-FileHide2", false);
        String[] records = new String[rs.getNumRecords()];
        for (int i = 0; i < records.length; i++) {
            // Record ids start at 1 and unhiding never deletes, so index i holds record i + 1.
            records[i] = new String(rs.getRecord(i + 1));
        }
        rs.closeRecordStore();
        return records;
    }
}
