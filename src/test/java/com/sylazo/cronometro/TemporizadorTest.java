/*
 * Drives the countdown tab of Principal: the constructor switches to tab 1, typing taps keypad
 * keys found by their digit, and the Temporizador service is followed through Anfitrion. The entry
 * and the running count are read as 'hh mm ss', and esperarFundido gives the 500 ms the tests
 * allow for the switch between the entry and countdown layouts.
 */
package com.sylazo.cronometro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class TemporizadorTest {

    private final Anfitrion anfitrion = new Anfitrion();
    private Principal principal = anfitrion.abrir();

    /**
     * Runs after the field initializers, so Principal is already open.
     */
    public TemporizadorTest() {
        ((TabHost) principal.findViewById(R.id.tabHost)).getTabWidget().getChildTabViewAt(1).performClick();
    }

    private void pulsar(int id) {
        principal.findViewById(id).performClick();
        anfitrion.atender();
    }

    /** Taps the keypad's keys, each a RelativeLayout holding its digit. */
    private void teclear(String digitos) {
        for (char digito : digitos.toCharArray()) {
            // Each digit is searched again from layoutTiempo, so keys are found wherever the
            // layout nests them.
            tecla(principal.findViewById(R.id.layoutTiempo), String.valueOf(digito)).performClick();
        }
    }

    private View tecla(View vista, String digito) {
        // Depth-first: a RelativeLayout whose first child's text is the digit matches, the first
        // match in child order wins, and null means none below this view.
        if (vista instanceof RelativeLayout
                && ((TextView) ((RelativeLayout) vista).getChildAt(0)).getText().toString().equals(digito)) {
            return vista;
        }
        for (int i = 0; vista instanceof ViewGroup && i < ((ViewGroup) vista).getChildCount(); i++) {
            View encontrada = tecla(((ViewGroup) vista).getChildAt(i), digito);
            if (encontrada != null) {
                return encontrada;
            }
        }
        return null;
    }

    private String texto(int id) {
        return ((TextView) principal.findViewById(id)).getText().toString();
    }

    private String entrada() {
        return texto(R.id.textoTempTiempoHoras) + " " + texto(R.id.textoTempTiempoMinutos) + " "
                + texto(R.id.textoTempTiempoSegundos);
    }

    private String cuenta() {
        return texto(R.id.textoTempHoras) + " " + texto(R.id.textoTempMinutos) + " " + texto(R.id.textoTempSegundos);
    }

    private int imagen(int id) {
        return shadowOf(((ImageView) principal.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int visibilidad(int id) {
        return principal.findViewById(id).getVisibility();
    }

    private void esperarFundido() {
        anfitrion.pasar(500);
    }

    @Test
    public void elTecladoEntraPorLaDerechaYBorrarQuitaElUltimo() {
        teclear("123");
        // Digits enter from the right and shift left: 1, 12, 123 give 00 01 23.
        assertEquals("00 01 23", entrada());
        // With any digit the delete icon turns on and the start text takes the secondary color.
        assertEquals(R.drawable.delete_on, imagen(R.id.imageBorrar));
        assertEquals(principal.getResources().getColor(R.color.secondary),
                ((TextView) principal.findViewById(R.id.textoIniciar)).getCurrentTextColor());
        pulsar(R.id.imageBorrar);
        // Delete drops the last digit, shifting the rest right.
        assertEquals("00 00 12", entrada());
        pulsar(R.id.imageBorrar);
        pulsar(R.id.imageBorrar);
        assertEquals("00 00 00", entrada());
        // Once empty, delete turns off and the start text goes back to the opaque color.
        assertEquals(R.drawable.delete_off, imagen(R.id.imageBorrar));
        assertEquals(principal.getResources().getColor(R.color.opaque),
                ((TextView) principal.findViewById(R.id.textoIniciar)).getCurrentTextColor());
    }

    @Test
    public void elTecladoAdmiteSeisDigitosYSinTiempoNoSeInicia() {
        pulsar(R.id.textoIniciar);
        // An all-zero entry starts no service.
        assertNull(anfitrion.servicio(Temporizador.class));
        teclear("1234567");
        // The seventh digit is ignored.
        assertEquals("12 34 56", entrada());
    }

    @Test
    public void iniciarLlevaLosSesentaSegundosYMinutos() {
        teclear("9999");
        principal.findViewById(R.id.textoIniciar).performClick();
        // Peeked so atender still handles it. 9999 is sent as 99 minutes and 99 seconds: 99 ×
        // 60000 + 99 × 1000 = 6039000 ms.
        assertEquals(6039000L, shadowOf(anfitrion.app).peekNextStartedService().getLongExtra("tiempoFaltante", 0));
        anfitrion.atender();
        anfitrion.pasar(100);
        // 6039 s is 1 h, 40 min and 39 s; after 100 ms the count shows 39 or 38.
        assertTrue(cuenta(), cuenta().matches("01 40 3[89]"));
    }

    @Test
    public void laCuentaAtrasBajaCadaSegundoYPausarConservaLoQueQueda() {
        teclear("7");
        pulsar(R.id.textoIniciar);
        Temporizador servicio = anfitrion.servicio(Temporizador.class);
        assertNotNull(shadowOf(servicio).getLastForegroundNotification());
        esperarFundido();
        assertEquals(View.GONE, visibilidad(R.id.layoutTiempo));
        assertEquals(View.VISIBLE, visibilidad(R.id.layoutTemporizador));
        anfitrion.pasar(1000);
        // 7 s minus the 1.5 s passed leaves 5.5 s, shown as 05.
        assertEquals("00 00 05", cuenta());
        NotificationManager notificaciones = (NotificationManager) principal.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id 1 shows the same remaining time.
        assertEquals("00:00:05", shadowOf(notificaciones).getNotification(1).extras.getString("android.text"));

        pulsar(R.id.imageCentralTemp);
        assertNull(anfitrion.servicio(Temporizador.class));
        assertEquals(View.VISIBLE, visibilidad(R.id.imageIzqTemp));
        anfitrion.pasar(3000);
        // With the service stopped the count holds at 05 for 3 s.
        assertEquals("00 00 05", cuenta());

        pulsar(R.id.imageCentralTemp);
        anfitrion.pasar(1100);
        // Resumed from 5.5 s, 1.1 s later 4.4 s remain, shown as 04.
        assertEquals("00 00 04", cuenta());

        pulsar(R.id.imageCentralTemp);
        pulsar(R.id.imageIzqTemp);
        esperarFundido();
        assertEquals(View.VISIBLE, visibilidad(R.id.layoutTiempo));
        // Reset while paused returns to an empty entry and a zero count.
        assertEquals("00 00 00", entrada());
        assertEquals("00 00 00", cuenta());
    }

    @Test
    public void vibraEnLosUltimosCincoSegundos() {
        Vibrator vibrador = (Vibrator) principal.getSystemService(Context.VIBRATOR_SERVICE);
        teclear("7");
        pulsar(R.id.textoIniciar);
        anfitrion.pasar(1050);
        // About 5.95 s left: no vibration yet.
        assertFalse(shadowOf(vibrador).isVibrating());
        anfitrion.pasar(1000);
        // About 4.95 s left, inside the last five seconds: vibrating.
        assertTrue(shadowOf(vibrador).isVibrating());
    }

    @Test
    public void alTerminarVuelveALaEntradaYAbreElDialogo() {
        teclear("2");
        pulsar(R.id.textoIniciar);
        anfitrion.pasar(2500);
        // A 2 s count has ended after 2.5 s, and the service has stopped itself.
        assertNull(anfitrion.servicio(Temporizador.class));
        esperarFundido();
        assertEquals(View.VISIBLE, visibilidad(R.id.layoutTiempo));
        assertEquals(View.GONE, visibilidad(R.id.layoutTemporizador));
        assertEquals("00 00 00", entrada());
        // The centre button shows the start image again.
        assertEquals(R.drawable.iniciar, imagen(R.id.imageCentralTemp));

        Intent dialogo = shadowOf(anfitrion.app).getNextStartedActivity();
        assertEquals(Dialogo.class.getName(), dialogo.getComponent().getClassName());
        ActivityController<Dialogo> controlador = Robolectric.buildActivity(Dialogo.class, dialogo).setup();
        ViewGroup contenido = (ViewGroup) ((ViewGroup) controlador.get().findViewById(android.R.id.content)).getChildAt(0);
        // The second child of Dialogo's content root is the control that finishes it.
        contenido.getChildAt(1).performClick();
        assertTrue(controlador.get().isFinishing());
    }

    @Test
    public void unNuevoInicioReemplazaLaCuentaEnCursoYDetenerSinCuentaNoFalla() {
        teclear("2");
        pulsar(R.id.textoIniciar);
        // A second start with 5000 ms while the 2 s count runs goes to the same service.
        principal.startService(new Intent(principal, Temporizador.class).putExtra("tiempoFaltante", 5000L));
        anfitrion.atender();
        anfitrion.pasar(2500);
        assertNotNull(anfitrion.servicio(Temporizador.class));
        // After 2.5 s the service still runs and no Dialogo opened, so the new time replaced the
        // old one.
        assertNull(shadowOf(anfitrion.app).getNextStartedActivity());

        Temporizador nuevo = Robolectric.buildService(Temporizador.class).create().get();
        // A fresh service told to stop with no count running stops itself without throwing.
        nuevo.onStartCommand(new Intent().putExtra("Detener", true), 0, 1);
        assertTrue(shadowOf(nuevo).isStoppedBySelf());
    }

    @Test
    public void alVolverConElServicioActivoSeRetomaLaCuenta() {
        teclear("10");
        pulsar(R.id.textoIniciar);
        anfitrion.pasar(1000);
        // Reopened 1 s into a 10 s count.
        principal = anfitrion.reabrir();
        // The new Principal opens on the countdown tab with the count showing and the pause image.
        assertEquals(1, ((TabHost) principal.findViewById(R.id.tabHost)).getCurrentTab());
        assertEquals(View.VISIBLE, visibilidad(R.id.layoutTemporizador));
        assertEquals(R.drawable.pausar, imagen(R.id.imageCentralTemp));
        anfitrion.pasar(1000);
        // 2 s have passed in all, so 8 s remain.
        assertEquals("00 00 08", cuenta());
        assertFalse(((com.pascalwelsch.holocircularprogressbar.HoloCircularProgressBar)
                principal.findViewById(R.id.circleTemporizador)).getProgress() == 0);
    }
}
