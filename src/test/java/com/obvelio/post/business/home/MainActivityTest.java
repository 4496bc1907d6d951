/*
 * Checks that the manifest's launcher is MainActivity, that each bottom tab brings up its
 * fragment, and that a recreated MainActivity reloads its home data. Fragments are found by the
 * tag "f" plus the page index and are asserted to be resumed.
 */
package com.obvelio.post.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obvelio.post.Backend;
import com.obvelio.post.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherStartsTheHomeAndEachTabShowsItsFragment() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.obvelio.post");
        // The launch intent resolves from the manifest, so this fails if another activity becomes
        // the launcher.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        int[] tabs = {R.id.rb_index, R.id.rb_find_course, R.id.rb_course, R.id.rb_mine};
        Class<?>[] fragments = {IndexFragment.class, FindCourseFragment.class, CourseFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // A copy of i, which the lambda can capture because it is effectively final.
            int page = i;
            // The fragment for a page may be added only after the click has gone through the
            // looper, so it is polled for.
            Backend.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + page) != null);
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + page);
            assertTrue(fragments[i].isInstance(fragment));
            assertTrue(fragment.isResumed());
        }
    }

    @Test
    public void aRecreatedHomeShowsItsTabsWithTheirData() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() builds a new MainActivity instance, so it is taken from the controller only
        // after recreating.
        controller.recreate();
        MainActivity activity = controller.get();
        // Passes only if the new instance's index fragment resumes and loads the hot list again.
        Backend.waitUntil(() -> activity.indexFragment.isResumed() && activity.indexFragment.rv_hot_course.getAdapter() != null);
    }
}
