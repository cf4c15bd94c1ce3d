/*
 * Wires ten view fields of a ContributeActivity to views from its layout and later clears them.
 * Construction looks up each id under a source view, the window's decor view by default, and casts
 * it to the field's type. unbind nulls every field and drops the activity reference, so it can
 * succeed only once.
 */
package com.torvenix.mtdz.android.contribute;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.widget.DraggableGridView;

public class ContributeActivity_ViewBinding implements Unbinder {
    private ContributeActivity target;

    @UiThread
    public ContributeActivity_ViewBinding(ContributeActivity target) {
        // Uses the decor view as the root, so the activity's content view must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContributeActivity_ViewBinding(ContributeActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field when the id is absent or the
        // view has another type, so layout ids and field types must agree.
        target.dg_publish_pic = Utils.findRequiredViewAsType(source, R.id.dg_publish_pic, "field 'dg_publish_pic'", DraggableGridView.class);
        target.content_pic = Utils.findRequiredViewAsType(source, R.id.content_pic, "field 'content_pic'", RelativeLayout.class);
        target.public_pic_back = Utils.findRequiredViewAsType(source, R.id.public_pic_back, "field 'public_pic_back'", ImageView.class);
        target.public_pic_right = Utils.findRequiredViewAsType(source, R.id.public_pic_right, "field 'public_pic_right'", TextView.class);
        target.public_pic_edit = Utils.findRequiredViewAsType(source, R.id.public_pic_edit, "field 'public_pic_edit'", EditText.class);
        target.pick = Utils.findRequiredViewAsType(source, R.id.pick, "field 'pick'", RelativeLayout.class);
        target.img_video_play_icon = Utils.findRequiredViewAsType(source, R.id.img_video_play_icon, "field 'img_video_play_icon'", ImageView.class);
        target.img_video_from_local = Utils.findRequiredViewAsType(source, R.id.img_video_from_local, "field 'img_video_from_local'", ImageView.class);
        target.tv_video_duration = Utils.findRequiredViewAsType(source, R.id.tv_video_duration, "field 'tv_video_duration'", TextView.class);
        target.tv_video_size = Utils.findRequiredViewAsType(source, R.id.tv_video_size, "field 'tv_video_size'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContributeActivity target = this.target;
        // A second unbind, or one after the target was cleared, throws here instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dg_publish_pic = null;
        target.content_pic = null;
        target.public_pic_back = null;
        target.public_pic_right = null;
        target.public_pic_edit = null;
        target.pick = null;
        target.img_video_play_icon = null;
        target.img_video_from_local = null;
        target.tv_video_duration = null;
        target.tv_video_size = null;
    }
}
