package com.ralvetec.client.manager;

/**
 * Stand-in for the data-collection SDK's screen handle. This stand-in opens no screen, so there
 * is nothing to close.
 */
public class MoxieContext {

    public void finish() {
    }
}
