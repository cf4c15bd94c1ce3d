/*
 * Builds the three tabs of a person's profile page. Each tab wraps the same user id and createForm
 * in a PersonInformationInfo.
 */
package com.torvenix.mtdz.android.ui.profile;

import android.support.v4.app.Fragment;

import com.torvenix.mtdz.android.model.bean.PersonInformationInfo;
import com.torvenix.mtdz.android.model.user.UserModel;
import com.torvenix.mtdz.android.ui.fragment.PersonInformationBaseFragment;
import com.torvenix.mtdz.android.ui.fragment.PersonInformationCommentFragment;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoFragments {

    public static List<Fragment> createFragments(String userID, String createForm, int contentHeight) {
        // The list order is fixed as contributions, collections, comments. The titles are
        // UserModel's column strings, which getUserJokeList compares with equals to choose an
        // endpoint, so they must stay identical. The comment tab uses its own fragment type.
        PersonInformationBaseFragment postsFragment = PersonInformationBaseFragment.newInstance(new PersonInformationInfo(UserModel.titleContribute, userID, createForm));
        PersonInformationBaseFragment collectsFragment = PersonInformationBaseFragment.newInstance(new PersonInformationInfo(UserModel.titleCollect, userID, createForm));
        PersonInformationCommentFragment commentsFragment = PersonInformationCommentFragment.newInstance(new PersonInformationInfo(UserModel.titleComment, userID, createForm));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(postsFragment);
        fragments.add(collectsFragment);
        fragments.add(commentsFragment);
        return fragments;
    }
}
