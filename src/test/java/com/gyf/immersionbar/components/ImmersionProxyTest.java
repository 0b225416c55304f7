/*
 * Drives the proxies if__2 and int_ through fixed sequences of calls on a Page fragment. Which of
 * Page's hooks ran is checked from the words Page records. Page implements both owner interfaces,
 * each hook appends one fixed word to calls, and enabled sets what immersionBarEnabled returns.
 */
package com.gyf.immersionbar.components;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImmersionProxyTest {

    public static class Page extends Fragment implements ImmersionOwner, SimpleImmersionOwner {
        final List<String> calls = new ArrayList<>();
        /**
         * Starts true; the int_ test switches it off partway through to stop later calls.
         */
        boolean enabled = true;

        @Override
        public void ʻ() {
            calls.add("bar");
        }

        @Override
        public void onLazyBeforeView() {
            calls.add("before");
        }

        @Override
        public void onLazyAfterView() {
            calls.add("after");
        }

        @Override
        public void onVisible() {
            calls.add("visible");
        }

        @Override
        public void onInvisible() {
            calls.add("invisible");
        }

        @Override
        public boolean immersionBarEnabled() {
            return enabled;
        }
    }

    @Test
    public void lazyCallbacksWaitForTheFirstVisibilityAndRunOnce() {
        Page page = new Page();
        // The visible hint starts false, so the first calls happen while the fragment is not
        // user-visible.
        page.setUserVisibleHint(false);
        if__2 proxy = new if__2(page);
        proxy.ʻ((Bundle) null);
        proxy.ʼ((Bundle) null);
        page.setUserVisibleHint(true);
        proxy.ʻ(true);
        proxy.ʼ(true);
        proxy.ʻ(false);
        proxy.ʼ(false);
        proxy.ʻ(true);
        proxy.ʽ();
        proxy.ʻ();
        // before and after must appear once each, while bar and visible appear twice, in exactly
        // this order.
        assertEquals(List.of("before", "bar", "after", "visible", "invisible", "bar", "visible"), page.calls);
    }

    @Test
    public void simpleProxyAppliesTheBarOnlyWhenTheViewExistsAndTheFragmentIsShown() {
        Page page = new Page();
        int_ proxy = new int_(page);
        proxy.ʻ(true);
        proxy.ʻ((Bundle) null);
        proxy.ʼ(true);
        proxy.ʻ(new Configuration());
        page.enabled = false;
        proxy.ʼ(false);
        proxy.ʻ(new Configuration());
        // Only one bar is expected for the whole sequence, and enabled is already false for the
        // later calls.
        assertEquals(List.of("bar"), page.calls);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aFragmentWithoutOwnerIsRefused() {
        // A plain Fragment implements neither owner interface and must be refused with
        // IllegalArgumentException.
        new if__2(new Fragment());
    }
}
