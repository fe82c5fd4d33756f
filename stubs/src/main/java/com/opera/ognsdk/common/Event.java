// Stand-in for the event type of the score service SDK com.opera.ognsdk (can't be had here):
// a plain replacement written from the game's callers.
package com.opera.ognsdk.common;

public enum Event { PLAY_BEGAN, PLAY_ENDED }
