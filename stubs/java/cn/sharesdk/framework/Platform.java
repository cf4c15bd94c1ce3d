/*
 * Stand-in for ShareSDK (cn.sharesdk, not served by any registry): a sign-in platform. showUser
 * signs in at once with the account in getDb() and reports to the listener on the main thread,
 * with the user-info keys the platform's API answers with. share hands the post to the platform at
 * once and reports success the same way.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private PlatformDb db;
    private PlatformActionListener listener;
    private boolean authValid;

    public abstract String getName();

    /** Puts the platform's own nickname and avatar keys into the user info. */
    protected abstract void putUserInfo(HashMap<String, Object> res, PlatformDb db);

    public synchronized PlatformDb getDb() {
        if (db == null) {
            db = new PlatformDb(getName());
        }
        return db;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    public void removeAccount(boolean removeCookie) {
        authValid = false;
    }

    /** Whether to sign in through the platform's own app; there is none here. */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in (if needed) and reports the user info through onComplete. */
    public void showUser(String account) {
        authValid = true;
        final HashMap<String, Object> res = new HashMap<>();
        putUserInfo(res, getDb());
        complete(ACTION_USER_INFOR, res);
    }

    /** Shares the post and reports it through onComplete, with the shared fields as the result. */
    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>(params.fields));
    }

    private void complete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(Platform.this, action, res);
                }
            });
        }
    }

    /** What to share: title, text, picture and links. */
    public static class ShareParams {
        final HashMap<String, Object> fields = new HashMap<>();

        public void setTitle(String title) {
            fields.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            fields.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            fields.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            fields.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            fields.put("url", url);
        }
    }
}
