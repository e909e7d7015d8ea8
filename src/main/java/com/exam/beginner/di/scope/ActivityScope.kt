package com.exam.beginner.di.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 * Activity或Fragment中请注入ActivityModule或FragmentModule
 */
@Scope
@Retention(RUNTIME)
annotation class ActivityScope
