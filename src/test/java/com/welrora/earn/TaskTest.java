/*
 * Walks level 1 of the task screen through its first three tasks: a banner impression, an ad click
 * and an install. Each completion must open the next grid position, and the three tasks together
 * must add 3 to the balance. The test also checks that the screen's requests share one queue and
 * that destroying the screen lowers the thread count by at least four.
 */
package com.welrora.earn;

import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;

public class TaskTest extends AppTest {

    @Test
    public void bannerImpressionAndAdClickTasksComplete() throws Exception {
        MainActivityNavigation main = signIn();
        main.findViewById(R.id.nav_task).performClick();
        Host.idleUntil(() -> main.findViewById(R.id.btn_level1) != null);
        main.findViewById(R.id.btn_level1).performClick();
        ActivityController<task_sub> controller = Robolectric.buildActivity(task_sub.class, next(task_sub.class)).setup();
        task_sub tasks = controller.get();
        assertEquals("Level 1", text(tasks, R.id.title));
        GridView grid = tasks.findViewById(R.id.gridview);
        // waitForOpenTask waits for five items with "1" at the given position under key "task 1".
        // Backend's work answer puts that "1" only at the level's first unfinished position.
        waitForOpenTask(grid, 0);

        // task 1: a banner impression, counted down in Sub_to_sub_task
        tap(grid, 0);
        // Pausing the controller and resuming it later imitates leaving the level screen for the
        // banner task and coming back.
        controller.pause();
        Sub_to_sub_task banner = started(Sub_to_sub_task.class);
        Host.idleUntil(() -> text(banner, R.id.txt_timer).startsWith("Wait ("));
        // Six and eleven seconds are each one second past the 5000 ms and 10000 ms timers that
        // Backend sends in its task1 answer.
        waitSeconds(6);
        waitForToast("Task Complete..");
        Host.idleUntil(banner::isFinishing);
        controller.resume();
        waitForOpenTask(grid, 1);

        // Tapping an already finished task gives the "Click Next.." toast instead of reopening it.
        tap(grid, 0);
        waitForToast("Click Next..");

        // task 2: an interstitial that is tapped, then kept open for the click timer
        long threads = volleyThreads();
        tap(grid, 1);
        assertEquals("the screen's requests share one queue", threads, volleyThreads());
        Host.idleUntil(() -> dialog() != null && dialog().isShowing());
        waitForToast("Task For Click..!");
        tapAd();
        waitSeconds(11);
        waitForToast("Success..!");
        dialog().dismiss();
        waitForOpenTask(grid, 2);

        // task 3: an install offer, tapped, then closed
        tap(grid, 2);
        waitForToast("Task For Install..!");
        tapAd();
        dialog().dismiss();
        waitForOpenTask(grid, 3);

        main.onResume();
        Host.idleUntil(() -> "3".equals(text(main, R.id.txt_balance)));

        controller.pause().stop().destroy();
        // threads was counted while the screen's queue was alive, so after destroy the count must
        // fall by at least four.
        Host.idleUntil(() -> volleyThreads() <= threads - 4);
    }

    private static void tapAd() {
        ((ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static void waitForOpenTask(final GridView grid, final int position) throws Exception {
        Host.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5
                && "1".equals(((Map<?, ?>) grid.getAdapter().getItem(position)).get("task 1")));
    }
}
