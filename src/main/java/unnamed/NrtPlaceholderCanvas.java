/*
 * Shows itself on construction and paints a pale blue background with the bold text "NRT ?", using
 * a large font on screens taller than 200 pixels and a small one otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class NrtPlaceholderCanvas extends Canvas {
  
    
    /** Creates a new instance of NrtPlaceholder */
    public NrtPlaceholderCanvas(Display display, Displayable previousDisplayable) {
        display.setCurrent(this);
    }
    
    public final void paint(Graphics graphics) {        
        graphics.setColor(200, 200, 255);
        graphics.fillRect(0, 0, getWidth(), getHeight());                 // paint blue background
        
        if (getHeight() > 200) {            
            graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        } else {
            graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));                       
        }

        graphics.setColor(0,0,0);
        // BOTTOM anchoring puts the bottom edge of the text on the vertical centre, so it sits
        // just above the middle.
        graphics.drawString("NRT ?", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BOTTOM); 
    }
}
