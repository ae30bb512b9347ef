/*
 * Runs a Swing test of ten missing-addend exercises up to 100, keeps a per-user score history on
 * disk, and explains wrong answers step by step. The constructor scales every icon and position
 * from a 1366x768 design onto the real screen, adds all labels to a null-layout frame and hides
 * them with zero-size or off-screen bounds; each later screen only moves the components it needs
 * into place. Play generates the number pairs, a keypad made of labels fills the current answer
 * slot, and End scores the answers, saves a record and marks the results. The button handler, the
 * mouse listener and the help routines share fields such as postowrite, stage, issolving and
 * exerciseison.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Random;
import java.util.Scanner;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

/**
 * Single window that is its own ActionListener for every JButton, while clicks on labels go to the
 * inner theMouseListener. The final launch values are only ever passed back to
 * AppLauncher.returnToEnLoaderAndExit.
 */
class NewFrame extends JFrame implements ActionListener
{
    public static final String APP_ID      = "Mtesting17";
    
    /**
     * Instance used by readHistoryFile, writehistoryfile and displayHistory to load the records
     * into the stdate, succ and sec arrays; each write to the file opens a fresh HistoryData
     * instead.
     */
    public final  HistoryData history = new HistoryData();
    
    /**
     * Launch values are read once from system properties in the constructor and are not used by
     * the test itself; every way out of the frame hands them unchanged to
     * AppLauncher.returnToEnLoaderAndExit.
     */
    private final int level;
    private final int case1;
    private final int page;
    private final int choice;
    private final int fromwhereLoader;
    private final int userId;
  
    /**
     * Per-user relative name, for example MData17/history3.txt for user 3; HistoryData prefixes it
     * with Files/ and resolves it through DataPaths.getDataFile.
     */
    String filenameSt;
    private Formatter output;
  
    int counter;
    /**
     * Scale factors from the 1366x768 design to the frame size, set by adjustscreen; every later
     * size and position is a design value multiplied by one of them and truncated to int.
     */
    float xpixel,ypixel;
    int fontSize;
    /**
     * Scratch results of findtheposition and findIconsizes; callers read them on the very next
     * line, so another call in between would overwrite the values they expect.
     */
    int xpos,ypos,xwidth,yheight,  xIconWidth, yIconHeight;
  
    int screenW,screenH;
    float ratio;
  
    //History of exercises
    public void readHistoryFile()
    {
        history.readhistoryfile();
    }
    
    // 1st index is number of exercise, 2nd is which of the two numbers
    int [][] number=new int[21][3];
    /**
     * Missing addend of each exercise, first minus second; findacceptchoice rejects differences
     * below 10, so every stored result is at least 10. Rows 1 to 10 are used.
     */
    int [] theResult=new int[21];
    /**
     * Numeric value of the typed answer, updated on each keypad click and by deletedigit;
     * theAnswerst holds the same text and decides whether anything counts as typed.
     */
    int [] theAnswer=new int[21];
    /**
     * Column 1 counts tens digits of the first number, 2 its units, 3 the tens of the second
     * number, 4 its units; findacceptchoice refuses a pair once its digit already has three uses
     * in that column.
     */
    int [][] allnumber=new int[10][5];  //helps to not give much the same numbers
    String [] theAnswerst=new String[21];
    int [] difficulty=new int[21];
    /**
     * Slot 1 counts exercises without borrowing and slot 2 those with borrowing; each is capped at
     * five and defineexercise stops at ten, so a test always holds exactly five of each.
     */
    int [] oflevel=new int[4];  //counts exercises with and without borrowing in the units
  
    int [][] numdigit=new int[4][3];
    int carry;
    /**
     * Count of pairs accepted so far; findacceptchoice increments it first and then stores the new
     * pair in that row, so rows run 1 to 10.
     */
    int allexercises;
    /**
     * Help layout selector, set when a wrong answer is clicked after the end: 1 for rows 1 to 5
     * (second + ? = first), 2 for rows 6 to 10 (? + second = first).
     */
    int theCase;
    String stbasic;
    /**
     * Instruction lines filled by definetext, indices 1 to 9, and copied into lineLabel by
     * writeinstructions.
     */
    String [] textofline=new String[11];
    boolean acceptchoice,lessthanten;
    /**
     * Per exercise, true once the answer was confirmed with Enter or left by clicking another
     * slot; findthenextfreeposition skips slots marked true that also have text.
     */
    boolean [] isgivenanswer=new boolean[21];
    boolean issolving,firsttime;
    /**
     * ycoordinate is the design-unit y of the next help line, advanced 40 per line; stage is 1
     * during the first-time instructions, 2 while solving and 3 after End.
     */
    int ycoordinate,stage;
    String strDate;
    /**
     * Score and elapsed whole seconds of the test just finished, written into the history by
     * writehistoryfile.
     */
    int theSuccesses,theSeconds;
    /**
     * History records from the file, filled from index 1 up to allrecords by readRecords; sttime
     * is derived from sec by makesttime.
     */
    String [] stdate=new String[1000];
    int [] succ=new int[1000];
    int [] sec=new int[1000]; 
    String sttime[]=new String[1000];
    /**
     * theFirst is the record index shown in the top history row, moved by the arrow labels.
     */
    int allrecords,theFirst;
    long time1,time2;
    /**
     * gostep counts Go clicks in the current help session and picks which help line appears;
     * fromwhere is 1 on the choice screen and 2 once play starts.
     */
    int gostep,fromwhere;
    /**
     * Digits typed per answer slot in positions 1 to 3, -1 meaning empty; alldigits holds how many
     * are filled, so the last typed digit is thedigit[p][alldigits[p]].
     */
    int [][] thedigit=new int[17][4];
    int [] alldigits=new int[17];  //number of digits for each exercise
  
    int [] digitsofcase=new int[150];
    /**
     * Exercise slot that keypad clicks write into; findthenextfreeposition sets it to 17 when
     * every slot is done, and the keypad ignores clicks while it is 17 or more.
     */
    int postowrite;
  
    JButton playb,exitb,theendb,homeb,instructions1b;
    JButton historyb,newhistoryb,exithelpb,gob, go1b,go2b,go3b;
  
    ImageIcon unknownIcon, uparrowIcon,downarrowIcon,starIcon,arcIcon,unitarcIcon,backunitarcIcon,linenumberIcon;
    ImageIcon IconO,IconW,IconR,IconG,IconY,theendIcon,blueIcon,lightblueIcon,pinkIcon,redIcon,magentaIcon,aquaIcon,yellowIcon,greenIcon,enterIcon,tickIcon,nottickIcon;
    ImageIcon choiceIcon,byeIcon,exitinstructionsIcon,playIcon,homeIcon,instructionsIcon,instructionsIcon2,chooseIcon;
    ImageIcon equalIcon,plusIcon,numberlabelIcon,timesIcon,divideIcon,nullIconG,nullIconY,nullIconR,nullIconW,circleIcon;
    ImageIcon circleWIcon,circledotIcon,speakingIcon,notspeakingIcon,answersIcon,baseIcon,selectionIcon,goIcon,goIcon1;
    JLabel uparrowLabel,downarrowLabel;
    JLabel[] unitarcLabel;
    JLabel arcLabel;
    JLabel[] starLabel,linenumberLabel;
    JLabel numberlinebaseLabel,numberlineLabel;
    JLabel[] verticallineLabel;
    JLabel[] lineLabel;
    JLabel instructionsLabel;
    JLabel[] operationPanelLabel;
    JLabel[][] textnumberLabel,texthistoryLabel,historyLabel;
    JLabel[] textoperLabel,textequalLabel;
    JLabel[][] answerLabel;
    JLabel[] choiceLabel,buttonLabel;
    JLabel textchooseLabel,chooseLabel,selectionLabel,baseLabel;
    JLabel[] textbuttonLabel,helpLabel,texthelpLabel;
    JLabel opLabel,op2Label,explainLabel1;
    JLabel[] explainLabel,explainPanelLabel;
    JPanel explainPanel1;
    JLabel infoLabel1,infoLabel2,timesLabel,btimesLabel,speakingLabel,notspeakingLabel;
    JLabel[] numbersLabel,numsuccessLabel;
    JLabel circle1Label,circle2Label,answersPanelLabel1,answersPanelLabel2,infoPanelLabel;
    JPanel textPanel,explain2Panel;
    JPanel[] numberPanel,numbersPanel;
    JLabel backgroundPanelLabel,historyPanelLabel,divisionPanelLabel,wallPanelLabel,floorPanelLabel;
  
    /**
     * Text of each answer slot, empty when nothing is typed; findthenextfreeposition treats an
     * empty slot as free even if it was confirmed.
     */
    String [] stofposition=new String[17];
    /**
     * areenabled gates keypad handling in mouseClicked; exerciseison is true from imagesrun until
     * End, and help for a wrong answer is offered only while it is false.
     */
    boolean areenabled,exerciseison,answerisgiven;
    boolean [] iscaseselected=new boolean[5];
  
    boolean hastakenhelp;
    /**
     * Scanner shared with HistoryData: openfileRead sets it, readRecords reads through it and
     * closefileRead closes it and sets it back to null.
     */
    Scanner input;
  
    //defining buttons, labels, initialising
    
  
    public NewFrame()
    {
        // Missing properties default to 0; a value that is not an integer makes Integer.parseInt
        // throw, so the constructor fails.
        level = Integer.parseInt(System.getProperty("lvl", "0"));
        case1 = Integer.parseInt(System.getProperty("case", "0"));
        page = Integer.parseInt(System.getProperty("page", "0"));
        choice = Integer.parseInt(System.getProperty("choice", "0"));
        fromwhereLoader = Integer.parseInt(System.getProperty("fromwhereLoader", "0"));
        userId = Integer.parseInt(System.getProperty("usr", "0"));
        
        filenameSt = "MData17/history" + Integer.toString(userId) + ".txt";
        
        fromwhere = 1;//from menu
        
        // Closing is handled by the listener below instead of Swing, so the window always leaves
        // through AppLauncher; both fromwhere cases make the same call and any exception it throws
        // is ignored.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                switch(fromwhere)
                {
                case 1:
                    try     {
                        AppLauncher.returnToEnLoaderAndExit(Mtesting17.class, level, case1, page, choice, fromwhereLoader, userId);
                    }
                    catch(Exception ex)     {
                    }
                    break;//from menu
                case 2:
                    try     {
                        AppLauncher.returnToEnLoaderAndExit(Mtesting17.class, level, case1, page, choice, fromwhereLoader, userId);
                    }
                    catch(Exception ex)     {
                    }
                    break;//from exercises
                }
                
            }
        }
                                 );
      
        //initialising
      
      
        adjustscreen();
        for(int k=0;k<150;k++)    digitsofcase[k]=3;
        for(int k=0;k<17;k++)     alldigits[k]=0;

        // The frame is shown and sized before its components are added; with the null layout each
        // component only appears once setBounds gives it a size.
        setVisible(true);
        setSize(screenW,screenH);
        
        // No layout manager: every component is placed with setBounds, and hiding means bounds of
        // size zero or an x such as -1000 that is off-screen.
        setLayout(null);
        //defining the icons
        findIconsizes(60,40);
        uparrowIcon = new ImageIcon(new ImageIcon("Files/Pic/uparrow.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));        
        downarrowIcon = new ImageIcon(new ImageIcon("Files/Pic/downarrow.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(60,60);        
        starIcon = new ImageIcon(new ImageIcon("Files/Pic/star.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(80,26);                 
        unitarcIcon = new ImageIcon(new ImageIcon("Files/Pic/thearc.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        backunitarcIcon = new ImageIcon(new ImageIcon("Files/Pic/thebackarc.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        // Background tiles are scaled to 1400x800 design units, larger than the design screen, so
        // any panel they back is fully covered.
        findIconsizes(1400,800);
        blueIcon=   new ImageIcon(new ImageIcon("Files/Pic/blue.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        lightblueIcon=   new ImageIcon(new ImageIcon("Files/Pic/lightblue.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        pinkIcon=   new ImageIcon(new ImageIcon("Files/Pic/pink.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        magentaIcon=   new ImageIcon(new ImageIcon("Files/Pic/magenta.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        aquaIcon=   new ImageIcon(new ImageIcon("Files/Pic/aqua.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        redIcon=   new ImageIcon(new ImageIcon("Files/Pic/red.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        yellowIcon=   new ImageIcon(new ImageIcon("Files/Pic/yellow.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(35,35);
        tickIcon=new ImageIcon(new ImageIcon("Files/Pic/tick.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        nottickIcon=new ImageIcon(new ImageIcon("Files/Pic/nottick.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(120,30);   
        choiceIcon = new ImageIcon(new ImageIcon("Files/Pic/tittle.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(150,30); 
        chooseIcon = new ImageIcon(new ImageIcon("Files/Pic/answerpanel.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(60,55);
        goIcon = new ImageIcon(new ImageIcon("Files/Pic/go.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));    
        findIconsizes(1200,700);   //label base is a bit smaller than frame size
        baseIcon = new ImageIcon(new ImageIcon("Files/Icons/labelsbase.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));  
        findIconsizes(50,40); 
        unknownIcon= new ImageIcon(new ImageIcon("Files/Pic/help.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        exitinstructionsIcon = new ImageIcon(new ImageIcon("Files/Pic/exitinstructions2.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        goIcon1 = new ImageIcon(new ImageIcon("Files/Pic/go.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));    
        findIconsizes(65,55);
        byeIcon = new ImageIcon(new ImageIcon("Files/Pic/bye.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        playIcon = new ImageIcon(new ImageIcon("Files/Pic/play.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));    
        homeIcon = new ImageIcon(new ImageIcon("Files/Pic/home.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));    
        theendIcon = new ImageIcon(new ImageIcon("Files/Pic/end2.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));    
        findIconsizes(60,50);
        instructionsIcon = new ImageIcon(new ImageIcon("Files/Pic/instructions.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(50,40);
        instructionsIcon2 = new ImageIcon(new ImageIcon("Files/Pic/instructions.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));  
        findIconsizes(35,30);
        plusIcon= new ImageIcon(new ImageIcon("Files/Pic/add.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        divideIcon= new ImageIcon(new ImageIcon("Files/Pic/div.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));            
        timesIcon= new ImageIcon(new ImageIcon("Files/Pic/times.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));            
        equalIcon= new ImageIcon(new ImageIcon("Files/Pic/equal.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));            
        findIconsizes(60,50); 
        nullIconG= new ImageIcon(new ImageIcon("Files/Pic/num1G.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH)); 
        nullIconY= new ImageIcon(new ImageIcon("Files/Pic/num1Y.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));        
        nullIconR= new ImageIcon(new ImageIcon("Files/Pic/num1R.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        nullIconW= new ImageIcon(new ImageIcon("Files/Pic/num1W.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));        
        findIconsizes(100,45); 
        numberlabelIcon= new ImageIcon(new ImageIcon("Files/Pic/num2Y.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(55,35); 
        IconW= new ImageIcon(new ImageIcon("Files/Pic/num1W.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(65,35); 
        IconO= new ImageIcon(new ImageIcon("Files/Pic/num1O.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        IconG= new ImageIcon(new ImageIcon("Files/Pic/num1G.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        IconR= new ImageIcon(new ImageIcon("Files/Pic/num1R.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(60,50); 
        enterIcon= new ImageIcon(new ImageIcon("Files/Pic/enter.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));    
        findIconsizes(30,30); 
        circleIcon= new ImageIcon(new ImageIcon("Files/Pic/circleB.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));    
        findIconsizes(30,30); 
        circleWIcon= new ImageIcon(new ImageIcon("Files/Pic/circleW.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));    
        circledotIcon= new ImageIcon(new ImageIcon("Files/Pic/circledot.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(50,50); 
        speakingIcon= new ImageIcon(new ImageIcon("Files/Pic/speaking.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        notspeakingIcon= new ImageIcon(new ImageIcon("Files/Pic/notspeaking.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(680,75); 
        answersIcon= new ImageIcon(new ImageIcon("Files/Pic/answerpanel.gif").getImage().getScaledInstance(xIconWidth,yIconHeight, Image.SCALE_SMOOTH));
        //defining the buttons
        playb  = new JButton(playIcon);
        exitb = new JButton(byeIcon);
        exithelpb = new JButton(exitinstructionsIcon);
        gob = new JButton(goIcon1);
        go1b = new JButton(goIcon1); 
        go2b = new JButton(goIcon1);
        go3b = new JButton(goIcon1);
        theendb  = new JButton(theendIcon);
        homeb=new JButton(homeIcon);
        instructions1b=new JButton(instructionsIcon);
      
        // fontSize is reused as scratch: each block sets it and then builds its fonts from the
        // current value, so the order of assignment and use matters.
        fontSize=(int)(18*xpixel);
        historyb = new JButton("HISTORY");
        historyb.setFont(new Font("Serif",Font.PLAIN,fontSize));
        historyb.setForeground(Color.blue);
        historyb.addActionListener(this);
      
        newhistoryb = new JButton("CLEAR HISTORY");
        newhistoryb.setFont(new Font("Serif",Font.PLAIN,fontSize));
        newhistoryb.addActionListener(this);
        newhistoryb.setForeground(Color.blue); 
      
        // Indices 1 to 20 are created here; slot 0 stays null.
        operationPanelLabel= new JLabel[21];
        for(int i=1;i<21;i++)     operationPanelLabel[i]=new JLabel(yellowIcon);
      
        fontSize=(int)(30*xpixel);
        linenumberLabel=new JLabel[11]; 
        for(int i=0;i<11;i++)     
        {
            linenumberLabel[i]=new JLabel();
            linenumberLabel[i].setForeground(Color.blue);
            linenumberLabel[i].setHorizontalAlignment(JLabel.CENTER);
            linenumberLabel[i].setVerticalAlignment(JLabel.CENTER);
            linenumberLabel[i].setFont(new Font("Serif",Font.BOLD,fontSize));
            linenumberLabel[i].setText(Integer.toString(i));
        }
      
        fontSize=(int)(36*xpixel);
        // Column 1 shows the first number, 2 the second number, 3 is the clickable answer slot and
        // 4 shows the correct result after End.
        textnumberLabel=new JLabel[21][5];
        for(int i=1;i<21;i++)     for(int j=1;j<5;j++)
        {
            textnumberLabel[i][j]=new JLabel();
            textnumberLabel[i][j].setForeground(Color.blue);
            textnumberLabel[i][j].setHorizontalAlignment(JLabel.CENTER);
            textnumberLabel[i][j].setVerticalAlignment(JLabel.CENTER);
            textnumberLabel[i][j].setFont(new Font("Serif",Font.BOLD,fontSize));
        }
      
        // Ten history rows with three columns, date, successes and time; each text label sits over
        // a yellow background label of the same bounds.
        historyLabel=new JLabel[11][4];
        texthistoryLabel=new JLabel[11][4];
        for(int i=1;i<11;i++) for(int j=1;j<4;j++)
        {
            texthistoryLabel[i][j]=new JLabel();
            
            texthistoryLabel[i][j].setForeground(Color.blue); 
            texthistoryLabel[i][j].setHorizontalAlignment(JLabel.CENTER); 
            texthistoryLabel[i][j].setVerticalAlignment(JLabel.CENTER); 
            texthistoryLabel[i][j].setFont(new Font("Serif",Font.BOLD,fontSize));
         
            historyLabel[i][j]=new JLabel(yellowIcon); 
        }
      
        textoperLabel=new JLabel[21];
        for(int i=1;i<21;i++)     
        {
            textoperLabel[i]=new JLabel();
            textoperLabel[i].setForeground(Color.blue);
            textoperLabel[i].setHorizontalAlignment(JLabel.CENTER);
            textoperLabel[i].setVerticalAlignment(JLabel.CENTER);
            textoperLabel[i].setFont(new Font("Serif",Font.BOLD,fontSize));
            textoperLabel[i].setText("+");
        }
      
        textequalLabel=new JLabel[21];
        for(int i=1;i<21;i++)     
        {
            textequalLabel[i]=new JLabel();
            textequalLabel[i].setForeground(Color.blue);
            textequalLabel[i].setHorizontalAlignment(JLabel.CENTER);
            textequalLabel[i].setVerticalAlignment(JLabel.CENTER);
            textequalLabel[i].setFont(new Font("Serif",Font.BOLD,fontSize));
            textequalLabel[i].setText("=");
        }
      
        // Column 1 is the background behind the answer slot (IconO normal, IconG current, IconR
        // wrong after End); column 2 is the background behind the correct result shown after End.
        answerLabel=new JLabel[21][3];
        for(int i=1;i<21;i++)     for(int j=1;j<3;j++)   answerLabel[i][j]=new JLabel(IconO); 
       
       
        uparrowLabel=new JLabel(uparrowIcon);
        downarrowLabel=new JLabel(downarrowIcon);
      
        arcLabel=new JLabel();

      
        unitarcLabel=new JLabel[11];
        for(int i=0;i<11;i++)     unitarcLabel[i]=new JLabel(unitarcIcon);  
        
        starLabel=new JLabel[3];
        for(int i=1;i<3;i++)     starLabel[i]=new JLabel(starIcon);      
       
        verticallineLabel=new JLabel[11];
        for(int i=0;i<11;i++)     verticallineLabel[i]=new JLabel(blueIcon);
        numberlineLabel=new JLabel(blueIcon);
        numberlinebaseLabel=new JLabel(aquaIcon);
        
        instructionsLabel=new JLabel();

        lineLabel=new JLabel[11];
        for(int i=1;i<11;i++)
        {
            lineLabel[i]=new JLabel();  
          
            lineLabel[i].setFont(new Font("Serif",Font.BOLD,fontSize));
            lineLabel[i].setForeground(Color.blue);
            lineLabel[i].setHorizontalAlignment(JLabel.LEFT); 
            lineLabel[i].setVerticalAlignment(JLabel.CENTER); 
        }
        
      
        chooseLabel=new JLabel(chooseIcon);
        fontSize=(int)(20*xpixel);
        textchooseLabel=new JLabel("\u00c5\u00d0\u00c9\u00cb\u00c5\u00ce\u00c5\u00d4\u00c5:");
        textchooseLabel.setForeground(Color.blue);
        textchooseLabel.setHorizontalAlignment(JLabel.CENTER);
        textchooseLabel.setVerticalAlignment(JLabel.CENTER);
        textchooseLabel.setFont(new Font("Serif",Font.BOLD,fontSize));
        explain2Panel=new JPanel(); 
        explain2Panel.setSize((int)(280*xpixel),(int)(30*ypixel));
        explain2Panel.setBackground(Color.pink);
      
        fontSize=(int)(25*xpixel);
        // Keypad slots 0 to 9 show the digits and slot 10 is Enter; textbuttonLabel carries the
        // click listener, buttonLabel the background icon.
        buttonLabel=new JLabel[11];
        textbuttonLabel=new JLabel[11];
        int bfontSize=(int)(15*xpixel);
        for(int i = 0; i < 11; i++)
        { 
            buttonLabel[i]=new JLabel();
            textbuttonLabel[i]=new JLabel();
            textbuttonLabel[i].setFont(new Font("Serif",Font.BOLD,bfontSize));
            textbuttonLabel[i].setForeground(Color.blue);
            textbuttonLabel[i].setHorizontalAlignment(JLabel.CENTER);
            textbuttonLabel[i].setVerticalAlignment(JLabel.CENTER);
        }
        buttonLabel[10]=new JLabel(enterIcon);
      
        speakingLabel=new JLabel(speakingIcon); 
        notspeakingLabel=new JLabel(notspeakingIcon);
        circle2Label=new JLabel(circleWIcon); 
        circle1Label=new JLabel(circledotIcon);
      
        // Help panel slots; the help routines write text into slots 1 to 12 and place the
        // unknown-number icon in helpLabel 19 and 20.
        helpLabel=new JLabel[31];
        texthelpLabel=new JLabel[31];      
        baseLabel=new JLabel(baseIcon);
        selectionLabel=new JLabel(selectionIcon); 
      
        for(int i = 0; i < 31; i++)
        { 
            helpLabel[i]=new JLabel();
            texthelpLabel[i]=new JLabel();
        }
      
        opLabel=new JLabel(timesIcon);
        op2Label=new JLabel(divideIcon);
        for(int i = 0; i < 31; i++)
        {
            fontSize=(int)(40*xpixel);
            texthelpLabel[i].setFont(new Font("Serif",Font.BOLD,fontSize));
            texthelpLabel[i].setForeground(Color.blue);
            texthelpLabel[i].setHorizontalAlignment(JLabel.CENTER);
            texthelpLabel[i].setVerticalAlignment(JLabel.CENTER);
        }
      
      
       
       
        backgroundPanelLabel=new JLabel();
        historyPanelLabel=new JLabel();
      
        wallPanelLabel=new JLabel();
        floorPanelLabel=new JLabel();
        floorPanelLabel.setIcon(blueIcon);
        wallPanelLabel.setIcon(lightblueIcon); 
      
      
        infoPanelLabel=new JLabel();
        infoLabel1=new JLabel();
        infoLabel2=new JLabel();
        infoPanelLabel.setIcon(pinkIcon); 
      
        explainPanel1=new JPanel(); 
        explainPanel1.setSize((int)(300*xpixel),(int)(30*ypixel));
        explainPanel1.setBackground(Color.pink);
      
        fontSize=(int)(22*xpixel);
        explainLabel=new JLabel[4];
        explainLabel1=new JLabel(".");
        explainLabel1.setFont(new Font("Serif",Font.BOLD,fontSize));
        explainLabel1.setForeground(Color.blue);
        explainLabel1.setHorizontalAlignment(JLabel.LEFT); 
        explainLabel1.setVerticalAlignment(JLabel.CENTER); 
        explainPanelLabel=new JLabel[4];
        for(int k=1;k<4;k++)     explainPanelLabel[k]=new JLabel(magentaIcon);
        fontSize=(int)(15*xpixel);
        for(int k=1;k<4;k++)
        {
            explainLabel[k] = new JLabel("");
            explainLabel[k].setFont(new Font("Serif",Font.BOLD,fontSize));
            explainLabel[k].setForeground(Color.blue);
            explainLabel[k].setHorizontalAlignment(JLabel.CENTER); 
            explainLabel[k].setVerticalAlignment(JLabel.CENTER); 
        }
      
        fontSize=(int)(18*xpixel);
      
        timesLabel=new JLabel();
        timesLabel.setIcon(timesIcon);
        btimesLabel=new JLabel();
        btimesLabel.setIcon(timesIcon);
        answersPanelLabel1=new JLabel(magentaIcon);
        answersPanelLabel2=new JLabel(answersIcon);
        
        // With a null layout the component added first is painted on top, so texts are added
        // before their background labels and the wall and floor panels last as the backdrop.
        for(int i=0;i<11;i++)     add(unitarcLabel[i]); 
        add(arcLabel); 
        for(int i=0;i<11;i++)  
        {
            add(verticallineLabel[i]);
            add(linenumberLabel[i]);
        }
        add(numberlineLabel); 
        add(numberlinebaseLabel);
      
        add(exithelpb);exithelpb.addActionListener(this);
        add(gob);gob.addActionListener(this);
      
        for(int i=1;i<3;i++)     add(starLabel[i]);
      
        for(int i=1;i<11;i++)     add(lineLabel[i]);
        add(instructionsLabel);
      
        for(int i = 0; i < 31; i++)
        {
            add(texthelpLabel[i]);
            add(helpLabel[i]);
            texthelpLabel[i].addMouseListener(new theMouseListener());
        }
      
        add(opLabel);
        add(op2Label);
      
        add(go1b); go1b.addActionListener(this);
        add(go2b); go2b.addActionListener(this); 
        add(go3b); go3b.addActionListener(this); 
        add(baseLabel);
        add(selectionLabel);
      
        add(uparrowLabel);uparrowLabel.addMouseListener(new theMouseListener());
        add(downarrowLabel);downarrowLabel.addMouseListener(new theMouseListener());
      
        add(theendb); theendb.addActionListener(this);
        add(playb); playb.addActionListener(this);
        add(exitb); exitb.addActionListener(this);
        add(homeb); homeb.addActionListener(this);
        add(instructions1b); instructions1b.addActionListener(this);
        for(int i=1;i<21;i++)     
        {
            for(int j=1;j<5;j++)     add(textnumberLabel[i][j]);
            // Only the answer slot of each row gets a listener, so clicks on the given numbers do
            // nothing.
            textnumberLabel[i][3].addMouseListener(new theMouseListener());
        }
      
        for(int i=1;i<21;i++)     
        {
            add(textoperLabel[i]);
            add(textequalLabel[i]);
            for(int j=1;j<3;j++)
            {
                add(answerLabel[i][j]);
                answerLabel[i][j].addMouseListener(new theMouseListener());
            }
        }
      
        for(int i=1;i<21;i++)     add(operationPanelLabel[i]);
      
        for(int i=1;i<11;i++) for(int k=1;k<4;k++)
        {
            add(texthistoryLabel[i][k]);
            add(historyLabel[i][k]);
        }
      
        add(speakingLabel); 
        add(notspeakingLabel);
        add(circle1Label);circle1Label.addMouseListener(new theMouseListener());
        add(circle2Label);circle2Label.addMouseListener(new theMouseListener());
        add(btimesLabel);
        add(textchooseLabel);
        add(chooseLabel);
        for(int k=0;k<11;k++)
        {
            add(textbuttonLabel[k]);
            add(buttonLabel[k]);
            textbuttonLabel[k].addMouseListener(new theMouseListener()); 
        }
      
        add(infoLabel1);
        add(infoLabel2);
        add(infoPanelLabel); 
        add(historyb); 
        add(newhistoryb); 
        for(int k=1;k<4;k++)
        {
            add(explainLabel[k]);
            add(explainPanelLabel[k]);
        }
        add(explainLabel1);
        add(explainPanel1);
      
        add(backgroundPanelLabel);
        add(historyPanelLabel);  
      
        add(answersPanelLabel1);
        add(answersPanelLabel2);
      
      
        add(wallPanelLabel);
        add(floorPanelLabel);
        
      
        // Makes the first play of this frame show the long instructions; End sets it to false so
        // later tests start straight at the exercises.
        firsttime=true;
        
      
        
        // Only the values 7 and 4 open the choice screen; any other fromwhereLoader hands control
        // straight back to AppLauncher.
        if(fromwhereLoader!=7 & fromwhereLoader!=4)
        {
            try     {
                AppLauncher.returnToEnLoaderAndExit(Mtesting17.class, level, case1, page, choice, fromwhereLoader, userId);
            }
            catch(Exception ex)     {
            }
        }
        else
        {
            screenForChoices();
            findtheposition(20,5,65,55);
            playb.setBounds(xpos,ypos,xwidth,yheight);
            findtheposition(20,70,65,55);
            exitb.setBounds(xpos,ypos,xwidth,yheight);
         
            historyb.setEnabled(true);
          
            playb.setEnabled(true);
        }
    } 
   
    /**
     * Fits the 1366:768 design into the screen with its aspect ratio kept: a screen wider than
     * that ratio is limited by its height, otherwise by its width.
     */
    public void adjustscreen()
    {
        ratio=(float)768/1366;
      
        int w,h;
      
        Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
      
        w=screenSize.width; h=screenSize.height;
      
        float r=(float)h/w;
      
        // Example: 2560x1080 gives r 0.42 below the ratio, so screenW is 1920 and screenH 1036
        // after the 96 percent step; 1920x1080 takes the else branch, width 1920 and height 1035.
        if(r<ratio)
        {
            screenH=h;
            screenW=(int)((float)1366/768*screenH);
          
            // The height is cut to 96 percent after the width is fixed, so ypixel ends up about
            // 0.96 of xpixel and the layout is slightly squashed vertically.
            screenH=(int)(0.96*screenH);
          
          
            xpixel=(float)screenW/1366;
            ypixel=(float)screenH/768;
        }
        else
        {
            screenW=w;
            screenH=(int)(ratio*screenW);
            screenH=(int)(0.96*screenH); 
          
          
            xpixel=(float)screenW/1366;
            ypixel=(float)screenH/768;
        }
    }

   
   
    /**
     * Removes the last typed digit of the current slot and rebuilds its text; with no digits left
     * the slot text becomes empty while theAnswer keeps its old number, which findthesuccesses
     * ignores because the text is empty.
     */
    public void deletedigit() 
    {
        if (alldigits[postowrite]>0)
        {
          
            thedigit[postowrite][alldigits[postowrite]]=-1;
            alldigits[postowrite]--;
        }
      
      
        String st="";
        // Only digit positions 1 and 2 are read; after removing a third digit position 3 is -1
        // anyway. Example: digits 4 and 7, one deletion leaves 4 and text 4.
        for (int i=1;i<3;i++)
        {
            if(thedigit[postowrite][i]>-1) st=st+Integer.toString(thedigit[postowrite][i]);
        }
      
      
        writenumber(st);
        stofposition[postowrite]=st;
        theAnswerst[postowrite]=st;
        if(alldigits[postowrite]>0) theAnswer[postowrite]=Integer.valueOf(st);
    }

   
    /**
     * Slot 0 is never an exercise, so nothing is written while postowrite is 0.
     */
    public void writenumber(String st)
    {
        if(postowrite>0) textnumberLabel[postowrite][3].setText(st);
    }
   
    /**
     * Each button is checked with an independent if; only one source matches per event.
     */
    @Override
    public void actionPerformed (ActionEvent e)
    {
        if(e.getSource()==historyb) 
        {
            displayHistory();
        }
        if(e.getSource()==newhistoryb) 
        {   
            // Opening a Formatter on the history file truncates it, so opening and closing at once
            // leaves an empty history; the shown rows are then hidden.
            HistoryData h=new HistoryData();
            h.openfile();h.closefile();
            clearHistoryDisplay();
        }
        
        if(e.getSource()==playb)
        {
            // Switching fromwhere to 2 before building the play screen lets the window-closing
            // handler know play has started.
            fromwhere=2;
            clearScreenOfplay();
            screenForPlay();
            playb.setEnabled(false);
        }
      
        if(e.getSource()==homeb)
        {
            fromwhere=1;
            clearScreenOfplay();
            screenForChoices();
            // Home, End and Instructions buttons are shrunk to zero size, since they belong only
            // to the play screen.
            homeb.setBounds(0,0,0,0);
            theendb.setBounds(0,0,0,0);
            instructions1b.setBounds(0,0,0,0);
        }   
      
        if(e.getSource()==instructions1b)
        {
            
            // All navigation buttons stay disabled while the instruction panel is open;
            // clearinstructions turns them back on when the panel is closed.
            instructions1b.setEnabled(false);
            exitb.setEnabled(false);
            theendb.setEnabled(false);
            homeb.setEnabled(false);
            playb.setEnabled(false); 
            writeinstructions(stage);  
        }   
      
        if(e.getSource()==gob)
        {
            // The Go button of the first-time instructions starts the exercises; stage must be 2
            // before clearinstructions so play stays disabled and End becomes enabled.
            stage=2;
            clearinstructions();
            writeexercises();
            issolving=true;
        }  
      
        if(e.getSource()==go1b)
        {
          
            // Each Go click advances gostep and runs the matching help routine directly on the
            // event thread; pressing one method disables the other, so a help session follows a
            // single method.
            go2b.setEnabled(false);
          
            gostep++;
            new givehelp1().run();
        }
      
        if(e.getSource()==go2b)
        {
            go1b.setEnabled(false);
          
            gostep++;
            new givehelp2().run();
        }
      
      
        // End freezes input, stores the elapsed time and result, saves the history record and then
        // shows the summary; findthesuccesses must run before writehistoryfile so the saved score
        // is the current one.
        if(e.getSource()==theendb)
        {
          
            exerciseison=false;
          
            gob.setEnabled(false);
            theendb.setEnabled(false);
            exitb.setEnabled(false);
            instructions1b.setEnabled(false);
            playb.setEnabled(false);  
            homeb.setEnabled(false);     
          
            issolving=false;
          
          
            time2 =System.currentTimeMillis();
            // Integer division drops the milliseconds, for example 125400 ms gives 125 seconds.
            theSeconds=(int)((time2-time1)/1000);
            stage=3;
            finddateString();
            findthesuccesses();
            writehistoryfile();
            buttonsnotenabled();
            writeinstructions(3); 
            firsttime=false;
          
            // Every slot with a wrong or empty answer gets a red background and its correct result
            // shown to its right, in a 55x35 label three design units above the exercise row.
            for(int i=1;i<11;i++) if( theAnswer[i]!=theResult[i]|theAnswerst[i]=="") 
            {
                int topost=i;
                if(i>5) topost=i-5;
                answerLabel[i][1].setIcon(IconR);
                textnumberLabel[i][4].setText(Integer.toString(theResult[i]));
                // Left column results go at x 610, just right of the first number ending at 575;
                // right column results at 1110, right of the first number ending at 1075. topost
                // maps rows 6 to 10 back to rows 1 to 5.
                if(i<6) findtheposition(610,-28+80*topost,55,35);
                else  findtheposition(1110,-28+80*topost,55,35);
                textnumberLabel[i][4].setBounds(xpos,ypos,xwidth,yheight);
                answerLabel[i][2].setBounds(xpos,ypos,xwidth,yheight);
                answerLabel[i][2].setIcon(IconO);   
            }  
          
          
        } 
       
        if(e.getSource()==exitb)
        {
            try     {
                AppLauncher.returnToEnLoaderAndExit(Mtesting17.class, level, case1, page, choice, fromwhereLoader, userId);
            }
            catch(Exception ex)     {
            }
        }
      
        if(e.getSource()==exithelpb)
        {
            clearinstructions();
        } 
    }
   
    /**
     * Converts a design rectangle into pixels in xpos, ypos, xwidth and yheight. Example: with
     * xpixel 1.4056, x 300 becomes 421 after truncation.
     */
    public void findtheposition(int x,int y,int w,int h)
    {
        xpos=(int)(xpixel*x);ypos=(int)(ypixel*y);
        xwidth=(int)(xpixel*w);yheight=(int)(ypixel*h);
    }
   
    public void findIconsizes(int w,int h)
    {
        xIconWidth=(int)(xpixel*w);
        yIconHeight=(int)(ypixel*h);
    }
   
    /**
     * Lays out ten rows 80 design units apart starting at y 55: the left column reads second + ? =
     * first, the right column reads ? + second = first, and the answer slot shares its bounds with
     * answerLabel column 1 as background.
     */
    public void writeexercises() //exercises at the same time
    {
        for (int i=1;i<6;i++)
        {
            findtheposition(300,-30+80*i,300,45); 
            operationPanelLabel[i].setBounds(xpos,ypos,xwidth,yheight);
            findtheposition(310,-25+80*i,45,35); 
            textnumberLabel[i][2].setBounds(xpos,ypos,xwidth,yheight);
            findtheposition(365,-25+80*i,45,35); 
            textoperLabel[i].setBounds(xpos,ypos,xwidth,yheight);
            findtheposition(420,-25+80*i,45,35); 
            textnumberLabel[i][3].setBounds(xpos,ypos,xwidth,yheight);
            answerLabel[i][1].setBounds(xpos,ypos,xwidth,yheight);
            findtheposition(475,-25+80*i,45,35); 
            textequalLabel[i].setBounds(xpos,ypos,xwidth,yheight);
            findtheposition(530,-25+80*i,45,35); 
            textnumberLabel[i][1].setBounds(xpos,ypos,xwidth,yheight);
        }
       
        for (int i=1;i<6;i++)
        {
            findtheposition(800,-30+80*i,300,45); 
            operationPanelLabel[i+5].setBounds(xpos,ypos,xwidth,yheight);
            findtheposition(810,-25+80*i,45,35); 
            textnumberLabel[i+5][3].setBounds(xpos,ypos,xwidth,yheight);
            answerLabel[i+5][1].setBounds(xpos,ypos,xwidth,yheight);
            findtheposition(865,-25+80*i,45,35); 
            textoperLabel[i+5].setBounds(xpos,ypos,xwidth,yheight);
            findtheposition(920,-25+80*i,45,35); 
            textnumberLabel[i+5][2].setBounds(xpos,ypos,xwidth,yheight);
            findtheposition(975,-25+80*i,45,35); 
            textequalLabel[i+5].setBounds(xpos,ypos,xwidth,yheight);
            findtheposition(1030,-25+80*i,45,35); 
            textnumberLabel[i+5][1].setBounds(xpos,ypos,xwidth,yheight);
        }
      
        // Only the two given numbers get text; the answer slot starts empty and the result stays
        // hidden until End.
        for(int i=1;i<11;i++)     for(int k=1;k<3;k++)     textnumberLabel[i][k].setText(Integer.toString(number[i][k]));
      
        // The timer starts when the exercises appear, so time spent reading the first instructions
        // is not counted.
        time1=System.currentTimeMillis();
      
        gob.setEnabled(false); 
        homeb.setEnabled(true);    
        theendb.setEnabled(true);  
        instructions1b.setEnabled(true); 
          
        stage=2;
      
        buttonsenabled();
      
        // Slot 1 becomes the current answer and is marked green.
        postowrite=1;
        answerLabel[1][1].setIcon(IconG);
    }
   
  
  
  
    /**
     * Accepts a candidate pair only if every rule passes, then stores it and updates the counters
     * that constrain later draws. Example: 52 and 37 differ by 15, borrow in the units since 2 is
     * less than 7, so if fewer than five borrow exercises exist and the digit counts allow, row
     * allexercises holds 52, 37 and result 15.
     */
    public void findacceptchoice(int first,int firstUnits,int second,int secondUnits)
    {
      
      
      
      
        acceptchoice=true;
        // A pair is refused when its first number equals any earlier first number or its second
        // equals any earlier second; the loop stops at the first clash.
        for(int k=1;k<allexercises+1&acceptchoice;k++)    if (first==number[k][1]|second==number[k][2])acceptchoice=false;
        // The difference must be at least 10, a borrow exercise needs a first number of 21 or
        // more, and neither number may end in 0.
        if(first-second<10) acceptchoice=false;
        if(firstUnits-secondUnits<0 & first<21) acceptchoice=false;
        if(firstUnits==0|secondUnits==0) acceptchoice=false;
        // An exercise is of the no-borrow kind when the units of the first are at least those of
        // the second; each kind is refused once five are stored.
        if(firstUnits-secondUnits>-1 & oflevel[1]>4 ) acceptchoice=false;//at most 5 exercises of each kind
        if(firstUnits-secondUnits<0 & oflevel[2]>4 ) acceptchoice=false;
        if(allnumber[first/10][1]>2) acceptchoice=false; //for avoid patterns
        if(allnumber[firstUnits][2]>2) acceptchoice=false;
        if(allnumber[second/10][3]>2) acceptchoice=false;
        if(allnumber[secondUnits][4]>2) acceptchoice=false;
        if (acceptchoice)
        {
            allexercises++;
            number[allexercises][1]=first;
            number[allexercises][2]=second;
            theResult[allexercises]=first-second;
            if(firstUnits-secondUnits>-1) oflevel[1]++;    //no borrowing in the units
            if(firstUnits-secondUnits<0) oflevel[2]++;      //borrowing in the units
          
          
            // Counters grow only for accepted pairs, so rejected draws leave the pattern limits
            // untouched.
            allnumber[first/10][1]++;allnumber[firstUnits][2]++;allnumber[second/10][3]++;allnumber[secondUnits][4]++;
            if (first-second<10) lessthanten=true;
        
         
        }
    }
  
    /**
     * Resets every per-exercise array and counter, then draws random pairs until findacceptchoice
     * has accepted ten; the loop count depends on how many draws are refused.
     */
    public void defineexercise()
    {
        for(int i=0;i<10;i++)     for(int j=1;j<5;j++)    allnumber[i][j]=0;//for avoid patterns  
        lessthanten=false;
        for(int i=1;i<11;i++)
        {
            theResult[i]=0;
            theAnswer[i]=0;
            theAnswerst[i]="";
            for(int j=1;j<3;j++)  number[i][j]=0;
            isgivenanswer[i]=false;
        }
        for(int i=1;i<4;i++)     oflevel[i]=0;
        allexercises=0;
        Random rn = new Random();
        while(allexercises<10)   
        {
            // first is 11 to 99 and second is 11 to first minus 1; for first 11 the only second is
            // 11, which the difference rule then refuses.
            int first=rn.nextInt(89)+11;
            int second=rn.nextInt(first-10)+11; 
          
            findacceptchoice(first,first%10,second,second%10);
        }
    }
   
    /**
     * Picks the lowest slot from 1 to 10 that is unconfirmed or still empty; with none left
     * postowrite becomes 17. Example: slots 1 to 3 confirmed with text and slot 4 untouched gives
     * 4.
     */
    public void findthenextfreeposition() 
    {
        int k=1;postowrite=17;boolean found=false;
        while(k<11&!found)
        {
            if (isgivenanswer[k]==false | stofposition[k]=="")  {postowrite=k; found=true;}
            k++;
        }
    }
   
    public void definetext(int which)
    {
        switch(which)
        {
        case 1: //1st time
            textofline[1]="These instructions are presented only  the first time.";
            textofline[2]="In order for the exercises to be presented, you have to click on the arrow button.";
            textofline[3]="Next to the first exercise there will be a green position to write the answer. ";
            textofline[4]="When you click on a number button, the number will be written in the green ";
            textofline[5]=" position. ";
            textofline[6]="When you answer an exercise, a new green position is presented  for the next ";
            textofline[7]="answer.";
            textofline[8]="If you want to correct an answer, click on it and it will change to  green.";
            textofline[9]="When you finished all the exercises you should click on the 'END' button.";
            break;
        case 2: //in the middle
            textofline[1]="If you want to correct an answer, click on it and it will change to  green. ";
            textofline[2]="When you finished all the exercises you should click on the 'end' button.";
            break;
        case 3: //in the end
            // Recounts the score so the summary matches the current answers.
            findthesuccesses();//just verify
            textofline[1]="You have "+ Integer.toString(theSuccesses) +" correct answers in 10 exercises";
            // Example: 125 seconds gives 2 minutes and 5 seconds; 61 gives the singular forms for
            // both parts; under a minute the minutes part is a single space.
            int minutes=theSeconds/60;
            int seconds=theSeconds%60;
            String st1=Integer.toString(minutes)+" minutes and ";
            if (minutes==1) st1="1  minute and  ";
            if (minutes==0) st1=" ";
            String st2=Integer.toString(seconds)+" seconds";
            if (seconds==1) st2="1 second";
            textofline[2]="time you needed "+st1+st2;
            textofline[3]="If you want to see a way you could work, click on a wrong red answer.";
            textofline[4]="If you want to do the test again, click on the first button when it is enabled.";
            textofline[5]="";
            textofline[6]="";
          
            break;
        }
    }
   
    /**
     * Fills the instruction text for the given stage and places the pink panel, its close button
     * and the lines: 1 is a full panel with nine lines, 2 a short strip at the bottom, 3 the
     * result summary.
     */
    public void writeinstructions(int which)
    {
        definetext(which);
        switch(which)
        {
        case 1: //1st time
            findtheposition(200,40,1020,460);
            instructionsLabel.setBounds(xpos,ypos,xwidth,yheight);
            instructionsLabel.setIcon(pinkIcon);
            findtheposition(230,440,50,40);
            exithelpb.setBounds(xpos,ypos,xwidth,yheight);           
            findtheposition(290,440,50,40);
            gob.setBounds(xpos,ypos,xwidth,yheight);
            gob.setEnabled(true);
          
            fontSize=(int)(28*xpixel);
            for(int k=1;k<10;k++)
            {
                findtheposition(220,10+40*k,1000,40); 
                lineLabel[k].setFont(new Font("Serif",Font.BOLD,fontSize));
                lineLabel[k].setText(textofline[k]);
                lineLabel[k].setBounds(xpos,ypos,xwidth,yheight);
            }  
            break;
        case 2: //in the middle
            findtheposition(200,550,1020,160);
            instructionsLabel.setBounds(xpos,ypos,xwidth,yheight);
            instructionsLabel.setIcon(pinkIcon);
            findtheposition(230,660,50,40);
            exithelpb.setBounds(xpos,ypos,xwidth,yheight);
          
          
            fontSize=(int)(28*xpixel);
            for(int k=1;k<3;k++)
            {
                findtheposition(230,520+35*k,1000,35); 
                lineLabel[k].setFont(new Font("Serif",Font.BOLD,fontSize));
                lineLabel[k].setText(textofline[k]);
                lineLabel[k].setBounds(xpos,ypos,xwidth,yheight);
            }  
            break;
        case 3: //in the end 
            findtheposition(200,390,1020,340); 
            instructionsLabel.setBounds(xpos,ypos,xwidth,yheight);
            instructionsLabel.setIcon(pinkIcon);
            findtheposition(240,670,50,40);
            exithelpb.setBounds(xpos,ypos,xwidth,yheight);
            fontSize=(int)(28*xpixel);
            findtheposition(240,400,1000,35); 
            lineLabel[1].setFont(new Font("Serif",Font.BOLD,fontSize));
            lineLabel[1].setText(textofline[1]);
            lineLabel[1].setBounds(xpos,ypos,xwidth,yheight);    
            int k=470;
            findtheposition(240,435,1000,35); 
            lineLabel[2].setFont(new Font("Serif",Font.BOLD,fontSize));
            lineLabel[2].setText(textofline[2]);
            lineLabel[2].setBounds(xpos,ypos,xwidth,yheight);    
          
            if(theSuccesses<10)
            {
                for(int step=1;step<3;step++)
                {
                    k=k+35;
                    findtheposition(240,k,1000,35); 
                    lineLabel[step+2].setFont(new Font("Serif",Font.BOLD,fontSize));
                    lineLabel[step+2].setText(textofline[step+2]);
                    lineLabel[step+2].setBounds(xpos,ypos,xwidth,yheight);
                }  
            }
            findtheposition(240,k+35,1000,35); 
            lineLabel[5].setFont(new Font("Serif",Font.BOLD,fontSize));
            lineLabel[5].setText(textofline[5]);
            lineLabel[5].setBounds(xpos,ypos,xwidth,yheight);       
            findtheposition(240,k+ 70,1000,35); 
            lineLabel[6].setFont(new Font("Serif",Font.BOLD,fontSize));
            lineLabel[6].setText(textofline[6]);
            lineLabel[6].setBounds(xpos,ypos,xwidth,yheight);      
          
            // 8 successes earn one star, 9 or 10 earn two.
            if(theSuccesses>7)
            {
              
                findtheposition(900,400,60,60);
                starLabel[1].setBounds(xpos,ypos,xwidth,yheight);
            }     
            if(theSuccesses>8)
            {
                findtheposition(970,400,60,60);
                starLabel[2].setBounds(xpos,ypos,xwidth,yheight);
            }     
            break;
        }
    }
  
    /**
     * Keypad labels are enabled and areenabled is set, the flag the mouse listener checks before
     * handling any keypad click.
     */
    public void buttonsenabled ()
    { 
        for (int k=0;k<11;k++) textbuttonLabel[k].setEnabled(true); 
        buttonLabel[10].setEnabled(true); 
        areenabled=true;
    }
  
    public void buttonsnotenabled ()
    {   
        for (int k=0;k<11;k++) textbuttonLabel[k].setEnabled(false); 
        buttonLabel[10].setEnabled(false); 
        areenabled=false;
    }
  
    /**
     * Opens the help panel for a wrong answer: resets fonts, places the base, the close button and
     * both Go buttons, and sets gostep to 0 so the first Go click shows step 1.
     */
    public void givehelp()
    {
        fontSize=(int)(30*xpixel);
        for (int k=0;k<31;k++)    
        {         
            texthelpLabel[k].setFont(new Font("Serif",Font.BOLD,fontSize)); 
            texthelpLabel[k].setHorizontalAlignment(JLabel.LEFT); 
        }
      
        findtheposition(180,10,1070,570);
        baseLabel.setBounds(xpos,ypos,xwidth,yheight);
      
        findtheposition(230,520,50,40);
        exithelpb.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(290,470,50,40);
        go2b.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(290,520,50,40);
        go1b.setBounds(xpos,ypos,xwidth,yheight);
      
        findtheposition(350,520,800,40);
        texthelpLabel[10].setText("(click on the arrow if it is enabled)");
        texthelpLabel[10].setBounds(xpos,ypos,xwidth,yheight);
        ycoordinate=30;
        gostep=0;
      
    }
   
    /**
     * Hides the instruction, help and number-line components, then re-enables buttons by stage:
     * Play only outside stage 2 and End only in stage 2, so a new test can start only after the
     * current one ended.
     */
    public void clearinstructions ()
    {
        instructionsLabel.setBounds(0,0,0,0);
        exithelpb.setBounds(0,0,0,0);
        gob.setBounds(0,0,0,0);
        go1b.setBounds(0,0,0,0);
        go2b.setBounds(0,0,0,0);
        go3b.setBounds(0,0,0,0);
        for(int k=1;k<11;k++) lineLabel[k].setBounds(0,0,0,0);
        baseLabel.setBounds(0,0,0,0);  
        for(int k=0;k<31;k++)  
        { 
            texthelpLabel[k].setBounds(0,0,0,0);
            helpLabel[k].setBounds(0,0,0,0);
        }
        for(int k=0;k<11;k++) 
        {
            verticallineLabel[k].setBounds(0,0,0,0);  
            linenumberLabel[k].setBounds(0,0,0,0);  
            unitarcLabel[k].setBounds(0,0,0,0);
        }
      
        numberlinebaseLabel.setBounds(0,0,0,0);  
        numberlineLabel.setBounds(0,0,0,0);
        arcLabel.setBounds(0,0,0,0);   
      
        if(stage!=2)  playb.setEnabled(true);
        homeb.setEnabled(true);
        exitb.setEnabled(true);
        instructions1b.setEnabled(true);
        if(stage==2) theendb.setEnabled(true);
        starLabel[1].setBounds(0,0,0,0);
        starLabel[2].setBounds(0,0,0,0); 
    }
  
   
   
    public void finddateString()
    {
        Date date = Calendar.getInstance().getTime();
        // The dd-MM-yyyy pattern contains no comma, which the comma-separated history line needs.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        strDate = formatter.format(date); 
    }
   
    //calculates successes in the just finished exercises.
    public void findthesuccesses() 
    {
        // Counts slots 1 to 10 whose typed value equals the result and whose text is not empty.
        theSuccesses=0;
        for (int i=1;i<11;i++)  if( theAnswer[i]==theResult[i]&theAnswerst[i]!="") theSuccesses++;   
    }
  
   
    /**
     * Resets the digit state of slots 0 to 10, builds the keypad, generates new exercises and
     * either shows the first-time instructions with the keypad disabled or goes straight to the
     * exercises.
     */
    public void imagesrun()//called from screenForPlay
    {
        exerciseison=true;
      
        issolving=false;
        for (int i=0;i<17;i++)  alldigits[i]=0;
      
        for (int i=0;i<11;i++)
        {
            thedigit[i][1]=-1;
            thedigit[i][2]=-1;
            thedigit[i][3]=-1;
            stofposition[i]="";
        }
      
        for (int i=0;i<11;i++)
        {
            int fs=(int)(44*xpixel);
            textbuttonLabel[i].setFont(new Font("Serif",Font.BOLD,fs));
            buttonLabel[i].setIcon(nullIconY);
            if(i<10) textbuttonLabel[i].setText(Integer.toString(i));         
            // Keys sit 65 design units apart on y 630: key 0 at x 345, key 9 at 930 and Enter at
            // 995, over a backing panel from 330 to 1070.
            findtheposition(345+i*65,630,60,50); 
            buttonLabel[i].setBounds(xpos,ypos,xwidth,yheight);
            textbuttonLabel[i].setBounds(xpos,ypos,xwidth,yheight);
        }
      
        buttonLabel[10].setIcon(enterIcon); 
        findtheposition(330,620,740,70);
        answersPanelLabel1.setBounds(xpos,ypos,xwidth,yheight);
      
        defineexercise();
      
        theendb.setEnabled(false);
        exitb.setEnabled(false);
        if(firsttime) 
        {
            stage=1;
            instructions1b.setEnabled(false);
            homeb.setEnabled(false);   
            buttonsnotenabled();
            writeinstructions(1);
        }
        else 
        {
            stage=2;
            exitb.setEnabled(true);
            homeb.setEnabled(true);
            instructions1b.setEnabled(true);
            writeexercises();
            issolving=true;
        }
    }
  
    /**
     * Hides the history table, its headers, the scroll arrows and the stars; history items go to x
     * -1000 and the arrows to zero size, and both leave them invisible.
     */
    public void clearHistoryDisplay()
    {
        for(int k=1;k<4;k++)     
        {
            explainPanelLabel[k].setBounds(-1000,0,0,0);
            explainLabel[k].setBounds(-1000,0,0,0);
        }
        for(int i=1;i<11;i++)     for(int k=1;k<4;k++)
        {
            historyLabel[i][k].setBounds(-1000,0,0,0);
            texthistoryLabel[i][k].setBounds(-1000,0,0,0);
        }
        uparrowLabel.setBounds(0,0,0,0);  
        downarrowLabel.setBounds(0,0,0,0);
        starLabel[1].setBounds(0,0,0,0);
        starLabel[2].setBounds(0,0,0,0); 
    }
   
    /**
     * Builds the start screen: a blue left half with the title panel and a light blue right half
     * where HISTORY and CLEAR HISTORY sit at the top, while keypad, history and help labels are
     * moved off-screen.
     */
    public void screenForChoices()
    {
        clearHistoryDisplay();
        playb.setEnabled(true);
      
        for(int k=1;k<4;k++)
        {
            explainPanelLabel[k].setBounds(0,0,0,0);
            explainLabel[k].setBounds(0,0,0,0);
        }
        explainPanel1.setBounds(-1000,0,0,0);
        explainLabel1.setBounds(-1000,0,0,0);
      
        for(int i=0;i<11;i++)
        {
            textbuttonLabel[i].setBounds(-1000,0, 0, 0);
            buttonLabel[i].setBounds(-1000,0, 0, 0);
          
        }
      
        for(int i=1;i<11;i++)     for(int k=1;k<4;k++)
        {
            historyLabel[i][k].setBounds(-1000,0,0,0);
            texthistoryLabel[i][k].setBounds(-1000,0,0,0);
        }
      
        for(int i=0;i<21;i++)
        { 
            helpLabel[i].setBounds(-1000,0,0,0);
            texthelpLabel[i].setBounds(-1000,0,0,0);
        }
        opLabel.setBounds(-1000,0,0,0);
        op2Label.setBounds(-1000,0,0,0);  
        backgroundPanelLabel.setBounds(0,0,screenW/2,screenH);
        backgroundPanelLabel.setIcon(blueIcon); 
      
        historyPanelLabel.setIcon(lightblueIcon); 
        historyPanelLabel.setBounds(screenW/2,0,screenW/2,screenH);
      
        findtheposition(70,160,530,80); 
        infoPanelLabel.setBounds(xpos,ypos,xwidth,yheight);
        fontSize=(int)(22*xpixel);
      
        infoLabel1.setFont(new Font("Serif",Font.BOLD,fontSize));
        infoLabel1.setForeground(Color.blue);
        infoLabel1.setHorizontalAlignment(JLabel.CENTER); 
        infoLabel1.setVerticalAlignment(JLabel.CENTER); 
        infoLabel1.setText("FINDING A MISSING NUMBER");
      
        infoLabel2.setFont(new Font("Serif",Font.BOLD,fontSize));
        infoLabel2.setForeground(Color.blue);
        infoLabel2.setHorizontalAlignment(JLabel.CENTER); 
        infoLabel2.setVerticalAlignment(JLabel.CENTER); 
        infoLabel2.setText("IN ADDITIONS UP TO 100");
      
        findtheposition(70,160,530,40); 
        infoLabel1.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(70,200,530,40); 
        infoLabel2.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(700,20,170,30); 
        historyb.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(890,20,250,30); 
        newhistoryb.setBounds(xpos,ypos,xwidth,yheight);
        clearHistoryDisplay();
    }
  
    /**
     * Empties and hides exercise rows 1 to 16 and puts each answer background back to IconO, so a
     * new test starts with no leftover marks.
     */
    public void clearScreenOfplay()
    {
        for(int i=1;i<17;i++)
        {   
            operationPanelLabel[i].setBounds(0,0,0,0);
            textnumberLabel[i][1].setBounds(0,0,0,0);
            textoperLabel[i].setBounds(0,0,0,0);
            textnumberLabel[i][2].setBounds(0,0,0,0);
            textequalLabel[i].setBounds(0,0,0,0);
            textnumberLabel[i][3].setBounds(0,0,0,0);
            textnumberLabel[i][3].setText("");              
            answerLabel[i][1].setBounds(0,0,0,0);
            answerLabel[i][1].setIcon(IconO);  
            textnumberLabel[i][4].setBounds(0,0,0,0);
            answerLabel[i][2].setBounds(0,0,0,0);
        }
        starLabel[1].setBounds(0, 0, 0, 0);
        starLabel[2].setBounds(0, 0, 0, 0);
    }
  
    /**
     * Hides the help base, selection label, close and Go buttons, help slots 0 to 20 and the
     * stars.
     */
    public void clearhelp()
    {
      
      
        baseLabel.setBounds(0,0,0,0);
        selectionLabel.setBounds(0,0,0,0);  
        exithelpb.setBounds(0,0,0,0);
        gob.setBounds(0,0,0,0);
      
        for(int i=0;i<21;i++)
        { 
            helpLabel[i].setBounds(-1000,0,0,0);
            texthelpLabel[i].setBounds(-1000,0,0,0);
        }    
        starLabel[1].setBounds(0, 0, 0, 0);
        starLabel[2].setBounds(0, 0, 0, 0);
    }
  
    /**
     * Switches from the choice screen to the play screen: hides the start-screen parts, spreads
     * the wall over the top 75 percent and the floor over the rest, places the side buttons and
     * then starts a test through imagesrun.
     */
    public void screenForPlay()
    {
        clearHistoryDisplay();
      
        historyb.setBounds(-400,0,0,0);
        newhistoryb.setBounds(-400,0,0,0);
        infoPanelLabel.setBounds(-3000, 0,0,0);
      
        backgroundPanelLabel.setBounds(-1000,0,0,0);
        historyPanelLabel.setBounds(-1000,0,0,0);
        infoLabel1.setBounds(-1000,0,0,0);
        infoLabel2.setBounds(-1000,0,0,0);
        wallPanelLabel.setBounds(0,0,screenW,(int)(0.75*screenH));
        floorPanelLabel.setBounds(0,(int)(0.75*screenH),screenW,(int)(0.25*screenH));
        findtheposition(20,135,65,55); 
        homeb.setBounds(xpos, ypos,xwidth,yheight);
        findtheposition(20,200,65,55); 
        instructions1b.setBounds(xpos, ypos,xwidth,yheight); 
        instructions1b.setEnabled(true);
      
        findtheposition(20,265,65,55); 
        theendb.setBounds(xpos, ypos,xwidth,yheight);
        theendb.setEnabled(true);
        imagesrun();  
    } 
  
   
    /**
     * One instance is attached to each clickable label; mouseClicked finds which label fired by
     * comparing the event source with the fields.
     */
    class theMouseListener extends MouseInputAdapter
    {
        public theMouseListener() {}
      
      
        @Override
        public void mouseClicked(MouseEvent e)
        { 
          
            // Scrolls one record toward the start of the file: rows show records theFirst minus 1
            // to theFirst plus 8. Example: 25 records with theFirst 16 show 15 to 24 afterwards;
            // the down arrow is disabled at 1 and the up arrow at allrecords minus 9.
            if(e.getSource()==downarrowLabel)
            {
                int k=theFirst-1;
                if(theFirst>1)
                {
                    for (int u=1;u<11;u++)
                    {
                        texthistoryLabel[u][1].setText(stdate[k]);
                        texthistoryLabel[u][2].setText(Integer.toString(succ[k]));
                        texthistoryLabel[u][3].setText(sttime[k]);
                        k++;
                    }
                    theFirst--;
                    if(theFirst==(allrecords-9)) uparrowLabel.setEnabled(false);
                    else uparrowLabel.setEnabled(true);
                  
                    if(theFirst==1) downarrowLabel.setEnabled(false);
                    else downarrowLabel.setEnabled(true);
                }
            } 
          
            // Scrolls one record toward the newest: k is raised before each row, so rows show
            // theFirst plus 1 to theFirst plus 10, after which theFirst grows by one.
            if(e.getSource()==uparrowLabel)
            {
                int k=theFirst;
                if(theFirst<allrecords-9)
                {
                    for (int u=1;u<11;u++)
                    {
                        k++;
                        texthistoryLabel[u][1].setText(stdate[k]);
                        texthistoryLabel[u][2].setText(Integer.toString(succ[k]));
                        texthistoryLabel[u][3].setText(sttime[k]);
                    }
                    theFirst++;
                  
                    if(theFirst==(allrecords-9)) uparrowLabel.setEnabled(false);
                    else uparrowLabel.setEnabled(true);
                  
                    if(theFirst==1) downarrowLabel.setEnabled(false);
                    else downarrowLabel.setEnabled(true);
                }
            } 
          
            // The two circles act as a pair of radio buttons by swapping the dotted and plain
            // icons.
            if(e.getSource()==circle1Label)
            { 
                circle1Label.setIcon(circledotIcon);
                circle2Label.setIcon(circleWIcon);
            }
          
            if(e.getSource()==circle2Label)
            { 
                circle1Label.setIcon(circleWIcon);
                circle2Label.setIcon(circledotIcon);
            }
          
          
            // Clicking an answer slot while solving edits answers: the current slot loses its last
            // digit, another slot becomes current (green) after the old one is marked confirmed,
            // and it also loses its last digit.
            for (int k=1;k<17;k++)
            { 
                if((e.getSource()==textnumberLabel[k][3]) )
                {
                    if(issolving)
                    {
                        if(k==postowrite)   deletedigit();
                        else 
                        { 
                            answerLabel[postowrite][1].setIcon(IconO);
                            isgivenanswer[postowrite]=true;
                            postowrite=k;
                            isgivenanswer[postowrite]=false;
                            answerLabel[postowrite][1].setIcon(IconG);  
                            deletedigit(); 
                        }
                    }
                  
                  
                    // After End, clicking any answer that is not correct opens the help; rows up
                    // to 5 use case 1 and rows 6 to 10 case 2.
                    if ( !(exerciseison) &!(issolving) &!(theAnswer[k]==theResult[k]&theAnswerst[k]!="") )
                    {
                        theCase=1;
                        if(k>5) theCase=2;
                      
                        clearinstructions(); 
                      
                        ycoordinate=0;
                        gostep=0;
                        go1b.setEnabled(true);
                        go2b.setEnabled(true);
                        go3b.setEnabled(true);
                      
                        playb.setEnabled(false);
                        homeb.setEnabled(false);  
                        exitb.setEnabled(false);   
                        instructions1b.setEnabled(false);
                        exithelpb.setEnabled(true);   //always
                      
                      
                        postowrite=k;               
                        givehelp();    
                    }
                }
            } 
          
          
            // Keypad clicks count only while the keypad is enabled and a slot is still free.
            if(areenabled&postowrite<17)
            {
                for(int k=0;k<11;k++)
                { 
                    if((e.getSource()==textbuttonLabel[k]))
                    {
                      
                        issolving=true;
                        int num=0;
                        // A digit key adds at most three digits; Enter adds none and only
                        // recomputes the text from the digits already typed.
                        if(k<10&alldigits[postowrite]<3)
                        {
                            alldigits[postowrite]++;
                            thedigit[postowrite][alldigits[postowrite]]=k;  
                        }
                      
                      
                        // The number is rebuilt from the stored digits. Example: 3 then 8 gives
                        // 38; 0 then 5 gives 5, turned back into 05 by the next step.
                        if(alldigits[postowrite]==1) num=thedigit[postowrite][1];
                        if(alldigits[postowrite]==2) num=thedigit[postowrite][1]*10+thedigit[postowrite][2];
                        if(alldigits[postowrite]==3) num=thedigit[postowrite][1]*100+thedigit[postowrite][2]*10+thedigit[postowrite][3];  
                        String st=Integer.toString(num);
                        if(alldigits[postowrite]==2 & thedigit[postowrite][1]==0)     st="0"+ st;//keeps a leading 0
                      
                      
                        if(k<10) writenumber(st); 
                        
                        //the answer is stored on every click, so it can still be corrected
                        stofposition[postowrite]=st;
                        theAnswer[postowrite]=Integer.valueOf(st);
                        theAnswerst[postowrite]=st;
                      
                        // Enter confirms the current slot, removes its green mark and moves to the
                        // next free slot; when none is left postowrite is 17 and no slot turns
                        // green.
                        if(k==10)
                        {
                            answerLabel[postowrite][1].setIcon(IconO);
                            isgivenanswer[postowrite]=true;
                          
                            findthenextfreeposition();
                            if(postowrite<17) answerLabel[postowrite][1].setIcon(IconG);
                        } 
                      
                      
                        
                    }    
                } 
            
            }
          
        }
      
      
      
        @Override
        public void mouseDragged(MouseEvent e){}
        @Override
        public void mousePressed(MouseEvent e){}  
        @Override
        public void mouseReleased(MouseEvent e){}
        @Override
        public void mouseEntered(MouseEvent e){}
        @Override
        public void mouseExited(MouseEvent e){}
    }
  
  
    /**
     * Reads and writes the history file of this user; each line holds a date, a success count and
     * seconds separated by commas.
     */
    class HistoryData
    {
        private Formatter output; // outputs text to a file 
        /**
         * Any exception while opening counts as failure and leaves output null, which closefile
         * and the caller's return-code check rely on.
         */
        public int openfile() //return 0=ok,1=not ok
        { 
            try   
            { 
                File dataFile = DataPaths.getDataFile("Files/" + filenameSt);
                // Opening a Formatter on a File creates it or truncates it to zero length.
                output = new Formatter(dataFile); 
                return 0;
            } 
            catch (Exception e) 
            {  
                output=null;
                return 1;
            }
        } 
      
      
        public void closefile() //closes the file
        {
            if (output!=null)
            {
                output.close();
                output=null;
            }
        }
      
      
        /**
         * Sets the outer input Scanner; returns 1 when the file does not exist, which
         * readhistoryfile treats as no history yet.
         */
        public int openfileRead()
        { 
            try   
            { 
                File dataFile = DataPaths.getDataFile("Files/" + filenameSt);
                input= new Scanner(dataFile, "UTF-8"); 
                return 0;
            } 
            catch (FileNotFoundException e) 
            {    
                input=null; 
                return 1;
            }  
        }
      
        public void closefileRead()
        {
            if (input!=null)
            {
                input.close();
                input=null;
            } 
        }
      
      
        /**
         * A missing file is recreated empty instead of read.
         */
        public void readhistoryfile()//distribute read file to the parts
        {
            if( openfileRead()==0) 
            {
                readRecords();
                closefileRead();
            }
            else  //if nothing written yet
            {
                initialiseHistory();
            }
        }
      
        /**
         * Parses each line into the next index of stdate, succ and sec, counting from 1, and sets
         * allrecords to the number of lines read.
         */
        public void readRecords() //parses lines of date,successes,seconds
        {
            int counter=0;
            int lastpost=0;
            while (input.hasNextLine()) 
            {     
                // The counter grows for every line, so a blank line still takes an index but
                // leaves its slots unchanged.
                counter++;    
                String sta =input.nextLine();
              
                lastpost=sta.length();
                int k=0;
                int r=0;
                if(lastpost>0)
                {
                    boolean next=false;
                    // r walks one character at a time to the next comma and k marks the field
                    // start. For dd-MM-yyyy,8,125 the first comma is at index 10, the second at
                    // 12, giving date text, 8 successes and 125 seconds.
                    while(next==false)
                    {              
                        if (sta.substring(r,r+1).equals(","))    
                        {      
                            next=true;
                            stdate[counter]=sta.substring(k,r);
                            k=r+1;
                        }
                        r++;
                    }
                  
                    next=false;
                    while(next==false)
                    {              
                        if (sta.substring(r,r+1).equals(","))    
                        {          
                            next=true;
                            succ[counter]=Integer.parseInt(sta.substring(k,r));
                            k=r+1;
                        }
                        r++;
                    }
                  
                }
                if(lastpost>0)
                {
                    sec[counter]=Integer.parseInt(sta.substring(k, lastpost));
                }
              
            }
          
            // An empty file skips the loop with lastpost 0, so allrecords is 0 and the file is
            // recreated empty.
            allrecords=counter;
            if(lastpost==0) initialiseHistory(); //if the last line read is empty
          
        }
      
        /**
         * Writes one line in the same comma-separated layout that readRecords parses, going
         * through a HistoryRecord.
         */
        public void addRecord(String thedate,int successes,int seconds) //writes one record as a line of the file
        {
            HistoryRecord htrecord=new HistoryRecord();
          
            htrecord.setThedate(thedate);
            htrecord.setSuccesses(successes);
            htrecord.setSeconds(seconds);
            output.format("%s,%d,%d\n", htrecord.getThedate(),htrecord.getSuccesses(), htrecord.getSeconds());
        } 
    }
  
  
    /**
     * Plain holder for one history line; the no-argument constructor starts with an empty date and
     * zero counts.
     */
    class HistoryRecord 
    {
        private String thedate;
        private int successes, seconds;
        public HistoryRecord()
        {
            this("",0,0);
        }
      
        public HistoryRecord(String thedate,int successes,int seconds) 
        {
            setThedate( thedate );
            setSuccesses( successes );
            setSeconds( seconds );
        } 
      
        public void setThedate(String thedate)
        {
            this.thedate = thedate;
        } 
      
        public String getThedate()
        {
            return thedate;
        } 
      
        public void setSuccesses(int successes)
        {
            this.successes = successes;
        } 
      
      
        public int getSuccesses()
        {
            return successes;
        } 
      
      
        public void setSeconds(int seconds)
        {
            this.seconds = seconds;
        } 
      
        public int getSeconds()
        {
            return seconds;
        } 
    } 
  
    /**
     * Opening for writing and closing at once leaves an empty history file.
     */
    public void initialiseHistory()
    {
        HistoryData h=new HistoryData();  
      
        h.openfile();
        h.closefile();
    }
  
    /**
     * Rewrites the whole file: old records are read into the arrays first, then the file is
     * truncated by openfile and refilled with them plus the new record. Reading must come first,
     * because opening for writing erases the content.
     */
    public void writehistoryfile()
    {
      
      
      
        history.readhistoryfile(); //read the old history file
      
        HistoryData h=new HistoryData();  
        if(h.openfile()==0)
        {
            // When openfile fails nothing is written, and closefile then does nothing because
            // output is null.
            for(int k=1;k<allrecords+1;k++) h.addRecord(stdate[k],succ[k],sec[k]);//put past exercises records in the history
            h.addRecord(strDate,theSuccesses,theSeconds);//add new record of just finished exercises.
        }
      
        h.closefile();
      
    }
  
    /**
     * Converts each stored seconds value into display text, for example 125 gives 2  m.and 5 s.
     * and 45 gives 45 s.
     */
    public void makesttime() 
    {
        int i, minutes=0;
        for(i=1;i<allrecords+1;i++)
        {
            minutes=sec[i]/60;
            int seconds=sec[i]%60;
          
            String basicSt="";
            if(minutes>0)  basicSt=Integer.toString(minutes)+"  m.and ";
            String basicSts=Integer.toString(seconds)+" s.";
            sttime[i]=basicSt+basicSts;
        }
    }
  
    /**
     * Reloads the file and shows up to ten records in three columns with headers; with more than
     * ten records the newest ten appear and the arrows allow scrolling.
     */
    public void displayHistory()
    {   
        history.readhistoryfile();
      
        fontSize=(int)(26*xpixel);
        for(int i=1;i<11;i++)     for(int k=1;k<4;k++)    texthistoryLabel[i][k].setFont(new Font("Serif",Font.BOLD,fontSize));
      
        fontSize=(int)(24*xpixel);
        for(int i=1;i<4;i++)     explainLabel[i].setFont(new Font("Serif",Font.BOLD,fontSize));
        explainLabel[1].setText("date");
        explainLabel[2].setText("succ.in 10 exercises");
        explainLabel[3].setText("time");
        makesttime();
      
        findtheposition(700,70,170,40); 
        explainLabel[1].setBounds(xpos,ypos,xwidth,yheight);
        explainPanelLabel[1].setBounds(xpos,ypos,xwidth,yheight);
      
        findtheposition(890,70,240,40); 
        explainLabel[2].setBounds(xpos,ypos,xwidth,yheight);
        explainPanelLabel[2].setBounds(xpos,ypos,xwidth,yheight);
      
        findtheposition(1150,70,180,40); 
        explainLabel[3].setBounds(xpos,ypos,xwidth,yheight);
        explainPanelLabel[3].setBounds(xpos,ypos,xwidth,yheight);
      
        int startObservation=1;
      
        // Example: 14 records start at record 5 so rows show 5 to 14; the up arrow starts disabled
        // because the newest records are already visible.
        if(allrecords>10) //only the last 10 records fit, the arrows scroll
        {
            startObservation=allrecords-9;
          
            findtheposition(940,630,40,60); 
            downarrowLabel.setBounds(xpos,ypos,xwidth,yheight);
          
            findtheposition(1040,630,40,60); 
            uparrowLabel.setBounds(xpos,ypos,xwidth,yheight);
            uparrowLabel.setEnabled(false);
            downarrowLabel.setEnabled(true);
        }
      
        theFirst=startObservation;  
        int line=0;
        // Row line goes 50 design units lower for each record, from y 120 down to 570 for the
        // tenth row.
        for (int i=startObservation;i<allrecords+1;i++)
        {
           
              line++;
              findtheposition(700,70+50*line,170,40); 
              historyLabel[line][1].setBounds(xpos,ypos,xwidth,yheight);
              texthistoryLabel[line][1].setBounds(xpos,ypos,xwidth,yheight);
              texthistoryLabel[line][1].setText(stdate[i]);
            
              findtheposition(890,70+50*line,240,40); 
              historyLabel[line][2].setBounds(xpos,ypos,xwidth,yheight);
              texthistoryLabel[line][2].setBounds(xpos,ypos,xwidth,yheight);
              texthistoryLabel[line][2].setText(Integer.toString(succ[i]));
            
              findtheposition(1150,70+50*line,180,40); 
              historyLabel[line][3].setBounds(xpos,ypos,xwidth,yheight);
              texthistoryLabel[line][3].setBounds(xpos,ypos,xwidth,yheight);
              texthistoryLabel[line][3].setText(sttime[i]);
            
        }
    }
  
  
    /**
     * Explains an answer by counting up from the second number through the tens; each Go click
     * raises gostep and reveals the next line. Example with 52 and 37: 37 to 40 adds 3, 40 to 50
     * adds 10, 50 to 52 adds 2, and 3 + 10 + 2 gives 15.
     */
    class givehelp2 implements Runnable
    {
        public void run() 
        {
            fontSize=(int)(30*xpixel);
            for (int k=0;k<31;k++)    
            {         
                texthelpLabel[k].setFont(new Font("Serif",Font.BOLD,fontSize)); 
                texthelpLabel[k].setHorizontalAlignment(JLabel.LEFT); 
                texthelpLabel[k].setForeground(Color.blue);
            }
          
            int first=number[postowrite][1];
            int firstUnits=first%10;
          
            int second=number[postowrite][2];
            int secondUnits=second%10;
          
            String stf=Integer.toString(first);
            String secs=Integer.toString(second);
            helpLabel[19].setIcon(unknownIcon);
            helpLabel[20].setIcon(unknownIcon);
          
            // Case 2 first shows the exercise as printed, ? + 37 = 52, with "We can write:" below
            // it; case 1 already has the second number in front, so gostep moves to 2 and the
            // rewritten form appears on the same click at y 30.
            if(gostep==1)
            {
              
                if(theCase==2)
                {
                    findtheposition(230,30,50,40);
                    helpLabel[19].setBounds(xpos,ypos,xwidth,yheight);
                  
                    String st1=" + "+secs+" = "+stf;
                  
                    texthelpLabel[1].setText(st1);
                  
                    findtheposition(290,30,200,40);  
                    texthelpLabel[1].setBounds(xpos,ypos,xwidth,yheight);
                  
                    String sthelp1="We can write:";
                  
                    findtheposition(230,70,400,40);  
                    texthelpLabel[2].setText(sthelp1);
                    texthelpLabel[2].setBounds(xpos,ypos,xwidth,yheight);
                  
                    ycoordinate=110;  
                }
                else 
                {
                    ycoordinate=30;
                    gostep++;
                }
            }
            if(gostep==2)
            {
              
                String st4=secs+" + ";
                findtheposition(230,ycoordinate,100,40);  
                texthelpLabel[3].setText(st4);
                texthelpLabel[3].setBounds(xpos,ypos,xwidth,yheight);
                findtheposition(290,ycoordinate,50,40);  
                helpLabel[20].setBounds(xpos,ypos,xwidth,yheight);
                findtheposition(350,ycoordinate,100,40);  
                String st5=" =  "+stf;
                texthelpLabel[4].setText(st5);
                texthelpLabel[4].setBounds(xpos,ypos,xwidth,yheight);
            }
          
          
            // Step 3 shows two lines at once: the way to the next ten and the amount needed, 10
            // minus the units of the second number.
            if(gostep==3)
            {
                String st1=Integer.toString(second);
                String st2=Integer.toString(second+10-secondUnits);
              
                String st3="From the number "+st1+" to go to the number "+st2;
                ycoordinate=ycoordinate+40;
                findtheposition(230,ycoordinate,800,40);
                texthelpLabel[5].setText(st3);
                texthelpLabel[5].setBounds(xpos,ypos,xwidth,yheight);
            }
          
            if(gostep==3) 
            {
                String st4=Integer.toString(10-secondUnits);
              
                ycoordinate=ycoordinate+40;
                String st5="we must add "+st4;
                findtheposition(230,ycoordinate,800,40);
                texthelpLabel[6].setText(st5);
                texthelpLabel[6].setBounds(xpos,ypos,xwidth,yheight);
            }
          
            if(gostep==4)
            {
                // Steps 4 and 5 appear only when the tens digits differ by at least 2; otherwise
                // gostep is raised past them, so that click shows the next step instead, for
                // example 61 and 48 go from 50 straight to 61.
                if(first/10-second/10>1)
                {
                    String st1=Integer.toString(second+10-secondUnits);
                    String st2=Integer.toString(first-firstUnits);
                    ycoordinate=ycoordinate+40;
                    String st3="From the number "+st1+" to go to the number "+st2;
                    findtheposition(230,ycoordinate,800,40);
                    texthelpLabel[7].setText(st3);
                    texthelpLabel[7].setBounds(xpos,ypos,xwidth,yheight);
                }
                else gostep++;
            }
          
            if(gostep==5)
            {
                if(first/10-second/10>1)
                {
                    // The middle amount is the distance between the two tens, first minus its
                    // units minus the ten reached above the second; for 52 and 37 that is 50 minus
                    // 40, which is 10.
                    String st4=Integer.toString(first-firstUnits-second-10+secondUnits);
                    ycoordinate=ycoordinate+40;
                    String st5="we must add "+st4;
                    findtheposition(230,ycoordinate,800,40);
                    texthelpLabel[8].setText(st5);
                    texthelpLabel[8].setBounds(xpos,ypos,xwidth,yheight);
                }
                else gostep++;
            }
          
            if(gostep==6)
            {
                ycoordinate=ycoordinate+40;
                String st1=Integer.toString(first-firstUnits);
                String st2=Integer.toString(first);
                String st3="and from the number "+st1+" to go to the number  "+st2;
                findtheposition(230,ycoordinate,800,40);
                texthelpLabel[9].setText(st3);
                texthelpLabel[9].setBounds(xpos,ypos,xwidth,yheight);
            }
          
            if(gostep==7)
            {
                String st4=Integer.toString(firstUnits);
                ycoordinate=ycoordinate+40;
                String st5="we must add "+st4;
                findtheposition(230,ycoordinate,800,40);
                texthelpLabel[10].setText(st5);
                texthelpLabel[10].setBounds(xpos,ypos,xwidth,yheight);
            }
          
            if(gostep==8)
            {
                ycoordinate=ycoordinate+40;
                String st1=Integer.toString(10-secondUnits);
                // The final sum leaves out the middle amount when the tens differ by less than 2,
                // and the Go button is disabled because no step is left.
                String st2=Integer.toString(first-firstUnits-second-10+secondUnits);
                String st2a=" + "+st2;
                if(first/10-second/10<2) st2a="";
                String st3=Integer.toString(firstUnits);
                String st4="Add the numbers  "+st1+st2a+" + "+st3;
                findtheposition(230,ycoordinate,800,40);
                texthelpLabel[11].setText(st4);
                texthelpLabel[11].setBounds(xpos,ypos,xwidth,yheight);
                ycoordinate=ycoordinate+40;
                String st5="and you will find the answer.";
                findtheposition(230,ycoordinate,800,40);
                texthelpLabel[12].setText(st5);
                texthelpLabel[12].setBounds(xpos,ypos,xwidth,yheight);
                go2b.setEnabled(false);
            }
        }
    }
  
  
    /**
     * Explains an answer as a subtraction over three Go clicks: the exercise with its unknown,
     * then ? = first - second, then the hint to subtract; any exception during these steps is
     * caught and ignored.
     */
    class givehelp1 implements Runnable  
    {
        public void run() 
        {
            try
            {
                fontSize=(int)(30*xpixel);
                for (int k=0;k<21;k++)    
                {         
                    texthelpLabel[k].setFont(new Font("Serif",Font.BOLD,fontSize)); 
                    texthelpLabel[k].setHorizontalAlignment(JLabel.LEFT); 
                }
                int first=number[postowrite][1];
                int firstUnits=first%10;
                int second=number[postowrite][2];
                int secondUnits=second%10;
              
              
              
                helpLabel[19].setIcon(unknownIcon);
                helpLabel[20].setIcon(unknownIcon);
                String stf=Integer.toString(first);
                String secs=Integer.toString(second);
                // Case 1 draws second + ? = first with the unknown in the middle; case 2 draws ? +
                // second = first with the unknown at the front.
                if(gostep==1)
                {
                    if(theCase==1)
                    {
                      
                        String st1=secs+" + ";
                        findtheposition(230,30,100,40);
                        texthelpLabel[1].setText(st1);
                        texthelpLabel[1].setBounds(xpos,ypos,xwidth,yheight);
                        findtheposition(290,30,50,40);
                        helpLabel[19].setBounds(xpos,ypos,xwidth,yheight);
                        findtheposition(350,30,100,40);
                        String st5=" =  "+stf;
                        texthelpLabel[3].setText(st5);
                        texthelpLabel[3].setBounds(xpos,ypos,xwidth,yheight);
                    }
                    else
                    {  
                        findtheposition(230,30,50,40);
                        helpLabel[19].setBounds(xpos,ypos,xwidth,yheight);
                      
                        String st1=" + "+secs+" = "+stf;
                        texthelpLabel[1].setText(st1);
                        findtheposition(290,30,200,40);  
                        texthelpLabel[1].setBounds(xpos,ypos,xwidth,yheight);
                    }
                  
                  
                  
                    String sthelp1="We can write:";
                    findtheposition(230,70,400,40);  
                    texthelpLabel[5].setText(sthelp1);
                    texthelpLabel[5].setBounds(xpos,ypos,xwidth,yheight);
                }
              
                if(gostep==2)
                {
                    findtheposition(230,110,400,40);  
                    helpLabel[20].setBounds(xpos,ypos,xwidth,yheight);
                    // For 52 and 37 this line reads ? = 52 - 37, with the unknown icon placed just
                    // left of the text.
                    String st1=" = "+stf+" - "+secs;
                    texthelpLabel[6].setText(st1);
                    findtheposition(280,110,400,40);  
                    texthelpLabel[6].setBounds(xpos,ypos,xwidth,yheight);
                }
                if(gostep==3)
                {
                    String st1="Do the subtraction and you will find the answer";
                    findtheposition(230,150,1000,40);  
                    texthelpLabel[7].setText(st1);
                    texthelpLabel[7].setBounds(xpos,ypos,xwidth,yheight);
                    // The subtraction method ends here, so its Go button is disabled.
                    go1b.setEnabled(false);
                }
            }
            catch(Exception e) {}
        }
    }
  
}
