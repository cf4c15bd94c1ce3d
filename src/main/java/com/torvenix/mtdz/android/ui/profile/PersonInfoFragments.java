package com.torvenix.mtdz.android.ui.profile;

import android.support.v4.app.Fragment;

import com.torvenix.mtdz.android.model.bean.PersonInformationInfo;
import com.torvenix.mtdz.android.model.user.UserModel;
import com.torvenix.mtdz.android.ui.fragment.PersonInformationBaseFragment;
import com.torvenix.mtdz.android.ui.fragment.PersonInformationCommentFragment;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoFragments {

    /**
     * The list order is the tab order: posts, collections, comments. Each fragment receives the
     * UserModel title that selects its request, and the comments tab uses the comment fragment
     * class.
     */
    public static List<Fragment> createFragments(String userID, String userName, int uid) {
        PersonInformationBaseFragment fragment1 = PersonInformationBaseFragment.newInstance(new PersonInformationInfo(UserModel.titleContribute, userID, userName));
        PersonInformationBaseFragment fragment2 = PersonInformationBaseFragment.newInstance(new PersonInformationInfo(UserModel.titleCollect, userID, userName));
        PersonInformationCommentFragment fragment3 = PersonInformationCommentFragment.newInstance(new PersonInformationInfo(UserModel.titleComment, userID, userName));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        return fragments;
    }
}
