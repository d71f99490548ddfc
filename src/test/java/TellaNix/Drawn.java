/*
 * Captures what a canvas paints so its output can be checked without a screen. paint calls the
 * canvas's public paint method with a fresh instance, which keeps each drawn string in call order
 * and counts outlined rectangles and filled arcs. Colour and font are only kept so they can be
 * read back, and every other drawing call does nothing.
 */
package TellaNix;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Test helper: a Graphics that keeps what a canvas draws: its strings, rectangles and arcs. */
final class Drawn extends Graphics {
    final List<String> strings = new ArrayList<String>();
    /**
     * Counts drawRect calls only; filled rectangles are not counted.
     */
    int rects;
    int arcs;
    private int color;
    private Font font = Font.getDefaultFont();

    /** Paints the canvas once into a new Drawn. */
    static Drawn paint(Canvas canvas) throws Exception {
        Drawn drawn = new Drawn();
        canvas.getClass().getMethod("paint", Graphics.class).invoke(canvas, drawn);
        return drawn;
    }

    public void setColor(int rgb) { color = rgb; }
    public void setColor(int red, int green, int blue) { color = (red << 16) | (green << 8) | blue; }
    public int getColor() { return color; }
    public void setFont(Font font) { this.font = font; }
    public Font getFont() { return font; }
    public void setStrokeStyle(int style) { }
    public void drawString(String text, int x, int y, int anchor) { strings.add(text); }
    public void drawImage(Image image, int x, int y, int anchor) { }
    public void drawLine(int x1, int y1, int x2, int y2) { }
    public void fillRect(int x, int y, int width, int height) { }
    public void drawRect(int x, int y, int width, int height) { rects++; }
    public void fillArc(int x, int y, int width, int height, int start, int angle) { arcs++; }
}
