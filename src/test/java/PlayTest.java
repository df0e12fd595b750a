import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** Rounds of the started game, driven through the canvas's keys; each test starts and ends in the menu. */
public class PlayTest
{
        @BeforeClass
        public static void start() throws Exception
        {
            Phone.start();
        }
        static int mines()
        {
            int n= 0;
            // rect holds -1 for a mine.
            for(int[] col : M.rect)
                for(int c : col)
                    if(c == -1)
                        ++n;
            return n;
        }
        // the mines next to cell (x,y), counted from 1 as M does
        static int around(int x, int y)
        {
            int n= 0;
            for(int a= x - 1; a <= x + 1; ++a)
                for(int b= y - 1; b <= y + 1; ++b)
                    if(a > 0 && a < 11 && b > 0 && b < 11 && M.rect[a - 1][b - 1] == -1)
                        ++n;
            return n;
        }
        // the first cell that is a mine (-1), or that has no mine on it nor around it (0)
        static int[] find(int what)
        {
            for(int x= 1; x <= 10; ++x)
                for(int y= 1; y <= 10; ++y)
                    if(what == -1 ? M.rect[x - 1][y - 1] == -1 : M.rect[x - 1][y - 1] == 0 && around(x, y) == 0)
                        return new int[]{x, y};
            throw new AssertionError("no such cell");
        }
        static boolean newBoard() throws Exception
        {
            // -1 in inr is a closed cell. A new board has no cell open or flagged.
            for(int[] col : M.inr)
                for(int c : col)
                    if(c != -1)
                        return false;
            // The panel must be showing and the mine count must match the current difficulty.
            return Phone.px(5, 5) == Phone.colour("/panel.png") && mines() == M.mins;
        }
        static void play() throws Exception
        {
            Phone.choose(1);
            Phone.waitFor(PlayTest::newBoard);
        }
        // moves the cursor right, then down, to cell (x,y)
        static void go(int x, int y) throws Exception
        {
            // The cursor's pixel x is 22+20*(x-1), so cell 3 is at 62; y is 102+20*(y-1). Moves
            // wrap, so both loops end.
            while((M.xs - 22) / 20 + 1 != x)
                Phone.press(-4);
            while((M.ys - 102) / 20 + 1 != y)
                Phone.press(-2);
        }
        static void lose() throws Exception
        {
            int[] m= find(-1);
            go(m[0], m[1]);
            Phone.press(-5);
            Phone.waitFor(Phone::question);
        }
        @Test
        public void roundOpensFlagsCountsTimeAndLaysNewBoards() throws Exception
        {
            play();
            assertEquals(10, mines());
            // A cell with no mine and none around it opens an empty area, not a single cell.
            int[] c= find(0);
            go(c[0], c[1]);
            Phone.press(-5);
            // every open cell shows its count, and the empty area is open out to its edge
            for(int x= 1; x <= 10; ++x)
                for(int y= 1; y <= 10; ++y)
                    if(M.inr[x - 1][y - 1] != -1){
                        // An opened cell shows the number of mines around it.
                        assertEquals(around(x, y), M.inr[x - 1][y - 1]);
                        if(M.inr[x - 1][y - 1] == 0)
                            for(int a= Math.max(x - 1, 1); a <= Math.min(x + 1, 10); ++a)
                                for(int b= Math.max(y - 1, 1); b <= Math.min(y + 1, 10); ++b)
                                    assertNotEquals(-1, M.inr[a - 1][b - 1]);
                    }
            // The chosen cell opens and shows 0.
            assertEquals(0, M.inr[c[0] - 1][c[1] - 1]);
            int[] m= find(-1);
            go(m[0], m[1]);
            // KEY_NUM0 flags a closed cell (10); pressing it again closes it back to -1.
            Phone.press(M.KEY_NUM0);
            assertEquals(10, M.inr[m[0] - 1][m[1] - 1]);
            Phone.press(M.KEY_NUM0);
            assertEquals(-1, M.inr[m[0] - 1][m[1] - 1]);
            // Waits for the timer to run, so the new board laid by -6 has to reset it.
            Phone.waitFor(() -> M.stime > 0);
            Phone.press(-6);
            Phone.waitFor(PlayTest::newBoard);
            // -7 ends the round and returns to the menu.
            Phone.press(-7);
            Phone.waitFor(Phone::menu);
        }
        @Test
        public void openingAMineLosesAndAsksToPlayAgain() throws Exception
        {
            play();
            lose();
            assertEquals(Phone.colour("/gameover.png"), Phone.px(5, 5));
            // A loss plays mpeg audio, while a win plays MIDI.
            assertEquals("audio/mpeg", P.p.getContentType());
            Phone.press(-7);
            // -7 here means play again, so a new board is laid.
            Phone.waitFor(PlayTest::newBoard);
            lose();
            Phone.press(-6);
            Phone.waitFor(Phone::menu);
        }
        @Test
        public void flaggingEveryMineAndOpeningTheRestWins() throws Exception
        {
            play();
            for(int y= 1; y <= 10; ++y)
                for(int x= 1; x <= 10; ++x)
                    if(M.inr[x - 1][y - 1] == -1){
                        go(x, y);
                        Phone.press(M.rect[x - 1][y - 1] == -1 ? M.KEY_NUM0 : -5);
                    }
            Phone.waitFor(Phone::question);
            assertEquals("Вы опупенный сапёр! :)", M.s);
            assertEquals("audio/midi", P.p.getContentType());
            Phone.press(-6);
            Phone.waitFor(Phone::menu);
        }
        @Test
        public void rulesOfCountsOpeningCursorAndCounter() throws Exception
        {
            // Run in the menu, which leaves rect and inr alone. With a mine on every other cell,
            // each cell below counts the neighbours that it has: 3 in a corner, 5 on an edge.
            int[][] cells= {{1, 1}, {10, 1}, {1, 10}, {10, 10}, {5, 1}, {1, 5}, {10, 5}, {5, 10}, {5, 5}};
            // Corners have 3 neighbours, edges 5 and inner cells 8. No two chosen cells are
            // neighbours, so every neighbour is a mine.
            int[] counts= {3, 3, 3, 3, 5, 5, 5, 5, 8};
            M.rect= new int[10][10];
            M.inr= new int[10][10];
            for(int x= 0; x < 10; ++x)
                for(int y= 0; y < 10; ++y){
                    M.rect[x][y]= -1;
                    M.inr[x][y]= -1;
                }
            for(int[] c : cells)
                M.rect[c[0] - 1][c[1] - 1]= 0;
            for(int n= 0; n < cells.length; ++n){
                // A cell with a nonzero count opens alone and spreads nothing.
                M.openrect(cells[n][0], cells[n][1]);
                assertEquals(counts[n], M.inr[cells[n][0] - 1][cells[n][1] - 1]);
            }
            // With no mines, the empty area opens up to a column of flags and not beyond.
            for(int x= 0; x < 10; ++x)
                for(int y= 0; y < 10; ++y){
                    M.rect[x][y]= 0;
                    // Flags (10) fill the fifth column, x index 4.
                    M.inr[x][y]= x == 4 ? 10 : -1;
                }
            // Opening (1,1) on a board without mines spreads through columns 1–4 and stops at the
            // flags.
            M.openrect(1, 1);
            for(int x= 0; x < 10; ++x)
                for(int y= 0; y < 10; ++y)
                    assertEquals(x < 4 ? 0 : x == 4 ? 10 : -1, M.inr[x][y]);
            for(int[] col : M.inr)
                java.util.Arrays.fill(col, -1);
            // The cursor starts on cell (1,1) and wraps at each edge.
            play();
            Phone.press(-1);
            // Up from row 1 wraps to row 10: 102+9*20 = 282.
            assertEquals(282, M.ys);
            Phone.press(-2);
            assertEquals(102, M.ys);
            Phone.press(-3);
            // Left from column 1 wraps to column 10: 22+9*20 = 202.
            assertEquals(202, M.xs);
            Phone.press(-4);
            assertEquals(22, M.xs);
            // The counter shows the mines less the flags, beside a running timer.
            Phone.waitFor(() -> M.stime > 0);
            Phone.press(M.KEY_NUM0);
            Phone.press(-4);
            Phone.press(M.KEY_NUM0);
            // With 10 mines, two flags leave 8 on the counter.
            Phone.waitFor(() -> "8".equals(M.s));
            Phone.press(-7);
            Phone.waitFor(Phone::menu);
        }
}
