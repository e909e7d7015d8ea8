/*
 * Fragment subclass that adds no behaviour of its own.
 */
package com.exam.beginner;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
