import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Formatter;
import java.util.Random;
import java.util.Scanner;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

/**
 * The frame is the ActionListener for all six buttons; mouse clicks on boxes, quarter choices and
 * clocks go through the inner theMouseListener instead.
 */
class NewFrame extends JFrame
        implements ActionListener //handle events
{
    public static final String APP_ID = "Lclock2";
    /**
     * Reading through this instance fills the frame's own tries and successes arrays, because
     * HistoryData is an inner class and works on the outer fields.
     */
    public final HistoryData history = new HistoryData();

    public void readHistoryFile()
    {
        // After this call tries and successes hold the file's counters, or zeros if the file was
        // missing or empty.
        history.readhistoryfile();
    }

    public void writeHistoryFile(int uptoCase)
    {
        // Writes records 1 to uptoCase-1, so passing 49 writes all 48 counters.
        history.writehistoryfile(uptoCase);
    }

    /**
     * These six values come from system properties in the constructor and are handed back
     * unchanged to AppLauncher whenever the window closes or exit is pressed.
     */
    private final int level;
    private final int caseNum;
    private final int page;
    private final int choice;
    private final int fromwhereLoader;
    private final int userId;
    /**
     * Path below "Files/" that DataPaths resolves; each user id gets its own file, e.g. usr=7
     * gives "LData2/history7.txt".
     */
    String filenameSt;
    private Formatter output;
    /**
     * Scale factors from the 1366 by 768 design grid to real pixels; design coordinates throughout
     * are multiplied by these.
     */
    float xpixel, ypixel;
    int fontSize;
    /**
     * xpos, ypos, xwidth and yheight are written by findtheposition and xIconWidth, yIconHeight by
     * findIconsizes; callers read them right after the call, before the next call overwrites them.
     */
    int xpos, ypos, xwidth, yheight, xIconWidth, yIconHeight;
    int screenW, screenH;
    float ratio;

    /**
     * tries and successes hold one counter per hour and quarter, at indexes 1 to 48; index 0 is
     * not used.
     */
    int tries[] = new int[49];
    int successes[] = new int[49];
    /**
     * Filled for boxes 1 to 4 by definethetimes with the counter index of each box's time.
     */
    int siraofcase[] = new int[49];
    /**
     * boxoftime, htimeofpicture and mtimeofpicture are indexed by clock 1 to 5; the minute value
     * is a quarter from 0 to 3, not minutes.
     */
    int[] boxoftime = new int[6];
    int[] htimeofpicture = new int[6];
    int[] mtimeofpicture = new int[6];
    int[] htimeofbox = new int[6];
    int[] mtimeofbox = new int[6];
    int clock;
    /**
     * Each clock has its own x on the top row; all five share the y in ypicture.
     */
    int xpicture[] = new int[6], ypicture;
    /**
     * Index of the clock currently marked by velosLabel, the one the next correct box click
     * places.
     */
    int movingpicture;
    int timeofmovingpicture;
    /**
     * Box chosen by the last correct click; pictureinplace reads it to know where to stack the
     * clock.
     */
    int thebox;
    int[] xpictureLabel = new int[6];
    int[] ypictureLabel = new int[6];
    /**
     * Left edge inside each box, used by pictureinplace to place a stacked clock.
     */
    int[] xboxpos1 = new int[6];
    int[] xboxpos2 = new int[6];
    int[] xpictpos1 = new int[6];
    int[] xpictpos2 = new int[6];
    /**
     * Fixed star position for each clock index 1 to 5; starexplosion grows the star at these
     * coordinates.
     */
    int[] xofstar1 = new int[6];
    int[] yofstar1 = new int[6];
    int widthofstar1, heightofstar1;

    int pictwidth, pictheight;
    int[] xboxLabel = new int[5];
    int yboxLabel, boxwidth, boxheight;
    /**
     * Count of clocks already stacked in each box; it sets how high the next clock in that box
     * sits.
     */
    int[] picturesofbox = new int[5];
    /**
     * Clocks placed in this round, 0 to 5; reaching 5 starts ending and blocks further box clicks.
     */
    int picturesinboxes;
    /**
     * Rotation in degrees painted by the turning canvases for clock i's small and big hands.
     */
    int[] smallangle = new int[6];
    int[] bigangle = new int[6];
    /**
     * hour[1], hour[2] and minute[1], minute[2] are the two hours and two quarters of the round;
     * index 0 is not used.
     */
    int[] hour = new int[3];
    int[] minute = new int[3];
    /**
     * Copies of the placed clock's time for the saytime thread, since movingpicture changes before
     * that thread reads anything.
     */
    int hourtime, minutetime;
    /**
     * Clock index whose star starexplosion animates; set just before the thread starts.
     */
    int explodestar;
    /**
     * 1 while on the choices screen, 2 after play is pressed; the close handler reads it.
     */
    int fromwhere;

    //   Set up GUI components
    JButton playb, exitb, homeb, instructions1b, historyb, newhistoryb;

    //-------------load pictures
    ImageIcon byeIcon, playIcon, homeIcon, helpIcon, clockIcon;
    ImageIcon skyIcon;
    ImageIcon star1Icon[];
    ImageIcon smallIcon[];
    ImageIcon bigIcon[];
    ImageIcon instructionsIcon, historyletterIcon, boxIcon, boxtimeIcon, velosIcon, boomIcon;

    //--------------load labels----------------------------------------------
    JLabel explainLabel, ChooseLabel, infoLabel, helpLabel, skyLabel;
    JLabel starLabel[];
    JLabel numsuccessLabel[];
    JLabel velosLabel;
    JLabel[] smallLabel;
    JLabel[] bigLabel;
    JLabel[] boxLabel;
    JLabel boxtimeLabel[];
    JLabel textboxtimeLabel[];
    JLabel boxtimeLabel1[];
    JLabel textboxtimeLabel1[];
    JLabel[] pictureLabel;
    JLabel historytimeLabel[];
    JLabel historytexttimeLabel[];
    JPanel explainPanel, ChoosePanel, historyPanel, infoPanel, successPanel[], triesPanel[], numsuccessPanel[],
            backgroundPanel, timePanel, wallPanel, floorPanel;

    /**
     * Per clock: a wrong box click or a spoken-time click withholds the star, and a spoken-time
     * click also stops the success from being counted.
     */
    boolean[] clickedwrong = new boolean[6];
    /**
     * picturetomove only picks clocks whose entry here is false; imagesrun clears it each round.
     */
    boolean[] pictureLabelhasmoved = new boolean[6];
    boolean[] picturehasmoved = new boolean[6];
    boolean[] timehasbeenchosen = new boolean[13];
    boolean[] hastakenhelp = new boolean[6];
    boolean exit;
    boolean boxisclicked;
    boolean firsttime;
    /**
     * wait is set by the sound threads while a clip plays and checked before box clicks, clock
     * clicks and the instructions button are handled.
     */
    boolean iswritteninfile, wait, isgivinghelp;
    boolean done[] = new boolean[6];
    /**
     * True after HISTORY is pressed, so clicks on the four quarter labels open the history table;
     * imagesrun sets it back to false.
     */
    boolean forchoose;

    /**
     * Scanner shared with HistoryData: openfileRead sets it and readRecords reads it, even when
     * they run on different HistoryData instances.
     */
    Scanner input;

    //--------------------------------set up GUI-----------------------
    public NewFrame()
    {
        // Each property defaults to "0"; a value that is not an integer makes parseInt throw and
        // the frame is not built.
        level = Integer.parseInt(System.getProperty("lvl", "0"));
        caseNum = Integer.parseInt(System.getProperty("case", "0"));
        page = Integer.parseInt(System.getProperty("page", "0"));
        choice = Integer.parseInt(System.getProperty("choice", "0"));
        fromwhereLoader = Integer.parseInt(System.getProperty("fromwhereLoader", "0"));
        userId = Integer.parseInt(System.getProperty("usr", "0"));
        filenameSt = "LData2/history" + Integer.toString(userId) + ".txt";

        // The window opens on the choices screen.
        fromwhere = 1;

        // Closing the window does nothing by itself; the listener below hands control back to the
        // loader instead.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        addWindowListener(
                new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent event) {
                        // Both cases do the same; a fromwhere other than 1 or 2 would leave the
                        // window open, but the shown code sets only those two values.
                        switch (fromwhere) {
                            case 1:
                                try {
                        // Any exception from the launcher call is dropped and the window stays as
                        // it is.
                        AppLauncher.returnToEnLoaderAndExit(Lclock2.class, level, caseNum, page, choice, fromwhereLoader, userId);                                } catch (Exception ex) {
                                }
                                break;
                            case 2: {
                                try {
                        AppLauncher.returnToEnLoaderAndExit(Lclock2.class, level, caseNum, page, choice, fromwhereLoader, userId);                                } catch (Exception ex) {
                                }
                            }
                            break;
                        }
                    }
                }
        );

        firsttime = true;
        // adjustscreen sets ratio again to the same 768/1366.
        ratio = (float) 768 / 1366;

/*********set the dimension of the screen******************************/
        adjustscreen();

/*********set the positions of the pictures******************************/
        for (int i = 1; i < 6; i++) {
            // Clocks sit 200 design pixels apart from x=200, i.e. 200, 400, 600, 800 and 1000;
            // with xpixel 1.4 clock 3 lands at 840.
            xpicture[i] = (int) ((200 + (i - 1) * 200) * xpixel);
            xpictpos1[i] = xpicture[i];
            xpictpos2[i] = xpicture[i] + (int) (110 * xpixel);
        }

        ypicture = (int) (80 * ypixel);
        pictwidth = (int) (150 * xpixel);
        pictheight = (int) (150 * ypixel);

/*********set the positions of the boxes and the list******************************/
        for (int i = 1; i < 5; i++) {
            // Boxes start at 120 and are 300 apart (120, 420, 720, 1020); being 210 wide they
            // leave 90-pixel gaps.
            xboxLabel[i] = (int) (120 * xpixel + (i - 1) * 300 * xpixel);
            xboxpos1[i] = xboxLabel[i] + (int) (10 * xpixel);
            xboxpos2[i] = xboxpos1[i] + (int) (170 * xpixel);
        }
        yboxLabel = (int) (320 * ypixel);
        boxwidth = (int) (210 * xpixel);
        boxheight = (int) (300 * ypixel);

/*********set the positions of the stars******************************/
        xofstar1[1] = (int) (180 * xpixel);
        // Star positions are fixed design points scattered over the top of the screen, one per
        // clock.
        xofstar1[2] = (int) (400 * xpixel);
        xofstar1[3] = (int) (800 * xpixel);
        xofstar1[4] = (int) (1000 * xpixel);
        xofstar1[5] = (int) (1200 * xpixel);
        yofstar1[1] = (int) (60 * ypixel);
        yofstar1[2] = (int) (220 * ypixel);
        yofstar1[3] = (int) (50 * ypixel);
        yofstar1[4] = (int) (250 * ypixel);
        yofstar1[5] = (int) (150 * ypixel);
        widthofstar1 = (int) (29 * xpixel);
        heightofstar1 = (int) (29 * ypixel);

        setVisible(true);
        // Size comes from adjustscreen: the largest 1366:768 area that fits the screen, with the
        // height cut to 96%.
        setSize(screenW, screenH);
        setVisible(true);

        /******************************************************************************************
         ImageIcons
         ******************************************************************************************/
        star1Icon = new ImageIcon[6];
        // findIconsizes writes the shared fields xIconWidth and yIconHeight, so each call must
        // come right before the icons it sizes.
        findIconsizes(90, 70);
        // Shown in place of a star at the end of starexplosion.
        boomIcon = new ImageIcon(
                new ImageIcon("Files/Pic/boom.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

        // The sky is scaled straight to the frame size, so it does not use findIconsizes.
        skyIcon = new ImageIcon(
                new ImageIcon("Files/Pic/skyA.gif").getImage().getScaledInstance(screenW, screenH, Image.SCALE_SMOOTH));

        findIconsizes(150, 150);
        clockIcon = new ImageIcon(
                new ImageIcon("Files/Pic2/clock.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

        // Five separate scaled copies of the same small-hand image, one per clock index 1 to 5,
        // each rotated by its own canvas.
        smallIcon = new ImageIcon[6];
        findIconsizes(60, 60);
        for (int i = 1; i < 6; i++) {
            smallIcon[i] = new ImageIcon(
                    new ImageIcon("Files/Pic2/smallnew.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        }

        // Twelve scaled copies are made, but the big-hand canvases paint only indexes 1 to 5.
        bigIcon = new ImageIcon[12];
        findIconsizes(100, 100);
        for (int i = 0; i < 12; i++) {
            bigIcon[i] = new ImageIcon(
                    new ImageIcon("Files/Pic2/bignew.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        }



        //---------icons for the buttons
        findIconsizes(75, 60);
        byeIcon = new ImageIcon(
                new ImageIcon("Files/Pic/bye.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        playIcon = new ImageIcon(
                new ImageIcon("Files/Pic/play.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        homeIcon = new ImageIcon(
                new ImageIcon("Files/Pic/home.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(75, 60);
        instructionsIcon = new ImageIcon(
                new ImageIcon("Files/Pic/instructions.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

        playb = new JButton(playIcon);
        exitb = new JButton(byeIcon);
        homeb = new JButton(homeIcon);

        // This local shadows the fontSize field, so the later assignments in the constructor
        // change only the local.
        int fontSize = (int) (18 * xpixel);
        historyb = new JButton("HISTORY");
        historyb.setFont(new Font("Serif", Font.PLAIN, fontSize));
        historyb.setForeground(Color.blue);
        historyb.addActionListener(this);

        newhistoryb = new JButton("CLEAR HISTORY");
        newhistoryb.setFont(new Font("Serif", Font.PLAIN, fontSize));
        newhistoryb.addActionListener(this);
        newhistoryb.setForeground(Color.blue);
        newhistoryb.addActionListener(this);

        instructions1b = new JButton(instructionsIcon);

        //---------labels show the number of successes and tries
        numsuccessPanel = new JPanel[13];
        // Thirteen slots so that hours 1 to 12 use their own number as index.
        numsuccessLabel = new JLabel[13];
        successPanel = new JPanel[13];
        triesPanel = new JPanel[13];

        for (int i = 1; i < 13; i++) {
            numsuccessPanel[i] = new JPanel();
            // Only sizes are set here; displayHistory places these panels when a history table is
            // shown.
            numsuccessPanel[i].setSize((int) (150 * xpixel), (int) (50 * ypixel));
            numsuccessLabel[i] = new JLabel();
            numsuccessPanel[i].setBackground(Color.yellow);
            successPanel[i] = new JPanel();
            triesPanel[i] = new JPanel();
            triesPanel[i].setSize((int) (350 * xpixel), (int) (50 * ypixel));
            successPanel[i].setSize((int) (350 * xpixel), (int) (50 * ypixel));
            successPanel[i].setBackground(Color.green);
            triesPanel[i].setBackground(Color.yellow);
        }

        // star1Icon entries are filled by imagesrun, which also sets these labels' icons each
        // round.
        starLabel = new JLabel[6];
        for (int i = 1; i < 6; i++)
        {
            starLabel[i] = new JLabel(star1Icon[i]);
        }
        skyLabel = new JLabel(skyIcon);
        helpLabel = new JLabel(helpIcon);

        // backgroundPanel and historyPanel split the choices screen into a gray left half and a
        // light gray right half.
        backgroundPanel = new JPanel();
        historyPanel = new JPanel();
        wallPanel = new JPanel();
        floorPanel = new JPanel();
        floorPanel.setBackground(Color.gray);
        wallPanel.setBackground(Color.lightGray);

        infoPanel = new JPanel();
        infoPanel.setSize((int) (270 * xpixel), (int) (30 * ypixel));
        fontSize = (int) (20 * xpixel);
        infoLabel = new JLabel("PRACTICE ON TIME");
        infoLabel.setForeground(Color.blue);
        infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        infoLabel.setVerticalAlignment(SwingConstants.CENTER);
        infoLabel.setFont(new Font("Serif", Font.BOLD, fontSize));

        explainPanel = new JPanel();
        explainPanel.setSize((int) (150 * xpixel), (int) (30 * ypixel));
        fontSize = (int) (15 * xpixel);
        explainLabel = new JLabel("SUCC. / TRIES");
        explainLabel.setHorizontalAlignment(SwingConstants.CENTER);
        explainLabel.setVerticalAlignment(SwingConstants.CENTER);
        explainLabel.setFont(new Font("Serif", Font.BOLD, fontSize));

        explainLabel.setForeground(Color.blue);

        ChoosePanel = new JPanel();
        ChoosePanel.setBackground(Color.pink);
        ChoosePanel.setSize((int) (150 * xpixel), (int) (30 * ypixel));
        fontSize = (int) (20 * xpixel);
        ChooseLabel = new JLabel("CHOOSE:");
        ChooseLabel.setForeground(Color.blue);
        ChooseLabel.setHorizontalAlignment(SwingConstants.CENTER);
        ChooseLabel.setVerticalAlignment(SwingConstants.CENTER);
        ChooseLabel.setFont(new Font("Serif", Font.BOLD, fontSize));

        fontSize = (int) (18 * xpixel);
        infoPanel.setBackground(Color.pink);

        // Clock faces; imagesrun gives them the clock icon and their positions.
        pictureLabel = new JLabel[6];
        for (int i = 1; i < 6; i++) {
            pictureLabel[i] = new JLabel();
        }
        // Row captions of the history table; displayHistory sets their icon and text.
        historytimeLabel = new JLabel[13];
        for (int i = 1; i < 13; i++)
        {
            historytimeLabel[i] = new JLabel(historyletterIcon);
        }

        historytexttimeLabel = new JLabel[13];
        for (int i = 1; i < 13; i++) {
            historytexttimeLabel[i] = new JLabel();
            fontSize = (int) (22 * xpixel);
            historytexttimeLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
            historytexttimeLabel[i].setVerticalAlignment(SwingConstants.CENTER);
            historytexttimeLabel[i].setFont(new Font("Serif", Font.BOLD, fontSize));

            historytexttimeLabel[i].setForeground(Color.blue);
        }

        // The box image is scaled straight to the box size computed above.
        boxIcon = new ImageIcon(
                new ImageIcon("Files/Pic/box.gif").getImage().getScaledInstance(boxwidth, boxheight, Image.SCALE_SMOOTH));
        findIconsizes(100, 30);
        boxtimeIcon = new ImageIcon(
                new ImageIcon("Files/Pic/tittle.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

        findIconsizes(40, 60);
        velosIcon = new ImageIcon(
                new ImageIcon("Files/Pic2/velos.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        // Marker placed above the clock that must be placed next.
        velosLabel = new JLabel(velosIcon);

        boxLabel = new JLabel[5];
        for (int i = 1; i < 5; i++) {
            boxLabel[i] = new JLabel(boxIcon);
        }

        smallLabel = new JLabel[6];  ///// labels for the small hands
        // Each canvas class reads its own fixed index into smallangle and smallIcon, so label i
        // always draws clock i's small hand.
        smallLabel[1] = new smallTurningCanvas1();
        smallLabel[2] = new smallTurningCanvas2();
        smallLabel[3] = new smallTurningCanvas3();
        smallLabel[4] = new smallTurningCanvas4();
        smallLabel[5] = new smallTurningCanvas5();

        bigLabel = new JLabel[12];  ///// labels for the big hands
        // Only indexes 1 to 5 get canvases; every loop over bigLabel in this class stops at 5.
        bigLabel[1] = new bigTurningCanvas1();
        bigLabel[2] = new bigTurningCanvas2();
        bigLabel[3] = new bigTurningCanvas3();
        bigLabel[4] = new bigTurningCanvas4();
        bigLabel[5] = new bigTurningCanvas5();

        //box labels and text
        boxtimeLabel = new JLabel[5];
        // boxtimeLabel and textboxtimeLabel form the four quarter choices on the history screen;
        // the ...1 arrays below are the time captions under the boxes during play.
        for (int i = 1; i < 5; i++) {
            boxtimeLabel[i] = new JLabel(boxtimeIcon);
        }
        textboxtimeLabel = new JLabel[5];
        for (int i = 1; i < 5; i++) {
            textboxtimeLabel[i] = new JLabel();
            fontSize = (int) (28 * xpixel);
            textboxtimeLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
            textboxtimeLabel[i].setVerticalAlignment(SwingConstants.CENTER);
            textboxtimeLabel[i].setFont(new Font("Serif", Font.BOLD, fontSize));
            textboxtimeLabel[i].setForeground(Color.blue);
        }

        boxtimeLabel1 = new JLabel[5];
        for (int i = 1; i < 5; i++) {
            boxtimeLabel1[i] = new JLabel(boxtimeIcon);
        }
        textboxtimeLabel1 = new JLabel[5];
        for (int i = 1; i < 5; i++) {
            textboxtimeLabel1[i] = new JLabel();
            fontSize = (int) (28 * xpixel);

            textboxtimeLabel1[i].setHorizontalAlignment(SwingConstants.CENTER);
            textboxtimeLabel1[i].setVerticalAlignment(SwingConstants.CENTER);
            textboxtimeLabel1[i].setFont(new Font("Serif", Font.BOLD, fontSize));
            textboxtimeLabel1[i].setForeground(Color.blue);
        }
        //------------layout of the screen--------------------------------------

        add(playb);
        // Components added earlier are painted over those added later, so the add order below sets
        // the stacking from top to bottom.
        playb.addActionListener(this);
        add(exitb);
        exitb.addActionListener(this);
        add(homeb);
        homeb.addActionListener(this);
        add(instructions1b);
        instructions1b.addActionListener(this);

        // Each number label is added before its panel so the text shows over it, and the green
        // success bar is added before the tries bar so it covers part of it.
        for (int i = 1; i < 13; i++) {
            add(numsuccessLabel[i]);
            add(numsuccessPanel[i]);
            add(successPanel[i]);
            add(triesPanel[i]);
        }

        add(helpLabel);
        helpLabel.addMouseMotionListener(new theMouseListener());
        helpLabel.addMouseListener(new theMouseListener());

        for (int i = 1; i < 5; i++) {
            add(boxLabel[i]);
            // Every component gets its own listener instance; mouseClicked compares the event
            // source against the arrays, so the instance used does not matter.
            boxLabel[i].addMouseListener(new theMouseListener());

            add(textboxtimeLabel[i]);
            add(boxtimeLabel[i]);
            boxtimeLabel[i].addMouseListener(new theMouseListener());


            add(textboxtimeLabel1[i]);
            add(boxtimeLabel1[i]);
            boxtimeLabel1[i].addMouseListener(new theMouseListener());
        }

        add(velosLabel);
        for (int i = 1; i < 6; i++) {
            add(smallLabel[i]);
            add(bigLabel[i]);
        }

        for (int i = 1; i < 6; i++) {
            add(pictureLabel[i]);
            pictureLabel[i].addMouseListener(new theMouseListener());
        }

        // Stars, clocks, hands and boxes are added before the sky, so the sky is drawn behind
        // them.
        for (int i = 1; i < 6; i++) add(starLabel[i]);
        add(skyLabel);

        for (int i = 1; i < 13; i++) {
            add(historytexttimeLabel[i]);
            add(historytimeLabel[i]);
        }

        add(historyb);
        add(newhistoryb);



        add(infoLabel);
        add(infoPanel);

        add(ChooseLabel);
        add(ChoosePanel);

        add(explainLabel);
        add(explainPanel);

        // The two background panels are added last and therefore lie under everything else on the
        // choices screen.
        add(backgroundPanel);
        add(historyPanel);

        wait = false;
        // Sets up the starting choices screen with all play and history parts moved off screen.
        screenForChoices();

        //---------------put the positions of the menu buttons-------------------
        findtheposition(10, 10, 75, 60);
        // Play and exit stay at the top of the left column on both screens.
        playb.setBounds(xpos, ypos, xwidth, yheight);
        findtheposition(10, 80, 75, 60);
        exitb.setBounds(xpos, ypos, xwidth, yheight);
    }

    /**
     * Fits the 1366:768 design area into the screen and derives xpixel and ypixel from the result.
     */
    public void adjustscreen()
    {
        /***************************************************************************************************
         set the size of the screen according to the dimensions of the screen of the computer
         Working dimensions are 1366 x 768
         ************************************************************************************************/
        ratio = (float) 768 / 1366;
        /***************************************************************************************************
         get the dimensions and set screen size according to ratio
         ************************************************************************************************/
        Dimension dimens = Toolkit.getDefaultToolkit().getScreenSize();
        int wr = dimens.width;
        int hr = dimens.height;
        // Height over width of the real screen, compared with the design ratio 768/1366, about
        // 0.5622.
        float ratiofixed = (float) hr / wr;

        // A smaller ratio means a wider screen, so the height limits the size; e.g. 2560x1080
        // gives width (1366/768)*1080 = 1920, height 0.96*1080 = 1036, and xpixel about 1.406.
        if (ratiofixed < ratio) {
            screenH = hr;
            screenW = (int) (((float) 1366 / 768) * screenH);
            screenH = (int) (0.96 * screenH);
            xpixel = (float) screenW / 1366;
            ypixel = (float) screenH / 768;
        } else {
            // Otherwise the width limits it; e.g. 1920x1080 gives height 1079, then 0.96*1079 =
            // 1035, so xpixel is about 1.406 and ypixel about 1.348.
            screenW = wr;
            screenH = (int) (((float) 768 / 1366) * screenW);
            screenH = (int) (0.96 * screenH);
            xpixel = (float) screenW / 1366;
            ypixel = (float) screenH / 768;
        }
    }

    //{***************************************************************** events
    public void actionPerformed(ActionEvent event) {

        // The checks are separate ifs; each event source matches at most one of them.
        if (event.getSource() == historyb)   //show the times to choose the history from
        {
            // While a quarter is being chosen, play is off and CLEAR HISTORY is on; the table of a
            // chosen quarter turns play on again. forchoose lets clicks on the quarter labels open
            // the table.
            playb.setEnabled(false);
            newhistoryb.setEnabled(true);
            forchoose = true;
            displaysellectLabels();
        }

        if (event.getSource() == newhistoryb)   //clear history
        {
            // Zeroes all 48 counters, rewrites the file with "0,0" lines and hides any table
            // shown.
            initialiseHistory(1);
            newhistoryb.setEnabled(false);
            playb.setEnabled(true);
        }

        if (event.getSource() == playb)   //the play button
        {
            // Play is marked as started for the close handler.
            fromwhere = 2;
            // clearScreenOfplay enables play and home, so the two setEnabled(false) calls must
            // come after it; home stays off until ending calls clearScreenOfplay again.
            clearScreenOfplay();
            screenForPlay();
            playb.setEnabled(false);
            homeb.setEnabled(false);
        }

        if (event.getSource() == homeb)   //the home button
        {
            // Reachable only between rounds, since home is disabled while a round runs.
            fromwhere = 1;
            screenForChoices();
        }

        if (event.getSource() == exitb)   //the exit button
        {
            try {
                // Any exception from the launcher is dropped and the window stays open.
                AppLauncher.returnToEnLoaderAndExit(Lclock2.class, level, caseNum, page, choice, fromwhereLoader, userId);
            } catch (Exception ex) {
            }
        }

        // Ignored while a clip plays; the instruction runs on its own thread so its sleep does not
        // block the event thread.
        if (!wait && event.getSource() == instructions1b)   //the instructions
        {
            new Thread(new giveinstructions()).start();
        }
    }

    /**
     * Shows the CHOOSE heading and four quarter labels; label i matches timecase i in
     * displayHistory.
     */
    public void displaysellectLabels() {
        findtheposition(700, 60, 150, 30);
        ChooseLabel.setBounds(xpos, ypos, xwidth, yheight); // put the word CHOOSE on the screen

        for (int i = 1; i < 5; i++) {
            findtheposition(900 + (i - 1) * 110, 60, 100, 30);
            boxtimeLabel[i].setBounds(xpos, ypos, xwidth, yheight);
            textboxtimeLabel[i].setBounds(xpos, ypos, xwidth, yheight);
            // j is 0, 15, 30 and 45 for labels 1 to 4; zero is written "00", so the labels read
            // ":00", ":15", ":30", ":45".
            int j = (i - 1) * 15;
            String st = Integer.toString(j);
            if (j == 0) st = "00";

            textboxtimeLabel[i].setText(":" + st);
        }

    }

    //}*****************************************************************

    //{*************************************************** find pixel values
    public void findtheposition(int x, int y, int xwidth0, int yheight0) {
        // Converts a design rectangle to pixels in the shared fields; e.g. x=740 with xpixel 1.406
        // gives xpos 1040.
        xpos = (int) (x * xpixel);
        ypos = (int) (y * ypixel);
        xwidth = (int) (xwidth0 * xpixel);
        yheight = (int) (yheight0 * ypixel);
    }

    public void findIconsizes(int x, int y) {
        // Results go to shared fields, so each call must directly precede the icons it sizes.
        xIconWidth = (int) (x * xpixel);
        yIconHeight = (int) (y * ypixel);
    }

    //******************************************************************************** choose the times of the clocks
    public void definethetimes() {
        // Draws the round's two hours and two quarters and assigns each of the five clocks a box,
        // a time and, through the box, a counter index.
        Random rand = new Random();
        boolean[] hourtaken = new boolean[13];
        for (int i = 1; i < 13; i++) {
            hourtaken[i] = false;
        }

        boolean[] quartertaken = new boolean[5];
        for (int i = 1; i < 5; i++) {
            quartertaken[i] = false;
        }

        int drawn = 0;
        for (int i = 1; i < 6; i++) {
            htimeofpicture[i] = 0;
            mtimeofpicture[i] = 0;
        }

        int ipr = 0, jpr = 0;
        // This draws two different hours from 1 to 12. hourtaken marks the hours already taken,
        // so the loop only advances on a new one.
        while (ipr < 2) {
            // Redraws until it finds an hour not yet taken; with twelve hours and two picks the
            // loop ends quickly.
            drawn = rand.nextInt(12) + 1;
            if (hourtaken[drawn] == false) {
                ipr++;
                hourtaken[drawn] = true;
                hour[ipr] = drawn;
            }
        }
        drawn = 0;
        while (jpr < 2) {
            // nextInt(4) gives quarters 0 to 3, so quartertaken uses index 0 as well; minute[1]
            // and minute[2] end up as two different quarters.
            drawn = rand.nextInt(4);
            if (quartertaken[drawn] == false) {
                jpr++;
                quartertaken[drawn] = true;
                minute[jpr] = drawn;
            }
        }

        // the first four pictures go to different boxes, the fifth to any box
        int[] picturesperbox = new int[5];
        for (int i = 1; i < 5; i++) {
            picturesperbox[i] = 0;
        }
        int i = 0;
        // For the first four clocks only an empty box is accepted, so clocks 1 to 4 fill all four
        // boxes; the fifth (i==4) may go to any box, so one box holds two.
        while (i < 5) {
            drawn = rand.nextInt(4) + 1;
            if (picturesperbox[drawn] < 1 || i == 4) {
                i++;
                picturesperbox[drawn]++;
                // Box 1 is hour 1 at quarter 1, box 2 hour 1 at quarter 2, box 3 hour 2 at quarter
                // 1, box 4 hour 2 at quarter 2, the same pairing imagesrun writes under the boxes.
                if (drawn == 1) {
                    htimeofpicture[i] = hour[1];
                    mtimeofpicture[i] = minute[1];
                    boxoftime[i] = 1;
                    // siraofcase maps a box's time to its counter in tries and successes as
                    // (hour-1)*4 + quarter + 1, with quarter 0 to 3. For 3:30 (hour 3, quarter 2)
                    // that gives 11, and 12:45 gives the largest value, 48.
                    siraofcase[1] = (hour[1] - 1) * 4 + minute[1] + 1;
                }

                if (drawn == 2) {
                    htimeofpicture[i] = hour[1];
                    mtimeofpicture[i] = minute[2];
                    boxoftime[i] = 2;
                    // E.g. hours 3 and 7 with quarters 2 and 0 give boxes 3:30, 3:00, 7:30, 7:00
                    // and counter indexes 11, 9, 27 and 25.
                    siraofcase[2] = (hour[1] - 1) * 4 + minute[2] + 1;

                }

                if (drawn == 3) {
                    htimeofpicture[i] = hour[2];
                    mtimeofpicture[i] = minute[1];
                    boxoftime[i] = 3;
                    siraofcase[3] = (hour[2] - 1) * 4 + minute[1] + 1;
                }
                if (drawn == 4) {
                    htimeofpicture[i] = hour[2];
                    mtimeofpicture[i] = minute[2];
                    boxoftime[i] = 4;
                    siraofcase[4] = (hour[2] - 1) * 4 + minute[2] + 1;
                }
            }
        }
    }

// randomize the order of the pictures who will be moved
    public int picturetomove() {
        // Redraws until it hits a clock not yet placed; callers only call it while fewer than five
        // are placed, otherwise the loop would not end.
        boolean exit = false;
        int p = 0;
        Random rand = new Random();
        while (exit == false) {
            p = rand.nextInt(5) + 1;
            if (pictureLabelhasmoved[p] == false) //checks if it is moved
            {
                exit = true;
            }
        }
        return p;
    }

    // put the picture label in place
    public void pictureinplace() {
        // Stacks clocks upward: the first in a box sits 130 design pixels below the box top, each
        // next one a clock height (150) higher; with ypixel 1 the first is at y 450 and the second
        // at 300.
        int xofpic1 = xboxpos1[thebox] + (int) (20 * xpixel);
        int yofpic1 = yboxLabel + (int) (130 * ypixel) - picturesofbox[thebox] * pictheight;
        pictureLabel[movingpicture].setBounds(xofpic1, yofpic1, pictwidth, pictheight);

/***************************************************************************
 //put the hands on the clock
 ***************************************************************************/

        int xoffset = (int) (45 * xpixel);
        // The same offsets as in imagesrun keep the hands centred on the 150-pixel face: 45+60/2
        // and 25+100/2 both give 75.
        int yoffset = (int) (45 * ypixel);
        int xwidth = (int) (60 * xpixel);
        int yheight = (int) (60 * ypixel);
        smallLabel[movingpicture].setBounds(xofpic1 + xoffset, yofpic1 + yoffset, xwidth, yheight);

        xoffset = (int) (25 * xpixel);
        yoffset = (int) (25 * ypixel);
        xwidth = (int) (100 * xpixel);
        yheight = (int) (100 * ypixel);

        bigLabel[movingpicture].setBounds(xofpic1 + xoffset, yofpic1 + yoffset, xwidth, yheight);


        velosLabel.setBounds(-1000, 0, 0, 0); // hide the arrow

        // Marks the clock so picturetomove skips it.
        pictureLabelhasmoved[movingpicture] = true;
        picturehasmoved[movingpicture] = true;

        // Copied here because movingpicture is replaced a few lines below, before saytime reads
        // the time.
        hourtime = htimeofpicture[movingpicture];
        minutetime = mtimeofpicture[movingpicture];
        new Thread(new saytime()).start();
        // Incremented after positioning, so the count used above is the number already in the box.
        picturesofbox[thebox]++;
        picturesinboxes++;
        // While clocks remain, the next one is chosen and the marker moves above it; after the
        // fifth the ending thread clears the round.
        if (picturesinboxes < 5) {
            movingpicture = picturetomove();
            xoffset = (int) (50 * xpixel);
            yoffset = (int) (70 * ypixel);
            xwidth = (int) (40 * xpixel);
            yheight = (int) (60 * ypixel);
            velosLabel.setBounds(xpicture[movingpicture] + xoffset, ypicture - yoffset, xwidth, yheight);
        } else {
            new Thread(new ending()).start();
        }
    }

    //***************************************************************************** run pictures and times
    public void imagesrun() {
        // Resets the round: counters, help and wrong-click flags, star icons, times, hand angles,
        // positions and the marker.
        picturesinboxes = 0;
        for (int i = 1; i < 6; i++) {
            hastakenhelp[i] = false;
            clickedwrong[i] = false;
        }

        // Stars are rebuilt at 29x29 each round because starexplosion replaces them with enlarged
        // images.
        findIconsizes(29, 29);
        for (int i = 1; i < 6; i++) {
            star1Icon[i] = new ImageIcon(
                    new ImageIcon("Files/Pic2/star.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        }

        isgivinghelp = false;
        // Quarter labels stop opening the history table once play starts.
        forchoose = false;

        definethetimes();

/***************************************************************************
 //the small hand turns 30 degrees per hour plus a part for the quarters
 //the big hand turns 90 degrees per quarter
 ***************************************************************************/
        for (int i = 1; i < 6; i++) {
            // The small hand turns 30 degrees per hour plus 7 for quarter 1 and 15 for quarters 2
            // and 3; e.g. 3:30 gives 105 degrees and 4:15 gives 127.
            if (mtimeofpicture[i] == 0) smallangle[i] = 30 * htimeofpicture[i];
            if (mtimeofpicture[i] == 1) smallangle[i] = 30 * htimeofpicture[i] + 7;
            if (mtimeofpicture[i] > 1) smallangle[i] = 30 * htimeofpicture[i] + 15;
            // The big hand turns 90 degrees per quarter, e.g. 180 for quarter 2.
            bigangle[i] = 90 * mtimeofpicture[i];
        }

        // Repaints so the canvases pick up the new angles.
        repaint();

        for (int i = 1; i < 6; i++) {
            pictureLabel[i].setIcon(clockIcon);
            pictureLabel[i].setBounds(xpicture[i], ypicture, pictwidth, pictheight);

            int xoffset = (int) (45 * xpixel);
            int yoffset = (int) (45 * ypixel);
            int xwidth = (int) (60 * xpixel);
            int yheight = (int) (60 * ypixel);
            smallLabel[i].setBounds(xpicture[i] + xoffset, ypicture + yoffset, xwidth, yheight);

            xoffset = (int) (25 * xpixel);
            yoffset = (int) (25 * ypixel);
            xwidth = (int) (100 * xpixel);
            yheight = (int) (100 * ypixel);

            bigLabel[i].setBounds(xpicture[i] + xoffset, ypicture + yoffset, xwidth, yheight);

            // Every clock starts unplaced, so picturetomove may pick any of them.
            pictureLabelhasmoved[i] = false;
        }
// now for the boxes
        for (int i = 1; i < 5; i++) {
            boxLabel[i].setBounds(xboxLabel[i], yboxLabel, boxwidth, boxheight);

            // Captions sit 300 design pixels apart at y 640, below the boxes.
            findtheposition(170 + (i - 1) * 300, 640, 100, 30);
            boxtimeLabel1[i].setBounds(xpos, ypos, xwidth, yheight);
            textboxtimeLabel1[i].setBounds(xpos, ypos, xwidth, yheight);
            int boxhour, boxminute;
            // Boxes 1 and 2 show hour 1, boxes 3 and 4 hour 2; boxes 1 and 3 show quarter 1, boxes
            // 2 and 4 quarter 2, as in definethetimes; hour 3 with quarter 2 reads "3:30".
            if (i <= 2) boxhour = hour[1];
            else boxhour = hour[2];

            if (i == 1 || i == 3) boxminute = 15 * minute[1];
            else boxminute = 15 * minute[2];

            String minutetoshow = Integer.toString(boxminute);
            if (boxminute == 0) minutetoshow = "00";

            textboxtimeLabel1[i].setText(Integer.toString(boxhour) + ":" + minutetoshow);
        }

        skyLabel.setBounds(0, 0, screenW, screenH);
        for (int i = 1; i < 6; i++) {
            starLabel[i].setIcon(star1Icon[i]);
            starLabel[i].setBounds(xofstar1[i], yofstar1[i], widthofstar1, heightofstar1);
        }
        // Picks the first clock to place and puts the marker above it.
        movingpicture = picturetomove();

        int xoffset = (int) (50 * xpixel);
        int yoffset = (int) (70 * ypixel);
        int xwidth = (int) (40 * xpixel);
        int yheight = (int) (60 * ypixel);
        velosLabel.setBounds(xpicture[movingpicture] + xoffset, ypicture - yoffset, xwidth, yheight);
        findtheposition(10, 220, 75, 60);

        // this.xwidth and this.yheight are needed because the locals of the same names shadow the
        // fields findtheposition just wrote.
        instructions1b.setBounds(xpos, ypos, this.xwidth, this.yheight);
        // The opening instruction plays only until sayinitialinstruction clears firsttime.
        if (firsttime) {
            new Thread(new sayinitialinstruction()).start();
        }
    }

    public void clearHistoryDisplay(int turnOff) {
        // Any value other than 1 leaves the display as it is.
        if (turnOff == 1) {
            for (int i = 1; i < 13; i++) {

                // Moving components to negative x takes them off the visible area.
                numsuccessPanel[i].setBounds(-400, 0, 50, 50);
                numsuccessLabel[i].setBounds(-400, 0, 50, 50);
                successPanel[i].setBounds(-400, 0, 50, 50);
                triesPanel[i].setBounds(-400, 0, 50, 50);
                historytimeLabel[i].setBounds(-1000, 0, 0, 0);
                historytexttimeLabel[i].setBounds(-1000, 0, 0, 0);
            }
            explainPanel.setBounds(-1000, 0, 0, 0);
            explainLabel.setBounds(-1000, 0, 0, 0);
            ChoosePanel.setBounds(-1000, 0, 0, 0);
            ChooseLabel.setBounds(-1000, 0, 0, 0);
            // The quarter choices go too, since play is on again once a table is shown.
            for (int i = 1; i < 5; i++) {
                boxtimeLabel[i].setBounds(-1000, 0, 0, 0);
                textboxtimeLabel[i].setBounds(-1000, 0, 0, 0);
            }
        }
    }

    /**
     * Shows the choices screen: play and exit buttons, the two-colour background, the title and
     * the history buttons, with play parts moved away.
     */
    public void screenForChoices() {
        clearHistoryDisplay(1);
        playb.setEnabled(true);

        for (int i = 1; i < 6; i++) {
            pictureLabel[i].setBounds(-1000, 0, 0, 0);
        }
        skyLabel.setBounds(-1000, 0, 0, 0);

        for (int i = 1; i < 6; i++) {
            pictureLabel[i].setBounds(-1000, 0, 0, 0);
            starLabel[i].setBounds(-1000, 0, 0, 0);
        }

        for (int i = 1; i < 5; i++) {
            boxLabel[i].setBounds(-1000, 0, 0, 0);
        }
        for (int i = 1; i < 5; i++) {
            textboxtimeLabel[i].setBounds(-1000, 0, 0, 0);
            boxtimeLabel[i].setBounds(-1000, 0, 0, 0);

        }

        helpLabel.setBounds(-1000, 0, 0, 0);
        // Zero width and height hide the home button.
        homeb.setBounds(0, 0, 0, 0);
        instructions1b.setBounds(-1000, 0, 0, 0);

        backgroundPanel.setBounds(0, 0, screenW / 2, screenH);
        backgroundPanel.setBackground(Color.gray);
        historyPanel.setBackground(Color.lightGray);
        historyPanel.setBounds(screenW / 2, 0, screenW / 2, screenH);

        findtheposition(740, 10, 150, 30);
        historyb.setBounds(xpos, ypos, xwidth, yheight);
        findtheposition(910, 10, 250, 30);
        newhistoryb.setBounds(xpos, ypos, xwidth, yheight);
        newhistoryb.setEnabled(false);


        findtheposition(200, 150, 270, 30);
        infoPanel.setBounds(xpos, ypos, xwidth, yheight);
        infoLabel.setBounds(xpos, ypos, xwidth, yheight);

        newhistoryb.setEnabled(false);
        clearHistoryDisplay(1);

    }

    /**
     * Resets box stacking counts and removes the clocks, hands and box captions; ending calls it
     * after a round and play calls it before a new one.
     */
    public void clearScreenOfplay() {
        for (int i = 1; i < 5; i++) {
            picturesofbox[i] = 0;
        }
        for (int i = 1; i < 6; i++) {
            pictureLabel[i].setBounds(-1000, 0, 0, 0);
            smallLabel[i].setBounds(-1000, 0, 0, 0);
            bigLabel[i].setBounds(-1000, 0, 0, 0);
        }
        for (int i = 1; i < 5; i++) {
            boxtimeLabel1[i].setBounds(-1000, 0, 0, 0);
            textboxtimeLabel1[i].setBounds(-1000, 0, 0, 0);
        }
        playb.setEnabled(true);
        homeb.setEnabled(true);
    }

    public void screenForPlay() {
        clearHistoryDisplay(1);
        // The choices background, history buttons and title move off screen before the round is
        // laid out.
        backgroundPanel.setBounds(-3000, 0, 0, 0);
        historyPanel.setBounds(-3000, 0, 0, 0);
        historyb.setBounds(-400, 0, 0, 0);
        newhistoryb.setBounds(-400, 0, 0, 0);
        infoLabel.setBounds(-1000, 0, 0, 0);
        infoPanel.setBounds(-1000, 0, 0, 0);
        wallPanel.setBounds(0, 0, screenW, screenH);

        findtheposition(10, 150, 75, 60);
        // Home goes under play and exit in the left column.
        homeb.setBounds(xpos, ypos, xwidth, yheight);
        imagesrun();
    }


    /**
     * Hides the history table and quarter choices, zeroes all counters and writes 48 "0,0" lines
     * to the file; only when closewhendone is 1 is the file closed.
     */
    public void initialiseHistory(int closewhendone) {
        ChoosePanel.setBounds(0, 0, 0, 0);
        ChooseLabel.setBounds(0, 0, 0, 0);
        for (int i = 1; i < 5; i++) {
            boxtimeLabel[i].setBounds(0, 0, 0, 0);
            textboxtimeLabel[i].setBounds(0, 0, 0, 0);
        }
        for (int i = 1; i < 13; i++) {
            numsuccessPanel[i].setBounds(-400, 0, 50, 50);
            numsuccessLabel[i].setBounds(-400, 0, 50, 50);
            successPanel[i].setBounds(-400, 0, 50, 50);
            triesPanel[i].setBounds(-400, 0, 50, 50);
        }
        explainLabel.setBounds(-1000, 0, 0, 0);
        explainPanel.setBounds(-1000, 0, 0, 0);

        for (int i = 1; i < 13; i++) {
            historytimeLabel[i].setBounds(-1000, 0, 0, 0);
            historytexttimeLabel[i].setBounds(-1000, 0, 0, 0);
        }

        //-------------------------------------
        for (int i = 1; i < 49; i++) {
            successes[i] = 0; //total number of successes per time
            tries[i] = 0; //total number of tries per time
        }
        // A new HistoryData has its own Formatter; opening it truncates any existing file before
        // the zero records are written.
        HistoryData history0 = new HistoryData();
        history0.openfile();
        for (int i = 1; i < 49; i++) {
            history0.addRecord(0, 0);
        }
        //--------------
        if (closewhendone == 1) history0.closefile();
    }

//-------------------------------------------------------
//   The history file
//---------------------------------------------------------
    public void Dealwritehistoryfile(int ifsuccess, int siraofthiscase) {
        // Rereads the file first so the counters match it, bumps the one counter, then rewrites
        // all 48; e.g. a stored "4,2" at index 11 becomes "5,3" on a success.
        readHistoryFile();
        tries[siraofthiscase]++;
        // Any ifsuccess other than 1 counts only the try.
        if (ifsuccess == 1) successes[siraofthiscase]++;
        //-------------------------------------
        HistoryData historyBack = new HistoryData();
        historyBack.openfile();
        for (int i = 1; i < 49; i++)
            historyBack.addRecord(tries[i], successes[i]);

        //---------------------
        historyBack.closefile();

    }

    //--------------------------------------------------------------------------------
    public void displayHistory(int timecase) {
        // Refreshes the counters from the file and re-enables play, which HISTORY turned off.
        readhistory();
        playb.setEnabled(true);
        int i;

        int[] hourtries = new int[13];
        int[] hoursuccess = new int[13];

        for (i = 1; i < 13; i++) {
            hourtries[i] = 0;
            hoursuccess[i] = 0;
        }
        for (i = 1; i < 13; i++) {
            // Row i reads the counter for hour i at the chosen quarter, index (i-1)*4 +
            // timecase. This is the same layout definethetimes uses for siraofcase. For timecase
            // 3 (":30") and row 3 the index is 11, the counter for 3:30.
            hourtries[i] += tries[(i - 1) * 4 + timecase];
            hoursuccess[i] += successes[(i - 1) * 4 + timecase];
        }

        findtheposition(790, 105, 150, 30);
        explainPanel.setBounds(xpos, ypos, xwidth, yheight); // put the words SUCC. / TRIES on the screen
        explainLabel.setBounds(xpos, ypos, xwidth, yheight);
        // Rows are 45 design pixels apart.
        int movelabe = (int) (45 * ypixel);


        // Local that shadows the fontSize field.
        int fontSize = (int) (24 * xpixel);
        for (i = 1; i < 13; i++) {
            findtheposition(690, 150, 100, 35);
            historytimeLabel[i].setBounds(xpos, ypos + (i - 1) * movelabe, xwidth, yheight);
            historytimeLabel[i].setIcon(boxtimeIcon);
            // timecase 1 gives "i:00"; otherwise the minutes are 15*(timecase-1), so timecase 4
            // gives "i:45".
            String timecasest = Integer.toString(i) + ":" + "00";
            if (timecase > 1) {
                timecasest = Integer.toString(i) + ":" + Integer.toString(15 * (timecase - 1));
            }
            historytexttimeLabel[i].setText(timecasest);
            historytexttimeLabel[i].setBounds(xpos, ypos + (i - 1) * movelabe, xwidth, yheight);

            findtheposition(810, 150, 120, 34);
            numsuccessPanel[i].setBounds(xpos, ypos + (i - 1) * movelabe, xwidth, yheight);

            numsuccessLabel[i].setFont(new Font("Serif", Font.BOLD, fontSize));
            numsuccessLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
            numsuccessLabel[i].setVerticalAlignment(SwingConstants.CENTER);
            numsuccessLabel[i].setText(Integer.toString(hoursuccess[i]) + " / " + Integer.toString(hourtries[i]) + " ");
            numsuccessLabel[i].setForeground(Color.blue);
            numsuccessLabel[i].setBounds(xpos, ypos + (i - 1) * movelabe, xwidth, yheight);

            findtheposition(960, 150, 350, 34);
            triesPanel[i].setBounds(xpos, ypos + (i - 1) * movelabe, xwidth, yheight);


            // The green bar is first moved away, so a row with no tries shows only the yellow
            // tries bar.
            successPanel[i].setBounds(-1000, 0, 0, 0);
            triesPanel[i].setBackground(Color.yellow);

            if (hourtries[i] > 0) {
                float successcount = hoursuccess[i];
                float triescount = hourtries[i];
                // Red shows that at least one try failed; with all tries successful the green bar
                // covers the whole bar.
                if (triescount > successcount) triesPanel[i].setBackground(Color.red);
                // Bar width is the success share of the 350-pixel bar; 3 of 4 at xpixel 1 gives
                // (0.75*350) = 262 pixels.
                xwidth = (int) ((successcount / triescount) * xwidth);  //width as percentage
                successPanel[i].setBounds(xpos, ypos + (i - 1) * movelabe, xwidth, yheight);


            }
        }
    }

    public void readhistory() {
        // Same as readHistoryFile.
        history.readhistoryfile();
    }

    class theMouseListener extends MouseInputAdapter {
        //      Then handle different events for the panel
        public theMouseListener() {
        }

        /**
         * Handles three independent cases: quarter choice on the history screen, box choice during
         * play and clicks on a clock to hear its time.
         */
        public void mouseClicked(MouseEvent event) //history choice, box choice and help on the clocks
        {

            if (forchoose) {
                for (int i = 1; i < 5; i++) {
                    // Label i opens the table for quarter i: 1 is ":00", 4 is ":45".
                    if (event.getSource() == boxtimeLabel[i]) {
                        displayHistory(i);
                    }
                }
            }

            // Box clicks are ignored while a sound sequence has set wait, and once the fifth clock
            // is placed, since the boxes stay on screen after the round.
            if (!wait && picturesinboxes < 5) {
                for (int i = 1; i < 5; i++) {
                    if (event.getSource() == boxLabel[i]) {
                        // Correct when the clicked box is the one definethetimes gave the marked
                        // clock.
                        if (i == boxoftime[movingpicture]) {
                            boxisclicked = true;
                            thebox = i;
                            // A star is given only if this clock was never spoken and never
                            // dropped on a wrong box.
                            boolean givestar = !hastakenhelp[movingpicture] & !clickedwrong[movingpicture];
                            if (givestar) {

                                // Set before the thread starts because starexplosion reads it.
                                explodestar = movingpicture;
                                // run the giving star program
                                new Thread(new starexplosion()).start();
                            }

                            // After a spoken-time help, a correct drop is neither a success nor a
                            // try.
                            if (!hastakenhelp[movingpicture]) {
                                Dealwritehistoryfile(1, siraofcase[i]);
                            }

                            // Must come last: pictureinplace replaces movingpicture, which the
                            // checks above read.
                            pictureinplace();
                        } else //wrong box
                        {
                            // The try is recorded under the counter of the clicked box, i, not of
                            // the clock's own box.
                            Dealwritehistoryfile(2, siraofcase[i]);
                            // Stops this clock from earning a star later.
                            clickedwrong[movingpicture] = true;
                            new Thread(new again()).start();
                        }
                    }
                }
            }


            // Clicking any clock, placed or not, speaks its time and marks help taken, which
            // withholds its star and its success count.
            for (int i = 1; i < 6; i++) {
                if (!wait && event.getSource() == pictureLabel[i]) // say the time of the clicked clock
                {
                    instructions1b.setEnabled(false);
                    hastakenhelp[i] = true;
                    // Copied into an effectively final local so the lambda can use it.
                    int clicked = i;

                    // The time is spoken on its own thread, so its pauses do not freeze the window.
                    new Thread(() -> {
                        try {
                            int ii = htimeofpicture[clicked];
                            String temp1;
                            // Hours 1, 3 and 4 use files with an "F" before the number, the others
                            // the bare number: hour 3 plays "Files/Sounds/NF3.wav", hour 7
                            // "Files/Sounds/N7.wav".
                            if (ii == 1 || ii == 3 || ii == 4) temp1 = "F" + Integer.toString(ii);
                            else
                                temp1 = Integer.toString(ii);
                            Sound.play("Files/Sounds/N" + temp1 + ".wav");
                            Thread.sleep(900);
                            ii = mtimeofpicture[clicked];
                            // Quarter 0 says only the hour; otherwise ke.wav plays, then the
                            // minutes, e.g. quarter 2 plays N30.wav.
                            if (ii > 0) {
                                Sound.play("Files/LSounds/ke.wav");
                                Thread.sleep(300);
                                temp1 = Integer.toString(ii * 15);
                                Sound.play("Files/Sounds/N" + temp1 + ".wav");
                                Thread.sleep(1500);
                            }
                            // The instructions button, turned off while the time is spoken, is
                            // enabled again.
                            instructions1b.setEnabled(true);
                        } catch (final Exception e) {
                        }
                    }).start();
                }
            }

        }


        /**
         * The remaining handlers do nothing; only clicks are used.
         */
        public void mousePressed(MouseEvent event)
        {
        }

        public void mouseReleased(MouseEvent event)
        {
        }

        public void mouseDragged(MouseEvent event)
        {
        }

        public void mouseEntered(MouseEvent event)
        {
        }

        public void mouseExited(MouseEvent event)
        {
        }
    }

    /**
     * Reads and writes the history file, one "tries,successes" line per counter 1 to 48, using the
     * frame's tries, successes and input fields.
     */
    class HistoryData {

        /**
         * Set by openfile and cleared by closefile; addRecord writes nothing while it is null.
         */
        private Formatter output;  // object to output text to file

        //-------------------------------------------------------------------------------------- open file for writing
        public int openfile()
        {
            // Returns 0 when the file is open for writing; on any failure output is null and it
            // returns 1.
            try {
                File historyFile = DataPaths.getDataFile("Files/" + filenameSt);
                output = new Formatter(historyFile);  // open the file
            }
            // process exceptions from opening the file
            catch (Exception e) {
                output = null;            // set output equal to null
                return 1;
            }
            return 0;
        }

        //------------------------------------------------------------------------------ close file after writing
        public void closefile() {

            // Safe to call twice: the second call finds output null and does nothing.
            if (output != null)  // ensure that output is not null
            {
                output.close();   // close the file
                output = null;            // set output equal to null
            }
        }


        //-------------------------------------------------------------------------------------- open file for reading

        public int openfileRead()
        {
            try {
                File historyFile = DataPaths.getDataFile("Files/" + filenameSt);
                // Sets the frame's shared input, so another HistoryData instance can read and
                // close it.
                input = new Scanner(historyFile, "UTF-8"); //// open file
                return 0;
            } catch (FileNotFoundException e) {
                // process exception from trying to open file
                input = null;
                // Returns 1 with input null when the file is missing.
                return 1;
            }
        }

        //------------------------------------------------------------------------------ close file after reading
        public void closefileRead() {

            if (input != null)  // ensure that input is not null
            {
                input.close();
                input = null;     // ensure that input cannot be used again
            }
        }

        public void readhistoryfile() {
            HistoryData historyIn = new HistoryData();
            // Opens the file through a new instance but reads with this instance's readRecords;
            // both use the frame's shared input. A missing file is created with 48 zero records.
            if (historyIn.openfileRead() != 0) {
                initialiseHistory(1); //when no file creates a new one and initialises it
            } else {
                readRecords();  // read records from file
                // Closes the shared input that historyIn opened.
                closefileRead();
            }

        }

        public void writehistoryfile(int uptoCase) {
            openfile();
            // Writes counters 1 to uptoCase-1 in index order.
            for (int i = 1; i < uptoCase; i++) {
                addRecord(tries[i], successes[i]);
            }
            closefile();
        }

        //-------------------------------------------------------------------------------------- process records from file
        public void readRecords() {
            // Counts non-empty lines, so the k-th non-empty line fills index k; a line without a
            // comma still uses up an index, while blank lines use none.
            int counterTryreadRecords = 0;
            if (!(input == null)) {
                while (input.hasNextLine()) {

                    String s = input.nextLine();
                    if (s.length() == 0) {
                        continue;
                    }
                    counterTryreadRecords++;
                    int comma = s.indexOf(',');
                    if (comma < 0) {
                        continue;
                    }
                    // Both parts are trimmed, so "4, 2" reads as 4 and 2; a non-number throws from
                    // parseInt, and a 49th non-empty line would index past the 49-slot arrays.
                    tries[counterTryreadRecords] = Integer.parseInt(s.substring(0, comma).trim());
                    successes[counterTryreadRecords] = Integer.parseInt(s.substring(comma + 1).trim());
                }
                // A file with no non-empty lines is rewritten with 48 zero records.
                if (counterTryreadRecords == 0) {
                    initialiseHistory(1);
                }
            } else {
                initialiseHistory(1); //when no file creates a new one and initialises it
            }
        }  // end method readRecords

        //-------------------------------------------------------------------------------------- add new record
        public void addRecord(int numtries, int numsuccesses) {
            try {
                if (output == null)  // ensure that output is not null
                    return;
                // Writes e.g. "5,3" and a line separator; readRecords trims what it reads back.
                output.format("%d,%d%n", numtries, numsuccesses);
            } catch (Exception e) {

                // A write error is shown in a dialog and the record is skipped.
                JOptionPane.showMessageDialog(null, "ERROR in addRecord:\n" + e.toString());

            }
        }
    }

    /**
     * Holds one tries and successes pair; the setters store any int as given.
     */
    class HistoryRecord {
        // instance variables used to manage records in list
        private int tries;     // number of tries in record
        private int successes;     // number of successes in record

        // initialize a record to the empty state
        public HistoryRecord() {
            // A new record starts with zero tries and zero successes.
            this(0, 0);
        }

        // initialize a record to a specific state
        public HistoryRecord(int t, int s) {
            setTries(t);
            setSuccesses(s);
        }

        // method to set the tries value
        public void setTries(int t) {
            tries = t;
        }

        // method to retrieve the tries
        public int getTries() {
            return tries;
        }

        // method to set the successes value
        public void setSuccesses(int s) {
            successes = s;
        }

        // method to retrieve the successes
        public int getSuccesses() {
            return successes;
        }

    }

    //************************************************** star explosion
    class starexplosion implements Runnable {
        /**
         * Grows the star by 2 design pixels per side step while moving it 1 pixel up and left, so
         * it stays centred; at xpixel 1 it goes from 29 to 87 pixels in 29 steps, then shows the
         * boom for 200 ms and moves away.
         */
        public void run() {
            int xIconWidth0 = (int) (29 * xpixel);
            int yIconHeight0 = (int) (29 * ypixel);

            int xpos1, ypos1;
            xpos1 = xofstar1[explodestar];
            ypos1 = yofstar1[explodestar];

            int addxwidth = (int) (2 * xpixel);
            int addyheight = (int) (2 * ypixel);
            int advanax = (int) (1 * xpixel);
            int advanay = (int) (1 * ypixel);
            try {

                for (int i = 1; i < 30; i++) {
                    xIconWidth0 += addxwidth;
                    yIconHeight0 += addyheight;
                    xpos1 -= advanax;
                    ypos1 -= advanay;
                    // Each step rescales the original image to the new size.
                    star1Icon[explodestar] = new ImageIcon(
                            new ImageIcon("Files/Pic2/star.gif").getImage().getScaledInstance(xIconWidth0, yIconHeight0, Image.SCALE_SMOOTH));
                    starLabel[explodestar].setIcon(star1Icon[explodestar]);
                    starLabel[explodestar].setBounds(xpos1, ypos1, xIconWidth0, yIconHeight0);
                    // About 10 ms per step, roughly 0.3 seconds for the whole growth.
                    Thread.sleep(10);
                }

                starLabel[explodestar].setIcon(boomIcon);
                Thread.sleep(200);

                starLabel[explodestar].setBounds(-1000, 0, 0, 0);
            }

            catch (final Exception e) {
            }

        }
    }

    //********************************************** start again
    class again implements Runnable {
        public void run() {
            try {
                // Holds off box and clock clicks for the 1.4 seconds of the retry sound.
                wait = true;
                Sound.play("Files/Sounds/again.wav");
                Thread.sleep(1400);
                wait = false;
            } catch (final Exception e) {
            }
        }
    }

    //********************************************** give instructions

    class giveinstructions implements Runnable {
        public void run() {
            // Holds off clicks and the button itself for 2.4 seconds while the instruction plays.
            wait = true;
            instructions1b.setEnabled(false);
            try {
                Sound.play("Files/LSounds/clickwatch.wav");
                Thread.sleep(2400);
                wait = false;
                instructions1b.setEnabled(true);
            } catch (final Exception e) {
            }

        }
    }

    //******************************************* say the first instruction
    class sayinitialinstruction implements Runnable {
        public void run() {
            try {
                // Runs on the first round only; clearing firsttime stops later rounds from
                // repeating it.
                instructions1b.setEnabled(false);
                wait = true;
                Sound.play("Files/LSounds/clickboxvelos.wav");
                Thread.sleep(3600);
                wait = false;
                firsttime = false;
                instructions1b.setEnabled(true);
            } catch (final Exception e) {
            }
        }
    }

    //*****************************************************rotating pictures

    public class smallTurningCanvas1 extends JLabel {
        /**
         * Turns the drawing by the clock's angle around the icon's centre, then paints the icon at
         * the label's origin; the label and icon are both 60 by 60 design pixels, so the centres
         * match.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            // rotate around the centre of the icon
            g2.rotate(Math.toRadians(smallangle[1]),
                    (smallIcon[1]).getIconWidth() / 2, (smallIcon[1]).getIconHeight() / 2);
            (smallIcon[1]).paintIcon(this, g2, 0, 0);
        }
    }

    public class smallTurningCanvas2 extends JLabel {
        /**
         * Same drawing as smallTurningCanvas1, fixed to clock 2.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            Graphics2D g2 = (Graphics2D) g;
            // rotate around the centre of the icon
            g2.rotate(Math.toRadians(smallangle[2]),
                    (smallIcon[2]).getIconWidth() / 2, (smallIcon[2]).getIconHeight() / 2);
            (smallIcon[2]).paintIcon(this, g2, 0, 0);
        }
    }

    public class smallTurningCanvas3 extends JLabel {
        /**
         * Same drawing, fixed to clock 3.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            Graphics2D g2 = (Graphics2D) g;
            // rotate around the centre of the icon
            g2.rotate(Math.toRadians(smallangle[3]),
                    (smallIcon[3]).getIconWidth() / 2, (smallIcon[3]).getIconHeight() / 2);
            (smallIcon[3]).paintIcon(this, g2, 0, 0);
        }
    }

    public class smallTurningCanvas4 extends JLabel {
        /**
         * Same drawing, fixed to clock 4.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            Graphics2D g2 = (Graphics2D) g;
            // rotate around the centre of the icon
            g2.rotate(Math.toRadians(smallangle[4]),
                    (smallIcon[4]).getIconWidth() / 2, (smallIcon[4]).getIconHeight() / 2);
            (smallIcon[4]).paintIcon(this, g2, 0, 0);
        }
    }

    public class smallTurningCanvas5 extends JLabel {
        /**
         * Same drawing, fixed to clock 5.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            Graphics2D g2 = (Graphics2D) g;
            // rotate around the centre of the icon
            g2.rotate(Math.toRadians(smallangle[5]),
                    (smallIcon[5]).getIconWidth() / 2, (smallIcon[5]).getIconHeight() / 2);
            (smallIcon[5]).paintIcon(this, g2, 0, 0);
        }
    }

    public class bigTurningCanvas1 extends JLabel {
        /**
         * Like the small-hand canvases but with bigangle and bigIcon, 100 by 100 design pixels,
         * for clock 1.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2 = (Graphics2D) g;
            // rotate around the centre of the icon
            g2.rotate(Math.toRadians(bigangle[1]),
                    (bigIcon[1]).getIconWidth() / 2, (bigIcon[1]).getIconHeight() / 2);
            (bigIcon[1]).paintIcon(this, g2, 0, 0);
        }
    }

    public class bigTurningCanvas2 extends JLabel {
        /**
         * Same big-hand drawing, fixed to clock 2.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            Graphics2D g2 = (Graphics2D) g;
            // rotate around the centre of the icon
            g2.rotate(Math.toRadians(bigangle[2]),
                    (bigIcon[2]).getIconWidth() / 2, (bigIcon[2]).getIconHeight() / 2);
            (bigIcon[2]).paintIcon(this, g2, 0, 0);
        }
    }

    public class bigTurningCanvas3 extends JLabel {
        /**
         * Same big-hand drawing, fixed to clock 3.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            Graphics2D g2 = (Graphics2D) g;
            // rotate around the centre of the icon
            g2.rotate(Math.toRadians(bigangle[3]),
                    (bigIcon[3]).getIconWidth() / 2, (bigIcon[3]).getIconHeight() / 2);
            (bigIcon[3]).paintIcon(this, g2, 0, 0);
        }
    }

    public class bigTurningCanvas4 extends JLabel {
        /**
         * Same big-hand drawing, fixed to clock 4.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            Graphics2D g2 = (Graphics2D) g;
            // rotate around the centre of the icon
            g2.rotate(Math.toRadians(bigangle[4]),
                    (bigIcon[4]).getIconWidth() / 2, (bigIcon[4]).getIconHeight() / 2);
            (bigIcon[4]).paintIcon(this, g2, 0, 0);
        }
    }

    public class bigTurningCanvas5 extends JLabel {
        /**
         * Same big-hand drawing, fixed to clock 5.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            Graphics2D g2 = (Graphics2D) g;
            // rotate around the centre of the icon
            g2.rotate(Math.toRadians(bigangle[5]),
                    (bigIcon[5]).getIconWidth() / 2, (bigIcon[5]).getIconHeight() / 2);
            (bigIcon[5]).paintIcon(this, g2, 0, 0);
        }
    }

    //................................. say the time
    class saytime implements Runnable {
        /**
         * Speaks the placed clock's time from the copies made in pictureinplace, holding off
         * clicks until half a second after the last clip.
         */
        public void run() {
            try {
                wait = true;
                instructions1b.setEnabled(false);
                int ii = hourtime;
                String temp1;
                // Same file naming as the clock-click speech: hours 1, 3 and 4 get the "F" prefix.
                if (ii == 1 || ii == 3 || ii == 4) temp1 = "F" + Integer.toString(ii);
                else
                    temp1 = Integer.toString(ii);
                Sound.play("Files/Sounds/N" + temp1 + ".wav");
                Thread.sleep(900);
                ii = minutetime;
                if (ii > 0) {
                    Sound.play("Files/LSounds/ke.wav");
                    Thread.sleep(300);
                    temp1 = Integer.toString(ii * 15);
                    Sound.play("Files/Sounds/N" + temp1 + ".wav");
                    Thread.sleep(1500);
                }
                Thread.sleep(500);
            } catch (final Exception e) {
            }
            // Outside the try, so wait is cleared even if a sleep is interrupted.
            wait = false;
            // After the fifth clock the button stays off, matching ending, which turns it off too.
            if (picturesinboxes < 5) {
                instructions1b.setEnabled(true);
            }
        }
    }

    //............................................... end of the round
    class ending implements Runnable {
        /**
         * Waits two seconds after the last clock, then clears the clocks and re-enables play and
         * home through clearScreenOfplay.
         */
        public void run() {
            instructions1b.setEnabled(false);
            try {
                Thread.sleep(2000);

                clearScreenOfplay();
                // Turned off again after the wait, in case saytime turned it on meanwhile.
                instructions1b.setEnabled(false);
            } catch (final Exception e) {
            }
        }
    }

}    // end class NewFrame
