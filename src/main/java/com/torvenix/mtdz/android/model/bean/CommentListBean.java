/*
 * Holds one row of a user's comment history: the comment's own ID, time and text, the author
 * block, and a summary of the post it was left on. The two nested static classes mirror the nested
 * JSON objects, so fastjson fills the whole tree in one parse. user_info is pre-created, but joke
 * is not.
 */
package com.torvenix.mtdz.android.model.bean;

/**
 * 用户主页"评论"页的一条：用户的一条评论，连同评论者与所评论的帖子。
 */
public class CommentListBean {

    private String cid = "";
    private String ctime = "";
    private String content = "";
    /**
     * Pre-created so getUser_info() returns an object even if the response lacks "user_info". Its
     * own fields then all read "".
     */
    private UserInfoBean user_info = new UserInfoBean();
    /**
     * No default value, so getJoke() returns null when the response has no "joke" object. Callers
     * must check it before reading the post ID or type.
     */
    private JokeBean joke;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public JokeBean getJoke() {
        return joke;
    }

    public void setJoke(JokeBean joke) {
        this.joke = joke;
    }

    /**
     * 评论者
     */
    public static class UserInfoBean {
        private String name = "";
        private String logo = "";
        private String isvip = "";
        private String auth_name = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getIsvip() {
            return isvip;
        }

        public void setIsvip(String isvip) {
            this.isvip = isvip;
        }

        public String getAuth_name() {
            return auth_name;
        }

        public void setAuth_name(String auth_name) {
            this.auth_name = auth_name;
        }
    }

    /**
     * 被评论的帖子；type 含义同 JokeEntity
     */
    public static class JokeBean {
        private String id = "";
        private String type = "";
        private String joke_content = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getJoke_content() {
            return joke_content;
        }

        public void setJoke_content(String joke_content) {
            this.joke_content = joke_content;
        }
    }
}
