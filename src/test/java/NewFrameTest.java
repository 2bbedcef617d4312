/*
 * Drives NewFrame on the event thread and checks what the player sees and what lands in the
 * history file. Buttons are pressed with doClick, and labels are clicked by sending a
 * MOUSE_CLICKED event straight to their listeners. The tests then read label positions, icons,
 * captions and bar widths. A position below 0 counts as off screen. Each test uses its own usr
 * number, so its history file is separate; the file is deleted before and after the test. While a
 * sound sequence plays, f.wait holds the clicks, so free() waits it out before the next move.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

// A round, the boxes, a heard clock, instructions, home and the history, driven through the
// buttons and the labels' mouse listeners.
public class NewFrameTest
{
    NewFrame f;
    File file;

    void start(int usr)
    {
        // A leftover file from an earlier run would change the records these tests read, so it is
        // removed before the frame starts.
        file = new File("Files/LData2/history" + usr + ".txt");
        file.delete();
        f = Lclock2Test.start(usr);
    }

    @After
    public void close()
    {
        f.dispose();
        file.delete();
    }

    static void edt(Runnable r) throws Exception
    {
        // invokeAndWait returns only after the event has run, so the assertions that follow see
        // its effects.
        SwingUtilities.invokeAndWait(r);
    }

    static void press(JButton b) throws Exception
    {
        edt(b::doClick);
    }

    static void click(Component c) throws Exception
    {
        // The arguments are time 0, no modifiers, point (5, 5), one click and no popup.
        edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
    }

    // Waits out the sound sequence that holds the clicks.
    void free() throws Exception
    {
        // The first pause gives the sequence time to set wait before it is polled; the loop then
        // allows about five more seconds.
        Thread.sleep(100);
        for (int i = 0; i < 50 && f.wait; i++) Thread.sleep(100);
        assertFalse(f.wait);
    }

    // PLAY, then the opening instruction of the first round.
    void play() throws Exception
    {
        press(f.playb);
        for (int i = 0; i < 50 && f.firsttime; i++) Thread.sleep(100);
        free();
    }

    int rightBox()
    {
        // boxoftime maps each clock to its box, and movingpicture is the clock now marked by the
        // arrow.
        return f.boxoftime[f.movingpicture];
    }

    // The history line of the time in a box's caption: 1:00 is line 1, 12:45 line 48.
    String record(int box) throws Exception
    {
        String[] t = f.textboxtimeLabel1[box].getText().split(":");
        // Four quarters per hour: 12:45 gives (12 - 1) * 4 + 45 / 15 + 1 = 48, and 3:30 gives 8 +
        // 2 + 1 = 11.
        int k = (Integer.parseInt(t[0]) - 1) * 4 + Integer.parseInt(t[1]) / 15 + 1;
        // A missing file reads like an untouched line.
        return file.exists() ? Files.readAllLines(file.toPath()).get(k - 1) : "0,0";
    }

    boolean inBox(Component c, int box)
    {
        // True only when the whole rectangle of the component lies inside the box.
        return f.boxLabel[box].getBounds().contains(c.getBounds());
    }

    // The star of a clock that explodes has left the screen after half a second.
    boolean starExploded(int clock) throws Exception
    {
        // Waits twice the half second, so a star that explodes is surely gone.
        Thread.sleep(1000);
        return f.starLabel[clock].getX() < 0;
    }

    @Test
    public void playShowsARoundAndHoldsClicksForTheOpeningInstruction() throws Exception
    {
        start(902);
        press(f.playb);
        Thread.sleep(300);
        for (int i = 1; i < 6; i++) {
            assertTrue(f.pictureLabel[i].getX() >= 0);
            assertSame(f.clockIcon, f.pictureLabel[i].getIcon());
            assertTrue(f.starLabel[i].getX() >= 0);
        }
        Set<String> captions = new HashSet<>();
        for (int b = 1; b < 5; b++) captions.add(f.textboxtimeLabel1[b].getText());
        assertEquals(4, captions.size());
        int c = f.movingpicture;
        int arrow = f.velosLabel.getX();
        // The arrow must lie within the marked clock's width.
        assertTrue(arrow > f.pictureLabel[c].getX() && arrow < f.pictureLabel[c].getX() + f.pictureLabel[c].getWidth());
        assertFalse(f.playb.isEnabled());
        assertFalse(f.homeb.isEnabled());
        // the opening instruction holds the boxes
        assertTrue(f.wait);
        click(f.boxLabel[rightBox()]);
        // The click is ignored: the clock has not moved into its box.
        assertFalse(inBox(f.pictureLabel[c], rightBox()));
    }

    @Test
    public void everyRoundDrawsTwoHoursTwoQuartersAndTurnsTheHands() throws Exception
    {
        start(903);
        for (int round = 0; round < 100; round++) {
            // Called directly for a hundred rounds, so that many random draws are checked.
            edt(f::imagesrun);
            String[][] t = new String[5][];
            for (int b = 1; b < 5; b++) t[b] = f.textboxtimeLabel1[b].getText().split(":");
            // box 1 hour1:quarter1, box 2 hour1:quarter2, box 3 hour2:quarter1, box 4 hour2:quarter2
            assertEquals(t[1][0], t[2][0]);
            assertEquals(t[3][0], t[4][0]);
            assertNotEquals(t[1][0], t[3][0]);
            assertEquals(t[1][1], t[3][1]);
            assertEquals(t[2][1], t[4][1]);
            assertNotEquals(t[1][1], t[2][1]);
            Set<Integer> boxes = new HashSet<>();
            for (int i = 1; i < 6; i++) {
                int b = f.boxoftime[i];
                boxes.add(b);
                int h = Integer.parseInt(t[b][0]);
                int m = Integer.parseInt(t[b][1]);
                assertTrue(h >= 1 && h <= 12 && m % 15 == 0 && m < 60);
                assertEquals(h, f.htimeofpicture[i]);
                assertEquals(m / 15, f.mtimeofpicture[i]);
                // The hour hand moves 30 degrees per hour plus an offset for the quarter: 3:30
                // gives 90 + 15 = 105, and 3:15 gives 97.
                assertEquals(30 * h + (m == 15 ? 7 : m >= 30 ? 15 : 0), f.smallangle[i]);
                assertEquals(6 * m, f.bigangle[i]);
            }
            // Five clocks over four boxes with every box used, so exactly one box holds two
            // clocks.
            assertEquals(4, boxes.size());
        }
    }

    @Test
    public void rightBoxPlacesTheClockRecordsASuccessAndTheFifthEndsTheRound() throws Exception
    {
        start(904);
        play();
        int c = f.movingpicture;
        int box = rightBox();
        click(f.boxLabel[box]);
        assertTrue(inBox(f.pictureLabel[c], box));
        assertTrue(inBox(f.smallLabel[c], box));
        assertTrue(inBox(f.bigLabel[c], box));
        // The first field counts tries and the second successes.
        assertEquals("1,1", record(box));
        assertNotEquals(c, f.movingpicture);
        // The arrow moves on to the next clock, 50 pixels in from its left edge.
        assertEquals(f.pictureLabel[f.movingpicture].getX() + 50, f.velosLabel.getX());
        assertTrue(starExploded(c));
        // The other four clocks are placed, waiting out each clock's sound first.
        for (int n = 1; n < 5; n++) {
            free();
            click(f.boxLabel[rightBox()]);
        }
        assertFalse(f.playb.isEnabled());
        // The clocks take a while to leave the screen, and only then do play and home turn back
        // on.
        Thread.sleep(2300);
        for (int i = 1; i < 6; i++) assertTrue(f.pictureLabel[i].getX() < 0);
        assertTrue(f.playb.isEnabled());
        assertTrue(f.homeb.isEnabled());
        // the boxes stay on screen, but a click on the last one records nothing more
        free();
        String done = record(f.thebox);
        click(f.boxLabel[f.thebox]);
        assertEquals(done, record(f.thebox));
    }

    @Test
    public void wrongBoxRecordsAFailedTryHoldsClicksAndCostsTheStar() throws Exception
    {
        start(905);
        play();
        int c = f.movingpicture;
        // Always a different box in 1..4: box 4 maps to 1 and box 2 maps to 3.
        int wrong = rightBox() % 4 + 1;
        click(f.boxLabel[wrong]);
        assertEquals("1,0", record(wrong));
        Thread.sleep(300);
        // The failure's sound holds clicks, so the right box does nothing yet.
        click(f.boxLabel[rightBox()]);
        assertFalse(inBox(f.pictureLabel[c], rightBox()));
        free();
        int box = rightBox();
        click(f.boxLabel[box]);
        assertTrue(inBox(f.pictureLabel[c], box));
        assertEquals("1,1", record(box));
        // After a mistake the star is kept rather than exploded.
        assertFalse(starExploded(c));
    }

    @Test
    public void aHeardClockEarnsNoStarAndRecordsNothing() throws Exception
    {
        start(906);
        play();
        int c = f.movingpicture;
        // A click on the clock itself plays its time.
        click(f.pictureLabel[c]);
        // the time is spoken off the event thread, so the click returns before it ends
        assertFalse(f.instructions1b.isEnabled());
        int box = rightBox();
        click(f.boxLabel[box]);
        assertTrue(inBox(f.pictureLabel[c], box));
        assertEquals("0,0", record(box));
        // The star stays when the time was heard first.
        assertFalse(starExploded(c));
    }

    @Test
    public void instructionsTurnTheButtonOffAndHoldTheBoxes() throws Exception
    {
        start(907);
        play();
        press(f.instructions1b);
        Thread.sleep(300);
        assertFalse(f.instructions1b.isEnabled());
        int c = f.movingpicture;
        click(f.boxLabel[rightBox()]);
        // The instructions hold the boxes just as the opening does.
        assertFalse(inBox(f.pictureLabel[c], rightBox()));
        free();
        assertTrue(f.instructions1b.isEnabled());
    }

    @Test
    public void homeAfterARoundGoesBackToTheMenu() throws Exception
    {
        start(908);
        play();
        for (int n = 0; n < 5; n++) {
            click(f.boxLabel[rightBox()]);
            free();
        }
        // Lets the clocks of the finished round leave before home is pressed.
        Thread.sleep(2000);
        press(f.homeb);
        assertTrue(f.infoLabel.getX() >= 0);
        assertTrue(f.historyb.getX() >= 0);
        assertTrue(f.playb.isEnabled());
        assertTrue(f.skyLabel.getX() < 0);
        for (int b = 1; b < 5; b++) assertTrue(f.boxLabel[b].getX() < 0);
    }

    @Test
    public void historyShowsSuccessesTriesAndBarsForAQuarter() throws Exception
    {
        start(909);
        List<String> lines = new java.util.ArrayList<>(Collections.nCopies(48, "0,0"));
        // By the formula in record, index 10 is 3:30 and index 18 is 5:30.
        lines.set(10, "4,3");  // 3:30
        lines.set(18, "2,2");  // 5:30
        Files.write(file.toPath(), lines);
        press(f.historyb);
        assertTrue(f.ChooseLabel.getX() >= 0);
        for (int q = 1; q < 5; q++) assertEquals(new String[] {":00", ":15", ":30", ":45"}[q - 1], f.textboxtimeLabel[q].getText());
        assertFalse(f.playb.isEnabled());
        assertTrue(f.newhistoryb.isEnabled());
        // Box 3 is the :30 quarter.
        click(f.boxtimeLabel[3]);
        for (int i = 1; i < 13; i++) assertEquals(i + ":30", f.historytexttimeLabel[i].getText());
        // The label shows successes over tries, so "4,3" reads 3 / 4.
        assertEquals("3 / 4", f.numsuccessLabel[3].getText().trim());
        // Red marks a quarter with failed tries; yellow covers 2 / 2 and also 0 / 0.
        assertEquals(Color.red, f.triesPanel[3].getBackground());
        // The success bar is 3/4 of the tries bar, truncated by the int cast.
        assertEquals((int) (0.75f * f.triesPanel[3].getWidth()), f.successPanel[3].getWidth());
        assertEquals("2 / 2", f.numsuccessLabel[5].getText().trim());
        assertEquals(Color.yellow, f.triesPanel[5].getBackground());
        assertEquals(f.triesPanel[5].getWidth(), f.successPanel[5].getWidth());
        assertEquals("0 / 0", f.numsuccessLabel[1].getText().trim());
        assertEquals(Color.yellow, f.triesPanel[1].getBackground());
        // With no successes the success bar is moved off screen.
        assertTrue(f.successPanel[1].getX() < 0);
        // the table turns play on again, and play takes the quarter choices away
        press(f.playb);
        assertTrue(f.boxtimeLabel[3].getX() < 0);
    }

    @Test
    public void aOneOClockSuccessShowsAfterARestartUntilHistoryIsCleared() throws Exception
    {
        start(910);
        play();
        // deal rounds until the marked clock is the 1:00 one
        while (!f.textboxtimeLabel1[rightBox()].getText().equals("1:00")) edt(f::imagesrun);
        click(f.boxLabel[rightBox()]);
        assertEquals("1,1", Files.readAllLines(file.toPath()).get(0));
        // Restarting with the same usr shows that the record survives on disk.
        f.dispose();
        f = Lclock2Test.start(910);
        press(f.historyb);
        click(f.boxtimeLabel[1]);
        assertEquals("1 / 1", f.numsuccessLabel[1].getText().trim());
        press(f.newhistoryb);
        // Clearing rewrites all 48 lines to zero and turns play back on.
        assertEquals(Collections.nCopies(48, "0,0"), Files.readAllLines(file.toPath()));
        assertTrue(f.playb.isEnabled());
        assertFalse(f.newhistoryb.isEnabled());
        click(f.boxtimeLabel[1]);
        assertEquals("0 / 0", f.numsuccessLabel[1].getText().trim());
    }

    @Test
    public void historyFileCallsReadSkipBlankLinesAndWriteUpToACase() throws Exception
    {
        start(911);
        f.readHistoryFile();
        // A missing file is created with 48 zero lines.
        assertEquals(Collections.nCopies(48, "0,0"), Files.readAllLines(file.toPath()));
        Files.write(file.toPath(), List.of("", "3,2", "", "1,1"));
        f.readHistoryFile();
        f.writeHistoryFile(3);
        // Blank lines are dropped on reading, so writing up to case 3 leaves the two real lines.
        assertEquals(List.of("3,2", "1,1"), Files.readAllLines(file.toPath()));
        Files.write(file.toPath(), List.of("", ""));
        f.readHistoryFile();
        // A file of only blank lines is treated like a missing one.
        assertEquals(Collections.nCopies(48, "0,0"), Files.readAllLines(file.toPath()));
    }
}
