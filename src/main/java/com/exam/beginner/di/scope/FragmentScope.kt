/*
 * Runtime-retained scope used by FragmentComponent and FragmentModule.provideActivity.
 */
package com.exam.beginner.di.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention.RUNTIME

@Scope
@Retention(RUNTIME)
annotation class FragmentScope
