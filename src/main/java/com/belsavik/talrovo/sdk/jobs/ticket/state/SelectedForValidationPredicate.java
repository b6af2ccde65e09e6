/*
 * Answers, for a ticket id, whether that ticket is selected for validation.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.state;

public interface SelectedForValidationPredicate {
    boolean isSelectedForValidation(String ticketId);
}
