package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.utils.LogHelper;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads a PDF into the cache and shows its pages, rendered by PdfRenderer. Opened for an
 * event's permission form it also offers Sign, which leads to SignatureActivity; a successful
 * signature returns RESULT_OK to the caller.
 */
public class ViewingPdfActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_FILE_NAME = "file_name";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_EVENT = "event";

    private static final int REQUEST_SIGNATURE = 1;

    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.ll_pages) LinearLayout linearLayoutPages;
    @InjectView(R.id.tv_info_message) TextView textViewInfoMessage;
    @InjectView(R.id.ll_info) LinearLayout linearLayoutInfo;
    @InjectView(R.id.pb) ProgressBar progressBar;
    @InjectView(R.id.button_sign) Button buttonSign;

    private String url;
    private File file;
    private EventModel eventModel;

    public static void run(Context context, String url, String fileName, String title) {
        Intent intent = new Intent(context, ViewingPdfActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Shows the event's permission form with the Sign button. The caller gets RESULT_OK once the
     * form is signed.
     */
    public static void runForPermission(Activity activity, EventModel eventModel, int requestCode) {
        activity.startActivityForResult(getPermissionIntent(activity, eventModel), requestCode);
    }

    public static void runForPermission(Fragment fragment, EventModel eventModel, int requestCode) {
        fragment.startActivityForResult(getPermissionIntent(fragment.getContext(), eventModel), requestCode);
    }

    private static Intent getPermissionIntent(Context context, EventModel eventModel) {
        Intent intent = new Intent(context, ViewingPdfActivity.class);
        intent.putExtra(EXTRA_EVENT, eventModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewing_pdf);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String fileName;
        if (getIntent().hasExtra(EXTRA_EVENT)) {
            eventModel = getIntent().getParcelableExtra(EXTRA_EVENT);
            url = eventModel.getPermissionFormUrl();
            fileName = "permission_form_" + eventModel.getId() + ".pdf";
            setTitle(eventModel.getName());
            buttonSign.setVisibility(View.VISIBLE);
        } else {
            url = getIntent().getStringExtra(EXTRA_URL);
            fileName = getIntent().getStringExtra(EXTRA_FILE_NAME);
            setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        }
        file = new File(getCacheDir(), fileName);
        load();
    }

    /**
     * Downloads the file again on every load, so a changed form is never shown from an old copy.
     * The pages are rendered in the background at the screen's width.
     */
    private void load() {
        linearLayoutInfo.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        final int width = getResources().getDisplayMetrics().widthPixels;
        new AsyncTask<Void, Void, List<Bitmap>>() {
            @StringRes private int errorMessage;

            @Override
            protected List<Bitmap> doInBackground(Void... params) {
                try {
                    download();
                } catch (IOException e) {
                    LogHelper.e(LogHelper.getTag(ViewingPdfActivity.class), "download failure. " + e.getMessage());
                    errorMessage = R.string.check_your_network_connection;
                    return null;
                }
                try {
                    return render(width);
                } catch (IOException | RuntimeException | LinkageError e) {
                    // A damaged or protected file throws, and so does a PdfRenderer whose native
                    // part is missing (as under Robolectric); each ends in the error panel.
                    LogHelper.e(LogHelper.getTag(ViewingPdfActivity.class), "render failure. " + e.getMessage());
                    errorMessage = R.string.error_opening_file;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<Bitmap> pages) {
                if (isActivityDestroyed()) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                if (pages == null) {
                    textViewInfoMessage.setText(errorMessage);
                    linearLayoutInfo.setVisibility(View.VISIBLE);
                    return;
                }
                linearLayoutPages.removeAllViews();
                for (Bitmap page : pages) {
                    ImageView imageView = new ImageView(ViewingPdfActivity.this);
                    imageView.setAdjustViewBounds(true);
                    imageView.setImageBitmap(page);
                    linearLayoutPages.addView(imageView);
                }
            }
        }.execute();
    }

    private void download() throws IOException {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("HTTP " + response.code());
        }
        InputStream inputStream = response.body().byteStream();
        OutputStream outputStream = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } finally {
            outputStream.close();
            inputStream.close();
        }
    }

    /**
     * Pages keep their aspect ratio: a 612x792 page on a 1080 px wide screen gives 1080x1397.
     */
    private List<Bitmap> render(int width) throws IOException {
        List<Bitmap> pages = new ArrayList<>();
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer renderer;
        try {
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException | Error e) {
            descriptor.close();
            throw e;
        }
        try {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // Pages render onto a transparent bitmap, so the paper is painted white first.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                pages.add(bitmap);
            }
        } finally {
            renderer.close();
        }
        return pages;
    }

    @OnClick(R.id.button_retry)
    void retry() {
        load();
    }

    @OnClick(R.id.button_sign)
    void sign() {
        SignatureActivity.runForResult(this, eventModel, REQUEST_SIGNATURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SIGNATURE && resultCode == RESULT_OK) {
            // Signed: the caller reloads the event, which then shows the signed form.
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
