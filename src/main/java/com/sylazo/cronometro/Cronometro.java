/*
 * Runs a stopwatch as a started service: onStartCommand seeds the accumulated time from the
 * "milisegundos" extra and starts or stops it according to the "Accion" extra. While running,
 * updateTimer reposts itself on the handler and recomputes elapsed time from uptime. updateText
 * then formats that time, broadcasts it locally on SERV_RESULT and refreshes the foreground
 * notification. Elapsed time is timeSwapBuff, the total of finished runs, plus the current run's
 * span since starttime, so a pause folds the current span into timeSwapBuff.
 */
package com.sylazo.cronometro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import java.text.DecimalFormat;

public class Cronometro extends Service {

	public final static String SERV_RESULT = "com.sylazo.cronometro.SERV_RESULT_CRON";
	public final static String SERV_MESSAGE = "com.sylazo.cronometro.SERV_MESSAGE_CRON";
	private LocalBroadcastManager broadcaster;
	private long starttime = 0L;
	private long timeInMilliseconds = 0L;
	/**
	 * Total of earlier runs; a pause adds the current run's span here, and the next start measures
	 * its own span from zero again.
	 */
	private long timeSwapBuff = 0L;
	private long updatedtime = 0L;

	private Handler handler = new Handler();

	private int hours, minutes, seconds, tenths, hundredths;
	private String text;
	
	private static final int notif_id=1;

	public void reiniciar() {
		starttime = 0L;
		timeInMilliseconds = 0L;
		timeSwapBuff = 0L;
		updatedtime = 0L;
		handler.removeCallbacks(updateTimer);
		text = Principal.VALOR_INICIAL_DOBLE;
		updateText();
	}

	public void setIniciar(boolean iniciar) {
		if (iniciar) {
			starttime = SystemClock.uptimeMillis();
			handler.postDelayed(updateTimer, 0);
		}
		else {
			timeSwapBuff += timeInMilliseconds;
			handler.removeCallbacks(updateTimer);
		}
	}

	public Runnable updateTimer = new Runnable() {
		public void run() {
			timeInMilliseconds = SystemClock.uptimeMillis() - starttime;
			updatedtime = timeSwapBuff + timeInMilliseconds;
			updateText();
			// A zero delay queues the next pass right after this one, so the display updates as
			// often as the main looper allows.
			handler.postDelayed(this, 0);
		}
	};
	
	private void updateText(){
		long timeElapsed = updatedtime;
		// Formato de dos digitos para cada campo
		DecimalFormat df = new DecimalFormat("00");

		hours = (int) (timeElapsed / 3600000);
		// Repeat with rest of time and store as minutes
		int remainder = (int) (timeElapsed % 3600000);
		minutes = remainder / 60000;
		// Get remaining time and store it in seconds
		seconds = remainder % 60000 / 1000;

		// The notification is refreshed only while the tenths are 0, i.e. in the first 100 ms of
		// each second.
		tenths = (int) timeElapsed % 1000 / 100;
		
		// Hundredths within the current second: the last four digits of the millisecond count
		// divided by ten give 0 to 999, and the hundreds are then stripped. For 3,723,456 ms this
		// gives 345, then 45, so the text is 01 02 03 45.
		hundredths = ((int) timeElapsed % 10000) / 10;
		if (hundredths >= 100) {
			int centecima = hundredths / 100;
			hundredths -= centecima * 100;
		}
		// Create a new string for displaying time that will include updated
		// fields.
		text = "";
		text += df.format(hours) + " ";
		text += df.format(minutes) + " ";
		text += df.format(seconds) + " ";
		text += df.format(hundredths);
		sendResult(text);
		// A second broadcast carries the raw millisecond total prefixed with MI, e.g. MI3723456,
		// so the receiver can keep the exact time apart from the display text.
		sendResult("MI" + Long.toString(updatedtime));
		
		if (tenths==0){
			updateNotification(df.format(hours)+":"+df.format(minutes)+":"+df.format(seconds));
		}
	}

	public void sendResult(String message) {
		Intent intent = new Intent(SERV_RESULT);
		if (message != null) {
			intent.putExtra(SERV_MESSAGE, message);
		}
		broadcaster.sendBroadcast(intent);
	}
	
	public void startForeground(){
		startForeground(notif_id,getNotification("00:00:00"));
	}
	
	public Notification getNotification(String text){
		final CharSequence title = getText(R.string.cronometro);
		
		final PendingIntent contentIntent = PendingIntent.getActivity(this,
        0, new Intent(this, Principal.class), 0);
		
		return new Notification.Builder(this)
        .setContentTitle(title)
        .setContentText(text)
        .setSmallIcon(R.drawable.tap1_on)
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
		text = Principal.VALOR_INICIAL_DOBLE;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With START_STICKY the system may restart the service with a null intent, and then the
		// current values are kept.
		if (intent!=null){
			timeSwapBuff = intent.getLongExtra("milisegundos",
					timeSwapBuff);
			switch (intent.getIntExtra("Accion", 0)) {
			case 0:
				setIniciar(true);
				startForeground();
				break;
			case 1:
				setIniciar(false);
				stopSelf();
				break;
			}
		}
		  return START_STICKY;
	}

}
