import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

/**
 * Items of the form FW.F, named by their index in the form.
 */
public class FS
{
        // appends a ChoiceGroup of Choice type t and returns its index
        public static int choice(String label, int t)
        {
            // Returns the new item's index in FW.F, which is the handle the other methods here
            // take.
            return FW.F.append(new ChoiceGroup(label,t));
        }
        // appends element e to group g and returns the element's index
        public static int item(int g, String e)
        {
            // Group g must name a ChoiceGroup, or the cast throws. The element is added without an
            // image.
            return ((ChoiceGroup)FW.F.get(g)).append(e,null);
        }
        // -1 when element e of group g is selected, 0 when it is not
        public static int selected(int g, int e)
        {
            // -1 and 0 are the same true/false values that P's calls return.
            if(((ChoiceGroup)FW.F.get(g)).isSelected(e))
                return -1;
            return 0;
        }
        // appends a TextField and returns its index
        public static int textfield(String label, String text, int max, int c)
        {
            return FW.F.append(new TextField(label,text,max,c));
        }
        public static String text(int f)
        {
            // Field f must name a TextField, or the cast throws.
            return ((TextField)FW.F.get(f)).getString();
        }
}
