/*
 * Handles a broadcast that carries an "UPGRADE_LATER" flag. When the flag is true, it dismisses
 * the notification named by "NOTIFICATION_ID" if one is given, then stores the current date and
 * time in shared preferences under "UPGRADE_LATER_DATE".
 */
package com.dorbenor.android.repository.network.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorbenor.android.core.helpers.SharedPreferenceHelper;
import com.dorbenor.android.utils.notifications.LocalNotificationHelper;

import java.text.DateFormat;
import java.util.Date;

public class UpgradePremiumReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.hasExtra("UPGRADE_LATER")) {

            boolean upgradeLater = intent.getBooleanExtra("UPGRADE_LATER", false);

            if (upgradeLater) {
                String notificationId = intent.getStringExtra("NOTIFICATION_ID");

                if (notificationId != null)
                    LocalNotificationHelper.INSTANCE.removeNotification(notificationId);

                // Uses the default locale's date-time style, so the stored text depends on the
                // device locale at the moment it is saved.
                String date = DateFormat.getDateTimeInstance().format(new Date());

                SharedPreferenceHelper.INSTANCE.put("UPGRADE_LATER_DATE", date);
            }

        }

    }
}
