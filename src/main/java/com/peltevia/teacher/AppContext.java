/*
 * Keeps a static reference to the running Application and caches the current user, read through
 * UserInfoKeeper at startup. refreshUserBean rereads the saved user, while setUserBean only
 * replaces the cached copy.
 */
package com.peltevia.teacher;

import android.app.Application;

import com.peltevia.teacher.beans.UserBean;

public class AppContext extends Application {
    /**
     * Assigned in onCreate, so it stays null until the Application has been created.
     */
    public static AppContext instance;
    /**
     * 当前登录用户，未登录时为空的UserBean
     */
    private UserBean userBean;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        userBean = UserInfoKeeper.readUserInfo(this);
    }

    /**
     * 重新读取保存的用户（清除或修改之后调用）
     */
    public void refreshUserBean() {
        userBean = UserInfoKeeper.readUserInfo(this);
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }
}
