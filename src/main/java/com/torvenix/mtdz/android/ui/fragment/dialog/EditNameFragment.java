/*
 * Shows a dialog for changing the user's nickname. onCreate picks the dialog style from the
 * argument that newInstance stores, and onCreateView wires the cancel and confirm buttons. Confirm
 * checks the trimmed text before changeName sends it through InterfaceManagement.editMyData. Every
 * message goes through sendMessage to the host Activity, whether it comes from a failed check or
 * from the server. It is dropped when the host does not implement ResultListener.
 */
package com.torvenix.mtdz.android.ui.fragment.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.model.InterfaceManagement;
import com.torvenix.mtdz.android.model.MyInterface;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.LoginChecker;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * 修改昵称对话框。检查与 ChangeNameActivity 相同：不超过 10 个字符、不能为空。
 * 修改成功后发出 UrlEvent（新昵称）并刷新登录信息；服务器的提示交给宿主 Activity 的 ResultListener。
 */
public class EditNameFragment extends DialogFragment {

    private EditText nameEdit;

    public static EditNameFragment newInstance(int style) {
        EditNameFragment frag = new EditNameFragment();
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
        // Style values 0 to 3 map to DialogFragment styles. Any other value keeps 0, which equals
        // STYLE_NORMAL, and theme 0 keeps the default theme.
        int styles = 0;
        // getArguments is set only by newInstance; a fragment made with the plain constructor has
        // no arguments and would throw here.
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
        // The title bar is hidden even for style 0, so the dialog shows only the inflated layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(R.layout.fragment_edit_name, container);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        nameEdit = (EditText) root.findViewById(R.id.et_edit_name);
        root.findViewById(R.id.tv_edit_name_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(R.id.tv_edit_name_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                // Length is counted in Java chars after trimming. So "  abc  " counts as 3, and
                // ten Chinese characters pass while eleven are rejected. Overlong text is checked
                // before empty text.
                if (name.length() > 10) {
                    sendMessage(getString(R.string.edit_name_too_long));
                } else if (TextUtils.isEmpty(name)) {
                    sendMessage(getString(R.string.edit_name_empty));
                } else {
                    changeName(name);
                }
            }
        });
        return root;
    }

    private void changeName(final String name) {
        // The failure text is read now, while the fragment is attached, because getString throws
        // once the fragment has been detached when the reply arrives.
        final String failed = getString(R.string.edit_name_failed);
        InterfaceManagement.editMyData(name, null, null, null, new MyInterface() {
            @Override
            public void onSucceed(com.alibaba.fastjson.JSONObject jsonData) {
                Integer ret = jsonData.getInteger("ret");
                String msg = jsonData.getString("msg");
                // Only ret 200 counts as success. A missing ret comes back as null, and the null
                // check keeps it from being unboxed.
                if (ret != null && ret == 200) {
                    EventPoster.UrlEvent urlEvent = new EventPoster.UrlEvent();
                    urlEvent.value = name;
                    // Listeners of UrlEvent get the new name right away, before checkLogin
                    // refreshes the login data.
                    EventBus.getDefault().post(urlEvent);
                    LoginChecker.checkLogin();
                    sendMessage(msg);
                    // dismissAllowingStateLoss avoids the exception plain dismiss throws when the
                    // reply arrives after the host has saved its state.
                    dismissAllowingStateLoss();
                } else {
                    // The server's message is shown when present, otherwise the generic failure
                    // text.
                    sendMessage(msg == null ? failed : msg);
                }
            }

            @Override
            public void onError(Call error, Exception exception) {
                sendMessage(failed);
            }
        });
    }

    /**
     * 提示交给宿主 Activity 显示
     */
    private void sendMessage(String message) {
        // getActivity is null after the fragment detaches, and instanceof is false for null, so
        // late messages are dropped without an error.
        if (getActivity() instanceof ResultListener) {
            ((ResultListener) getActivity()).onMessage(message);
        }
    }

    public interface ResultListener {
        void onMessage(String message);
    }
}
