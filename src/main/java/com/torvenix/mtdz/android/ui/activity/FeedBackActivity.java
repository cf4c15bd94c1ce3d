/*
 * Collects feedback text, an optional contact and an optional image, then submits them through
 * HomeModel.Feedback. After photo permissions are granted, a ShowPopupPhoto offers the gallery
 * (request 0) or the camera (request 1). onActivityResult turns either result into photoFile and
 * shows a preview. Sending shows a ContributeDialog; when photoFile is set, the image is uploaded
 * on a new thread first, and only its success callback sends the feedback with the uploaded name.
 * A "title" extra replaces the default title and hint, and one specific title also changes the
 * hint.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import okhttp3.Call;

import com.soldetec.utillibrary.upload.FileUploader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.config.JokeApplicationLike;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.home.HomeModel;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.util.ImageUtils;
import com.torvenix.mtdz.android.util.NetworkUtils;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.util.ViewUtils;
import com.torvenix.mtdz.android.util.image.ImageLoader;
import com.torvenix.mtdz.android.util.permission.PermissionCallback;
import com.torvenix.mtdz.android.util.permission.PermissionRequester;
import com.torvenix.mtdz.android.widget.ContributeDialog;
import com.torvenix.mtdz.android.widget.OnOptionSelectedListener;
import com.torvenix.mtdz.android.widget.popupwindow.ShowPopupPhoto;
import com.orhanobut.logger.Logger;

import java.io.File;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the inputs when the send button is pressed. The fields are read by sendFeedback,
     * which may run later from the upload callback.
     */
    private String content = "";
    private String contactWay = "";
    @BindView(R.id.et_content)
    EditText et_FeedBack;

    @BindView(R.id.et_feedback_contact_way)
    EditText etFeedbackContactWay;

    @BindView(R.id.img_feedback)
    SimpleDraweeView imgFeedback;

    private Intent intent;
    /**
     * Stays empty unless an upload succeeds; it then holds the uploaded object's name, not a full
     * address.
     */
    private String uploadedImageUrl = "";
    private String title;
    private ContributeDialog waitDialog;
    /**
     * Null until an image result arrives. Its presence alone decides whether submitFeedback
     * uploads before sending.
     */
    private File photoFile;

    /**
     * Square preview size in pixels, 80dp converted in initView, used for both the placeholder and
     * the picked image.
     */
    private int imageSize;

    /**
     * Set in onTakePhoto and read back in handleCameraResult. The camera result arrives in a
     * separate callback, so these must outlive the launch, and a recreation: they are saved with
     * the instance state.
     */
    private String photoDir;
    private String photoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_me);
        ButterKnife.bind(this);
        // Without a title extra, title stays null, and initView falls back to the default feedback
        // title and hint.
        intent = this.getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
        }
        initView();
        setStatusBarStyle(THEME_PRIMARY);
    }

    private void initView() {
        setThemeVisibility(View.GONE);
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
            if (title.equals("个人认证")) {
                et_FeedBack.setHint("请输入你喜欢的认证名字");
            }
        } else {
            setTitle(R.string.feed_back);
            et_FeedBack.setHint(R.string.feed_back_tips);
        }
        setRightText(R.string.send);
        //set image
        imageSize = ImageUtils.dpToPx(80);
        // Shows the upload placeholder at the same size the chosen image will later use.
        ImageLoader.loadResource(R.drawable.upload_pictures, imgFeedback, null, imageSize, imageSize, null);
    }

    @Override
    @OnClick({R.id.tv_right, R.id.img_feedback})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_feedback:
                ViewUtils.showKeyboard(this, imgFeedback, false);
                // The chooser opens only after the permission grant; a denial just logs and leaves
                // the screen unchanged.
                PermissionRequester.requestPhotoPermissions(this, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        new ShowPopupPhoto(FeedBackActivity.this).setMode(ShowPopupPhoto.MODE_ALBUM, new OnOptionSelectedListener() {
                            @Override
                            public void onFirstOption() {
                                // Request code 0 matches the branch in onActivityResult that reads
                                // the returned content Uri.
                                Intent mIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(mIntent, 0);
                            }

                            @Override
                            public void onSecondOption() {
                                // The camera path is kept in two fields and later joined by plain
                                // concatenation, so the directory must end with a slash, as it
                                // does here.
                                photoDir = Environment.getExternalStorageDirectory() + "/xiaohua/cache/";
                                photoName = System.currentTimeMillis() + ".png";
                                // create Intent to take a picture and return control to the calling application
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // A file Uri passed as EXTRA_OUTPUT asks the camera app to write
                                // the full image there. Request code 1 then reads it back from
                                // photoDir plus photoName.
                                Uri uri = Uri.fromFile(new File(photoDir, photoName));
                                intent.putExtra("orientation", 0);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                startActivityForResult(intent, 1);
                            }
                        }).showAt(FeedBackActivity.this.imgFeedback);
                    }

                    @Override
                    public void onDenied() {
                        Logger.d("授权失败");
                    }
                });
                break;
            case R.id.tv_right:
                // The text is not trimmed, so input made only of spaces passes the emptiness check
                // below.
                content = et_FeedBack.getText().toString();
                contactWay = etFeedbackContactWay.getText().toString();

                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showCenterToastResource(R.string.input_no_empty);
                } else {
                    // Checked before the dialog appears, so with no network only a toast is shown.
                    if (NetworkUtils.isNetworkAvailable()) {
                        submitFeedback();
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.check_net_is_connect));
                    }
                }
                break;
        }
    }

    private void submitFeedback() {
        // Created on first submit and reused for later attempts on this screen.
        if (waitDialog == null) {
            waitDialog = new ContributeDialog(this, 0);
        }
        waitDialog.show();
        if (photoFile != null) {
            uploadImage();
        } else {
            sendFeedback();
        }
    }

    private void sendFeedback() {
        HomeModel.Feedback(content, uploadedImageUrl,contactWay, new NewInterface() {
            @Override
            public void onSucceed(int code, String result, com.alibaba.fastjson.JSONObject jsonData) {
                waitDialog.dismiss();
                if (code == 200) {
                    ToastUtils.showCenterToast(getString(R.string.submit_success));
                    FeedBackActivity.this.finish();
                }
            }

            @Override
            public void onError(Call requestError, Exception exception) {
                waitDialog.dismiss();
            }
        });
    }

    private void uploadImage() {
        // Builds the object name from the device serial and the current time, for example
        // jubao/<serial>/<millis>.jpg; the same string is sent as the image reference.
        final String name = "jubao/" + AppConstants.serialNumber + "/" + System.currentTimeMillis() + ".jpg";
        final String path = photoFile.getPath();
        // Calls upload() on a new thread rather than the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new FileUploader(JokeApplicationLike.getContext(), name, path, new FileUploader.UploadCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.d("上传图成功");
                        // Sending is chained from here, so feedback with an image goes out only
                        // after the upload succeeds.
                        uploadedImageUrl = name;
                        sendFeedback();
                    }

                    @Override
                    public void onFailure() {
                        Logger.d("上传图失败");
                        // photoFile is kept, so pressing send again retries the same upload.
                        waitDialog.dismiss();
                        ToastUtils.showCenterToast("上传失败，请重新上传");
                    }
                }).upload();
            }
        }).start();
    }

    @Override
    public void initViews() {

    }

    /**
     * Keeps the pending camera path across a recreation that happens while the camera app is in
     * front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoDir", photoDir);
        outState.putString("photoName", photoName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoDir = savedInstanceState.getString("photoDir");
        photoName = savedInstanceState.getString("photoName");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving any earlier photoFile and preview in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        handlePickResult(data);
                    }
                    break;
                case 1:
                    // The camera returns no data for EXTRA_OUTPUT captures, so the path comes from
                    // the saved fields instead.
                    handleCameraResult();
                    break;
            }
        }
    }

    private void handlePickResult(Intent data) {
        Uri uri = data.getData();
        String[] proj = {MediaStore.Images.Media.DATA};
        // Resolves the content Uri to a file path through the DATA column, reading only the first
        // row. A provider without a local file gives no cursor, column, row or path; the pick is
        // then ignored.
        Cursor actualImageCursor = managedQuery(uri, proj, null, null, null);
        int col_index = actualImageCursor == null ? -1 : actualImageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
        String imgPath = col_index >= 0 && actualImageCursor.moveToFirst() ? actualImageCursor.getString(col_index) : null;
        if (imgPath == null) {
            return;
        }
        photoFile = new File(imgPath);
        // The preview loads from the content Uri, while upload uses the resolved file path.
        ImageLoader.loadUri(uri, imgFeedback, null, imageSize, imageSize, null);
    }

    private void handleCameraResult() {
        // For example, ".../xiaohua/cache/" plus "123.png" gives ".../xiaohua/cache/123.png", the
        // file named in EXTRA_OUTPUT.
        String imgPath = photoDir + photoName;
        Uri uri = Uri.fromFile(new File(imgPath));
        photoFile = new File(imgPath);
        ImageLoader.loadUri(uri, imgFeedback, null, imageSize, imageSize, null);
    }
}
