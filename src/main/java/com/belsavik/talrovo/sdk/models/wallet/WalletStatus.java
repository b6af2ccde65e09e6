/*
 * An immutable snapshot of a wallet's id, ticket count and last sync time, set in the constructor.
 */
package com.belsavik.talrovo.sdk.models.wallet;

import java.util.Date;

/** The wallet as of the device's last sync of it. */
public class WalletStatus {

    private final String walletId;
    private final int ticketCount;
    /**
     * The same Date object is stored and returned, so mutating it changes what this status
     * reports.
     */
    private final Date lastSyncTime;

    public WalletStatus(String walletId, int ticketCount, Date lastSyncTime) {
        this.walletId = walletId;
        this.ticketCount = ticketCount;
        this.lastSyncTime = lastSyncTime;
    }

    public String getWalletId() { return walletId; }
    public int getTicketCount() { return ticketCount; }
    public Date getLastSyncTime() { return lastSyncTime; }
}
