package com.belbelio.text;

/**
 * Gives a message's values with the arguments it was made with.
 */
public class FormattedMessage implements IFormattedMessage {
    private final IMessage message;
    private final Object[] args;

    public FormattedMessage(IMessage message, Object[] args) {
        this.message = message;
        this.args = args;
    }

    @Override
    public String getEnglishValue() {
        return message.getEnglishValue(args);
    }

    @Override
    public String getLocalisedValue() {
        return message.getLocalisedValue(args);
    }
}
