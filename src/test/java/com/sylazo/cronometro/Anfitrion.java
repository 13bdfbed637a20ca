/*
 * Mirrors what the system does around the app, so every test step must be followed by atender or
 * pasar for the app's service intents to take effect. servicios holds one controller per service
 * class from the first intent naming it until that service stops itself. The ActivityManager list
 * is rebuilt from it after each drain, so the app's running-service checks agree with it.
 */
package com.sylazo.cronometro;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part in the tests: opens Principal as Presentacion does, creates and starts the
 * services with the intents the app sends, keeps ActivityManager's list of running services, and
 * lets time pass on the main looper.
 */
class Anfitrion {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by class name; insertion order keeps the running list in creation order.
     */
    final Map<String, ServiceController<? extends Service>> servicios = new LinkedHashMap<>();
    ActivityController<Principal> controlador;
    Principal principal;
    /**
     * Counts every start so each onStartCommand gets a new, rising start id.
     */
    private int arranques;

    Anfitrion() {
        // Frames come only as the test lets time pass: the ring's endless animation would
        // otherwise keep Robolectric's idle() running.
        ShadowChoreographer.setPaused(true);
    }

    Principal abrir() {
        controlador = Robolectric.buildActivity(Principal.class, new Intent(app, Principal.class)).setup();
        principal = controlador.get();
        // Principal's creation may already send service intents.
        atender();
        return principal;
    }

    /** Stops Principal and opens it again, as coming back to the app does. */
    Principal reabrir() {
        // Going through stop and destroy runs whatever Principal saves there before the new
        // instance reads it.
        controlador.pause().stop().destroy();
        return abrir();
    }

    /** Starts or stops the services as the system does with what the app sent. */
    void atender() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String clase = intent.getComponent().getClassName();
            ServiceController<? extends Service> servicio = servicios.get(clase);
            if (servicio == null) {
                servicio = crear(clase, intent);
                servicios.put(clase, servicio);
            }
            // A later intent for a class already here goes to the same instance, as the system
            // delivers it to a running service.
            servicio.withIntent(intent).startCommand(0, ++arranques);
        }
        // Services that called stopSelf are destroyed, running onDestroy, and dropped from the map
        // through its values view.
        servicios.values().removeIf(servicio -> {
            boolean parado = shadowOf(servicio.get()).isStoppedBySelf();
            if (parado) {
                servicio.destroy();
            }
            return parado;
        });
        List<ActivityManager.RunningServiceInfo> activos = new ArrayList<>();
        for (String clase : servicios.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, clase);
            activos.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(activos);
    }

    @SuppressWarnings("unchecked")
    private ServiceController<? extends Service> crear(String clase, Intent intent) {
        try {
            return Robolectric.buildService((Class<? extends Service>) Class.forName(clase), intent).create();
        } catch (ClassNotFoundException e) {
            // Only reached if an intent names a class missing from the classpath.
            throw new AssertionError(e);
        }
    }

    /**
     * Lets ms milliseconds pass in steps of 10 ms, running what is due at each step. Cronometro
     * reposts itself with no delay, so each step runs a bounded number of tasks.
     */
    void pasar(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Time passes in whole steps: pasar(25) runs steps at 0, 10 and 20, so 30 ms go by.
        for (long t = 0; t < ms; t += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            // At most 20 tasks per step, so code that keeps posting itself cannot hold the loop.
            for (int i = 0; i < 20 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            // Services started or stopped by posted code are handled within the same 10 ms step.
            atender();
        }
    }

    @SuppressWarnings("unchecked")
    <T extends Service> T servicio(Class<T> clase) {
        ServiceController<? extends Service> servicio = servicios.get(clase.getName());
        return servicio == null ? null : (T) servicio.get();
    }
}
