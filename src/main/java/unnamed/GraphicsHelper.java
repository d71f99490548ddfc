package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * This Canvas subclass is used for its screen size and image helpers; paint draws nothing. The
 * width thresholds 250 and 170 pick large, medium or small art and should stay the same across
 * methods.
 */
public final class GraphicsHelper extends Canvas {

        // Set canvas dimensions at startup
	public int width = getWidth();
	/**
	 * Read once when the object is built, so later size changes are not picked up.
	 */
	public int height = getHeight();

	// Digital number font widths and offsets
	// Small digits
	private static int smallDigitStep = 11;
	/**
	 * Each strip holds digits 0-9 then a separator in one row, step pixels apart, with each glyph
	 * one pixel narrower than its step. A strip must be at least 10 × step + last width wide:
	 * small 112, medium 216, large 319.
	 */
	private static int smallDigitWidth = 10;
	private static int smallDigitHeight = 14;
	private static int smallLastDigitWidth = 2;
	private static int thumbSize = 80;

	// Medium digits
	private static int mediumDigitStep = 21;
	private static int mediumDigitWidth = 20;
	private static int mediumDigitHeight = 29;
	private static int mediumLastDigitWidth = 6;

	// Large digits
	private static int largeMarginX = 148;
	private static int largeDigitStep = 31;
	private static int largeDigitWidth = 30;
	private static int largeDigitHeight = 41;
	private static int largeLastDigitWidth = 9;

	private static int fullWidthLimit = 216;

	private static int zeroOffset = 0;

	public void paint(Graphics graphics) {}

	// main screen background image, filled with a plain colour
    public Image createMainBackground(Graphics graphics){
        Image temp = null;
        Image temp2 = null;
        final Image[] digits = new Image[11];
        final int offsetX = 0, offsetY = 0;
        String sourceImage;

        // Drawing goes to a new mutable image, not to the passed Graphics. The returned image
        // carries only the fill colour.
        Image mutableImage = Image.createImage(width, height);
        if (mutableImage != null) {
            // create a graphics object to draw to
            graphics = mutableImage.getGraphics();
        }
        graphics.setColor(0x99cccc);
        graphics.fillRect(offsetX, offsetY, width, height);

        try{
            if(width > 250){
                temp2 = Image.createImage("/images/quitmatephonelogo220.png");
            }else if(width > 170){
                temp2 = Image.createImage("/images/quitmatephonelogo100.png");
            }
        }catch(Exception e){
            System.out.println("qmCommonFunctions.MainBGImage: Unable to load Image: "+ e);
        }

        // Get the digits from the image to draw number displays

        int offsetY2 = 0;
        if(width > 250) {
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            sourceImage = "/images/digital-large-black.png";
            try {
                temp = Image.createImage(sourceImage);
            }
            catch(Exception e){
                System.out.println("unable to load large image");
            }
            // Cut out the number 8
            digits[8] = Image.createImage(temp, 8 * largeDigitStep, offsetY2, largeDigitWidth, largeDigitHeight, 0);

        }

        else if(width > 170){
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            sourceImage = "/images/digital-med-black.png";
            try {
                temp = Image.createImage(sourceImage);
            }
            catch(Exception e){
                System.out.println("unable to load image");
            }
            digits[8] = Image.createImage(temp, 8 * mediumDigitStep, offsetY2, mediumDigitWidth, mediumDigitHeight, 0);
        }

        else{
            Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            sourceImage = "/images/digital-small-black.png";
            try {
                temp = Image.createImage(sourceImage);
            }
            catch(Exception e){
                System.out.println("qmCommonFunctions.MainBGImage: Unable to load image"+ e);
            }
            digits[8] = Image.createImage(temp, 8 * smallDigitStep, offsetY2, smallDigitWidth, smallDigitHeight, 0);

        }

        return mutableImage;
    }

	// gradient drawn
    // based on white -> 255-> 255 colours
    public Image createChartBackground(Graphics graphics) {
        int red = 0;
        int blue = 0;
        int green = 0;
        int diagonalLength = height;
        int offset = 0;
        // Red rises one per row from 100 and stops at 255 after row 155, so tall screens end in
        // white. Rows 0-15 are then painted white, with a grey rule at y=16.
        Image image = Image.createImage(width, height);
        if (image != null) {
            // create a graphics object to draw to
            graphics = image.getGraphics();
        }
        for (int i = offset; i < diagonalLength; i++) {
            red = i;
            if(red >= 155){ red = 155;}
            blue = 255;
            green = 255;
            graphics.setColor(100 + red, green, blue);
            // draw one line of the gradient
            graphics.drawLine(offset, i, width, i);
        }
        // add white line
        graphics.setColor(0xffffff);
        graphics.fillRect(offset, offset, width, 16);
        // add grey line
        graphics.setColor(0xb6b6af);
        graphics.drawLine(offset, 16, width, 16);
        return image;
    }

    // Weather icons
    public Image[] loadHelpImages(){
        // Entries 5-7 depend on width. A failed load skips the rest, leaving later entries null.
        final Image[] statusImage = new Image[8];

            try{
                statusImage[0] = Image.createImage("/images/0_sunny_day_small.png");
                statusImage[1] = Image.createImage("/images/1_sunny_int_small.png");
                statusImage[2] = Image.createImage("/images/2_part_cloud_small.png");
                statusImage[3] = Image.createImage("/images/3_heavy_rain_showers_small.png");
                statusImage[4] = Image.createImage("/images/4_thundery_shower_night_small.png");
                if(width > 170) {
                    statusImage[5] = Image.createImage("/images/small_heart.png");
                    statusImage[6] = Image.createImage("/images/large_heart.png");
                    statusImage[7] = Image.createImage("/images/cross.png");
                }else{
                    statusImage[5] = Image.createImage("/images/small_heart_s.png");
                    statusImage[6] = Image.createImage("/images/large_heart_s.png");
                    statusImage[7] = Image.createImage("/images/cross_s.png");

                }

            }catch(Exception e){
                System.out.println("qmCommonFunctions.StatusImage: Unable to load weather images"+ e);

            }
        return statusImage;
    }

    /**
     * Builds a number font for display from the source image
     * for counters
     * @return the images of the digits 0-9 followed by the separator
     */
    public Image[] loadImages(String type){
        String sourceImage;
        final Image[] digits = new Image[11];
        Image temp = null;
        int offsetY = 0;
        int digitStep = 0;
        int digitWidth = 0;
        int digitHeight = 0;
        int lastDigitWidth = 0;

        // "timer" always uses small digits whatever the screen width. type must not be null.
        if(type.equals("timer")) {
            sourceImage = "/images/digital-small-black.png";
            digitStep = smallDigitStep;
            digitWidth = smallDigitWidth;
            digitHeight = smallDigitHeight;
            lastDigitWidth = smallLastDigitWidth;

        }else{
            if(width > 250){
                sourceImage = "/images/digital-large-black.png";
                digitStep = largeDigitStep;
                digitWidth = largeDigitWidth;
                digitHeight = largeDigitHeight;
                lastDigitWidth = largeLastDigitWidth;
            }else if(width > 170){
                sourceImage = "/images/digital-med-black.png";
                digitStep = mediumDigitStep;
                digitWidth = mediumDigitWidth;
                digitHeight = mediumDigitHeight;
                lastDigitWidth = mediumLastDigitWidth;
            }else{
                sourceImage = "/images/digital-small-black.png";
                digitStep = smallDigitStep;
                digitWidth = smallDigitWidth;
                digitHeight = smallDigitHeight;
                lastDigitWidth = smallLastDigitWidth;
            }

        }

        try {
            temp = Image.createImage(sourceImage);
        }
        catch(Exception e){
            System.out.println("qmCommonFunctions.counter: Unable to load image "+ sourceImage);
        }

        // Glyph i starts at i × step; for example, medium digit 9 is at x=189 and 20 wide. Index
        // 10 is the narrower separator.
        digits[0] = Image.createImage(temp, 0, offsetY, digitWidth, digitHeight, 0);
        digits[1] = Image.createImage(temp, 1 * digitStep, offsetY, digitWidth, digitHeight, 0);
        digits[2] = Image.createImage(temp, 2 * digitStep, offsetY, digitWidth, digitHeight, 0);
        digits[3] = Image.createImage(temp, 3 * digitStep, offsetY, digitWidth, digitHeight, 0);
        digits[4] = Image.createImage(temp, 4 * digitStep, offsetY, digitWidth, digitHeight, 0);
        digits[5] = Image.createImage(temp, 5 * digitStep, offsetY, digitWidth, digitHeight, 0);
        digits[6] = Image.createImage(temp, 6 * digitStep, offsetY, digitWidth, digitHeight, 0);
        digits[7] = Image.createImage(temp, 7 * digitStep, offsetY, digitWidth, digitHeight, 0);
        digits[8] = Image.createImage(temp, 8 * digitStep, offsetY, digitWidth, digitHeight, 0);
        digits[9] = Image.createImage(temp, 9 * digitStep, offsetY, digitWidth, digitHeight, 0);
        digits[10] = Image.createImage(temp, 10 * digitStep, offsetY, lastDigitWidth, digitHeight, 0);

        return digits;
    }

	/**
	 * Calculate chart co-ords from chart height and width
	 * @param entries the number of entries to fill, one more than the number of bars
	 * @param type - used to switch between coords and widths
	 * @return the bar x coordinates for "chartcoords", otherwise the bar widths
	 */

	public int [] loadChartData(int entries, String type){
		int leftMargin = 10;
		int rightMargin = 10;
		// Twenty pixels are taken from the width, so a width of 220 gives a plotWidth of 200.
		int plotWidth = width - leftMargin - rightMargin;

		// There are 32 slots, so entries above 32 overflow the arrays, and entries of 1 or less
		// returns all zeros. Index 0 of the widths always stays 0.
		int[]xWidth = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
		int[]xCoords = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};

		int barWidth = 0;

		 xCoords[0] = 0;

		// use x coord to work out bar width
		for (int i = 1; i < entries; i++){
			xCoords[i] = barWidth + xCoords[i-1];
			// Each width divides what is left after the coordinate one bar back among the bars
			// remaining. With plotWidth 200 and entries 4, the coords are 0,0,50,116 and the widths
			// are 0,50,66,75.
			barWidth = (plotWidth - xCoords[i-1])/ (entries - i + 1);
			xWidth[i] = barWidth;
		}

		//if returning coords use xCoords else use width
		if(type.equals("chartcoords")){ return xCoords;}else{return xWidth;}
	}

	public void shiftRecords(String recordStoreName, final int size) throws Exception {
		final String LINE_1 = "Record size of zero bytes.";
		final String ERR_1 = "Failed to read or write record store value because: ";
		final String ERR_2 = "Failed to write record store value because: ";
        long value = 0;
	    int nextIndex = 1;


		// The store must already exist; false means it is not created here.
		RecordStore rs = RecordStore.openRecordStore(recordStoreName, false);
		int noOfRecords = rs.getNumRecords();
		// The newest records are kept at the front. With 10 records and size 3, records 7-10 move
		// to 1-4 and records 5-10 are zeroed. A size of the count keeps every record. If size
		// exceeds the count, nothing moves and every record is zeroed.
		if (size <= noOfRecords  && noOfRecords > 0) {
			// An empty record 1 ends the call before any copying or zeroing.
			if (rs.getRecordSize(1) == 0) {
				System.out.println(LINE_1);
				rs.closeRecordStore();
				return;
			}

			// Shift down linearly - No need to read all values
			for (int i = Math.max(1, noOfRecords - size); i <= noOfRecords; i++) {
				try {
                    value = readLongRecord(rs, i);
                    writeLongRecord(rs, nextIndex, value);
				} catch (Exception e) {
					// A failed copy is logged and still advances nextIndex, so later slots keep
					// their positions.
					System.out.println(ERR_1 + e);
				}
                nextIndex++;
			}
		}

		// fill the space with 0s
					for (int i = nextIndex; i <= noOfRecords; i++) {
						try {
							writeLongRecord(rs, i, 0);
						} catch (Exception e) {
							System.out.print(ERR_2 + e);
						}
					}


		rs.closeRecordStore();
	}

    private static long readLongRecord(RecordStore rs, int rs_index)
        throws Exception {
    	// Records hold an 8-byte DataOutputStream long, and a shorter record makes readLong throw.
    	final byte[] b_data = rs.getRecord(rs_index);
		final ByteArrayInputStream bin = new ByteArrayInputStream(b_data);
		final DataInputStream din = new DataInputStream(bin);

        long value = din.readLong();
        bin.close();
        din.close();

        return value;
    }

    private static void writeLongRecord(RecordStore rs,
                                       int          rs_index,
                                       long         data ) throws Exception {
        int  length = 0;
		final ByteArrayOutputStream bout = new ByteArrayOutputStream();
		final DataOutputStream dout = new DataOutputStream(bout);

            dout.writeLong(data);
            dout.flush();
            final byte[] tbytes = bout.toByteArray();
            length = tbytes.length;
            // setRecord replaces an existing record, so the id must already exist.
            rs.setRecord(rs_index, tbytes, 0, length);
            dout.close();
            bout.close();

    }
}
