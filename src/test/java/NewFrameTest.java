import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

//drives NewFrame as Mtesting17 creates it, the way a child clicks it
public class NewFrameTest
{
    private final File historyFile = new File("Files/MData17/history9017.txt");
    private NewFrame frame;

    @Before
    public void start()
    {
        // Set before the frame is built so it reads them; usr 9017 must match the history9017 file
        // name above.
        System.setProperty("fromwhereLoader", "7");
        System.setProperty("usr", "9017");
        // Each test starts with no history, so the end test can expect exactly one added line.
        historyFile.delete();
        frame = new NewFrame();
    }

    @After
    public void end() throws Exception
    {
        // Waits on the event thread so the frame is gone before its history file is deleted.
        SwingUtilities.invokeAndWait(frame::dispose);
        historyFile.delete();
    }

    private void click(JButton button) throws Exception
    {
        // Runs on the event thread and waits, so the next assert sees the click's effect.
        SwingUtilities.invokeAndWait(button::doClick);
    }

    private void click(JLabel label) throws Exception
    {
        // Labels take no doClick; a single click at (1,1) is sent straight to their mouse
        // listeners.
        SwingUtilities.invokeAndWait(() -> label.dispatchEvent(
                new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false)));
    }

    private void play() throws Exception
    {
        click(frame.playb);
        click(frame.gob);
    }

    private void answer(int value) throws Exception
    {
        // Keys 0 to 9 are digits and key 10 is Enter, so 57 clicks [5], [7], then [10]; a negative
        // value would give a negative index.
        for (char digit : Integer.toString(value).toCharArray()) click(frame.textbuttonLabel[digit - '0']);
        click(frame.textbuttonLabel[10]);
    }

    private static boolean shown(Component c)
    {
        // Judged by position and width, not isVisible.
        return c.getX() >= 0 && c.getWidth() > 0;
    }

    private void writeHistory(String... lines) throws Exception
    {
        historyFile.getParentFile().mkdirs();
        // Lines are date,successes,seconds, each ending in a newline.
        Files.write(historyFile.toPath(), (String.join("\n", lines) + "\n").getBytes());
    }

    @Test
    public void startShowsTheMenu()
    {
        assertEquals("FINDING A MISSING NUMBER", frame.infoLabel1.getText());
        assertEquals("IN ADDITIONS UP TO 100", frame.infoLabel2.getText());
        assertTrue(shown(frame.infoLabel1) && shown(frame.playb) && shown(frame.exitb) && shown(frame.historyb) && shown(frame.newhistoryb));
        assertTrue(frame.playb.isEnabled());
    }

    @Test
    public void playShowsTenExercisesWithTheFirstPositionGreen() throws Exception
    {
        play();
        for (int i = 1; i < 11; i++)
        {
            // The missing number is what the second needs to reach the first.
            assertEquals(frame.theResult[i], frame.number[i][1] - frame.number[i][2]);
            assertEquals(Integer.toString(frame.number[i][1]), frame.textnumberLabel[i][1].getText());
            assertEquals(Integer.toString(frame.number[i][2]), frame.textnumberLabel[i][2].getText());
            assertTrue(shown(frame.textnumberLabel[i][3]));
        }
        assertSame(frame.IconG, frame.answerLabel[1][1].getIcon());
        assertFalse(frame.playb.isEnabled());
    }

    @Test
    public void digitsAndEnterStoreTheAnswerAndAClickCorrectsIt() throws Exception
    {
        play();
        click(frame.textbuttonLabel[4]);
        click(frame.textbuttonLabel[2]);
        assertEquals("42", frame.textnumberLabel[1][3].getText());
        click(frame.textbuttonLabel[10]);
        assertEquals(42, frame.theAnswer[1]);
        assertEquals(2, frame.postowrite);
        assertSame(frame.IconO, frame.answerLabel[1][1].getIcon());
        assertSame(frame.IconG, frame.answerLabel[2][1].getIcon());
        answer(57);
        assertEquals(3, frame.postowrite);

        // Clicking a stored answer makes it the write position again and drops its last digit:
        // "42" becomes "4", stored at once.
        click(frame.textnumberLabel[1][3]);
        assertEquals(1, frame.postowrite);
        assertEquals("4", frame.textnumberLabel[1][3].getText());
        assertSame(frame.IconG, frame.answerLabel[1][1].getIcon());
        assertSame(frame.IconO, frame.answerLabel[3][1].getIcon());
        assertEquals(4, frame.theAnswer[1]);   //stored as shown, before any other key
        assertEquals("4", frame.theAnswerst[1]);
        click(frame.textbuttonLabel[10]);
        assertEquals(4, frame.theAnswer[1]);
        // Enter then goes to the first free position, 3, not to 2.
        assertEquals(3, frame.postowrite);
    }

    @Test
    public void endCountsTheSuccessesMarksTheWrongAnswersAndAddsToTheHistory() throws Exception
    {
        // An earlier line shows that the round is appended, not written over.
        writeHistory("01-02-2025,7,95");
        play();
        answer(frame.theResult[1]);
        answer(frame.theResult[2]);
        answer(frame.theResult[3] + 1);
        click(frame.textbuttonLabel[10]);   //the fourth left empty, the rest not touched
        click(frame.theendb);

        assertEquals(2, frame.theSuccesses);
        assertEquals("You have 2 correct answers in 10 exercises", frame.lineLabel[1].getText());
        for (int i = 1; i < 11; i++)
        {
            // Positions 3 (one off), 4 (empty) and 5 to 10 (untouched) are wrong: red, with the
            // right result beside them.
            boolean wrong = i > 2;
            assertSame(wrong ? frame.IconR : frame.IconO, frame.answerLabel[i][1].getIcon());
            assertEquals(wrong ? Integer.toString(frame.theResult[i]) : "", frame.textnumberLabel[i][4].getText());
        }
        List<String> lines = Files.readAllLines(historyFile.toPath());
        assertEquals(2, lines.size());
        assertEquals("01-02-2025,7,95", lines.get(0));
        // Today's date, 2 successes, and any number of seconds.
        assertTrue(lines.get(1), lines.get(1).matches(new SimpleDateFormat("dd-MM-yyyy").format(new Date()) + ",2,\\d+"));
    }

    @Test
    public void aWrongAnswerOpensHelpWhoseArrowsAddTheLines() throws Exception
    {
        play();
        // Ending with no answers makes every answer wrong, so each can open help.
        click(frame.theendb);
        // With second 37 the units are 7, so help says add 3 to reach 40.
        int first = frame.number[1][1], second = frame.number[1][2], secondUnits = second % 10;

        click(frame.textnumberLabel[1][3]);
        assertTrue(shown(frame.baseLabel) && frame.go1b.isEnabled() && frame.go2b.isEnabled());
        click(frame.go2b);
        assertEquals(" =  " + first, frame.texthelpLabel[4].getText());
        assertEquals(second + " + ", frame.texthelpLabel[3].getText());
        click(frame.go2b);
        assertEquals("we must add " + (10 - secondUnits), frame.texthelpLabel[6].getText());
        assertEquals("From the number " + second + " to go to the number " + (second + 10 - secondUnits), frame.texthelpLabel[5].getText());

        click(frame.exithelpb);
        assertFalse(shown(frame.baseLabel));
        click(frame.textnumberLabel[1][3]);
        click(frame.go1b);
        assertEquals("We can write:", frame.texthelpLabel[5].getText());
        click(frame.go1b);
        assertEquals(" = " + first + " - " + second, frame.texthelpLabel[6].getText());
    }

    @Test
    public void instructionsDuringPlayAndExitHelpClosingThem() throws Exception
    {
        play();
        click(frame.instructions1b);
        assertTrue(frame.lineLabel[1].getText().startsWith("If you want to correct an answer"));
        assertTrue(shown(frame.lineLabel[1]) && shown(frame.exithelpb));
        assertFalse(frame.theendb.isEnabled());
        click(frame.exithelpb);
        assertFalse(shown(frame.lineLabel[1]) || shown(frame.exithelpb));
        assertTrue(frame.theendb.isEnabled());
    }

    @Test
    public void homeGoesBackToTheMenu() throws Exception
    {
        play();
        click(frame.homeb);
        assertTrue(shown(frame.infoLabel1) && shown(frame.historyb));
        assertFalse(shown(frame.homeb) || shown(frame.theendb) || shown(frame.textnumberLabel[1][3]));
        assertTrue(frame.playb.isEnabled());
    }

    @Test
    public void historyShowsEachRoundWithItsTime() throws Exception
    {
        writeHistory("01-03-2026,8,75", "02-03-2026,10,40", "03-03-2026,9,600");
        click(frame.historyb);
        // Seconds become minutes past 59: 75 gives 1 m. 15 s., and 600 gives 10 m. 0 s.
        String[][] rows = {{"01-03-2026", "8", "1  m.and 15 s."}, {"02-03-2026", "10", "40 s."}, {"03-03-2026", "9", "10  m.and 0 s."}};
        for (int i = 1; i < 4; i++) for (int k = 1; k < 4; k++)
        {
            assertEquals(rows[i - 1][k - 1], frame.texthistoryLabel[i][k].getText());
            assertTrue(shown(frame.texthistoryLabel[i][k]));
        }
        // Three rows fit, so the rest stay hidden and there are no arrows.
        assertFalse(shown(frame.texthistoryLabel[4][1]) || shown(frame.uparrowLabel));
    }

    @Test
    public void historyArrowsScrollAndStopAtEachEnd() throws Exception
    {
        String[] lines = new String[12];
        // Twelve days; i % 11 keeps counts within 0 to 10; seconds run 10 to 21.
        for (int i = 0; i < 12; i++) lines[i] = String.format("%02d-01-2026,%d,%d", i + 1, i % 11, 10 + i);
        writeHistory(lines);
        click(frame.historyb);
        assertEquals("03-01-2026", frame.texthistoryLabel[1][1].getText());   //the last ten
        assertEquals("12-01-2026", frame.texthistoryLabel[10][1].getText());
        assertFalse(frame.uparrowLabel.isEnabled());

        for (int i = 0; i < 3; i++) click(frame.downarrowLabel);   //the third goes past the end
        assertEquals("01-01-2026", frame.texthistoryLabel[1][1].getText());
        assertEquals("10-01-2026", frame.texthistoryLabel[10][1].getText());
        assertFalse(frame.downarrowLabel.isEnabled());
        assertTrue(frame.uparrowLabel.isEnabled());

        for (int i = 0; i < 3; i++) click(frame.uparrowLabel);   //the third goes past the end
        assertEquals("03-01-2026", frame.texthistoryLabel[1][1].getText());
        assertEquals("21 s.", frame.texthistoryLabel[10][3].getText());
        assertFalse(frame.uparrowLabel.isEnabled());
    }

    @Test
    public void clearHistoryEmptiesTheFile() throws Exception
    {
        writeHistory("01-03-2026,8,75");
        click(frame.historyb);
        click(frame.newhistoryb);
        // A length of 0 holds whether the file was emptied or deleted.
        assertEquals(0, historyFile.length());
        assertFalse(shown(frame.texthistoryLabel[1][1]));
        click(frame.historyb);
        assertEquals(0, frame.allrecords);
        assertFalse(shown(frame.texthistoryLabel[1][1]));
    }

    @Test(timeout = 60000)
    public void startFromElsewhereHandsTheValuesBackToTheLoader() throws Exception
    {
        // A JVM of its own, so handing back to the loader ends that process and not the test run.
        Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-DfromwhereLoader=0", "-Dlvl=1", "-Dcase=2", "-Dpage=3", "-Dchoice=4", "-Dusr=5", "Mtesting17")
                .redirectErrorStream(true).start();
        // Output is read before waiting so a full pipe cannot block the child; errors are merged
        // in to show in the message.
        String out = new String(child.getInputStream().readAllBytes());
        assertTrue(child.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, child.exitValue());
        assertTrue(out, out.contains("EnLoader: app=Mtesting17 lvl=1 case=2 page=3 choice=4 fromwhereLoader=0 usr=5"));
    }

    @Test
    public void exercisesFollowTheRules()
    {
        // Exercises are random, so the rules are checked over many rounds.
        for (int round = 0; round < 200; round++)
        {
            frame.defineexercise();
            assertEquals(10, frame.allexercises);
            Set<Integer> firsts = new HashSet<>(), seconds = new HashSet<>();
            int borrowing = 0;
            for (int i = 1; i < 11; i++)
            {
                int first = frame.number[i][1], second = frame.number[i][2];
                // Sums stay within 100 and every result is at least 10.
                assertTrue(first < 100 && first - second >= 10);
                assertTrue(first % 10 != 0 && second % 10 != 0);
                assertTrue(firsts.add(first) && seconds.add(second));
                assertEquals(first - second, frame.theResult[i]);
                if (first % 10 < second % 10) borrowing++;
            }
            // Exactly half need borrowing, as in 63 - 28, where 3 is below 8.
            assertEquals(5, borrowing);
        }
    }
}
