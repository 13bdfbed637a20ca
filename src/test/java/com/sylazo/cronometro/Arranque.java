/*
 * Waits in real time rather than on Robolectric's clock, sleeping and then idling the main looper
 * until Presentacion has started an activity.
 */
package com.sylazo.cronometro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the launcher's part under Robolectric. Opens Presentacion, waits out the splash,
 * opens the activity it started and writes a screenshot of each screen under target/. Its name
 * keeps it out of the test command; run it with -Dtest=Arranque.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        Activity presentacion = Robolectric.buildActivity(Presentacion.class).setup().get();
        captura(presentacion, "presentacion");
        Intent siguiente;
        // No bound: the loop ends only once an activity has been started.
        while ((siguiente = shadowOf(presentacion).getNextStartedActivity()) == null) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Built from the very intent Presentacion sent, so its extras reach Principal.
        Activity principal = Robolectric.buildActivity(Principal.class, siguiente).setup().get();
        captura(principal, "principal");
    }

    private static void captura(Activity activity, String nombre) throws Exception {
        // Runs pending layout and posted work before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View vista = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; with the NATIVE graphics mode on the class, drawing
        // gives real pixels.
        Bitmap bitmap = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
        vista.draw(new Canvas(bitmap));
        // Relative to the working directory; the target folder must already exist or the stream
        // fails to open.
        File archivo = new File("target/" + nombre + ".png");
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Screenshot: " + archivo.getAbsolutePath());
    }
}
