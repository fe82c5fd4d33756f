// Stand-in for the score type of the score service SDK com.opera.ognsdk (can't be had here):
// a plain replacement written from the game's callers, which only build it and hand it on.
package com.opera.ognsdk.common;

public class Score {

	public Score(Long value, String unit) {
	}
}
