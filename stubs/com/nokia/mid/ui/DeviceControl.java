/*
 * Stand-in for Nokia's UI API class com.nokia.mid.ui.DeviceControl, written from
 * the game's calls. The phone's vibra motor and lights are a device: each call
 * prints one line naming it and its values.
 */
package com.nokia.mid.ui;

public class DeviceControl {
	public static void startVibra(int freq, long duration) {
		System.out.println("DeviceControl.startVibra(" + freq + ", " + duration + ")");
	}

	public static void flashLights(long duration) {
		System.out.println("DeviceControl.flashLights(" + duration + ")");
	}
}
