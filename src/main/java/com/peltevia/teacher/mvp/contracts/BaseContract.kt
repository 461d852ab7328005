/*
 * Interfaces for an update check: the model fetches an UpdateBean given a Context and callback,
 * and the view receives that bean through baseResult or a message through showError.
 */
package com.peltevia.teacher.mvp.contracts

import android.content.Context

import com.peltevia.teacher.beans.UpdateBean
import com.peltevia.teacher.net.OnHttpCallBack

class BaseContract {
    interface IBaseView {
        fun baseResult(baseBean: UpdateBean)
        fun showError(msg: String)
    }

    interface IBaseModel {
        fun checkUpdate(context: Context, callBack: OnHttpCallBack<UpdateBean>)
    }

    interface IBasePresent {
        fun checkUpdate()
    }
}
