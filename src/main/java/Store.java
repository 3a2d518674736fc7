import javax.microedition.rms.RecordStore;

/**
 * The app's own storage. "Q-FileHide1" holds the login password as its record 1. "Q-FileHide2"
 * holds one record per hidden file path; an unhidden file's record is overwritten with "-1" and
 * never deleted, so the ids stay contiguous for HiddenFilesView.
 */
public class Store {

    private static String passwordStoreName = "Q-FileHide1";
    private static String hiddenFilesStoreName = "Q-FileHide2";
    private static int passwordRecordId = 1;

    public void storePassword(String password)
    {
        addRecord(passwordStoreName, password);
    }

    /**
     * Returns null when no password can be read.
     */
    public String getPassword()
    {
        String password = null;
        try {
            RecordStore rs = RecordStore.openRecordStore(passwordStoreName, true);
            password = new String(rs.getRecord(passwordRecordId));
            rs.closeRecordStore();
        } catch (Exception e) {System.out.println(e);}
        return password;
    }

    public void changePassword(String password)
    {
        setRecord(passwordStoreName, passwordRecordId, password);
    }

    public static void addHiddenFile(String path)
    {
        addRecord(hiddenFilesStoreName, path);
    }

    public static void removeFromHiddenFiles(int recordId)
    {
        setRecord(hiddenFilesStoreName, recordId, "-1");
    }

    private static void addRecord(String storeName, String value)
    {
        try {
            RecordStore rs = RecordStore.openRecordStore(storeName, true);
            byte[] b = value.getBytes();
            rs.addRecord(b, 0, b.length);
            rs.closeRecordStore();
        } catch (Exception e) {System.out.println(e);}
    }

    private static void setRecord(String storeName, int recordId, String value)
    {
        try {
            RecordStore rs = RecordStore.openRecordStore(storeName, true);
            byte[] b = value.getBytes();
            rs.setRecord(recordId, b, 0, b.length);
            rs.closeRecordStore();
        } catch (Exception e) {System.out.println(e);}
    }
}
