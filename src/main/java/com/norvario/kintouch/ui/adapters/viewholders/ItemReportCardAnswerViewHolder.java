/*
 * Renders one report-card question with its answers and icons. setData writes the question name
 * and gives it a left icon looked up in the category map passed to the constructor. It joins the
 * answer names into one comma-separated line and then picks a status icon for that line by
 * comparing the question name, category and joined text with localized strings. For a diaper
 * question, getDiaperDrawable builds the icon from repeated diaper images, using the count parsed
 * from the answer text. Both icons are set or cleared on each bind because the holder is reused
 * for other rows.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.AnswerModel;
import com.norvario.kintouch.api.models.QuestionModel;

import java.util.Map;

public class ItemReportCardAnswerViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_question_name)
    TextView textViewQuestionName;

    @InjectView(R.id.tv_answers)
    TextView textViewAnswers;

    /**
     * Maps a question name to a drawable resource id. Keys are compared ignoring case, and the
     * first matching entry in the map's iteration order wins.
     */
    private Map<String, Integer> categoryIcons;

    public ItemReportCardAnswerViewHolder(View itemView, Map<String, Integer> categoryIcons) {
        super(itemView);
        this.categoryIcons = categoryIcons;
        ButterKnife.inject(this, itemView);
    }

    public void setData(QuestionModel questionModel) {
        textViewQuestionName.setText(questionModel.getName());

        boolean found = false;
        for (Map.Entry<String, Integer> entry : categoryIcons.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(questionModel.getName())) {
                textViewQuestionName.setCompoundDrawablesWithIntrinsicBounds(entry.getValue(), 0, 0, 0);
                found = true;
                break;
            }
        }

        // Clearing is needed so a recycled row does not keep the icon of a previously bound
        // question.
        if (!found) {
            textViewQuestionName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        StringBuilder stringBuilder = new StringBuilder();
        boolean firstTime = true;
        // Joins answer names with ", " and no trailing separator: for example, Rice and Soup give
        // "Rice, Soup". No answers give an empty string.
        for (AnswerModel answerModel : questionModel.getAnswers().getData()) {
            if (firstTime) {
                firstTime = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append(answerModel.getName());
        }

        textViewAnswers.setText(stringBuilder.toString());

        // Tests run in order: diaper by name, then food by category, then mood and nap by name. A
        // diaper question therefore keeps the diaper icon even when its category is food. The
        // joined text must equal one listed string ignoring case, so several answers such as "All,
        // Half" match none and leave the icon null, which clears it.
        Drawable drawableLeft = null;
        if (questionModel.getName().equalsIgnoreCase(itemView.getContext().getString(R.string.diaper_routine))) {
            drawableLeft = getDiaperDrawable(getDiaperCount(stringBuilder.toString()));
        } else if (questionModel.getCategory().equalsIgnoreCase(itemView.getContext().getString(R.string.food))) {
            if (stringBuilder.toString().equalsIgnoreCase(itemView.getContext().getString(R.string.all))) {
                drawableLeft = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_food_full);
            } else if (stringBuilder.toString().equalsIgnoreCase(itemView.getContext().getString(R.string.half))) {
                drawableLeft = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_food_half);
            } else if (stringBuilder.toString().equalsIgnoreCase(itemView.getContext().getString(R.string.none))) {
                drawableLeft = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_food_none);
            }
        } else if (questionModel.getName().equalsIgnoreCase(itemView.getContext().getString(R.string.mood))) {
            if (stringBuilder.toString().equalsIgnoreCase(itemView.getContext().getString(R.string.changeable))) {
                drawableLeft = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_mood_changeable);
            } else if (stringBuilder.toString().equalsIgnoreCase(itemView.getContext().getString(R.string.happy))) {
                drawableLeft = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_mood_happy);
            } else if (stringBuilder.toString().equalsIgnoreCase(itemView.getContext().getString(R.string.tired))) {
                drawableLeft = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_mood_tired);
            }
        } else if (questionModel.getName().equalsIgnoreCase(itemView.getContext().getString(R.string.nap))) {
            if (stringBuilder.toString().equalsIgnoreCase(itemView.getContext().getString(R.string.full))) {
                drawableLeft = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_nap_full);
            } else if (stringBuilder.toString().equalsIgnoreCase(itemView.getContext().getString(R.string.little))) {
                drawableLeft = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_nap_little);
            } else if (stringBuilder.toString().equalsIgnoreCase(itemView.getContext().getString(R.string.none))) {
                drawableLeft = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_nap_none);
            }
        }

        textViewAnswers.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
    }

    /**
     * Falls back to 1 when the text is not a plain integer. For example "2" gives 2, while "two"
     * or "" gives 1 after the stack trace is logged.
     */
    private int getDiaperCount(String string) {
        int parseInt = 1;
        try {
            parseInt = Integer.parseInt(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return parseInt;
    }

    /**
     * A count of 1 uses the resource drawable as it is; any other count takes the composite path.
     */
    public Drawable getDiaperDrawable(int diaperCount) {
        Drawable drawable;
        if (diaperCount == 1) {
            drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_diaper);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(itemView.getResources(), R.drawable.ic_diaper);

            // Each further diaper overlaps the previous one by half its width
            int diaperWidth = bitmap.getWidth() / 2;

            // With a 40-pixel-wide image and a count of 3, the step is 20 and the total width is
            // 40 + 2 × 20 = 80. The copies are drawn at x = 0, 20 and 40, so the last copy ends
            // exactly at the right edge.
            int totalWidth = bitmap.getWidth() + (diaperCount - 1) * diaperWidth;
            Bitmap bitmapForDrawing = Bitmap.createBitmap(totalWidth, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapForDrawing);

            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);

            for (int i = 0; i < diaperCount; i++) {
                canvas.drawBitmap(bitmap, i * diaperWidth, 0, paint);
            }

            // Passing the view's resources lets the drawable scale the composite bitmap for the
            // screen density.
            drawable = new BitmapDrawable(itemView.getResources(), bitmapForDrawing);
        }

        return drawable;
    }

}
