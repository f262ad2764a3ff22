/*
 * Counts a duration down on screen: two static fields hold the chosen and the remaining
 * milliseconds, refreshTimer prints the remaining part as HH:MM:SS, and Start and Stop swap
 * visibility while a CountDownTimer ticks once a second. The views are looked up in
 * onActivityCreated, so refreshTimer and onClick rely on it having run. At zero the countdown
 * clears the remaining time, brings back Start and posts the time-up notification.
 */
package app.quarirel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.jalbetor.galaxys9plusdigitalclockwidget.MainActivity;
import com.jalbetor.galaxys9plusdigitalclockwidget.R;

import java.util.Locale;

/**
 * Timer screen: the remaining time counts down each second from Start until Stop or zero, where a
 * notification (id 2) opens the app on this tab.
 */
public class TimerFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so the values outlive this fragment's views and are what TimerPickerListener reads;
     * 600000 ms is ten minutes.
     */
    public static long totalTime = 600000L;
    /**
     * In this file only the running countdown writes this, so Stop then Start resumes from the
     * remaining time rather than from totalTime.
     */
    public static long remainingTime = 600000L;

    public TextView textTimer;
    public Button btnStart;
    public Button btnStop;
    public CountDownTimer countDown;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timer, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        textTimer = getView().findViewById(R.id.text_timer);
        btnStart = getView().findViewById(R.id.button_start_timer);
        btnStop = getView().findViewById(R.id.button_stop_timer);
        textTimer.setOnClickListener(new TimerPickerListener(this));
        btnStart.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        refreshTimer();
    }

    public final void refreshTimer() {
        // Integer division drops the partial second: 3725400 ms gives 3725 s, shown as 01:02:05;
        // hours are not wrapped, so 100 hours or more print three digits.
        long seconds = remainingTime / 1000;
        textTimer.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    public final void onClick(View view) {
        // Any view other than btnStart takes the Stop branch.
        boolean start = view == btnStart;
        btnStart.setVisibility(start ? View.GONE : View.VISIBLE);
        btnStop.setVisibility(start ? View.VISIBLE : View.GONE);
        if (!start) {
            countDown.cancel();
            return;
        }
        // Taken now because requireContext() throws once the fragment is detached, which it may be
        // by the time the countdown ends.
        final Context context = requireContext().getApplicationContext();
        countDown = new CountDownTimer(remainingTime, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingTime = millisUntilFinished;
                refreshTimer();
            }

            @Override
            public void onFinish() {
                remainingTime = 0;
                refreshTimer();
                btnStart.setVisibility(View.VISIBLE);
                btnStop.setVisibility(View.GONE);
                notifyTimeUp(context);
            }
        }.start();
    }

    /**
     * Static and context-based, so it needs no fragment; on API 26 and up the channel must exist
     * before notify, and creating it again keeps an existing channel's importance.
     */
    public static void notifyTimeUp(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("timer", "Timer", NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(context, MainActivity.class)
                .putExtra("timer_cancel_notification", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "timer")
                .setSmallIcon(R.drawable.galaxys23ultraclockwidgetfree)
                .setContentTitle(context.getString(R.string.dialog_timer_title))
                .setContentText(context.getString(R.string.timer_done))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 2, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(2, builder.build());
    }
}
