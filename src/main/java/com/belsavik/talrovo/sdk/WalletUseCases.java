/*
 * Wallet access for the app: its id, its status with or without a sync, its ticket summaries, and
 * the full details of all tickets. Status calls go through SyncTicketsJobExecutor, while contents
 * and details go through TicketJobs.
 */
package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.ticket.TicketJobs;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.List;

/**
 * Use cases that manage the Wallet.
 */
public class WalletUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    WalletUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    public void getWalletId(UseCaseCallback<String> useCaseCallback) {
        // The resolved use case is passed as the task, so the lookup happens on the caller's
        // thread.
        useCaseExecutor.execute(serviceLocator.get(GetWalletIdUseCase.class), useCaseCallback);
    }

    public void getWalletStatus(UseCaseCallback<WalletStatus> useCaseCallback) {
        // Differs from syncWallet only in the flag passed to getWalletStatus: false here, true
        // there.
        useCaseExecutor.execute(() -> serviceLocator.get(SyncTicketsJobExecutor.class).getWalletStatus(false), useCaseCallback);
    }

    public void syncWallet(UseCaseCallback<WalletStatus> useCaseCallback) {
        useCaseExecutor.execute(() -> serviceLocator.get(SyncTicketsJobExecutor.class).getWalletStatus(true), useCaseCallback);
    }

    public void getWalletContents(UseCaseCallback<List<TicketSummary>> useCaseCallback) {
        // The method reference resolves TicketJobs on the caller's thread; only getWalletContents
        // runs in the background.
        useCaseExecutor.execute(serviceLocator.get(TicketJobs.class)::getWalletContents, useCaseCallback);
    }

    /**
     * Blocking call, need to call in separate thread
     */
    public UseCaseResult<List<TicketDetails>> getAllTicketDetails() {
        // Blocking: runs on the caller's thread and wraps the job's result.
        return new UseCaseResult<>(serviceLocator.get(TicketJobs.class).getAllTicketDetails());
    }
}
