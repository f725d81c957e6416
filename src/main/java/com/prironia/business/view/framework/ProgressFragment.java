package com.prironia.business.view.framework;

import android.support.v4.app.Fragment;

/**
 * Base of BasicFragment.
 */
public abstract class ProgressFragment extends Fragment {
}
