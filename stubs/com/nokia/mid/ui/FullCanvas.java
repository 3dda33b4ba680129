// Stand-in for Nokia's UI API (com.nokia.mid.ui), so that the MIDlet runs on MicroEmulator:
// a Canvas that paints the whole screen and hands the soft keys to keyPressed.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Commands are accepted here; Nokia's FullCanvas throws on addCommand.
 */
public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
