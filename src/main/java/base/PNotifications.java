/*
 * Builds and posts Android notifications that reopen a stored activity when tapped.
 * GetForForegroundNotification must run first, because it stores the activity class and title that
 * every later Notify and NotifySilent call reuses. The public Notify overloads either take a fresh
 * id from a counter or use the id the caller gives, then all pass into one private builder.
 * NotifySilent builds the same notification with a fixed title and no default sound.
 */
package base;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class PNotifications
{
	/**
	 * Source of automatic ids; it is incremented before use, so the first automatic notification
	 * gets id 1438.
	 */
	private int NotificationCounter = 1437;
	/**
	 * MainClass and Title are set only by GetForForegroundNotification and are reused as tap
	 * target and title by all later notifications.
	 */
	private Class MainClass;
	private String Title;
	public static final int DefaultNotificationId = 1337;
	
	public Notification GetForForegroundNotification(Context ctx, Class compclass, String title, String info, int symbol)
	{
		MainClass = compclass;
		Title = title;
		Intent intent = new Intent(ctx, compclass);
		// These flags let the activity be started from a non-activity context and bring an
		// existing instance to the top instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	// Request code 0 keeps this PendingIntent distinct from the request code 1 used by the
    	// other notifications.
    	PendingIntent ipendingIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
		  		 
		return new NotificationCompat.Builder(ctx)
			.setContentTitle(title)
			.setContentText(info)
			.setSmallIcon(symbol)
			.setContentIntent(ipendingIntent).build();    	

	}
	
	public void Notify(Context ctx, int symbol, String info)
	{
		NotificationCounter++;
		Notify(ctx, info, NotificationCounter, symbol, null);        
	}

    public void Notify(Context ctx, int symbol, String info, String infobig)
    {
        NotificationCounter++;
        Notify(ctx, info, NotificationCounter, symbol, infobig);
    }
	
	/**
	 * Posting under an id that is already shown replaces that notification instead of adding a new
	 * one.
	 */
	public void Notify(Context ctx, int symbol, String info, int id)
	{
		Notify(ctx, info, id, symbol, null);
	} 
	
	private void Notify(Context ctx, String info, int id, int symbol, String infobig)
	{
		Intent intent = new Intent(ctx, MainClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
			addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
			addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		  
		NotificationCompat.Builder b = new NotificationCompat.Builder(ctx)
			.setSmallIcon(symbol)
			.setContentTitle(Title)
			.setContentText(info);
        // Big text is attached only when it is given, so the other overloads show just the
        // single-line text.
        if(infobig != null) { b.setStyle(new NotificationCompat.BigTextStyle().bigText(infobig)); }
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 1, intent, 0);
        b.setContentIntent(pendingIntent);
		Notification notification = b.build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
		
		NotificationManagerCompat.from(ctx).notify(id, notification);
	}

    public void NotifySilent(Context ctx, String info, int id, int symbol)
    {
        Intent intent = new Intent(ctx, MainClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationCompat.Builder b = new NotificationCompat.Builder(ctx)
                .setSmallIcon(symbol)
                .setContentTitle("selveVel")
                .setContentText(info);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 1, intent, 0);
        b.setContentIntent(pendingIntent);
        Notification notification = b.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManagerCompat.from(ctx).notify(id, notification);
    }
	
	public void Cancel(Context ctx, int id){
		NotificationManagerCompat.from(ctx).cancel(id);
	}	
		
	/**
	 * Any exception from cancelAll is caught and ignored, so this call does not throw.
	 */
	public void End(Context ctx)
	{
		try{
			NotificationManagerCompat.from(ctx).cancelAll();
		} catch(Exception e) {}
	}
	
}
