/*
 * Lets the host app choose how thumbnails are fetched; YouTubePlayerView passes height before
 * width.
 */
package com.obdezo.tv.youtubeview.models;

import android.widget.ImageView;

/**
 * Loads a player's thumbnail into an ImageView at the given size.
 */
public interface ImageLoader {
  void loadImage(ImageView imageView, String url, int height, int width);
}
