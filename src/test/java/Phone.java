import javax.imageio.ImageIO;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

/**
 * Test helper: starts the game through FW in this JVM as MicroEmulator does, on empty record
 * stores in memory, then presses the canvas's keys and reads the screen the game draws.
 */
public class Phone
{
        static void start() throws Exception
        {
            // --rms memory gives every start empty stores. The thread is a daemon so it never
            // keeps the JVM alive. The tests read the game's statics, so FW is loaded by the
            // tests' class loader.
            Thread t= new Thread(() -> Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory",
                    "--resizableDevice", "240", "320", "FW"}));
            t.setDaemon(true);
            t.start();
            waitFor(Phone::menu);
        }
        // the colour of the placeholder image png, all of one colour
        static int colour(String png) throws Exception
        {
            // getRGB carries alpha; masking to 24 bits makes it comparable with px.
            return ImageIO.read(Phone.class.getResource(png)).getRGB(0, 0) & 0xFFFFFF;
        }
        // the text of a record, read as the game wrote it
        static String record(String store, int id) throws Exception
        {
            // false means a missing store throws instead of being created.
            RecordStore r= RecordStore.openRecordStore(store, false);
            try{
                return new String(r.getRecord(id), "UTF-8");
            }finally{
                r.closeRecordStore();
            }
        }
        static int px(int x, int y)
        {
            int[] p= new int[1];
            // Reads the off-screen image M.I, not the display.
            M.I.getRGB(p, 0, 1, x, y, 1, 1);
            return p[0] & 0xFFFFFF;
        }
        static boolean menu() throws Exception
        {
            // M.I is null until startApp has run.
            return M.I != null && px(5, 5) == colour("/menu.png");
        }
        // the yesno box over the soft keys' bar
        static boolean question()
        {
            return px(11, 101) == 0xFFFFFF && px(5, 305) == 0x0000FF;
        }
        // presses a key and waits until a loop of the game has taken it
        static void press(int key) throws Exception
        {
            M.T.keyPressed(key);
            // The game loop clears KC when it takes the key. Releasing only after that keeps the
            // press from being lost.
            waitFor(() -> M.KC == 0);
            M.T.keyReleased(key);
            Thread.sleep(50);
        }
        // from the menu: Up to the top, Down to item n, then Select
        static void choose(int n) throws Exception
        {
            // Three Ups reach the top from item 4, the lowest item any test chooses.
            for(int i= 0; i < 3; ++i)
                press(-1);
            for(int i= 1; i < n; ++i)
                press(-2);
            press(-5);
        }
        /**
         * Unlike Supplier, this lets checks throw checked exceptions.
         */
        interface Check
        {
            boolean ok() throws Exception;
        }
        static void waitFor(Check c) throws Exception
        {
            // Polls every 20 ms and fails after 30 s.
            for(long end= System.currentTimeMillis() + 30000; !c.ok(); Thread.sleep(20))
                if(System.currentTimeMillis() > end)
                    throw new AssertionError("timed out");
        }
}
