package com.galrifen.thread.scanner;

/**
 * onScan only receives non-null data. A failed command ends scanning without calling it.
 */
public interface ScannerListener {
    /**
     *  Called from TimerUp with each scan result.
     * @param data: is a received message from the scanner.
     * @param cmd: is the class of the command that was sent.
     */
    void onScan(String data, Class cmd);
}
