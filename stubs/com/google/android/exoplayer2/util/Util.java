// Stand-in for Google's ExoPlayer 2.8 (video renderer; no decoder here: the player opens the stream and reports its states).
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import com.google.android.exoplayer2.C;
import java.util.Locale;

/** Miscellaneous helpers. */
public final class Util {

  /** A user agent naming the app, its version, the Android release and the player library. */
  public static String getUserAgent(Context context, String applicationName) {
    String versionName;
    try {
      versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      versionName = "?";
    }
    // The library version in the agent is fixed here, while ExoPlayer takes it from its build
    // info.
    return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.8.4";
  }

  /**
   * The content type of the media at the URI, from the extension of its path, or from
   * overrideExtension when it is given.
   */
  public static int inferContentType(Uri uri, String overrideExtension) {
    String fileName = overrideExtension == null ? uri.getPath() : "." + overrideExtension;
    if (fileName == null) {
      return C.TYPE_OTHER;
    }
    fileName = fileName.toLowerCase(Locale.ROOT);
    if (fileName.endsWith(".mpd")) {
      return C.TYPE_DASH;
    } else if (fileName.endsWith(".m3u8")) {
      return C.TYPE_HLS;
    } else if (fileName.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
      return C.TYPE_SS;
    }
    return C.TYPE_OTHER;
  }
}
