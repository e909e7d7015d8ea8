/*
 * Runtime-retained javax.inject qualifier that tells apart bindings of the same type.
 */
package com.exam.beginner.di.qualifier

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention.RUNTIME

@MustBeDocumented
@Qualifier
@Retention(RUNTIME)
annotation class AppUrl
