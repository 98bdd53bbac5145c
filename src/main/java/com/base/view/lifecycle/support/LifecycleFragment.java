package com.base.view.lifecycle.support;

import androidx.fragment.app.Fragment;

/**
 * Base of ui.dialog.BaseFragment. androidx Fragment is already a LifecycleOwner, so this adds
 * nothing of its own.
 */
public abstract class LifecycleFragment extends Fragment {
}
