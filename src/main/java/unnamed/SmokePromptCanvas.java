/*
 * Shows a full-screen red prompt reading "Smoke ?". The constructor makes the canvas current at
 * once, and paint picks a large bold font when the screen is taller than 200 pixels.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SmokePromptCanvas extends Canvas {
    public SmokePromptCanvas(Display display, Displayable displayable){
        display.setCurrent(this);
    }

    public void paint(Graphics graphics){
        graphics.setColor(255, 0, 0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        int fontSize = (getHeight() > 200)?Font.SIZE_LARGE:Font.SIZE_SMALL;
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, fontSize));
        graphics.setColor(0,0,0);
        // The bottom anchor puts the text's lower edge at the vertical centre.
        graphics.drawString("Smoke ?", getWidth()/2, getHeight()/2, Graphics.BOTTOM|Graphics.HCENTER);

    }

}
