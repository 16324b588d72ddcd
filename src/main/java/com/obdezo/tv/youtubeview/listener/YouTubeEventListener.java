/*
 * Callbacks from YouTubePlayerView's WebView: one when its page finishes loading, one with the
 * error description when loading fails.
 */
package com.obdezo.tv.youtubeview.listener;

/**
 * Receives the events of an inline YouTube player.
 */
public interface YouTubeEventListener {
  /**
   * The player page has loaded.
   */
  void onReady();

  void onInitializationFailure(String error);
}
