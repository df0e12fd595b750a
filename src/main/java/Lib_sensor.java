/**
 * Pointer drags on the game canvas: M.pointerDragged keeps the y of the last one here.
 */
public class Lib_sensor
{
        public static int y;
        // No drag yet: y lies below the screen, so soft() picks nothing.
        public static void init()
        {
            // 320 is one past the canvas's last row, 319.
            y= 320;
        }
        public static int pointer_dragged_y()
        {
            return y;
        }
}
