import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;

/** Settings and the author page, from the main menu of the started game. */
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
            Command old= M.cancel;
            Phone.choose(2);
            Phone.waitFor(() -> M.cancel != old);
            return (ChoiceGroup)FW.F.get(M.seti[1]);
        }
        // presses a command of the form through its listener, and waits for ini() after it
        static void press(Command c) throws Exception
        {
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
            assertEquals(20, M.mins);
            assertEquals("20", Phone.record("mine", 1));
        }
        @Test
        public void settingsCancelChangesNothing() throws Exception
        {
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
            Phone.waitFor(() -> Phone.px(200, 150) == 0xFFFFFF);
            // The page polls KC in a tight loop, which can clear a key just as it is set: press again.
            Phone.waitFor(() -> {
                Phone.press(48);
                return Phone.menu();
            });
        }
}
