/*
 * Checks that the main in-app message is an error with the no-message code while the back end
 * holds none, and that once two messages exist the one added last is returned.
 */
package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertEquals;

import com.talrovo.backend.Messages;

import org.junit.Test;

public class InAppMessagingTest extends SdkTestBase {

    @Test
    public void theMainMessageIsTheNewestOneAndNoneIsAnError() throws Exception {
        InAppMessagingUseCases messaging = buildSdk().getInAppMessagingUseCases();
        assertEquals(Messages.CODE_NO_MESSAGE, messaging.getMainMessage().getError().getCode());

        backEnd.messages.mainMessages.add("Engineering works this weekend");
        backEnd.messages.mainMessages.add("New fares from Monday");
        assertEquals("New fares from Monday", messaging.getMainMessage().getResponse());
    }
}
