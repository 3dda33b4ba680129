// Stand-in for Nokia's UI API (com.nokia.mid.ui), so that the MIDlet runs on MicroEmulator.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Declares only two of Nokia's methods.
 */
public interface DirectGraphics {
    // manipulation 0 draws img as it is, 8192 (0x2000) mirrors it left to right
    void drawImage(Image img, int x, int y, int anchor, int manipulation);

    void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor);
}
