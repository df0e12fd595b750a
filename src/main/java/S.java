/**
 * Reads numbers from text.
 */
public class S
{
        // the number in t, or 0 when t is no number, such as the "m:s" timer text
        public static int parseInt(String t)
        {
            try{
                // Leading zeros are accepted: the stored time "0750" gives 750.
                return Integer.parseInt(t);
            }catch(Exception e){
                return 0;
            }
        }
}
