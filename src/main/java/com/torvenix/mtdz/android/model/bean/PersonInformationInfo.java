/*
 * Serializable holder for three strings, a title name, a user id and a creatForm value, all set at
 * once by the constructor and readable through getters. Each setter returns this, so several
 * changes can be chained on one instance.
 */
package com.torvenix.mtdz.android.model.bean;

import java.io.Serializable;

public class PersonInformationInfo implements Serializable {

    /**
     * 标题名称
     */

    private String titleName = "";

    /**
     * 用户id
     */
    private String findUserID = "";

    /**
     * 发起方式
     */
    private String creatForm = "";

    /**
     * Assigns the arguments as given, so a null argument replaces the empty-string default and
     * toString then prints null for that field.
     */
    public PersonInformationInfo(String titleName, String findUserID, String creatForm) {
        this.titleName = titleName;
        this.findUserID = findUserID;
        this.creatForm = creatForm;
    }

    public String getCreatForm() {
        return creatForm;
    }

    public PersonInformationInfo setCreatForm(String creatForm) {
        this.creatForm = creatForm;
        return this;
    }

    public String getTitleName() {
        return titleName;
    }

    public PersonInformationInfo setTitleName(String titleName) {
        this.titleName = titleName;
        return this;
    }

    public String getFindUserID() {
        return findUserID;
    }

    public PersonInformationInfo setFindUserID(String findUserID) {
        this.findUserID = findUserID;
        return this;
    }

    /**
     * Prints all three fields in declaration order.
     */
    @Override
    public String toString() {
        return "PersonInformationInfo{" +
                "titleName='" + titleName + '\'' +
                ", findUserID='" + findUserID + '\'' +
                ", creatForm='" + creatForm + '\'' +
                '}';
    }
}
