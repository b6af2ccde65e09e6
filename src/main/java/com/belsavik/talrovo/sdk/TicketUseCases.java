/*
 * Ticket operations for the app: details, receipts, refunds, activation, and generators for visual
 * validation colours and barcodes. Every method reaches TicketJobs through ticketJobs(). The
 * asynchronous methods call it inside their lambda, so the lookup happens when the task runs in
 * the background. requestTicketActivationPreview instead runs entirely on the caller's thread.
 * Refund and activation are two-step: the preview object from one call is the input to the
 * matching confirm call.
 */
package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.generators.ticket.VisualValidationColoursGenerator;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeInternalGenerator;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketJobs;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationPreview;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Use cases that manage tickets.
 */
public class TicketUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    TicketUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    public void getTicketDetails(String ticketId, UseCaseCallback<TicketDetails> useCaseCallback) {
        // Because ticketJobs() sits inside the lambda, the ServiceLocator lookup also happens on
        // the background thread, not on the caller's.
        useCaseExecutor.execute(() -> ticketJobs().getTicketDetails(ticketId), useCaseCallback);
    }

    public void requestTicketReceipt(String ticketId, UseCaseCallback<Void> useCaseCallback) {
        useCaseExecutor.execute(() -> ticketJobs().requestReceipt(ticketId), useCaseCallback);
    }

    public void requestTicketRefundPreview(String ticketId, UseCaseCallback<RefundPreview> useCaseCallback) {
        useCaseExecutor.execute(() -> ticketJobs().requestRefundPreview(ticketId), useCaseCallback);
    }

    /**
     * Takes the RefundPreview from requestTicketRefundPreview, not a ticket id, so a refund always
     * needs the preview step first.
     */
    public void confirmTicketRefund(RefundPreview refundPreview, UseCaseCallback<Void> useCaseCallback) {
        useCaseExecutor.execute(() -> ticketJobs().confirmRefund(refundPreview), useCaseCallback);
    }

    /**
     * Blocking call, need to call in separate thread
     */
    public UseCaseResult<TicketActivationPreview> requestTicketActivationPreview(String ticketId) {
        // Blocking, unlike its confirm counterpart. The returned preview is the input to
        // confirmTicketActivation.
        return new UseCaseResult<>(ticketJobs().requestActivationPreview(ticketId));
    }

    public void confirmTicketActivation(TicketActivationPreview preview, UseCaseCallback<TicketDetails> useCaseCallback) {
        // On success the callback receives TicketDetails rather than Void.
        useCaseExecutor.execute(() -> ticketJobs().confirmActivation(preview), useCaseCallback);
    }

    public void getVisualValidationColoursGenerator(String ticketId, boolean isSelectedForValidation,
                                                    UseCaseCallback<VisualValidationColoursGenerator> useCaseCallback) {
        // The flag goes to the job unchanged, and the generator object is delivered through the
        // callback.
        useCaseExecutor.execute(() -> ticketJobs().getVisualValidationColoursGenerator(ticketId, isSelectedForValidation),
                useCaseCallback);
    }

    public void getBarcodeGenerator(String ticketId, UseCaseCallback<BarcodeInternalGenerator> useCaseCallback) {
        useCaseExecutor.execute(() -> ticketJobs().getBarcodeGenerator(ticketId), useCaseCallback);
    }

    /**
     * Resolved afresh on each call rather than kept in a field.
     */
    private TicketJobs ticketJobs() {
        return serviceLocator.get(TicketJobs.class);
    }
}
