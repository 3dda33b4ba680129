/*
 * Drives MobileYoga1 through MicroEmulator's headless host by passing key codes straight to
 * whichever canvas is on screen, then checks the MIDlet's fields. All tests share one static
 * midlet and expect to start at the menu, which backToMenu restores after each test. Anything that
 * changes later, such as the screen shown or the sliding panel, is polled by await against a five
 * second deadline.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Runs MobileYoga1 in MicroEmulator's headless host, started once for the class:
// the splash is only seen first and Exit ends the MIDlet, so the tests run in name order.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MobileYoga1Test {
    /**
     * Set once by startHost and read by every helper, so all tests act on the same running MIDlet.
     */
    static MobileYoga1 midlet;

    @BeforeClass
    public static void startHost() {
        // The cast below needs the MIDlet's class to be the same MobileYoga1 class that this test
        // loads.
        Headless.main(new String[] {"--usesystemclassloader", "MobileYoga1"});
        // instanceof is false for null, so polling stops only once the bridge reports a
        // MobileYoga1 and the cast cannot fail.
        await("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof MobileYoga1);
        midlet = (MobileYoga1) MIDletBridge.getCurrentMIDlet();
    }

    // the pose viewer and the finish screen go back to the menu with the left soft key
    @After
    public void backToMenu() {
        // Skips after job7's Exit has ended the MIDlet (state 7) and whenever the intro canvas is
        // already shown.
        if (midlet.state != 7 && current() != midlet.intro) {
            pressLeftSoftKey();
            awaitMenu();
        }
    }

    static void await(String what, BooleanSupplier condition) {
        // On timeout fail throws an AssertionError, which ends both the loop and the test.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("waited in vain for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // BooleanSupplier callers and test methods declare no checked exceptions, so an
                // interrupt is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void awaitCurrent(Displayable screen) {
        await(screen.getClass().getSimpleName() + " on screen", () -> current() == screen);
    }

    /**
     * keyPressed runs on the test thread, so the MIDlet's fields have changed by the time press
     * returns; that is why job2 asserts without awaiting. Any screen other than Intro or
     * GameCanvas is cast to Gameover and throws ClassCastException if it is something else.
     */
    static void keyPressed(int keyCode) {
        Displayable screen = current();
        if (screen instanceof MobileYoga1.Intro)
            ((MobileYoga1.Intro) screen).keyPressed(keyCode);
        else if (screen instanceof MobileYoga1.GameCanvas)
            ((MobileYoga1.GameCanvas) screen).keyPressed(keyCode);
        else
            ((MobileYoga1.Gameover) screen).keyPressed(keyCode);
    }

    static void press(int gameAction) {
        // getKeyCode maps a game action such as FIRE to this device's key code; the current screen
        // must be a Canvas.
        keyPressed(((Canvas) current()).getKeyCode(gameAction));
    }

    static void pressRight(int times) {
        for (int i = 0; i < times; i++)
            press(Canvas.RIGHT);
    }

    static void pressLeftSoftKey() {
        // FullCanvas leaves soft keys to keyPressed, so the code is passed in like any other key.
        keyPressed(-6);
    }

    static void awaitMenu() {
        awaitCurrent(midlet.intro);
        // The intro canvas also shows the splash and the prompt, so the state must reach 2 as
        // well.
        await("the menu", () -> midlet.state == 2);
    }

    // from the menu, selects entry no (1 Balasana .. 6 Exit) and presses Fire
    static void choose(int no) {
        // The menu wraps over six entries, so at most six presses reach any entry: from 1 to 6
        // takes five.
        for (int i = 0; i < 6 && midlet.no != no; i++)
            press(Canvas.DOWN);
        press(Canvas.FIRE);
    }

    static void openPose(int no) {
        choose(no);
        awaitCurrent(midlet.gameCanvas);
    }

    @Test
    public void job1_startShowsSplashWithPicturesAndThenThePrompt() {
        awaitCurrent(midlet.intro);
        assertNotNull(midlet.imgintro);
        assertNotNull(midlet.imgbg);
        assertNotNull(midlet.imgmenu);
        for (int i = 0; i < midlet.img.length; i++)
            assertNotNull("b" + i + ".gif", midlet.img[i]);
        await("the prompt", () -> midlet.state == 1);
    }

    @Test
    public void job2_fireGivesTheMenuWhereUpAndDownWrap() {
        press(Canvas.FIRE);
        awaitMenu();
        assertEquals(1, midlet.no);
        press(Canvas.DOWN);
        assertEquals(2, midlet.no);
        press(Canvas.UP);
        press(Canvas.UP);
        assertEquals("Balasana up to Exit", 6, midlet.no);
        press(Canvas.DOWN);
        assertEquals("Exit down to Balasana", 1, midlet.no);
    }

    @Test
    public void job3_poseViewerStepsThroughThePictures() {
        // Index of each pose's first picture, e.g. pose 2 starts at 6 and pose 3 at 13.
        int[] first = {0, 6, 13, 17, 20};
        for (int no = 1; no <= 5; no++) {
            openPose(no);
            assertEquals(first[no - 1], midlet.k);
            assertEquals("overview", 1, midlet.hit);
            backToMenu();
        }
        openPose(2);
        // The first Right only leaves the overview (hit 1 to 0) and keeps k.
        press(Canvas.RIGHT);
        assertEquals(0, midlet.hit);
        assertEquals(6, midlet.k);
        pressRight(3);
        assertEquals(9, midlet.k);
        assertEquals("picture 9 mirrored", 8192, midlet.ang);
        press(Canvas.RIGHT);
        assertEquals(10, midlet.k);
        assertEquals(0, midlet.ang);
        // From 10, three presses cross into the next pose at 13 and show its overview again.
        pressRight(3);
        assertEquals("Bhujagasana's overview", 13, midlet.k);
        assertEquals(1, midlet.hit);
        press(Canvas.RIGHT);
        press(Canvas.LEFT);
        assertEquals("Trikona-asana's overview", 6, midlet.k);
        assertEquals(1, midlet.hit);
        backToMenu();

        openPose(5);
        // Pose 5 starts at 20: one Right leaves the overview and four more reach 24, so the next
        // Right returns to the menu.
        pressRight(5);
        assertEquals(24, midlet.k);
        press(Canvas.RIGHT);
        awaitMenu();
    }

    // Fire on a step slides its instructions up to the stop; Fire again slides them down
    static void slideInstructions(int stop) {
        int k = midlet.k;
        press(Canvas.FIRE);
        await("the panel at " + stop, () -> midlet.popup == stop);
        press(Canvas.RIGHT);
        press(Canvas.LEFT);
        assertEquals("k while the panel is up", k, midlet.k);
        press(Canvas.FIRE);
        // Down means the panel's position sits 5 below the height h.
        await("the panel down", () -> midlet.pop == 0 && midlet.popup == midlet.h + 5);
        press(Canvas.RIGHT);
        assertEquals(k + 1, midlet.k);
    }

    @Test
    public void job4_fireSlidesTheInstructionsUpAndDown() {
        openPose(1);
        press(Canvas.FIRE);
        assertEquals("no panel on the overview", 0, midlet.pop);
        press(Canvas.RIGHT);
        // Each step has its own stop: Balasana's first step stops at 125 and its fourth at 85.
        slideInstructions(125);
        pressRight(3);
        slideInstructions(85);
        backToMenu();
        openPose(2);
        pressRight(4);
        slideInstructions(75);
    }

    @Test
    public void job5_leftSoftKeyInThePoseViewerReturnsToTheMenu() {
        openPose(3);
        press(Canvas.RIGHT);
        pressLeftSoftKey();
        awaitMenu();
    }

    @Test
    public void job6_endShowsTheFinishScreenThatReturnsToTheMenu() {
        // End is called directly, without a key, to reach the finish screen.
        midlet.End();
        awaitCurrent(midlet.gameover);
        press(Canvas.FIRE);
        awaitMenu();
        midlet.End();
        awaitCurrent(midlet.gameover);
        pressLeftSoftKey();
        awaitMenu();
    }

    @Test
    public void job7_exitEndsTheMIDlet() {
        choose(6);
        await("the MIDlet ended", () -> midlet.state == 7 && MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
