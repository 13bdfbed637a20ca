/*
 * Checks the Presentacion splash in real time: the tests sleep and then idle the main looper
 * instead of advancing Robolectric's clock, then read what the shadow activity recorded.
 */
package com.sylazo.cronometro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PresentacionTest {

    @Test
    public void elSplashMuestraElTituloYAbrePrincipalTrasDosSegundos() throws Exception {
        // Taken before the activity is built, so the check below measures from its creation.
        long inicio = System.nanoTime();
        Presentacion presentacion = Robolectric.buildActivity(Presentacion.class).setup().get();
        TextView titulo = presentacion.findViewById(R.id.textTitulo);
        assertTrue(titulo.getTypeface().isBold());
        Menu menu = new RoboMenu(presentacion);
        presentacion.onCreateOptionsMenu(menu);
        // The settings item is handled, returning true.
        assertTrue(presentacion.onOptionsItemSelected(menu.findItem(R.id.action_settings)));

        ShadowActivity sombra = shadowOf(presentacion);
        // At most 100 waits of 100 ms, ten seconds; peek leaves the intent for
        // getNextStartedActivity.
        for (int i = 0; i < 100 && sombra.peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent siguiente = sombra.getNextStartedActivity();
        assertNotNull(siguiente);
        // 2_000_000_000 ns is two seconds.
        assertTrue(System.nanoTime() - inicio >= 2_000_000_000L);
        assertEquals(Principal.class.getName(), siguiente.getComponent().getClassName());
        // Principal slides in with left_in while the splash leaves with left_out.
        assertEquals(R.anim.left_in, sombra.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.left_out, sombra.getPendingTransitionExitAnimationResourceId());
        assertTrue(presentacion.isFinishing());
    }

    @Test
    public void siSeVuelveAtrasDuranteElSplashNoSeAbrePrincipal() throws Exception {
        ActivityController<Presentacion> controlador = Robolectric.buildActivity(Presentacion.class).setup();
        controlador.get().onBackPressed();
        // Backs out and destroys the splash well within its two seconds.
        controlador.pause().stop().destroy();
        // Waits 2.5 s, past the two seconds, before checking that no activity was started.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controlador.get()).getNextStartedActivity());
    }
}
