/*
 * Runs a stopwatch and a countdown timer across three tabs. The timing itself happens in the
 * Cronometro and Temporizador services: this activity starts and stops them with explicit intents
 * and updates its views from their local broadcasts, which arrive through receiverCron and
 * receiverTemp. The fields milisegundos and tiempoFaltante hold the point each service should
 * resume from. The flags iniciadoCronometro and iniciadoTemporizador, together with the progress
 * ring animators, record what is running. Laps live in listaVueltas, are loaded from the SQLite
 * table "vueltas" in iniciarComponentes and are rewritten to it in onStop. The vibration and
 * volume-key switches persist in the "app" SharedPreferences, which iniciarDatos seeds before
 * iniciarComponentes reads them.
 */
package com.sylazo.cronometro;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pascalwelsch.holocircularprogressbar.HoloCircularProgressBar;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity principal donde se inicializan todos los componentes.
 */

public class Principal extends AppCompatActivity
{
    /**
     * Tab 0 holds the stopwatch and tab 1 the timer, which is why onStart selects these indexes
     * when the matching service is still running.
     */
    private TabHost tabHost;
    /**
     * One blinking animation is shared by the stopwatch and timer text, so that either display
     * blinks while its clock is paused and has time on it.
     */
    private Animation animationBlinkInfinite;

    // Cronometro

    private RelativeLayout layoutTextoCro;
    private TextView textoCroHoras, textoCroMinutos, textoCroSegundos, textoCroMilisegundos;
    private ImageView imageCentralCro, imageIzqCro, imageDerCro, imageArrCro;
    /**
     * The stopwatch ring shows progress through the current minute as a fraction from 0 to 1.
     */
    private HoloCircularProgressBar circleCronometro;
    /**
     * This field is null whenever no stopwatch ring animation exists; receiverCron and iniciarCro
     * check for null so that a second animator is never started on top of the first.
     */
    private ObjectAnimator animacionCronometro;
    private boolean iniciadoCronometro;
    /**
     * Holds the last "HH MM SS mm" string received from the service, or "00" before any tick and
     * after a reset; iniciarCro compares it with "00" to decide whether a reset button makes
     * sense.
     */
    private String tiempoActual;
    /**
     * Holds the last ring fraction written by the stopwatch animation; it is restored when the
     * stopwatch pauses and is used as the lap marker position.
     */
    private float porcentaje;
    /**
     * Laps are kept in the order they were recorded, and position equals list index plus one. Each
     * item's milliseconds are the total elapsed time at that lap, so the next lap's duration is
     * obtained by subtracting that value.
     */
    private List<ItemsBaseVueltas> listaVueltas;
    private RecyclerView recyclerVueltas;
    /**
     * A single custom toast is reused; only the text in textoToast changes between laps.
     */
    private Toast toast;
    private TextView textoToast;

    // Temporizador

    private TextView textoTempHoras, textoTempMinutos, textoTempSegundos, textoIniciar, textoTempTiempoHoras, textoTempTiempoMinutos, textoTempTiempoSegundos;
    private LinearLayout layoutTemporizador, layoutTextoTemp, layoutTiempo;
    private ImageView imageCentralTemp, imageIzqTemp, imageBorrar;
    private HoloCircularProgressBar circleTemporizador;
    /**
     * This field is null when no timer ring animation is running, and it is reset to null after
     * every cancel.
     */
    private ObjectAnimator animacionTemporizador;
    /**
     * Holds the last nonzero ring value of the timer, so that pausing shows how much of the ring
     * was left rather than an empty ring.
     */
    private float progreso;

    // Otros

    private Switch swVibracion, swVolumen;
    private BroadcastReceiver receiverTemp, receiverCron;
    /**
     * milisegundos is the stopwatch's accumulated time, reported by the service with the "MI"
     * prefix. tiempoFaltante is the timer's remaining time in milliseconds, either computed in
     * alertaTiempo or reported with the "TF" prefix.
     */
    private long milisegundos, tiempoFaltante;
    private boolean iniciadoTemporizador;
    private Utils utils;
    /**
     * The two-digit zero is used both to reset every display field and as the "nothing entered or
     * started" marker in comparisons.
     */
    static String VALOR_INICIAL_DOBLE = "00";
    /**
     * One full turn of the stopwatch ring lasts 60000 ms, which is one minute.
     */
    private static int DURACION_CRO = 60000;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    /**
     * Stays true until the interstitial has actually been shown once for this activity instance.
     */
    private boolean mostrarPublicidad;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The Mint crash-reporting session is started with a key taken from string resources
        // before the layout is set.
        Mint.initAndStartSession(this, getString(R.string.splunk));

        setContentView(R.layout.activity_principal);

        // The call order matters: iniciarComponentes reads the switch preferences that
        // iniciarDatos seeds on the first run. With the order reversed, the first launch would
        // show both switches off.
        iniciarDatos();

        iniciarComponentes();

        // Inicializamos el BroadcastReceiver que recibirá el mensaje del servicio, para actualizar la vista con
        // el tiempo correspondiente.

        receiverTemp = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // The timer service sends three kinds of message: "Finalizado" when the countdown
                // ends, "TF" followed by the remaining milliseconds, or otherwise "HH MM SS"
                // separated by spaces.
                String s = intent.getStringExtra(Temporizador.SERV_MESSAGE);

                if (s.equals("Finalizado"))
                {
                    // When the countdown finishes, the screen returns to the idle input state: the
                    // reset button is hidden, the start icon comes back and the ring is full
                    // again.
                    imageIzqTemp.setVisibility(View.GONE);
                    imageCentralTemp.setImageDrawable(context.getResources().getDrawable(R.drawable.iniciar));
                    circleTemporizador.setProgress(1.0f);
                    iniciadoTemporizador = false;

                    Animation animationFadeOut = AnimationUtils.loadAnimation(Principal.this, R.anim.fade_out);
                    animationFadeOut.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation)
                        {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation)
                        {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            layoutTemporizador.setVisibility(View.GONE);
                            layoutTiempo.setVisibility(View.VISIBLE);
                        }
                    });

                    // The input layout becomes visible only in onAnimationEnd, so the countdown
                    // and input layouts are never visible at the same time.
                    layoutTemporizador.startAnimation(animationFadeOut);

                    textoTempTiempoHoras.setText(VALOR_INICIAL_DOBLE);
                    textoTempTiempoMinutos.setText(VALOR_INICIAL_DOBLE);
                    textoTempTiempoSegundos.setText(VALOR_INICIAL_DOBLE);
                    imageBorrar.setImageDrawable(getResources().getDrawable(R.drawable.delete_off));
                    textoIniciar.setTextColor(getResources().getColor(R.color.opaque));
                }
                else if (s.contains("TF"))
                {
                    // For example, "TF90000" becomes 90000 ms remaining.
                    tiempoFaltante = Long.parseLong(s.replace("TF", ""));

                    // A progress of 0 with the flag set is exactly the state onStart leaves when
                    // it reattaches to a running service. The first TF message then rebuilds the
                    // ring drain from full over the reported remaining time.
                    if (circleTemporizador.getProgress() == 0 && iniciadoTemporizador)
                    {
                        circleTemporizador.setProgress(1.0f);
                        animateTemp(circleTemporizador, 0.0f, tiempoFaltante);
                        animacionTemporizador.start();
                    }
                }
                else
                {
                    String[] tiempo = s.split(" "); // Separamos el String que nos llega cada segundo.

                    textoTempHoras.setText(tiempo[0]);
                    textoTempMinutos.setText(tiempo[1]);

                    if (tiempo[0].equals("100")) // Si las horas son 100 dejaremos los segundos invisibles.
                    {
                        textoTempSegundos.setVisibility(View.GONE);
                    }
                    else
                    {
                        textoTempSegundos.setVisibility(View.VISIBLE);
                    }

                    textoTempSegundos.setText(tiempo[2]);
                }
            }
        };

        // Lo mismo para el cronómetro, se recibe el mensaje con el tiempo actual o con los milisegundos acumulados.

        receiverCron = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // The stopwatch service sends either "MI" followed by the accumulated
                // milliseconds, or "HH MM SS mm" separated by spaces.
                String s = intent.getStringExtra(Cronometro.SERV_MESSAGE);

                if (s.contains("MI"))
                {
                    milisegundos = Long.parseLong(s.replace("MI", ""));
                }
                else
                {
                    tiempoActual = s;

                    String[] tiempo = s.split(" ");

                    // The hours field stays hidden until the service reports hours other than
                    // "00", and after that it remains visible until reiniciarCro hides it again.
                    if (!tiempo[0].equals(VALOR_INICIAL_DOBLE))
                    {
                        textoCroHoras.setText(tiempo[0]);
                        textoCroHoras.setVisibility(View.VISIBLE);

                        // Si el cronómetro ha alcanzado las 100 horas, se reinicia automáticamente.
                        if (tiempo[0].equals("100"))
                        {
                            // At 100 hours, iniciarCro first sees the running flag and stops the
                            // service; reiniciarCro then sees the stopwatch stopped and clears
                            // everything to zero. If the order were reversed, reiniciarCro would
                            // record a lap instead of resetting.
                            iniciarCro(null);
                            reiniciarCro(null);
                        }
                    }

                    textoCroMinutos.setText(tiempo[1]);
                    textoCroSegundos.setText(tiempo[2]);
                    textoCroMilisegundos.setText("." + tiempo[3]);
                }

                // Si se ha iniciado el cronómetro se inicia la animación en el anillo.

                if (iniciadoCronometro && circleCronometro.getProgress() == 0 && animacionCronometro == null)
                {
                    // The first cycle covers only the rest of the current minute. For example, a
                    // display of 25 s gives 60000 - 25000 = 35000 ms, so the ring fills exactly at
                    // the minute boundary. After that, onAnimationRepeat in animate switches to
                    // full 60-second cycles.
                    animate(circleCronometro, 1.0f, DURACION_CRO - Integer.parseInt(textoCroSegundos.getText().toString()) * 1000); // Duración en milisegundos
                    animacionCronometro.start();
                }
            }
        };

        // Ver publicidad

        mAdView = (AdView) findViewById(R.id.adView);
        // A banner ad request is loaded into the AdView from the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        // The interstitial is loaded here, at creation, so that it may already be loaded when
        // showInterstitial checks isLoaded.
        mInterstitialAd.loadAd(adRequest2);

        mostrarPublicidad = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The AdView follows the activity lifecycle: resume here, then pause in onPause and
        // destroy in onDestroy.
        mAdView.resume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Si alguno de los servicios sigue activo se actualiza su vista.

        if (utils.isMyServiceRunning(Cronometro.class))
        {
            // The activity reattaches to a running stopwatch: the receiver is registered, the
            // stopwatch tab is shown with the pause and lap icons, and the progress is set to 0
            // with the flag true, so that receiverCron restarts the ring animation on the next
            // broadcast.
            LocalBroadcastManager.getInstance(this).registerReceiver(receiverCron, new IntentFilter(Cronometro.SERV_RESULT));
            tabHost.setCurrentTab(0);
            imageCentralCro.setImageDrawable(getResources().getDrawable(R.drawable.pausar));
            imageIzqCro.setImageDrawable(getResources().getDrawable(R.drawable.guardar));
            imageIzqCro.setVisibility(View.VISIBLE);
            circleCronometro.setProgress(0.0f);
            iniciadoCronometro = true;
        }

        if (utils.isMyServiceRunning(Temporizador.class))
        {
            // The same reattachment is done for the timer. If both services are running, the timer
            // tab ends up selected because it is set last.
            LocalBroadcastManager.getInstance(this).registerReceiver(receiverTemp, new IntentFilter(Temporizador.SERV_RESULT));
            tabHost.setCurrentTab(1);
            imageCentralTemp.setImageDrawable(getResources().getDrawable(R.drawable.pausar));
            circleTemporizador.setProgress(0.0f);
            iniciadoTemporizador = true;
            layoutTiempo.setVisibility(View.GONE);
            layoutTemporizador.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause()
    {
        // The ad view is paused before the superclass call, and in onDestroy it is destroyed
        // before the superclass call.
        mAdView.pause();

        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        mAdView.destroy();

        super.onDestroy();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Actualizamos la base de datos con las vueltas.

        DataBase admin = new DataBase(this, "database", null, 1);
        // The table is rewritten completely: all rows are deleted, then one row is inserted per
        // lap in list order, so the table mirrors listaVueltas exactly and an empty list leaves it
        // empty.
        SQLiteDatabase bd = admin.getWritableDatabase();
        bd.delete("vueltas", null, null);

        for (int i = 0; i < listaVueltas.size(); i++)
        {
            ContentValues registro = new ContentValues();
            registro.put("posicion", listaVueltas.get(i).getPosicion());
            // The nombre column stores the position followed by "#", for example "3#". The query
            // in iniciarComponentes does not read this column back.
            registro.put("nombre", listaVueltas.get(i).getPosicion() + "#");
            registro.put("tiempoVuelta", listaVueltas.get(i).getTiempoVuelta());
            registro.put("tiempoTotal", listaVueltas.get(i).getTiempoTotal());
            registro.put("milisegundos", listaVueltas.get(i).getMilisegundos());

            bd.insert("vueltas", null, registro);
        }

        bd.close();

        // Guardamos el estado de los switch

        SharedPreferences p = getSharedPreferences("app",MODE_PRIVATE);
        // The switch states saved here are read again in iniciarComponentes the next time the
        // activity is created.
        SharedPreferences.Editor e = p.edit();
        e.putBoolean("Vibracion", swVibracion.isChecked());
        e.putBoolean("Volumen", swVolumen.isChecked());
        e.apply();

        // Both receivers are unregistered while the activity is not visible; onStart registers
        // them again only for services that are still running.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverCron);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverTemp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The volume keys control the stopwatch only when the volume switch is on; otherwise the
        // keys keep their default handling.
        if (swVolumen.isChecked())
        {
            switch (keyCode)
            {
                case KeyEvent.KEYCODE_VOLUME_UP: // Si se presiona el botón arriba.

                    // Volume up toggles start and pause whatever tab is showing. Returning true
                    // consumes the event, so the system volume does not change.
                    iniciarCro(null);
                    return true;

                case KeyEvent.KEYCODE_VOLUME_DOWN: // Si se presiona el botón abajo.

                    // Volume down only resets a stopped stopwatch that has time on it. While the
                    // stopwatch is running, it does nothing at all, not even record a lap, and the
                    // key is still consumed.
                    if (!iniciadoCronometro && milisegundos != 0)
                    {
                        reiniciarCro(null);
                    }
                    return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void iniciarComponentes() // Inicializa todos los componentes de la vista y de la clase.
    {
        tabHost = (TabHost) findViewById(R.id.tabHost);
        // The TabHost must be set up before any tab is added, because it is not hosted by a
        // TabActivity.
        tabHost.setup(); // Configurar tabhost

        setNewTab(tabHost, "tab1", R.drawable.tap1_off, R.id.tab1);
        setNewTab(tabHost, "tab2", R.drawable.tap2_off, R.id.tab2);
        setNewTab(tabHost, "tab3", R.drawable.tap3_off, R.id.tab3);

        // Only the indicator of the tab that is current at startup is switched to its "_on"
        // drawable here; later tab changes go to the AnimacionTabHost listener set below.
        ImageView iv = (ImageView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(R.id.imageView);

        switch (tabHost.getCurrentTab())
        {
            case 0:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.tap1_on));
                break;

            case 1:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.tap2_on));
                break;

            case 2:
                iv.setImageDrawable(getResources().getDrawable(R.drawable.tap3_on));
                break;
        }

       tabHost.setOnTabChangedListener(new AnimacionTabHost(this, tabHost)); // Animación para el TabHost

       utils = new Utils(this); // Inicializar clase para encontrar servicios y compartir mensaje de vueltas.

        // Cronometro

       animationBlinkInfinite = AnimationUtils.loadAnimation(this, R.anim.blink_infinite);

       Typeface fuente = Typeface.createFromAsset(getAssets(), "fonts/roboto.ttf");
       Typeface fuenteBold = Typeface.createFromAsset(getAssets(), "fonts/roboto_bold.ttf");

       circleCronometro = (HoloCircularProgressBar) findViewById(R.id.circleCronometro);

       layoutTextoCro = (RelativeLayout) findViewById(R.id.layoutTextoCro);

       textoCroHoras = (TextView) findViewById(R.id.textoCroHoras);
       textoCroHoras.setText(VALOR_INICIAL_DOBLE);
       textoCroHoras.setTypeface(fuenteBold, Typeface.BOLD);
       // The hours field starts hidden and is shown only once receiverCron receives nonzero hours.
       textoCroHoras.setVisibility(View.GONE);

       textoCroMinutos = (TextView) findViewById(R.id.textoCroMinutos);
       textoCroMinutos.setText(VALOR_INICIAL_DOBLE);
       textoCroMinutos.setTypeface(fuenteBold, Typeface.BOLD);

       textoCroSegundos = (TextView) findViewById(R.id.textoCroSegundos);
       textoCroSegundos.setText(VALOR_INICIAL_DOBLE);
       textoCroSegundos.setTypeface(fuente);

       textoCroMilisegundos = (TextView) findViewById(R.id.textoCroMilisegundos);
       textoCroMilisegundos.setText("." + VALOR_INICIAL_DOBLE);
       textoCroMilisegundos.setTypeface(fuente);

       imageCentralCro = (ImageView) findViewById(R.id.imageCentralCro);
       imageIzqCro = (ImageView) findViewById(R.id.imageIzqCro);
       imageDerCro = (ImageView) findViewById(R.id.imageDerCro);
       imageArrCro = (ImageView) findViewById(R.id.imageArrCro);

       // The stopwatch starts stopped, with nothing accumulated and an empty ring; "00" in
       // tiempoActual means no time has been shown yet.
       tiempoActual = VALOR_INICIAL_DOBLE;
       milisegundos = 0;
       porcentaje = 0.0f;
       iniciadoCronometro = false;

       // Vueltas

       listaVueltas = new ArrayList<>();

       recyclerVueltas = (RecyclerView) findViewById(R.id.recyclerVueltas);
       LinearLayoutManager llm = new LinearLayoutManager(this);
       llm.setOrientation(LinearLayoutManager.VERTICAL);
       recyclerVueltas.setLayoutManager(llm);

       // Cargar vueltas desde la base de datos.

       DataBase admin = new DataBase(this, "database", null, 1);
       // Laps saved by onStop are restored into listaVueltas before the first call to
       // actualizarVueltas.
       SQLiteDatabase bd = admin.getWritableDatabase();

       // The column order matches the ItemsBaseVueltas constructor arguments (position, total,
       // lap, milliseconds). Each value is read as a string and then parsed to a number.
       Cursor fila = bd.rawQuery("select posicion, tiempoTotal, tiempoVuelta, milisegundos from vueltas", null);

       if (fila.moveToFirst()) // Se posiciona en el primer registro devuelto por la consulta. Devuelve false si no se encontraron resultados.
       {
           do
           {
               listaVueltas.add(new ItemsBaseVueltas(Integer.parseInt(fila.getString(0)), fila.getString(1), fila.getString(2), Long.parseLong(fila.getString(3))));
           }
           while (fila.moveToNext()); // Devuelve true si se puede mover al siguiente registro correctamente.
       }

       fila.close();
       bd.close();

       // Shows the restored laps, or hides the list if the table was empty.
       actualizarVueltas();

       // Toast Personalizado

       toast = new Toast(this);

       LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
       // The toast uses an inflated custom layout; only its textoToast view is kept, because
       // reiniciarCro sets that text for each lap.
       View customToast = inflater.inflate(R.layout.custom_toast, null);

       textoToast = (TextView) customToast.findViewById(R.id.textoToast);

       toast.setView(customToast);
       toast.setDuration(Toast.LENGTH_SHORT);
       toast.setGravity(Gravity.BOTTOM, 0, 0);

        // Temporizador

       imageCentralTemp = (ImageView) findViewById(R.id.imageCentralTemp);
       imageIzqTemp = (ImageView) findViewById(R.id.imageIzqTemp);
       imageBorrar = (ImageView) findViewById(R.id.imageBorrar);

       circleTemporizador = (HoloCircularProgressBar) findViewById(R.id.circleTemporizador);

       layoutTextoTemp = (LinearLayout) findViewById(R.id.layoutTextoTemp);

       textoTempTiempoHoras = (TextView) findViewById(R.id.textoTempTiempoHoras);
       textoTempTiempoHoras.setTypeface(fuenteBold, Typeface.BOLD);
       textoTempTiempoHoras.setText(VALOR_INICIAL_DOBLE);

       textoTempTiempoMinutos = (TextView) findViewById(R.id.textoTempTiempoMinutos);
       textoTempTiempoMinutos.setTypeface(fuente);
       textoTempTiempoMinutos.setText(VALOR_INICIAL_DOBLE);

       textoTempTiempoSegundos = (TextView) findViewById(R.id.textoTempTiempoSegundos);
       textoTempTiempoSegundos.setTypeface(fuente);
       textoTempTiempoSegundos.setText(VALOR_INICIAL_DOBLE);

       textoTempHoras = (TextView) findViewById(R.id.textoTempHoras);
       textoTempHoras.setText(VALOR_INICIAL_DOBLE);
       textoTempHoras.setTypeface(fuenteBold, Typeface.BOLD);

       textoTempMinutos = (TextView) findViewById(R.id.textoTempMinutos);
       textoTempMinutos.setText(VALOR_INICIAL_DOBLE);
       textoTempMinutos.setTypeface(fuente);

       textoTempSegundos = (TextView) findViewById(R.id.textoTempSegundos);
       textoTempSegundos.setText(VALOR_INICIAL_DOBLE);
       textoTempSegundos.setTypeface(fuente);

       textoIniciar = (TextView) findViewById(R.id.textoIniciar);
       textoIniciar.setTypeface(fuenteBold, Typeface.BOLD);

       layoutTemporizador = (LinearLayout) findViewById(R.id.layoutTemporizador);
       // The timer starts in input mode: the countdown layout is hidden and the digit-entry layout
       // is shown.
       layoutTemporizador.setVisibility(View.GONE);

       layoutTiempo = (LinearLayout) findViewById(R.id.layoutTiempo);
       layoutTiempo.setVisibility(View.VISIBLE);

       tiempoFaltante = 0;
       iniciadoTemporizador = false;

       // Otros

       swVibracion = (Switch) findViewById(R.id.swVibracion);
       swVolumen = (Switch) findViewById(R.id.swVolumen);

       // Recuperamos el estado de los switch

       SharedPreferences p = getSharedPreferences("app", MODE_PRIVATE);

       // The switches default to off when a key is missing, but iniciarDatos has already stored
       // true for both on the first run.
       swVibracion.setChecked(p.getBoolean("Vibracion", false));
       swVolumen.setChecked(p.getBoolean("Volumen", false));
    }

    private void iniciarDatos()
    {
        // La primera vez que se ejecuta, se crean y ponen en true los preferences de Vibración y Volumen.

        SharedPreferences p = getSharedPreferences("app", MODE_PRIVATE);

        // PrimeraEjecucion is missing on the first run, so it reads as true; both switches are
        // seeded on and the flag is set to false, so later user choices are not overwritten.
        if (p.getBoolean("PrimeraEjecucion", true))
        {
            SharedPreferences.Editor e = p.edit();
            e.putBoolean("Vibracion", true);
            e.putBoolean("Volumen", true);
            e.putBoolean("PrimeraEjecucion", false);
            e.apply();
        }
    }

    // Métodos asociados con la vista Cronometro

    public void iniciarCro(View view) // Método que se llama al presionar el botón central debajo del anillo.
    {
        // A 100 ms vibration gives feedback when the vibration switch is on. After that, the
        // method either pauses or starts, depending on iniciadoCronometro.
        if (swVibracion.isChecked())
        {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); // Encontrar el servicio de vibración en el teléfono.
            vibrator.vibrate(100);
        }

        Intent intent = new Intent(this, Cronometro.class); // Creación del explicit Intent (mensaje que obliga a una llamada al servicio).

        if (iniciadoCronometro)
        {
            intent.putExtra("Accion", 1); // Parar cronómetro
            startService(intent);

            // The receiver is unregistered so that no late tick updates the display while the
            // stopwatch is paused.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverCron);

            imageCentralCro.setImageDrawable(getResources().getDrawable(R.drawable.iniciar));

            if (!tiempoActual.equals(VALOR_INICIAL_DOBLE)) // Si el tiempo actual es diferente a 00 mostramos el boton de reiniciar y empieza a parpadear el texto.
            {
                imageIzqCro.setImageDrawable(getResources().getDrawable(R.drawable.reiniciar));
                imageIzqCro.setVisibility(View.VISIBLE);
                layoutTextoCro.startAnimation(animationBlinkInfinite);
            }

            iniciadoCronometro = false;

            // The animator is cancelled, ended and dropped to null, and then the ring is set back
            // to porcentaje, the last value the update listener stored.
            if (animacionCronometro != null)
            {
                animacionCronometro.cancel();
                animacionCronometro.end();
                animacionCronometro = null;

                circleCronometro.setProgress(porcentaje);
            }

            actualizarVueltas();

            // The share and arrow icons appear on pause only when at least one lap exists.
            if (listaVueltas.size() != 0)
            {
                imageArrCro.setVisibility(View.VISIBLE);
                imageDerCro.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Passing the accumulated milliseconds lets the service resume from where it paused;
            // after a reset this value is 0, so counting starts from zero.
            intent.putExtra("milisegundos", milisegundos);
            intent.putExtra("Accion", 0); // Iniciar cronómetro
            startService(intent);

            LocalBroadcastManager.getInstance(this).registerReceiver(receiverCron, new IntentFilter(Cronometro.SERV_RESULT));

            imageCentralCro.setImageDrawable(getResources().getDrawable(R.drawable.pausar));
            imageIzqCro.setImageDrawable(getResources().getDrawable(R.drawable.guardar));
            imageIzqCro.setVisibility(View.VISIBLE);
            imageDerCro.setVisibility(View.GONE);
            imageArrCro.setVisibility(View.GONE);

            // The blinking started on pause is stopped now that the stopwatch is running again.
            layoutTextoCro.clearAnimation();

            iniciadoCronometro = true;

            // The ring animation starts with the same remainder-of-minute duration that
            // receiverCron uses.
            animate(circleCronometro, 1.0f, DURACION_CRO - Integer.parseInt(textoCroSegundos.getText().toString()) * 1000);
            animacionCronometro.start();
        }
    }

    public void reiniciarCro(View view) // Método que se llama al presionar el botón de la izquierda debajo del anillo.
    {
        if (iniciadoCronometro) // Si el cronómetro está corriendo se guarda la vuelta, si no, se reinicia el cronómetro.
        {
            // The lap marker on the ring is placed at the current fraction of the minute.
            circleCronometro.setMarkerProgress(porcentaje);

            ItemsBaseVueltas item;

            String tiempoTotal = utils.formatTiempo(milisegundos);

            // The first lap's duration equals the total time. Later laps subtract the previous
            // lap's total: for example, a previous total of 65000 ms and a current total of 90000
            // ms give a lap of 25000 ms.
            int posicion = listaVueltas.size() + 1;

            if (posicion == 1)
            {
                item = new ItemsBaseVueltas(posicion, tiempoTotal, tiempoTotal, milisegundos);
            }
            else
            {
                long milisegundosVuelta = milisegundos - listaVueltas.get(listaVueltas.size() - 1).getMilisegundos();

                item = new ItemsBaseVueltas(posicion, tiempoTotal, utils.formatTiempo(milisegundosVuelta), milisegundos);
            }

            listaVueltas.add(item);
            actualizarVueltas();

            // The toast confirms the lap and shows the total time at which it was recorded.
            textoToast.setText(getString(R.string.vuelta_agregada) + " " + tiempoTotal);
            toast.show();
        }
        else // Reiniciar cronómetro
        {
            // Resetting clears the accumulated time, the ring fraction and the "00" marker, hides
            // the reset button and removes the ring animation.
            imageIzqCro.setVisibility(View.GONE);

            iniciadoCronometro = false;
            milisegundos = 0;
            porcentaje = 0.0f;
            tiempoActual = VALOR_INICIAL_DOBLE;

            if (animacionCronometro != null)
            {
                animacionCronometro.cancel();
                animacionCronometro.end();
                animacionCronometro = null;
            }

            textoCroHoras.setText(VALOR_INICIAL_DOBLE);
            textoCroHoras.setVisibility(View.GONE);
            textoCroMinutos.setText(VALOR_INICIAL_DOBLE);
            textoCroSegundos.setText(VALOR_INICIAL_DOBLE);
            textoCroMilisegundos.setText("." + VALOR_INICIAL_DOBLE);
            layoutTextoCro.clearAnimation();

            circleCronometro.setProgress(0.0f);
            circleCronometro.setMarkerProgress(0.0f);

            // The ring background goes back to the rim color resource.
            circleCronometro.setProgressBackgroundColor(getResources().getColor(R.color.rim_color));
        }
    }

    public void compartirVueltas(View view) // Método asociado al botón compartir en las vueltas
    {
        // The lap list is handed to Utils, which builds and shares the text.
        utils.compartirTextoVueltas(listaVueltas);
    }

    public void limpiar(View view) // Método asociado al botón limpiar en las vueltas
    {
        // The table is cleared immediately as well as the list, so the laps are gone even before
        // onStop rewrites the table.
        DataBase admin = new DataBase(this, "database", null, 1);
        SQLiteDatabase bd = admin.getWritableDatabase();
        bd.delete("vueltas", null, null);
        bd.close();

        listaVueltas.clear();
        actualizarVueltas();

        imageArrCro.setVisibility(View.GONE);
        imageDerCro.setVisibility(View.GONE);
    }

    private void actualizarVueltas() // Método para actualizar las vueltas en el RecyclerView.
    {
        if (!listaVueltas.isEmpty())
        {
            // A new adapter is created on every call, so the RecyclerView always reflects the
            // current contents of listaVueltas.
            ItemAdapterVueltas adapter = new ItemAdapterVueltas(listaVueltas, this);
            recyclerVueltas.setAdapter(adapter);
            recyclerVueltas.setVisibility(View.VISIBLE);
        }
        else
        {
            recyclerVueltas.setVisibility(View.GONE);
        }
    }

    // Metodos asociados con la vista Temporizador

    public void iniciarTemp(View view) // Método que se llama al presionar el botón central debajo del anillo.
    {
        // The vibration switch gives the same feedback as in iniciarCro.
        if (swVibracion.isChecked())
        {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); // Encontrar el servicio de vibración en el teléfono.
            vibrator.vibrate(100);
        }

        Intent intent = new Intent(this, Temporizador.class); // Creación del explicit intent (mensaje que obliga a una llamada al servicio).

        // Whether the service is actually running decides the branch here, not the
        // iniciadoTemporizador flag.
        if (utils.isMyServiceRunning(Temporizador.class)) // Parar temporizador
        {
            intent.putExtra("Detener", true);
            startService(intent);

            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverTemp); // Desregistramos el receptor.

            imageCentralTemp.setImageDrawable(getResources().getDrawable(R.drawable.iniciar));
            imageIzqTemp.setVisibility(View.VISIBLE);

            layoutTextoTemp.startAnimation(animationBlinkInfinite);

            if (animacionTemporizador != null)
            {
                animacionTemporizador.cancel();
                animacionTemporizador.end();
                animacionTemporizador = null;

                // The ring is restored to progreso, the last nonzero value, so a paused timer
                // shows what was left.
                circleTemporizador.setProgress(progreso);
            }

            iniciadoTemporizador = false;
        }
        else // Iniciar temporizador
        {
            // tiempoFaltante comes from alertaTiempo on a fresh start, or from the last TF message
            // when resuming after a pause.
            intent.putExtra("tiempoFaltante", tiempoFaltante);
            startService(intent);

            LocalBroadcastManager.getInstance(this).registerReceiver(receiverTemp, new IntentFilter(Temporizador.SERV_RESULT)); // Registramos el receptor.

            imageCentralTemp.setImageDrawable(getResources().getDrawable(R.drawable.pausar));
            imageIzqTemp.setVisibility(View.GONE);

            layoutTextoTemp.clearAnimation();

            // The ring drains from its current value to 0 over the remaining time. For example, a
            // ring paused at 0.5 with 30000 ms left empties the remaining half in 30 s.
            animateTemp(circleTemporizador, 0.0f, tiempoFaltante);
            animacionTemporizador.start();

            iniciadoTemporizador = true;
        }
    }

    public void reiniciarTemp(View view) // Método que se llama al presionar el botón de la izquierda debajo del anillo.
    {
        // Datos del temporizador

        textoTempHoras.setText(VALOR_INICIAL_DOBLE);
        // Both the countdown display and the entry digits are cleared, and the start text is
        // greyed out, so the input screen reappears empty.
        textoTempMinutos.setText(VALOR_INICIAL_DOBLE);
        textoTempSegundos.setText(VALOR_INICIAL_DOBLE);

        tiempoFaltante = 0;

        // Circle progress temporizador

        circleTemporizador.setProgress(1.0f);
        imageIzqTemp.setVisibility(View.GONE);
        imageCentralTemp.setImageDrawable(getResources().getDrawable(R.drawable.iniciar));

        if (animacionTemporizador != null)
        {
            animacionTemporizador.cancel();
            animacionTemporizador.end();
            animacionTemporizador = null;
        }

        layoutTextoTemp.clearAnimation();

        iniciadoTemporizador = false;

        textoTempTiempoHoras.setText(VALOR_INICIAL_DOBLE);
        textoTempTiempoMinutos.setText(VALOR_INICIAL_DOBLE);
        textoTempTiempoSegundos.setText(VALOR_INICIAL_DOBLE);
        imageBorrar.setImageDrawable(getResources().getDrawable(R.drawable.delete_off));
        textoIniciar.setTextColor(getResources().getColor(R.color.opaque));

        // The countdown layout fades out, and the input layout is shown only when the fade ends.
        Animation animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        animationFadeOut.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                layoutTemporizador.setVisibility(View.GONE);
                layoutTiempo.setVisibility(View.VISIBLE);
            }
        });

        layoutTemporizador.startAnimation(animationFadeOut);
    }

    // Método para configurar el tiempo en la vista para parar.

    public void numero(View view) // Método al que se llama al presionar algún número.
    {
        // The tapped view is a RelativeLayout whose first child TextView holds the digit; only the
        // first character of that text is used.
        RelativeLayout rl = (RelativeLayout) view;
        TextView tv = (TextView) rl.getChildAt(0);

        char[] textoHoras = textoTempTiempoHoras.getText().toString().toCharArray();
        char[] textoMinutos = textoTempTiempoMinutos.getText().toString().toCharArray();
        char[] textoSegundos = textoTempTiempoSegundos.getText().toString().toCharArray();

        String num= tv.getText().toString();

        char[] aux;

        // The six digits HHMMSS shift left, and the new digit enters on the right, as long as the
        // tens-of-hours digit is still 0. For example, 00:01:23 followed by a tap on 4 becomes
        // 00:12:34.
        if (textoHoras[0]== '0') //Solo ingresa numero si el primero(dec hora) es 0
        {
            aux = num.toCharArray();
            textoHoras[0] = textoHoras[1];
            textoHoras[1] = textoMinutos[0];
            textoMinutos[0] = textoMinutos[1];
            textoMinutos[1] = textoSegundos[0];
            textoSegundos[0] = textoSegundos[1];
            textoSegundos[1] = aux[0];

            textoTempTiempoHoras.setText(String.copyValueOf(textoHoras));
            textoTempTiempoMinutos.setText(String.copyValueOf(textoMinutos));
            textoTempTiempoSegundos.setText(String.copyValueOf(textoSegundos));

            // The delete icon and the start text are enabled once any field is nonzero.
            if (!textoTempTiempoHoras.getText().toString().equals(VALOR_INICIAL_DOBLE) ||
                !textoTempTiempoMinutos.getText().toString().equals(VALOR_INICIAL_DOBLE) ||
                !textoTempTiempoSegundos.getText().toString().equals(VALOR_INICIAL_DOBLE))
            {
                imageBorrar.setImageDrawable(getResources().getDrawable(R.drawable.delete_on));
                textoIniciar.setTextColor(getResources().getColor(R.color.secondary));
            }
        }
    }

    public void borrarNumero(View view) // Método al que se llama al presionar el botón '<'.
    {
        // Corrimiento de números hacia la derecha y cambio de icono si no hay datos ingresados.

        if (!textoTempTiempoHoras.getText().toString().equals(VALOR_INICIAL_DOBLE) ||
            !textoTempTiempoMinutos.getText().toString().equals(VALOR_INICIAL_DOBLE) ||
            !textoTempTiempoSegundos.getText().toString().equals(VALOR_INICIAL_DOBLE))
        {
            // The digits shift right and a 0 enters on the left. For example, 00:12:34 becomes
            // 00:01:23.
            char[] textoHoras = textoTempTiempoHoras.getText().toString().toCharArray();
            char[] textoMinutos = textoTempTiempoMinutos.getText().toString().toCharArray();
            char[] textoSegundos = textoTempTiempoSegundos.getText().toString().toCharArray();

            textoSegundos[1] = textoSegundos[0];
            textoSegundos[0] = textoMinutos[1];
            textoMinutos[1] = textoMinutos[0];
            textoMinutos[0] = textoHoras[1];
            textoHoras[1] = textoHoras[0];
            textoHoras[0] = '0';

            textoTempTiempoHoras.setText(String.copyValueOf(textoHoras));
            textoTempTiempoMinutos.setText(String.copyValueOf(textoMinutos));
            textoTempTiempoSegundos.setText(String.copyValueOf(textoSegundos));

            // When every field is back to "00", the delete icon and the start text are greyed out
            // again.
            if (textoTempTiempoHoras.getText().toString().equals(VALOR_INICIAL_DOBLE) &&
                    textoTempTiempoMinutos.getText().toString().equals(VALOR_INICIAL_DOBLE) &&
                    textoTempTiempoSegundos.getText().toString().equals(VALOR_INICIAL_DOBLE))
            {
                imageBorrar.setImageDrawable(getResources().getDrawable(R.drawable.delete_off));
                textoIniciar.setTextColor(getResources().getColor(R.color.opaque));
            }
        }
    }

    public void alertaTiempo(View view) // Método al que se llama al presionar el botón iniciar.
    {
        if (!textoTempTiempoHoras.getText().toString().equals(VALOR_INICIAL_DOBLE) ||
            !textoTempTiempoMinutos.getText().toString().equals(VALOR_INICIAL_DOBLE) ||
            !textoTempTiempoSegundos.getText().toString().equals(VALOR_INICIAL_DOBLE))
        {
            // The fields can hold values of 60 or more, because digits are entered freely.
            int horas = Integer.parseInt(textoTempTiempoHoras.getText().toString());
            int minutos = Integer.parseInt(textoTempTiempoMinutos.getText().toString());
            int segundos = Integer.parseInt(textoTempTiempoSegundos.getText().toString());

            // Seconds and minutes are each normalized once, since a two-digit field is at most 99.
            // For example, 00:00:90 becomes 1 minute 30 seconds, which is 90000 ms.
            if (segundos >= 60)
            {
                segundos = segundos - 60;
                minutos++;
            }

            if (minutos >= 60)
            {
                minutos = minutos - 60;
                horas++;
            }

            // The largest possible entry, 09:99:99, becomes 10:40:39, which is 38439000 ms and
            // fits in an int.
            tiempoFaltante = ((horas * 3600) * 1000) + ((minutos * 60) * 1000) + (segundos * 1000);

            // The reset button appears as soon as the timer is launched.
            imageIzqTemp.setVisibility(View.VISIBLE);

            Animation animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            animationFadeOut.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    layoutTiempo.setVisibility(View.GONE);
                    layoutTemporizador.setVisibility(View.VISIBLE);
                }
            });

            layoutTiempo.startAnimation(animationFadeOut);

            // Because the service is not running yet, iniciarTemp takes its start branch and
            // passes the computed tiempoFaltante to the service.
            iniciarTemp(null);
        }
    }

    // AlertDialog personalizado Acerca de

    public void acercade(View view)
    {
        // Opens the about dialog; its positive button opens the rating dialog through valorar.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        View custom_alert_acerca = getLayoutInflater().inflate(R.layout.custom_alert_acerca, null);

        dialogBuilder.setView(custom_alert_acerca);

        final AlertDialog alertDialog = dialogBuilder.create();

        // Inflar componentes de la vista.

        Button botonPositivo = (Button) custom_alert_acerca.findViewById(R.id.botonPositivo);
        Button botonNegativo = (Button) custom_alert_acerca.findViewById(R.id.botonNegativo);

        // Configuración los botones

        botonPositivo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The rating dialog is opened first, and then the about dialog is dismissed.
                valorar();
                alertDialog.dismiss();
            }
        });

        botonNegativo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    private void valorar()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        View custom_alert_valorar= getLayoutInflater().inflate(R.layout.custom_alert_valorar, null);

        dialogBuilder.setView(custom_alert_valorar);

        final AlertDialog alertDialog = dialogBuilder.create();

        final SharedPreferences p = getSharedPreferences("app",MODE_PRIVATE);

        final EditText editOpinion;
        final RatingBar ratingBar;

        // Inflar componentes de la vista

        editOpinion = (EditText) custom_alert_valorar.findViewById(R.id.editOpinion);
        ratingBar = (RatingBar) custom_alert_valorar.findViewById(R.id.ratingBar);

        // The rating bar is pre-filled with the last saved rating, or 0 if none was saved.
        ratingBar.setRating(p.getFloat("Valor", 0.0f));

        Button botonPositivo = (Button) custom_alert_valorar.findViewById(R.id.botonPositivo);
        Button botonNegativo = (Button) custom_alert_valorar.findViewById(R.id.botonNegativo);

        // Configuración de los botones

        botonPositivo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor e = p.edit();
                e.putString("Opinion", editOpinion.getText().toString());
                e.putFloat("Valor", ratingBar.getRating());
                // commit writes synchronously, unlike the apply calls elsewhere in this class.
                e.commit();

                alertDialog.dismiss();
            }
        });

        botonNegativo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    private void setNewTab(TabHost tabHost, String tag, int icon, int contentID) // Método para configurar los tabs personalizados.
    {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        // Each tab uses a custom indicator view built from an icon instead of a text label.
        tabSpec.setIndicator(getTabIndicator(tabHost.getContext(), icon));
        tabSpec.setContent(contentID);
        tabHost.addTab(tabSpec);
    }

    private View getTabIndicator(Context context, int icon) // Método para determinar el icono del tab personalizado.
    {
        // The custom_tab layout is inflated and its imageView is set to the given icon.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);

        ImageView iv = (ImageView) view.findViewById(R.id.imageView);
        iv.setImageResource(icon);

        return view;
    }

    // Métodos Utils de la aplicación

    // Aparición de publicidad

    void visualizarPublicidad() // Llama al método que muestra la publicidad de forma aleatoria.
    {
        // The call is delegated to showInterstitial, which decides at random whether to show the
        // ad.
        showInterstitial();
    }

    private void showInterstitial() // Método para mostrar el anuncio interestitial de AdMob.
    {
        // The interstitial is shown with a 50% chance per call, and only while mostrarPublicidad
        // is still true.
        double random = Math.random();

        if (random >= 0.5 && mostrarPublicidad)
        {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded())
            {
                mInterstitialAd.show();
                // The flag is cleared only when the ad is actually shown, so a call that finds the
                // ad not yet loaded leaves a later call free to show it.
                mostrarPublicidad = false;
            }
        }
    }

    // Animación del anillo del cronómetro

    private void animate(final HoloCircularProgressBar progressBar, final float progress, int duracion)
    {
        // With a single value, ofFloat animates the "progress" property from its current value to
        // the given end. The result is stored in the field so that other methods can cancel it and
        // check it for null.
        animacionCronometro = ObjectAnimator.ofFloat(progressBar, "progress", progress);
        animacionCronometro.setDuration(duracion);
        // The infinite repeat count makes onAnimationRepeat fire at the end of the first cycle,
        // and that handler then replaces this animator with a new one.
        animacionCronometro.setRepeatCount(Animation.INFINITE);
        animacionCronometro.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // When the animation starts, the ring is set to the saved porcentaje.
                progressBar.setProgress(porcentaje);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {

            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
                // At each minute boundary, porcentaje goes back to 0 and this animator is replaced
                // by a fresh 60000 ms one. For example, a stopwatch started at 25 s runs a 35 s
                // cycle and then full 60 s cycles.
                porcentaje = 0.0f;
                progressBar.setProgress(porcentaje);

                animacionCronometro.cancel();
                animacionCronometro.end();
                animacionCronometro = null;

                animate(circleCronometro, 1.0f, DURACION_CRO); // Duración en milisegundos
                animacionCronometro.start();
            }
        });
        animacionCronometro.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // The value 1 is skipped, so porcentaje never stores a full ring and the ring does
                // not flash full before restarting at the boundary.
                if ((float) animation.getAnimatedValue() != 1)
                {
                    progressBar.setProgress((float) animation.getAnimatedValue());
                    porcentaje = progressBar.getProgress();
                }
            }
        });
    }

    // Animación del anillo del temporizador

    private void animateTemp(final HoloCircularProgressBar progressBar, final float progress, long duracion)
    {
        // The timer animator has no repeat; it runs once toward the given progress, which is 0 in
        // both places that call this method.
        animacionTemporizador = ObjectAnimator.ofFloat(progressBar, "progress", progress);
        animacionTemporizador.setDuration(duracion);
        animacionTemporizador.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                if ((float) animation.getAnimatedValue() != 1)
                {
                    progressBar.setProgress((float) animation.getAnimatedValue());

                    // Zero is not saved to progreso, so a pause taken at the very end still
                    // restores the last visible amount of ring.
                    if (progressBar.getProgress() != 0.0f)
                    {
                        progreso = progressBar.getProgress();
                    }
                }
            }
        });
    }
}
