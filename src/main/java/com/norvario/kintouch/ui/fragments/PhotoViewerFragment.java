/*
 * Shows a zoomable photo loaded from a URL, with an optional caption. `newInstance` stores the URL
 * and, only when it is non-empty, the message. `onCreateView` starts a Picasso load into `target`
 * and, if a message exists, `initMessage` shows it with a line limit and adds a "see more" postfix
 * on the first pre-draw. A loaded bitmap is scaled down to at most 2048 px per side, displayed,
 * kept for `getBitmap`, and reported to the host activity if it implements `LoadingPhotoListener`.
 * Tapping a truncated caption restores the full text and disables further taps.
 */
package com.norvario.kintouch.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.opengl.GLES10;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.listeners.PhotoViewerListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewerFragment extends BaseFragment implements PhotoViewerListener {

    /**
     * Implemented by a host activity to receive the displayed (possibly scaled) bitmap together
     * with the fragment that loaded it.
     */
    public interface LoadingPhotoListener {
        void loaded(Bitmap bitmap, Fragment fragment);
    }

    protected static final String ARG_MESSAGE = "message";
    protected static final String ARG_IMAGE_URL = "image_url";

    @InjectView(R.id.iv_photo)
    PhotoView imageViewPhoto;

    @InjectView(R.id.pb)
    ProgressBar progressBar;

    @InjectView(R.id.tv_message)
    TextView textViewMessage;

    @InjectView(R.id.message_container)
    ViewGroup messageContainer;

    /**
     * Kept in a field so the listener can remove itself after its first run.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Null until a load succeeds; afterwards it holds the scaled bitmap returned by `getBitmap`.
     */
    private Bitmap resultBitmap;

    public static PhotoViewerFragment newInstance(String imageUrl, String message) {
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        // Null or empty messages are never stored, so the `containsKey` check in `onCreateView`
        // decides whether a caption is shown.
        if (!TextUtils.isEmpty(message)) {
            args.putString(ARG_MESSAGE, message);
        }
        PhotoViewerFragment photoViewerFragment = new PhotoViewerFragment();
        photoViewerFragment.setArguments(args);
        return photoViewerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayout(), container, false);
        ButterKnife.inject(this, rootView);
        String imageUrl = getArguments().getString(ARG_IMAGE_URL);

        // As with any Picasso Target, which is held only weakly by Picasso, the view tag keeps an
        // extra reference to it.
        imageViewPhoto.setTag(target);
        Picasso.with(getActivity())
                .load(imageUrl)
                .into(target);

        if (getArguments().containsKey(ARG_MESSAGE)) {
            initMessage(getMessage());
        }

        return rootView;
    }

    private String getMessage() {
        return getArguments().getString(ARG_MESSAGE);
    }

    protected int getLayout() {
        return R.layout.fragment_photo_viewer;
    }

    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            progressBar.setVisibility(View.GONE);
            // Scaling happens before display, so the view, `getBitmap` and the listener all
            // receive the same resized bitmap.
            resultBitmap = checkSizeBitmap(bitmap);
            imageViewPhoto.setImageBitmap(resultBitmap);
            // The activity is notified only if it implements the listener interface; `instanceof`
            // is false for null anyway.
            if(getActivity() != null && getActivity() instanceof LoadingPhotoListener){
                ((LoadingPhotoListener)getActivity()).loaded(resultBitmap, PhotoViewerFragment.this);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            progressBar.setVisibility(View.GONE);
            if(getActivity() != null) {
                Toast.makeText(getActivity(), R.string.loading_of_image_failure, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * When either side exceeds 2048, the longer side becomes 2048 and the other keeps the aspect
     * ratio. For example, 3000 wide by 4000 high gives ar = 1.333, height = 2048 and width =
     * round(1536) = 1536. 4096 by 1024 gives ar = 0.25, width = 2048 and height = 512. Bitmaps
     * within the limit are returned unchanged.
     */
    private Bitmap checkSizeBitmap(Bitmap bitmap) {
        int[] maxSizeArray = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSizeArray, 0);
        int maxSize = 2048;
        if (bitmap.getHeight() > maxSize || bitmap.getWidth() > maxSize) {
            int width, height;
            float ar = (float) bitmap.getHeight() / (float) bitmap.getWidth();
            // Square images fall in this branch too; for example, 3000 by 3000 becomes 2048 by
            // 2048.
            if (ar >= 1.0f) {
                height = maxSize;
                width = Math.round((float) height / ar);
            } else {
                width = maxSize;
                height = Math.round((float) width * ar);
            }
            bitmap = createBitmap(bitmap, width, height);
        }
        return bitmap;
    }

    private Bitmap createBitmap(Bitmap bitmap, int width, int height) {
        // If scaling throws, the assignment never happens, so the recursive retry still scales the
        // original bitmap. For example, a request for 2048 by 1536 can drop to 1024 by 768, then
        // to 512 by 384.
        try {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (OutOfMemoryError e) {
            // Retry with half the size when there is not enough memory
            bitmap = createBitmap(bitmap, width / 2, height / 2);
        }
        return bitmap;
    }

    @Override
    public Bitmap getBitmap() {
        return resultBitmap;
    }

    @OnClick(R.id.tv_message)
    void showAllText() {
        // Lifts the line limit and resets the text from the arguments, replacing the truncated
        // spannable. Disabling the view stops further taps from reaching this method.
        textViewMessage.setMaxLines(Integer.MAX_VALUE);
        textViewMessage.setText(getMessage());
        textViewMessage.setEnabled(false);
    }

    private void initMessage(final String message) {
        messageContainer.setVisibility(View.VISIBLE);
        // Makes links inside the caption clickable.
        textViewMessage.setMovementMethod(LinkMovementMethod.getInstance());
        textViewMessage.setText(message);
        textViewMessage.setMaxLines(getResources().getInteger(R.integer.provider_announcement_max_lines));
        ViewTreeObserver observer = textViewMessage.getViewTreeObserver();
        // The pre-draw callback runs once the text has been measured, so `getLayout()` and
        // `getHeight()` return real values there.
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                checkEllipsizedTextView();
                if (preDrawListener != null) {
                    // Removing the listener makes the check run only on the first draw.
                    textViewMessage.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                }
                int maxLines = textViewMessage.getHeight() / textViewMessage.getLineHeight();

                if (textViewMessage.getLineCount() > maxLines) {
                    addPostfix(maxLines);
                }
                // Returning false cancels this draw pass, so the next frame draws the possibly
                // updated text.
                return false;
            }
        };
        observer.addOnPreDrawListener(preDrawListener);
    }

    /**
     * If the last laid-out line is ellipsized, a postfix is appended at the current line count.
     * Otherwise nothing is hidden, so the view is disabled and a tap does nothing.
     */
    private void checkEllipsizedTextView() {
        Layout layout = textViewMessage.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0) {
                if (layout.getEllipsisCount(lines - 1) > 0) {
                    addPostfix(textViewMessage.getLineCount());
                    return;
                }
            }
        }

        textViewMessage.setEnabled(false);
    }

    private void addPostfix(int line) {
        // `line` is a 1-based count, so `line - 1` is the index of the last kept line.
        int lineEndIndex = textViewMessage.getLayout().getLineEnd(line - 1);
        String postfixDots = "... ";
        String postfix = getString(R.string.see_more);
        // The text is cut before the line end by the length of "... " (4), the postfix length and
        // 5 more. For example, a line end of 200 and an 8-character postfix keep 183 characters,
        // giving a total of 195. The line end must be at least 9 plus the postfix length for the
        // cut index to be valid.
        String text = textViewMessage.getText().subSequence(0, lineEndIndex - postfixDots.length() - postfix.length() - 5) + postfixDots + postfix;
        Spannable spannable = new SpannableString(text);
        // Only the trailing postfix characters are colored gray.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.gray_color)),
                spannable.length() - postfix.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewMessage.setText(spannable);
        // Enabling the view lets a tap reach `showAllText`.
        textViewMessage.setEnabled(true);
    }
}
