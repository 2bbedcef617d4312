/*
 * Checks how the game starts and how it ends. In this JVM, start sets usr, runs Lclock2.main and
 * finds the open NewFrame; the test then asserts its size and menu controls. For the way out, it
 * runs this class's main in child JVMs, which either press EXIT or send a window-closing event.
 * Each child must end with status 0, and the loader it starts must print the parameters it was
 * handed.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

// The start, and the way back to the loader.
public class Lclock2Test
{
    NewFrame frame;
    File file;

    /**
     * Returns the first displayable NewFrame. Frames disposed by earlier tests still come back
     * from Frame.getFrames but are not displayable, so they are skipped.
     */
    static NewFrame start(int usr)
    {
        System.setProperty("usr", Integer.toString(usr));
        Lclock2.main(new String[0]);
        for (Frame f : Frame.getFrames()) {
            if (f instanceof NewFrame && f.isDisplayable()) return (NewFrame) f;
        }
        throw new AssertionError("no NewFrame is open");
    }

    @After
    public void close()
    {
        if (frame != null) frame.dispose();
        if (file != null) file.delete();
    }

    @Test
    public void startOpensTheMenuScreen()
    {
        frame = start(901);
        file = new File("Files/LData2/history901.txt");
        // the README's screen is 1366 x 768: full width, 96% of the design height
        assertEquals(1366, frame.getWidth());
        // 768 × 0.96 = 737.28, kept as 737.
        assertEquals(737, frame.getHeight());
        assertTrue(frame.playb.isEnabled() && frame.playb.getWidth() > 0);
        assertTrue(frame.exitb.isEnabled() && frame.exitb.getWidth() > 0);
        assertEquals("PRACTICE ON TIME", frame.infoLabel.getText());
        assertTrue(frame.infoLabel.getX() >= 0);
        assertTrue(frame.historyb.getX() >= 0);
        assertFalse(frame.newhistoryb.isEnabled());
        // usr picks the history file
        frame.readHistoryFile();
        assertTrue(file.exists());
    }

    // Run in a child JVM: the exit or the window's close button, then the program ends.
    public static void main(String[] args) throws Exception
    {
        Lclock2.main(args);
        NewFrame f = (NewFrame) Frame.getFrames()[0];
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            if (args[0].equals("exit")) f.exitb.doClick();
            else f.dispatchEvent(new java.awt.event.WindowEvent(f, java.awt.event.WindowEvent.WINDOW_CLOSING));
        });
        // If the click has not ended the JVM within ten seconds, status 1 makes the exit-value
        // check fail.
        Thread.sleep(10000);
        System.exit(1);
    }

    @Test
    public void exitAndCloseHandTheParametersBackToTheLoader() throws Exception
    {
        String java = System.getProperty("java.home") + "/bin/java";
        // EXIT with the six parameters given, the close button with none: each is then 0
        String[][] runs = {
            {"-Dlvl=2", "-Dcase=3", "-Dpage=4", "-Dchoice=5", "-DfromwhereLoader=6", "-Dusr=7", "Lclock2Test", "exit"},
            {"Lclock2Test", "close"}};
        String[] expected = {"lvl=2 case=3 page=4 choice=5 fromwhereLoader=6 usr=7",
            "lvl=0 case=0 page=0 choice=0 fromwhereLoader=0 usr=0"};
        for (int r = 0; r < 2; r++) {
            List<String> command = new ArrayList<>(List.of(java, "-cp", System.getProperty("java.class.path")));
            command.addAll(List.of(runs[r]));
            // Standard error is merged in, so any stack trace ends up in the failure message
            // below. readAllBytes returns once both the child and the loader, which inherits its
            // output, have closed it.
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            assertTrue(p.waitFor(5, TimeUnit.SECONDS));
            assertEquals(0, p.exitValue());
            assertTrue(out, out.contains("back from Lclock2 " + expected[r]));
        }
    }
}
