package com.belbelio.text;

/**
 * A layer named by its identifier and the package that holds its messages.
 */
public abstract class AbstractLayer implements ILayer {
    private final String id;
    private final Package pkg;

    protected AbstractLayer(String id, Package pkg) {
        this.id = id;
        this.pkg = pkg;
    }
}
