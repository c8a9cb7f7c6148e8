/*
 * Shows a swipeable set of photos and videos passed in an intent, one fragment per item, with a
 * circle indicator and an optional share action for the visible photo. run packs the media list,
 * start index and share flag into extras, and onCreate reads them back to pick a fragment type for
 * each model. onCreate also adds a page listener that hides the old page's fragment and shows the
 * new one. When sharing is on, photo fragments report finished bitmaps through loaded, which keeps
 * only the visible page's bitmap and refreshes the menu so the share item appears. Sharing first
 * asks for the write-storage permission.
 */
package com.norvario.kintouch.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.MediaModel;
import com.norvario.kintouch.api.models.PhotoModel;
import com.norvario.kintouch.api.models.VideoModel;
import com.norvario.kintouch.ui.adapters.MediaViewerPagerAdapter;
import com.norvario.kintouch.ui.fragments.Photo360ViewerFragment;
import com.norvario.kintouch.ui.fragments.PhotoViewerFragment;
import com.norvario.kintouch.ui.fragments.Video360ThumbViewerFragment;
import com.norvario.kintouch.ui.fragments.VideoThumbViewerFragment;
import com.norvario.kintouch.ui.listeners.PhotoViewerListener;
import com.norvario.kintouch.utils.RuntimePermissionsHelper;
import com.norvario.kintouch.utils.ShareHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class MediaViewerActivity extends BaseActivity implements PhotoViewerFragment.LoadingPhotoListener {
    private static final String EXTRA_MEDIA = "media";
    private static final String EXTRA_POSITION = "position";
    /**
     * Request code that onRequestPermissionsResult matches to find the storage permission outcome.
     */
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 14;
    private static final String EXTRA_SHARE = "share";

    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.viewpager) ViewPager viewPager;
    @InjectView(R.id.pager_indicator) CirclePageIndicator pagerIndicator;

    private MediaViewerPagerAdapter pagerAdapter;
    /**
     * Index of the page selected before, used to find the fragment to hide when another page is
     * selected.
     */
    private int lastPosition = 0;
    private boolean share;
    /**
     * Bitmap of the visible page, or null until that page reports one; its nullness decides
     * whether the share item is visible.
     */
    private Bitmap bitmap;

    /**
     * position is an adapter page index, which equals the list index only when every item before
     * it is a photo or a video, because other models get no page.
     */
    public static void run(Context context, ArrayList<? extends MediaModel> points, int position, boolean share) {
        Intent intent = new Intent(context, MediaViewerActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_MEDIA, points);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_SHARE, share);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_viewer);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ArrayList<MediaModel> points = getIntent().getParcelableArrayListExtra(EXTRA_MEDIA);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        share = getIntent().getBooleanExtra(EXTRA_SHARE, false);

        pagerAdapter = new MediaViewerPagerAdapter(getSupportFragmentManager());
        // Fragments are added in list order, at most one per model.
        for (MediaModel cell: points) {
            Fragment imageFragment = null;
            if (cell instanceof PhotoModel) {
                String photoUrl = cell.getUrl();
                // Falls back to the 1080 thumbnail when the photo has no URL or an empty one.
                if(photoUrl == null || photoUrl.isEmpty()) {
                    photoUrl = cell.getThumb1080();
                }
                if (cell.is360()) {
                    imageFragment = Photo360ViewerFragment.newInstance(photoUrl);
                } else {
                    imageFragment = PhotoViewerFragment.newInstance(photoUrl, null);
                }
            } else if (cell instanceof VideoModel) {
                if (cell.is360()) {
                    imageFragment = Video360ThumbViewerFragment.newInstance(cell.getUrl(), cell.getThumb1080());
                } else {
                    imageFragment = VideoThumbViewerFragment.newInstance(cell.getUrl(), cell.getThumb1080(), cell.is360());
                }
            }
            // Models that are neither photos nor videos leave no page, so later pages shift down
            // by one index.
            if (imageFragment != null) {
                pagerAdapter.addFragment(imageFragment, "");
            }
        }

        viewPager.setAdapter(pagerAdapter);

        // Leaves a small gap between pages and fills it with black.
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.smallest_padding));
        viewPager.setPageMarginDrawable(android.R.color.black);
        viewPager.setAdapter(pagerAdapter);
        pagerIndicator.setViewPager(viewPager);
        // ViewPager ignores setCurrentItem when it has no adapter, so the start page is set only
        // after the adapter and indicator are attached.
        viewPager.setCurrentItem(position);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // getRegisteredFragment can return null for a page that was never created, and
                // instanceof is then false, so no call is made.
                Fragment oldFragment = pagerAdapter.getRegisteredFragment(lastPosition);
                if (oldFragment instanceof MediaViewerActivity.MediaViewPagerListener) {
                    ((MediaViewerActivity.MediaViewPagerListener) oldFragment).hidePage();
                }
                Fragment newFragment = pagerAdapter.getRegisteredFragment(position);
                if (newFragment instanceof MediaViewerActivity.MediaViewPagerListener) {
                    ((MediaViewerActivity.MediaViewPagerListener) newFragment).showPage();
                }
                lastPosition = position;

                // Pulls the bitmap the new photo page already holds and passes it through loaded,
                // so the share bitmap and menu follow the selected page.
                if(share && newFragment instanceof PhotoViewerListener) {
                    PhotoViewerListener currentFragment = (PhotoViewerListener) newFragment;
                    loaded(currentFragment.getBitmap(), newFragment);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share menu is inflated only in share mode, and its item stays hidden while no bitmap
        // has been received.
        if(share) {
            getMenuInflater().inflate(R.menu.menu_share, menu);

            MenuItem menuItemShare = menu.findItem(R.id.action_share);
            if(bitmap == null) {
                menuItemShare.setVisible(false);
            } else {
                menuItemShare.setVisible(true);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_share:
                // Shares only when checkPermission returns true. A grant that arrives later in
                // onRequestPermissionsResult does not share anything, so the user has to tap share
                // again.
                if (RuntimePermissionsHelper.checkPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_CODE_WRITE_EXTERNAL_STORAGE)) {
                    startActivity(Intent.createChooser(ShareHelper.getDefaultIntent(this, bitmap), getString(R.string.share)));
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_WRITE_EXTERNAL_STORAGE:
                // An empty result array, as from a cancelled request, is treated the same as a
                // denial.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, R.string.write_external_storage_denied, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void loaded(Bitmap bitmap, Fragment fragment) {
        if(share) {
            Fragment currentFragment = (Fragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            if (fragment == currentFragment) {
                this.bitmap = bitmap;
                invalidateOptionsMenu();
            }
        }
    }

/**
 * Implemented by page fragments that want visibility calls: onPageSelected calls hidePage on the
 * page being left, then showPage on the page being entered.
 */
public interface MediaViewPagerListener {
    void showPage();

    void hidePage();
}
}
