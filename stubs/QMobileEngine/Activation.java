/*
 * Stand-in for the maker's QMobileEngine library and its licence service, which can't be had. The
 * licence check stays in force: this stand-in always refuses, so submitCode accepts no code and
 * sendCode issues none. needActivating answers true only when the activation state holds an
 * activation; nothing in the app writes one.
 */
package QMobileEngine;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public class Activation {

    public TextField cf2;
    public boolean getCodeStatus = false;
    private String storeName;
    private RecordStore activationStore;

    public Activation(String appName) {
        storeName = appName + "Activation";
        cf2 = new TextField("Code:", "", 20, TextField.ANY);
    }

    public void initRecordStore() {
        try {
            activationStore = RecordStore.openRecordStore(storeName, true);
        } catch (Exception e) {System.out.println(e);}
    }

    public boolean needActivating() {
        try {
            return activationStore.getNumRecords() > 0;
        } catch (Exception e) {System.out.println(e);}
        return false;
    }

    public Form activationForm() {
        Form form = new Form("Activation");
        form.append(cf2);
        form.addCommand(new Command("Submit Code", Command.SCREEN, 1));
        form.addCommand(new Command("Get Code", Command.SCREEN, 2));
        form.addCommand(new Command("Exit", Command.EXIT, 3));
        return form;
    }

    public Form getCodeForm() {
        Form form = new Form("Get Code");
        form.append("Press Get Code to request an activation code.");
        form.addCommand(new Command("Get Code", Command.SCREEN, 1));
        form.addCommand(new Command("Back", Command.BACK, 2));
        return form;
    }

    /**
     * The licence service can't be reached, so no code is accepted.
     */
    public boolean submitCode() {
        return false;
    }

    /**
     * The licence service can't be reached, so no code is issued.
     */
    public void sendCode() {
    }
}
