/*
 * Handles the alarm screen's three clickable views, chosen by mode: scheduling an alarm,
 * cancelling it, or opening a time picker. Start and stop both work on the fragment's public
 * fields. They keep the "alarm_running" and "alarm_time" preferences in step with what is
 * scheduled, and the fragment reads these back on creation and on resume.
 */
package app.quarirel;

import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.jalbetor.galaxys9plusdigitalclockwidget.AlarmManagerBroadcastReceiver;
import com.jalbetor.galaxys9plusdigitalclockwidget.AlarmNotificationService;

import compat.AlarmCompat;

import java.util.Calendar;
import java.util.Locale;

public final class AlarmButtonListener implements View.OnClickListener {
    // 0 starts the alarm, 1 stops it, anything else opens the time picker
    public final int mode;
    public final AlarmFragment fragment;

    public AlarmButtonListener(AlarmFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                fragment.btnStartAlarm.setVisibility(View.GONE);
                fragment.btnStopAlarm.setVisibility(View.VISIBLE);

                // A time that has already passed today is pushed forward by exactly one day: with
                // alarmTime at 07:00 and now at 09:00, adding 86,400,000 ms gives 07:00 tomorrow.
                if(fragment.alarmTime.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()){
                    fragment.alarmTime.setTimeInMillis(fragment.alarmTime.getTimeInMillis() + (24*60*60*1000));
                }

                Intent intent = new Intent(fragment.requireContext(), AlarmManagerBroadcastReceiver.class);
                // Stop rebuilds a PendingIntent with the same request code and target, so
                // AlarmManager.cancel matches the one scheduled here.
                final int _id = 1;
                PendingIntent pendingIntent = PendingIntent.getBroadcast(fragment.requireContext(), _id,  intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // On API 23 and up the exact alarm also fires while the device idles; older
                // versions use setExact with type 0 (RTC_WAKEUP), a wall-clock time that wakes the
                // device.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AlarmCompat.setExactAndAllowWhileIdle(fragment.alarmManager, fragment.alarmTime.getTimeInMillis(),pendingIntent);
                } else {
                    fragment.alarmManager.setExact(0, fragment.alarmTime.getTimeInMillis(), pendingIntent);
                }

                Intent serviceIntent = new Intent(fragment.requireContext(), AlarmNotificationService.class);

                // The service receives the time as zero-padded 24-hour text, e.g. "07:05".
                String time = String.format(Locale.getDefault(), "%02d:%02d", fragment.alarmTime.get(Calendar.HOUR_OF_DAY),fragment.alarmTime.get(Calendar.MINUTE));

                serviceIntent.putExtra("alarm_time",time);

                fragment.getActivity().startService(serviceIntent);

                // Written after scheduling so onResume shows the stop button when the user comes
                // back.
                fragment._sharedPreferences.edit().putBoolean("alarm_running",true).apply();
                fragment._sharedPreferences.edit().putLong("alarm_time",fragment.alarmTime.getTimeInMillis()).apply();
                return;
            }
            case 1: {
                fragment.btnStartAlarm.setVisibility(View.VISIBLE);
                fragment.btnStopAlarm.setVisibility(View.GONE);

                Intent intent = new Intent(fragment.requireContext(), AlarmManagerBroadcastReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(fragment.requireContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                fragment.alarmManager.cancel(pendingIntent);

                fragment.getActivity().stopService(new Intent(fragment.requireContext(), AlarmNotificationService.class));

                fragment._sharedPreferences.edit().putBoolean("alarm_running",false).apply();
                return;
            }
            default:
                // The picker opens only while no alarm is marked running, so the shown time cannot
                // drift from the scheduled one.
                if (!fragment._sharedPreferences.getBoolean("alarm_running", false)) {
                    new TimePickerDialog(fragment.requireContext(), new AlarmTimeSetListener(this),
                            fragment.alarmTime.get(Calendar.HOUR_OF_DAY), fragment.alarmTime.get(Calendar.MINUTE), true).show();
                }
                return;
        }
    }
}
