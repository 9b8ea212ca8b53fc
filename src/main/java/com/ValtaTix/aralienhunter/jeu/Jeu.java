/*
 * Runs the camera-based shooting screen. onCreate reads the display size, preferences and sensors
 * and may start looping music; onResume rebuilds the layout and HUD whenever no camera is held,
 * opens the camera preview behind the HUD and sets Plateau running, while onPause stops it,
 * unregisters the sensors and releases the camera. onSensorChanged turns accelerometer and
 * magnetic readings into the static azimut and azimut2 angles, which the nested Ecran and Radar
 * views read to draw aliens from Plateau's list, the energy gauge and the boss bar. The fire
 * listener fills the static jauge, calls Plateau's tuer and updates the score, alien and wave
 * labels, and vider drains the gauge. Static fields and getActivity hand the current instance to
 * the nested views, so onCreate must have run before they draw.
 */
package com.ValtaTix.aralienhunter.jeu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ValtaTix.aralienhunter.mainmenu.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Activity that is also its own sensor listener; the static JeuActivity points at the last
 * instance created, and the static nested views reach its ecran, radar and facile fields through
 * it.
 */
public class Jeu extends Activity implements SensorEventListener {
    private SensorManager mSensorManager;
    Sensor accelerometer;
    Sensor magnetometer;

    public Ecran ecran;
    public Radar radar;
    ImageButton pause = null;
    boolean facile;

    /**
     * Set from the radar bitmap's width in onCreate; it sizes the Radar view and sets the radius
     * of the red zone circle it draws.
     */
    static int largeur_Radar;
    int hauteur_Radar;
    Bitmap bmp;

    RelativeLayout hud;
    RelativeLayout relativeLayoutControls;
    /**
     * Display size in pixels read in onCreate. The gauge maximum is hauteur_Ecran*2/6 and one shot
     * adds a twelfth of it: with a height of 720 the maximum is 240 and a step is 20.
     */
    static int largeur_Ecran;
    static int hauteur_Ecran;
    /**
     * surchauffe is set by the fire listener when jauge reaches the maximum and cleared only by a
     * later click that finds jauge at exactly 0; nothing in this class sets finSurchauffe back to
     * true.
     */
    static boolean surchauffe = false;
    static boolean finSurchauffe = true;

    float[] mGravity;
    float[] mGeomagnetic;

    /**
     * Both stay null until the first successful rotation matrix; Ecran draws nothing while azimut
     * is null. Values are radians from SensorManager.getOrientation.
     */
    static Float azimut;
    static Float azimut2;

    /**
     * Snapshots of Plateau's score and alien count taken just before each shot; score_actuel is
     * also the score passed to GameOver.
     */
    public int score_actuel;
    public int nbAliens_actuel;

    public int nbScore = 0;
    /**
     * HUD alien counter, decremented by the fire listener and reset from the wave formula when it
     * reaches 0; nbVague is this class's own wave counter behind that formula.
     */
    public int nbAliens = 5;
    public int nbVague = 1;
    TextView score, vague, aliens;
    float x1, y1, z1;
    /**
     * MARGE is the top and left margin of the radar and the top margin of the hearts; MARGED is
     * the first heart's offset from the right edge.
     */
    final int MARGE = 10;
    final int MARGED = 70;
    float diffX = 0;
    float diffY = 0;
    float diffZ = 0;
    /**
     * Makes the first orientation reading only store x1, so diffX is the absolute azimuth change
     * between two consecutive readings.
     */
    boolean first = true;

    ImageView vieAnim;
    ImageView decompte;
    ImageView ali;
    ImageView rad;
    ImageView viseur;
    ImageView tir;
    Bitmap vise, decomp, coeur, gun;
    static Bitmap ener;
    ImageView[] coeurs;
    static ImageView energie;

    /**
     * HUD copy of the player's lives, compared with Plateau.vie_Joueur on each sensor event; it
     * starts at 3 to match the three hearts.
     */
    int nvie;
    /**
     * When true, onResume starts GameOver with score_actuel.
     */
    boolean overOuvert;
    /**
     * Heat gauge height in pixels, shared statically with Ecran, which draws it, and with vider,
     * which drains it.
     */
    static int jauge;
    private Vibrator vib;

    boolean vibreur_etat;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    boolean music_etat;
    int id;
    Bundle monBundle;
    MediaPlayer musicJeu = null;
    /**
     * Playback position saved in onPause; playSound seeks to it so the music resumes where it was
     * paused.
     */
    int length = 0;
    boolean premier = true;

    private Camera mCamera;
    private CameraPreview mPreview;

    private static Jeu JeuActivity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned first so that getActivity already returns this instance when the nested views
        // are created and drawn.
        Jeu.JeuActivity = this;

        Plateau.getPlateau().restart();

        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        largeur_Ecran = getWindowManager().getDefaultDisplay().getWidth();
        hauteur_Ecran = getWindowManager().getDefaultDisplay().getHeight();
        setContentView(R.layout.jeu);

        prefs = getSharedPreferences("myPrefsKey", MODE_PRIVATE);
        editor = prefs.edit();

        // playSound also runs in onResume and stops and recreates the player there, so on a fresh
        // start the music player is created twice.
        if(prefs.getBoolean("etatMusique",true))
        {
            playSound(R.raw.music_jeu);
            id = R.raw.music_jeu;
        }

        score = null;
        vague = null;
        aliens = null;
        // Decoded once; its width and height fix the size of both the Radar view and the radar
        // image over it.
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.radar);
        largeur_Radar = bmp.getWidth();
        hauteur_Radar = bmp.getHeight();

        // Sensors are only looked up here; the listener is registered in onResume and unregistered
        // in onPause.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        nbScore = score_actuel;
        nbVague = 1;
        nbAliens = 5;

        score = (TextView) findViewById(R.id.score);
        vague = (TextView) findViewById(R.id.vague);
        aliens = (TextView) findViewById(R.id.nbAliens);

        vib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        nvie = 3;
        overOuvert = false;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event opens Pause and is consumed; repeats and every other key
        // return false without calling the superclass.
        boolean result = false;

        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            Plateau.getPlateau().running = false;

            Intent intent = new Intent(this, Pause.class);
            startActivity(intent);

            result = true;
        }


        return result;
    }

    /**
     * Returns null when Camera.open throws, for example when the camera is held elsewhere; the
     * result goes straight to CameraPreview in onResume.
     */
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            c = Camera.open(); // tenter d'accéder à la caméra.
        } catch (Exception e) {
        }
        return c;
    }

    /**
     * Resetting mCamera to null is what makes the next onResume rebuild the layout and reopen the
     * camera.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Plateau.getPlateau().running = false;
        // Sensors and camera are released and music paused here, all picked up again in onResume.
        mSensorManager.unregisterListener(this, accelerometer);
        mSensorManager.unregisterListener(this, magnetometer);
        releaseCamera();

        if(musicJeu != null)
        {
            musicJeu.pause();
            // Read after the pause so playSound can seek back to this point.
            length = musicJeu.getCurrentPosition();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause only pauses the player; it is released once the game is finished.
        if (musicJeu != null) {
            musicJeu.release();
            musicJeu = null;
        }
    }

    /**
     * Applies the bundled font to the four HUD labels; it has to run after score, vague and aliens
     * have been found in the current layout, since a null entry would throw.
     */
    private void initPolice() {
        Typeface font = Typeface.createFromAsset(this.getAssets(), "04B_03__.TTF");

        TextView[] text = {score, (TextView) findViewById(R.id.textvague), vague, aliens};

        for (int i = 0; i < text.length; i++) {
            text[i].setTypeface(font);
        }
    }

    /**
     * Removes one step, the same amount a shot adds, while the gauge is above zero. Because the
     * gauge only moves in whole steps from 0 it lands exactly on 0, which the fire listener needs
     * to end overheating; with height 720, twelve shots reach 240 and twelve calls return it to 0.
     */
    static void vider() {
        if (jauge > 0)
            jauge -= (hauteur_Ecran * 2 / 6) / 12;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recreated on every resume before initHUD fills it with fresh heart views.
        coeurs = new ImageView[3];

        mSensorManager.registerListener(this, accelerometer,
                SensorManager.SENSOR_DELAY_UI);
        mSensorManager.registerListener(this, magnetometer,
                SensorManager.SENSOR_DELAY_UI);
        if(prefs.getBoolean("etatMusique",true))
        {
            playSound(R.raw.music_jeu);
        }

        // onPause always releases the camera, so every resume after a pause takes this branch and
        // rebuilds the whole screen.
        if (mCamera == null) {
            // Replacing the content view drops the HUD that an earlier initHUD added with
            // addContentView.
            setContentView(R.layout.jeu);
            initHUD();

            mCamera = getCameraInstance();
            mPreview = new CameraPreview(this, mCamera);
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.camera_preview);
            frameLayout.addView(mPreview);

            relativeLayoutControls = (RelativeLayout) findViewById(R.id.hud_layout);
            // Keeps the layout-defined controls above the camera preview that was just added to
            // the frame.
            relativeLayoutControls.bringToFront();

            pause = (ImageButton) findViewById(R.id.pause);
            pause.setOnClickListener(returnListener);
            // tir is created by initHUD, so this listener can only be attached after that call.
            tir.setOnClickListener(tirer);

            nbScore = score_actuel;
            nbAliens = Plateau.nbAlien;
            score = (TextView) findViewById(R.id.score);
            score.setText("Score : " + Integer.toString(Plateau.getPlateau().score));
            vague = (TextView) findViewById(R.id.vague);
            vague.setText(Integer.toString(nbVague));
            aliens = (TextView) findViewById(R.id.nbAliens);
            // Starts a new wave count when Plateau holds no aliens: waves 1 to 4 give 5, 7, 9 and
            // 11, and from then on (nbVague/5)+11, so wave 7 gives 12.
            if (Plateau.nbAlien == 0) {
                if (nbVague <= 4)
                    nbAliens = (nbVague - 1) * 2 + 5;
                else
                    nbAliens = (nbVague / 5) + 11;
                aliens.setText("Aliens: " + Integer.toString(nbAliens));
            } else
                aliens.setText("Aliens: " + Integer.toString(nbAliens));

            initPolice();

            Plateau.getPlateau().running = true;
        }
        if (overOuvert){
            Intent intent = new Intent(this.getActivity(), GameOver.class);
            intent.putExtra("score", score_actuel);
            startActivity(intent);
        }
        // Read on every resume from the "difficulte" extra, defaulting to true; Ecran ignores the
        // vertical angle when it is true.
        facile = this.getIntent().getBooleanExtra("difficulte",true);
    }

    /**
     * Builds an overlay RelativeLayout on top of the content view; param_radar is one object
     * shared by the Radar view and the radar image, so the margins set after the first addView
     * apply to both.
     */
    public void initHUD()
    {
        RelativeLayout.LayoutParams param_ecran = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams param_vis = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams param_decompte = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams param_gun = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams param_radar = new RelativeLayout.LayoutParams(largeur_Radar, hauteur_Radar);
        RelativeLayout.LayoutParams param_energie = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams param_coeur1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams param_coeur2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams param_coeur3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        hud = new RelativeLayout(this);
        ecran = new Ecran(this);
        hud.addView(ecran);

        radar = new Radar(this);
        hud.addView(radar,param_radar);
        rad = new ImageView( this );
        rad.setImageBitmap( bmp );
        param_radar.setMargins(MARGE,MARGE,0,0);
        hud.addView(rad,param_radar);

        vieAnim = new ImageView( this );
        vieAnim.setBackgroundResource(R.anim.hit);
        hud.addView( vieAnim );

        vise = BitmapFactory.decodeResource(getResources(), R.drawable.viseur);
        int largeur = vise.getWidth();
        int hauteur = vise.getHeight();
        viseur = new ImageView( this );
        viseur.setImageResource( R.drawable.viseur );
        // Centres the sight: a 64 by 64 bitmap on a 1280 by 720 screen gets margins of 608 and
        // 328.
        param_vis.setMargins(largeur_Ecran / 2 - largeur / 2, hauteur_Ecran / 2 - hauteur / 2, 0, 0);
        hud.addView( viseur,param_vis );

        gun = BitmapFactory.decodeResource(getResources(), R.drawable.gun0);
        largeur = gun.getWidth();
        hauteur = gun.getHeight();
        tir = new ImageView( this );
        tir.setBackgroundResource( R.anim.fire);
        tir.setClickable(true);
        // Puts the gun at the bottom-right corner, using the size of its first frame bitmap.
        param_gun.setMargins(largeur_Ecran - largeur, hauteur_Ecran - hauteur, 0, 0);
        hud.addView(tir,param_gun);

        decomp = BitmapFactory.decodeResource(getResources(), R.drawable.decompte1);
        largeur = decomp.getWidth();
        hauteur = decomp.getHeight();
        decompte = new ImageView( this );
        decompte.setBackgroundResource( R.anim.decompte );
        param_decompte.setMargins(largeur_Ecran / 2 - largeur / 2, hauteur_Ecran / 2 - hauteur / 2, largeur_Ecran / 2 - largeur / 2, hauteur_Ecran / 2 - hauteur / 2);
        hud.addView(decompte,param_decompte);

        ener = BitmapFactory.decodeResource(getResources(), R.drawable.energie);
        largeur = ener.getWidth();
        hauteur = ener.getHeight();
        energie = new ImageView( this );
        energie.setImageResource( R.drawable.energie );
        // The energy image sits 50 pixels from the right edge with its top one sixth of the height
        // above the bottom; Ecran uses its left and right edges as the sides of the gauge.
        param_energie.setMargins(largeur_Ecran - 50, hauteur_Ecran - hauteur_Ecran / 6, 0, 0);
        hud.addView( energie,param_energie );

        coeur = BitmapFactory.decodeResource(getResources(), R.drawable.coeur);
        largeur = coeur.getWidth();
        hauteur = coeur.getHeight();
        coeurs[0] = new ImageView( this );
        coeurs[0].setImageResource(R.drawable.coeur );
        coeurs[1] = new ImageView( this );
        coeurs[1].setImageResource(R.drawable.coeur );
        coeurs[2] = new ImageView( this );
        coeurs[2].setImageResource(R.drawable.coeur );
        // Hearts run right to left from MARGED pixels off the right edge, each one its own width plus
        // 5 pixels further left.
        param_coeur1.setMargins(largeur_Ecran - MARGED, MARGE, 0, 0);
        // With 40-pixel-wide hearts on a 1280-wide screen the left margins are 1210, 1165 and
        // 1120.
        param_coeur2.setMargins(largeur_Ecran - MARGED - largeur-5, MARGE, 0, 0);
        param_coeur3.setMargins(largeur_Ecran - MARGED - largeur*2-10, MARGE, 0, 0);
        hud.addView( coeurs[0],param_coeur1 );
        hud.addView( coeurs[1],param_coeur2 );
        hud.addView( coeurs[2],param_coeur3 );
        // Hearts already lost stay hidden when onResume rebuilds the HUD.
        for (int i = nvie; i < coeurs.length; i++)
            coeurs[i].setVisibility(View.GONE);

        addContentView(hud, param_ecran);
    }

    /**
     * Each accepted shot adds one gauge step, vibrates if enabled, replays the fire animation,
     * calls tuer and then compares score and alien count with snapshots taken before the call to
     * update the labels and advance the wave.
     */
    private View.OnClickListener tirer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // La surchauffe ne se termine qu'une fois la jauge entièrement vidée.
            if (surchauffe && jauge == 0 )
                surchauffe = false;

            // A shot counts only while the gauge is below its maximum and not overheated; with
            // height 720 that means twelve shots from empty.
            if (jauge < (hauteur_Ecran * 2 / 6) && surchauffe == false) {
                jauge += (hauteur_Ecran * 2 / 6) / 12;
                if (prefs.getBoolean("etatVibreur", true)) {
                    vib.vibrate(50);
                }
                // Stopping before starting restarts the animation from its first frame even when
                // the previous one is still running.
                AnimationDrawable frameAnimation = (AnimationDrawable) tir
                        .getBackground();
                frameAnimation.stop();
                frameAnimation.start();

                score_actuel = Plateau.getPlateau().score;
                nbAliens_actuel = Plateau.nbAlien;

                Plateau.getPlateau().tuer();

                if(score_actuel != Plateau.getPlateau().score)
                    score.setText("Score: " + Integer.toString(Plateau.getPlateau().score));

                // The nbAliens != 0 check keeps the counter from going below zero. One shot can
                // kill every alien on the sight.
                if(nbAliens_actuel != Plateau.nbAlien && nbAliens != 0) {
                    nbAliens -= nbAliens_actuel - Plateau.nbAlien;
                    aliens.setText("Aliens: " + Integer.toString(nbAliens));
                }

                // The wave label shows Plateau.numVague, while the count below is computed from
                // the local nbVague.
                if(nbAliens == 0)
                {
                    nbVague++;
                    vague.setText(Integer.toString(Plateau.numVague));
                    // Every fifth local wave gets a single alien; otherwise wave 3 gives 9 and
                    // wave 6 gives 6/5+11, which is 12.
                    if (nbVague % 5 == 0)
                        nbAliens = 1;
                    else
                    {
                        if(nbVague <= 4)
                            nbAliens = ((nbVague-1)*2)+5;
                        else
                            nbAliens = (nbVague/5)+11;
                    }

                    aliens.setText("Aliens: " + Integer.toString(nbAliens));
                }

                // Reaching the maximum sets overheating, which blocks shots until vider has
                // brought the gauge back to 0.
                if (jauge >= (hauteur_Ecran * 2 / 6)) {
                    surchauffe = true;
                    finSurchauffe = false;
                }
            }
        }
    };

    /**
     * Pause button handler, doing the same as the back key: stop Plateau, then open Pause.
     */
    private View.OnClickListener returnListener = new View.OnClickListener() {
        public void onClick(View v) {
            Plateau.getPlateau().running=false;

            Intent intent = new Intent(Jeu.this, Pause.class);
            startActivity(intent);
        }
    };

    /**
     * Stops and releases any current player first so only one track plays, then creates a new one,
     * seeks to the saved position and loops it.
     */
    public void playSound(int son) {
        if(musicJeu != null) {
            musicJeu.stop();
            musicJeu.release();
            musicJeu = null;
        }
        musicJeu = MediaPlayer.create(Jeu.this, son);
        musicJeu.seekTo(length);
        musicJeu.start();
        musicJeu.setLooping(true);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean succes;

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            mGeomagnetic = event.values;

        if (mGravity != null && mGeomagnetic != null) {
            float R[] = new float[9];
            float I[] = new float[9];

            // The orientation is only updated when this succeeds; otherwise azimut and azimut2
            // keep their previous values.
            succes = SensorManager.getRotationMatrix(R, I, mGravity,
                    mGeomagnetic);

            if (succes) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);
                // getOrientation gives the azimuth in index 0 and the roll in index 2, both in the
                // range of -π to π.
                azimut = orientation[0]; // Axe horizontal.
                azimut2 = orientation[2]; // Axe vertical.

                if (first == false) {
                    diffX = Math.abs(orientation[0] - x1);
                } else
                    first = false;

                x1 = orientation[0];
                z1 = orientation[2];
            }
        }

        // Lives are checked on each sensor event, so the hit animation and heart removal follow at
        // the sensor's rate.
        if(nvie != Plateau.vie_Joueur)
        {
            nvie = Plateau.vie_Joueur;

            AnimationDrawable frameAnimation = (AnimationDrawable) vieAnim
                    .getBackground();
            frameAnimation.stop();
            frameAnimation.start();

            // Going from 3 lives to 2 hides coeurs[2], the heart placed furthest left; the range
            // check keeps the index inside the array.
            if (nvie >= 0 && nvie <= 2)
                coeurs[nvie].setVisibility(View.GONE);

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public static Jeu getActivity() {
        return JeuActivity;
    }

    /**
     * Full-screen overlay that draws visible aliens, the heat gauge and its frame; redessiner uses
     * postInvalidate, which can be called off the UI thread.
     */
    public static class Ecran extends View {
        Paint paint = new Paint();
        Paint couleurJauge = new Paint();
        Paint cadre = new Paint();

        float centerx, centery;
        float rotation;
        float angle;

        public Ecran(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (azimut != null){
                // Colour bands by gauge step: with a step of 20 they end at 100, 140, 180 and 220,
                // and the last colour matches only a full 240. When no band matches, the previous
                // colour stays.
                if (jauge <= ((hauteur_Ecran * 2 / 6) / 12) * 5)
                    couleurJauge.setColor(Color.parseColor("#E8DB20"));
                else if (jauge <= ((hauteur_Ecran * 2 / 6) / 12) * 7)
                    couleurJauge.setColor(Color.parseColor("#E8CD20"));
                else if (jauge <= ((hauteur_Ecran * 2 / 6) / 12) * 9)
                    couleurJauge.setColor(Color.parseColor("#E8AC20"));
                else if (jauge <= ((hauteur_Ecran * 2 / 6) / 12) * 11)
                    couleurJauge.setColor(Color.parseColor("#E87020"));
                else if (jauge == ((hauteur_Ecran * 2 / 6) / 12) * 12)
                    couleurJauge.setColor(Color.parseColor("#CC2C21"));

                cadre.setStyle(Paint.Style.STROKE);
                cadre.setColor(Color.BLACK);
                cadre.setStrokeWidth(5);

                dessinerEnnemisEcran(canvas, paint);

                // The gauge grows upward from a base line one fifth of the height above the
                // bottom; the frame always has the full maximum height, so on a 720 screen the
                // base is at 576 and the frame top at 336.
                canvas.drawRect(energie.getLeft(), hauteur_Ecran - (hauteur_Ecran / 5) - jauge, energie.getRight(), hauteur_Ecran - (hauteur_Ecran / 5), couleurJauge);
                canvas.drawRect(energie.getLeft(), hauteur_Ecran - (hauteur_Ecran / 5) - (hauteur_Ecran * 2 / 6), energie.getRight(), hauteur_Ecran - (hauteur_Ecran / 5), cadre);

            }
        }

        public synchronized void redessiner() {
            if (Jeu.getActivity().ecran!= null)
                Jeu.getActivity().ecran.postInvalidate();
        }

        public void dessinerEnnemisEcran(Canvas canvas, Paint paint) {
            // The copy is taken under the list lock, so aliens added or removed while drawing
            // do not end this frame's drawing.
            Iterator<Alien> it = new ArrayList<Alien>(Plateau.getPlateau().listeAlien).iterator();

            try {
                while (it.hasNext()) {
                    Alien current;

                    synchronized(Plateau.getPlateau().listeAlien)
                    {
                        current = it.next();
                    }

                    // The three differences compare the player's heading with the alien's angle
                    // directly and shifted by ±2π. With a heading value of 6.2 and an alien at
                    // 0.1, the direct difference is 6.1, but the shifted one is 6.2-(0.1+2π),
                    // about -0.18, so the alien still counts as in view.
                    float difference_Rotation_X = (float) (-azimut + Math.PI) - current.get_Angle_X();
                    float difference_Rotation_X_modulo_sup = (float) ((-azimut + Math.PI) - (current.get_Angle_X() + (2 * Math.PI)));
                    float difference_Rotation_X_modulo_inf = (float) ((-azimut + Math.PI) - (current.get_Angle_X() - (2 * Math.PI)));
                    // Compares the absolute radar roll with the absolute alien height; only hard
                    // mode requires it to lie within ±0.5.
                    float difference_Rotation_Z = (Math.abs(Jeu.getActivity().radar.rotation_Z) - Math.abs(current.Z_Actuel));

                    boolean condition=false;

                    if(Jeu.getActivity().facile) {
                        if (((difference_Rotation_X > -0.75 && difference_Rotation_X < 0.75) ||
                                (difference_Rotation_X_modulo_sup > -0.75 && difference_Rotation_X_modulo_sup < 0.75) ||
                                (difference_Rotation_X_modulo_inf > -0.75 && difference_Rotation_X_modulo_inf < 0.75))) {
                            condition = true;
                        }
                    } else {
                        if (((difference_Rotation_X > -0.75 && difference_Rotation_X < 0.75) ||
                                (difference_Rotation_X_modulo_sup > -0.75 && difference_Rotation_X_modulo_sup < 0.75) ||
                                (difference_Rotation_X_modulo_inf > -0.75 && difference_Rotation_X_modulo_inf < 0.75)) &&
                                (difference_Rotation_Z > -0.5 && difference_Rotation_Z < 0.5)
                                ) {
                            condition = true;
                        }
                    }


                    if(condition)
                    {
                        synchronized(Plateau.getPlateau().listeAlien) {
                            // Maps a horizontal difference of -0.75..0.75 rad, taken across the
                            // ±π seam too, onto 0..largeur_Ecran. A difference of 0 lands in the
                            // middle of the screen, so 640 on a 1280-wide screen.
                            current.position_X_sur_Ecran = (float) (Jeu.largeur_Ecran * (Math.IEEEremainder(difference_Rotation_X, 2 * Math.PI) + 0.75) / 1.5);
                            // Maps a vertical difference of -0.5 to 0.5 onto 0 to hauteur_Ecran,
                            // so a difference of 0 lands at 360 on a 720-high screen.
                            current.position_Z_sur_Ecran = (float) (Jeu.hauteur_Ecran * (difference_Rotation_Z + 0.5));
                        }
                        if (Jeu.getActivity().facile)
                        {
                            // Easy mode draws each visible alien on the screen's vertical middle
                            // and ignores its height.
                            canvas.drawBitmap(current.image_Affichee, current.position_X_sur_Ecran - (current.largeur_Image / 2), Jeu.hauteur_Ecran/2 - (current.hauteur_Image / 2), null);
                        }
                        else
                        {
                            canvas.drawBitmap(current.image_Affichee, current.position_X_sur_Ecran - (current.largeur_Image / 2), current.position_Z_sur_Ecran - (current.hauteur_Image / 2), null);
                        }

                    }

                    // The boss bar is drawn whether or not the boss is in view. It spans the
                    // middle half of the screen and shrinks with vie_Alien out of 7: on a
                    // 1280-wide screen it runs from 320 to 960 at full life, and to about 594 with
                    // 3 left.
                    if(current.type_Alien == "boss")
                    {
                        paint.setColor(Color.RED);

                        canvas.drawRect(Jeu.largeur_Ecran/4,Jeu.hauteur_Ecran/10,((Jeu.largeur_Ecran*3/4) - (((7.0f-current.vie_Alien)/7.0f)*(Jeu.largeur_Ecran/2.0f))),Jeu.hauteur_Ecran/5,paint);
                        canvas.drawRect(Jeu.largeur_Ecran/4,Jeu.hauteur_Ecran/10,(Jeu.largeur_Ecran*3/4),Jeu.hauteur_Ecran/5,cadre);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Small view turned with the player's heading; it draws a red zone at its centre and one
     * square per alien.
     */
    public static class Radar extends View {
        Paint paint = new Paint(), zone = new Paint();

        static float centerx, centery;
        float rotation_X, rotation_Z;
        float angle;

        public Radar(Context context) {
            super(context);
            paint.setTextSize(20);
            paint.setColor(Color.RED);
            zone.setColor(Color.RED);
            zone.setAlpha(85);
            angle = 0;
        }

        /**
         * Creates the activity's radar lazily and always returns the one stored on the activity.
         */
        public Radar getRadar(Context context) {
            if(Jeu.getActivity().radar == null) {
                Jeu.getActivity().radar = new Radar(context);
            }
            return Jeu.getActivity().radar;
        }

        public synchronized void redessiner() {
            if (Jeu.getActivity().radar != null)
                Jeu.getActivity().radar.postInvalidate();
        }

        @Override
        protected synchronized void onDraw(Canvas canvas) {
            float width = getWidth(), height = getHeight();

            centerx = width / 2;
            centery = height / 2;

            if (azimut != null) {
                // Converts radians to degrees and negates them, so a heading of 1.5708 rotates the
                // canvas by -90; the rotation also applies to the alien squares drawn after it.
                rotation_X = -azimut * 360 / 6.28318f;

                canvas.rotate(rotation_X, centerx, centery);
                // Radius uses integer division: a 200-pixel-wide radar gives (100-20)/3, which is
                // 26.
                canvas.drawCircle(centerx, centery, ((largeur_Radar/2)-20) /3,zone);
            }

            if (azimut2 != null) {
                // Kept so that Ecran can read the player's roll through radar.rotation_Z in hard
                // mode.
                rotation_Z = azimut2;
            }
            dessinerAlienRadar(canvas, paint);

        }

        public void dessinerAlienRadar(Canvas canvas, Paint paint) {
            Iterator<Alien> it = new ArrayList<Alien>(Plateau.getPlateau().listeAlien).iterator();

            try {
                while (it.hasNext()) {
                    Alien current = it.next();
                    // Each square is offset from the centre by the alien's x_Actuel and y_Actuel,
                    // with small fixed shifts so the glyph sits on that point.
                    canvas.drawText("\u25a0", centerx - 4 - current.x_Actuel, centery + 5 - current.y_Actuel, paint);
                }
            } catch (Exception ex) {

            }
        }
    }
}
