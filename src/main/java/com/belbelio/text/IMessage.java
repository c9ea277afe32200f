package com.belbelio.text;

/**
 * A message with an English and a localised text, formatted with arguments.
 */
public interface IMessage {
    String getEnglishValue(Object... args);

    String getLocalisedValue(Object... args);
}
