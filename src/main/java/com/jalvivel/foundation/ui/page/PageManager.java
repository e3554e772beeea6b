package com.jalvivel.foundation.ui.page;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of pages shown in one dialog or activity: the top page is visible, the ones under it
 * are hidden until it is taken off.
 */
public class PageManager {
    private final ViewGroup container;
    private final List<BasePage> pages = new ArrayList<>();

    public PageManager(ViewGroup container) {
        this.container = container;
    }

    /**
     * The old top is paused and hidden before the new page goes on, so only the top page is
     * visible and resumed. The covered page's view stays in the container, so it keeps its state
     * until it is shown again.
     */
    public void addPage(BasePage page) {
        BasePage top = getTopPage();
        if (top != null) {
            top.onPause();
            top.getRootView().setVisibility(View.GONE);
        }
        pages.add(page);
        container.addView(page.createView(container));
        page.onResume();
    }

    public BasePage getTopPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public BasePage getPreviousPage() {
        return pages.size() < 2 ? null : pages.get(pages.size() - 2);
    }

    /**
     * Takes the top page off and shows the one under it; the first page stays.
     */
    public void previousPage() {
        if (pages.size() < 2) {
            return;
        }
        removeTop();
        showTop();
    }

    /**
     * Back to the first page.
     */
    public void backToTopPage() {
        // With a single page nothing is removed, but showTop still runs, so the first page gets
        // onResume again.
        while (pages.size() > 1) {
            removeTop();
        }
        showTop();
    }

    /**
     * Back to the nearest page with that tag, or to the first page.
     */
    public void backToTopPage(String tag) {
        // The tag must not be null. A top page whose tag matches stays on; the first page is never
        // removed, even when no page has the tag.
        while (pages.size() > 1 && !tag.equals(getTopPage().getTag())) {
            removeTop();
        }
        showTop();
    }

    /**
     * Takes every page off and shows this one alone.
     */
    public void clearTopPage(BasePage page) {
        clear();
        addPage(page);
    }

    /**
     * The back key, for the top page.
     */
    public void goBack() {
        if (getTopPage() != null) {
            getTopPage().goBack();
        }
    }

    /**
     * Takes every page off, when the dialog or activity closes.
     */
    public void clear() {
        // Leaves nothing shown and calls no onResume; a page added after this starts a new stack.
        while (!pages.isEmpty()) {
            removeTop();
        }
    }

    /**
     * Pauses and detaches the page before its view leaves the container.
     */
    private void removeTop() {
        BasePage top = pages.remove(pages.size() - 1);
        top.onPause();
        top.onDetach();
        container.removeView(top.getRootView());
    }

    private void showTop() {
        BasePage top = getTopPage();
        if (top != null) {
            top.getRootView().setVisibility(View.VISIBLE);
            top.onResume();
        }
    }
}
