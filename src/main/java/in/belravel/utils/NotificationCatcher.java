package in.belravel.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import in.belravel.seenpick.activity.controller.ExploreActivityController;
import in.belravel.seenpick.interfaces.onCompletionListener;
import in.belravel.utils.helper.NotificationScreenType;

import java.util.ArrayList;

/**
 * Receives the reminder alarms that Utilities.setReminder schedules. DATE_UPDATE_REMINDER (home,
 * at midnight) fetches the server time again, so DataManager's today follows the new day.
 * EXIT_MESSAGE_DELAY (beacon, 30 minutes after leaving a store) shows the store's message as a
 * notification that opens no screen.
 */
public class NotificationCatcher extends BroadcastReceiver implements onCompletionListener {

    /**
     * The id EddyStoneScanner gives the exit-message reminder.
     */
    static final int EXIT_MESSAGE_ID = 3001;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationScreenType type = (NotificationScreenType) intent.getSerializableExtra("type");
        if (type == NotificationScreenType.DATE_UPDATE_REMINDER) {
            new ExploreActivityController(context, null, this).getServerTime();
        } else {
            new Utilities(context).triggerNotification(intent.getStringExtra("msg"), EXIT_MESSAGE_ID, NotificationScreenType.NO_SCREEN);
        }
    }

    /**
     * The server time is stored by the controller itself; a failure leaves the old date.
     */
    @Override
    public void onCompletion(Object o) {
    }

    @Override
    public void onCompletionFailed(Object failureObject) {
    }

    @Override
    public void onCompletion(ArrayList<?> objects) {
    }
}
