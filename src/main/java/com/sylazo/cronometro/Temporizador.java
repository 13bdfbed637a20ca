/*
 * Runs a countdown as a started service: onStartCommand takes the remaining time from the
 * "tiempoFaltante" extra, then either stops on "Detener" or starts a CountDownTimer and goes
 * foreground. On each one-second tick the timer stores the time left and calls updateText.
 * updateText may vibrate, broadcasts the time locally on SERV_RESULT as display text and as a
 * TF-prefixed millisecond value, and refreshes the notification. When the count ends, the service
 * broadcasts "Finalizado", stops itself and opens the Dialogo activity.
 */
package com.sylazo.cronometro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;

import java.text.DecimalFormat;

/**
 * Clase que gestiona el temporizador.
 * 
 */
public class Temporizador extends Service {

	public final static String SERV_RESULT = "com.sylazo.cronometro.SERV_RESULT";
	public final static String SERV_MESSAGE = "com.sylazo.cronometro.SERV_MESSAGE";
	private LocalBroadcastManager broadcaster;
	private CountDownTimer cdt;
	/**
	 * Milliseconds still to count; this is updated on every tick, so a later start resumes from
	 * it.
	 */
	private long tiempoFaltante;
	private boolean vibracion;
	
	private static final int notif_id=1;
	
	public void start() {
		// A new start replaces a countdown still running.
		if (cdt != null) cdt.cancel();
		
		if (tiempoFaltante != 0) {
			cdt = new CountDownTimer(tiempoFaltante, 1000) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					tiempoFaltante = millisUntilFinished;
					updateText();
				}
				
				@Override
				public void onFinish() {
					tiempoFaltante = 0;
					updateText();
					sendResult("Finalizado");
					stopSelf();
					iniciarDialogo();
				}
			};
			cdt.start();
		}
		else updateText();
	}

	public void stop() {
		// cdt is only assigned by a start() with time left.
		if (cdt != null) cdt.cancel();
		stopSelf();
	}

	private void updateText() {
		String text;
		DecimalFormat df = new DecimalFormat("00");
		// For 3,725,000 ms left this yields 1 hour, 2 minutes and 5 seconds, shown as 01 02 05 and
		// in the notification as 01:02:05.
		int hours = (int) (tiempoFaltante / 3600000);
		int remainder = (int) (tiempoFaltante % 3600000);
		int minutes = remainder / 60000;
		int seconds = (remainder % 60000) / 1000;
		text = "";
		text += df.format(hours) + " ";
		text += df.format(minutes) + " ";
		text += df.format(seconds);
		vibrar();
		sendResult(text);
		// The raw remaining milliseconds follow with a TF prefix, e.g. TF3725000, so the receiver
		// can restore the exact time.
		sendResult("TF" + Long.toString(tiempoFaltante));
		updateNotification(df.format(hours)+":"+df.format(minutes)+":"+df.format(seconds));
	}
	
	public void sendResult(String message) {
		Intent intent = new Intent(SERV_RESULT);
		if (message != null) {
			intent.putExtra(SERV_MESSAGE, message);
		}
		broadcaster.sendBroadcast(intent);
	}
	
	public void vibrar() {
		// Si quedan 5 segundos o menos vibraremos
		if (tiempoFaltante <= 5000 && vibracion) {
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(100);
		}
	}

	/**
	 * Metodo que inicia el dialogo cuando han terminado de pasar los segundos
	 * establecidos.
	 */
	public void iniciarDialogo() {
		Intent intentDialogo = new Intent(this, Dialogo.class);
		// Starting an activity from a service context needs a new task, as there is no calling
		// activity to attach it to.
		intentDialogo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intentDialogo);
	}
	
	public void startForeground(){
		startForeground(notif_id,getNotification("00:00:00"));
	}
	
	public Notification getNotification(String text){
		final CharSequence title = getText(R.string.temporizador);
		
		final PendingIntent contentIntent = PendingIntent.getActivity(this,
        0, new Intent(this, Principal.class), 0);
		
		return new Notification.Builder(this)
        .setContentTitle(title)
        .setContentText(text)
        .setSmallIcon(R.drawable.tap2_on)
        .setContentIntent(contentIntent)
        .getNotification();
	}
	
	public void updateNotification(String text){
		Notification notification = getNotification(text);

		NotificationManager mNotificationManager =
		    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(notif_id, notification);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		broadcaster = LocalBroadcastManager.getInstance(this);
		// cargamos el valor de vibracion gudarad en preferencias
		vibracion = getSharedPreferences("app", Context.MODE_PRIVATE)
				.getBoolean("Vibracion", false);
	}

	@Override
	public void onDestroy() {
		// Cancelling here keeps ticks from calling updateText after the service is gone.
		if (cdt != null) cdt.cancel();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart delivers a null intent; the stored remaining time is then left
		// unchanged and nothing starts.
		if (intent != null) {
			tiempoFaltante = intent.getLongExtra("tiempoFaltante",
					tiempoFaltante);
			if (intent.getBooleanExtra("Detener", false)) {
				stop();
			}
			else {
				start();
				startForeground();
				// With zero time left there is nothing to count, so the service stops.
				if (tiempoFaltante == 0) stopSelf();
			}
        }
		return START_STICKY;
	}
}
