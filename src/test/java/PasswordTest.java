/*
 * Covers setting the first password, logging in, changing the password and the two ways to exit;
 * three of the four tests start from Phone.atMainMenu, which stores "secret".
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class PasswordTest {

    @Test
    public void firstRunSetsOnlyAGoodMatchingPair() throws Exception {
        Phone.startActivated();
        Form form = (Form) Phone.waitFor("Set Password");
        // Fields fill in order, password then confirmation; these two differ by one trailing
        // letter.
        Phone.enter(form, "secret", "secrets");
        Phone.press("Set Password");
        assertEquals("Please ensure the passwords match.", Phone.message(form));
        // An equal but empty pair is refused with its own message, so emptiness is checked apart
        // from matching.
        Phone.enter(form, "", "");
        Phone.press("Set Password");
        assertEquals("Please enter a valid password", Phone.message(form));
        Phone.enter(form, "secret", "secret");
        Phone.press("Set Password");
        Phone.waitFor("Q-FileHide");
    }

    @Test
    public void loginTakesOnlyTheStoredPasswordAndExitQuits() throws Exception {
        FileHide app = Phone.atMainMenu();
        // "secreT" differs from the stored password only by case, so the match is case-sensitive.
        logIn(app, "secreT", "secret");

        app.startApp();
        Phone.waitFor("Enter Password");
        Phone.press("Exit");
        // Passes only if the emulator's current MIDlet is no longer this instance after Exit.
        assertNotSame(app, Phone.midlet());
    }

    @Test
    public void theChangedPasswordIsTheOneTheNextLoginTakes() throws Exception {
        FileHide app = Phone.atMainMenu();
        Phone.menu("Change Login Password");
        Form change = (Form) Phone.waitFor("Change Password");
        Phone.enter(change, "new", "new");
        Phone.press("Set Password");
        Phone.waitFor("Q-FileHide");

        // The old password is now refused and the new one taken.
        logIn(app, "secret", "new");
    }

    @Test
    public void theMenusLastEntryQuits() throws Exception {
        FileHide app = Phone.atMainMenu();
        Phone.menu("Exit");
        assertNotSame(app, Phone.midlet());
    }

    /** Restarts the app: the login form refuses the first password and takes the second. */
    private static void logIn(FileHide app, String refused, String taken) throws Exception {
        // Calling startApp again on the running app shows the login form once a password is
        // stored.
        app.startApp();
        Form form = (Form) Phone.waitFor("Enter Password");
        Phone.enter(form, refused);
        Phone.press("Log In");
        assertEquals("You have entered a incorrect password.", Phone.message(form));
        Phone.enter(form, taken);
        Phone.press("Log In");
        Phone.waitFor("Q-FileHide");
    }
}
