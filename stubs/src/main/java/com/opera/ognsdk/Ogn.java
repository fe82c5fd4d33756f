// Stand-in for the score service SDK com.opera.ognsdk (can't be had here): a plain
// replacement written from the game's callers. Events and scores are dropped at once; nothing
// is sent, nothing blocks, nothing throws.
package com.opera.ognsdk;

import com.opera.ognsdk.common.Event;
import com.opera.ognsdk.common.Score;

public class Ogn {

	public void sendEvent(Event event) {
	}

	public void postScore(Score score, Integer level, boolean levelCleared) {
	}
}
