/*
 * Stand-in for Nokia's UI API class com.nokia.mid.sound.Sound, written from the
 * game's calls. The phone's tone player is a device: each play prints one line
 * with the tone data's length, so a run shows which sound played.
 */
package com.nokia.mid.sound;

public class Sound {
	public static final int FORMAT_TONE = 1;

	private final byte[] data;

	public Sound(byte[] data, int type) {
		this.data = data;
	}

	public void play(int loop) {
		System.out.println("Sound.play(" + loop + "): " + data.length + " bytes of tone data");
	}
}
