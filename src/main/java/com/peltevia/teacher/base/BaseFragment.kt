/*
 * Empty open Fragment subclass that adds no behaviour of its own.
 */
package com.peltevia.teacher.base

import android.support.v4.app.Fragment

open class BaseFragment : Fragment() {

}
