import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Drives the app as the phone does: the emulator starts FileHide, and a soft key or a list
 * selection calls the current screen's listener with the command.
 */
public class Phone {

    public static FileHide start() {
        Headless.main(new String[] {"--appclassloader", "system",
                "--impl", "org.microemu.cldc.file.FileSystem", "FileHide"});
        return (FileHide) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the app behind the licence check: the test writes the activation state itself. */
    public static FileHide startActivated() throws Exception {
        FileHide app = start();
        RecordStore rs = RecordStore.openRecordStore("Q-FileHideActivation", true);
        rs.addRecord(new byte[] {1}, 0, 1);
        rs.closeRecordStore();
        app.startApp();
        return app;
    }

    /** Starts the app behind the licence check and sets the password "secret": the main menu shows. */
    public static FileHide atMainMenu() throws Exception {
        FileHide app = startActivated();
        Form form = (Form) waitFor("Set Password");
        enter(form, "secret", "secret");
        press("Set Password");
        waitFor("Q-FileHide");
        return app;
    }

    /** Types the texts into the form's text fields, in order. */
    public static void enter(Form form, String... texts) {
        int t = 0;
        for (int i = 0; i < form.size() && t < texts.length; i++) {
            if (form.get(i) instanceof TextField) {
                ((TextField) form.get(i)).setString(texts[t++]);
            }
        }
    }

    /** The text of the form's message line, the StringItem with an empty label. */
    public static String message(Form form) {
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem && "".equals(form.get(i).getLabel())) {
                return ((StringItem) form.get(i)).getText();
            }
        }
        return null;
    }

    public static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    public static Displayable screen() {
        return Display.getDisplay(midlet()).getCurrent();
    }

    /** Waits until the screen titled so is showing, and returns it. */
    public static Displayable waitFor(String title) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Displayable d = screen();
            if (d != null && title.equals(d.getTitle())) {
                return d;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen \"" + title + "\"; showing " + screen().getTitle());
    }

    /** Presses the soft key labelled so on the current screen. */
    public static void press(String label) throws Exception {
        Displayable d = screen();
        Vector commands = (Vector) call(d, "getCommands");
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                fire(d, c);
                return;
            }
        }
        throw new AssertionError("no command \"" + label + "\" on " + d.getTitle());
    }

    /** Moves to the entry of the current list, and returns the list. */
    public static List highlight(String entry) {
        List list = (List) screen();
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(entry)) {
                list.setSelectedIndex(i, true);
                return list;
            }
        }
        throw new AssertionError("no entry \"" + entry + "\" in " + list.getTitle());
    }

    /** Chooses the entry of the current list with the select key, which fires its select command. */
    public static void select(String entry) throws Exception {
        List list = highlight(entry);
        Field selectCommand = List.class.getDeclaredField("selCommand");
        selectCommand.setAccessible(true);
        fire(list, (Command) selectCommand.get(list));
    }

    /** Chooses the entry of the main menu. */
    public static void menu(String entry) throws Exception {
        waitFor("Q-FileHide");
        select(entry);
    }

    private static void fire(Displayable d, Command c) throws Exception {
        ((CommandListener) call(d, "getCommandListener")).commandAction(c, d);
    }

    private static Object call(Displayable d, String name) throws Exception {
        Method m = Displayable.class.getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(d);
    }
}
