/*
 * Builds a scrolling help screen as a Form. The constructor appends a long text block, then status
 * icons from the passed array, each followed by the caption that explains it, then a disclaimer
 * block and finally a centred logo. Items show in the order they are appended, so moving one
 * append call pairs an icon with the wrong text. The array is read at indexes 0 to 4, 6 and 7,
 * matching the layout from loadHelpImages: 0 to 4 are the five status icons, and 6 and 7 are the
 * large heart and the cross.
 */
package unnamed;

import TellaNix.QuitmateME;

import java.io.IOException;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

/**
 * All the work happens in the constructor; the form keeps no state beyond its appended items and
 * the icon array.
 */
public final class HelpForm extends Form {

	
	private  Image[] statusIcons;

    /**
     * Precondition: icon must be non-null and hold at least eight elements, since index 7 is read;
     * a shorter array throws ArrayIndexOutOfBoundsException after some items are already appended.
     */
    public HelpForm(Image[] icon) {
    	
        // The title is the APP_NAME constant followed by " Help"; super must be the first
        // statement, so the title is fixed before any item is added.
        super(QuitmateME.APP_NAME + " Help");

            statusIcons = icon;


        // One string item carries all the introductory and report text; each embedded \n\n gives a
        // paragraph break, and the trailing pair separates it from the first icon.
        append("Welcome to Smokestop(R) Mobile Edition - Quit Smoking Computer.\n\n" +
                "Trial Version 3.1.0 build 001\n" +
                "http://www.smokestop.example\n\n" +
                "Record and understand the number of cigarettes which you smoke by selecting" +
                " the 'Smoke' option from the menu. The reports NRT, Trend, Weekly, Daily," +
                " Hourly and AM/PM are provided help you understand your smoking patterns, " +
                "quitting progress and encourage/motivate you to cut down on your smoking levels." +
                " If you are using Nicotine Replacements like chewing gum or lozenges you" +
                " can record these using the Record NRT menu option. There is also a " +
                "report provided so you can see how many of these you are using per week. " +
                "This smokestop(R) device will set you time based targets which you should" +
                " try to exceed in order to reduce the number of cigarettes which you smoke." +
                " Exceeding the targets by just 5 minutes will cause a 20 a day smoker to " +
                "cut down to 9 a day after 10 days of use!\n\n" +
                "The Preferences screen enables you to enter the price of a packet of " +
                "cigarettes, set the time format you want to see and define the currency " +
                "you wish to use. This price will be use to calculate how much you have spent/saved" +
                " since you have been using your smokestop.\n\n" +

                "Reports:\n\n" +

                "1. The NRT report shows the number of " +
                "Nicotine Replacements (Chewing Gums/Lozenges) you have used per week " +
                "for the last 12 weeks.\n\n" +
                "2. The Trend report shows the number of cigarettes you have been " +
                "smoking per day for the last 30 days.\n\n" +
                "3. The Weekly report shows the number of cigarettes you have been" +
                " smoking per week for the last 12 weeks.\n\n" +
                "4. The Daily report shows the number of cigarettes you have smoked " +
                "by day of the week (Sun, Mon, Tue, Wed, Thu, Fri, Sat).\n\n" +
                "5. The Hourly report shows a breakdown of the cigarettes you have " +
                "smoked by hour of the day, this report is designed to help you understand" +
                " your smoking patterns.\n\n" +
                "6. The AM/PM report is provided to show how many cigarettes you smoke " +
                "in the morning and afternoon.\n\n" +
                "7. The QuitStats(TM) report shows summary information about " +
                "your smoking, along with showing you the cost of your habit. " +
                "The cost is calcualted using the cost of a packet of cigarettes defined in" +
                " the Preferences screen.\n\n" +

                "The main screen provides information about your current targets and smoking levels." +
                " On the first day of use, you should smoke normally, the device will " +
                "learn your behaviour and use this information to set targets for the next day." +
                " From day 2 onwards you will be shown a target, which you should try to " +
                "exceed and a countdown which shows how long you have to wait until you "+
                "reach the target. The bottom 2 numbers on the main screen show how many cigarettes" +
                " you have smoked today (left) and yesterday (right). The main screen also includes a "+
                "status icon (bottom centre) which shows your progress for the current day. " +
                "The status icon has 5 states, these are shown below:\n\n");

		// insert the various smoking progress image icons in the help text
		append(statusIcons[0]);

		append("You have not smoked at all today.\n\n");
		append(statusIcons[1]);

		append("You have smoked, but beaten all your targets.\n\n");
		append(statusIcons[2]);

		append("You have not hit all your targets, but you have smoked less than yesterday.\n\n");
		append(statusIcons[3]);

		append("You have smoked the same amount as yesterday.\n\n");
		// Index 4 is the last of the five states; the extra newline in the caption below leaves a
		// gap before the heart and cross section.
		append(statusIcons[4]);

		append("You have smoked more than yesterday.\n\n\n");

                // This section uses index 6 for the heart and 7 for the cross. The label text is
                // split around them, so each image sits inline between phrases.
                append("The beating heart ");
                append(statusIcons[6]);
                append("\nand cross\n ");
                append(statusIcons[7]);

		append("symbols also show your progress. The heart will continue beating " +
				"whilst you have smoked less than yesterday. If you exceed the number smoked" +
				" yesterday you will see the cross symbol.");

        append("\n\nSmokestop Ltd provides this software as an aid to help with quitting smoking. " +
                "Before attempting to give up cigarettes, please consult with your doctor. " +
                "Smokestop Ltd accepts no responsibility for any consequences resulting from " +
                "using this software and does not guarantee the results. " +
                "Quitting smoking requires willpower. " +
                "By purchasing this software you are licensed to use on any mobile phones which you own, you are not licensed to redistribute this software without written permission from Smokestop Ltd. " +
                "SmokestopME requires a Java enabled mobile phone. To download the application you will require a " +
                "WAP enabled mobile phone with web browser access.\n\n" +
                "Good luck with the quitting process!\n\n" +
                "Patent Pending.\n\n"+
                "Copyright 2006. Smokestop Ltd. All rights reserved.\n\n" +
                "Smokestop, SmokestopME, and Quitstats are trademarks of Smokestop Ltd." +
                "\n\n\n");

        // Load logo
        Image image = null;
        // A missing logo becomes an unchecked RuntimeException, so the whole constructor fails
        // rather than showing help without it. The image loaders in GraphicsHelper print the error
        // and continue instead.
        try {
        	image = Image.createImage("/images/quitmatephonelogo100.png");
        } catch (IOException ioe) {
            throw new RuntimeException("Unable to load Image: " + ioe);
        }
        
        // The empty label and alt text, with centre layout and newlines before and after, put the
        // logo alone on a centred row at the end of the form.
        final ImageItem logoItem = new ImageItem("", image,
                ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_NEWLINE_BEFORE | ImageItem.LAYOUT_NEWLINE_AFTER, "");
        append(logoItem);

        }
    }
