/*
 * Stand-in for the maker's QMobileEngine library, which can't be had: the sound setting. The
 * chosen index is kept in a record store named after the app, so a new Sound shows it chosen.
 * FileHide listens to soundForm and handles Save.
 */
package QMobileEngine;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

public class Sound {

    public Form soundForm;
    public ChoiceGroup cg;
    public Command Save;
    private String storeName;

    public Sound(String appName) {
        storeName = appName + "Sound";
        cg = new ChoiceGroup("Sound:", ChoiceGroup.EXCLUSIVE, new String[] {"On", "Off"}, null);
        Save = new Command("Save", Command.SCREEN, 1);
        soundForm = new Form("Sound");
        soundForm.append(cg);
        soundForm.addCommand(Save);
        try {
            RecordStore rs = RecordStore.openRecordStore(storeName, true);
            if (rs.getNumRecords() > 0) {
                cg.setSelectedIndex(rs.getRecord(1)[0], true);
            }
            rs.closeRecordStore();
        } catch (Exception e) {System.out.println(e);}
    }

    public void setSound(int index) {
        try {
            RecordStore rs = RecordStore.openRecordStore(storeName, true);
            byte[] b = {(byte) index};
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, b, 0, 1);
            } else {
                rs.addRecord(b, 0, 1);
            }
            rs.closeRecordStore();
        } catch (Exception e) {System.out.println(e);}
    }
}
