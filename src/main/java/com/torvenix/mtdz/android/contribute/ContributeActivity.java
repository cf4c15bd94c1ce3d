/*
 * Lets the user write and submit a contribution whose kind comes from the launching intent's
 * "jokeType" extra: text only (1), a single video (2), or pictures (3 and 4). Pictures come from
 * MediaPickerActivity and sit in a DraggableGridView whose add button is kept last, while picPaths
 * and selectedMedia follow the grid positions. The publish tap fetches a TaskBean, publish uploads
 * files on background threads under keys built from that task, and createJoke then sends the text,
 * image beans and video key. pickMode tells which picker is active and so decides what grid and
 * button taps do.
 */
package com.torvenix.mtdz.android.contribute;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import okhttp3.Call;

import com.soldetec.utillibrary.upload.FileUploader;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.util.BitmapUtil;
import com.torvenix.mtdz.android.util.EventPoster;
import com.torvenix.mtdz.android.util.FileSizeUtil;
import com.torvenix.mtdz.android.util.ImageUtils;
import vn.tungdx.mediapicker.utils.PermissionsChecker;
import com.torvenix.mtdz.android.util.UriPathUtils;
import com.torvenix.mtdz.android.util.TimeUtils;
import com.torvenix.mtdz.android.util.ToastUtils;
import com.torvenix.mtdz.android.config.JokeApplicationLike;
import com.torvenix.mtdz.android.model.NewInterface;
import com.torvenix.mtdz.android.model.UpImgCallBack;
import com.torvenix.mtdz.android.model.bean.TaskBean;
import com.torvenix.mtdz.android.model.bean.UploadImageBean;
import com.torvenix.mtdz.android.model.home.UpLoadModel;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.widget.ContributeDialog;
import com.torvenix.mtdz.android.widget.DraggableGridView;
import com.torvenix.mtdz.android.widget.OnRearrangeListener;
import com.torvenix.mtdz.android.widget.OnOptionSelectedListener;
import com.torvenix.mtdz.android.widget.popupwindow.ShowPopupPhoto;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;
import vn.tungdx.mediapicker.activities.PermissionsActivity;

public class ContributeActivity extends BaseActivity {
    @BindView(R.id.dg_publish_pic)
    DraggableGridView dg_publish_pic;
    @BindView(R.id.public_pic_back)
    ImageView public_pic_back;
    @BindView(R.id.public_pic_right)
    TextView public_pic_right;
    @BindView(R.id.pick)
    RelativeLayout pick;
    @BindView(R.id.public_pic_edit)
    EditText public_pic_edit;
    @BindView(R.id.img_video_play_icon)
    ImageView img_video_play_icon;
    @BindView(R.id.content_pic)
    RelativeLayout content_pic;
    @BindView(R.id.tv_video_duration)
    TextView tv_video_duration;
    @BindView(R.id.tv_video_size)
    TextView tv_video_size;
    @BindView(R.id.img_video_from_local)
    ImageView img_video_from_local;


    /**
     * Plain ImageView used as the grid's add button; it is moved back to the last child after
     * every add, replace or rearrange, so picture positions in the grid match indexes in
     * selectedMedia.
     */
    private ImageView addPicView;
    /**
     * Grid position of the last picture tapped in photo mode; a picker result that arrives while
     * cropEnabled is false replaces the picture at this position.
     */
    private int clickedIndex;
    private int uploadMode = 0;
    private File tempFile;
    private File cropFile;
    /**
     * Items returned by the latest picker result, cleared after they are shown; pickVideo opens
     * the video picker only while this is null or empty.
     */
    private List<MediaItem> mediaItems;
    private PermissionsChecker permissionHelper;
    private static final int PERMISSION_REQUEST_PHOTO = 0;
    private static final int PERMISSION_REQUEST_VIDEO = 1;
    private boolean uploading = false;
    private boolean compressDone = false;
    /**
     * One entry per grid child in the same order, holding a picture's description text or "res"
     * for the add button's slot.
     */
    private ArrayList<String> picPaths = new ArrayList<>();
    private final int REQUEST_PICK_PHOTO = 100;
    private final int REQUEST_PICK_VIDEO = 200;
    /**
     * 0 while nothing has been picked, else REQUEST_PICK_PHOTO or REQUEST_PICK_VIDEO; grid and
     * add-button taps branch on it.
     */
    private int pickMode = -1;
    /**
     * The video that type 2 will upload, set by each item of a successful video result.
     */
    private MediaItem videoItem;
    /**
     * Picked pictures in grid order without the add button; uploadImages uses each index as the
     * picture's position and as part of its object key.
     */
    private List<MediaItem> selectedMedia = new ArrayList<>();
    private List<String> mediaDescriptions = new ArrayList<>();
    /**
     * Progress dialog shown from the publish tap until an upload or request fails or createJoke
     * succeeds; created on the first tap and reused.
     */
    private ContributeDialog loadingDialog;
    /**
     * Read once in onCreate; chooses the layout, which picker the add button opens and how publish
     * uploads.
     */
    private int jokeType;
    private Intent intent;
    /**
     * Marks compressDone when it receives state_compress_end; its pending messages are dropped in
     * onDestroy.
     */
    ContributeHandler handler = new ContributeHandler(this);
    /**
     * True when the next picture result should be added to the grid, false when it should replace
     * the picture at clickedIndex; set false by the replace option and back to true after any
     * picture result.
     */
    private boolean cropEnabled = true;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute);
        ButterKnife.bind(this);
        content_pic.setVisibility(View.VISIBLE);
        pick.setVisibility(View.GONE);

        //默认视图  的    默认添加按钮
        addPicView = new ImageView(this);
        addPicView.setImageResource(R.drawable.bg_add_picture);
        addPicView.setBackgroundColor(getResources().getColor(R.color.white));
        dg_publish_pic.addView(addPicView);
        // Pairs the add button with a "res" entry so picPaths and the grid start with the same
        // length.
        picPaths.add("res");

        //设置监听器
        initListeners();
        permissionHelper = new PermissionsChecker(this);
        //判断类型
        intent = getIntent();
        // getExtras() must be non-null; a missing "jokeType" key reads as 0, which matches none of
        // the types that publish handles.
        jokeType = intent.getExtras().getInt("jokeType");
        pickMode = 0;
        // Text-only posts hide both the picture area and the video panel; other types start on the
        // picture area, and type 2 swaps to the video panel once a video is picked.
        if (jokeType == 1) {
            content_pic.setVisibility(View.GONE);
            pick.setVisibility(View.GONE);
        } else {
            content_pic.setVisibility(View.VISIBLE);
            pick.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick:
                // The keyboard is hidden so the popup is not covered by it.
                hideKeyboard(public_pic_edit);
                // Tapping the video preview reopens the video choice. onSecondOption drops the current
                // video and returns to the empty picture layout.
                new ShowPopupPhoto(this).setMode(ShowPopupPhoto.MODE_CHANGE_VIDEO, new OnOptionSelectedListener() {
                    @Override
                    public void onFirstOption() {
                        MediaOptions options = new MediaOptions.Builder().selectVideo().setMaxVideoDuration(300000).build();
                        if (options != null) {
                            MediaPickerActivity.open(ContributeActivity.this, REQUEST_PICK_VIDEO, options);
                        }
                    }

                    @Override
                    public void onSecondOption() {
                        mediaItems.clear();
                        videoItem = null;
                        setVideoPanelVisible(false);
                        content_pic.setVisibility(View.VISIBLE);
                        pick.setVisibility(View.GONE);
                        pickMode = 0;
                    }
                }).showAt(pick);
                break;

            default:
                break;
        }


    }

    /**
     * Every listener is registered here once from onCreate, after addPicView exists and before any
     * tap can arrive.
     */
    private void initListeners() {
        pick.setOnClickListener(this);
        dg_publish_pic.setOnRearrangeListener(new OnRearrangeListener() {
            @Override
            public void onRearrange(int from, int to) {
                // Moves the dragged entry so picPaths keeps the grid's order; e.g. from 0 to 2
                // turns [a, b, c, res] into [b, c, a, res].
                String temp = picPaths.remove(from);
                picPaths.add(to, temp);
                // selectedMedia (the upload order) follows the grid; a null holds the add button's slot
                selectedMedia.add(dg_publish_pic.indexOfChild(addPicView), null);
                selectedMedia.add(to, selectedMedia.remove(from));
                selectedMedia.remove(null);
                // A picture may be dropped past the add button: once the grid has re-added its
                // children the button goes back last, so grid and selectedMedia positions agree
                dg_publish_pic.post(new Runnable() {
                    @Override
                    public void run() {
                        dg_publish_pic.removeViewAt(dg_publish_pic.indexOfChild(addPicView));
                        dg_publish_pic.addView(addPicView);
                        picPaths.remove("res");
                        picPaths.add("res");
                    }
                });
            }
        });

        dg_publish_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only photo and video modes react to grid taps; with pickMode 0 the add button's
                // own click listener handles the first pick.
                if (pickMode == REQUEST_PICK_PHOTO) {
                    // Positions 0 to 8 are picture slots; with at most nine pictures, position 9
                    // can only be the hidden add button, which gets no popup.
                    if (position < 9) {
                        hideKeyboard(public_pic_edit);
                        new ShowPopupPhoto(ContributeActivity.this).setMode(ShowPopupPhoto.MODE_CHANGE_IMAGE, new OnOptionSelectedListener() {
                            @Override
                            public void onFirstOption() {
                                // Marks the next photo result as a replacement for the picture at
                                // clickedIndex instead of an addition.
                                cropEnabled = false;
                                openMediaPicker();
                            }

                            @Override
                            public void onSecondOption() {
                                // Grid, picPaths and selectedMedia are all cut at the same
                                // position, so the three must already be aligned.
                                dg_publish_pic.removeViewAt(position);
                                picPaths.remove(position);
                                selectedMedia.remove(position);
                                // Only the add button is left, so the screen returns to the
                                // no-pick state and the next add tap is routed by jokeType again.
                                if (dg_publish_pic.getChildCount() == 1) {
                                    mediaItems.clear();
                                    pickMode = 0;
                                } else if (dg_publish_pic.getChildCount() < 10) {
                                    addPicView.setVisibility(View.VISIBLE);
                                }
                            }
                        }).showAt(dg_publish_pic);
                    }
                    // Stored even for taps that open no popup; only the replace path reads it.
                    clickedIndex = position;
                } else if (pickMode == REQUEST_PICK_VIDEO) {
                    hideKeyboard(public_pic_edit);
                    new ShowPopupPhoto(ContributeActivity.this).setMode(ShowPopupPhoto.MODE_CHANGE_VIDEO, new OnOptionSelectedListener() {
                        @Override
                        public void onFirstOption() {
                            MediaOptions options = new MediaOptions.Builder().selectVideo().setMaxVideoDuration(300000).build();
                            if (options != null) {
                                MediaPickerActivity.open(ContributeActivity.this, REQUEST_PICK_VIDEO, options);
                            }
                        }

                        @Override
                        public void onSecondOption() {
                            // Clearing mediaItems lets pickVideo open the picker again.
                            mediaItems.clear();
                            setVideoPanelVisible(false);
                        }
                    }).showAt(pick);
                }
            }
        });

        addPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First pick: type 2 opens the video picker, types 3 and 4 the photo picker, and
                // type 1 does nothing because its grid is hidden.
                switch (pickMode) {
                    case 0:
                        hideKeyboard(public_pic_edit);
                        // Without storage read permission, PermissionsActivity is opened first.
                        // Its result comes back in onActivityResult under
                        // PERMISSION_REQUEST_VIDEO for type 2, else PERMISSION_REQUEST_PHOTO.
                        if (permissionHelper.lacksPermissions(REQUIRED_PERMISSIONS)) {
                            // The request code chosen here tells onActivityResult which picker to
                            // open once permission is granted.
                            requestPermission(jokeType == 2 ? PERMISSION_REQUEST_VIDEO : PERMISSION_REQUEST_PHOTO);
                        } else {
                            if (jokeType == 3 || jokeType == 4) {
                                openMediaPicker();
                            } else if (jokeType == 2) {
                                pickVideo();
                            }
                        }
                        break;
                    // Further taps in photo mode add more pictures; taps in video mode fall to the
                    // default and do nothing.
                    case REQUEST_PICK_PHOTO:
                        openMediaPicker();
                        break;
                    default:
                        break;
                }
            }
        });

        public_pic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        public_pic_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task id is requested on every publish tap; the returned TaskBean supplies
                // the upload folders and the id used in each object key.
                if (loadingDialog == null) {
                    loadingDialog = new ContributeDialog(ContributeActivity.this, 0);
                }
                loadingDialog.show();
                UpLoadModel.GetTaskId(new NewInterface() {
                    @Override
                    public void onError(Call requestError, Exception error) {
                        ToastUtils.showToast("\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSucceed(int state, String json, com.alibaba.fastjson.JSONObject jsonData) {
                        // Only state 200 carries a task; other states show the server's "msg" and
                        // close the dialog.
                        if (state == 200) {
                            Logger.d("上传的数据 =  " + json);
                            TaskBean taskBean = com.alibaba.fastjson.JSON.parseObject(json, TaskBean.class);
                            Logger.d(" taskBean=" + taskBean.toString());
                            publish(taskBean);
                        } else {
                            loadingDialog.dismiss();
                            ToastUtils.showToast(jsonData.getString("msg"));
                        }

                    }
                });
            }
        });
    }

    /**
     * Runs after a task id arrives; each branch closes the dialog on its own failures, while a
     * success ends in createJoke.
     */
    private void publish(TaskBean taskBean) {
        final String content = public_pic_edit.getText().toString();
        switch (jokeType) {
            case 1:
                // Text posts need non-empty text and upload nothing, so createJoke gets null
                // images and an empty video key.
                if (TextUtils.isEmpty(content)) {
                    loadingDialog.dismiss();
                    ToastUtils.showToast("没有什么可以发布哦，请输入笑话或者选择图片或视频");
                } else {
                    createJoke("1", content, null, "", taskBean);
                }
                break;
            case 2:
                // videoItem is set only by a successful REQUEST_PICK_VIDEO result, and cleared when
                // the video is removed.
                if (videoItem == null) {
                    loadingDialog.dismiss();
                    ToastUtils.showToast("没有什么可以发布哦，请输入笑话或者选择图片或视频");
                    break;
                }
                // The first frame of this video becomes the cover image, and its width and height
                // go into the cover's bean.
                final String path = videoItem.getPathOrigin(this);
                Logger.d("mediaItem=" + path);
                Bitmap bitmap = BitmapUtil.getVideoThumbnail(path);
                final int w = bitmap.getWidth();
                final int h = bitmap.getHeight();
                Logger.d("截图  w = " + w + " h=" + h);

                final List<UploadImageBean> list = new ArrayList<>();
                list.clear();
                //最终后台存的对象
                final String objectKeyImg = taskBean.getImages() + "/" + taskBean.getUploadTaskID() + ".jpg";
                final String objectKeyVideo = taskBean.getVideo() + "/" + taskBean.getUploadTaskID() + "-" + 1 + ".mp4";
                Logger.d("ObjectKeyImg= " + objectKeyImg + " ObjectKeyVideo= " + objectKeyVideo);
                //上传第一张首帧大图
                File temp = null;
                try {
                    // The thumbnail is first written to a file, because compressImage and the
                    // uploader both work on files.
                    temp = BitmapUtil.saveBitmap(bitmap, "dd", this);
                    if (!temp.exists())
                        temp.mkdirs();
                    Logger.d("截图源文件=  " + temp.getPath());
                    // Steps run strictly in order, each started from the previous success:
                    // compress the cover, upload it, upload the video, then create the post.
                    BitmapUtil.compressImage(this, temp, new BitmapUtil.BitmapCallback<File>() {
                                @Override
                                public void onSuccess(final File file) {
                                    uploadFile(objectKeyImg, file.getPath(), new FileUploader.UploadCallback() {
                                        @Override
                                        public void onSuccess() {
                                            list.add(new UploadImageBean(objectKeyImg, w, h, "0"));
                                            Logger.d("视频上传图片成功 imgList=" + list.toString());
                                            uploadFile(objectKeyVideo, path, new FileUploader.UploadCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    Logger.d("上传视频成功");
                                                    // list only ever holds the cover's bean, so its size
                                                    // is 1 by the time the video upload succeeds.
                                                    if (list.size() == 1) {
                                                        createJoke("2", content, list, objectKeyVideo, taskBean);
                                                    }
                                                }

                                                // uploadFile already closes the dialog and shows a
                                                // toast before passing on a failure, so nothing more
                                                // is needed here.
                                                @Override
                                                public void onFailure() {
                                                }
                                            });
                                        }

                                        // Same as the video upload: the failure toast and dialog
                                        // dismissal already happened inside uploadFile.
                                        @Override
                                        public void onFailure() {
                                        }
                                    });
                                }

                                @Override
                                public void onFailure() {
                                    loadingDialog.dismiss();
                                    ToastUtils.showToast("上传失败，请重新上传");
                                }
                            }
                    );
                } catch (IOException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    ToastUtils.showToast("上传失败，请重新上传");
                }
                break;
            case 3:
                Logger.d("图片  +intent_joke_type=" + jokeType);
                // Types 3 and 4 share the same upload and differ only in the type string sent to
                // createJoke.
                uploadImages(taskBean, new UpImgCallBack<UploadImageBean>() {
                    @Override
                    public void Success(List<UploadImageBean> list) {
                        // Uploads finish in any order, so the beans are put back in grid order by
                        // their position before the post is created.
                        List<UploadImageBean> sortList = sortByPosition(list);
                        createJoke("3", content, sortList, "", taskBean);
                    }

                    @Override
                    public void fail() {
                        loadingDialog.dismiss();
                    }
                });
                break;
            case 4:
                Logger.d("美女  +intent_joke_type=" + jokeType);
                uploadImages(taskBean, new UpImgCallBack<UploadImageBean>() {
                    @Override
                    public void Success(List<UploadImageBean> list) {
                        List<UploadImageBean> sortList = sortByPosition(list);
                        createJoke("4", content, sortList, "", taskBean);
                    }

                    @Override
                    public void fail() {
                        loadingDialog.dismiss();
                    }
                });
                break;
        }
    }


    /**
     * On a 200 state this closes the screen and posts a pair of strings through EventPoster. Any
     * other state dismisses the dialog and shows the server's message, leaving the screen open.
     */
    private void createJoke(String type, String content, List<UploadImageBean> imgs, String video, TaskBean taskBean) {
        // imgs is null for text posts and video is empty for every type but 2; the task id ties
        // the post to the uploaded files.
        UpLoadModel.CreateJoke(type, content, taskBean.getUploadTaskID(), imgs, video, new NewInterface() {
            @Override
            public void onError(Call requestError, Exception error) {
                loadingDialog.dismiss();
                ToastUtils.showToastResource(R.string.connect_error);
            }

            @Override
            public void onSucceed(int state, String json, com.alibaba.fastjson.JSONObject jsonData) {
                Logger.d("创建返回  state=" + state);
                if (state == 200) {
                    try {
                        // The dialog is dismissed before finish so it is not left attached to the
                        // closing window.
                        loadingDialog.dismiss();
                        ToastUtils.showToast("发布成功，请待审核");
                        EventPoster.postStringPair("我的", "投稿");
                        ContributeActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    loadingDialog.dismiss();
                    ToastUtils.showToast(jsonData.getString("msg"));
                }

            }
        });
    }

    //发布图片
    private void uploadImages(final TaskBean taskBean, final UpImgCallBack callback) {
        // Starts one upload per picture at once; each success adds a bean to the shared list, and
        // Success fires when the list reaches num entries.
        final int num;
        final List<UploadImageBean> list = new ArrayList<>();
        int size = selectedMedia.size();
        // Success fires only when the number of finished uploads reaches this count. An empty
        // selection has nothing to upload and fails at once.
        num = size;
        if (size == 0) {
            ToastUtils.showToast("没有什么可以发布哦，请输入笑话或者选择图片或视频");
            callback.fail();
        }
        int i = 0;
        for (; i < size; i++) {
            final int position = i;
            MediaItem mediaItem = selectedMedia.get(i);
            String path = mediaItem.getPathOrigin(this);
            // The index is appended right after the task id; e.g. folder "img", id 42 and index 3
            // give "img/423" before the extension.
            final String objectKey = taskBean.getImages() + "/" + taskBean.getUploadTaskID() + i;
            Logger.d("ObjectKey=" + objectKey);
            // Reads the picture's pixel size from the file's header; outWidth and outHeight go
            // into the bean.
            BitmapFactory.Options options = BitmapUtil.getBitmapOptions(path);

            final int w = options.outWidth;
            final int h = options.outHeight;

            Logger.d("bitmap w=" + w + "  h=" + h);

            // Any path containing ".gif" keeps a .gif key; all other pictures are uploaded under a
            // .jpg key.
            if (path.contains(".gif")) {
                uploadFile(objectKey + ".gif", path, new FileUploader.UploadCallback() {
                    @Override
                    public void onSuccess() {
                        // The position is stored as a string of the index; sortByPosition orders
                        // by it later.
                        list.add(new UploadImageBean(objectKey + ".gif", w, h, position + ""));
                        Logger.d("成功 list=" + list.toString());
                        if (list.size() == num) {
                            callback.Success(list);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (list.size() == num) {
                            callback.fail();
                        }
                    }
                });
            } else {
                uploadFile(objectKey + ".jpg", path, new FileUploader.UploadCallback() {
                    @Override
                    public void onSuccess() {
                        list.add(new UploadImageBean(objectKey + ".jpg", w, h, position + ""));
                        Logger.d("成功 list=" + list.toString());
                        if (list.size() == num) {
                            callback.Success(list);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failed picture passes fail on at once; uploadFile has already closed
                        // the dialog and shown a toast by then.
                        callback.fail();
                    }
                });
            }
        }
    }


    /**
     * Each call starts a new Thread that runs one FileUploader; on failure the dialog is closed
     * and a toast shown before the caller's onFailure runs.
     */
    private void uploadFile(final String objectKey, final String path, final FileUploader.UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new FileUploader(JokeApplicationLike.getContext(), objectKey, path, new FileUploader.UploadCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.d("上传图成功");
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure() {
                        Logger.d("上传图失败");
                        loadingDialog.dismiss();
                        ToastUtils.showToast("上传失败，请重新上传");
                        callback.onFailure();
                    }
                }).upload();
            }
        }).start();
    }

    /**
     * Allows several photos and no multiple videos; cropping follows cropEnabled, so a replacement
     * pick is not cropped.
     */
    private void openMediaPicker() {
        MediaOptions options = new MediaOptions.Builder()
                .canSelectMultiVideo(false)
                .canSelectMultiPhoto(true)
                .setIsCropped(cropEnabled)
                .build();
        MediaPickerActivity.open(this, REQUEST_PICK_PHOTO, options);
        // pickMode switches to photo mode as soon as the picker opens, before any result comes
        // back.
        pickMode = REQUEST_PICK_PHOTO;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permission results reuse the codes 0 and 1 chosen in requestPermission; picker results
        // come back under 100 and 200.
        switch (requestCode) {
            case PERMISSION_REQUEST_PHOTO:
                // PERMISSIONS_DENIED from the permission screen ends this screen. Any other code
                // continues to the picker.
                if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                    ToastUtils.showToast("缺少主要权限，程序无法运行");
                    finish();
                } else {
                    openMediaPicker();
                }
                break;
            case PERMISSION_REQUEST_VIDEO:
                if (resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
                    ToastUtils.showToast("缺少主要权限，程序无法运行");
                    finish();
                } else {
                    pickVideo();
                }
                break;
            case REQUEST_PICK_PHOTO:
                if (resultCode == RESULT_OK) {
                    content_pic.setVisibility(View.VISIBLE);
                    pick.setVisibility(View.GONE);
                    // A successful photo pick shows the picture area and hides the video panel
                    // before the items are read.
                    mediaItems = MediaPickerActivity.getMediaItemSelected(data);
                    if (mediaItems != null) {
                        if (!cropEnabled) {
                            // Replace mode uses only the first picked item and swaps it into
                            // selectedMedia at clickedIndex, so upload order keeps the grid order.
                            selectedMedia.remove(clickedIndex);
                            selectedMedia.add(clickedIndex, mediaItems.get(0));
                            replacePicture(mediaItems.get(0));
                            cropEnabled = true;
                            break;
                        } else {
                            for (MediaItem item : mediaItems) {
                                // Stops once the grid has 10 children, nine pictures plus the add
                                // button; further picked items are dropped.
                                if (dg_publish_pic.getChildCount() >= 10)
                                    break;
                                addPicture(item);
                            }
                        }
                        mediaItems.clear();
                    }
                } else {
                    // A cancelled pick ends replace mode too.
                    cropEnabled = true;
                    // A cancelled pick with only the add button in the grid returns to the no-pick
                    // state.
                    if (dg_publish_pic.getChildCount() == 1) {
                        pickMode = 0;
                    }
                }
                break;

            case REQUEST_PICK_VIDEO:
                if (resultCode == RESULT_OK) {
                    content_pic.setVisibility(View.GONE);
                    pick.setVisibility(View.VISIBLE);
                    mediaItems = MediaPickerActivity.getMediaItemSelected(data);
                    if (mediaItems != null) {
                        // When the picker returns more than one item, the last becomes videoItem
                        // and fills the panel.
                        for (MediaItem item : mediaItems) {
                            showVideo(item);
                            videoItem = item;
                        }
                        mediaItems.clear();
                    }
                } else if (!isVideoVisible()) {
                    content_pic.setVisibility(View.VISIBLE);
                    pick.setVisibility(View.GONE);
                    pickMode = 0;
                }
                break;

            // Any other request code resets the screen to the picture layout with nothing picked.
            default:
                content_pic.setVisibility(View.VISIBLE);
                pick.setVisibility(View.GONE);
                pickMode = 0;
                break;
        }
    }

    private boolean isVideoVisible() {
        // The preview's visibility serves as the record of whether a video is currently shown.
        return img_video_from_local.getVisibility() == View.VISIBLE;
    }

    /**
     * Fills the video panel with a preview, a duration and a file size. The branches differ only
     * in whether the size file is resolved from getUriCropped() or getUriOrigin().
     */
    private void showVideo(MediaItem mediaItem) {
        img_video_from_local.setScaleType(ImageView.ScaleType.FIT_XY);
        // The player is only prepared so that getDuration can give the length shown beside the
        // preview.
        MediaPlayer mMediaPlayer = new MediaPlayer();
        File file;
        if (mediaItem.getUriCropped() == null) {
            ImageUtils.loadImageWithGif(this, mediaItem.getUriOrigin().toString(), img_video_from_local);
            file = new File(UriPathUtils.getPath(this, mediaItem.getUriOrigin()));
            try {
                mMediaPlayer.setDataSource(this, mediaItem.getUriOrigin());
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ImageUtils.loadImageWithGif(this, mediaItem.getUriOrigin().toString(), img_video_from_local);
            file = new File(UriPathUtils.getPath(this, mediaItem.getUriCropped()));
            try {
                mMediaPlayer.setDataSource(this, mediaItem.getUriOrigin());
                mMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // TimeUtils.formatDuration turns the player's length into the text shown beside the
        // preview.
        tv_video_duration.setText(formatDuration(mMediaPlayer.getDuration()));
        try {
            tv_video_size.setText(FileSizeUtil.getFileSize(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setVideoPanelVisible(true);
    }

    private String formatDuration(long duration) {
        return TimeUtils.formatDuration(duration);
    }

    private void addPicture(MediaItem mediaItem) {
        // Appended at the end, matching the grid slot the new picture is about to take.
        selectedMedia.add(mediaItem);
        String mediaDescription = String.format("Original Uri [%s]\n" +
                "Original Path [%s] \n\n" +
                "Cropped Uri [%s] \n" +
                "Cropped Path[%s]", mediaItem.getUriOrigin(), mediaItem.getUriCropped(), mediaItem.getPathOrigin(this), mediaItem.getPathCropped(this));
        mediaDescriptions.add(mediaDescription);

        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageUtils.loadImageWithGif(this, mediaItem.getUriOrigin().toString(), imageView);
        imageView.setLayoutParams(lp);
        // The add button and its "res" are taken off first so the picture lands where the button
        // was, then both are put back last.
        dg_publish_pic.removeView(addPicView);
        picPaths.remove("res");
        dg_publish_pic.addView(imageView, lp);
        picPaths.add(mediaDescription);
        // Nine children here means nine pictures, so the button is re-added but hidden, keeping it
        // last for when a removal shows it again.
        if (dg_publish_pic.getChildCount() >= 9) {
            dg_publish_pic.addView(addPicView);
            picPaths.add("res");
            addPicView.setVisibility(View.GONE);
        } else {
            dg_publish_pic.addView(addPicView);
            picPaths.add("res");
        }

    }

    private void replacePicture(MediaItem mediaItem) {
        String mediaDescription = String.format("Original Uri [%s]\n" +
                "Original Path [%s] \n\n" +
                "Cropped Uri [%s] \n" +
                "Cropped Path[%s]", mediaItem.getUriOrigin(), mediaItem.getUriCropped(), mediaItem.getPathOrigin(this), mediaItem.getPathCropped(this));
        mediaDescriptions.add(mediaDescription);

        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageUtils.loadImageWithGif(this, mediaItem.getUriOrigin().toString(), imageView);
        imageView.setLayoutParams(lp);
        // The button is removed before indexing, so clickedIndex refers to the picture itself.
        dg_publish_pic.removeView(addPicView);
        dg_publish_pic.removeView(dg_publish_pic.getChildAt(clickedIndex));
        // The new picture is inserted at the old one's index, keeping its grid position.
        dg_publish_pic.addView(imageView, clickedIndex);
        // Adding the button back puts it last again.
        dg_publish_pic.addView(addPicView);
        picPaths.add(mediaDescription);
        picPaths.add("res");
    }


    private void pickVideo() {
        // Opens only when no earlier picker result is still held; pickMode changes only after the
        // picker has been launched.
        if (mediaItems == null || mediaItems.size() == 0) {
            MediaOptions options = new MediaOptions.Builder()
                    .selectVideo()
                    .setMaxVideoDuration(300000)
                    .build();
            if (options != null) {
                MediaPickerActivity.open(this, REQUEST_PICK_VIDEO, options);
                pickMode = REQUEST_PICK_VIDEO;
            }
        }
    }

    /**
     * The preview, duration, size and play icon are always shown or hidden together.
     */
    private void setVideoPanelVisible(boolean visible) {
        if (!visible) {
            img_video_from_local.setVisibility(View.GONE);
            tv_video_duration.setVisibility(View.GONE);
            tv_video_size.setVisibility(View.GONE);
            img_video_play_icon.setVisibility(View.GONE);
        } else {
            img_video_from_local.setVisibility(View.VISIBLE);
            tv_video_duration.setVisibility(View.VISIBLE);
            tv_video_size.setVisibility(View.VISIBLE);
            img_video_play_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(View edit) {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The request is only made while an input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }


    /**
     * 确定退出
     */
    private void confirmExit() {
        // Empty text closes the screen at once, even when pictures or a video are picked.
        String content = public_pic_edit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            finish();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("退出投稿");
            builder.setMessage("您有内容尚未发布，确认退出？");

            // The positive button only dismisses the dialog; the negative button confirms and
            // finishes the screen.
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    ContributeActivity.this.finish();
                }
            });
            builder.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is ignored while the loading dialog is showing, so an upload in progress cannot be
        // left through this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingDialog == null || (!loadingDialog.isShowing())) {
                Logger.d("点击返回键");
                confirmExit();
            }
        }
        // Returning true for every key consumes all key events, so the system's default handling
        // never runs for this screen.
        return true;
    }

    //----------------------------检查权限--------------------------------------------------
    static final String[] REQUIRED_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE"};

    private void requestPermission(int PermissionConstant) {
        // The constant becomes the request code that onActivityResult switches on.
        PermissionsActivity.startForResult(this, PermissionConstant, REQUIRED_PERMISSIONS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the window that owns it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A null token removes every pending message and callback, so none can reach the activity
        // after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * 排序
     */
    private List sortByPosition(final List<UploadImageBean> list) {
        // Sorts in place and returns the same list; positions compare as strings, which matches
        // number order because indexes stay between 0 and 8.
        Collections.sort(list, new Comparator<UploadImageBean>() {
            @Override
            public int compare(UploadImageBean model1, UploadImageBean model2) {
                return model1.getPosition().compareTo(model2.getPosition());
            }
        });
        Logger.d("排序后的 集合sortList= " + list.toString());
        return list;
    }


    /**
     * Holds the activity only through a SoftReference, so a queued message does not keep a
     * finished screen alive.
     */
    static class ContributeHandler extends Handler {
        private SoftReference<ContributeActivity> act = null;

        public ContributeHandler(ContributeActivity activity) {
            act = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ContributeActivity contribute = act.get();
            // If the activity has been collected the message is ignored.
            if (contribute != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case R.string.state_compress_end:
                        contribute.compressDone = true;
                        break;
                }
            }
        }
    }

    /**
     * Callback with one step that receives a ready file and one that signals the end of the work.
     */
    public interface FileCallback {

        void onFileReady(File file);

        void onDone();
    }

}
