/*
 * Drives the parent app's portfolio tab against the test server's store. Each test first edits
 * records in the store, then opens the tab through portfolio() and follows taps from screen to
 * screen, asserting what each screen shows. portfolio() is the shared entry point: it picks the
 * child on the home screen and blocks until the tab's adapter holds three items, so holders can be
 * read at fixed positions. Store edits must come before portfolio() is called, because the tab
 * loads its data when it is opened.
 */
package com.norvario.kintouch.parent;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.activities.MainParentActivity;
import com.norvario.kintouch.ui.activities.PhotoViewerActivity;
import com.norvario.kintouch.ui.activities.PortfolioPhotosActivity;
import com.norvario.kintouch.ui.activities.ProviderPhotosActivity;
import com.norvario.kintouch.ui.activities.ReportCardChartActivity;
import com.norvario.kintouch.ui.adapters.viewholders.ItemReportCardViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.PortfolioFooterViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.PortfolioPhotoViewHolder;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A child's portfolio: report-card summaries, photos per provider and the charts per period. */
public class PortfolioTest extends ParentTestCase {

    /** Emma's home on Liam, and his portfolio tab once loaded. */
    private RecyclerView portfolio() {
        // Selects the child before reading the page, so the tab at index 3 loads that child's
        // portfolio and no other.
        MainParentActivity home = home();
        pick(home, "Liam Walker");
        final RecyclerView portfolio = list(home, 3);
        // The tab loads asynchronously. Three items is the count the tests rely on: the child
        // header at 0, then the rows that card() finds. A holder read before then could be
        // missing.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return portfolio.getAdapter().getItemCount() == 3;
            }
        });
        return portfolio;
    }

    @Test
    public void portfolioShowsReportCardsAndPhotosByProvider() {
        // A fifth photo of Liam's: the provider's grid shows two rows and a tile for the rest.
        JsonObject feed = server.store().get("feeds", "1").deepCopy();
        feed.remove("id");
        feed.addProperty("createdAt", "2026-12-01 10:00:00");
        server.store().insert("feeds", feed);
        // A photo of Noah's in Liam's class, which Liam's photo screens leave out.
        JsonObject noah = server.store().get("feeds", "1").deepCopy();
        noah.remove("id");
        // The same kind of copy, tagged with student 3. The counts below stay at 5 only if the
        // photo screens filter by student and leave this one out.
        noah.addProperty("studentId", "3");
        server.store().insert("feeds", noah);
        RecyclerView portfolio = portfolio();
        assertEquals("Liam Walker", ((TextView) holder(portfolio, 0).itemView.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("Daily report card\nSunny Hill Early Learning\n", texts(card(portfolio, ItemReportCardViewHolder.class).itemView));
        PortfolioFooterViewHolder footer = card(portfolio, PortfolioFooterViewHolder.class);
        // Five is the seeded photos plus the copy inserted above, without the other child's copy.
        assertTrue(texts(footer.itemView).contains("5 photos"));

        click(footer.itemView.findViewById(R.id.ll_parent));
        PortfolioPhotosActivity photos = next((Activity) portfolio.getContext(), PortfolioPhotosActivity.class);
        final RecyclerView grid = (RecyclerView) photos.findViewById(R.id.recycler_view);
        // The grid loads on its own after the screen opens, so the test waits for its five items:
        // the provider header at 0 and tiles at 1 to 4.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return grid.getAdapter().getItemCount() == 5;
            }
        });
        assertEquals("Learning moments", photos.getTitle().toString());
        assertEquals("Sunny Hill Early Learning\n", texts(holder(grid, 0).itemView));
        click(holder(grid, 1).itemView.findViewById(R.id.fl_parent));
        next(photos, PhotoViewerActivity.class);

        // The tile at 4 carries the total, 5, instead of a single photo, and opens the provider's
        // full list instead of the viewer.
        PortfolioPhotoViewHolder more = (PortfolioPhotoViewHolder) holder(grid, 4);
        assertEquals("5", ((TextView) more.itemView.findViewById(R.id.tv_total_count)).getText().toString());
        click(more.itemView.findViewById(R.id.fl_parent));
        ProviderPhotosActivity all = next(photos, ProviderPhotosActivity.class);
        settle();
        assertEquals("Sunny Hill Early Learning", all.getTitle().toString());
        // The full list holds all five photos, including those the grid did not show as single
        // tiles.
        assertEquals(5, ((RecyclerView) all.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void chartsFollowThePeriodBackFromToday() {
        // Every report card is from three weeks ago: in the past month, not in the past week.
        String threeWeeksAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(21)));
        // The records are edited without being written back, so the test relies on all() handing
        // out the stored objects themselves.
        for (JsonObject card : server.store().all("reportCards")) {
            card.addProperty("createdAt", threeWeeksAgo);
        }
        RecyclerView portfolio = portfolio();
        click(card(portfolio, ItemReportCardViewHolder.class).itemView.findViewById(R.id.card_view));
        ReportCardChartActivity chart = next((Activity) portfolio.getContext(), ReportCardChartActivity.class);
        settle();
        assertEquals("Daily report card", chart.getTitle().toString());
        RecyclerView questions = (RecyclerView) chart.findViewById(R.id.recycler_view);
        // The chart's default period takes in the three-week-old cards, so both questions show,
        // and the first is titled Mood.
        assertEquals(2, questions.getAdapter().getItemCount());
        assertEquals("Mood", ((TextView) holder(questions, 0).itemView.findViewById(R.id.tv_title)).getText().toString());

        // Switching to a week drops every card, so the list empties and the message view appears
        // in its place.
        click(chart.findViewById(R.id.button_week));
        settle();
        assertEquals(0, questions.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, chart.findViewById(R.id.tv_message).getVisibility());
        assertEquals("No reports", ((TextView) chart.findViewById(R.id.tv_message)).getText().toString());

        // Going back to a month brings both questions back, showing that the week filter only
        // narrowed the period and left the data intact.
        click(chart.findViewById(R.id.button_month));
        settle();
        assertEquals(2, questions.getAdapter().getItemCount());
        assertEquals("Lunch", ((TextView) holder(questions, 1).itemView.findViewById(R.id.tv_title)).getText().toString());
    }
}
