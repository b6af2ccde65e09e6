package com.talrovo.cordova;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the app's dynamic launcher shortcuts with one per ticket, for as many tickets from the
 * start of the list as the launcher allows. Shortcut ids are {@code shortcutId + ticketId}; each
 * opens the app's launch activity with the ticket id in the {@link #EXTRA_TICKET_ID} extra, so the
 * app can show that ticket.
 */
public class RefreshDynamicTicketShortcuts {
    public static final String EXTRA_TICKET_ID = "ticketId";

    public void refresh(Context context, List<TicketDetailsForShortcut> tickets, String shortcutId) {
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        int count = Math.min(tickets.size(), shortcutManager.getMaxShortcutCountPerActivity());
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        for (TicketDetailsForShortcut ticket : tickets.subList(0, count)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    .putExtra(EXTRA_TICKET_ID, ticket.getTicketId());
            shortcuts.add(new ShortcutInfo.Builder(context, shortcutId + ticket.getTicketId())
                    .setShortLabel(ticket.getProductName())
                    .setIntent(intent)
                    .build());
        }
        shortcutManager.setDynamicShortcuts(shortcuts);
    }
}
