// Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer: the video intent is an
// ACTION_VIEW of https://www.youtube.com/watch?v=<videoId> (start time, autoplay and lightbox are
// not passed on).
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

    private YouTubeStandalonePlayer() {
    }

    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int timeMillis, boolean autoplay, boolean lightboxMode) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
    }
}
