/*
 * Stand-in for Nokia's UI API class com.nokia.mid.ui.FullCanvas, written from
 * the game's calls: a Canvas that takes the whole screen (MIDP 2.0 full-screen mode).
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike Nokia's FullCanvas, this accepts addCommand rather than throwing.
 */
public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
