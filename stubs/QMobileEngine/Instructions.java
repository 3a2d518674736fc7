/*
 * Stand-in for the maker's QMobileEngine library, which can't be had: the instructions screen.
 * FileHide builds the text and adds its own Back command.
 */
package QMobileEngine;

import javax.microedition.lcdui.Form;

public class Instructions {

    public Form InstructionsView(String text) {
        Form form = new Form("Instructions");
        form.append(text);
        return form;
    }
}
