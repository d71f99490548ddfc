package TellaNix;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.LongRecordStore;
import unnamed.NrtPlaceholderCanvas;
import unnamed.QuitMonitorCanvas;
import unnamed.RecordStoreInit;
import unnamed.SmokePromptCanvas;
import unnamed.SmokeRecordCanvas;
import unnamed.SplashScreen;
import unnamed.TrialStatusCanvas;

/**
 * Test helper: the MIDlet as MicroEmulator starts it, headless and in-process, on an in-memory
 * record store. The host keeps one MIDlet per JVM, so every test of a class shares it.
 */
final class Phone {
    static QuitmateME midlet;
    static final LongRecordStore store = new LongRecordStore();

    static QuitmateME start() throws Exception {
        if (midlet == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "TellaNix.QuitmateME"});
            midlet = (QuitmateME) MIDletBridge.getCurrentMIDlet();
            await(QuitMonitorCanvas.class);
        }
        return midlet;
    }

    /** Deletes every record store and sets them up again as on a first run. */
    static void freshStore() throws Exception {
        start();
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            RecordStore.deleteRecordStore(names[i]);
        }
        new RecordStoreInit();
    }

    /** Runs the MIDlet's start-up bookkeeping and waits past the splash for the main screen. */
    static void restart() throws Exception {
        midlet.initMIDlet();
        await(SplashScreen.class);
        await(QuitMonitorCanvas.class);
    }

    /** Today in local standard days since the epoch, as quitstats counts it. */
    static long today() {
        return (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 86400000L;
    }

    /** Sets a quitstats record in the store and its slot in the MIDlet's array. */
    static void stat(int record, long value) throws Exception {
        store.writeValue(QuitmateME.QUIT_STATS, record, value);
        midlet.quitstatsvalues[record - 1] = value;
    }

    static Command command(String name) throws Exception {
        Field field = QuitmateME.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Command) field.get(midlet);
    }

    /** Fires one of the MIDlet's own commands at the screen now current, as a soft key does. */
    static void fire(String name) throws Exception {
        midlet.commandAction(command(name), current());
    }

    /** Picks an entry of the Settings list: 0 Preferences, 1 Help, 2 Demo. */
    static void settings(int index) throws Exception {
        fire("settingsCommand");
        javax.microedition.lcdui.List list = await(javax.microedition.lcdui.List.class);
        list.setSelectedIndex(index, true);
        midlet.commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, list);
    }

    /** Smoke, then Yes on its prompt; returns what the record screen drew once back on the main screen. */
    static Drawn recordSmoke() throws Exception {
        fire("smokeCommand");
        await(SmokePromptCanvas.class);
        fire("smokeYesCommand");
        Drawn drawn = Drawn.paint(await(SmokeRecordCanvas.class));
        awaitMain();
        return drawn;
    }

    /** Record NRT, then Yes on its prompt; returns what the record screen drew once back on the main screen. */
    static Drawn recordNrt() throws Exception {
        fire("recordNrtCommand");
        await(NrtPlaceholderCanvas.class);
        fire("recordYesCommand");
        Drawn drawn = Drawn.paint(await(TrialStatusCanvas.class));
        awaitMain();
        return drawn;
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static <T> T await(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Displayable shown = current();
            if (type.isInstance(shown)) {
                return type.cast(shown);
            }
            Thread.sleep(50);
        }
        fail("expected a " + type.getSimpleName() + " on screen, found " + current());
        return null;
    }

    /** Waits for one of the MIDlet's own screens to leave for the main screen. */
    static void awaitMain() throws InterruptedException {
        for (int i = 0; i < 100 && current() != midlet.quitmateCanvas; i++) {
            Thread.sleep(50);
        }
        if (current() != midlet.quitmateCanvas) {
            fail("expected the main screen, found " + current());
        }
    }

    static List<String> texts(Form form) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < form.size(); i++) {
            if (form.get(i) instanceof StringItem) {
                texts.add(((StringItem) form.get(i)).getText());
            }
        }
        return texts;
    }
}
