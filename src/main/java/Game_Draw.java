/*
 * A full-screen canvas that runs a whole game as a state machine driven by repaints. Each paint
 * call first applies any mode change requested through LoopModeWanted, setting FirstFrame so the
 * new mode can set itself up. Unless paused, it then runs one step of the current mode's Process
 * method, and finally draws that mode with the matching Draw method. The key handlers only set
 * flags, which the Process methods read on the next paint. Gameplay loads each area's tile map
 * into bgrlayer, paints it once into an off-screen image, and then reuses bgrlayer as a
 * solid/empty collision grid. The high-score table and the sound and vibration settings share one
 * byte array, stored as record 1 of a record store.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Game_Draw  extends 
  FullCanvas
  {


  public  int NumUpdates=0;
  /**
   * Each key flag is 1 while its key is held and 0 after release. key_exit is only ever set to 1
   * here, by the EXIT menu item and the pause menu.
   */
  public int key_up, key_down, key_left, key_right, key_fire, key_exit;
  /**
   * LoopMode codes: 9 splash, 5 main menu, 6 help, 7 controls, 12 about, 1 game, 2 name entry, 3
   * life lost, 13 area cleared, 8 game over, 4 score display. LoopModeWanted starts at 9, so the
   * first paint enters the splash with FirstFrame set. MenuTimer is a per-frame countdown that
   * blocks input while it is above 0. While paused is non-zero, no Process step or framecounter
   * increment happens.
   */
  public int  paused, pausedwanted, framecounter, LoopMode, LoopModeWanted=9, FirstFrame=1, MenuTimer, Debounce, Time,TimeTicks;
  int textend, TextOff;
  /**
   * soundwanted and musicwanted only hold request codes; this class never plays anything itself.
   * SoundOnOff and VibraOnOff mirror bytes 175 and 176 of highscores.
   */
  public int   soundwanted, musicwanted, SoundOnOff, VibraOnOff=1, VibraAvailable=1;
  public Alert gamealert;
  public RecordStore rs;
  /**
   * Rows are 7 bytes each. The first four bytes hold the score, least significant byte first, with
   * each byte stored as its value minus 128. The last three bytes are ASCII initials. Only rows 0
   * to 4 are ever read back.
   */
  public byte[] highscores; // names and highscores
  private Random random; // random number generator
  public int vibrawanted;
int pauseopt, Voff, PanelWanted;
public int MainMenuPtr;
public int[] sprix, spriz, spritype, spriflag;
public int numspri;
public int  ScoresShown;
/**
 * PosInHST is the table row (0 to 4) where a new score goes; 5 means the score did not make the
 * table.
 */
public int Score,Scoreadder,GameOverTimer,GameOverReason,PosInHST=1;
/**
 * recOffset is the byte offset of the row being edited, and it persists between frames. HSTedit
 * selects which initial (0 to 2) the cursor is on.
 */
int recOffset, HSTedit;

protected  int fireKey;
protected  int upKey;
protected  int downKey;
protected  int leftKey;
protected  int rightKey;
private Image SplashPic1,FloorPic,SpritePic,BlockPic;
/**
 * Drawing target for FloorPic; InitRoom renders the 256x192 area background into it once per area.
 */
private Graphics Floorg;
private int spriteX, spriteY;
private int ScnWidth, ScnHeight;
private int scoreval;
private byte sc1,sc2,sc3;
/**
 * Idle countdown on the main menu; when it reaches 0, the game switches to the score display.
 */
private int Bored;
int FlagVal;
private Image NinPic, Mapbit;
int  scrollx, scrolly,lptr;
/**
 * Holds a 32x24 grid (768 cells). LoadMap fills it with tile numbers, and InitRoom then converts
 * those to 1 for solid and 0 for empty.
 */
int[] bgrlayer;
int[] toplayer;
byte [] themap;
int[] starx,stary,starz; //star field positions
int staroff;
/**
 * ninx and niny are fixed-point positions with 8 fractional bits, so 32768 means x = 128 px. Manim
 * is 0 after moving left and 1 after moving right. Gravity is the vertical speed in 1/256 px per
 * frame.
 */
int Lives, Manim, ninx=32768, niny=12800, Gravity;
/**
 * Five bullet slots are used. A bulletscount of -1 marks a free slot; otherwise it counts down
 * from 4 as the beam ages.
 */
int[] bulletsx,bulletsy,bulletscount;

/**
 * There are 18 enemy slots; a type of -1 means the slot is free, and 0 to 2 is the size class.
 * enemyy is fixed-point with 8 fractional bits, while enemyx is in whole pixels. enemygrav is the
 * vertical speed and enemynrg is the hits left.
 */
int[] enemyx,enemyy,enemydir,enemygrav,enemynrg,enemytype,enemyframe;
/**
 * Half-size of each enemy type, used as the offset for collision probes and hit boxes.
 */
private int[] enemysize={4,7,10};
int shipx;
/**
 * fuelmode: -1 means nothing on screen, 0 falling, 1 carried, 2 settling onto the ship. fueltype 0
 * and 1 are rocket sections and 2 is a fuel can. fueltot is the gauge height in pixels, up to 43.
 */
int fuelx,fuely,fuelmode,fueltype,fueltot;
/**
 * air starts at 10000, drops by 2 per frame, and is shown divided by 100.
 */
int flame,air;
/**
 * energytot is fixed-point; its bar is energytot>>8 pixels wide. manmode 0 means flying and 1
 * means the pilot has been knocked out and is drifting up.
 */
int energytot,manmode;
/**
 * giftmode -1 means no gift and 0 means falling. gifttype cycles 0 to 3, and type 1 restores
 * energy instead of scoring.
 */
int giftx,gifty,gifttype,giftmode;
/**
 * newbub is set for the frame when a smallest enemy dies, and triggers one replacement large
 * enemy.
 */
int bubx,newbub;
private int[] flamesx={7,-12};
/**
 * fuelsw, fuelsh, fuelsx and fuelsy give a sprite-sheet rectangle. Indexes 0 to 2 are selected by
 * fueltype; gifts use index gifttype+3.
 */
private int[] fuelsw={20,16, 19, 16, 16, 16,16};
private int[] fuelsh={23,16, 9, 9, 9, 9,9};
private int[] fuelsx={32,52,32,33,49,74,74};
private int[] fuelsy= {23,30,15, 0, 0, 0,9};
/**
 * Y coordinate at which each fuel type stops on the ship: the section above the base, then the
 * nose, then a can.
 */
private int[] fuelsland={157,139,184};

/**
 * Frame width, height and sprite-sheet offset for each enemy type 0 to 2.
 */
private int[] enemyframew ={8,15,22};
private int[] enemyframeh ={8,15,22};
private int[] enemyframex ={15,0,74};
private int[] enemyframey ={0,0,24};

/**
 * Byte offset in map.bin at which each area's encoded map starts, indexed by area number 1 to 10;
 * area 1 starts at 0.
 */
private static final    long roomindex[]=
{0,0,281,586,902,1278,1627,1952,2246,2562,2880};

private int   height, width;
int curX, fVal;
int probeX, probeY;

/**
 * currentmap is the area, 1 to 10. wrap counts passes through all ten areas, starting at 1, and
 * scales enemy count and damage.
 */
private int  currentmap=0, wrap;
private int  maxaliens;

/**
 * Screen positions of the five figures drawn on the game-over screen before panelOff is added.
 */
private int [] lostmenx={3,37,50,75,90};
private int [] lostmeny={60,7,40,80,0};
private int rotation,direction,rotPos, dirPos,currentRot,nextRot;
/**
 * Position of the animated figure or ship on the transition screens; panelOff rises each frame.
 */
private int panelX, panelY, panelOff;
int eGrav, eDir, eX, eY, eSize;


public Game_Draw()
{
  super();
  fireKey = this.getKeyCode(FIRE);
  upKey=  this.getKeyCode( UP );
  downKey= this.getKeyCode( DOWN );
  leftKey= this.getKeyCode( LEFT );
  rightKey=this.getKeyCode( RIGHT );
  ScnWidth=getWidth();
  ScnHeight=getHeight();
  // On screens taller than 128 px, menu and panel text moves down by 30 px.
  if (ScnHeight >128 )Voff=30;
   
   try{  
   // A failed image load leaves that field null and only reports it.
   Mapbit   = Image.createImage("/mapbits.png"); }
  catch (IOException ie) 
  {  
    System.out.println("no map bit!");
  }
  try{  
   NinPic   = Image.createImage("/man.png"); }
  catch (IOException ie) 
  {
    gamealert =   new Alert  ("no man") ;
  } 
  try{  
   SplashPic1 = Image.createImage("/title40.png");   }
   catch (IOException ie) 
  {
    System.out.println("no title!");
  } 
  random = new Random();
 
  
  // 177 bytes hold 25 rows of 7 plus the two settings flags. Each default row decodes to score
  // 100, because (byte)228 is -28 and adding 128 gives 100, and the other three score bytes decode
  // to 0. The default initials are three '?' characters (63).
  highscores= new byte[177];
 for (int i=0;i<25;i++)
 { // set up data array
   highscores[(i*7)+0]=(byte)228;
   highscores[(i*7)+1]=(byte)128;
   highscores[(i*7)+2]=(byte)128;
   highscores[(i*7)+3]=(byte)128;
   highscores[(i*7)+4]=63;
   highscores[(i*7)+5]=63;
   highscores[(i*7)+6]=63;
  }
  // Sound and vibration default to on.
  highscores[175]=1;
  highscores[176]=1;
  // LoadGame replaces these defaults with the stored record if one exists, or adds them as record
  // 1 if not; SaveGame then writes the table back.
  LoadGame();
  SaveGame();
  SoundOnOff=highscores[175] ;
  VibraOnOff=highscores[176];

   bgrlayer = new int[768];
   toplayer= new int[577];
   starx= new int[50];
   stary= new int[50];
   starz= new int[50];
   sprix= new int[50];
   spriz= new int[50];
   spritype= new int[50];
   spriflag= new int[50]; 
   staroff=0;
  bulletsx= new int[8];
  bulletsy= new int[8];
  bulletscount= new int[5];
  enemyx= new int[18];
  enemyy= new int[18];
  enemydir= new int[18];
  enemygrav= new int[18];
  enemynrg= new int[18];
  enemytype= new int[18];
  enemyframe= new int[18];
  
  
   for (int i=0;i<50;i++)
    {
      // nextInt()%1000 lies between -999 and 999, so stars spread on both sides of the centre.
      // starz ends up between 1 and 999, which is its starting depth in a 1024 cycle.
      starx[i]=20*(random.nextInt()%1000);
      stary[i]=20*(random.nextInt()%1000);
      starz[i]=(random.nextInt()%500)+500;
    }
  
}//cnst



protected void paint(Graphics g)
{
int oldupdates=NumUpdates;
// This loop always runs exactly once.
for (int updct=0;updct<1;updct++)
{
  if (paused==0)  framecounter++;
  // The mode switch happens before the Process step, so a new mode runs its FirstFrame setup in
  // the same paint that first draws it.
  if (LoopMode!=LoopModeWanted) {LoopMode=LoopModeWanted;FirstFrame=1; MenuTimer=10;}
  
  if (paused==0)
  switch (LoopMode)
    {
       case 9:ProcessSplash1();break;
       case 5:ProcessMainMenu();break;
       case 6:ProcessHelp();break;
       case 7:ProcessControls();break;
       case 12:ProcessAbout();break;
       case 1:  ProcessGame();  break;
       case 2: ProcessNameEntry();break;
       case 3: ProcessLifeLost(); break;
       case 13: ProcessLevelDone(); break;
       case 8: ProcessGameOver(); break;
       case 4: ProcessAttractMode(); break;
    }
}
NumUpdates-=oldupdates;
 switch (LoopMode)
    {
       case 9: DrawSplash1(g);break;
       case 5:DrawMainMenu(g);break;
       case 6:DrawHelp(g);break;
       case 7: DrawControls(g);break;
       case 12:DrawAbout(g);break;
       case 1:  DrawGame(g);  break;
       case 2: DrawNameEntry(g);break;
       case 3: DrawLifeLost(g); break;
       case 13: DrawLevelDone(g); break;
       case 8: DrawGameOver(g); break;
       case 4: DrawAttractMode(g); break;
    }
// The pause overlay and the corner icon are drawn on top of every mode except the splash.
if (LoopMode!=9)
{
 if (paused!=0)
 {// draw clouds
        // The screen is covered with 11x13 tiles of 16 px copied from NinPic, 62 px down the
        // image.
        for (int y=0;y<13;y++)
        for (int x=0;x<11;x++)
        {
          g.setClip(x<<4,y<<4,16,16);
          g.drawImage(NinPic,(x<<4),(y<<4)-62,20);
        }
          // Up and down move the highlight bar, drawn at 68+10*pauseopt, between the two options.
          if (key_up==1) pauseopt=0;
          if (key_down==1) pauseopt=1;
          ClivePrint(g,0,50+Voff,"PAUSED", 1);  
          g.setClip (0,0,ScnWidth,ScnHeight);
          g.setColor(100,0,0);
          g.fillRect (8,68+(pauseopt*10)+Voff,ScnWidth-16,10);
         // Outside the in-game modes 1, 3, 8 and 13, the second option sets key_exit. Inside them,
         // it abandons the game to the main menu.
         if (LoopMode!=1 && LoopMode!=3 && LoopMode!=8 && LoopMode!=13   )
         {
          ClivePrint(g,0,70+Voff,"RESUME", 1);
          ClivePrint(g,0,80+Voff,"EXIT ROCKETEER", 1);
          if  (key_fire==1)
          {
            if (pauseopt==0)
            { 
              pausedwanted=0;
            }else
             {
              key_exit=1;
            }
         }
       } else // not gameflow
       {
    
        ClivePrint(g,0,70+Voff,"RESUME GAME", 1);
        ClivePrint(g,0,80+Voff,"ABANDON GAME", 1);
        if  (key_fire==1)
        {
          pausedwanted=0;
          if (pauseopt==1)   
          {
            LoopModeWanted=5;
          }
        }
           
       }
 }else
 {
   // When not paused, a 21x5 patch of Mapbit is drawn in the bottom-right corner.
   g.setClip(ScnWidth-21,ScnHeight-5,21,5);
   g.drawImage(Mapbit,ScnWidth-21-227,ScnHeight-5-10,20);
 }
}
}// paint




/**
 * Bitmap-font printer. Each character is an 8x5 clip of Mapbit, spaced 6 px apart, and codes of 32
 * or less only advance the position. The code is shifted to a glyph index, and each further 31
 * glyphs is one row 5 px higher up the image. For example, 'A' (65) becomes 66, then 52, then 47,
 * which gives glyph 16 in the second row. ctx 1 centres the text on the screen, ctx 2 centres it
 * and then adds atx, and ctx 0 uses atx as given.
 */
private void ClivePrint(Graphics xgx,int atx,int aty, String xx, int ctx)
{

  int sl = xx.length();
  
  // For "PAUSED" on a 176 px screen: the width is 6*6 = 36, so atx = (176-36)>>1 = 70.
  if (ctx==1) atx =(( ScnWidth-(sl*6))>>1);
  if (ctx==2) atx =atx+(( ScnWidth-(sl*6))>>1);
  // textend is the right edge of the last printed string; DrawNameEntry uses it to place its
  // cursor.
  textend=atx+(sl*6);
  char[] cl= xx.toCharArray();
 

  for (int i=0;i<sl ;i++ )
  {
    
    int p=cl[i];

    if (p>32)
    {
      p++;
      if (p>48)p=p-14;
      if (p>49)p=p-5;
      int yoff=0;
      
      
      if (p>=31) {p=p-31;yoff-=5;}
      if (p>=31) {p=p-31;yoff-=5;}
      xgx.setClip(atx,aty,8,5);
      xgx.drawImage(Mapbit,atx-(p<<3),aty+yoff,20);
    }
    atx+=6;
  }

}
/**
 * Prints exactly fig digits. kick must be 10 to the power fig-1, and leading zeros are drawn. Each
 * digit d uses glyph d+4 in the second row of Mapbit. For example, Score 1234 with fig 6 and kick
 * 100000 prints 001234.
 */
private void ShowNumber(Graphics xgx,int atx,int aty, int no, int fig, int kick)
{

  
  boolean showzero=true;

  for (int j=0;j<fig;j++ )
  {
    int thisnum=no/kick; 
    
    if (thisnum>0  || showzero || kick==1 ) 
    {
    showzero=true;
    xgx.setClip(atx,aty,8,5);
    xgx.drawImage(Mapbit,atx-((thisnum+4)<<3),aty-5,20);
    no=no-(kick*thisnum);
    }
    atx+=6;
    kick=kick/10;
  }

}
/**
 * Star-field backdrop. staroff advances 15 per unpaused frame modulo 1024, and each star's depth
 * is (starz-staroff)&1023, so stars wrap from near back to far.
 */
private void DoFlag( Graphics dg)

{
  dg.setClip(0,0,ScnWidth,ScnHeight);
  dg.setColor(0,0,20);
  dg.fillRect(0,0,ScnWidth,ScnHeight);
  if (paused==0) staroff+=15;
  staroff=staroff&1023;
   for (int f=0;f<50 ;f++ )
   {
     height=  starz[f]-staroff;
     height&=1023;
     // Stars at depth 150 or less are skipped, so the divisor stays well above 0.
     if (height >150)
     {
       curX=starx[f]/height+(ScnWidth>>1);
       int curY=stary[f]/height+(ScnHeight>>1);
       // Nearer stars are brighter. At depth 500, hu = 261 and is clamped to 255, and fVal = 130.
       int hu=1023-height;hu=hu>>1;
       fVal=hu>>1;
       if  (hu>255) hu=255;
       if (fVal>255) fVal=255;
       dg.setColor(hu,fVal,110);
       dg.fillRect(curX,curY,2,2);
     }

    }

}

private  void DrawSplash1(Graphics g2)
{
// The splash image is drawn only once and then released to free memory; later frames redraw just
// the bar.
if  (SplashPic1 !=null) 
 {
 g2.setClip(0,0,ScnWidth,ScnHeight);
 g2.setColor(0,0,0);
 g2.fillRect(0,0,ScnWidth,ScnHeight); 
 g2.drawImage(SplashPic1,ScnWidth>>1,ScnHeight>>1,3);

 SplashPic1=null;
 Runtime.getRuntime().gc();
 }

  // MenuTimer counts down from 110, so the bar grows by 1 px per frame up to 110.
  DrawLoadingBar(g2,110-MenuTimer);

 
}

/**
 * The bar is a 111x5 frame with a 109x3 track, filled xoff px from the left in red.
 */
private void DrawLoadingBar(Graphics g2, int xoff)
{
ClivePrint(g2,0,ScnHeight-22,"LOADING",1);
   g2.setClip(0,0,ScnWidth,ScnHeight);
 g2.setColor(0,0,100);
 g2.fillRect((ScnWidth>>1)-55, ScnHeight-14, 111,5);
g2.setColor(0,0,10);
g2.fillRect((ScnWidth>>1)-54, ScnHeight-13, 109,3);
g2.setColor(255,0,10);
g2.fillRect((ScnWidth>>1)-54, ScnHeight-13, xoff, 3);
}

private  void DrawMainMenu(Graphics g2)
{
DoFlag( g2 );
 // The logo is the 96x22 region starting 46 px down SpritePic.
 g2.setClip((ScnWidth-96)>>1,10+Voff,96,22);
 g2.drawImage(SpritePic,(ScnWidth-96)>>1,10+Voff-46,20);
if (paused==0)FlagVal++;
// The selected item flashes, hidden whenever bit 1 of FlagVal is set, i.e. on and off every two
// frames. When vibration is not available, the items after SOUND move up one index and 10 px.
if (MainMenuPtr!=0 || (FlagVal&2)==0)
  ClivePrint(g2,0,45+Voff,"START GAME",1);
if (MainMenuPtr!=1 || (FlagVal&2)==0)
  {
  if (SoundOnOff==0) 
  ClivePrint(g2,0,55+Voff,"SOUND IS OFF",1);
  else ClivePrint(g2,0,55+Voff,"SOUND IS ON",1);
  }
if (VibraAvailable!=0 && 
(MainMenuPtr!=2 || (FlagVal&2)==0))
  {
  if (VibraOnOff==0) 
  ClivePrint(g2,0,65+Voff,"VIBRATION IS OFF",1);
  else ClivePrint(g2,0,65+Voff,"VIBRATION IS ON",1);
  }

if (MainMenuPtr!=2+VibraAvailable || (FlagVal&2)==0)
ClivePrint(g2,0,65+Voff+(VibraAvailable*10),"CONTROLS",1);
if (MainMenuPtr!=3+VibraAvailable || (FlagVal&2)==0)
ClivePrint(g2,0,75+Voff+(VibraAvailable*10),"ABOUT",1);
if (MainMenuPtr!=4+VibraAvailable || (FlagVal&2)==0)
ClivePrint(g2,0,85+Voff+(VibraAvailable*10),"HELP",1);
if (MainMenuPtr!=5+VibraAvailable || (FlagVal&2)==0)
ClivePrint(g2,0,95+Voff+(VibraAvailable*10),"EXIT",1);
}
private  void DrawHelp(Graphics g2){
DoFlag(g2 );
 g2.setClip((ScnWidth-96)>>1,4+Voff,96,22);
 g2.drawImage(SpritePic,(ScnWidth-96)>>1,4+Voff-46,20);
ClivePrint(g2,0,32+Voff,"INSTRUCTIONS", 1);
ClivePrint(g2,0,43+Voff,"COLLECT SPACE DEBRIS",1);
ClivePrint(g2,0,51+Voff,"TO REBUILD YOUR",1);
// Help page drawn over the star field; its lines are fixed text.
ClivePrint(g2,0,59+Voff,"ROCKET\\ THEN COLLECT",1);
ClivePrint(g2,0,67+Voff,"FUEL TO TRAVEL TO",1);
ClivePrint(g2,0,74+Voff,"OTHER PARTS OF THE",1);
ClivePrint(g2,0,82+Voff,"SPACE BASE",1);
ClivePrint(g2,0,92+Voff,"COLLECT GEMS FOR",1);
ClivePrint(g2,0,100+Voff,"BONUS POINTS",1);
 ClivePrint(g2,0,110+Voff,"WATCH OUT FOR THE",1);
 ClivePrint(g2,0,118+Voff,"ALIEN LIFEFORMS",1);}

private  void DrawControls(Graphics g2){
DoFlag(g2 );
 g2.setClip((ScnWidth-96)>>1,4+Voff,96,22);
 g2.drawImage(SpritePic,(ScnWidth-96)>>1,4+Voff-46,20);

ClivePrint(g2,0,39+Voff,"CONTROLS", 1);

ClivePrint(g2,0,52+Voff,"USE THE CURSOR KEYS",1);
ClivePrint(g2,0,60+Voff,"OR 4 AND 6 TO MOVE",1);
ClivePrint(g2,0,68+Voff,"LEFT AND RIGHT",1);
ClivePrint(g2,0,80+Voff,"PRESS UP OR 2 TO",1);
ClivePrint(g2,0,89+Voff,"FLY\\ AND DOWN OR 8",1);
ClivePrint(g2,0,96+Voff,"TO DESCEND QUICKLY",1);
ClivePrint(g2,0,108+Voff,"USE SELECT OR 5",1);
ClivePrint(g2,0,116+Voff,"TO FIRE LASER",1);
}

/**
 * Credits page drawn over the star field; its lines are fixed text.
 */
private  void DrawAbout(Graphics g2){
DoFlag(g2 );
 g2.setClip((ScnWidth-96)>>1,20+Voff,96,22);
 g2.drawImage(SpritePic,(ScnWidth-96)>>1,20+Voff-46,20);
 

ClivePrint(g2,0,49+Voff,"_ 2003",1);
ClivePrint(g2,0,57+Voff,"NORTHWIND SOFTWORKS",1);
ClivePrint(g2,0,65+Voff,"ENGLAND",1);
ClivePrint(g2,0,75+Voff,"ALL RIGHTS RESERVED",1);
ClivePrint(g2,0,95+Voff,"EXTRA PLAYTESTING",1);
ClivePrint(g2,0,105+Voff,"SAM TAYLOR",1);
}



/**
 * Table shown while initials are entered. The row at PosInHST flashes every four frames with a
 * blue bar and a red cursor box.
 */
private  void DrawNameEntry(Graphics g2)
{
DoFlag(g2 );
 g2.setClip((ScnWidth-96)>>1,4+Voff,96,22);
 g2.drawImage(SpritePic,(ScnWidth-96)>>1,4+Voff-46,20);

if (paused==0)FlagVal++;
   ClivePrint(g2,0,42+Voff,"A NEW HIGH SCORE",1);
   for (int n=0;n<5;++n)
   {
    int e=(n*7);
    // Each stored byte plus 128 restores 0 to 255, least significant first. For example,
    // -28,-128,-128,-128 gives 100.
    scoreval=highscores[e+0]+128;   
    scoreval=scoreval+(( highscores[e+1]+128)*256);   
    scoreval=scoreval+(( highscores[e+2]+128)*256*256);   
    scoreval=scoreval+(( highscores[e+3]+128)*256*256*256);  
    sc1=highscores[e+4]; 
    sc2=highscores[e+5]; 
    sc3=highscores[e+6];
    ClivePrint(g2,0,57+(n*12)+Voff,""+(n+1)+"  "+scoreval+" "+ (char)sc1+(char)sc2+(char)sc3, 1);
   if (n==PosInHST && 
  (FlagVal&4)==0  ) {
    g2.setClip(0,0,176,ScnHeight);
  g2.setColor(0,0,100);
    g2.fillRect(12,55+(n*12)+Voff,ScnWidth-24,10);
  g2.setColor(255,0,0);
  // The initials are the last three characters of the row, so textend-18+6*HSTedit is the left
  // edge of the current letter; the box starts 1 px left of it.
  g2.fillRect(textend+(HSTedit*6)-19,54+(n*12)+Voff,8,12);
     ClivePrint(g2,0,57+(n*12)+Voff,""+(n+1)+"  "+scoreval+" "+ (char)sc1+(char)sc2+(char)sc3, 1);
   }
      
    }
    ClivePrint(g2,ScnWidth-26,ScnHeight-17,"TIME",0);
    // Shows the seconds left for entry as three digits.
    ShowNumber(g2,ScnWidth-20,ScnHeight-9,Time,3,100);
      
  }
private  void DrawAttractMode(Graphics g2)
   { 
DoFlag(g2 );
 g2.setClip((ScnWidth-96)>>1,10+Voff,96,22);
 g2.drawImage(SpritePic,(ScnWidth-96)>>1,10+Voff-46,20);
// TextOff slides from 160 to 0. Even rows enter from one side and odd rows from the other, because
// ctx 2 adds the signed shift to the centred position.
int shiftx=TextOff;
    ClivePrint(g2,shiftx,45+Voff,"HIGH SCORES",2);
    for (int n=0;n<5;n++)
   {
     
    int e=(n*7); 
    scoreval=highscores[e+0]+128;   
    scoreval=scoreval+(( highscores[e+1]+128)*256);   
    scoreval=scoreval+(( highscores[e+2]+128)*256*256);   
    scoreval=scoreval+(( highscores[e+3]+128)*256*256*256);  
    sc1=highscores[e+4]; 
    sc2=highscores[e+5]; 
    sc3=highscores[e+6];
    int shediff=shiftx;
    if ((n&1)==0) shediff=0-shiftx;
    ClivePrint(g2,shediff,60+(n*12)+Voff,""+(n+1)+"  "+scoreval+" "+ (char)sc1+(char)sc2+(char)sc3, 2);
      
    }
  
  }


private  void   DrawLifeLost(Graphics g2)
   {
     DoFlag(g2 );
    g2.setClip(panelX,panelOff,32,25);
    // The frame 78 px down NinPic is the pilot-out figure, the same one DrawGame uses when manmode
    // is 1.
    g2.drawImage(NinPic,panelX,panelOff-78,20);
    ClivePrint(g2,0,37+Voff,"ROCKETEER LOST",1);
    ClivePrint(g2,0,57+Voff,"ROCKETEERS REMAINING",1);
    ClivePrint(g2,0,69+Voff,""+Lives,1);
    ClivePrint(g2,0,89+Voff,"AREA",1);
    ClivePrint(g2,0,101+Voff,""+currentmap,1);
    
  }
private  void   DrawGameOver(Graphics g2)
   {
    DoFlag(g2 );
    for (int i=0;i<5;i++)
    {
      panelX=lostmenx[i]; 
      // On screens wider than 128 px, the figures move right by 24 px.
      if (ScnWidth >128 ) panelX+=24;
      panelY=lostmeny[i]+panelOff;

    g2.setClip(panelX,panelY,32,25);
    g2.drawImage(NinPic,panelX,panelY-78,20);
    }
    ClivePrint(g2,0,27+Voff,"ALL ROCKETEERS LOST",1);
    ClivePrint(g2,0,47+Voff,"GAME OVER",1);
    ClivePrint(g2,0,67+Voff,"AREA",1);
    ClivePrint(g2,0,77+Voff,""+currentmap,1);
    ClivePrint(g2,0,97+Voff,"SCORE",1);
    ClivePrint(g2,0,107+Voff,""+Score,1);
    
  }

/**
 * Draws the assembled rocket: base, middle section and nose from SpritePic. Its exhaust is drawn
 * on alternate frames, and the whole rocket rises with panelOff and drifts right with panelX.
 */
private  void   DrawLevelDone(Graphics g2)
   {
  DoFlag(g2 );
    g2.setClip(panelX,panelOff,32,31);
    g2.drawImage(SpritePic,panelX,panelOff-15,20);
   g2.setClip(panelX+6,panelOff-20,20,23);
    g2.drawImage(SpritePic,panelX+6-32,panelOff-20-23,20);
    g2.setClip(panelX+8,panelOff-31,16,16);
    g2.drawImage(SpritePic,panelX+8-52,panelOff-31-30,20);
    flame++;
    if   ((flame&1)==0)
    {
      g2.setClip( panelX+10,panelOff+30,12,15);
      g2.drawImage(SpritePic, panelX+10-56,panelOff+30-15,20);
    }
  
    ClivePrint(g2,0,47+Voff,"AREA CLEAR",1);
    if (currentmap==1) ClivePrint(g2,0,67+Voff,"RETURN TO AREA 1",1);
    else ClivePrint(g2,0,67+Voff,"MOVE TO AREA "+currentmap,1);

    
  }

private  void   DrawGame(Graphics g2)
   {
    if (paused==0)FlagVal++;
    // The camera follows half the pilot's pixel x. For example, ninx 32768 (x 128) gives scrollx
    // 64. The camera is clamped to the 256x192 map, so at 176 px wide the maximum scrollx is 80.
    scrollx=ninx>>9;
    scrolly=(niny>>8)-64;
    if (scrollx<0 )scrollx=0;
    if (scrollx>256-ScnWidth) scrollx=256-ScnWidth;
    if (scrolly<0) scrolly=0;
    if (scrolly>192-ScnHeight) scrolly=192-ScnHeight; 
    g2.setClip(0,0,ScnWidth,ScnHeight);
    g2.drawImage(FloorPic,0-scrollx,0-scrolly,20);

    
  //draw bullets

for (int j=0;j<5 ;j++ )
{
  // Each live bullet is a 64x1 strip of Mapbit. The strip's row moves with bulletscount, so the
  // beam's look changes as it ages.
  if (bulletscount[j]>=0){
    spriteX=bulletsx[j]-scrollx;
    spriteY=bulletsy[j]-scrolly;
    g2.setClip(spriteX,spriteY,64,1);
    g2.drawImage(Mapbit,spriteX,spriteY-bulletscount[j],20);
  }
}
  // While flying, the flame size follows flame (1 small, 2 large) and the body frame is Manim rows
  // of 31 px. Otherwise the pilot-out figure is drawn.
  if (manmode==0)
  {
    if (flame==1)
    {
    spriteX=(ninx>>8)+flamesx[Manim]-scrollx;
    spriteY=(niny>>8)+7-scrolly;
    g2.setClip(spriteX,spriteY,5,4);
    g2.drawImage(SpritePic,spriteX-51,spriteY-19,20);

    }
    if (flame==2)
    {
    spriteX=(ninx>>8)+flamesx[Manim]-scrollx;
    spriteY=(niny>>8)+7-scrolly;
    g2.setClip(spriteX,spriteY,5,8);
    g2.drawImage(SpritePic,spriteX-51,spriteY-15,20);
    }
    spriteX=(ninx>>8)-16-scrollx;
    spriteY=(niny>>8)-16-scrolly;
    g2.setClip(spriteX,spriteY,32,31);
    g2.drawImage(NinPic,spriteX,spriteY-(Manim*31),20);
  } else
  {
     spriteX=(ninx>>8)-16-scrollx;
    spriteY=(niny>>8)-12-scrolly;
    g2.setClip(spriteX,spriteY,32,25);
    g2.drawImage(NinPic,spriteX,spriteY-78,20);
  }
  // The ship base is always drawn at y 153. The middle section appears once fueltype exceeds 0,
  // and the nose once it exceeds 1.
  spriteX=shipx-16-scrollx;
  spriteY=153-scrolly;
  g2.setClip(spriteX,spriteY,32,31);
  g2.drawImage(SpritePic,spriteX,spriteY-15,20);

  if (fueltype>0) {
    spriteX=shipx-10-scrollx;
    spriteY=134-scrolly;
    g2.setClip(spriteX,spriteY,20,23);
    g2.drawImage(SpritePic,spriteX-32,spriteY-23,20);
  }
  if (fueltype>1) {
    spriteX=shipx-8-scrollx;
    spriteY=123-scrolly;
    g2.setClip(spriteX,spriteY,16,16);
    g2.drawImage(SpritePic,spriteX-52,spriteY-30,20);
    //   draw flame
    if (fueltot==43)
    {
      if ((framecounter&4)==0)
      {
      spriteX=shipx-4-scrollx;
    spriteY=123-scrolly;
    g2.setClip(spriteX,spriteY,8,6);
    g2.drawImage(SpritePic,spriteX-15,spriteY-8,20);
    g2.setClip(spriteX,spriteY+9,8,3);
    g2.drawImage(SpritePic,spriteX-74,(spriteY+9)-18,20);
    }

    }
    spriteX=shipx+20-scrollx;
    spriteY=133-scrolly;
    g2.setClip(spriteX,spriteY,6,2);
    g2.drawImage(SpritePic,spriteX-68,spriteY-1,20);
    spriteX=shipx+20-scrollx;
    spriteY=135-scrolly;
    // The gauge clip starts 43-fueltot px down and is fueltot px tall, so the gauge fills upward.
    g2.setClip(spriteX,spriteY+43-fueltot  ,6,fueltot);
    g2.drawImage(SpritePic,spriteX-68,spriteY-3,20);
  }

  if (fuelmode!=-1)
  {
    // The falling or carried item is drawn centred on fuelx, with its bottom edge at fuely.
    spriteX=fuelx-(fuelsw[fueltype]>>1)-scrollx;
    spriteY=fuely-fuelsh[fueltype]-scrolly;
    g2.setClip(spriteX,spriteY,fuelsw[fueltype],fuelsh[fueltype]);
    g2.drawImage(SpritePic,spriteX-fuelsx[fueltype],spriteY-fuelsy[fueltype],20);

  }
 //draw gifts now
  if (giftmode!=-1)
  {
    spriteX=giftx-(8)-scrollx;
    spriteY=gifty-(9)-scrolly;
   g2.setClip(spriteX,spriteY,16,9);
    g2.drawImage(SpritePic,spriteX-fuelsx[gifttype+3],spriteY-fuelsy[gifttype+3],20);

  }
 
  //draw enemies now
  for (int j=0;j<18;j++ ) {
    if (enemytype[j]>=0)
  { 
    fVal=enemyframe[j];
    if (fVal>=0)
    {
   
    width=enemyframew[fVal]; 
    height=enemyframeh[fVal];
    spriteX=enemyx[j]-(width>>1)-scrollx;
    // enemyy is fixed-point and enemyx is already in pixels, so only y is shifted.
    spriteY=(enemyy[j]>>8)-(height>>1)-scrolly;
    g2.setClip(spriteX,spriteY,width,height);
    g2.drawImage(SpritePic, spriteX-enemyframex[fVal],spriteY- enemyframey[fVal],20);
    }
  }
}// draw enemies

  // A 208 px tall screen gets a status band and the air readout at a different position. In both
  // layouts the readout flashes once air is at 1000 or below.
  if (ScnHeight==208 ){
    g2.setClip(0,0,176,208);
    g2.setColor(0,0,50);
    g2.fillRect(0,0,ScnWidth,16);
    if (air>1000 || (FlagVal&4)==0  )
    ClivePrint(g2,57,6,"AIR "+(air/100)        ,0);
  }else
{
   if (air>1000 || (FlagVal&4)==0  )
    ClivePrint(g2,7,13,"AIR "+(air/100)        ,0);
}  
    
  ShowNumber(g2,7,6,Score,6,100000);
  // The energy bar's clip width is energytot>>8, i.e. 43 px when full and 2 px at the 512 floor.
  g2.setClip(ScnWidth-70,6,energytot>>8,6);
  g2.drawImage(SpritePic,ScnWidth-70-23,-3,20);
  g2.setClip(ScnWidth-27,6,2,6);
  g2.drawImage(SpritePic,ScnWidth-93,-3,20);
  g2.setClip(ScnWidth-23,4,10,9);
  g2.drawImage(SpritePic,ScnWidth-23-23,4,20);
  ShowNumber(g2,ScnWidth-12,6,Lives,1,1);
  }//draw game

   public void keyPressed( int keyCode)
   {
      // key code -6 acts as fire, -7 toggles the pause menu
      if ( keyCode == -6) {    key_fire=1; return; }
      if (keyCode    ==  -7 )
      {
        // On the splash screen, the pause toggle is ignored. Each toggle resets the highlight to
        // the first option.
        if   (LoopMode!=9)
        {
          pausedwanted= 1 - pausedwanted;
        pauseopt=0;
        
      }
        return;
     }
       
        int gameAction = getGameAction(keyCode);
         if (gameAction ==   Canvas.UP) 
            {   key_up=1;}
         if (gameAction ==   Canvas.DOWN)   
            {   key_down=1;}
         if (gameAction ==   Canvas.LEFT)   
            {  key_left=1;}
         if (gameAction ==  Canvas.RIGHT)   
            {   key_right=1;}
         if (gameAction ==  Canvas.FIRE)   
             {  key_fire=1;}
   
             
   }
   public void keyReleased(int keyCode)
  {
           if (keyCode ==  -6)   
            { key_fire=0; return;}
            
             int gameAction = getGameAction(keyCode);
             if (gameAction == Canvas.UP)
                {  key_up=0;}
             if (gameAction ==  Canvas.DOWN)  
              {   key_down=0;}
             if (gameAction ==  Canvas.LEFT)  
              {   key_left=0;}
             if (gameAction ==  Canvas.RIGHT)   
                {key_right=0;}
             if (gameAction ==  Canvas.FIRE)   
                {key_fire=0;}
  }
  public void keyRepeated(int keyCode)
   {
              
   } 

  /**
   * Counts 110 frames. At zero, it creates the 256x192 background image and its drawing context,
   * loads the sprite sheet, and requests the main menu.
   */
  private void ProcessSplash1()
  {

      if (FirstFrame==1)
      {
      FirstFrame=0;
    MenuTimer=110;
    }
    MenuTimer--;
    if (MenuTimer==0)
    {
    LoopModeWanted=5;
    FloorPic = Image.createImage(256,192);
    if (FloorPic==null) System.out.println("no floor");
    Floorg=FloorPic.getGraphics();
     try{  
      SpritePic = Image.createImage("/sprites.png"); }
    catch (IOException ie) 
    {
    gamealert =new Alert ("no sprites");
    } 

    soundwanted=6;
    }
}

private  void ProcessNameEntry()
  {
   
    if (FirstFrame==1)
    {
    FirstFrame=0;
    musicwanted=2;
    Time=30;
    TimeTicks=25;
    HSTedit=0;
    MenuTimer=20;

    
  //Move all the entries starting with selection down one
 
   for  (int row=3;row>=PosInHST;row--)
   {
     recOffset=row*7;
     highscores[recOffset+7]=highscores[recOffset+0];
     highscores[recOffset+8]=highscores[recOffset+1];
     highscores[recOffset+9]=highscores[recOffset+2];
     highscores[recOffset+10]=highscores[recOffset+3];
     highscores[recOffset+11]=highscores[recOffset+4];
     highscores[recOffset+12]=highscores[recOffset+5];
     highscores[recOffset+13]=highscores[recOffset+6];
   }
      //insert the new record
      recOffset=PosInHST*7;
      // The new score is stored in the same biased little-endian layout the readers undo with
      // +128.
      highscores[recOffset+0]=(byte)((Score&255)-128);
      highscores[recOffset+1]=(byte)(((Score>>8)&255)-128);
      highscores[recOffset+2]=(byte)(((Score>>16)&255)-128);
      highscores[recOffset+3]=(byte)(((Score>>24)&255)-128);
      highscores[recOffset+4]=63;//char '?'
      highscores[recOffset+5]=63;
      highscores[recOffset+6]=63;
    }
    
    //count down the entry time
    if (TimeTicks>0) 
    {
      TimeTicks--;
    if  (TimeTicks==0) {
    TimeTicks=25;
    Time--;
    }
    }

    if (MenuTimer> 0) 
    {
      MenuTimer--;
    }else        
    {
      
     if (key_left==1) 
     {
       if (HSTedit>0)HSTedit--;
       MenuTimer=5;
     }
     if (key_right==1)
     {
       if (HSTedit<2)HSTedit++;
       MenuTimer=5;
     }
     if (key_up==1)
     {
       // Stepping up from '?' (63) gives 64, which becomes 'A'. Stepping up past 'Z' wraps to 'A'.
       int ch=highscores[recOffset+4+HSTedit]; ch++;
       if (ch<65) ch=65;
       if (ch>90) ch=65;
       highscores[recOffset+4+HSTedit]=(byte)ch;
       MenuTimer=4;
     }
     if (key_down==1)
     {
       // Stepping down from '?' or 'A' wraps to 'Z'.
       int ch=highscores[recOffset+4+HSTedit]; ch--;
       if (ch<65) ch=90;
       highscores[recOffset+4+HSTedit]=(byte)ch;
       MenuTimer=4;
     }
     if  (key_fire==1) 
     {
       // Fire on the third letter ends entry by setting Time to 0; on earlier letters, it moves
       // the cursor right.
       if (HSTedit==2) //all done
    {soundwanted=6;
      Time=0;MenuTimer=5;
    }
       else {
         HSTedit++;
         MenuTimer=5;}
    }
    }//newletter typed
     // Ending entry saves the whole array, including the settings flags, and shows the score
     // table.
     if  (Time==0)
     {
       SaveGame();
      musicwanted=-1;
      LoopModeWanted=4;
    }
    }
  private  void ProcessLifeLost()
   {

      if (FirstFrame==1){
      // Lives drops once, on entering this mode. That is why the game checks Lives==1, not 0, to
      // choose game over.
      Lives--;
      MenuTimer=20;
    FirstFrame=0;

    panelOff=ScnHeight+20; 
    // nextInt()%(ScnWidth>>2) can be negative, so on a 176 px screen panelX lies between 45 and
    // 131.
    panelX=(random.nextInt()%(ScnWidth>>2))+(ScnWidth>>1);
      }
      // The figure rises 1 px per frame only when air is not 0, i.e. when the life was lost to
      // damage rather than to running out of air.
      if  (air!=0 && panelOff >-50    )panelOff--; 
      if (MenuTimer==0)  // just wait  for a key
       {
         // Returning to mode 1 sets FirstFrame, so InitRoom rebuilds the current area.
         if  (key_fire==1) {InitMan();LoopModeWanted=1;}
       }else MenuTimer--;
    }

  private void ProcessLevelDone()
    {
              if (FirstFrame==1){
      // After area 10 play returns to area 1 and wrap rises, which adds enemies and increases
      // damage.
      currentmap++;
      if (currentmap>10) {currentmap=1;wrap++;}
      MenuTimer=20;
    FirstFrame=0;
    panelOff=ScnHeight+80;    
    panelX=20;
      }
      if (panelOff >-70 )
      {
        panelOff=panelOff-4;
        panelX++;
      }
      
      if (MenuTimer==0) 
       {
         if  (key_fire==1) {InitMan();LoopModeWanted=1;}
       }else MenuTimer--;
    }

  private  void ProcessGameOver()
    {
      if (FirstFrame==1)
      {
      MenuTimer=20;
    FirstFrame=0;
    panelOff=ScnHeight+20; 
      }
      if (panelOff >-110 )panelOff--;
      
      if (MenuTimer==0) 
       {
         // SetupHSTpos chooses between name entry and the score display.
         if  (key_fire==1) {SetupHSTpos();}
       }else MenuTimer--;



      }

  private  void  ProcessMainMenu()
    {
        if  (FirstFrame==1)
    {
    MenuTimer=10;
    FirstFrame=0;
    Bored=100;
    }
    if (MenuTimer==0)
    {
       if  (key_up==1)
        { 
          MainMenuPtr--;
          // There are 6+VibraAvailable items, and the pointer wraps at both ends.
          if (MainMenuPtr==-1) {MainMenuPtr=5+VibraAvailable;}
          MenuTimer=5;
          soundwanted=5;
          Bored=100;
        }
      if  (key_down==1)  
        { 
          MainMenuPtr++;
          if (MainMenuPtr==6+VibraAvailable) {MainMenuPtr=0;}
          MenuTimer=5;
          soundwanted=5;
          Bored=100;
        }
      if   (key_fire==1)  
          
      { 
        // Starting a game resets area, wrap, score and five lives. Entering mode 1 then runs
        // InitRoom.
        if (MainMenuPtr==0){ currentmap=1;wrap=1;Score=0;Lives=5;InitMan();LoopModeWanted=1;}
        if (MainMenuPtr==1)
       {
         SoundOnOff=1-SoundOnOff;
         highscores[175]=(byte)SoundOnOff;
         SaveGame();
       }
        if (VibraAvailable!=0 && MainMenuPtr==2)
       {
         VibraOnOff=1-VibraOnOff;
         highscores[176]=(byte)VibraOnOff;
         SaveGame();
       }
      if (MainMenuPtr==2+VibraAvailable){LoopModeWanted=7;}
      if (MainMenuPtr==3+VibraAvailable){LoopModeWanted=12;}
      if (MainMenuPtr==4+VibraAvailable){LoopModeWanted=6;}
       if (MainMenuPtr==5+VibraAvailable){key_exit=1;}

       MenuTimer=5;
      soundwanted=6;
      Bored=100;
      
      
        
      }
    }else MenuTimer--;
    
    
    // Bored counts down every frame, including while MenuTimer blocks input; any menu key resets
    // it to 100.
    Bored--;
    if (Bored==0) LoopModeWanted=4; //show scores
   }
  
  private  void  ProcessHelp()
   {
     if  (FirstFrame==1)
       {MenuTimer=10;FirstFrame=0;}
       if (MenuTimer==0)
       {
         if  (key_fire==1) {soundwanted=6;LoopModeWanted=5;}
       }else MenuTimer--;
  
  }
  private  void  ProcessControls()
   {
    if  (FirstFrame==1)
       {MenuTimer=10;FirstFrame=0;}
     if (MenuTimer==0)
       {
         if  (key_fire==1) {soundwanted=6;LoopModeWanted=5;}
       }else MenuTimer--;
     }

  private  void ProcessAbout()
   {
    if  (FirstFrame==1)
       {MenuTimer=10;FirstFrame=0;}
     if (MenuTimer==0)
       {
         if  (key_fire==1) {soundwanted=6;LoopModeWanted=5;}
       }else MenuTimer--;
   }
 private  void ProcessAttractMode(){

    if   (FirstFrame==1 )
    {
      MenuTimer=300;
      FirstFrame=0; 
      ScoresShown=0;  
      TextOff=160;
      // Debounce ignores fire for 20 frames, so a fire still held from the previous screen does
      // not skip this one. After 300 frames, the display returns to the menu on its own.
      Debounce=20;
    }
  if (Debounce>0) Debounce--;
  if (TextOff>0) TextOff-=8;
  if (Debounce==0 && key_fire==1) {soundwanted=6;LoopModeWanted=5;}
  if (MenuTimer>0) 
  {
    MenuTimer--;
    if (MenuTimer==0)
    {
      soundwanted=6;LoopModeWanted=5;
    }
   }

}
 
private   void ProcessGame()
 {

  // InitRoom runs on every entry to mode 1: a new game, a new life, or a new area.
  if (FirstFrame==1 )
   {
    InitRoom();
    FirstFrame=0;
   }
   //move enemies
newbub=0;

   for (int e=0;e<18 ;e++ )
   {
     if (enemytype[e]>=0){
      eGrav=  enemygrav[e];
      eX=    enemyx[e];
     eY=    enemyy[e];
     eDir=   enemydir[e];
     eSize=  enemysize[enemytype[e]];
      
      // Gravity adds 40 per frame, capped at 2048 (8 px per frame).
      eGrav+=40;
      if (eGrav>2048) eGrav=2048;
      eY+=eGrav;
      probeY=eY>>8;
      // When falling into a solid cell, the step is undone and the speed is reversed with a
      // minimum of 500, so enemies keep bouncing. Hitting a ceiling only reverses the speed.
      if (eGrav > 0)  
      { if (collide(eX,probeY+eSize)!=0) 
      {
        eY-=eGrav;
        if (eGrav<500) eGrav=500;
        eGrav=-eGrav;
      }
      } else
      {
        if (collide(eX, probeY-eSize)!=0) 
        {
           eY-=eGrav; 
           eGrav=-eGrav;
       }
     }
    probeY=eY>>8;
    // Enemies move 1 px per frame horizontally and turn back at a solid cell or at the map edges,
    // kept eSize px inside 0 to 255.
    eX+=eDir;
    if (eDir>0 )
    {
      if (eX>255-eSize || collide( eX+eSize,probeY  )!=0) 
      {
      eX-=eDir;
      if (   eDir >0 ) eDir=    -  eDir;   
      }
     }else
     {
       if (eX<  eSize ||  collide(eX-  eSize,probeY)!=0) 
       {
       eX-=eDir;   
       if (   eDir<0) eDir=-eDir;
    }
   
  } 
  enemygrav[e]=eGrav;

  enemyx[e]=eX;
  enemyy[e]=eY;
  enemydir[e]=eDir;

  // testshot can free slot e, so the contact test below checks enemytype again.
  testshot(e);
if (manmode==0 && 
 enemytype[e]>=0)
   {
   // The contact box is the enemy half-size plus 8 px each way around the pilot's centre.
   eSize+=8;
   eDir=eX-(ninx>>8);
   if  ( (eDir>-eSize && eDir<eSize )) //in x range, check y
    {
    eDir=(eY-niny)>>8;
    if (eDir>-eSize && eDir<eSize )
    {
      // Damage per hit is 16+2*area, and damageman multiplies it by wrap. If this hit knocks the
      // pilot out, the enemy is removed.
      damageman(16+(currentmap<<1));
      if (manmode==1) enemytype[e]=-1;
      
    } 
    }
    
   }
  }
 

 }//do enemy stuff
 // add new bubble
 if (newbub!=0)
 {
   // One large enemy appears above the top of the map near x 128, with a random direction,
   // whenever at least one smallest enemy died this frame.
   CreateEnemy(128+random.nextInt()%10,-10,0,2,0);
 }
 
//age bullets
for (int j=0;j<5;j++){
  // Bullets age 4, 3, 2, 1, 0, -1. testshot runs before this ageing and counts only values above
  // 2, so a beam can hit only in the two frames after it is fired.
  if (bulletscount[j]>=0) bulletscount[j]=bulletscount[j]-1;
}
//check man
if (manmode==0) {
                    flame++;
                    if (flame>2) flame=0;
                    // Up sets a rise of 900/256 px per frame. Otherwise the speed gains 40 per
                    // frame up to 600. Down forces 900, and it is checked again after the cap so
                    // that the 900 survives the cap.
                    if  (key_up==1) {Gravity=-900;flame=2;}
                      if  (key_down==1) {Gravity=900;  flame=0;}
                    Gravity+=40;
                    if (Gravity>600) Gravity=600;
                    if  (key_down==1) {Gravity=900;  flame=0;}
                    niny+=Gravity;
                    // The top limit is niny 4096, i.e. y 16.
                    if (niny<4096)
                    { niny=4096;
                      Gravity=0;
                    } else
                    {
                      probeX=ninx>>8;
                      probeY=niny>>8;
                      // Four corner probes, ±4 px across and -16/+14 px down. If any probe hits a
                      // solid cell, the vertical step is undone and the speed is zeroed.
                      if (collide( probeX-4,probeY-16)+
                      collide( probeX+4,probeY-16)+
                      collide( probeX-4,probeY+14  )+
                      collide( probeX+4,probeY+14) !=0)
                      {
                        niny-=Gravity;
                        Gravity=0;
                      }
                    }
                    if  (key_left==1) {
                    // Horizontal steps are 3 px (768). x is kept between 7 and 248, and five
                    // probes 7 px to the side must all be clear.
                    if (ninx>=1792)  {
                      probeX=(ninx>>8)-7;
                      probeY=niny>>8;  
                       if( (
                      collide(probeX,probeY-16)+
                      collide( probeX ,probeY-10)+
                      collide( probeX ,probeY-2  )+
                      collide( probeX ,probeY+6)+
                      collide( probeX,probeY+14)) ==0 )
                      { 
                      ninx-=768;
                      }
                    }
                    if  (Manim>0) Manim--;
                    }
                    if  (key_right==1) {
                    if (ninx<=63488)  
                    {      
                      probeX=(ninx>>8)+7;
                      probeY=niny>>8;  
                       if( ( collide(probeX,probeY-16)+
                      collide( probeX ,probeY-10)+
                      collide( probeX ,probeY-2  )+
                      collide( probeX ,probeY+6)+
                      collide( probeX,probeY+14 )) ==0 )
                      { 
                      ninx+=768;
                      }
                    }
                    if  (Manim<1) Manim++;
                    }
                    // Holding fire fires into the next free slot every frame. A left-facing beam
                    // starts 74 px left of the pilot, because the strip is 64 px wide.
                    if  (key_fire==1) {
                           
                    if  (Manim==0) 
                    shoot( (ninx>>8)-74, niny>>8 );
                    if  (Manim==1) 
                    shoot( (ninx>>8)+10, niny>>8 );
                    
                    
                    }
                    // Air lasts 5000 frames. Running out ends this life, or the game if this is
                    // the last life.
                    if (air>0) { air-=2; if  (air==0)
                    { LoopModeWanted=3;if (Lives==1) LoopModeWanted=8; }
                    }

} else
{ if (  manmode==1)
  {
    // The knocked-out pilot rises 2 px per frame. Once above y -26, the life is lost.
    niny-=512;
    if (niny< -6656){LoopModeWanted=3;if (Lives==1) LoopModeWanted=8;}    
    
  }
}
//check man action
  
  int j;
  // With a full tank, touching the ship (within 10 px of x shipx and y 160) scores 100 and clears
  // the area.
  if (fueltot==43 && manmode==0)
  {
    j=shipx-(ninx>>8);
    if  (j>-10 && j<10 )
    {
      j=160-(niny>>8);
      if  (j>-10 && j<10 )  { Score+=100;LoopModeWanted=13;}

    }
  }
//move fuel item
 switch (fuelmode)
 {
  // The item falls 1 px per frame until its bottom point is in a solid cell. It is picked up when
  // it is within 5 px across and 1 to 16 px below the pilot's centre.
  case 0: { //drop
    if (collide(fuelx,fuely)==0) fuely++;
    if (manmode==0)
    {
      j=fuelx-(ninx>>8);
      if (j>-5 && j<5)
      {
        j=fuely-(niny>>8);
        if  (j>0 && j< 17 ) {
        fuelmode=1;
        soundwanted=3;
        }
      }
    } 
    
    }break; 
  case 1: { //carried
  // A carried item hangs 10 px below the pilot. Within 5 px of the ship's x it snaps to the ship
  // and starts settling.
  fuelx=ninx>>8;
  fuely=(niny>>8)+10;
  j=fuelx-shipx;
  if  (j>-5 && j<5 ){
  fuelx=shipx;
  fuelmode=2;
  }
 }break;
 case 2: { //landing on the ship
  // The item sinks until it reaches the landing height for its type.
  if (fuely<fuelsland[fueltype]) {fuely++;
  
  } else
  { 
    musicwanted= 6;
    fuelmode=-1;
    fuely=-50;
    // The next item waits off screen at x 9 to 247 until testshot drops it from a destroyed large
    // enemy.
    fuelx=128+((random.nextInt()%120));
  
    // The first two deliveries build the rocket. After that each can adds 7 to the gauge, so from
    // 2 it takes six cans to reach 43 (2+42=44, clamped).
    if  (fueltype<2) fueltype++;   else  
    {
      fueltot+=7;
      if (fueltot>43) fueltot=43;
    }
  }
 }break;
  
 }
// end of fuelmode
 if (giftmode==0)
 {
   // Gifts fall and are picked up like fuel items.
   if   (collide(giftx,gifty)==0) gifty++;  
   if (manmode==0)
   {
     j=giftx-(ninx>>8);
      if   (j>-5 && j<5 )
   { 
     j=gifty-(niny>>8) ;
      if (j>0 && j<17) 
      {
        if ( gifttype==1)
        {
          // An energy gift adds 5*1024, capped at the full 43*256 = 11008. Other gifts are worth
          // 50 points.
          energytot+=5*1024;
          if (energytot>11008) energytot=11008;
        } else
        Score+=50;
      giftmode=-1;
      // The next gift cycles to the next of the four types.
      gifttype++;
      gifttype&=3;
      soundwanted=3;
       }
      }
    
   }
 }
 }//process game



/**
 * Tests slot e against every bullet. Each hit in the active window costs one energy point. When
 * the energy reaches 0, the enemy and that bullet are freed.
 */
void testshot(int e)
{
  int t=enemytype[e];
  int s=enemysize[t];
  int ex=enemyx[e];
  int ey=enemyy[e];
  for (int b=0;b<5;b++ ) 
  {
    if (bulletscount[b]>2)
    {
       int dx=ex-bulletsx[b];
      // The beam extends 64 px to the right of bulletsx, so the x window is from -s to s+64.
      if (dx>(0-s) && dx<(s+64))
      {
      int u=(ey>>8)-bulletsy[b];
      if (u>(0-s) && u<(s)) 
      {
    
        enemynrg[e]--;
        if  (enemynrg[e]<=0)
        {
          enemytype[e]=-1; 
          bulletscount[b]=-1;
          soundwanted=4;
          // The smallest type scores 20 and spawns a replacement large enemy. Medium splits into
          // two smallest moving apart with an upward speed of -40, and scores 10.
          if (t==0)  //smallest
          {
            Score+=20;
            newbub=1;
          }else
          if (t==1)  //medium: split into two small ones
          {
            CreateEnemy( ex,ey>>8,-1,0,-40);
            CreateEnemy( ex,ey>>8,1,0,-40 );
             Score+=10;
            
          }else
          //largest: split into two medium ones
          {
            // The largest splits into two mediums and scores 5. It then has an even chance of
            // dropping a fuel item (only if none is active and the tank is not full) or a gift
            // (only if none is active).
            CreateEnemy( ex,ey>>8,-1,1,-40  );
             CreateEnemy( ex,ey>>8,1,1,-40);
            
            Score+=5;
            if ((random.nextInt()&1)==0)
            {
              if (fuelmode ==-1){
              if   (fueltot<43)
              {
              fuelx=ex;
              fuely=ey>>8;
                fuelmode=0;
                vibrawanted=1;  
              }
              }
            } // end of fuel drop 
            else
             {
              if (giftmode==-1)
              {
              giftx=ex;
              gifty=ey>>8;
                giftmode=0;
                vibrawanted=1;  
              }
            } // end of gift drop 
          }
          // After a kill the slot is free, so no further bullets are tested against it.
          return; //dont check anymore bullets
        }//enemy killed
    }//y ok
    }//x ok
    }//bullet active
  }//bullects
}

public void shoot(int atx, int aty)
 {
  for (int j=0;j<5 ;j++ )
  {
    // Takes the first free slot; if all five are busy, the shot is dropped. The random jitter is
    // between -2 and 2 px on each axis.
    if (bulletscount[j]<0)
    {
      bulletsx[j]=atx+ (random.nextInt()%3);
      bulletsy[j]=aty+ (random.nextInt()%3);
      bulletscount[j]=4;
      return;
    }
  }
}

public void  SetupHSTpos()
{
  // PosInHST ends up as the number of table rows whose score is at least Score, so a tie places
  // the new score below the older one.
  PosInHST=0;
   
    for (int row=0;row<5; row++)
    {
    int rowOffset=row*7;    
    int rowScore=highscores[rowOffset+0]+128;   
    rowScore+=(( highscores[rowOffset+1]+128)*256);   
    rowScore+=(( highscores[rowOffset+2]+128)*256*256);   
    rowScore+=(( highscores[rowOffset+3]+128)*256*256*256);  

    if (rowScore>=Score) PosInHST++;

    }

      
    if (  PosInHST==5)  LoopModeWanted=4;
    else LoopModeWanted=2;
    
}


public void  InitMan()
{
  // Full energy is a 43 px bar and air is 10000.
  energytot=43*256;
  manmode=0;
  air=100*100;
}


 public void damageman(int  howmuch)
{
    // Damage is multiplied by wrap, so each pass through the areas hurts more.
    energytot-= (howmuch*wrap);
    
    // Energy never drops below 512. Reaching that floor knocks the pilot out, and any carried item
    // falls again.
    if (energytot<=512)  
    {
      energytot=512; 
      if  (fuelmode==1) {fuelmode=0;  }//drop the carried fuel
      manmode=1; // pilot leaves ship
    }
 }
    

public int collide (int x,int y){
  // Points above the map are treated as empty, so sprites can move off the top.
  if  (y<0) return  0;
 // The cell index is (x/8)+(y/8)*32; for example, x 100 and y 50 gives 12+6*32 = 204. It stays
 // within the 768 cells for x 0 to 255 and y 0 to 191.
 return bgrlayer [(x>>3)+( (  y>>3)<<5)];
 }



public void CreateEnemy(int ex ,int ey, int edi,int ety, int egr)
{
    // Only the first maxaliens slots are used; when they are all in use, no enemy is created.
    for (int i=0;i<maxaliens ;i++ )
    {
      if (enemytype[i]==-1) //not used
      {
        enemyx[i]=ex ;
        // ey is given in pixels and stored as fixed-point.
        enemyy[i]=ey<<8;
         // A direction of 0 picks -1 or +1 at random.
         if  (edi==0){edi=1; if ((random.nextInt()&1)==0) edi=-1;  }
        enemydir[i]=edi;  
         enemygrav[i]=egr;
         // Every enemy starts with 3 hit points; the animation frame is the same as the type.
         enemynrg[i]=3;
        enemytype[i]=ety;
         if(ety==0)enemyframe[i]=0;
         if(ety==1)enemyframe[i]=1;
         if(ety==2)enemyframe[i]=2;
        return; 
      }
    }
    
  }//CreateEnemy

public void InitRoom()
{
    // Sets up the current area: enemy slots, pilot, ship position, background image, collision
    // grid, bullets and fuel.
    for (int i=0;i<18 ;i++) //clear all enemies
    {
     enemytype[i]=-1;
    }
  // For example, area 3 on the first pass allows 7 enemies, and area 1 on the second pass allows
  // 15. The limit is capped at the 18 slots.
  maxaliens=4+currentmap+((wrap-1)*10);
  if (maxaliens>18) maxaliens=18;
  Manim=0;             
  // The pilot starts at x 128, y 30.
  ninx=32768;
  niny=30*256;
  Gravity=0;
  switch (currentmap)
  {
    case  1: { CreateEnemy(150,40,1,2,0); shipx=170;bubx=158;
    
    }break;
    case  2: { CreateEnemy(200,50,0,1,0); CreateEnemy( 150,40,1,2,0);
    shipx=85;
    bubx=94;}break;
    case  3: { CreateEnemy(100,50,0,0,0); CreateEnemy( 200,50,0,1,0); CreateEnemy( 150,40,0,2,0);
      shipx=130;bubx=42;}break;
    case  4: { CreateEnemy(200,50,-1,2,0); CreateEnemy( 150,40,1,2,0);
      shipx=77;bubx=180;}break;
    case  5: { CreateEnemy(180,20,0,2,0);CreateEnemy(215,30,0,2,0);CreateEnemy( 150,90,0,2,0);
    shipx=182;bubx=58;
    }break;
    case  6: { CreateEnemy(30,95,-1,2,0);CreateEnemy(222,20,-1,2,0);CreateEnemy( 230,90,-1,2,0);
      shipx=28;}break;
    case  7: { CreateEnemy(30,30,0,1,0);CreateEnemy(100,90,0,1,0);CreateEnemy( 200,25,0,1,0);
    shipx=223;   }break;
    case  8: { 
      CreateEnemy(45,40 ,0,2,0);
      CreateEnemy(225,40 ,0,2,0);
      CreateEnemy(100,110 ,0,2,0);CreateEnemy( 200,110,0,2,0);
        
      shipx=160;  }break;
      case  9:{ 
      CreateEnemy(20,140 ,0,2,0);
      CreateEnemy(30,150 ,0,2,0);
      CreateEnemy(40,160,0,2,0);
      CreateEnemy(180,140 ,0,2,0);CreateEnemy( 205,150,0,2,0);CreateEnemy( 230,160,0,2,0);shipx=112;
      }break;
      case  10:{ CreateEnemy(140,130 ,0,2,0);CreateEnemy(170,155 ,0,2,0);CreateEnemy(190,160 ,0,2,0);CreateEnemy(220,140 ,0,2,0);CreateEnemy(210,135 ,0,2,0);CreateEnemy( 240,165,0,2,0);shipx=45;
      }break;

  }

//backgrounds

   LoadMap();
   
    // SpritePic is released before loading the block sheet, so both large images are never held at
    // once. It is reloaded after the background is drawn.
    SpritePic=null;
   Runtime.getRuntime().gc();

 try{  
   BlockPic = Image.createImage("/bgr.png");  }
   catch (IOException ie) 
  {   
   gamealert= new Alert("no bgr blocks");
  } 
  lptr=0;
  spriteY=0;
  for (int c=0;c<24;c++ )
{ spriteX=0;
  for (int d=0;d<32 ;d++ )
  { Floorg.setClip(spriteX,spriteY,8,8);  int a=bgrlayer[lptr]/12; int b=bgrlayer[lptr]%12;
        Floorg.drawImage(BlockPic,spriteX-(b<<3),spriteY-(a<<3),20);
        spriteX+=8; lptr++;
  }
   spriteY+=8;
}
BlockPic=null;

    Runtime.getRuntime().gc();
    try{  
     SpritePic= Image.createImage("/sprites.png");  }
   catch (IOException ie) 
  {  
   gamealert= new Alert("no sprites") ; 
  }
 
 
  // This runs after drawing, because the conversion destroys the tile numbers: tiles 0 to 4 become
  // solid (1) and all others empty (0).
  for (int h=0;h<768;h++) 
  {//make solid or not
    if (bgrlayer[h]<5)  bgrlayer[h]=1;
    else
    bgrlayer[h]=0;
    
  }


// All bullets are cleared and the rocket starts unbuilt. No item is visible until a large enemy
// drops one.
for (int h=0;h<5;h++)  bulletscount[h]=-1;
  
  
   fueltot=2;fueltype=0;
  fuelmode=-1;
  gifttype=0;
  giftmode=-1;
}
/**
 * Decodes the current area's run-length data into all 768 cells of bgrlayer.
 */
public void LoadMap()
{
  int bp=0;
  int bigcount=0;
  
  try
    {
      InputStream is = getClass().getResourceAsStream("/map.bin");
      DataInputStream dis = new DataInputStream(is);
      dis.skip(roomindex[currentmap]);
      do
            {
       // Each byte is read signed and shifted by 120. A value of 100 or more means a run: the next
       // byte, shifted the same way, gives the count of tile value-100. For example, -20 then -110
       // gives ten copies of tile 0.
       int tempnum=dis.readByte();
       tempnum+=(128-8);
       if (tempnum>=100)
        {
         // run of repeated tiles: value, then count
         int temptot=dis.readByte();
         temptot+=(128-8);
         for(int j=0;j<temptot;j++)
         {
         bgrlayer [bp]=tempnum-100;bp++;
         }
        }
       else
       {
         bgrlayer[bp]=tempnum;bp++;
       }
         
       
            }   while ((bp!=768));  
            dis.close();
    }
    catch (Exception e)
    {
       // On a read error the message is printed and the cells not yet filled keep their old
       // values.
       System.out.println("Error: "+e.getMessage());
    }
  
 }
private boolean OpenFile()
{
    
    try{
       // The store is created if it does not exist; any failure returns false and skips loading or
       // saving.
       rs=RecordStore.openRecordStore("RocketeerHighScores", true);
       return true;
    } catch (RecordStoreNotFoundException rsnfe) { 
       return false;
        
    }catch (RecordStoreException e) {
       return false;
    }
   }//OpenFile
private void CloseFile() 
{
  try {
    rs.closeRecordStore();
    } catch (RecordStoreNotOpenException re) 
    {  gamealert= new Alert("C already closed") ;
        System.out.println("C already closed");
        
        }
    catch (RecordStoreException e)
    {gamealert= new Alert("C some other error") ;
    System.out.println("C some other error");
    
    }
  
} 
/**
 * Reads record 1 into highscores. If record 1 does not exist, the current defaults are added as a
 * new record instead. Failures are only reported.
 */
private   void LoadGame() {

  System.out.println("data size="+highscores.length);
if  (OpenFile())
  {
    try{ 
            rs.getRecord(1,highscores,0); 
       }
    catch (ArrayIndexOutOfBoundsException e) {
    // getRecord throws this when the stored record is longer than the 177-byte array.
    gamealert= new Alert("L record too big for array");
        System.out.println("L record too big for array");
        return;
        }
    catch (InvalidRecordIDException e) {
        System.out.println("L record doesn't exist");
        
         try{ 
            rs.addRecord(highscores,0,highscores.length); 
            return;
            }
     catch (RecordStoreFullException e1) {
    gamealert= new Alert("L2 no room") ;
        System.out.println("L2 no room");
        return;
        }
    
        catch (RecordStoreNotOpenException e1) {
             gamealert= new Alert("L2 store closed") ;
            System.out.println("L2 store closed");
            return;
        } catch (RecordStoreException e1) {
             gamealert= new Alert("L2 general error");
            System.out.println("L2 general error");
            return;
            }
        }
        catch (RecordStoreNotOpenException e) {
             gamealert= new Alert("L store closed") ;
            System.out.println("L store closed");
            return;
        } catch (RecordStoreException e) {
             gamealert= new Alert("L general error");
            System.out.println("L general error");
            return;
            }
       
 System.out.println("GAME LOADED");
   CloseFile(); 
  }
  
  
}//LoadGame 


private  void SaveGame() {

if  (OpenFile())
                 { 
                    try{
                        
                     // Overwrites record 1 with the whole array, scores and settings flags
                     // together.
                     rs.setRecord(1,highscores,0,highscores.length);
                    
                     }
    catch (RecordStoreFullException e) { 
   gamealert= new Alert("S no room") ; 
        System.out.println("S no room");
        return;
        }
    catch (InvalidRecordIDException e) { 
        gamealert= new Alert("S record doesn't exist") ; 
        System.out.println("S record doesn't exist");
        return;
        }
        catch (RecordStoreNotOpenException e) {
             gamealert= new Alert("S store closed") ;
            System.out.println("S store closed");
            return;
        } catch (RecordStoreException e) {
             gamealert= new Alert("S general error") ;
            System.out.println("S general error");
            return;
            }
   System.out.println("GAME SAVED");
  CloseFile(); }
  
  
  
}//SaveGame


}// class
