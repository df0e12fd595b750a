import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts. It builds the game canvas M.T, and it is the command listener
 * of the forms and lists that M shows.
 */
public class FW extends MIDlet implements CommandListener
{
        /**
         * Set in the constructor, so Lib_alpha and the tests can reach this MIDlet's Display and
         * context.
         */
        public static FW fw;
        public static Form F;
        public static List L;
        public static Displayable CD;
        public static Command LC;
        public FW()
        {
            fw= this;
        }
        public void startApp()
        {
            // Only the first start builds the canvas, its 240x320 off-screen image and the game thread.
            if(M.T==null){
                M.T= new M();
                // The image is 240x320, the same size Phone starts the resizable device with.
                M.I= Image.createImage(240,320);
                M.G= M.I.getGraphics();
                Display.getDisplay(this).setCurrent(M.T);
                // CD starts out as the canvas just made current.
                CD= M.T;
                new Thread(M.T).start();
            }
        }
        public void pauseApp()
        {
        }
        public void destroyApp(boolean unconditional)
        {
            // Tells the platform the MIDlet has ended. ExitTest waits for its context to disappear
            // after this.
            notifyDestroyed();
        }
        // LC latches the last command until a loop in M reads and clears it.
        public void commandAction(Command c, Displayable d)
        {
            // Only the last command is kept; a second one before the loop reads LC replaces the
            // first.
            LC= c;
        }
}
