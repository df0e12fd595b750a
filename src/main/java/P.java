import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * One sound player. Each call returns -1 when it succeeded and 0 when it failed.
 */
public class P
{
        public static Player p;
        // a player for resource r of the jar, in place of the one before
        public static int load(String r, String type)
        {
            try{
                // The old player is closed first. If createPlayer then fails, p still refers to
                // that closed player and later calls return 0.
                if(p!=null)
                    p.close();
                p= Manager.createPlayer(P.class.getResourceAsStream(r),type);
                return -1;
            }catch(Exception e){
                return 0;
            }
        }
        public static int loop(int loops)
        {
            try{
                // Before any load, p is null; the NullPointerException is caught and 0 is
                // returned.
                p.setLoopCount(loops);
                return -1;
            }catch(Exception e){
                return 0;
            }
        }
        public static int start()
        {
            try{
                p.start();
                return -1;
            }catch(Exception e){
                return 0;
            }
        }
}
