package com.itsrts.pptviewer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.draw.shape.ScrollableTileView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the slide viewer library's PPTViewer widget, which can't be had here. The project's
 * own slide engine (the loader d.f.b.e.SlideLoader, whose callback it is) hands it the slides, as views,
 * through onSlides, or the message of a failed load through onError. It shows the slides one at a
 * time over a label that gives its place ("1/2") or the message, and a bar of buttons: next and
 * previous step through them, zoom in and out scale the slide shown. The settings button has nothing to
 * set here.
 */
public class PPTViewer extends LinearLayout {

    // Drawable ids of the next, back, setting, zoom in and zoom out buttons; the activity sets them.
    public int nextImage, backImage, settingsImage, zoomInImage, zoomOutImage;

    // The next, back, setting, zoom in and zoom out buttons.
    public ImageButton nextButton, backButton, settingsButton, zoomInButton, zoomOutButton;

    // The presentation's path.
    public String path;

    public Context context;

    public Activity activity;

    // The loader that feeds this view.
    public Object loader;

    public List<View> slides = new ArrayList<View>();

    public int current;

    public float zoom = 1f;

    public final FrameLayout slot;

    public final TextView label;

    public PPTViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        slot = new FrameLayout(context);
        addView(slot, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        backButton = button(bar, "previous");
        nextButton = button(bar, "next");
        settingsButton = button(bar, "settings");
        zoomInButton = button(bar, "zoom in");
        zoomOutButton = button(bar, "zoom out");
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show(current + 1);
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show(current - 1);
            }
        });
        zoomInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setZoom(zoom * 1.25f);
            }
        });
        zoomOutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setZoom(zoom / 1.25f);
            }
        });
    }

    public ImageButton button(LinearLayout bar, String name) {
        ImageButton button = new ImageButton(getContext());
        button.setContentDescription(name);
        bar.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The presentation's slides in order, each a view that draws one slide.
     */
    public void onSlides(List<View> slides) {
        this.slides = slides;
        current = 0;
        if (slides.isEmpty()) {
            label.setText("0/0");
        } else {
            show(0);
        }
    }

    public void onError(String message) {
        label.setText(message);
    }

    /**
     * Shows slide i at the current zoom; an i outside the slides changes nothing.
     */
    public void show(int i) {
        if (i < 0 || i >= slides.size()) {
            return;
        }
        current = i;
        View slide = slides.get(i);
        // The engine's slide view zooms itself: its drawing scale is the display density times the zoom.
        ((ScrollableTileView) slide).setDensity(zoom);
        slot.removeAllViews();
        slot.addView(slide, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        label.setText((i + 1) + "/" + slides.size());
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        show(current);
    }
}
