/*
 * Shows a joke's images in a full-screen pager, starting from the JokeEntity in the "photo" extra
 * and the start index in "position". onCreate shows a one-based "n/total" counter and keeps
 * currentPosition in step with the page selected. The download and share buttons read that index
 * and the joke. DraweePagerAdapter builds a MyPhotoView for each JokeImgInfo and recycles it when
 * the pager drops the page. Tapping a photo finishes the activity.
 */
package com.torvenix.mtdz.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldetec.utillibrary.photoview.MyPhotoView;
import com.soldetec.utillibrary.photoview.imagemodel.ImageEntity;
import com.soldetec.utillibrary.photoview.smallview.MultiTouchViewPager;
import com.torvenix.mtdz.android.R;
import com.torvenix.mtdz.android.util.DebouncedClickListener;
import com.torvenix.mtdz.android.util.download.ImageDownloader;
import com.torvenix.mtdz.android.util.permission.PermissionCallback;
import com.torvenix.mtdz.android.util.permission.PermissionRequester;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.model.bean.JokeImgInfo;
import com.torvenix.mtdz.android.model.bean.ShareInfo;
import com.torvenix.mtdz.android.ui.base.BaseActivity;
import com.torvenix.mtdz.android.widget.OnActionListener;
import com.torvenix.mtdz.android.widget.popupwindow.SharePopupWindows;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoActivity extends BaseActivity {
    private TextView pageNumView;
    private List<JokeImgInfo> images;
    private int startPosition;
    /**
     * Stays -1 until onCreate copies startPosition into it; the download callback uses it as the
     * index into images.
     */
    private int currentPosition=-1;
    private JokeEntity joke;
    private Intent intent;

    @Override
    public void initViews() {

    }

    @Override
    protected void initStatusBar() {
        setStatusBarStyle(THEME_NONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        //获取传入的数据源与展示位置
        intent=getIntent ();
        // getExtras() must be non-null and "photo" must hold a JokeEntity, or onCreate throws
        // here.
        joke= (JokeEntity) intent.getExtras().get("photo");
        images=joke.getImages();
        startPosition=intent.getExtras().getInt("position");



        pageNumView = (TextView) findViewById(R.id.num);
        // Integer addition runs before concatenation, so startPosition 0 with 5 images shows
        // "1/5".
        pageNumView.setText(startPosition + 1 + "/" + images.size());
        currentPosition=startPosition;
        //展示图片
        MultiTouchViewPager imagePager = (MultiTouchViewPager) findViewById(R.id.view_pager);
        imagePager.setAdapter(new DraweePagerAdapter(images));
        // Called after setAdapter, so the index is checked against the adapter's getCount.
        imagePager.setCurrentItem(startPosition);
        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Same one-based formula: page 2 of 5 shows "3/5". The update to currentPosition
                // makes the download save the image that is on screen.
                pageNumView.setText(i + 1 + "/" + images.size());
                currentPosition=i;

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //照片下载
        findViewById(R.id.img_photo_download).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The download runs only in onGranted, after PermissionRequester reports that
                // permission was granted; onDenied only logs.
                PermissionRequester.requestPermission(PhotoActivity.this,new PermissionCallback(){
                    @Override
                    public void onGranted() {
                        Logger.d("currentPosition="+currentPosition);
                        Logger.d("授权成功");
                        String imgUrl=images.get(currentPosition).getImg_url();
                        String imgType= images.get(currentPosition).getExtension();
                        Logger.d("imgUrl= "+imgUrl+" ImgType="+imgType);
                        // Any extension other than "gif" is saved as "jpg", so "png" becomes
                        // "jpg". getExtension() must not return null here.
                        if(!imgType.equals("gif"))
                            imgType="jpg";
                        Logger.d("ImgType= "+imgType);
                        ImageDownloader.download(imgUrl, PhotoActivity.this, imgType);
                    }
                    @Override
                    public void onDenied() {
                        Logger.d("授权失败");
                    }
                });
            }
        });
        //照片分享
        findViewById(R.id.img_photo_share).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Logger.d("点击分享");
                // The share content comes from the whole joke, not from the image currently shown.
                ShareInfo shareInfo=ShareInfo.getShareInfo(joke);
                // Report and collect do nothing on this screen, and the share result is only
                // logged.
                new SharePopupWindows(PhotoActivity.this).share(shareInfo, true, new OnActionListener() {
                    @Override
                    public void onReport() {

                    }

                    @Override
                    public void onCollect() {

                    }

                    @Override
                    public void onShareResult(String msg) {

                        Logger.d("在photoActivity  接受分享结果");

                    }
                }).show();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d("photoActivity onDestroy--");
        if(joke!=null)
        {

            joke=null;
        }
        // images is the same list object that the adapter was given at construction, so clearing
        // it also empties the adapter's data.
        if(images!=null)
        {
           images.clear();
           joke=null;
        }
    }


    /**
     * Page objects are the MyPhotoView instances themselves; each page is created from the
     * matching JokeImgInfo and recycled in destroyItem.
     */
    public class DraweePagerAdapter extends PagerAdapter {


        private Map<Integer,Integer> positionIds;

        private List<JokeImgInfo> imageInfos;



        public DraweePagerAdapter(List<JokeImgInfo> imageInfos) {
            this.imageInfos = imageInfos;

            positionIds=new HashMap<>();

        }


        @Override
        public int getCount() {
            return imageInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so a plain identity test
            // matches a view to its page.
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is always the view returned by instantiateItem, so the cast holds;
            // recycle runs before the view leaves the container.
            MyPhotoView photoView=(MyPhotoView)object;
            photoView.recycle();
            container.removeView(photoView);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final JokeImgInfo imgInfo = imageInfos.get(position);

            // img_url, width and height describe the big image, lit_pic is the small preview, and
            // extension sets the image type.
            ImageEntity imageEntity=new ImageEntity();
            imageEntity.setBigImageUrl(imgInfo.getImg_url())
                    .setBigHeight(imgInfo.getHeight())
                    .setBigWidth(imgInfo.getWidth())
                    .setSmallImageUrl(imgInfo.getLit_pic())
                    .setImgType(imgInfo.getExtension());
            MyPhotoView myPhotoView=new MyPhotoView(PhotoActivity.this,imageEntity);

            //点击图片时关闭页面
            myPhotoView.setOnclickListener(new MyPhotoView.OnPhotoClickListener() {
                @Override
                public void onPhotoClick() {
                    PhotoActivity.this.finish();
                }
            });

            // The view must be attached to the container before it is returned, because
            // PagerAdapter expects instantiateItem to add its page.
            container.addView(myPhotoView);

            return myPhotoView;
        }
    }


}
