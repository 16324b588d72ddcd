/*
 * Builds a list row's inline player in two steps: initPlayer only stores the video, the URLs, the
 * type, the listener and the image loader, and handleBindPlayer must run after it to turn them
 * into child views. For the WEBVIEW type, a WebView with JavaScript enabled loads webViewUrl with
 * the video id as a query parameter. That WebView's page callbacks report to the listener and hide
 * the thumbnail. Any other type shows only the thumbnail. The ImageLoader is given the thumbnail's
 * target size, either measured or estimated before layout.
 */
package com.obdezo.tv.youtubeview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdezo.tv.youtubeview.listener.YouTubeEventListener;
import com.obdezo.tv.youtubeview.models.ImageLoader;

/**
 * Inline player of a list row: the video's thumbnail and, for the web view type, the player page
 * in a WebView under it. The thumbnail is hidden once the page has loaded.
 */
public class YouTubePlayerView extends FrameLayout {
  /**
   * Player type that plays the video in a WebView.
   */
  public static final int WEBVIEW = 2;

  private String videoId;
  private String webViewUrl;
  /**
   * Only WEBVIEW (2) adds a WebView; every other value leaves the thumbnail as the only child.
   */
  private int type;
  private YouTubeEventListener listener;
  private ImageLoader imageLoader;
  private String thumbnailUrl;

  public YouTubePlayerView(Context context) {
    super(context);
  }

  public YouTubePlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Stores what handleBindPlayer shows. The key and fragment are not needed by this player.
   */
  public void initPlayer(String key, String videoId, String webViewUrl, int type,
      YouTubeEventListener listener, Fragment fragment, ImageLoader imageLoader,
      String thumbnailUrl) {
    this.videoId = videoId;
    this.webViewUrl = webViewUrl;
    this.type = type;
    this.listener = listener;
    this.imageLoader = imageLoader;
    this.thumbnailUrl = thumbnailUrl;
  }

  public String getVideoId() {
    return videoId;
  }

  /**
   * Replaces the children with the player for the stored video. Before layout the size falls back
   * to the screen width at 16:9.
   */
  public void handleBindPlayer() {
    // Binding again, as when a recycled row gets a new video, starts from no children so players
    // don't pile up in the frame.
    removeAllViews();
    final ImageView thumbnail = new ImageView(getContext());
    thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
    if (type == WEBVIEW) {
      WebView webView = new WebView(getContext());
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setWebViewClient(new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
          // The thumbnail covers the WebView until the page has loaded; on an error it is never
          // hidden, so the row keeps showing the picture.
          thumbnail.setVisibility(GONE);
          if (listener != null) {
            listener.onReady();
          }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
          if (listener != null) {
            listener.onInitializationFailure(description);
          }
        }
      });
      addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      webView.loadUrl(webViewUrl + "?videoId=" + videoId);
    }
    // Added after the WebView so that FrameLayout draws it on top, hiding the page while it loads.
    addView(thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    // Before layout both sizes are 0, so on a 1080-pixel-wide screen the loader is asked for 1080
    // by 607 (1080 * 9 / 16 in integer math).
    int height = getHeight() > 0 ? getHeight() : width * 9 / 16;
    // Without a thumbnail URL the ImageView stays empty but is still added.
    if (thumbnailUrl != null) {
      imageLoader.loadImage(thumbnail, thumbnailUrl, height, width);
    }
  }
}
