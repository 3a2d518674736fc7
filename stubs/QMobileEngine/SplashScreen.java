/*
 * Stand-in for the maker's QMobileEngine library, which can't be had: the splash screen that
 * FileHide.startApp shows. Its art is missing, so it paints a blank screen.
 */
package QMobileEngine;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class SplashScreen extends Canvas {

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
