import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** Settings, the author page and the records table, from the main menu of the started game. */
public class MenuTest
{
        @BeforeClass
        public static void start() throws Exception
        {
            Phone.start();
        }
        // chooses Settings and waits for the form's new commands
        static ChoiceGroup settings() throws Exception
        {
            // Building the form makes new commands, so a changed M.cancel shows the form is up.
            Command old= M.cancel;
            Phone.choose(2);
            Phone.waitFor(() -> M.cancel != old);
            // seti[1] holds the index of the difficulty group in FW.F.
            return (ChoiceGroup)FW.F.get(M.seti[1]);
        }
        // presses a command of the form through its listener, and waits for ini() after it
        static void press(Command c) throws Exception
        {
            // Calls the listener on the test thread, in place of a soft key.
            FW.fw.commandAction(c, FW.F);
            Phone.waitFor(() -> M.seting == 1);
            Phone.waitFor(Phone::menu);
        }
        @Test
        public void settingsKeepTheDifficultyChosen() throws Exception
        {
            ChoiceGroup g= settings();
            assertEquals("Уровень сложности:", g.getLabel());
            assertEquals("Лёгкий", g.getString(0));
            assertEquals("Средний", g.getString(1));
            assertEquals("Сложныё", g.getString(2));
            g.setSelectedIndex(1, true);
            press(M.ok);
            // Choosing Средний sets 20 mines and stores them as the text "20" in record 1 of
            // "mine".
            assertEquals(20, M.mins);
            assertEquals("20", Phone.record("mine", 1));
        }
        @Test
        public void settingsCancelChangesNothing() throws Exception
        {
            // Snapshots come first, since other tests may have changed the difficulty already.
            int mins= M.mins;
            String stored= Phone.record("mine", 1);
            settings().setSelectedIndex(2, true);
            press(M.cancel);
            assertEquals(mins, M.mins);
            assertEquals(stored, Phone.record("mine", 1));
        }
        @Test
        public void authorPageGoesBackOnAnyKey() throws Exception
        {
            Phone.choose(3);
            // A white pixel at (200,150) marks the author page.
            Phone.waitFor(() -> Phone.px(200, 150) == 0xFFFFFF);
            Phone.press(M.KEY_NUM0);
            Phone.waitFor(Phone::menu);
        }
        // the ten times, then the ten names, of the store "records"
        static String table() throws Exception
        {
            String t= "";
            for(int id= 1; id <= 20; ++id)
                t+= Phone.record("records", id) + (id == 10 ? " | " : id < 20 ? "," : "");
            return t;
        }
        static void saveresult(int m, int s, String name) throws Exception
        {
            M.mtime= m;
            M.stime= s;
            M.saveresult(name);
        }
        @Test
        public void saveresultPutsANewTimeInItsPlaceOnly() throws Exception
        {
            // The settings form's poll sleeps meanwhile and leaves saveresult's fields alone.
            settings();
            // The table is rebuilt from scratch. Times are mmss text, so "0500" is 5:00.
            RS.delete("records");
            RecordStore r= RS.open("records");
            for(String x : ("0500,0600,0700,0800,0900,1000,1100,1200,1300,1400,"
                    + "Ян,Анна,Борис Петров,Вера,Глеб,Дина,Егор,Жанна,Зоя,Иван").split(","))
                RS.add(r, x);
            RS.close(r);
            // 7:50 goes between 7:00 and 8:00; the later entries move down and the last drops out.
            saveresult(7, 50, "Вася");
            // 7:50 is stored as "0750".
            String kept= "0500,0600,0700,0750,0800,0900,1000,1100,1200,1300 | "
                    + "Ян,Анна,Борис Петров,Вася,Вера,Глеб,Дина,Егор,Жанна,Зоя";
            assertEquals(kept, table());
            // A time slower than all ten leaves the table as it is, and the next faster one still goes in.
            saveresult(20, 0, "Медленный");
            assertEquals(kept, table());
            saveresult(1, 5, "Быстрый");
            assertEquals("0105,0500,0600,0700,0750,0800,0900,1000,1100,1200 | "
                    + "Быстрый,Ян,Анна,Борис Петров,Вася,Вера,Глеб,Дина,Егор,Жанна", table());
            // Leaves the settings form, so the next test starts in the menu.
            press(M.cancel);
        }
}
