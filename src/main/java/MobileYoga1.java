/*
 * Runs a step-by-step yoga pose viewer as one MIDlet with three full-screen Nokia canvases, which
 * share all their state through the MIDlet's fields. startApp loads the images, resets the menu
 * state and starts a java.util.Timer that fires a FieldMover every 80 ms. Each tick either
 * repaints the pose viewer (state 10) or lets the splash/menu canvas apply a pending Fire press
 * and repaint. Key handlers only change shared fields such as fire, no, k, hit and pop, and the
 * next tick and paint act on them. Paint methods also drive the flow: splash timing, switching the
 * display to the viewer, exit, and the sliding instruction panel. The viewer walks an index k
 * through parallel arrays of frame images, draw offsets and pose names; the frames fall into five
 * poses, each opened by an overview screen.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class MobileYoga1 extends MIDlet {
    Display display;
    GameCanvas gameCanvas;
    Intro intro;
    Gameover gameover;
    /**
     * Replaced in startApp, because a TimerTask can be scheduled only once.
     */
    FieldMover mover = new FieldMover(this);
    /**
     * Cancelled and recreated in startApp; a cancelled Timer accepts no new tasks.
     */
    Timer timer = new Timer();
    private Alert a1Help;
    public Image imgintro;
    public Image imgbg;
    public Image imgblink;
    public Image imggameover;
    /**
     * 1 while the pose overview screen covers the viewer. Right clears it, and reaching the first
     * frame of a pose sets it again.
     */
    public int hit;
    /**
     * Set to 1 by Fire and cleared only when the instruction panel has slid fully back down; while
     * it is 1, Left and Right leave the frame alone.
     */
    public int hit1;
    public int xx;
    /**
     * Manipulation argument for DirectGraphics.drawImage of the current frame: 8192 on frame 9,
     * and 0 (drawn unchanged) on every other frame the keys move to.
     */
    public int ang;
    public int cnt;
    /**
     * Current frame index into img, imgx, imgy and str; the viewer moves it within 0..25, and
     * reaching 25 returns to the menu.
     */
    public int k;
    /**
     * Panel animation mode read by GameCanvas.paint: 0 still, 1 rising, 2 falling.
     */
    public int pop;
    /**
     * Y of the instruction panel's top edge; h+5 means fully below the screen, and 75, 125 or 85
     * are the resting heights, chosen by frame.
     */
    public int popup;
    /**
     * Blink counter for the splash prompt arrow; it runs 0..11 and wraps.
     */
    public int introcnt;
    /**
     * Highlighted menu item, 1..6 from Balasana down to Exit, wrapping at both ends.
     */
    public int no;
    public int w, h;
    /**
     * Frame images b0.gif to b25.gif, loaded in startApp; a failed load leaves null in its slot.
     */
    public Image img[] = new Image[26];
    /**
     * Top-left draw position of each frame, indexed by k; paint adds 10 to the y value.
     */
    public int imgx[] = {39,39,35,38,37,35,66,33,26,34,26,34,26,27,34,45,43,69,30,28,69,68,26,55,40,32,32,32};
    public int imgy[] = {59,74,88,103,103,103,13,18,17,12,17,12,17,106,90,78,76,31,31,1,32,33,2,20,38,32,32,32};
    /**
     * Pose name of each frame, shown under the figure and as the overview title. Runs of equal
     * names mark the frames of one pose: 0-5, 6-12, 13-16, 17-19, and 20 onward.
     */
    public String str[] = {"Balasana","Balasana","Balasana","Balasana","Balasana","Balasana","Trikona asana",
                    "Trikona asana","Trikona asana","Trikona asana","Trikona asana","Trikona asana","Trikona asana",
                    "Bhujangasana","Bhujangasana","Bhujangasana","Bhujangasana","Tadasana","Tadasana","Tadasana","Chakrasana",
                    "Chakrasana","Chakrasana","Chakrasana","Chakrasana","Chakrasana","Chakrasana","Chakrasana"};
    public Image imgmenu;
    public int y;
    public int score, points;
    // 0 splash, 1 splash with prompt, 2 menu, 7 exit, 10 pose viewer
    int state;
    /**
     * Counts Intro paints; in state 0 the sixth paint moves on to state 1.
     */
    int count;
    /**
     * Set to 5 by each paint of the splash prompt, so that scroll1 lets a pending Fire leave for
     * the menu; cleared when it does.
     */
    int phase;
    /**
     * selectno and selecty follow no: each menu step moves selecty by 15, matching the 15 px
     * spacing of the labels drawn from y 65 to 140.
     */
    int selectx;
    int selecty;
    int selectno;
    int up;
    int down;
    int right;
    int left;
    /**
     * Pending Fire press: the Intro key handler sets it to 1 and scroll1 consumes it on the next
     * timer tick.
     */
    int fire;
    public int gameend, game;
    int sound = 0;
    
    static final String DBNAME = "Test";
    
    public boolean highscorecheck = true;
    public boolean highscoretext = false;
    
    /**
     * GameCanvas's constructor stores the screen size in w and h and hides the panel; the menu
     * paint of Intro relies on those values to clear the screen.
     */
    public MobileYoga1() {
        intro = new Intro(this);
        gameCanvas = new GameCanvas(this);
        display = Display.getDisplay(this);
    }
    
    /**
     * Shows a blank screen that returns to the menu on Fire or the left soft key. Its constructor
     * sets gameend, which the viewer setup in Intro.paint clears.
     */
    public void End() {
        gameover = new Gameover(this);
        display.setCurrent(gameover);
    }
    
    /**
     * Runs at launch and again after a resume, so each call resets navigation to the splash and
     * restarts the timer. Image load failures are swallowed.
     */
    public void startApp() {
        try {
            imgmenu = Image.createImage("/menu.gif");
            // Loads one frame per img slot, b0 up to b25.
            for (int i=0; i<img.length; i++) {
                img[i] = Image.createImage("/b" + i + ".gif");
            }
        }
        catch (Exception e) {
        }
        // Start at the splash with the first menu item selected; selecty 65 is the y of the first
        // label.
        state = 0;
        count = 0;
        up = 0;
        down = 0;
        fire = 0;
        sound = 0;
        selectx = 0;
        selecty = 65;
        selectno = 1;
        no=1;
        
        // A new task and Timer are needed here. The old task may already be scheduled and a
        // cancelled Timer cannot be reused; either case makes schedule throw
        // IllegalStateException.
        mover = new FieldMover(this);
        timer.cancel();
        timer = new Timer();
        // First tick at once, then every 80 ms; each tick leads to a repaint of the current
        // screen.
        timer.schedule(mover, 0, 80);
        display.setCurrent(intro);
    }
    
    public void pauseApp() {
    }
    
    /**
     * Stops the ticks so no repaint is requested after exit; the state 7 branch of Intro.paint
     * calls it before notifyDestroyed.
     */
    public void destroyApp(boolean unconditional) {
        timer.cancel();
    }
    
    /**
     * Pose viewer. paint draws the current frame, the sliding instruction panel and, while hit is
     * 1, an overview screen; keyPressed moves k and starts or reverses the panel.
     */
    public static class GameCanvas extends FullCanvas {
        private final MobileYoga1 owner;
        
        /**
         * Besides loading the background, stores the canvas size in w and h for all screens, and
         * starts with the overview shown and the panel hidden at h+5.
         */
        public GameCanvas(MobileYoga1 o) {
            owner = o;
            try {
                owner.imgbg = Image.createImage("/bg.gif");
            }
            catch (Exception e) {
            }
            owner.k = 0;
            owner.highscorecheck = true;
            owner.highscoretext = false;
            owner.w = this.getWidth();
            owner.h = this.getHeight();
            owner.hit = 1;
            owner.popup = owner.h+5;
        }
        
        /**
         * Called by FieldMover on the timer thread while state is 10. The repaint it requests is
         * what advances the panel animation, 9 px per paint.
         */
        public void scroll() {
            repaint();
        }
        
        /**
         * Draws back to front so later layers cover earlier ones: background and frame, captions,
         * panel text, then the overview screen, which hides everything before it.
         */
        public void paint(Graphics g) {
            owner.game = 1;
            g.setColor(0,0,0);
            g.fillRect(0,0,owner.w,owner.h);
            
            DirectGraphics dg = DirectUtils.getDirectGraphics(g);
            
            g.drawImage(owner.imgbg, 0, 0, Graphics.LEFT|Graphics.TOP);
            // The frame is drawn 10 px below its imgy value, with ang as the manipulation.
            dg.drawImage(owner.img[owner.k],owner.imgx[owner.k],owner.imgy[owner.k]+10,Graphics.LEFT|Graphics.TOP,owner.ang);
            
            g.setColor(255,255,255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("MobileYoga Beginner",owner.w/2,5,Graphics.HCENTER|Graphics.TOP);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString(owner.str[owner.k],owner.w/2,owner.h-30,Graphics.HCENTER|Graphics.TOP);
            g.drawString("Press Fire for Instructions.",owner.w/2,owner.h-15,Graphics.HCENTER|Graphics.TOP);
            
            // While rising, the panel stops at a height that depends on the frame's text: 75 for
            // the seven-line texts of frames 9 and 13, 125 for frames with short texts, and 85 for
            // frames 4, 14 to 17, 19, 23 and 24. For example, if h is 208, popup starts at 213,
            // reads 123 after ten paints, and is clamped to 125 on a short-text frame.
            if (owner.pop==1) {
                owner.hit1 = 1;
                owner.popup-=9;
                if (owner.popup<75 && (owner.k==9 || owner.k==13))
                    owner.popup = 75;
                if (owner.popup<125 && ((owner.k>=0 && owner.k<=3) || (owner.k>=5 && owner.k<=8) || (owner.k>=10 && owner.k<=12) || owner.k==18 || (owner.k>=20 && owner.k<=22)))
                    owner.popup = 125;
                if (owner.popup<85 && (owner.k==4 || owner.k==14 || owner.k==15 || owner.k==16 || owner.k==17 || owner.k==19 || owner.k==23 || owner.k==24))
                    owner.popup = 85;
            }
            else if (owner.pop==2) {
                // Falling moves 9 px per paint. Once below h+5 it snaps to exactly h+5, the value
                // Fire checks before raising the panel again, and it clears hit1 so Left and Right
                // work again.
                owner.popup+=9;
                if (owner.popup > (owner.h+5)) {
                    owner.popup = (owner.h+5);
                    owner.pop = 0;
                    owner.hit1 = 0;
                }
            }
            
            // The panel is two rounded rectangles, the lighter one 2 px larger as a border. Its
            // height is h, so it reaches past the bottom edge at every stop height.
            g.setColor(0x77ED01);
            g.fillRoundRect(2,owner.popup-2,172,owner.h,30,30);
            g.setColor(0x095B0C);
            g.fillRoundRect(3,owner.popup,170,owner.h,30,30);
            
            g.setColor(255,255,255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            // Text lines sit 15 px apart, offset from popup, so they move with the panel. Frames
            // with two lines start at +15 instead of +10, and frame 14 starts at +5 to fit seven
            // lines.
            if (owner.k==0) {
                g.drawString("Kneel down. Sit on your heels.",owner.w/2,owner.popup+10,Graphics.HCENTER|Graphics.TOP);
                g.drawString("Separate your knees as wide",owner.w/2,owner.popup+25,Graphics.HCENTER|Graphics.TOP);
                g.drawString("as your hips. Place hands,",owner.w/2,owner.popup+40,Graphics.HCENTER|Graphics.TOP);
                g.drawString("facing palms down, on your thighs.",owner.w/2,owner.popup+55,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==1) {
                g.drawString("Lower your chest towards your",owner.w/2,owner.popup+10,Graphics.HCENTER|Graphics.TOP);
                g.drawString("knees as you inhale & exhale",owner.w/2,owner.popup+25,Graphics.HCENTER|Graphics.TOP);
                g.drawString("deeply. Swing arms forward.",owner.w/2,owner.popup+40,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==2) {
                g.drawString("Bring chest towards your knees",owner.w/2,owner.popup+10,Graphics.HCENTER|Graphics.TOP);
                g.drawString("as you inhale & exhale deeply.",owner.w/2,owner.popup+25,Graphics.HCENTER|Graphics.TOP);
                g.drawString("Swing arms forward.",owner.w/2,owner.popup+40,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==3) {
                g.drawString("Now rest head on the floor",owner.w/2,owner.popup+10,Graphics.HCENTER|Graphics.TOP);
                g.drawString("with arms stretched forward.",owner.w/2,owner.popup+25,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==4) {
                g.drawString("Rest head on the floor and",owner.w/2,owner.popup+10,Graphics.HCENTER|Graphics.TOP);
                g.drawString("bring your hands around to",owner.w/2,owner.popup+25,Graphics.HCENTER|Graphics.TOP);
                g.drawString("your feet, palm up. Stay there",owner.w/2,owner.popup+40,Graphics.HCENTER|Graphics.TOP);
                g.drawString("for a minute and then come back",owner.w/2,owner.popup+55,Graphics.HCENTER|Graphics.TOP);
                g.drawString("slowly to the original position.",owner.w/2,owner.popup+70,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==5) {
                g.drawString("Hold the posture for 1 to 2 min.",owner.w/2,owner.popup+15,Graphics.HCENTER|Graphics.TOP);
                g.drawString("Remember to breathe gently.",owner.w/2,owner.popup+30,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==6) {
                g.drawString("Stand erect with feet together",owner.w/2,owner.popup+15,Graphics.HCENTER|Graphics.TOP);
                g.drawString("and arms by your side.",owner.w/2,owner.popup+30,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==7) {
                g.drawString("Separate the feet slightly more",owner.w/2,owner.popup+15,Graphics.HCENTER|Graphics.TOP);
                g.drawString("than shoulder length apart.",owner.w/2,owner.popup+30,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==8) {
                g.drawString("Inhale, raise both arms parallel",owner.w/2,owner.popup+10,Graphics.HCENTER|Graphics.TOP);
                g.drawString("to the floor with palms facing",owner.w/2,owner.popup+25,Graphics.HCENTER|Graphics.TOP);
                g.drawString("down.",owner.w/2,owner.popup+40,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==9) {
                g.drawString("Exhale slowly turning torso to",owner.w/2,owner.popup+10,Graphics.HCENTER|Graphics.TOP);
                g.drawString("the right, bring the left hand",owner.w/2,owner.popup+25,Graphics.HCENTER|Graphics.TOP);
                g.drawString("down to the right ankle. Right",owner.w/2,owner.popup+40,Graphics.HCENTER|Graphics.TOP);
                g.drawString("arm extends upward. Don\u2019t bend",owner.w/2,owner.popup+55,Graphics.HCENTER|Graphics.TOP);
                g.drawString("legs & arms. Turn head upward",owner.w/2,owner.popup+70,Graphics.HCENTER|Graphics.TOP);
                g.drawString("to the right and gaze up at the",owner.w/2,owner.popup+85,Graphics.HCENTER|Graphics.TOP);
                g.drawString("fingertips of the right hand.",owner.w/2,owner.popup+100,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==10) {
                g.drawString("Inhale, raise both arms parallel",owner.w/2,owner.popup+10,Graphics.HCENTER|Graphics.TOP);
                g.drawString("to the floor with palms facing",owner.w/2,owner.popup+25,Graphics.HCENTER|Graphics.TOP);
                g.drawString("down.",owner.w/2,owner.popup+40,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==11) {
                g.drawString("Exhale and repeat steps",owner.w/2,owner.popup+15,Graphics.HCENTER|Graphics.TOP);
                g.drawString("on the opposite side.",owner.w/2,owner.popup+30,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==12) {
                g.drawString("Inhale and return to standing",owner.w/2,owner.popup+15,Graphics.HCENTER|Graphics.TOP);
                g.drawString("position with arms outstretched.",owner.w/2,owner.popup+30,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==13) {
                g.drawString("Lie prostrate on your stomach",owner.w/2,owner.popup+10,Graphics.HCENTER|Graphics.TOP);
                g.drawString("stretch legs back with tops of",owner.w/2,owner.popup+25,Graphics.HCENTER|Graphics.TOP);
                g.drawString("the feet on the floor. Spread",owner.w/2,owner.popup+40,Graphics.HCENTER|Graphics.TOP);
                g.drawString("your hands on the floor under",owner.w/2,owner.popup+55,Graphics.HCENTER|Graphics.TOP);
                g.drawString("your shoulders. Hug the elbows",owner.w/2,owner.popup+70,Graphics.HCENTER|Graphics.TOP);
                g.drawString("back into your body. Bring",owner.w/2,owner.popup+85,Graphics.HCENTER|Graphics.TOP);
                g.drawString("chin forward and gaze in front.",owner.w/2,owner.popup+100,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==14) {
                g.drawString("Inhale & straighten arms to lift",owner.w/2,owner.popup+5,Graphics.HCENTER|Graphics.TOP);
                g.drawString("the chest off the floor. Raise",owner.w/2,owner.popup+20,Graphics.HCENTER|Graphics.TOP);
                g.drawString("chin & turn your head backward",owner.w/2,owner.popup+35,Graphics.HCENTER|Graphics.TOP);
                g.drawString("as much as possible. Raise the",owner.w/2,owner.popup+50,Graphics.HCENTER|Graphics.TOP);
                g.drawString("thorax turning the spine ",owner.w/2,owner.popup+65,Graphics.HCENTER|Graphics.TOP);
                g.drawString("backwards upto the navel. Do",owner.w/2,owner.popup+80,Graphics.HCENTER|Graphics.TOP);
                g.drawString("not raise the navel.",owner.w/2,owner.popup+95,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==15) {
                g.drawString("Firm the shoulder blades, puffing",owner.w/2,owner.popup+10,Graphics.HCENTER|Graphics.TOP);
                g.drawString("the side ribs forward. Lift through",owner.w/2,owner.popup+25,Graphics.HCENTER|Graphics.TOP);
                g.drawString("the top of the sternum but don\u2019t",owner.w/2,owner.popup+40,Graphics.HCENTER|Graphics.TOP);
                g.drawString("push the front ribs forward.",owner.w/2,owner.popup+55,Graphics.HCENTER|Graphics.TOP);
                g.drawString("Distribute the backbend evenly",owner.w/2,owner.popup+70,Graphics.HCENTER|Graphics.TOP);
                g.drawString("throughout the entire spine.",owner.w/2,owner.popup+85,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==16) {
                g.drawString("Maintain this posture for some",owner.w/2,owner.popup+10,Graphics.HCENTER|Graphics.TOP);
                g.drawString("time then slowly bring your body",owner.w/2,owner.popup+25,Graphics.HCENTER|Graphics.TOP);
                g.drawString("on the ground and relax your",owner.w/2,owner.popup+40,Graphics.HCENTER|Graphics.TOP);
                g.drawString("hands and place them by either",owner.w/2,owner.popup+55,Graphics.HCENTER|Graphics.TOP);
                g.drawString("side of the thighs.",owner.w/2,owner.popup+70,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==17) {
                g.drawString("Stand erect, legs together, feet",owner.w/2,owner.popup+10,Graphics.HCENTER|Graphics.TOP);
                g.drawString("touching from heel to the toe.",owner.w/2,owner.popup+25,Graphics.HCENTER|Graphics.TOP);
                g.drawString("Keep the hands straight & arms",owner.w/2,owner.popup+40,Graphics.HCENTER|Graphics.TOP);
                g.drawString("pressed slightly against the sides",owner.w/2,owner.popup+55,Graphics.HCENTER|Graphics.TOP);
                g.drawString("with palms facing inwards.",owner.w/2,owner.popup+70,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==18) {
                g.drawString("Stretch arms sidewards parallel",owner.w/2,owner.popup+10,Graphics.HCENTER|Graphics.TOP);
                g.drawString("to the floor. Palms facing",owner.w/2,owner.popup+25,Graphics.HCENTER|Graphics.TOP);
                g.drawString("downwards.",owner.w/2,owner.popup+40,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==19) {
                g.drawString("Raise your heels as much as",owner.w/2,owner.popup+10,Graphics.HCENTER|Graphics.TOP);
                g.drawString("possible & stand on your toes.",owner.w/2,owner.popup+25,Graphics.HCENTER|Graphics.TOP);
                g.drawString("Bring the hands up straight,",owner.w/2,owner.popup+40,Graphics.HCENTER|Graphics.TOP);
                g.drawString("fingers pointing upwards. Return",owner.w/2,owner.popup+55,Graphics.HCENTER|Graphics.TOP);
                g.drawString("to the original position bringing",owner.w/2,owner.popup+70,Graphics.HCENTER|Graphics.TOP);
                g.drawString("your heels down & then hands.",owner.w/2,owner.popup+85,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==20) {
                g.drawString("Stand erect with feet together",owner.w/2,owner.popup+15,Graphics.HCENTER|Graphics.TOP);
                g.drawString("and arms by your side.",owner.w/2,owner.popup+30,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==21) {
                g.drawString("Extend left arm sidewards",owner.w/2,owner.popup+10,Graphics.HCENTER|Graphics.TOP);
                g.drawString("parallel to the floor. Palms",owner.w/2,owner.popup+25,Graphics.HCENTER|Graphics.TOP);
                g.drawString("face upwards.",owner.w/2,owner.popup+40,Graphics.HCENTER|Graphics.TOP);
            }
            if (owner.k==22) {
                g.drawString("Swing the arm skywards keeping",owner.w/2,owner.popup+15,Graphics.HCENTER|Graphics.TOP);
                g.drawString("your body straight.",owner.w/2,owner.popup+30,Graphics.HCENTER|Graphics.TOP);
            }
            // Frames 23 and 24 share one text.
            if (owner.k==23 || owner.k==24) {
                g.drawString("Keeping your legs straight,",owner.w/2,owner.popup+10,Graphics.HCENTER|Graphics.TOP);
                g.drawString("bend your body hip upwards to",owner.w/2,owner.popup+25,Graphics.HCENTER|Graphics.TOP);
                g.drawString("the right. Feel the tension as",owner.w/2,owner.popup+40,Graphics.HCENTER|Graphics.TOP);
                g.drawString("you bend further. Remain in this",owner.w/2,owner.popup+55,Graphics.HCENTER|Graphics.TOP);
                g.drawString("position for some time & then",owner.w/2,owner.popup+70,Graphics.HCENTER|Graphics.TOP);
                g.drawString("bend towards the other side.",owner.w/2,owner.popup+85,Graphics.HCENTER|Graphics.TOP);
            }
            // Requests a garbage collection on every paint, about every 80 ms while the viewer
            // runs.
            System.gc();
            // Overview screen shown before the steps of each pose
            if (owner.hit==1) {
                // Fills the whole canvas, so only the overview is visible while hit is 1. Only the
                // five pose-start frames 0, 6, 13, 17 and 20 have body text here.
                g.setColor(0x48045F);
                g.fillRect(0,0,owner.w,owner.h);
                // setColor(int) uses only the low 24 bits, so the leading byte of this value has
                // no effect.
                g.setColor(0x0AD018B9);
                g.fillRoundRect(10,20,156,150,30,30);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(255,255,255);
                g.drawString(owner.str[owner.k],owner.w/2,30,Graphics.HCENTER|Graphics.TOP);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                if (owner.k==0) {
                    g.drawString("Balasana stretches and relaxes",owner.w/2,60,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("the back, shoulders, neck and",owner.w/2,75,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("thighs.",owner.w/2,90,Graphics.HCENTER|Graphics.TOP);
                }
                else if (owner.k==6) {
                    g.drawString("Trikona Asana stimulates blood",owner.w/2,60,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("flow to head, back, shoulders,",owner.w/2,75,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("legs and arms. Good for",owner.w/2,90,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("stretching and relaxing.",owner.w/2,105,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("Makes the back more supple.",owner.w/2,120,Graphics.HCENTER|Graphics.TOP);
                }
                else if (owner.k==13) {
                    g.drawString("This posture promotes",owner.w/2,60,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("flexibility in the spine and",owner.w/2,75,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("encourages the chest to open.",owner.w/2,90,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("Therapeutic for asthma.",owner.w/2,105,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("Awakens Kundalini.",owner.w/2,120,Graphics.HCENTER|Graphics.TOP);
                }
                else if (owner.k==17) {
                    g.drawString("Excellent for improving",owner.w/2,60,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("posture. A lot of chronic",owner.w/2,75,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("disorders are related to bad",owner.w/2,90,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("posture and this position",owner.w/2,105,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("rectifies it.",owner.w/2,120,Graphics.HCENTER|Graphics.TOP);
                }
                else if (owner.k==20) {
                    g.drawString("This is a simple variation of",owner.w/2,60,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("the advanced Chakrasana. It",owner.w/2,75,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("opens up the muscles of your",owner.w/2,90,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("upper body and relieves ",owner.w/2,105,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("stress. A good position to",owner.w/2,120,Graphics.HCENTER|Graphics.TOP);
                    g.drawString("lose the love handles. ",owner.w/2,135,Graphics.HCENTER|Graphics.TOP);
                }
                g.drawString("Press Right to continue.",owner.w/2,185,Graphics.HCENTER|Graphics.TOP);
            }
            // The hint appears only while the panel rests at one of the three stop heights, which
            // is when Fire will close it.
            if (owner.popup == 75 || owner.popup == 125 || owner.popup == 85) {
                g.setColor(0x77ED01);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("Press Fire to continue",owner.w/2,owner.h-12,Graphics.HCENTER|Graphics.TOP);
            }
        }
        
        /**
         * Handles Left, Right and Fire through game actions; any other key reaches the default
         * branch, where it is matched by its raw code.
         */
        public void keyPressed(int keyCode) {
            int action = getGameAction(keyCode);
            switch (action) {
                case LEFT: {
                    // Left normally moves back one frame. Landing on the last frame of a pose (5,
                    // 12, 16 or 19) instead jumps to that pose's first frame and shows its
                    // overview. For example, Left on frame 13 gives 12, then 6 with hit 1, so
                    // going back skips the earlier pose's middle frames.
                    if (owner.hit==0 && owner.hit1==0) {
                        if (owner.k>0)
                            owner.k--;
                        // Computed from k before the jumps below; none of the jump targets is
                        // frame 9.
                        if (owner.k==9)
                            owner.ang = 8192;
                        else
                            owner.ang=0;
                        if (owner.k==5) {
                            owner.k=0;
                            owner.hit=1;
                        }
                        if (owner.k==12) {
                            owner.k=6;
                            owner.hit=1;
                        }
                        if (owner.k==16) {
                            owner.k=13;
                            owner.hit=1;
                        }
                        if (owner.k==19) {
                            owner.k=17;
                            owner.hit=1;
                        }
                    }
                    else if (owner.hit == 1 && owner.k!=0) {
                        // With the overview shown, Left dismisses it. On a pose's first frame it
                        // instead moves to the previous pose's first frame and keeps the overview
                        // up. On frame 0 Left does nothing.
                        owner.hit=0;
                        if (owner.k==6) {
                            owner.k=0;
                            owner.hit=1;
                        }
                        if (owner.k==13) {
                            owner.k=6;
                            owner.hit=1;
                        }
                        if (owner.k==17) {
                            owner.k=13;
                            owner.hit=1;
                        }
                        if (owner.k==20) {
                            owner.k=17;
                            owner.hit=1;
                        }
                    }
                    break;
                }
                case RIGHT: {
                    // With no overview and the panel closed, Right steps forward one frame; the
                    // first frame of each pose brings up its overview. With the overview up, Right
                    // only dismisses it and stays on the same frame. While the panel is open,
                    // Right does nothing.
                    if (owner.hit == 0 && owner.hit1 == 0) {
                        if (owner.k<25)
                            owner.k++;
                        // Stepping past frame 24 returns to the menu. The viewer's fields stay as
                        // they are; Intro.paint resets hit and the panel the next time a pose is
                        // chosen.
                        if (owner.k==25) {
                            owner.state=2;
                            owner.display.setCurrent(owner.intro);
                        }
                        if (owner.k==9) {
                            owner.ang = 8192;
                        }
                        else
                            owner.ang=0;
                        if (owner.k==6 || owner.k==13 || owner.k==17 || owner.k==20)
                            owner.hit=1;
                    }
                    else if (owner.hit==1)
                        owner.hit=0;
                    break;
                }
                case FIRE: {
                    // Fire is ignored under the overview. The first test opens a hidden panel; the
                    // second closes one that has reached this frame's stop height, using the same
                    // frame groups as paint. A press while the panel is still moving changes
                    // nothing but hit1.
                    if (owner.hit==0) {
                        owner.hit1=1;
                        if (owner.pop == 0 && owner.popup == (owner.h+5))
                            owner.pop = 1;
                        if (((owner.popup == 75 && (owner.k==9 || owner.k==13))) || ((owner.popup == 125 && ((owner.k>=0 && owner.k<=3) || (owner.k>=5 && owner.k<=8) || (owner.k>=10 && owner.k<=12) || owner.k==18 || (owner.k>=20 && owner.k<=22))) || (owner.popup == 85 && (owner.k==4 || (owner.k>=14 && owner.k<=17) || owner.k==19 || owner.k==23 || owner.k==24))))
                            owner.pop = 2;
                    }
                    break;
                }
                default: {
                    // left soft key returns to the menu
                    if (keyCode == -6) {
                        // Leaves the viewer: state 2 makes the next tick repaint the menu instead
                        // of this canvas.
                        owner.cnt = 0;
                        owner.state=2;
                        owner.display.setCurrent(owner.intro);
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Blank black screen whose keys lead back to the menu.
     */
    public static class Gameover extends FullCanvas {
        private final MobileYoga1 owner;
        
        public Gameover(MobileYoga1 o) {
            owner = o;
            owner.gameend = 1;
            owner.game = 0;
        }
        
        public void paint(Graphics g) {
            g.setColor(0,0,0);
            g.fillRect(0,0,owner.w,owner.h);
            g.setColor(255,255,255);
        }
        
        public void keyPressed(int keyCode) {
            int action = getGameAction(keyCode);
            switch (action) {
                case FIRE: {
                    // With state 2, the timer repaints the menu once Intro is current again.
                    owner.state=2;
                    owner.display.setCurrent(owner.intro);
                    break;
                }
                default: {
                    // left soft key
                    if (keyCode == -6) {
                        owner.state=2;
                        owner.display.setCurrent(owner.intro);
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Timer task that routes each tick to the screen for the current state. It only calls scroll
     * methods; scroll1 also applies a pending Fire before repainting.
     */
    static class FieldMover extends TimerTask {
        private final MobileYoga1 owner;
        
        FieldMover(MobileYoga1 o) {
            owner = o;
        }
        
        public void run() {
            // Every state other than 10 goes to Intro, including while Gameover is on screen.
            if (owner.state == 10)
                owner.gameCanvas.scroll();
            else
                owner.intro.scroll1();
        }
    }
    
    /**
     * Splash, menu and exit screen, and also the step that switches the display to the viewer.
     */
    public static class Intro extends FullCanvas {
        private final MobileYoga1 owner;
        
        /**
         * A failed load is swallowed and leaves imgintro null.
         */
        public Intro(MobileYoga1 o) {
            owner = o;
            try {
                owner.imgintro = Image.createImage("/intro.gif");
            }
            catch (Exception e) {
            }
        }
        
        /**
         * Acts as a state machine step as well as drawing: it advances the splash, carries out the
         * exit and hands over to the viewer.
         */
        public void paint(Graphics g) {
            DirectGraphics dg = DirectUtils.getDirectGraphics(g);
            
            // Counts every paint, but only state 0 reads and resets it.
            owner.count++;
            
            if (owner.state == 0) {
                if (owner.count > 5) {
                    owner.state = 1;
                    owner.count = 0;
                    owner.phase = 0;
                }
                g.drawImage(owner.imgintro, 0, 0, Graphics.LEFT|Graphics.TOP);
            }
            else if (owner.state == 1) {
                g.drawImage(owner.imgintro, 0, 0, Graphics.LEFT|Graphics.TOP);
                owner.introcnt++;
                // blinking prompt arrow
                if (owner.introcnt%5 != 0)
                    dg.fillTriangle(10,206,5,200,15,200,0xFFEC6502);
                if (owner.introcnt>10)
                    owner.introcnt = 0;
                // Marks that the prompt is on screen. A Fire pressed during state 0 stays pending
                // until this is set, then takes effect on the next tick.
                owner.phase = 5;
            }
            else if (owner.state == 2) {
                // Drops the splash image reference once the menu is reached.
                owner.imgintro = null;
                g.setColor(0x48045F);
                g.fillRect(0,0,owner.w,owner.h);
                g.drawImage(owner.imgmenu,0,0,Graphics.LEFT|Graphics.TOP);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                // The selected item is drawn in yellow and the rest in white, at x 50 with 15 px
                // between rows.
                if (owner.no==1) {
                    g.setColor(0xFFCC00);
                    g.drawString("Balasana",50,65,Graphics.LEFT|Graphics.TOP);
                }
                else {
                    g.setColor(0xFFFFFF);
                    g.drawString("Balasana",50,65,Graphics.LEFT|Graphics.TOP);
                }
                if (owner.no==2) {
                    g.setColor(0xFFCC00);
                    g.drawString("Trikona-asana",50,80,Graphics.LEFT|Graphics.TOP);
                }
                else {
                    g.setColor(0xFFFFFF);
                    g.drawString("Trikona-asana",50,80,Graphics.LEFT|Graphics.TOP);
                }
                if (owner.no==3) {
                    g.setColor(0xFFCC00);
                    g.drawString("Bhujagasana",50,95,Graphics.LEFT|Graphics.TOP);
                }
                else {
                    g.setColor(0xFFFFFF);
                    g.drawString("Bhujagasana",50,95,Graphics.LEFT|Graphics.TOP);
                }
                if (owner.no==4) {
                    g.setColor(0xFFCC00);
                    g.drawString("Tadasana",50,110,Graphics.LEFT|Graphics.TOP);
                }
                else {
                    g.setColor(0xFFFFFF);
                    g.drawString("Tadasana",50,110,Graphics.LEFT|Graphics.TOP);
                }
                if (owner.no==5) {
                    g.setColor(0xFFCC00);
                    g.drawString("Chakrasana",50,125,Graphics.LEFT|Graphics.TOP);
                }
                else {
                    g.setColor(0xFFFFFF);
                    g.drawString("Chakrasana",50,125,Graphics.LEFT|Graphics.TOP);
                }
                if (owner.no==6) {
                    g.setColor(0xFFCC00);
                    g.drawString("Exit",50,140,Graphics.LEFT|Graphics.TOP);
                }
                else {
                    g.setColor(0xFFFFFF);
                    g.drawString("Exit",50,140,Graphics.LEFT|Graphics.TOP);
                }
            }
            else if (owner.state == 7) {
                // Exit happens on the first paint after scroll1 sets state 7.
                owner.destroyApp(false);
                owner.notifyDestroyed();
            }
            else if (owner.state == 10) {
                // Entering the viewer resets it, so every chosen pose opens with its overview and
                // a hidden panel. The viewer is then made current, and because state is 10, later
                // ticks go to GameCanvas.
                if (owner.gameend == 1) {
                    owner.gameend = 0;
                }
                owner.hit=1;
                owner.popup = owner.h+5;
                owner.hit1 = 0;
                owner.pop = 0;
                owner.display.setCurrent(owner.gameCanvas);
            }
        }
        
        /**
         * Called by FieldMover on each tick outside state 10. It applies a pending Fire, then
         * requests a repaint in every case, which is what animates the splash.
         */
        public void scroll1() {
            // The branches are exclusive and checked in order. Each menu item maps to the first
            // frame of its pose: 0, 6, 13, 17 and 20.
            if (owner.fire == 1 && owner.phase == 5) {
                owner.state = 2;
                owner.phase = 0;
                owner.fire = 0;
            }
            else if (owner.fire == 1 && owner.state == 2 && owner.no == 1) {
                owner.k = 0;
                owner.state = 10;
                owner.fire = 0;
            }
            else if (owner.fire == 1 && owner.state == 2 && owner.no == 2) {
                owner.k = 6;
                owner.state = 10;
                owner.fire = 0;
            }
            else if (owner.fire == 1 && owner.state == 2 && owner.no == 3) {
                owner.k = 13;
                owner.state = 10;
                owner.fire = 0;
            }
            else if (owner.fire == 1 && owner.state == 2 && owner.no == 4) {
                owner.k = 17;
                owner.state = 10;
                owner.fire = 0;
            }
            else if (owner.fire == 1 && owner.state == 2 && owner.no == 5) {
                owner.k = 20;
                owner.state = 10;
                owner.fire = 0;
            }
            else if (owner.fire == 1 && owner.state == 2 && owner.no == 6)
                owner.state = 7;
            // When Exit was chosen, fire stays set and state 7 makes this repaint end the app.
            repaint();
        }
        
        /**
         * Only records input; scroll1 and paint act on it on the next tick.
         */
        public void keyPressed(int keyCode) {
            int action = getGameAction(keyCode);
            switch (action) {
                case UP:
                    // Up and Down work only on the menu and wrap around: Up from Balasana selects
                    // Exit, and Down from Exit selects Balasana. A wrap also clears any pending
                    // Fire.
                    if (owner.state == 2) {
                        if (owner.selectno > 1) {
                            owner.selectno--;
                            owner.selecty -= 15;
                        }
                        if (owner.selectno <= 1)
                            owner.selectno = 1;
                        owner.no--;
                        if (owner.no < 1) {
                            owner.fire = 0;
                            owner.selecty = 140;
                            owner.selectno = 6;
                            owner.no = 6;
                        }
                    }
                    break;
                case DOWN:
                    if (owner.state == 2) {
                        if (owner.selectno <= 5) {
                            owner.selectno++;
                            owner.selecty += 15;
                        }
                        owner.no++;
                        if (owner.no > 6) {
                            owner.fire = 0;
                            owner.selecty = 65;
                            owner.selectno = 1;
                            owner.no = 1;
                        }
                    }
                    break;
                case FIRE:
                    // Sets fire only if no press is already pending, so repeated presses before
                    // the next tick count as one.
                    if (owner.fire == 0)
                        owner.fire = 1;
                    break;
                default:
                    // left soft key acts like fire
                    if (keyCode == -6 && owner.fire == 0)
                        owner.fire = 1;
                    break;
            }
        }
    }
}
