package com.obdezo.tv.youtubeview.fragment;

import com.obdezo.tv.youtubeview.listener.YouTubeEventListener;

/**
 * Defines the methods used to control a YouTube fragment.
 */
public interface YouTubeBaseFragment {
  /**
   * Takes the listener that receives this fragment's YouTube events.
   */
  void setYouTubeEventListener(YouTubeEventListener listener);

  void release();
}
