/*
 * Draws a two-slice pie chart of morning against afternoon totals over a stored background image,
 * with a legend of both counts under the title. Both totals are recomputed from hourlyValues on
 * every paint. The chart is skipped when the combined total is not positive, leaving only the
 * title and legend.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Pie chart comparing the sum of hourlyValues[0..11] with the sum of hourlyValues[12..23]. It needs
 * at least 24 entries.
 */
public final class AmPmReportCanvas extends Canvas {
   
    private int margin;
    private Image background;
    private String title;
    private long[] hourlyValues;

    /** Creates a new instance of AmPmReportCanvas */
    public AmPmReportCanvas(Display display, Displayable previousDisplayable,
            Image background, long[] hourlyValues) {
        // Left inset for the pie, so the width getWidth() - 20 leaves the same gap on the right.
        margin = 10;
        title = "AM / PM Report";
        this.background = background;
        this.hourlyValues = hourlyValues;
        // Makes this canvas the visible screen as soon as it is built, so constructing it is
        // enough to show the report.
        display.setCurrent(this);
    }
    public final void paint(Graphics graphics) {  
        graphics.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);    // draw background
        graphics.setColor(0, 0, 0);
        float amTotal = amTotal();
        float pmTotal = pmTotal();
        float total = amTotal + pmTotal;
        Font font = null;
        
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        graphics.setFont(font);
        graphics.drawString(title, getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
        graphics.setColor(0, 255, 0);
        graphics.fillRect(10, 20, 7, 7);
        graphics.setColor(182, 182, 175);
        graphics.drawRect(9, 20, 7, 7);
        graphics.setColor(0, 0, 0);
        graphics.drawString("AM " + (int) amTotal, 20, 20, Graphics.TOP | Graphics.LEFT);
        
        graphics.setColor(255, 0, 0);
        graphics.fillRect(getWidth() / 2, 20, 7, 7);
        graphics.setColor(182, 182, 175);
        graphics.drawRect(getWidth() / 2, 20, 7, 7);
        graphics.setColor(0, 0, 0);
        graphics.drawString("PM " + (int) pmTotal, (getWidth() / 2) + 10, 20, Graphics.TOP | Graphics.LEFT);
 
        if (total > 0) {
            graphics.setColor(210, 210, 180);
            // The pie is an ellipse half the usable height tall, and yOffset is a quarter of that
            // height, which centres it below the legend; a 320-pixel screen gives height 142 and
            // yOffset 71.
            int yOffset = ((getHeight() - 20 - 15) / 4);                    
            // Pale ellipse 5 pixels right of and 30 pixels below the top face, drawn first so it
            // shows as a shadow behind the slices.
            graphics.fillArc(margin + 5, 50 + yOffset, getWidth() - 20, ((getHeight() - 20 - 15) / 2), 0, 360);
            // Angles run counter-clockwise from 90, which is twelve o'clock. With 142 AM and 407
            // PM, amArc is (int)(142 / 549 * 360) = 93 and pmArc is 267, and taking pmArc as the
            // remainder keeps the sum at 360 despite truncation.
            int amArc = (int) ((amTotal / total) *360);
            int pmArc = 360 - amArc;

            // Twenty dark copies, each one pixel higher than the last, build the pie's side wall,
            // and the bright face drawn afterwards at offset 0 covers their tops.
            for (int n = 20; n > 0; n--) {
                graphics.setColor(0, 100, 0);
                graphics.fillArc(margin, 20 + n + yOffset, getWidth() - 20, ((getHeight() - 20 - 15) / 2), 90, amArc);

                // When every count falls in the morning, amArc is 360 and there is no PM slice to
                // draw.
                if (pmArc != 0) {
                    graphics.setColor(100, 0, 0);
                    graphics.fillArc(margin, 20 + n + yOffset, getWidth() - 20, ((getHeight() - 20 - 15) / 2), 90 + amArc, pmArc);
                }
            }

            graphics.setColor(0, 255, 0);
            graphics.fillArc(margin, 20 + yOffset, getWidth() - 20, ((getHeight() - 20 - 15) / 2), 90, amArc);

            if (pmArc != 0) {
                graphics.setColor(255, 0, 0);
                graphics.fillArc(margin, 20 + yOffset, getWidth() - 20, ((getHeight() - 20 - 15) / 2), 90 + amArc, pmArc);
            }
        }             
    }
    
    private float amTotal() {
        float amTotal = 0;
        // n runs from 1 to 12 and reads index n - 1, covering hours 0 to 11, and pmTotal does the
        // same for indexes 12 to 23.
        for (int n = 1; n < 13; n++) {
            amTotal += (int)hourlyValues[n-1];
        }
        return amTotal;
    }
    
    private float pmTotal() {
        float pmTotal = 0;
        for (int n = 13; n < 25; n++) {
            pmTotal += (int)hourlyValues[n-1];
        }
        return pmTotal;
    }
}
