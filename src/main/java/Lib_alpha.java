import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * Image opacity.
 */
public class Lib_alpha
{
        public static int getalphalevels()
        {
            return Display.getDisplay(FW.fw).numAlphaLevels();
        }
        // a copy of im with the alpha of every pixel set to a, 0..255
        public static Image setopaque(Image im, int a)
        {
            int w= im.getWidth(), h= im.getHeight();
            int[] px= new int[w*h];
            im.getRGB(px,0,w,0,0,w,h);
            for(int n=0;n<px.length;++n)
                px[n]= (px[n]&0xFFFFFF)|(a<<24);
            // true makes the alpha byte count.
            return Image.createRGBImage(px,w,h,true);
        }
}
