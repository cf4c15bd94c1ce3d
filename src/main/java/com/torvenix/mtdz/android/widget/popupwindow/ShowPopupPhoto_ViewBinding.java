/*
 * Binding for ShowPopupPhoto. The constructor looks up the two option rows and the cancel view in
 * the inflated layout and stores the rows in the popup's fields. It routes clicks on all three
 * views to the popup's onClick through debouncing listeners. unbind reverses this and may run only
 * once.
 */
package com.torvenix.mtdz.android.widget.popupwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;

public class ShowPopupPhoto_ViewBinding implements Unbinder {
    private ShowPopupPhoto target;

    /**
     * Kept so that unbind can detach the click listeners after the popup's fields are cleared.
     */
    private View albumsView;
    private View photographView;
    private View cancelView;

    @UiThread
    public ShowPopupPhoto_ViewBinding(final ShowPopupPhoto target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the description string when the id is missing from the
        // layout, so a layout lacking any of these three ids cannot be bound.
        view = Utils.findRequiredView(source, R.id.tv_albums, "field 'albums' and method 'onClick'");
        target.albums = Utils.castView(view, R.id.tv_albums, "field 'albums'", TextView.class);
        albumsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_photograph, "field 'photograph' and method 'onClick'");
        target.photograph = Utils.castView(view, R.id.tv_photograph, "field 'photograph'", TextView.class);
        photographView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShowPopupPhoto target = this.target;
        // A second unbind throws here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.albums = null;
        target.photograph = null;
        albumsView.setOnClickListener(null);
        albumsView = null;
        photographView.setOnClickListener(null);
        photographView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
