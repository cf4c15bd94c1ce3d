/*
 * Stand-in for the MediaPicker library (vn.tungdx.mediapicker, not served by any registry): a
 * screen, built in code, that shows the device's pictures or videos from MediaStore in a grid and
 * returns the picked ones.
 */
package vn.tungdx.mediapicker.activities;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;

public class MediaPickerActivity extends Activity {
    private static final String EXTRA_OPTIONS = "vn.tungdx.mediapicker.options";
    private static final String EXTRA_SELECTED = "vn.tungdx.mediapicker.selected";

    private final List<Uri> media = new ArrayList<>();
    private final ArrayList<Uri> selected = new ArrayList<>();
    private boolean multiple;
    private Button doneButton;
    private BaseAdapter adapter;

    /** 打开选择界面，结果以 requestCode 回到 activity 的 onActivityResult。 */
    public static void open(Activity activity, int requestCode, MediaOptions options) {
        Intent intent = new Intent(activity, MediaPickerActivity.class);
        intent.putExtra(EXTRA_OPTIONS, options);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 结果 Intent 中选中的条目，按选择顺序；没有结果时为 null。 */
    public static List<MediaItem> getMediaItemSelected(Intent data) {
        ArrayList<Uri> uris = data == null ? null : data.<Uri>getParcelableArrayListExtra(EXTRA_SELECTED);
        if (uris == null) return null;
        List<MediaItem> items = new ArrayList<>();
        for (Uri uri : uris) {
            items.add(new MediaItem(uri));
        }
        return items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaOptions options = (MediaOptions) getIntent().getSerializableExtra(EXTRA_OPTIONS);
        if (options == null) {
            options = new MediaOptions.Builder().build();
        }
        boolean video = options.canSelectVideo();
        multiple = video ? options.canSelectMultiVideo() : options.canSelectMultiPhoto();
        loadMedia(video, options.getMaxVideoDuration());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.DKGRAY);
        TextView title = new TextView(this);
        title.setText(video ? "选择视频" : "选择图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        doneButton = new Button(this);
        doneButton.setText("完成");
        doneButton.setVisibility(multiple ? View.VISIBLE : View.GONE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        bar.addView(doneButton);
        root.addView(bar);

        if (media.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(video ? "没有可选的视频" : "没有可选的图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        } else {
            final GridView grid = new GridView(this);
            grid.setNumColumns(3);
            final int size = getResources().getDisplayMetrics().widthPixels / 3;
            adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return media.size();
                }

                @Override
                public Object getItem(int position) {
                    return media.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ImageView image = (ImageView) convertView;
                    if (image == null) {
                        image = new ImageView(MediaPickerActivity.this);
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    }
                    Uri uri = media.get(position);
                    // 选中的条目变暗
                    image.setAlpha(selected.contains(uri) ? 0.4f : 1f);
                    Glide.with(MediaPickerActivity.this).load(uri).centerCrop().into(image);
                    return image;
                }
            };
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    pick(media.get(position));
                }
            });
            root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
    }

    /** Newest first; videos longer than maxVideoDuration (ms, 0 = any) are left out. */
    private void loadMedia(boolean video, int maxVideoDuration) {
        Uri base = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection = null;
        String[] args = null;
        if (video && maxVideoDuration > 0) {
            selection = MediaStore.Video.VideoColumns.DURATION + " <= ?";
            args = new String[]{String.valueOf(maxVideoDuration)};
        }
        Cursor cursor;
        try {
            cursor = getContentResolver().query(base, new String[]{BaseColumns._ID}, selection, args,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
        } catch (SecurityException e) {
            // 没有读取权限：列表为空
            return;
        }
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            media.add(ContentUris.withAppendedId(base, cursor.getLong(0)));
        }
        cursor.close();
    }

    /** Single choice returns at once; multiple choice toggles until 完成 is tapped. */
    private void pick(Uri uri) {
        // A single pick is returned at once with no crop step, unlike the MediaPicker library,
        // which opens its crop screen first when the options ask for cropping.
        if (!multiple) {
            selected.add(uri);
            finishWithSelection();
            return;
        }
        if (!selected.remove(uri)) {
            selected.add(uri);
        }
        doneButton.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + ")");
        adapter.notifyDataSetChanged();
    }

    /** Nothing picked counts as cancelled. */
    private void finishWithSelection() {
        if (selected.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(EXTRA_SELECTED, selected);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
