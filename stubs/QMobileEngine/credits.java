/*
 * Stand-in for the maker's QMobileEngine library, which can't be had: the credits screen. It
 * carries a "Back" command of its own, which FileHide matches by label.
 */
package QMobileEngine;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

public class credits {

    public Form creditsView(String appName, String version, String year) {
        Form form = new Form("Credits");
        form.append(appName + "\n");
        form.append("Version " + version + "\n");
        form.append(year);
        form.addCommand(new Command("Back", Command.BACK, 1));
        return form;
    }
}
