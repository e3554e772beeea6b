package com.obbedex.ft_sdk_tw.ui.dock;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The floating button over the game's screen: a tap opens or closes its drawer; a dot marks a
 * notice.
 */
public class Dock {
    private final LinearLayout root;
    private final TextView button;
    private final DockDrawer drawer;

    public Dock(Activity activity) {
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        button = new TextView(activity);
        button.setText("\u25CF");
        button.setTextSize(28);
        button.setTextColor(Color.GRAY);
        button.setPadding(16, 16, 16, 16);
        drawer = new DockDrawer(activity);
        drawer.setVisibility(View.GONE);
        root.addView(button);
        root.addView(drawer);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.setVisibility(drawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // Starts hidden and appears only through show(). It is added to the activity's content
        // frame at the top-left corner, above the game's views.
        root.setVisibility(View.GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(root,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.START));
    }

    public DockDrawer getDrawer() {
        return drawer;
    }

    void show() {
        root.setVisibility(View.VISIBLE);
    }

    /**
     * Also collapses the drawer, so the next show() starts with only the button.
     */
    void hide() {
        drawer.setVisibility(View.GONE);
        root.setVisibility(View.GONE);
    }

    /**
     * Needs the root still attached to a parent, since it is removed from that parent.
     */
    void remove() {
        ((ViewGroup) root.getParent()).removeView(root);
    }

    /**
     * Red marks a notice, grey marks none. The one button colour serves every kind of notice.
     */
    void setNotice(boolean notice) {
        button.setTextColor(notice ? Color.RED : Color.GRAY);
    }
}
