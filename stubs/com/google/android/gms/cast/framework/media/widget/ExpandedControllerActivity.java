// Stand-in for Google Play services (play-services-cast-framework): the full-screen controller of
// the cast media; shows the title and artist of the media the device holds.
package com.google.android.gms.cast.framework.media.widget;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

public class ExpandedControllerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title and artist are shown as text, with none of the SDK's playback controls or
        // images.
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        CastSession session = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        MediaInfo info = session == null ? null : session.getRemoteMediaClient().getMediaInfo();
        if (info != null && info.getMetadata() != null) {
            text.setText(info.getMetadata().getString(MediaMetadata.KEY_TITLE) + "\n"
                    + info.getMetadata().getString(MediaMetadata.KEY_ARTIST));
        }
        setContentView(text);
    }
}
