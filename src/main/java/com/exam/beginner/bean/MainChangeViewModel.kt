/*
 * An empty class with no members, state or behaviour of its own.
 */
package com.exam.beginner.bean

class MainChangeViewModel
