/*
 * Base activity that hands out CompositeSubscription containers and unsubscribes every one of them
 * in onDestroy, so RxJava work added by subclasses ends with the screen.
 */
package com.peltevia.teacher.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import java.util.ArrayList

import rx.subscriptions.CompositeSubscription

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Grows with each createSubscription call and is never emptied, so containers pile up for the
     * activity's lifetime.
     */
    val compositeSubscriptions = ArrayList<CompositeSubscription>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun createSubscription(): CompositeSubscription {
        val compositeSubscription = CompositeSubscription()
        compositeSubscriptions.add(compositeSubscription)
        return compositeSubscription
    }

    open fun initData() {

    }

    protected fun checkData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        if (compositeSubscriptions != null && compositeSubscriptions.size > 0) {
            for (compositeSubscription in compositeSubscriptions) {
                compositeSubscription?.unsubscribe()
            }
        }
    }
}
