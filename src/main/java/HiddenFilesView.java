/*
 * Lists the files recorded as hidden and lets the user unhide one. addHiddenFiles reads the
 * records of the store Q-FileHide2, skips those whose text is -1, and shows each remaining path by
 * its last segment, keeping the record ID and full path in two vectors whose positions match the
 * list rows. Unhide opens the selected path on a background thread, clears its hidden attribute,
 * has Store mark the record and rebuilds the list; Back returns to FileHide's main menu.
 */
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

public class HiddenFilesView extends List implements CommandListener {
    
    private Command unhideCommand;
    private Command backCommand;
    /**
     * Record IDs kept as strings, one per list row, in step with hiddenPaths.
     */
    private Vector recordIds;
    private Vector hiddenPaths;
    private FileHide fileHide;
    private Image redFileIcon;
    
    public HiddenFilesView(String title, int listType, FileHide fileHide){
        super(title, listType);
        try {
		redFileIcon = Image.createImage("/redFile.png");
        } catch (Exception e) {
		redFileIcon = null;
        }
        this.fileHide = fileHide;
        unhideCommand = new Command("Unhide", Command.SCREEN, 2);
        backCommand = new Command("Back", Command.SCREEN, 2);
        recordIds = new Vector();
        hiddenPaths = new Vector();
        this.addCommand(unhideCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
        // The list is filled during construction, so a new view shows the store's contents at the
        // time it is built.
        addHiddenFiles();
    }
    
    public void addHiddenFiles()
    {
        // The list and both vectors are cleared together so that row i keeps matching element i of
        // each vector.
        this.deleteAll();
        recordIds.removeAllElements();
        hiddenPaths.removeAllElements();
        try {
                RecordStore rs = RecordStore.openRecordStore("Q-FileHide2", true);
                int numOfRecords = rs.getNumRecords();
                if (numOfRecords != 0) {
                    // IDs are read as 1 through getNumRecords(), which matches the store only
                    // while its IDs run from 1 without gaps.
                    for (int i = 1; i <= numOfRecords; i++) {
                        byte[] b = rs.getRecord(i);
                        String line = new String(b);
                        if (!line.equals("-1")) {
                            // For example, E:/Images/pic.jpg splits into E:, Images and pic.jpg,
                            // and pic.jpg is shown.
                            String[] file = splitPath(line, "/");
                            String displayString = file[file.length - 1];
                            this.append(displayString, redFileIcon);
                            recordIds.addElement(String.valueOf(i));
                            hiddenPaths.addElement(line);
                        }
                    } 
                }
                rs.closeRecordStore();
            
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }
    
    
    
    
    public void commandAction(Command c, Displayable d) 
    {
        if (c.equals(unhideCommand)) {
            // With no rows getSelectedIndex returns -1, which elementAt would reject.
            if (this.size() != 0) {
                // Path and ID are read before the thread starts, while the selected row still
                // matches the vectors.
                final String path = (String) hiddenPaths.elementAt(this.getSelectedIndex());
                final int recordId = Integer.parseInt((String) recordIds.elementAt(this.getSelectedIndex()));
                Thread t = new Thread(new Runnable() {
                    public void run(){
                        FileConnection fc = null;
                        try {
                            fc = (FileConnection)Connector.open("file:///" + path);
                            fc.setHidden(false);
                            // The record is marked only once the file is unhidden, so a file
                            // that stays hidden stays listed.
                            Store.removeFromHiddenFiles(recordId);
                            // Rebuilds the rows and vectors from the store after the marking, so
                            // the list reflects the updated records.
                            addHiddenFiles();
                        } catch (Exception e) {
                            System.out.println(e);
                        } finally {
                            try {
                                if (fc != null) {
                                    fc.close();
                                }
                            } catch (Exception e) {
                                System.out.println(e);
                            }
                        }

                    }
                });
                t.start();
            }
        }

        if (c.equals(backCommand)) {
            fileHide.MainMenu();
        }
    }

    /**
     * Splits on every occurrence of separator; a trailing separator yields an empty last element,
     * e.g. E:/dir/ gives E:, dir and an empty string. Null is returned only when an exception is
     * caught.
     */
    private static String[] splitPath(String original, String separator) 
    {
        try { 
                Vector nodes = new Vector(); 

                int index = original.indexOf(separator); 

                while (index >= 0) { 

                        nodes.addElement(original.substring(0, index)); 

                        original = original.substring(index + separator.length()); 

                        index = original.indexOf(separator); 

                } 

                nodes.addElement(original); 

                String[] result = new String[nodes.size()]; 

                if (nodes.size() > 0) { 

                        for (int loop = 0; loop < nodes.size(); loop++) 
                        { 
                                result[loop] = (String)nodes.elementAt(loop); 
                        } 
                } 

                return result; 

        } catch (Exception e) { 

                System.out.println(e); 

        } 

        return null; 

    } 

     
}
