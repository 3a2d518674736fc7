/*
 * Lets the user browse file-system roots and directories and pick a file to hide. currentPath
 * holds the directory being shown, with "/" standing for the list of roots; showFiles lists it
 * into a new List. The Hide select command either moves into a directory through enterDirectory or
 * passes currentPath plus the chosen name to FileHide.hideFile. Listing runs on background
 * threads, started by the constructor and by each command, and enterDirectory restores currentPath
 * when the new directory cannot be listed.
 */
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class FileViewer implements Runnable, CommandListener {
	/**
	 * Below the roots this ends in '/', e.g. E:/Images/, so entry names can be appended directly.
	 */
	private String currentPath = "/";
	private Command hideCommand = new Command("Hide", Command.SCREEN, 1);
        private Image dirIcon;
	private Image fileIcon;
        FileHide fileHide;
	
	/**
	 * The first listing runs on a new thread, so the constructor returns before anything is shown.
	 */
	public FileViewer(FileHide fileHide) {
           this.fileHide = fileHide;
           try {
		dirIcon = Image.createImage("/dir.png");
            } catch (IOException ioe) {
		dirIcon = null;
            }
                
            try {
		fileIcon = Image.createImage("/file.png");
            } catch (IOException ioe) {
		fileIcon = null;
            }
            
            Thread t = new Thread(this);
            t.start();
	}

	public void run() {
		showFiles();
	}
	
	/**
	 * Returns false when the directory at currentPath cannot be opened or listed; the shown list
	 * then stays.
	 */
	private boolean showFiles() {
		Enumeration enumeration;
		FileConnection currentDir = null;
		List browser;
		try {
			// At "/" the roots come from FileSystemRegistry rather than a connection, so there is
			// no .. entry and nothing to close.
			if ("/".equals(currentPath)) {
				enumeration = FileSystemRegistry.listRoots();
                                browser = new List(currentPath, List.IMPLICIT);
                                browser.addCommand(fileHide.backCommand);
			} else {
				currentDir = (FileConnection) Connector.open("file://localhost/" + currentPath); // all files
				enumeration = currentDir.list();
                                browser = new List(currentPath, List.IMPLICIT);
				browser.append("..", dirIcon);
                                browser.addCommand(fileHide.backCommand);
			}
			
			while (enumeration.hasMoreElements()) {
				String fileName = (String) enumeration.nextElement();
				
				// Directory names end with '/', which is how commandAction later tells directories
				// from files.
				if (fileName.charAt(fileName.length()-1) == '/') {
					browser.append(fileName, dirIcon);
				} else {
					browser.append(fileName, fileIcon);
				}
			}
			
			// As the select command, hideCommand fires for any chosen entry, .. and directories
			// included.
			browser.setSelectCommand(hideCommand);
			browser.setCommandListener(this);
			if (currentDir != null) {
				currentDir.close();
			}
			
			FileHide.display.setCurrent(browser);
                        return true;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			try {
				if (currentDir != null) {
					currentDir.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public void commandAction(Command com, Displayable disp) {
            if (com == fileHide.backCommand) {
                    fileHide.MainMenu();
            }
            if (com == hideCommand) {
                    List browser = (List) disp;
                    // The name is read on the event thread before the worker starts, so the worker
                    // uses the entry chosen at press time.
                    final String selected = browser.getString(browser.getSelectedIndex());

                    new Thread(new Runnable() {

                            public void run() {
                                    if (selected.endsWith("/") || selected.equals("..")) {
                                            enterDirectory(selected);
                                    } else {
                                            // For example, E:/Images/ plus pic.jpg gives
                                            // E:/Images/pic.jpg.
                                            fileHide.hideFile(currentPath + selected);
                                            fileHide.MainMenu();
                                    }
                            }
                    }).start();
            }
	}
	
	final void enterDirectory(String fileName) {
		String shownPath = currentPath;
		if (currentPath.equals("/")) {
			// from roots to some root
			if (fileName.equals("..")) {
				return;
			}
			currentPath = fileName;
		} else {
			// browsing some root
			if (fileName.equals("..")) {
				// Searching from length-2 skips the trailing slash: from E:/Images/ the slash at
				// index 2 is found, giving E:/; from E:/ none is found, so the roots are shown.
				int lastSlash = currentPath.lastIndexOf('/', currentPath.length()-2);
				if (lastSlash != -1) {
					currentPath = currentPath.substring(0, lastSlash+1);
				} else {
					currentPath = "/";
				}
			} else {
				currentPath = currentPath + fileName;
			}
		}
		// On a failed listing the old path is restored, so currentPath still matches the list on
		// screen.
		if (!showFiles()) {
			currentPath = shownPath;
		}
	}
}
