import javax.microedition.rms.RecordStore;

/**
 * Record stores, with records kept as UTF-8 text. A failure throws; M's run() swallows it.
 */
public class RS
{
        // opens a store, creating it if needed
        public static RecordStore open(String n)throws Exception
        {
            // true creates the store when it is missing.
            return RecordStore.openRecordStore(n,true);
        }
        // the text of record id, "" for a record with no data
        public static String read(RecordStore r, int id)throws Exception
        {
            byte[] b= r.getRecord(id);
            // getRecord gives null for a record with no data.
            if(b==null)
                return "";
            return new String(b,"UTF-8");
        }
        public static void close(RecordStore r)throws Exception
        {
            r.closeRecordStore();
        }
        public static void delete(String n)throws Exception
        {
            // Throws if the store is still open or does not exist.
            RecordStore.deleteRecordStore(n);
        }
        // adds a record and returns its id
        public static int add(RecordStore r, String t)throws Exception
        {
            // UTF-8 lets the Cyrillic names round-trip. The byte count can exceed the char count:
            // "Ян" is 4 bytes.
            byte[] b= t.getBytes("UTF-8");
            return r.addRecord(b,0,b.length);
        }
        public static void set(RecordStore r, String t, int id)throws Exception
        {
            byte[] b= t.getBytes("UTF-8");
            // Replaces all of the record's data; record id must already exist.
            r.setRecord(id,b,0,b.length);
        }
        // the id that the next record gets, 1 in a new store
        public static int nextid(RecordStore r)throws Exception
        {
            return r.getNextRecordID();
        }
}
