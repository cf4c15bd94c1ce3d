/*
 * Static helpers over LitePal for locally stored messages and jokes. Messages are filtered by a
 * send_type code taken from a label ("互动" gives "2", "通知" gives "1"). Jokes are grouped by
 * typeName, and SaveJoke writes them on its own thread.
 */
package com.torvenix.mtdz.android.model;

import com.torvenix.mtdz.android.account.AppConstants;
import com.torvenix.mtdz.android.model.bean.JokeEntity;
import com.torvenix.mtdz.android.model.bean.MessageBean;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DataManager {
    /**
     * 查询通知数据<br>
     *
     * */
    public static List<MessageBean> FindAllMessage(String type) {
        List<MessageBean> list = new ArrayList<>();
        String typeStr = "";
        if (type.equals("互动")){
            typeStr = "2";
        }else if (type.equals("通知")){
            typeStr = "1";
        }
        // Matches only the current user's rows, ordered by ID descending, so the most recently
        // inserted messages come first.
        list.addAll(DataSupport.where("send_type=? and userId=? ", typeStr, AppConstants.getCurrentUserId()).order("ID desc").find(MessageBean.class));
        return list;
    }

    /**
     * 存储通知数据<br>
     *
     * */
    public static void SaveList(List<DataSupport> list) {
        DataSupport.saveAll(list);
    }

    /**
     * 更新单个数据<br>
     *
     * */
    public static void UpdateMessage(MessageBean messageBean, String type) {
        String typeStr = "";
        if (type.equals("互动")){
            typeStr = "2";
        }else if (type.equals("通知")){
            typeStr = "1";
        }

        // Only the look flag is copied onto a fresh bean, so the updateAll calls below change that
        // flag on rows with this MessageId rather than rewriting the whole message.
        String keyID = messageBean.getMessageId();

            Logger.d("keyID= " +keyID+ "  type= "+typeStr);

        //创建一个新的Bean对象
        MessageBean updateValues = new MessageBean();
        //给这个Bean对象更新实体中的值
        updateValues.setLook(messageBean.isLook());
        //按MessageId更新
        updateValues.updateAll("MessageId=?", keyID);
        //按类型和MessageId更新
        updateValues.updateAll("send_type = ? and MessageId=?",typeStr,keyID);

    }

    /**
     * 删除单个数据<br>
     *
     * */
    public static void DeleteMessage(MessageBean messageBean, String type) {
        String typeStr = "";
        if (type.equals("互动")) {
            typeStr = "2";
        } else if (type.equals("通知")) {
            typeStr = "1";
        }

        // The delete below matches on send_type and MessageId only; the user id is not part of the
        // filter.
        String keyID = messageBean.getMessageId();

        Logger.d("keyID= " +keyID+ "  type= "+typeStr);

        //删除单个数据
        DataSupport.deleteAll(MessageBean.class, "send_type = ? and MessageId=?", typeStr, keyID);


    }

    //删除某类型的所有数据
    public static void DeleteJoke(String typeName){
        DataSupport.deleteAll(JokeEntity.class, "typeName = ?", typeName);
    }


    //保存数据
    public static void SaveJoke(final List<JokeEntity> jokeEntityList){
        // Runs on a new plain thread, so the caller returns at once. Failures are only printed,
        // and callers get no completion signal.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each joke's video, user info, images and comments are saved before the joke
                    // list, so the associated rows already exist when the jokes are stored.
                    for (JokeEntity j : jokeEntityList){
                        DataSupport.saveAll(j.getVideo());
                        j.getCom_user_info().save();
                        DataSupport.saveAll(j.getImages());
                        DataSupport.saveAll(j.getComment());
                    }
                    DataSupport.saveAll(jokeEntityList);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //查询数据
    public static List<JokeEntity> FindAllJoke(String typeName) {
        List<JokeEntity> list = new ArrayList<>();

        // The true flag makes LitePal load associated models eagerly; rows come back in ascending
        // ID order.
        list.addAll(DataSupport.where("typeName=?", typeName).order("ID asc").find(JokeEntity.class, true));

        return list;
    }
}
