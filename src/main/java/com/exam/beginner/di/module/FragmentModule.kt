/*
 * Dagger module built with a Fragment, supplying that fragment's host Activity under
 * FragmentScope.
 */
package com.exam.beginner.di.module

import android.app.Activity

import androidx.fragment.app.Fragment

import com.exam.beginner.di.scope.FragmentScope

import dagger.Module
import dagger.Provides

@Module
class FragmentModule(fragment: Fragment) {

    val fragment: Fragment

    init {
        this.fragment = fragment
    }

    @FragmentScope
    @Provides
    fun provideActivity(): Activity {
        // requireActivity throws IllegalStateException if the fragment is not attached when this
        // scoped binding is first provided.
        return fragment.requireActivity()
    }
}
