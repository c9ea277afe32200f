/*
 * Checks the formatting of the licensing and flex Messages. Arguments fill the {0}-style places in
 * both the English and the localised value, and doubled quotes become single ones. A message given
 * as an argument is rendered with its own arguments. A call with no arguments returns the pattern
 * untouched.
 */
package com.belbelio.productconfig.licensing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class MessagesTest {
    @Test
    void parameterNamesAreDroppedAndQuotesFormatted() {
        assertEquals("Support and maintenance for f expired on 31-Dec-2026.",
                Messages.SUPPORT_HAS_EXPIRED.getEnglishValue("f", "31-Dec-2026"));
        assertEquals("The licensing manager couldn't be initialised: boom",
                Messages.LICENSING_MANAGER_INITIALISATION_FAILED.getLocalisedValue("boom"));
        // Without arguments the pattern is not formatted.
        assertEquals("The licensing manager couldn''t be initialised: {0}",
                Messages.LICENSING_MANAGER_INITIALISATION_FAILED.getEnglishValue());
    }

    @Test
    void nestedMessagesAreRenderedWithTheirArguments() {
        // A message passed as the argument is rendered as its own text in place of {0}.
        assertEquals("The licensing manager couldn't be initialised: The licensing manager has been terminated.",
                Messages.LICENSING_MANAGER_INITIALISATION_FAILED.getEnglishValue(Messages.LICENSING_MANAGER_TERMINATED));
        // A message built by format carries its arguments f and d into the outer message's text.
        assertEquals("The licensing manager couldn't be initialised: Support and maintenance for f will expire on d.",
                Messages.LICENSING_MANAGER_INITIALISATION_FAILED.getLocalisedValue(Messages.SUPPORT_WILL_EXPIRE.format("f", "d")));
    }

    @Test
    void flexMessagesFormatOnlyWithParameters() {
        // The flex Messages are plain pattern strings that are formatted through a static format
        // call.
        String tooLong = com.belbelio.productconfig.flex.Messages.FEATURE_NAME_TOO_LONG;
        assertEquals("The feature name f is longer than 30 characters.",
                com.belbelio.productconfig.flex.Messages.format(tooLong, "f", 30));
        // With no arguments, format returns the very same string object, as assertSame requires.
        assertSame(tooLong, com.belbelio.productconfig.flex.Messages.format(tooLong));
    }
}
