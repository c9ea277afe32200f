package com.belbelio.text;

/**
 * A layer of the product whose messages share an identifier.
 */
public interface ILayer {
}
