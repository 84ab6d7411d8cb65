/*
 * Handles the SPAM_REQUEST action. It reads the screen type, number and status extras, stores a
 * SPAM event row stamped with the current UTC time, then asks CalldoradoCommunicationService to
 * run work with a spam-add bundle. Other actions go to nextHandler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.services.CalldoradoCommunicationService;
import com.calldorado.ui.aftercall.reengagement.database.dao.EventDao;
import com.calldorado.ui.aftercall.reengagement.database.dao.EventModel;
import com.calldorado.util.UpgradeUtil;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class SpamRequestReceiver extends IntentChainReceiver
{
    public SpamRequestReceiver(Context m_res)
    {
        super(m_res);
    }

    @Override
    public final void handleIntent(Intent m_onConfigReadyListener)
    {
        if (m_onConfigReadyListener.getAction().equals("com.calldorado.android.intent.SPAM_REQUEST"))
        {
            currentIntent = m_onConfigReadyListener;
            // A missing screen_type reads as 0, which, like 2 or any unlisted value, leaves the
            // COMPLETED screen type.
            int m_phoneWorkerHandler = m_onConfigReadyListener.getIntExtra("screen_type", 0);
            String m_acceptedRedirect = m_onConfigReadyListener.getStringExtra("spam-number");
            String m_info = m_onConfigReadyListener.getStringExtra("spam-status");
            // DATE_FORMAT is a shared static instance, so setting UTC here changes the time zone
            // for every other user of it as well.
            DateFormat m_checkPage = EventModel.DATE_FORMAT;
            m_checkPage.setTimeZone(TimeZone.getTimeZone("UTC"));
            String m_PhoneListener = m_checkPage.format(Calendar.getInstance().getTime());
            EventModel.ScreenType screenType = EventModel.ScreenType.COMPLETED;
            switch (m_phoneWorkerHandler)
            {
                case 1:
                    screenType = EventModel.ScreenType.SEARCH;
                    break;
                case 3:
                    screenType = EventModel.ScreenType.MISSED;
                    break;
                case 4:
                    screenType = EventModel.ScreenType.REDIAL;
                    break;
                case 5:
                    screenType = EventModel.ScreenType.AUTOSUGGEST;
                    break;
                case 6:
                    screenType = EventModel.ScreenType.UNKNOWN;
                    break;
                default:
                    break;
            }
            // The three false flags and the SPAM type are fixed; the number and status are null
            // when their extras are missing.
            EventDao.getInstance(context).insert(new EventModel(screenType, false, false, false, EventModel.EventType.SPAM, m_PhoneListener, m_info, m_acceptedRedirect));
            Bundle bundle = UpgradeUtil.createBundle(context, "spam-add");
            Intent intent = new Intent();
            intent.putExtras(bundle);
            try
            {
                // A failure to start the work is only printed; the event row inserted above stays.
                CalldoradoCommunicationService.startWork(context, intent, "SpamReceiver");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        } else if (nextHandler != null) nextHandler.handleIntent(m_onConfigReadyListener);


    }
}
