/*
 * Draws a bar chart over a background image, scaled to the largest of values[0..lastIndex]. The
 * constructor stores the arrays and title and makes this canvas current on the display. paint then
 * draws the white plot area, the axes, dotted gridlines, quartile-coloured bars, tick marks and
 * labels. Bar i is drawn from the xOffsets and barWidths entries at i+1, so those arrays need
 * lastIndex+2 entries.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BarChartCanvas extends Canvas {

    private int[] xOffsets;
    private int[] barWidths;
    private long [] values;
    private int canvasWidth  = getWidth();
    private int canvasHeight = getHeight();
    private int rightMargin = 10;
    private int leftMargin  = 10;
    private int bottomMargin = 20;
    private int barHeight = 0;
    private int plotHeight= 0;
    private Image background;
    private String title;
    private int lastIndex;
    public String [] labels;



	/**
	* Builds the chart and shows it on the given display
	*/
	public BarChartCanvas(Display display, Displayable parent,int[] xOffsets,int [] widths,long [] values,Image backImage, String pageTitle,String page1Name, String[] labels, int lastIndex) {
		this.xOffsets=xOffsets;
		this.barWidths=widths;
		this.background = backImage;
		this.title=pageTitle;
		this.labels=labels;
		this.lastIndex=lastIndex;
		this.values=values;
		display.setCurrent(this);
	}

	final public void paint(Graphics g) {
		Font font=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(font);
		int lineHeight = font.getHeight();
		// Recomputed from the font on every paint, so the initial 20 is replaced before anything
		// uses it.
		bottomMargin   = lineHeight +2;

		// draw the background image
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);  // x loc, y loc

		long currval = 0;
		float maxval = 0;
		int   borderRight = 1;
		int   sel = 0;

		// go through values, find the max one
		for (int l = 0; l <= lastIndex; l++ ) {
			try {
				// sel is 0, so this reads values[l]; because maxval starts at 0, negative values
				// never raise it.
				if ( (currval = values[l+sel]) > maxval ) {
					maxval = currval;
				}
			}
			catch(Exception e) {
				System.out.println("Exception : "+e);
			}
		}
		// distribute over 4 levels - normal level max_val/4
		float threeQuarters = 0.75f * maxval;
		float half          = 0.5f  * maxval;
		float quarter       = 0.25f * maxval;

		// draw the background rectangle
		g.setColor(255,255,255);
		g.fillRect(leftMargin,20,getWidth()-leftMargin-rightMargin,getHeight()-20-bottomMargin);

        // write out the labels
		g.setColor(0,0,0);
       	g.drawString(String.valueOf((int)maxval),5,0,g.TOP | g.LEFT);
		g.drawString(title,getWidth()/2, 0, g.TOP | g.HCENTER);

        // draw the axes
		g.setColor(0,0,0);
		g.drawLine(leftMargin,20,leftMargin,getHeight()-bottomMargin);
		g.drawLine(leftMargin,getHeight()-bottomMargin, getWidth()-rightMargin, getHeight()-bottomMargin);

		g.setStrokeStyle(Graphics.DOTTED);
		int gap = 1;
		int num = 0;
		// Picks a gridline step of 10, 5 or 1 units. For example, maxval 45 and a plot height of
		// 200 give num 4 and gap (10*200)/45 = 44, so lines are drawn 44, 88, 132 and 176 pixels
		// above the axis. A maxval below 1 leaves num at 0, so no lines are drawn.
		if (maxval>=20) {
			num= (int)maxval / 10;
			gap = (10*(getHeight()-20-bottomMargin))/(int)maxval;
		}
		else if (maxval >= 10) {
			num = (int)maxval / 5;
			gap = (5*(getHeight()-20-bottomMargin))/(int)maxval;
		}
		else if (maxval >= 1) {
			num = (int)maxval/1;
			gap = (1*(getHeight()-20-bottomMargin))/(int)maxval;
		}

		for (int k=1;k<=num;k++) {
			g.drawLine(10,getHeight()-bottomMargin-(k*gap),getWidth()-10,getHeight()-bottomMargin-(k*gap));
		}
		g.setStrokeStyle(Graphics.SOLID);

		for (int i = 0; i <= lastIndex; i++) {

			currval = values[i];

			plotHeight = getHeight()-20-bottomMargin;
			if (maxval>0) {
				// Scales linearly to the plot height; plotHeight 200, currval 30 and maxval 40
				// give 150 pixels.
				barHeight = (int)((plotHeight*currval)/maxval);
			}
			else {
				barHeight = 0;
			}

			if (barHeight>0) {
				// Strict comparisons: 30 against a maxval of 40 is not above 30, so it is drawn
				// orange.
				if (currval>threeQuarters) {
					g.setColor(255,0,0); //red
				}
				else if (currval>half) {
					g.setColor(255,128,0); // orange
				}
				else if (currval>quarter) {
					g.setColor(0,0,255); // blue
				}
				else {
					g.setColor(0,255,0); //green
				}
				// The bar uses slot i+1 (borderRight), but the tick and label below use slot i.
				g.fillRect(leftMargin + xOffsets[i+sel+borderRight], getHeight() - bottomMargin - barHeight, barWidths[sel+i+borderRight], barHeight);
				g.setColor(0,80,80);
				g.drawRect(leftMargin + xOffsets[i+sel+borderRight], getHeight() - bottomMargin - barHeight, barWidths[sel+i+borderRight], barHeight);
			}
			g.setColor(0,0,0);                  // bar division lines
			// Tick at the right edge of slot i; the label is centred at offset plus one and a half
			// widths.
			g.drawLine(leftMargin + xOffsets[i] + barWidths[i], getHeight() - (3 + bottomMargin), leftMargin + xOffsets[i] + barWidths[i], getHeight() - bottomMargin);
			g.drawString(labels[i],leftMargin + xOffsets[i] + barWidths[i]+barWidths[i]/2,getHeight()-lineHeight-2,g.TOP|g.HCENTER);

		} // end for loop

		//If its the weekly or hourly usage stats, lay a grey rectangle over the graph
		if (title.equals("Weekly Smoking Levels") || title.equals("Hourly Report")) {
			g.setColor(200,200,200);
			g.fillRect(leftMargin+5,20+5,getWidth()-rightMargin-leftMargin-10,getHeight()-20-bottomMargin-10);
			g.setColor(0,0,0);
			g.drawString("Trial version.",getWidth()/2,(getHeight()/2)-30,g.BOTTOM | g.HCENTER);
			g.drawString("report available in",getWidth()/2,(getHeight()/2)-15,g.BOTTOM | g.HCENTER);
			g.drawString("full version.",getWidth()/2,(getHeight()/2),g.BOTTOM | g.HCENTER);
			g.drawString("www.stopsmoking-app.example",getWidth()/2,(getHeight()/2)+25,g.BOTTOM | g.HCENTER);
		}
	}
}
