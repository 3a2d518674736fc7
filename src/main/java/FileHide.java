/*
 * Runs the application's MIDlet: startApp shows a splash screen, sets up the Activation and Sound
 * helpers and a password Store, then shows either the activation form or the log-on flow. logOn
 * picks the set-password or enter-password form by whether the record store Q-FileHide1 holds any
 * records. The forms built here and the main menu all report to the single commandAction, which
 * dispatches partly by command label and partly by command identity. The main menu opens
 * FileViewer, HiddenFilesView and the other screens, and those views call back into MainMenu and
 * hideFile, which sets a file hidden on a background thread and records its path through Store.
 */
import QMobileEngine.Activation;
import QMobileEngine.Instructions;
import QMobileEngine.Sound;
import QMobileEngine.SplashScreen;
import QMobileEngine.credits;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class FileHide extends MIDlet implements CommandListener {
    
    /**
     * Static so that FileViewer can reach it as FileHide.display when it shows its browser list.
     */
    static Display display;
    /**
     * Caps the number of characters each password TextField created here will accept.
     */
    private static int maxPasswordLength = 20;
    private String appName = "Q-FileHide";
    private Form activationForm;
    private Activation activation;
    /**
     * Set from activation.needActivating() in startApp and set to true once a code is accepted;
     * the Back handler uses it to choose between the activation form and the main menu.
     */
    private boolean activated = false;
    /**
     * Package-private because FileViewer adds this same Command to its lists and compares against
     * it by identity to return to the main menu.
     */
    Command backCommand;
    private Command exitCommand;
    /**
     * A new List replaces this on each MainMenu call; commandAction compares the incoming
     * Displayable with the latest instance.
     */
    private List mainMenu;
    private Image appIcon;
    private Image openLockIcon;
    private Image creditsIcon;
    private Image exitIcon;
    private Sound sound;
    private boolean flag = false;
    private Command setPasswordCommand;
    private Command changePasswordCommand;
    /**
     * Shared by the set-password and change-password forms; whichever form was built last owns
     * these fields.
     */
    private TextField passwordField;
    private TextField confirmField;
    private TextField loginField;
    private Command loginCommand;
    /**
     * Replaced each time a password form is built, so commandAction writes messages to the most
     * recently built password form.
     */
    private StringItem messageItem;
    /**
     * Created in startApp before any password form can be shown.
     */
    private Store passwordStore;
    
    public FileHide() {

        // Only the display, the two commands and the icons are set up here; Activation, Sound and
        // Store are created in startApp.
        display = Display.getDisplay(this);
        backCommand = new Command("Back", Command.SCREEN, 2);
        exitCommand = new Command("Exit", Command.SCREEN, 2);
        // An image that fails to load leaves its field null and the error is printed; List.append
        // accepts a null image, so the menu still builds.
        try{
            creditsIcon = Image.createImage("/credits.png");
	    exitIcon = Image.createImage("/off.png");
	    appIcon = Image.createImage("/Q-FileHide.png");
            openLockIcon = Image.createImage("/openLock.png");
        }catch(Exception e){System.out.println(e);}
    }

    /**
     * The if-blocks below are independent rather than else-if, so a command runs every block it
     * matches; label checks catch any command with that label, including commands built by the
     * helper classes, while identity checks match only the commands created here.
     */
    public void commandAction(Command c, Displayable d) 
    {
        String label = c.getLabel();
        
        // Matches exitCommand and any other command labelled Exit.
        if (label.equals("Exit"))
        {
            destroyApp(true);
        }
        if (label.equals("Back"))
        {
            // Before activation Back returns to the activation form; afterwards it returns to the
            // main menu.
            if (!this.activated)
            {
            	display.setCurrent(this.activationForm);
            }
            else
            {
                MainMenu();
            }
        }
        if (label.equals("Submit Code"))
        {
            // The log-on flow starts only when submitCode accepts the code, and activated is set
            // after logOn has already replaced the screen.
            if (activation.submitCode())
            {
            	logOn();
            	this.activated = true;
            }
        }
        if (label.equals("Get Code"))
        {
            // getCodeStatus toggles across two presses: the first shows the code form and sets it
            // true, the second calls sendCode, clears it and returns to the activation form.
            if (!activation.getCodeStatus)
            {
             	Form codeForm = activation.getCodeForm();
             	codeForm.setCommandListener(this);
                display.setCurrent(codeForm);
                activation.getCodeStatus = true;
            }
            else
            {
            	activation.sendCode();
            	activation.getCodeStatus = false;
            	display.setCurrent(this.activationForm);
            }
        }
        if (c == sound.Save)
        {
            // Passes the choice group's selected index to setSound, then returns to the main menu.
            int i = sound.cg.getSelectedIndex();
            sound.setSound(i);
            MainMenu();
        }
        if (c == setPasswordCommand) {
            String password = passwordField.getString();
            String confirm = confirmField.getString();

            // The mismatch check comes first, so two different entries report a mismatch; two
            // equal empty entries, e.g. "" and "", fall through to the invalid-password message.
            if (!password.equals(confirm)) {
                messageItem.setText("Please ensure the passwords match.");
            } else if (!password.equals("") && !confirm.equals("")){
                // Once the password is stored, the main menu opens directly without asking for the
                // password again.
                passwordStore.storePassword(password);
                MainMenu();
            } else {
                messageItem.setText("Please enter a valid password");
            }
        }
        if (c == loginCommand) {
            // An exact, case-sensitive comparison of the stored password with the login field; on
            // a mismatch the form stays and shows a message.
            String password = passwordStore.getPassword();
            if (password.equals(loginField.getString())) {
                MainMenu();
            } else {
                messageItem.setText("You have entered a incorrect password.");
            }
        }
        // Same checks as setting a password but ends in changePassword; it is told apart from
        // setPasswordCommand only by identity, because both carry the label Set Password.
        if (c == changePasswordCommand) {
            String password = passwordField.getString();
            String confirm = confirmField.getString();

            if (!password.equals(confirm)) {
                messageItem.setText("Please ensure the passwords match.");
            } else if (!password.equals("") && !confirm.equals("")){
                passwordStore.changePassword(password);
                MainMenu();
            } else {
                messageItem.setText("Please enter a valid password");
            }
        }
        // Only the list most recently built by MainMenu matches here.
        if (d.equals(mainMenu))
        {
            if (c == List.SELECT_COMMAND)
            {
                    	// These indexes follow the append order in MainMenu, so reordering the
                    	// menu there means changing these branches too.
                    	int select = mainMenu.getSelectedIndex();
                    	if (select == 0)
                    	{
                           // FileViewer shows its own list from a background thread, so nothing is
                           // set as current here.
                           new FileViewer(this);
                        }		
                    	else if (select == 1)
                    	{
                            // A fresh view is built on each selection, so the hidden-file records
                            // are reread every time.
                            HiddenFilesView hfv = new HiddenFilesView("Hidden Files",
                                                                     List.IMPLICIT,
                                                                     this);
			    display.setCurrent(hfv);
                    	}
                        else if (select == 2)
                    	{
                            changeLogonPassword();
                        }
                        else if (select == 3)
                        {
                            StringBuffer InstructionSb = new StringBuffer();
                            InstructionSb.append("Instructions:\n\n");
                            InstructionSb.append("Select the \"Hide a File\" ");
                            InstructionSb.append("menu option to hide a file.\n\n");
                            InstructionSb.append("To Unhide a file go to the");
                            InstructionSb.append(" \"Unhide a File\" menu option.");
                            InstructionSb.append("  Select the file you wish");
                            InstructionSb.append(" to Unhide then press the");
                            InstructionSb.append(" \"Unhide\" button.\n\n");
                            InstructionSb.append("Notes:\n\n");
                            InstructionSb.append("* Some Warnings may appear,");
                            InstructionSb.append(" these are normal.\n");
                            InstructionSb.append("* With some mobiles the phone has");
                            InstructionSb.append("  to be turned on and off for unhidden");
                            InstructionSb.append(" files to reappear and hidden files to");
                            InstructionSb.append(" disappear.");
                            Instructions instructions = new Instructions();
                            Form InstructionsForm = 
                                    instructions.InstructionsView(InstructionSb.toString());
                            // Back on this form reaches the main menu through the activated branch
                            // above, because activated is true once the main menu is reachable.
                            InstructionsForm.addCommand(backCommand);
                            InstructionsForm.setCommandListener(this);
                            display.setCurrent(InstructionsForm);
                        }
                        else if (select == 4)
			{
                            credits credits1 = new credits();
                            // Unlike the instructions form, no Back command is added to this form
                            // here.
                            Form creditsForm = credits1.creditsView(appName,
                                                                   "1.0",
                                                                   "2008");
                            creditsForm.setCommandListener(this);
                            display.setCurrent(creditsForm);
			}
			else if (select == 5)
			{
                            // The sound form's listener was set once in startApp, so its Save
                            // command arrives in commandAction.
                            display.setCurrent(sound.soundForm);
			}
			else if (select == 6)
			{
                            destroyApp(true);
			}
            }
        }
    }
    
    /**
     * A new List is built on every call, taking its entries and icons from the lines below each
     * time.
     */
    public void MainMenu(){
        mainMenu = new List("Q-FileHide", List.IMPLICIT);
        mainMenu.append("Hide a File", appIcon);
        mainMenu.append("Unhide a File", openLockIcon);
        mainMenu.append("Change Login Password", appIcon);
        mainMenu.append("Instructions",creditsIcon);
	mainMenu.append("Credits",creditsIcon);
	mainMenu.append("Sound",appIcon);
	mainMenu.append("Exit",exitIcon);
        mainMenu.setCommandListener(this);
        display.setCurrent(mainMenu);
    }
    
    /**
     * Sleeps on the calling thread for 1500 ms so the splash stays visible before the next screen
     * replaces it.
     */
    public void startApp() {
        SplashScreen splash = new SplashScreen();
        try {
            display.setCurrent(splash);
            Thread.sleep(1500);
        } catch (Exception e){System.out.println(e);}

        // Activation is set up and its record store initialised before needActivating is queried.
        activation = new Activation(appName);
        activation.initRecordStore();
        
        sound = new Sound(appName);
        sound.soundForm.setCommandListener(this);
        
        // A true result counts as already activated and goes straight to logOn; false shows the
        // activation form.
        activated = activation.needActivating();
        
        // Created before either branch, since the password handlers use it after activation or
        // log-on.
        passwordStore = new Store();
        
        if (!activated){
            activationForm = activation.activationForm();
            activationForm.setCommandListener(this);
            display.setCurrent(activationForm);
            try {
                // When the platform property does not start with Nokia, focus moves to
                // activation.cf2; if the property is null, startsWith throws and the catch only
                // prints it.
                String platform = System.getProperty("microedition.platform");
                if (!platform.startsWith("Nokia")){
                    display.setCurrentItem(activation.cf2);
                }
            } catch (Exception e){System.out.println(e);}
        } else {
            logOn();
        }
    }
    
    public void logOn() {
        try{
            // Opening with create set to true turns a missing store into an empty one, so a first
            // run counts as no password set; only the record count is read here.
            RecordStore rs = RecordStore.openRecordStore("Q-FileHide1", true);
            
	    //Check to see if the password has been set
	    if (rs.getNumRecords() <= 0) {
                setLogonPassword();
            } else {
                enterPassword();
            }
            rs.closeRecordStore();
        }catch(Exception e){System.out.println(e);}
    }
    
    public void setLogonPassword()
    {
        Form passwordForm = new Form ("Set Password");
        // TextField.PASSWORD masks the input; the fields are kept in instance fields so
        // commandAction can read them when the command is pressed.
        passwordField = new TextField ("Password:","", maxPasswordLength, TextField.PASSWORD);
        confirmField = new TextField ("Comfirm Password:","", maxPasswordLength, TextField.PASSWORD);
        // Priority 1 ranks this command above Back and Exit, which use 2.
        setPasswordCommand = new Command ("Set Password", Command.SCREEN, 1);	
        messageItem = new StringItem ("","");
	passwordForm.append(passwordField);
        passwordForm.append(confirmField);
        passwordForm.append(messageItem);
        passwordForm.addCommand(setPasswordCommand);
        passwordForm.setCommandListener(this);
        display.setCurrent(passwordForm);
    }

    public void changeLogonPassword()
    {
        // Built like the set-password form but with its own command object, so commandAction
        // routes it to changePassword.
        Form passwordForm = new Form ("Change Password");
        passwordField = new TextField ("Password:","", maxPasswordLength, TextField.PASSWORD);
        confirmField = new TextField ("Comfirm Password:","", maxPasswordLength, TextField.PASSWORD);
        changePasswordCommand = new Command ("Set Password", Command.SCREEN, 1);	
        messageItem = new StringItem ("","");
	passwordForm.append(passwordField);
        passwordForm.append(confirmField);
        passwordForm.append(messageItem);
        passwordForm.addCommand(changePasswordCommand);
        passwordForm.setCommandListener(this);
        display.setCurrent(passwordForm);
    }
    public void enterPassword()
    {
        try{
            Image lockIcon = Image.createImage("/lock.png");
            Form passwordForm = new Form ("Enter Password");
            StringItem si = new StringItem("Password:","");
            // The field has an empty label because the StringItem above supplies the Password
            // caption.
            loginField = new TextField ("","", maxPasswordLength, TextField.PASSWORD);
            loginCommand = new Command ("Log In", Command.SCREEN, 1);	
            messageItem = new StringItem ("","");
            passwordForm.append(si);
            passwordForm.append(loginField);
            passwordForm.append(messageItem);
            passwordForm.append(lockIcon);
            // Exit on this form ends the MIDlet through the Exit label check in commandAction.
            passwordForm.addCommand(exitCommand);
            passwordForm.addCommand(loginCommand);
            passwordForm.setCommandListener(this);
            display.setCurrent(passwordForm);
        }catch(Exception e){System.out.println(e);}
    }
    
    public void hideFile(final String path)
    {
        // The connection work runs on a new thread, so the caller returns at once.
        Thread t = new Thread(new Runnable(){
            public void run(){
                FileConnection fc = null;
                try{
                    fc = (FileConnection)Connector.open("file:///" + path);
                    fc.setHidden(true);
                }catch(Exception e){System.out.println(e);}
                finally{
                    try{
                        if (fc != null) {
                            // Closed in finally, so the connection is released whether or not
                            // setHidden throws.
                            fc.close();
                        }
                    }catch(Exception e){System.out.println(e);}
                }
            }
        });
        t.start();
        
        // The path is stored right after the thread starts, without waiting for setHidden to
        // complete.
        Store.addHiddenFile(path); 
    }
    
    public void pauseApp() {
    }


    public void destroyApp(boolean unconditional) {
        // Ends the MIDlet whatever the argument, with no other cleanup first.
        notifyDestroyed();
    }
}
