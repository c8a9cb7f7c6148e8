/*
 * Opens media from Emma's timeline cards and from provider 1's profile, following each tap through
 * next(), which takes the started intent and builds that activity. Robolectric's media shadows
 * supply what playback reads. A duration is registered with ShadowMediaPlayer or
 * ShadowMediaMetadataRetriever before the tap, keyed by the URL the test server serves. A create
 * listener captures the player so the test can check it started on that source. Images are awaited
 * by polling until a drawable or bitmap appears.
 */
package com.norvario.kintouch.parent;

import android.Manifest;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.activities.AttachmentsActivity;
import com.norvario.kintouch.ui.activities.ExoPlayerActivity;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.MediaViewerActivity;
import com.norvario.kintouch.ui.activities.PanoramaVideoActivity;
import com.norvario.kintouch.ui.activities.PhotoViewerActivity;
import com.norvario.kintouch.ui.activities.ProviderInfoActivity;
import com.norvario.kintouch.ui.activities.ViewingPdfActivity;
import com.norvario.kintouch.ui.adapters.viewholders.ItemFeedMultiViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemFeedViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemProviderAnnouncementViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemProviderMediaViewHolder;
import com.norvario.kintouch.ui.fragments.Photo360ViewerFragment;
import com.norvario.kintouch.ui.fragments.PhotoViewerFragment;
import com.norvario.kintouch.ui.fragments.Video360ThumbViewerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos, videos, galleries, 360 media and attachments opened from the cards. */
public class MediaTest extends ParentTestCase {

    /**
     * Polls until the ImageView has a drawable, that is until a loaded picture has been set on it.
     */
    private static void waitShown(final ImageView image) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return image.getDrawable() != null;
            }
        });
    }

    @Test
    public void photoAndVideoCardsOpenTheirViewers() {
        MainParentActivity home = home();
        RecyclerView list = list(home, 0);
        // The first plain feed card is a photo, and tapping its media_parent opens
        // PhotoViewerActivity.
        click(card(list, ItemFeedViewHolder.class).itemView.findViewById(R.id.media_parent));
        PhotoViewerActivity photo = next(home, PhotoViewerActivity.class);
        waitShown((ImageView) photo.findViewById(R.id.iv_photo));

        String url = server.url() + "/files/winter-song.mp4";
        // MediaInfo(3000, 0) gives the clip a 3000 ms duration and no preparation delay. It is
        // registered before the tap so the player created for that URL finds it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
        // The listener keeps the shadow of each player created. An AtomicReference holds it
        // because the anonymous class cannot assign a local variable.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
                player.set(shadow);
            }
        });
        View videoCard = card(list, ItemFeedViewHolder.class, "Liam sang the winter song.").itemView;
        // The video card shows the play overlay before it is tapped.
        assertEquals(View.VISIBLE, videoCard.findViewById(R.id.iv_video_play_pause).getVisibility());
        click(videoCard.findViewById(R.id.media_parent));
        ExoPlayerActivity video = next(home, ExoPlayerActivity.class);
        assertEquals("Liam Walker", video.getTitle().toString());
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The player may not exist yet on the first polls, so it is null-checked before
                // its state is read.
                return player.get() != null && player.get().getState() == ShadowMediaPlayer.State.STARTED;
            }
        });
        assertEquals(DataSource.toDataSource(url), player.get().getDataSource());
    }

    @Test
    public void galleryPagesThroughPhotosWith360AndSharesThePhotoShown() {
        MainParentActivity home = home();
        // The multi card has three tiles. Tapping the second opens the gallery at index 1, which
        // is a 360 photo.
        ViewGroup tiles = (ViewGroup) card(list(home, 0), ItemFeedMultiViewHolder.class).itemView.findViewById(R.id.media_container);
        assertEquals(3, tiles.getChildCount());
        click(tiles.getChildAt(1));
        MediaViewerActivity gallery = next(home, MediaViewerActivity.class);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        Photo360ViewerFragment panorama = (Photo360ViewerFragment) pager.getAdapter().instantiateItem(pager, 1);
        // The panorama view's first child is the ImageView that receives the 360 picture.
        waitShown((ImageView) ((ViewGroup) panorama.getView().findViewById(R.id.pano_view)).getChildAt(0));

        pager.setCurrentItem(0);
        // The share below is made from page 0, a plain photo, once its bitmap has been decoded.
        final PhotoViewerFragment first = (PhotoViewerFragment) pager.getAdapter().instantiateItem(pager, 0);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return first.getBitmap() != null;
            }
        });
        // Sharing first asks for the storage permission and shares nothing yet.
        assertTrue(shadowOf(gallery).clickMenuItem(R.id.action_share));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(gallery).getNextStartedActivity(); // the system's permission dialog
        // Permission is granted on the application's shadow, so the second tap on share goes
        // through to the chooser.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(shadowOf(gallery).clickMenuItem(R.id.action_share));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose type is image/jpeg.
        assertEquals("image/jpeg", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void providerVideosPageToThe360Player() {
        signIn("emma.walker@example.com", "emma1234");
        ProviderInfoActivity info = providerScreen("1");
        RecyclerView media = (RecyclerView) info.findViewById(R.id.rv_media);
        // Position 2 of the profile's media list is the 360 video, and the gallery opens over all
        // three media items.
        click(((ItemProviderMediaViewHolder) holder(media, 2)).itemView.findViewById(R.id.card_view));
        MediaViewerActivity gallery = next(info, MediaViewerActivity.class);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        Video360ThumbViewerFragment video = (Video360ThumbViewerFragment) pager.getAdapter().instantiateItem(pager, 2);
        // No share item without the share flag.
        assertNull(shadowOf(gallery).getOptionsMenu().findItem(R.id.action_share));

        String url = server.url() + "/files/garden-360.mp4";
        // The 4000 ms duration registered for that URL becomes the seek bar's maximum checked
        // below.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(App.getInstance(), Uri.parse(url)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        click(video.getView().findViewById(R.id.pano_view));
        PanoramaVideoActivity player = next(gallery, PanoramaVideoActivity.class);
        settle();
        assertEquals(4000, ((SeekBar) player.findViewById(R.id.exo_progress)).getMax());
        // A hidden progress bar shows the player has finished loading.
        assertEquals(View.GONE, player.findViewById(R.id.pb).getVisibility());
    }

    @Test
    public void announcementAttachmentsOpenTheImageAndThePdf() throws Exception {
        MainParentActivity home = home();
        // The announcement card's attachments button lists its files one row each: row 0 is an
        // image and row 1 a PDF.
        View announcement = card(list(home, 0), ItemProviderAnnouncementViewHolder.class).itemView;
        click(announcement.findViewById(R.id.button_attachments));
        AttachmentsActivity attachments = next(home, AttachmentsActivity.class);
        RecyclerView rows = (RecyclerView) attachments.findViewById(R.id.recycler_view);
        // texts gathers each visible TextView's text followed by a newline, so a row showing only
        // the file name reads closed.png followed by a newline.
        assertEquals("closed.png\n", texts(holder(rows, 0).itemView));
        click(holder(rows, 0).itemView.findViewById(R.id.ll_parent));
        next(attachments, PhotoViewerActivity.class);

        click(holder(rows, 1).itemView.findViewById(R.id.ll_parent));
        final ViewingPdfActivity pdf = next(attachments, ViewingPdfActivity.class);
        assertEquals("Attachments", pdf.getTitle().toString());
        // Polls until the progress bar is no longer visible before checking the file in the cache
        // directory.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return pdf.findViewById(R.id.pb).getVisibility() != View.VISIBLE;
            }
        });
        // The file came down whole; Robolectric's PdfRenderer has no native part, so the page ends in the error panel.
        assertArrayEquals(server.store().file("holiday-calendar.pdf").bytes,
                Files.readAllBytes(new File(pdf.getCacheDir(), "holiday-calendar.pdf").toPath()));
        assertTrue(texts(pdf.findViewById(R.id.ll_info)).contains("The file could not be opened"));
    }
}
