/*
 * Starts the app without the activation record that Phone.startActivated writes, so it stops at
 * the Activation form; the second test tries each of its commands and checks that none unlocks the
 * app.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;

import org.junit.Test;

public class ActivationTest {

    @Test
    public void startShowsTheActivationForm() throws Exception {
        assertTrue(Phone.start() instanceof FileHide);
        Phone.waitFor("Activation");
    }

    @Test
    public void theLicenceCheckKeepsTheAppLocked() throws Exception {
        Phone.start();
        Displayable activationForm = Phone.waitFor("Activation");
        Phone.press("Get Code");
        Phone.waitFor("Get Code");
        Phone.press("Get Code");
        assertSame(activationForm, Phone.waitFor("Activation"));
        Phone.press("Get Code");
        Phone.waitFor("Get Code");
        Phone.press("Back");
        Phone.waitFor("Activation");

        Phone.press("Submit Code");
        // Gives any screen change from Submit Code time to show before the form is compared.
        Thread.sleep(300);
        assertSame(activationForm, Phone.screen());
    }
}
