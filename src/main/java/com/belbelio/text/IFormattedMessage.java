package com.belbelio.text;

/**
 * A message together with its arguments.
 */
public interface IFormattedMessage {
    String getEnglishValue();

    String getLocalisedValue();
}
