/*
 * Loads the image named by the "path" extra into a ClipImageLayout for cropping, and on the clip
 * action a background thread saves the cropped bitmap as a PNG, returns the new and source paths
 * as the result, and finishes the activity. Before finishing, that thread starts an avatar upload.
 * The saved file is handed to ImageCompressor, and on success a parameter map is built with a uid,
 * signed for the "Userinfo.Editinfo" service and posted by uploadFile on a further thread. The
 * response's "ret" field decides between a success toast plus a login check and showing the
 * server's "msg".
 */
package com.torvenix.mtdz.android.widget.phono;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import okhttp3.Call;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soldetec.utillibrary.image.CompressCallback;
import com.soldetec.utillibrary.image.ImageCompressor;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.account.ApiConstants;
import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.navigation.crypto.RequestSigner;
import com.torvenix.mtdz.android.util.DebouncedClickListener;
import com.torvenix.mtdz.android.util.HttpClient;
import com.torvenix.mtdz.android.util.LoginChecker;
import com.torvenix.mtdz.android.util.PrefsUtils;
import com.torvenix.mtdz.android.util.ScreenUtil;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.config.JokeApplicationLike;
import com.torvenix.mtdz.android.model.bean.BaseHttpUserHashMap;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;

public class ClipActivity extends BaseActivity {
    private ClipImageLayout clipLayout;
    private String imagePath;
    private ProgressDialog progressDialog;
    private Bitmap bitmap;
    private HashMap<String, String> uploadParams;
    private Bitmap sourceBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipimage);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        imagePath = this.getIntent().getStringExtra("path");

        // Both failure paths return before the click listeners are attached, so the clip and back
        // buttons do nothing afterwards.
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            ToastUtils.showCenterToast("图片加载失败");
            return;
        }

        // A null result from the sampled load is handled by the check below, with the same toast
        // as a missing file.
        sourceBitmap = BitmapUtils.loadSampledBitmap(imagePath, 600, 600);

        if (sourceBitmap == null) {
            ToastUtils.showCenterToast("图片加载失败");
            return;
        }

        clipLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        clipLayout.setBitmap(sourceBitmap);

        findViewById(R.id.id_action_clip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dialog is created on the first click only and reused on later clicks.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(ClipActivity.this);
                        progressDialog.setMessage("请稍后...");
                    }
                    progressDialog.show();

                    // Clipping, saving and starting the upload run off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = clipLayout.getClipBitmap();
                            // A millisecond timestamp names the file, so each clip gets its own
                            // file, for example .../xiaohua/cache/1700000000000.png.
                            String path = Environment.getExternalStorageDirectory() + "/xiaohua/cache/" + System.currentTimeMillis()
                                    + ".png";
                            BitmapUtils.saveBitmap(bitmap, path);
                            progressDialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("path", path);
                            intent.putExtra("pathraw", imagePath);
                            // This only starts compression, so the result is set and the activity
                            // finishes without waiting for the upload. Later toasts use the
                            // application context.
                            uploadAvatar(path);
                            // The caller gets "path" for the cropped PNG and "pathraw" for the
                            // original image.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.tv_back).setOnClickListener(new DebouncedClickListener() {
              @Override public void onDebouncedClick(View v) {
                  finish();
              }
          });
    }

    private void uploadAvatar(String path) {
        Logger.d("cq=============[头像的路径]===========" + path);
        ImageCompressor
          .compress(ClipActivity.this, new File(path), new CompressCallback<File>() {
            @Override public void onSuccess(File file) {
              Logger.d("cq=============[头像的路径]===========" + file.getPath());
              Logger.d("cq=============[头像的路径 大小]===========" + file.length() / 1024);

              try {
                // A new map is built on every successful compression and kept in the field.
                uploadParams = new BaseHttpUserHashMap();
                String uid = AppConstants.getCurrentUserId();

                // The current user's id is preferred. The value stored under "register_uid_phone"
                // is used only when it is empty.
                if (!TextUtils.isEmpty(uid)) {
                  uploadParams.put("uid", uid);
                } else {
                  // fall back to the uid stored at phone registration
                  String uidFromSharedPreferences =
                    PrefsUtils.getString("register_uid_phone");
                  uploadParams.put("uid", uidFromSharedPreferences);
                }

                // The signature is computed before "s" and the EXTRA_PARAM_KEY entry are added, so those
                // two entries are not part of what is signed.
                String sign = RequestSigner.signWithService(uploadParams, "Userinfo.Editinfo");
                uploadParams.put("s", sign);
                uploadParams.put(AppConstants.EXTRA_PARAM_KEY, AppConstants.EXTRA_PARAM_VALUE);

                Logger.d("cq=============[头像的路径 map]===========" + uploadParams.toString());

                // The name keeps the leading slash, since substring starts at the last "/":
                // "/a/b/c.png" gives "/c.png".
                uploadFile(file.getPath().substring(file.getPath().lastIndexOf("/")), file, uploadParams);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            // A failed compression ends the flow silently, with no upload and no message.
            @Override public void onFailure() {

            }
          });
    }

    @Override
    public void initViews() {

    }

    /**
     * It is static and shows its toasts through the application context, so it does not depend on
     * the activity, which has usually finished by the time callbacks arrive.
     */
    public static void uploadFile(final String fileName, final File file, final HashMap<String, String> map) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                HttpClient.upload(ApiConstants.uploadUrl, fileName, file, map, new StringCallback() {
                    @Override
                    public void onResponse(String s, int id) {
                        handleResponse(s, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Logger.d("cq--------------clipt e----------------" + e.getMessage() + call.toString());

                        // Timeouts are detected by matching the exception's text, and they get a
                        // longer toast than other errors.
                        if (e.toString().contains("TimeoutException")) {
                            ScreenUtil.showLongToast(JokeApplicationLike.getContext(), "上传失败 当前网络状态不佳");
                        } else {
                            ScreenUtil.showToast(JokeApplicationLike.getContext(), "更换头像失败");
                        }
                    }

                    public void handleResponse(String response, int i) {
                        Logger.d("cq--------------clipt----------------" + response);
                        try {
                            JSONObject jsonData = JSON.parseObject(response);
                            String ret = jsonData.getString("ret");
                            String msg = jsonData.getString("msg");

                            // A missing or non-numeric "ret" makes parseInt throw. That is caught
                            // below, so no toast is shown.
                            if (Integer.parseInt(ret) == 200) {

                                ToastUtils.showCenterToast("更换头像成功");
                                LoginChecker.checkLogin();
                            } else {
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.showCenterToast("" + msg.toString());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }.start();
    }
}
