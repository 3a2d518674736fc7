/*
 * Opens three main-menu entries and checks that each returns to the menu titled Q-FileHide; the
 * sound test also checks that Save stores the choice.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import QMobileEngine.Sound;

public class MenuTest {

    @Test
    public void instructionsOpenAndBackReturns() throws Exception {
        assertTrue(openAndGoBack("Instructions").startsWith("Instructions:\n\nSelect"));
    }

    @Test
    public void creditsOpenAndTheirBackReturns() throws Exception {
        // The credits form's three appended parts join, with their newlines, into one string.
        assertEquals("Q-FileHide\nVersion 1.0\n2008", openAndGoBack("Credits"));
    }

    @Test
    public void theSoundSettingIsKept() throws Exception {
        Phone.atMainMenu();
        Phone.menu("Sound");
        Form form = (Form) Phone.waitFor("Sound");
        ((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
        Phone.press("Save");
        Phone.waitFor("Q-FileHide");
        // A new Sound reads its index back from the Q-FileHideSound record store, so 1 here shows
        // that Save wrote it.
        assertEquals(1, new Sound("Q-FileHide").cg.getSelectedIndex());
    }

    /** Opens the menu entry's form, reads its text and presses Back, which shows the menu. */
    private static String openAndGoBack(String entry) throws Exception {
        Phone.atMainMenu();
        Phone.menu(entry);
        Form form = (Form) Phone.waitFor(entry);
        String shown = "";
        for (int i = 0; i < form.size(); i++) {
            shown += ((StringItem) form.get(i)).getText();
        }
        Phone.press("Back");
        Phone.waitFor("Q-FileHide");
        return shown;
    }
}
