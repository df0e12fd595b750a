import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit from the main menu; it ends the MIDlet, so it has a JVM of its own. */
public class ExitTest
{
        @Test
        public void exitAsksThenNoStaysAndYesEndsTheMidlet() throws Exception
        {
            Phone.start();
            Phone.choose(4);
            Phone.waitFor(Phone::question);
            // -6 answers No here, so the menu comes back.
            Phone.press(-6);
            // (11,101) shows the menu colour again in place of the white question box.
            Phone.waitFor(() -> Phone.px(11, 101) == Phone.colour("/menu.png"));
            Phone.choose(4);
            Phone.waitFor(Phone::question);
            // -7 answers Yes.
            Phone.press(-7);
            // The context is gone once the MIDlet has called notifyDestroyed.
            Phone.waitFor(() -> MIDletBridge.getMIDletContext(FW.fw) == null);
        }
}
