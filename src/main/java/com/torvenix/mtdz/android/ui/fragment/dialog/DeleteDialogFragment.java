/*
 * Shows a confirm/cancel dialog whose title and button handling come from the caller. newInstance
 * stores the title and a DialogBtnManagementInterface, onCreate maps the style number to a
 * DialogFragment style, and onCreateView inflates the layout and wires both buttons. Each button
 * first calls the matching callback method, onCancel or onConfirm, and then dismisses the dialog,
 * so the callback runs while the dialog is still showing.
 */
package com.torvenix.mtdz.android.ui.fragment.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.model.DialogBtnManagementInterface;
import com.orhanobut.logger.Logger;

public class DeleteDialogFragment extends DialogFragment {

    TextView titleView;
    private View rootView;
    private String title;
    private DialogBtnManagementInterface callback;

    /**
     * Title and callback are kept only in fields. The style goes into the arguments bundle, which
     * onCreate reads back. A dialog the system recreates has neither, so it closes at once.
     */
    public static DeleteDialogFragment newInstance(int style, String title, DialogBtnManagementInterface callback) {
        DeleteDialogFragment frag = new DeleteDialogFragment();
        frag.title = title;
        frag.callback = callback;
        Bundle args = new Bundle();
        args.putInt("style", style);
        frag.setArguments(args);
        Logger.d("=======[11]========:");
        return frag;
    }

    /**
     * 初始化，同时设置Style
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int styles = 0;
        // Numbers outside 0 to 3 leave styles at 0, which equals STYLE_NORMAL, so they behave like
        // 0.
        switch (getArguments().getInt("style", 0)) {
            case 0:
                styles = STYLE_NORMAL;
                break;
            case 1:
                styles = STYLE_NO_TITLE;
                break;
            case 2:
                styles = STYLE_NO_FRAME;
                break;
            case 3:
                styles = STYLE_NO_INPUT;
                break;
        }
        Logger.d("=======[onCreate]========:");
        setStyle(styles, 0);
        if (callback == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature is requested before the layout is inflated into the dialog, because
        // a window accepts feature requests only before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.fragment_delete_dialog, container);
        titleView = (TextView) rootView.findViewById(R.id.tv_title_dialog);
        // With a transparent window background, only what the layout itself draws shows around its
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleView.setText(title);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
                DeleteDialogFragment.this.dismiss();
            }
        });
        rootView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm();
                DeleteDialogFragment.this.dismiss();
            }
        });
        return rootView;

    }
}
