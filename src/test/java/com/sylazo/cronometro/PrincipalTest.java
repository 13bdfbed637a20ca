/*
 * Checks Principal's three tabs and their swipe gesture, the saved switches and the about and
 * rating dialogs through the Anfitrion host. Icons are compared by the drawable resource they were
 * created from, and the rating is read straight from the 'app' SharedPreferences file.
 */
package com.sylazo.cronometro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

    private final Anfitrion anfitrion = new Anfitrion();
    private Principal principal = anfitrion.abrir();

    private TabHost tabHost() {
        return principal.findViewById(R.id.tabHost);
    }

    private int icono(int tab) {
        ImageView imagen = tabHost().getTabWidget().getChildTabViewAt(tab).findViewById(R.id.imageView);
        // getCreatedFromResId gives the resource the drawable came from, which the tests compare
        // with R.drawable ids.
        return shadowOf(imagen.getDrawable()).getCreatedFromResId();
    }

    /**
     * A down, one move at the midpoint 50 ms later and an up at 100 ms, all sharing the same down
     * time.
     */
    private void deslizar(float desdeX, float hastaX, float desdeY, float hastaY) {
        long t = SystemClock.uptimeMillis();
        tabHost().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, desdeX, desdeY, 0));
        tabHost().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE,
                (desdeX + hastaX) / 2, (desdeY + hastaY) / 2, 0));
        tabHost().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, hastaX, hastaY, 0));
    }

    @Test
    public void tresPestanasConSuIconoEncendidoYDeslizamiento() {
        assertEquals(3, tabHost().getTabWidget().getTabCount());
        // Only the current tab shows its _on icon.
        assertEquals(R.drawable.tap1_on, icono(0));
        assertEquals(R.drawable.tap2_off, icono(1));

        // Clicks tab 2's indicator, taken from the TabWidget's children.
        tabHost().getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals(2, tabHost().getCurrentTab());
        assertEquals(R.drawable.tap1_off, icono(0));
        assertEquals(R.drawable.tap3_on, icono(2));
        // A change of tab animates both the tab left and the tab shown with TranslateAnimation.
        assertTrue(principal.findViewById(R.id.tab1).getAnimation() instanceof TranslateAnimation);
        assertTrue(principal.findViewById(R.id.tab3).getAnimation() instanceof TranslateAnimation);

        tabHost().setCurrentTab(0);
        // 280 px leftward at a steady height moves to the next tab.
        deslizar(300, 20, 150, 150);
        assertEquals(1, tabHost().getCurrentTab());
        assertEquals(R.drawable.tap2_on, icono(1));
        deslizar(20, 300, 90, 90);
        assertEquals(0, tabHost().getCurrentTab());
        // A rightward swipe on the first tab has no tab before it and changes nothing.
        deslizar(20, 300, 150, 150);
        assertEquals(0, tabHost().getCurrentTab());
        // With 300 px of vertical travel beside 280 px horizontal the swipe is ignored.
        deslizar(300, 20, 100, 400);
        assertEquals(0, tabHost().getCurrentTab());
    }

    private boolean vibrando() {
        return shadowOf((Vibrator) principal.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void losInterruptoresEmpiezanEncendidosYSeGuardanAlParar() {
        Switch vibracion = principal.findViewById(R.id.swVibracion);
        assertTrue(vibracion.isChecked());
        assertTrue(((Switch) principal.findViewById(R.id.swVolumen)).isChecked());
        principal.findViewById(R.id.imageCentralCro).performClick();
        // Vibration is on by default, so starting vibrates.
        assertTrue(vibrando());
        principal.findViewById(R.id.imageCentralCro).performClick();
        anfitrion.atender();
        // Pauses and lets the service stop itself before the switch is changed.
        anfitrion.pasar(200);

        vibracion.performClick();
        // The reopen passes through onStop; the new Principal shows the changed vibration switch
        // and the unchanged volume one.
        principal = anfitrion.reabrir();
        assertFalse(((Switch) principal.findViewById(R.id.swVibracion)).isChecked());
        assertTrue(((Switch) principal.findViewById(R.id.swVolumen)).isChecked());
        principal.findViewById(R.id.imageCentralCro).performClick();
        // With vibration off, starting no longer vibrates.
        assertFalse(vibrando());
    }

    /**
     * The third child of tab 3 opens the about dialog; its positive button opens the rating
     * dialog, which is then the latest one.
     */
    private AlertDialog acercaDe() {
        ((ViewGroup) principal.findViewById(R.id.tab3)).getChildAt(2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.botonPositivo).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void valorarGuardaLaValoracionYLaVuelveAMostrar() {
        AlertDialog valorar = acercaDe();
        ((RatingBar) valorar.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) valorar.findViewById(R.id.editOpinion)).setText("Muy útil");
        // Confirming closes the dialog and stores the rating as float 'Valor' and the text as
        // 'Opinion'.
        valorar.findViewById(R.id.botonPositivo).performClick();
        assertFalse(valorar.isShowing());
        SharedPreferences preferencias = principal.getSharedPreferences("app", Context.MODE_PRIVATE);
        assertEquals(4f, preferencias.getFloat("Valor", 0), 0f);
        assertEquals("Muy útil", preferencias.getString("Opinion", null));

        // Opening the rating dialog again shows the stored 4 stars.
        assertEquals(4f, ((RatingBar) acercaDe().findViewById(R.id.ratingBar)).getRating(), 0f);
    }
}
