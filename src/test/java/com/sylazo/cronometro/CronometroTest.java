/*
 * Drives the stopwatch tab of Principal through Anfitrion: every tap is followed by atender, and
 * time moves only through pasar's 10 ms steps, so the service, its foreground notification and the
 * screen stay in step with the test. Expected times are regular expressions whose last digit, and
 * sometimes the one before, may vary.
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
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pascalwelsch.holocircularprogressbar.HoloCircularProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CronometroTest {

    private final Anfitrion anfitrion = new Anfitrion();
    /**
     * Field initializers run for each test's fresh instance, so every test gets a new host and a
     * newly opened Principal.
     */
    private Principal principal = anfitrion.abrir();

    private void pulsar(int id) {
        principal.findViewById(id).performClick();
        // Without atender a click's service intent would wait until the next pasar.
        anfitrion.atender();
    }

    private String texto(int id) {
        return ((TextView) principal.findViewById(id)).getText().toString();
    }

    private String tiempo() {
        // Minutes, a space, then seconds and hundredths with nothing between, as in '00 01.23';
        // hours are read apart.
        return texto(R.id.textoCroMinutos) + " " + texto(R.id.textoCroSegundos) + texto(R.id.textoCroMilisegundos);
    }

    /** The screen shows what the service sent at the last frame, a few milliseconds back. */
    private void assertTiempo(String patron) {
        assertTrue(tiempo(), tiempo().matches(patron));
    }

    private int visibilidad(int id) {
        return principal.findViewById(id).getVisibility();
    }

    private String vuelta(int fila) {
        // Lets the RecyclerView lay out new rows first; fila counts the rows laid out on screen,
        // not the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View item = ((RecyclerView) principal.findViewById(R.id.recyclerVueltas)).getChildAt(fila);
        return ((TextView) item.findViewById(R.id.textoPosicion)).getText() + " "
                + ((TextView) item.findViewById(R.id.textoTiempoTotal)).getText() + " "
                + ((TextView) item.findViewById(R.id.textoTiempoVuelta)).getText();
    }

    /** Start, a lap at 2 s, a lap at 3.5 s, pause. */
    private void dosVueltas() {
        pulsar(R.id.imageCentralCro);
        anfitrion.pasar(2000);
        pulsar(R.id.imageIzqCro);
        anfitrion.pasar(1500);
        pulsar(R.id.imageIzqCro);
        pulsar(R.id.imageCentralCro);
    }

    @Test
    public void iniciarMuestraElTiempoDelServicioYPausarLoConservaParaReanudar() {
        pulsar(R.id.imageCentralCro);
        Cronometro servicio = anfitrion.servicio(Cronometro.class);
        assertNotNull(servicio);
        assertNotNull(shadowOf(servicio).getLastForegroundNotification());
        anfitrion.pasar(1230);
        // 123 steps of 10 ms put the service at 1.23 s; the pattern takes 1.20 to 1.29.
        assertTiempo("00 01\\.2\\d");
        assertEquals(View.GONE, visibilidad(R.id.textoCroHoras));
        assertTrue(((HoloCircularProgressBar) principal.findViewById(R.id.circleCronometro)).getProgress() > 0);
        NotificationManager notificaciones = (NotificationManager) principal.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 1 shows whole seconds only.
        assertEquals("00:00:01", shadowOf(notificaciones).getNotification(1).extras.getString("android.text"));

        pulsar(R.id.imageCentralCro);
        // Pausing makes the service stop itself, so atender has dropped it.
        assertNull(anfitrion.servicio(Cronometro.class));
        assertNotNull(principal.findViewById(R.id.layoutTextoCro).getAnimation());
        assertEquals(View.VISIBLE, visibilidad(R.id.imageIzqCro));

        pulsar(R.id.imageCentralCro);
        anfitrion.pasar(1000);
        // Resuming continues from about 1.23 s, so 1 s later the screen reads 2.1x or 2.2x.
        assertTiempo("00 02\\.[12]\\d");
    }

    @Test
    public void lasHorasAparecenDesdeUnaHora() {
        pulsar(R.id.imageCentralCro);
        anfitrion.pasar(10);
        // Jumps the clock by 61 minutes without running tasks; the next 50 ms let a frame show
        // 01:01.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
        anfitrion.pasar(50);
        assertEquals(View.VISIBLE, visibilidad(R.id.textoCroHoras));
        assertEquals("01", texto(R.id.textoCroHoras));
        assertEquals("01", texto(R.id.textoCroMinutos));
    }

    @Test
    public void cadaVueltaRestaElTotalDeLaAnteriorYPausadoSePuedenCompartirOLimpiar() {
        dosVueltas();
        // The backreference makes the first lap's total and lap time equal.
        assertTrue(vuelta(0), vuelta(0).matches("1# (00:00:0[12]\\.\\d\\d) \\1"));
        // The two lap taps are exactly 1500 ms of clock apart, so the second lap time is 3.5 s
        // minus 2.0 s, 01.50 with no tolerance.
        assertTrue(vuelta(1), vuelta(1).matches("2# 00:00:03\\.[45]\\d 00:00:01\\.50"));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.textoToast);
        // The toast reads vuelta_agregada, a space and the second lap's total, the second
        // space-separated field of its row.
        assertEquals(principal.getString(R.string.vuelta_agregada) + " " + vuelta(1).split(" ")[1], toast.getText().toString());
        assertEquals(View.VISIBLE, visibilidad(R.id.imageArrCro));
        assertEquals(View.VISIBLE, visibilidad(R.id.imageDerCro));
    }

    @Test
    public void reiniciarEnPausaVuelveACero() {
        dosVueltas();
        pulsar(R.id.imageIzqCro);
        assertEquals("00 00.00", tiempo());
        assertEquals(View.GONE, visibilidad(R.id.imageIzqCro));
        assertEquals(0f, ((HoloCircularProgressBar) principal.findViewById(R.id.circleCronometro)).getProgress(), 0f);
        pulsar(R.id.imageCentralCro);
        anfitrion.pasar(500);
        // 0.4x or 0.5x after 500 ms shows counting restarted from zero, not from 3.5 s.
        assertTiempo("00 00\\.[45]\\d");
    }

    @Test
    public void lasVueltasSeGuardanAlPararYVuelvenAlAbrir() {
        dosVueltas();
        String primera = vuelta(0), segunda = vuelta(1);
        // The laps are read back after Principal is destroyed and created again.
        principal = anfitrion.reabrir();
        assertEquals(primera, vuelta(0));
        assertEquals(segunda, vuelta(1));
    }

    @Test
    public void compartirEnviaLasVueltasComoTexto() {
        dosVueltas();
        pulsar(R.id.imageDerCro);
        Intent selector = shadowOf(principal).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent enviar = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, enviar.getAction());
        // The shared text holds the rows as shown, each ending in a newline.
        assertEquals(vuelta(0) + "\n" + vuelta(1) + "\n", enviar.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void limpiarVaciaLaListaYLaTabla() {
        dosVueltas();
        pulsar(R.id.imageArrCro);
        assertEquals(View.GONE, visibilidad(R.id.recyclerVueltas));
        assertEquals(View.GONE, visibilidad(R.id.imageArrCro));
        assertEquals(View.GONE, visibilidad(R.id.imageDerCro));
        principal = anfitrion.reabrir();
        // Still hidden after reopening, so the clearing was stored.
        assertEquals(View.GONE, visibilidad(R.id.recyclerVueltas));
    }

    private boolean tecla(int codigo) {
        boolean consumida = principal.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, codigo));
        anfitrion.atender();
        return consumida;
    }

    @Test
    public void lasTeclasDeVolumenInicianPausanYReinician() {
        // Volume down is consumed even with the stopwatch at zero.
        assertTrue(tecla(KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(tecla(KeyEvent.KEYCODE_VOLUME_UP));
        assertNotNull(anfitrion.servicio(Cronometro.class));
        anfitrion.pasar(700);
        tecla(KeyEvent.KEYCODE_VOLUME_DOWN);
        // Volume down while running leaves the service going.
        assertNotNull(anfitrion.servicio(Cronometro.class));
        tecla(KeyEvent.KEYCODE_VOLUME_UP);
        assertNull(anfitrion.servicio(Cronometro.class));
        // Volume up paused at 0.6x or 0.7x after 700 ms.
        assertTiempo("00 00\\.[67]\\d");
        tecla(KeyEvent.KEYCODE_VOLUME_DOWN);
        // Volume down while paused resets to zero.
        assertEquals("00 00.00", tiempo());
    }

    @Test
    public void sinElInterruptorDeVolumenLasTeclasNoSeUsan() {
        principal.findViewById(R.id.swVolumen).performClick();
        // With the switch turned off the key is not consumed and starts nothing.
        assertFalse(tecla(KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(anfitrion.servicio(Cronometro.class));
    }

    @Test
    public void alVolverConElServicioActivoSeRetomaLaVista() {
        pulsar(R.id.imageCentralCro);
        anfitrion.pasar(1000);
        // The service outlives the old Principal; the new one must find it running and show the
        // running controls.
        principal = anfitrion.reabrir();
        assertEquals(View.VISIBLE, visibilidad(R.id.imageIzqCro));
        anfitrion.pasar(500);
        // 1 s before reopening plus 500 ms after gives 1.4x or 1.5x.
        assertTiempo("00 01\\.[45]\\d");
        assertTrue(((HoloCircularProgressBar) principal.findViewById(R.id.circleCronometro)).getProgress() > 0);
        // The pause from the new instance still stops the service.
        pulsar(R.id.imageCentralCro);
        assertNull(anfitrion.servicio(Cronometro.class));
    }
}
