/*
 * Starts the game once on empty in-memory record stores, then checks the default records the first
 * start writes and the menu it draws.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest
{
        @Test
        public void firstStartSeedsTheStoresAndShowsTheMenu() throws Exception
        {
            Phone.start();
            assertEquals("1", Phone.record("Game", 1));
            assertEquals("Key", Phone.record("sensor", 1));
            assertEquals("10", Phone.record("mine", 1));
            // Time i pairs with name i+10, so ids 1 to 10 hold times as mmss text, here 0:00, and
            // 11 to 20 hold names.
            for(int i= 1; i <= 10; ++i){
                assertEquals("0000", Phone.record("records", i));
                assertEquals("player", Phone.record("records", i + 10));
            }
            assertEquals(10, M.mins);
            assertEquals(Phone.colour("/buttonplay.png"), Phone.px(100, 40));
            // the chosen button, Play, slides out to x=30
            Phone.waitFor(() -> Phone.px(25, 40) == Phone.colour("/menu.png"));
        }
}
