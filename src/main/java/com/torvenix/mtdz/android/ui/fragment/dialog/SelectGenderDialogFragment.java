/*
 * Presents a bottom-anchored dialog with a wheel of the two gender labels and reports the
 * confirmed label to the hosting activity. onCreate turns the style number into a DialogFragment
 * style, onCreateView fills the wheel and wires the buttons, and onStart stretches the dialog
 * window to the full screen width and pins it to the bottom. The genderChanged flag, set by the
 * wheel listener, decides whether confirm reads the wheel or falls back to the default entry.
 */
package com.torvenix.mtdz.android.ui.fragment.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.widget.WheelView;

import java.util.Arrays;

public class SelectGenderDialogFragment extends DialogFragment {

    private static final String[] GENDERS = new String[]{"男", "女"};
    boolean genderChanged = false;
    /**
     * Index into GENDERS that the wheel starts on, and that confirm returns when the wheel never
     * reported a selection; 1 means the second label.
     */
    private int defaultIndex = 1;
    private WheelView wheelView;
    private String selectedGender;

    public static SelectGenderDialogFragment newInstance(int style) {
	SelectGenderDialogFragment frag = new SelectGenderDialogFragment();
	Bundle args = new Bundle();
	args.putInt("style", style);
	frag.setArguments(args);
	return frag;
    }

    /**
     * 初始化，同时设置Style
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	int styles = 0;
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
	setStyle(styles, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View root = inflater.inflate(R.layout.content_select_sex, container);
	wheelView = (WheelView) root.findViewById(R.id.wv_sex);
	wheelView.setOffset(2);
	wheelView.setItems(Arrays.asList(GENDERS));
	wheelView.setSeletion(defaultIndex);
	wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

	    @Override
	    public void onSelected(int selectedIndex, String item) {
		genderChanged = true;
	    }
	});
	root.findViewById(R.id.tv_cancel_choose_gender).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		SelectGenderDialogFragment.this.dismiss();
	    }
	});
	root.findViewById(R.id.tv_sure_choose_gender).setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Without a wheel event the preselected default is used instead of querying the wheel, so
		// confirming right away returns GENDERS[1].
		if (!genderChanged) {
		    selectedGender = GENDERS[defaultIndex];
		} else {
		    selectedGender = wheelView.getSeletedItem().toString().trim();
		}
		((GenderSelectListener) getActivity()).onGenderSelected(selectedGender);
		// The listener call just above requires the hosting activity to implement
		// GenderSelectListener, because getActivity() is cast to it; dismissal happens only after
		// the result is delivered.
		SelectGenderDialogFragment.this.dismiss();
	    }
	});

	return root;
    }

    @Override
    public void onStart() {
	super.onStart();
	// Done in onStart, when the dialog and its window exist, and repeated each time the dialog
	// becomes visible.
	getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	DisplayMetrics dm = new DisplayMetrics();
	getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
	WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
	p.width = dm.widthPixels;
	p.gravity = Gravity.BOTTOM;
	getDialog().getWindow().setAttributes(p);

    }

    public interface GenderSelectListener {
	void onGenderSelected(String gender);
    }
}
