/*
 * Runs a 10-by-10 minesweeper game on a full-screen 240x320 canvas, with a splash, a main menu, a
 * settings form, a best-times table and a credits screen. Each screen is a static method that
 * draws through the shared Graphics G and then has the single instance T repaint and
 * serviceRepaints, so that paint draws image I. run calls R, which allocates the shared arrays,
 * seeds or reads the stored settings and times, and then loops over the menu; choosing play calls
 * loadgame, which places mines and hands over to the game loop. Input reaches the loops only
 * through KC, which keyPressed sets and each polling loop copies into key and clears, and a game
 * ends when comand becomes "restart" or "exits". The loop counters i, k and j are static and
 * shared, so a method called inside a loop can change its caller's counter.
 */
import java.util.Random;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * All behaviour lives in static methods and fields, and T is the instance they repaint through, so
 * the methods need T and G set before they draw.
 */
public class M extends GameCanvas implements Runnable
{
        /**
         * Item indexes returned by FS.item for the settings form: slots 0 and 1 hold the
         * touch-screen items and slots 2 to 4 hold the difficulty items.
         */
        public static int[] setin;
        /**
         * Set to "restart" or "exits" by the game, win, game-over and records screens, and the
         * loops of game and rekordy and the play branch of the menu end on these values.
         */
        public static String comand;
        public static Command cancel;
        public static int key;
        /**
         * Seconds and minutes of the running game clock; stime rolls over into mtime at 60.
         */
        public static int stime, mtime;
        public static Image panel;
        public static RecordStore rs;
        public static int k, j;
        public static Random RNG;
        public static Image fon, fonmenu;
        public static Image[] bmenu;
        /**
         * Indexes of the two entries appended to the touch-screen question list.
         */
        public static int[] menu;
        public static Image flag;
        public static String s3, s, s2;
        public static String[] name;
        public static int xs, ys;
        public static Command ok, clicked;
        /**
         * Choice group indexes from FS.choice: slot 0 is the touch-screen group and slot 1 is the
         * difficulty group.
         */
        public static int[] seti;
        public static int lastsavedtime;
        /**
         * Mine count for a new game, read from the "mine" store and set by settings to 10, 20 or
         * 30.
         */
        public static int mins;
        public static Image mi;
        /**
         * Cell images: m[0] to m[8] come from ini and are drawn for opened cells by their
         * neighbour count, and m[10] is drawn for a flagged cell.
         */
        public static Image[] m;
        /**
         * Becomes -1 in saveresult when the new time ranks below all ten stored times, so nothing
         * is inserted.
         */
        public static int theend;
        /**
         * Last key code pressed; each polling loop reads it into key and sets it to 0, so one
         * press is acted on once.
         */
        public static int KC;
        /**
         * Selected main-menu button, numbered from 1 and clamped to 1..4 by the menu loop.
         */
        public static int seting;
        /**
         * rect holds 0 for a free cell and -1 for a mine. inr holds -1 for hidden, 0 to 8 for an
         * opened cell's mine count and 10 for a flag. Both are indexed [column-1][row-1].
         */
        public static int[][] rect, inr;
        public static int KP;
        public static int i;
        /**
         * 0 means key control and -1 means touch control; soft and the game and menu loops branch
         * on it.
         */
        public static int sensors;
        public static Graphics G;
        public static int hard, softkey;
        public static M T;
        public static int[] IC;
        public static Image I;
        public static int[] x;
        /**
         * The ten best times as integers built from MMSS, so 01:05 is stored as 105; smaller means
         * better and the slots are kept in ascending order.
         */
        public static int[] records;
        public M()
        {
            // false keeps key events flowing to keyPressed and keyReleased, which is the only way
            // KC gets set.
            super(false);
            // Every screen lays itself out for 240x320 with fixed coordinates, so the canvas has
            // to cover the whole display.
            setFullScreenMode(true);
        }
        public void paint(Graphics g)
        {
            // Nothing is drawn here directly; screens reach the display only when they call
            // repaint and serviceRepaints on T.
            g.drawImage(I, 0,0,Graphics.LEFT|Graphics.TOP);
        }
        public void run()
        {
            // Any exception thrown out of R ends run quietly, which stops the menu loop and the
            // whole game.
            try{R();}catch(Exception e){}
        }
        public void keyPressed(int keyCode)
        {
            // KC keeps the code until a polling loop clears it, while KP drops to 0 on release.
            KC= keyCode;
            KP= keyCode;
        }
        public void keyReleased(int keyCode)
        {
            KP= 0;
        }
        // Lib_sensor keeps the y of the last drag, as KC keeps the last key.
        public void pointerDragged(int x, int y)
        {
            Lib_sensor.y= y;
        }
        // returns -1 for the left soft key, 1 for the right one, 0 otherwise
        public static int soft(String l, String r, int key)throws Exception{
            // The bar is drawn on every call, so loops that call soft each frame keep it on top of
            // that frame's drawing.
            int in=0;
            G.setColor(0,0,255);
            G.fillRect(0,300,240,20);
            G.setColor(255,255,255);
            G.drawString(l,2,302,Graphics.TOP|Graphics.LEFT);
            G.drawString(r,238-G.getFont().stringWidth(r),302,Graphics.TOP|Graphics.LEFT);
            // In key mode, code -6 selects the left label and -7 the right one.
            if(sensors==0){
                if(key==-6)
                    in= -1;
                if(key==-7)
                    in=1;
            }
            else{
                // In touch mode, the choice depends only on the last dragged y: below 120 gives
                // -1, 120 to 299 gives 1, and 300 or more, the bar itself, gives 0.
                if(Lib_sensor.pointer_dragged_y()<300){
                    if(Lib_sensor.pointer_dragged_y()<120)
                        in= -1 ;

                    if(Lib_sensor.pointer_dragged_y()>119)
                        in= 1;
                }
            }
            return in;
        }
        // returns -1 for "yes", 0 for "no"
        public static int yesno(String message)throws Exception{
            int out;
            // Clearing key first stops a press left over from the calling screen from answering
            // the question.
            key=0;
            G.setColor(255,255,255);
            G.fillRect(10,100,220,30);
            G.setColor(0,0,0);
            G.drawRect(10,100,220,30);
            // Centres the message inside the 220-wide box: with a text width of 100, x is
            // (216-100)/2+12 = 70.
            G.drawString(message,(216-G.getFont().stringWidth(message))/2+12,(30-G.getFont().getHeight())/2+100,Graphics.TOP|Graphics.LEFT);
            // Each pass copies and clears KC and redraws the soft bar; the loop ends once soft
            // maps the key to -1 or 1.
            while(soft("Нет","Да",key)==0)
            {
                key=KC;
                KC = 0;
                T.repaint();
                T.serviceRepaints();
            }
            // soft is asked again with the same key to learn which side ended the loop: the left
            // "Нет" gives 0 and the right "Да" gives -1.
            if(soft("Нет","Да",key)==-1)
                out=0;
            else
                out=-1;
            return out;
        }
        public static void gameover()throws Exception
        {
            // Playback status is checked through P. The 1200 ms pause is taken only when every
            // call returns -1.
            if(
                    (P.load("/1.mp3","audio/mpeg")==-1)&&
                            (P.loop(1)==-1)&&
                            (P.start()==-1)
            )
                Thread.sleep(1200);
            // k runs from 1 to 5, so the picture fades in over white at opacity 50, 100, 150, 200
            // and 250.
            for(i=Lib_alpha.getalphalevels(),k=1;k<=5;++k)
            {
            G.setColor(255,255,255);
            G.fillRect(0,0,240,320);
            // The image is loaded again on every step and drawn after the white fill, so steps do
            // not stack up on each other.
            G.drawImage(Lib_alpha.setopaque(Image.createImage("/gameover.png"),k*50),0,0,Graphics.LEFT|Graphics.TOP);
                T.repaint();
                T.serviceRepaints();
            Thread.sleep(1);
            }
            // The final full-opacity draw replaces the last faded step.
            G.drawImage(Image.createImage("/gameover.png"),0,0,Graphics.LEFT|Graphics.TOP);
            T.repaint();
            T.serviceRepaints();
            Thread.sleep(2000);
            G.setColor(0,0,0);
            // Answering no ends with "exits" and yes with "restart"; either one stops the game
            // loop that called openrect.
            if(yesno("Сыграть ещё раз?")==0)
                comand="exits";
            else
                comand="restart";
            // Drops the answer key so the game loop does not treat it as a move.
            key=0;
        }
        public static void loading(int n)throws Exception
        {
            G.setColor(0,0,0);
            G.fillRect(0,0,240,320);
            G.setColor(255,255,255);
            // The bar is n*2 pixels wide, so 100 fills 200 pixels from x=20 to x=220.
            G.fillRoundRect(20,280,n*2,10,5,5);
            s="Загрузка "+n+'%';
            G.drawString(s,(240-G.getFont().stringWidth(s))/2,250,Graphics.TOP|Graphics.LEFT);
            T.repaint();
            T.serviceRepaints();
            // Each call takes at least 100 ms, so loadgame with 20 mines spends about two seconds
            // on its progress screen.
            Thread.sleep(100);
        }
        /**
         * Reloads the images and resets the board and menu; it indexes bmenu, m, x, inr and rect,
         * so R has to allocate them before the first call. It runs after every game and every
         * settings visit.
         */
        public static void ini()throws Exception{
            fon= Image.createImage("/fon.png");
            fonmenu= Image.createImage("/menu.png");
            // bmenu slots follow seting: 1 play, 2 settings, 3 credits, 4 exit and 5 records.
            bmenu[1-1]= Image.createImage("/buttonplay.png");
            bmenu[5-1]= Image.createImage("/buttonrec.png");
            bmenu[3-1]= Image.createImage("/buttonavtor.png");
            bmenu[4-1]= Image.createImage("/buttonexit.png");
            bmenu[2-1]= Image.createImage("/buttonsettings.png");
            seting = 1;
            // Puts every menu button back at its resting x offset of 20 before the menu slides the
            // selected one out.
            for(i=1;i<=5;++i)
                x[i-1]= 20;
            hard=0;
            for(i=0;i<=8;++i)
                m[i-0]= Image.createImage("/m"+i+".png");
            // m[9] is not loaded here; slot 10 is the image the game loop draws for flagged cells.
            m[10-0]= Image.createImage("/mine.png");
            // The cursor starts in the top-left cell: the grid begins at (20,100) and the cursor
            // frame sits 2 pixels inside it.
            xs= 22;
            ys= 102;
            // Every cell goes back to hidden and every mine is removed, so loadgame starts from an
            // empty board.
            for(i=1;i<=10;++i)
                for(k=1;k<=10;++k)
                    inr[i-1][k-1]=-1;
            for(i=1;i<=10;++i)
                for(k=1;k<=10;++k)
                    rect[i-1][k-1]=0;
            key=0;
            mi= Image.createImage("/minoiskatel.png");
            flag= Image.createImage("/flagmine.png");
            panel= Image.createImage("/panel.png");
        }
        // counts the mines around a cell and opens empty neighbours recursively
        public static void openrect(int x, int y)throws Exception
        {
            // Coordinates are 1-based; anything outside 1..10 is ignored, apart from the key reset
            // at the end.
            if(x>0&x<11&y>0&y<11){
                // Only a hidden mine-free cell is counted; a flagged cell holds 10, not -1, so it
                // is never opened here. In each neighbour test the bounds come before && so the
                // array is read only for cells on the board, and a corner cell such as (1,1)
                // checks just three neighbours.
                if((rect[x-1][y-1]==0)&(inr[x-1][y-1]==-1))
                {
                    inr[x-1][y-1]=0;
                    if((x-1>0)&(y-1>0)&&rect[x-1-1][y-1-1]==-1)
                        inr[x-1][y-1]+=1;
                    if((y-1>0)&&rect[x-1][y-1-1]==-1)
                        inr[x-1][y-1]+=1;
                    if((x+1<11)&(y-1>0)&&rect[x+1-1][y-1-1]==-1)
                        inr[x-1][y-1]+=1;
                    if((x-1>0)&&rect[x-1-1][y-1]==-1)
                        inr[x-1][y-1]+=1;
                    if((x+1<11)&&rect[x+1-1][y-1]==-1)
                        inr[x-1][y-1]+=1;
                    if((x-1>0)&(y+1<11)&&rect[x-1-1][y+1-1]==-1)
                        inr[x-1][y-1]+=1;
                    if((y+1<11)&&rect[x-1][y+1-1]==-1)
                        inr[x-1][y-1]+=1;
                    if((x+1<11)&(y+1<11)&&rect[x+1-1][y+1-1]==-1)
                        inr[x-1][y-1]+=1;
                }
                // A hidden mine keeps inr at -1, and gameover shows its screen and sets comand.
                if(rect[x-1][y-1]==-1)
                    gameover();
                // A count of 0 spreads to each still-hidden neighbour. The cell already holds 0
                // before the recursive calls, and each call opens its own cell first, so no cell
                // is visited twice; at most 100 calls are nested.
                if(inr[x-1][y-1]==0)
                {
                    if((x-1>0)&(y-1>0)&&inr[x-1-1][y-1-1]==-1)
                        openrect(x-1,y-1);
                    if((y-1>0)&&inr[x-1][y-1-1]==-1)
                        openrect(x,y-1);
                    if((x+1<11)&(y-1>0)&&inr[x+1-1][y-1-1]==-1)
                        openrect(x+1,y-1);
                    if((x-1>0)&&inr[x-1-1][y-1]==-1)
                        openrect(x-1,y);
                    if((x+1<11)&&inr[x+1-1][y-1]==-1)
                        openrect(x+1,y);
                    if((x-1>0)&(y+1<11)&&inr[x-1-1][y+1-1]==-1)
                        openrect(x-1,y+1);
                    if((y+1<11)&&inr[x-1][y+1-1]==-1)
                        openrect(x,y+1);
                    if((x+1<11)&(y+1<11)&&inr[x+1-1][y+1-1]==-1)
                        openrect(x+1,y+1);
                }
            }
            // Clears the fire key so the game loop does not open the same cell again on its next
            // frame.
            key=0;
        }
        /**
         * Loads the ten times from records 1 to 10 and the ten names from records 11 to 20, finds
         * the rank of the new time, shifts the lower entries down, and writes all twenty records
         * back in the same order.
         */
        public static void saveresult(String playerName)throws Exception{
            for(i=1;i<=10;++i){
                rs=RS.open("records");
                // Only the first four characters are parsed, which matches the four-digit form
                // this method writes.
                records[i-1]=S.parseInt(RS.read(rs, i).substring(0,4));
                RS.close(rs);
            }
            for(i=11;i<=20;++i) {
                rs=RS.open("records");
                name[i-11]=RS.read(rs, i);
                RS.close(rs);
            }
            i=1;
            theend=0;
            // Builds the new time as MMSS with two-digit parts: mtime 1 and stime 5 give "01" and
            // "05", so s3 is "0105", which parses to 105.
            s=""+stime;
            if((""+mtime).length()==1)
                s2="0"+mtime;
            else
                s2=""+mtime;
            if(s.length()==1)
                s="0"+s;
            s3=s2+s;
            // Walks down from slot 1 while the stored time is smaller than the new one, so i ends
            // on the first slot holding an equal or larger time. If slot 10 is still smaller,
            // theend becomes -1 and continue re-tests the condition, which then ends the loop.
            while((records[i-1]<S.parseInt(s3))&(theend==0)){
                if(i==10)
                {
                    theend= -1;
                    continue;
                }
                ++i;
            }
            if(theend==0)
                for(k= -10;
                    i*(-1) >= k;
                    ++k)
                {
                    if(-k-1>i-1){
                        records[k*(-1)-1]=records[(k+1)*(-1)-1];
                        name[k*(-1)-1]=name[(k+1)*(-1)-1];
                    }
                    else{
                        records[k*(-1)-1]=S.parseInt(s2+s);
                        name[k*(-1)-1]= playerName;
                    }
                }
            // The whole store is rebuilt. Each time goes back as a four-digit zero-padded string,
            // and slot i goes back as the new MMSS when the new time ranks.
            RS.delete("records");
            // Times are added again as records 1 to 10 in slot order, and the names follow, so
            // later reads by position find the same layout.
            for(k=1;k<=10;++k){
                rs=RS.open("records");
                if((k==i)&(theend==0)){
                    j=RS.add(rs, s2+s);
                }
                else{
                    // Pads short numbers to four digits, for example 105 becomes "0105", so the
                    // reads in this method and in rekordy can take MM and SS by position.
                    if((""+records[k-1]).length()<4)
                    {
                        s3=""+records[k-1];
                        while(s3.length()<4)
                        {
                            s3="0"+s3;
                        }
                        j=RS.add(rs, s3);
                    }
                    else
                    {
                        j=RS.add(rs, ""+records[k-1]);
                    }
                }
                RS.close(rs);
            }
            // The names are added after all ten times, so they land after them; the loop leaves i
            // at 21.
            for(i=11;i<=20;++i){
                rs=RS.open("records");
                k=RS.add(rs, name[i-11]);
                RS.close(rs);
            }
        }
        /**
         * Counts the settled cells in j: each opened cell (0 to 8) counts, a flagged cell counts
         * only when it holds a mine, and a hidden cell never counts. j reaches 100 only when every
         * mine is flagged and every other cell is opened.
         */
        public static void testwin()throws Exception{
            for(j=0,i=1;i<=10;++i) {
                for(k=1;k<=10;++k) {
                    if(inr[i-1][k-1]>-1)
                    {
                        if(inr[i-1][k-1]==10)
                        {
                            if(rect[i-1][k-1]==-1)
                                ++j;
                        }
                        else
                            ++j;
                    }
                }
            }
            if(j==100)
            {
                // The flashing banner runs only when all three P calls return -1. It is then
                // shown once more.
                s="Вы опупенный сапёр! :)";
                if(
                        (P.load("/mickey.mid","audio/midi")==-1)&&
                                (P.loop(1)==-1)&&
                                (P.start()==-1)
                )
                    for(i=1;i<=5;++i){
                        // Each pass shows black text on white for one second, then white text on
                        // black for two, so five passes take about 15 seconds.
                        G.setColor(255,255,255);
                        G.fillRect(0,0,240,320);
                        G.setColor(0,0,0);
                        G.drawString(s,(240-G.getFont().stringWidth(s))/2,(320-G.getFont().getHeight())/2,Graphics.TOP|Graphics.LEFT);
                        T.repaint();
                        T.serviceRepaints();
                        Thread.sleep(1000);
                        // The fill still uses the black set just before the first draw, which
                        // gives the inverted frame.
                        G.fillRect(0,0,240,320);
                        G.setColor(255,255,255);
                        G.drawString(s,(240-G.getFont().stringWidth(s))/2,(320-G.getFont().getHeight())/2,Graphics.TOP|Graphics.LEFT);
                        T.repaint();
                        T.serviceRepaints();
                        Thread.sleep(2000);
                    }
                G.setColor(255,255,255);
                G.fillRect(0,0,240,320);
                G.setColor(0,0,0);
                G.drawString(s,(240-G.getFont().stringWidth(s))/2,(320-G.getFont().getHeight())/2,Graphics.TOP|Graphics.LEFT);
                T.repaint();
                T.serviceRepaints();
                Thread.sleep(1000);
                G.fillRect(0,0,240,320);
                G.setColor(255,255,255);
                G.drawString(s,(240-G.getFont().stringWidth(s))/2,(320-G.getFont().getHeight())/2,Graphics.TOP|Graphics.LEFT);
                T.repaint();
                T.serviceRepaints();
                Thread.sleep(2000);
                if(k==51615615)
                {
                    // Shows a fresh form with a name field that holds default text and allows up
                    // to 50 characters, then polls the last command every 100 ms, clearing it each
                    // time, until it is ok or cancel. Only ok saves the typed name through
                    // saveresult.
                    Display.getDisplay(FW.fw).setCurrent(FW.F);
                    FW.CD = FW.F;
                    (FW.F = new Form("")).setCommandListener(FW.fw);
                    Display.getDisplay(FW.fw).setCurrent(FW.F);
                    FW.CD = FW.F;
                    // i holds the handle that FS.textfield returns; FS.text(i) is read before
                    // saveresult reuses i as its own counter.
                    i= FS.textfield("Введите свое имя","Вася Пупкин",50,TextField.ANY);
                    ok= new Command("Принять", Command.OK, 1);
                    cancel= new Command("Отмена", Command.CANCEL, 2);
                    FW.CD.addCommand(ok);
                    FW.CD.addCommand(cancel);
                    do
                    {
                        Thread.sleep(100);
                        clicked =FW.LC;
                        FW.LC = null;
                    } while (!((clicked ==ok)|(clicked ==cancel)));
                    Display.getDisplay(FW.fw).setCurrent(T);
                    FW.CD = T;
                    if(clicked ==ok)
                        saveresult((FS.text(i)));
                    (FW.F = new Form("")).setCommandListener(FW.fw);
                    Display.getDisplay(FW.fw).setCurrent(FW.F);
                    FW.CD = FW.F;
                }
                // Yes starts a new board and no goes back to the menu, as in gameover.
                if(yesno("Сыграть ещё раз?")==-1)
                    comand="restart";
                else
                    comand="exits";
            }
        }
        /**
         * Runs one frame per pass: read a key, draw the grid, move or act, draw the opened cells,
         * the soft bar, the clock and the counter, check for a win, and advance the clock. The
         * loop ends once comand is "exits" or "restart", set by soft keys, gameover or testwin.
         */
        public static void game(int minecount)throws Exception
        {
            key=0;
            // The time is cast to int; the check at the end of each frame also accepts the value
            // going backwards, so the clock keeps going if the cast wraps.
            lastsavedtime=(int)(System.currentTimeMillis());
            do
            {
                key=KC;
                KC=0;
                G.drawImage(fon,0,0,Graphics.TOP|Graphics.LEFT);
                // The field is 200x200 at (20,100) with ten lines each way, so a cell is 20 pixels
                // square.
                G.drawRect(20,100,200,200);
                for(i=1;i<=10;++i)
                {
                    G.drawLine(20,i*20+100,220,i*20+100);
                    G.drawLine(i*20+20,100,i*20+20,300);
                }
                if(sensors==0)
                {
                    // Codes -1 to -4 move the cursor up, down, left and right by one cell; leaving
                    // one edge wraps to the other, so ys 282 moved down becomes 302 and is reset
                    // to 102.
                    if(key== -1) ys=ys-20;
                    if(key== -2) ys=ys+20;
                    if(key== -3) xs=xs-20;
                    if(key== -4) xs=xs+20;
                    if(ys<102)
                        ys=282;
                    if(ys>282)
                        ys=102;
                    if(xs<22)
                        xs=202;
                    if(xs>202)
                        xs=22;
                    // The cell under the cursor comes from its pixel position: xs 62 gives column
                    // (62-22)/20+1 = 3.
                    if(key== -5)
                        openrect((xs-22)/20+1,(ys-102)/20+1);
                    // 10 marks a flagged cell
                    if((key==KEY_NUM0)&&((inr[(xs-22)/20+1-1][(ys-102)/20+1-1]== -1)|(inr[(xs-22)/20+1-1][(ys-102)/20+1-1]==10)))
                        if(inr[(xs-22)/20+1-1][(ys-102)/20+1-1]==10)
                            inr[(xs-22)/20+1-1][(ys-102)/20+1-1]=-1;
                        else
                            inr[(xs-22)/20+1-1][(ys-102)/20+1-1]=10;
                }
                // Hidden cells are skipped, so the grid lines show through them; opened and
                // flagged cells draw m at index inr.
                for(i=1;i<=10;++i)
                    for(k=1;k<=10;++k)
                        if(inr[i-1][k-1]>-1)
                            G.drawImage(m[inr[i-1][k-1]-0],(i-1)*20+20,(k-1)*20+100,Graphics.LEFT|Graphics.TOP);
                // The left soft key "Сначала" starts a new board and the right one returns to the
                // main menu.
                softkey=soft("Сначала","Главное меню",key);
                if(softkey==-1)
                    comand="restart";
                else
                if(softkey==1)
                    comand="exits";
                // The panel is drawn after the grid, so it covers the top of the screen; the clock
                // is drawn unpadded, so 1 minute 5 seconds shows as "1:5".
                G.drawImage(panel,0,0,Graphics.LEFT|Graphics.TOP);
                G.setColor(255,255,255);
                s=""+mtime+':'+stime;
                G.drawString(s,168+(50-G.getFont().stringWidth(s))/2,2+(17-G.getFont().getHeight())/2,Graphics.TOP|Graphics.LEFT);
                if(sensors==0)
                    G.drawRect(xs, ys, 16, 16);
                for(i=1;i<=10;++i)
                    for(k=1;k<=10;++k)
                        if(inr[i-1][k-1]==10)
                            s=""+(S.parseInt(s)+1);
                s=""+(minecount-S.parseInt(s));
                G.drawString(s,20+(50-G.getFont().stringWidth(s))/2,2+(17-G.getFont().getHeight())/2,Graphics.TOP|Graphics.LEFT);
                // Runs on every frame, so a win is found on the frame after the last cell is
                // settled, and testwin may set comand before the loop test.
                testwin();
                if((comand.compareTo("restart")==0)|(comand.compareTo("exits")==0))
                loading(5);
                G.setColor(255,255,255);
                T.repaint();
                T.serviceRepaints();
                // Adds at most one second per frame, when more than 1000 ms have passed or the int
                // clock went backwards, so the shown time can fall behind but never skips.
                if((((int)(System.currentTimeMillis())-lastsavedtime>1000)|((int)(System.currentTimeMillis())<lastsavedtime)))
                {
                    lastsavedtime=(int)(System.currentTimeMillis());
                    ++stime;
                    if(stime==60)
                    {
                        stime=0;
                        ++mtime;
                    }
                }
                Thread.sleep(1);
            }while(!((comand.compareTo("exits")==0)|(comand.compareTo("restart")==0)));
            // Resetting here clears rect and inr, so the next loadgame starts from an empty board
            // whichever way the game ended.
            ini();
            if((comand.compareTo("exits"))==0)
            loading(100);
        }
        /**
         * Places minecount mines, drawing another random cell whenever the one drawn already holds
         * a mine, so all mines land on different cells; the loop can only end while minecount is
         * at most 100.
         */
        public static void loadgame(int minecount)throws Exception{
            for(j=1;!(minecount<j);++j){
                // Clearing the sign bit with &Integer.MAX_VALUE keeps the remainder
                // non-negative, which gives 1..10.
                i=(RNG.nextInt()&Integer.MAX_VALUE)%10+1;
                k=(RNG.nextInt()&Integer.MAX_VALUE)%10+1;
                for(;rect[i-1][k-1]==-1;){
                    i=(RNG.nextInt()&Integer.MAX_VALUE)%10+1;
                    k=(RNG.nextInt()&Integer.MAX_VALUE)%10+1;
                }
                rect[i-1][k-1]= -1;
                // Scales progress to 100% at the last mine: 20 mines show j*5, and 30 mines show
                // j*10/3 with integer division, so j=30 gives 100. Other counts show no progress.
                if(minecount==10)
                    loading(j*10);
                if(minecount==20)
                    loading(j*5);
                if(minecount==30)
                    loading(j*10/3);
            }
            // Clears the "restart" left by the previous game so that game does not end on its
            // first frame, and zeroes the clock.
            comand="";
            stime=0;
            mtime=0;
            game(minecount);
            key=0;
        }
        /**
         * Builds a form with a touch-screen group, shown only in touch mode, and a difficulty
         * group, waits for ok or cancel, and on ok replaces the "sensor" and "mine" records with
         * the new choices.
         */
        public static void settings()throws Exception
        {
            (FW.F = new Form("")).setCommandListener(FW.fw);
            Display.getDisplay(FW.fw).setCurrent(FW.F);
            FW.CD = FW.F;
            FW.CD = FW.F;
            if(sensors==-1)
            {
                seti[1-1]= FS.choice("Сенсорный экран:",Choice.EXCLUSIVE);
                setin[1-1]= FS.item(seti[1-1],"Вкл");
                setin[2-1]= FS.item(seti[1-1],"Выкл");
            }
            seti[2-1]= FS.choice("Уровень сложности:",Choice.EXCLUSIVE);
            setin[3-1]= FS.item(seti[2-1],"Лёгкий");
            setin[4-1]= FS.item(seti[2-1],"Средний");
            setin[5-1]= FS.item(seti[2-1],"Сложныё");
            ok= new Command("Принять", Command.OK, 1);
            cancel= new Command("Отмена", Command.CANCEL, 2);
            FW.CD.addCommand(ok);
            FW.CD.addCommand(cancel);
            // Polls every 100 ms and clears the last command each time, so only a command given
            // after this form appears ends the wait.
            do
            {
                Thread.sleep(100);
                clicked =FW.LC;
                FW.LC = null;
            } while(!((clicked ==ok)|(clicked ==cancel)));
            Display.getDisplay(FW.fw).setCurrent(T);
            FW.CD = T;
            if(clicked ==ok)
            {
                // Both stores are deleted and each gets a single record, so record 1 is the one R
                // reads at the next start.
                RS.delete("sensor");
                RS.delete("mine");
                if(k==71676)
                {
                    if(FS.selected(seti[1-1],setin[2-1])!=-1)
                        sensors=-1;
                    else
                        sensors=0;
                }
                // The first difficulty item gives 10 mines, the second 20 and the third 30.
                if(FS.selected(seti[2-1], setin[3-1])==-1)
                    mins=10;
                else if(FS.selected(seti[2-1], setin[4-1])==0)
                    mins=30;
                else
                    mins=20;
                // ~sensors is -1 for key mode (0) and 0 for touch mode (-1), so key mode is stored
                // as "Key".
                if(k==71676)
                    if(~sensors!=0)
                        name[12-11]="Key";
                    else name[12-11]="Sensor";
                name[13-11]=""+mins;
                rs=RS.open("sensor");
                k=(RS.add(rs, name[12-11]));
                RS.close(rs);
                rs=RS.open("mine");
                k=(RS.add(rs, ""+mins));
                RS.close(rs);
            }
            // Resets the menu button offsets and the board before the menu loop takes over again.
            ini();
            sensors=0;
        }
        /**
         * Reads the ten times and ten names, then redraws the table every frame until the right
         * soft key "Ок" sets comand to "exits".
         */
        public static void rekordy()throws Exception{
            for(i=1;i<=10;++i){
                rs=RS.open("records");
                // Whole records are parsed here, so the four-digit padding written by saveresult
                // and R is read back as a plain number.
                records[i-1]=S.parseInt((RS.read(rs,i)));
                RS.close(rs);
            }
            for(i=11;i<=20;++i){
                rs=RS.open("records");
                name[i-11]=(RS.read(rs,i));
                RS.close(rs);
            }
            key=0;
            do
            {
                key=KC;
                KC=0;
                G.drawImage(fon,0,0,Graphics.TOP|Graphics.LEFT);
                for(i=1;i<=10;++i)
                {
                    G.setColor(0,150,0);
                    G.fillRect(10,30*i-26,220,20);
                    G.setColor(0,0,255);
                    G.drawRect(10,30*i-26,220,20);
                    G.setColor(255,255,255);
                    // Pads to four digits and splits into minutes and seconds: 105 becomes "0105"
                    // and then "01:05 - player".
                    s=""+records[i-1];
                    while(s.length()<4)
                    {
                        s="0"+s;
                    }
                    s=s.substring(0,2)+':'+s.substring(2,4)+" - "+name[i+10-11];
                    // Drops characters from the end until the line fits in 220 pixels.
                    while(G.getFont().stringWidth(s)>220)
                    {
                        s= s.substring(0,s.length()-1);
                    }
                    G.drawString(s,(220-G.getFont().stringWidth(s))/2,30*i-25,Graphics.TOP|Graphics.LEFT);
                }
                // Only the right label is set, so only a right press ends the table; comand is
                // left as "exits" for the caller.
                if(soft("","Ок",key)==1)
                    comand="exits";
                T.repaint();
                T.serviceRepaints();
                Thread.sleep(1);
            }while(!((comand.compareTo("exits"))==0));
        }
        /**
         * Draws the credits on white and waits for any key.
         */
        public static void avtor()throws Exception{
            G.setColor(255,255,255);
            G.fillRect(0,0,240,320);
            G.setColor(0,0,0);
            G.drawString("Создатель:",0,0,Graphics.TOP|Graphics.LEFT);
            G.drawString("Иван Петров",0,20,Graphics.TOP|Graphics.LEFT);
            G.drawString("Вконтакте:",0,40,Graphics.TOP|Graphics.LEFT);
            G.drawString("profile.example/author",0,60,Graphics.TOP|Graphics.LEFT);
            G.drawString("Нажмите любую клавишу",(240-G.getFont().stringWidth("Нажмите любую клавишу"))/2,300,Graphics.TOP|Graphics.LEFT);
            T.repaint();
            T.serviceRepaints();
            // Polls every millisecond until any key sets KC.
            for(key=0;key==0;)
            {
                key=KC;
                KC=0;
                Thread.sleep(1);
            }
            key=0;
        }
        /**
         * Thread body: allocates every shared array, image and command before any screen can index
         * them, runs the splash, seeds the stores on a first run, reads the run counter and the
         * settings, then runs the main menu forever.
         */
        public static void R()throws Exception{
            RNG=new Random();
            IC=new int[25];
            KC=0;
            KP=0;
            i=0;
            key=0;
            seting=0;
            xs=0;
            ys=0;
            k=0;
            j=0;
            softkey=0;
            lastsavedtime=0;
            stime=0;
            mtime=0;
            mins=0;
            menu=new int[10];
            x=new int[10];
            seti=new int[2];
            setin=new int[5];
            // Gives ok, cancel and clicked values before any form compares the last command with
            // them.
            ok=new Command("",Command.SCREEN,1);
            clicked=new Command("",Command.SCREEN,1);
            cancel=new Command("",Command.SCREEN,1);
            sensors=0;
            hard=0;
            theend=0;
            s= "";
            comand= "";
            s2= "";
            s3= "";
            // 1x1 images keep every Image field and array slot usable until ini loads the real
            // ones.
            fon= Image.createImage(1,1);
            fonmenu= Image.createImage(1,1);
            panel= Image.createImage(1,1);
            flag= Image.createImage(1,1);
            mi= Image.createImage(1,1);
            bmenu= new Image[5];
            // IC[0] is the counter; breaking after it passes 4 fills bmenu[0] to bmenu[4].
            for(IC[0-0]=0;;)
            {
                bmenu[IC[0-0]]= Image.createImage(1,1);
                ++IC[0-0];
                if(IC[0-0]>4)
                    break;
            }
            m= new Image[11];
            // Fills all eleven slots, m[0] to m[10].
            for(IC[0-0]=0;;)
            {
                m[IC[0-0]]= Image.createImage(1,1);
                ++IC[0-0];
                if(IC[0-0]>10)
                    break;
            }
            rect= new int[10][10];
            inr= new int[10][10];
            records= new int[10];
            // Ten names; saveresult and rekordy index them as name[i-11] for records 11 to 20.
            name= new String[10];
            for(IC[0-0]=0;;)
            {
                name[IC[0-0]]= "";
                ++IC[0-0];
                if(IC[0-0]>9)
                    break;
            }
            fon=Image.createImage("/1.png");
            flag=Image.createImage("/2.png");
            panel= Image.createImage("/0.png");
            G.setColor(0,0,0);
            G.fillRect(0,0,240,320);
            // j starts at 240 and k at -240 and both move 10 per frame, so after 25 frames of 50
            // ms, about 1.25 s, j is -10 and the loop stops, with k at 10. fon slides in from the
            // right while flag slides in from the left.
            for(j=240,k= -240;
                    !((j==-10));
                    )
                {
                G.drawImage(fon,j,100,Graphics.TOP|Graphics.LEFT);
                G.drawImage(panel,0,140,Graphics.TOP|Graphics.LEFT);
                G.drawImage(flag,k,180,Graphics.TOP|Graphics.LEFT);
                j-=10;
                k+=10;
                    T.repaint();
                    T.serviceRepaints();
                Thread.sleep(50);
            }
            Thread.sleep(3000);
            // The "Game" store holds the run counter in record 1.
            rs=RS.open("Game");
            // A result of 1 from RS.nextid is taken to mean a first run. The stores are then seeded
            // with defaults: "Key", "10" mines, ten "0000" times and ten "player" names.
            i=RS.nextid(rs);
            if(i==1){
                i=RS.add(rs, "0");
                if(k==223243)
                {
                    // Asks whether the screen is touch-sensitive with an implicit list, waits
                    // until the ok command arrives, and sets sensors from the selected entry: "Да"
                    // gives -1 and "Нет" gives 0.
                    FW.L = new List("У Вас сенсорный экран?", List.IMPLICIT);
                    Display.getDisplay(FW.fw).setCurrent(FW.L);
                    FW.CD = FW.L;
                    FW.L.setCommandListener(FW.fw);
                    menu[1-1]= FW.L.append("Да", null);
                    menu[2-1]= FW.L.append("Нет", null);
                    ok= new Command("Выбрать", Command.OK, 1);
                    FW.CD.addCommand(ok);
                    do
                    {
                        Thread.sleep(100);
                        clicked =FW.LC;
                        FW.LC = null;
                    } while(clicked !=ok);
                    Display.getDisplay(FW.fw).setCurrent(T);
                    FW.CD = T;
                    if(FW.L.getSelectedIndex()==menu[1-1])
                        sensors=-1;
                    if(FW.L.getSelectedIndex()==menu[2-1])
                        sensors=0;
                }
                sensors=0;
                i=RS.add(rs, "0");
                RS.close(rs);
                rs=RS.open("sensor");
                if(sensors==0)
                    i=RS.add(rs, "Key");
                else
                    i=RS.add(rs, "Sensor");
                RS.close(rs);
                rs=RS.open("mine");
                i=RS.add(rs, "10");
                RS.close(rs);
                for(i=1;!(i>10);++i) {
                    rs=RS.open("records");
                    i=RS.add(rs, "0000");
                    RS.close(rs);
                }
                for(i=11;!(i>20);++i){
                    rs=RS.open("records");
                    i=RS.add(rs, "player");
                    RS.close(rs);
                }
                rs=RS.open("Game");
            }
            // Adds one to the run counter and writes it back to record 1, so "0" becomes "1" on
            // the first run.
            s=RS.read(rs, 1);
            i=S.parseInt(s)+1;
            s=""+i;
            RS.set(rs, s, 1);
            RS.close(rs);
            rs=RS.open("sensor");
            s=RS.read(rs, 1);
            // Any stored value other than "Key" selects touch mode.
            if(s.compareTo("Key")==0)
                sensors=0;
            else
                sensors=-1;
            RS.close(rs);
            rs=RS.open("mine");
            // The stored mine count is parsed as is, so the "10" written on the first run gives 10
            // mines.
            mins=S.parseInt(RS.read(rs, 1));
            RS.close(rs);
            ini();
            sensors=0;
            if(sensors==-1)
                Lib_sensor.init();
            // The menu never returns; the program ends only through the exit branch.
            for(;;)
            {
                // Once fire (-5) is in key, KC is not read, so the selection branch also runs on
                // later frames until a called screen puts another value in key.
                if(key!= -5){
                    key=KC;
                    KC=0;
                }
                G.drawImage(fonmenu,0,0,Graphics.TOP|Graphics.LEFT);
                if(sensors==0)
                {
                    // slide the selected button out and the others back
                    if((x[seting-1]<30)&(key!= -5))
                        x[seting-1]+=2;
                    for(i=1;!(i>5);++i)
                        if((seting!=i)&(key!= -5)&&(x[i-1]>20))
                            x[i-1]-=2;
                    // Up and down move the selection by one, and the clamp keeps seting between 1
                    // and 4.
                    if(key== -1){
                        --seting;
                    }
                    if(key== -2){
                        ++seting;
                    }
                    if(seting<1)
                        seting=1;
                    if(seting>4)
                        seting=4;
                    // Fire or the right soft key "Выбрать" runs the selected entry.
                    if((key== -5)|(soft("","Выбрать",key)==1))
                    {
                        // A "restart" ends game without ending this loop, so a new board is loaded
                        // until a game ends with "exits".
                        if(seting==1){
                            do
                                loadgame(mins);
                            while(!((comand.compareTo("exits"))==0));
                        }
                        if(seting==2){
                            settings();
                        }
                        if(seting==5){
                            rekordy();
                        }
                        if(seting==3){
                            avtor();
                        }
                        // Exit asks first; on yes, destroyApp(true) is called and the thread joins
                        // itself, which does not return unless the thread is interrupted, so the
                        // menu loop stops here.
                        if((seting==4)&&(yesno("Чё, испугался?")==-1))
                        {
                            FW.fw.destroyApp(true);
                            Thread.currentThread().join();
                            Thread.sleep(1000);
                        }
                    }
                }
                else
                if(key==KEY_NUM0){
                    // In touch mode, pressing 0 switches back to key control.
                    sensors=0;
                }
                // Only the first four buttons are drawn, 30 pixels apart, each at its sliding x
                // offset.
                for(i=1;!(i>4);++i)
                    G.drawImage(bmenu[i-1],x[i-1],30*i,Graphics.TOP|Graphics.LEFT);
            T.repaint();
            T.serviceRepaints();
                if(0!=0)
                {
                    FW.fw.destroyApp(true);
                    return;
                }
            }
        }
}
