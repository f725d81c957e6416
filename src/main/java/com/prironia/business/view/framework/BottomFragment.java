/*
 * Shows the bottom radio-group tab bar and turns checked-button changes into ViewChange values
 * passed to one INotifyViewChange callback. The callback must be set before any button gets
 * checked, since onCheckedChanged calls it without a null check.
 */
package com.prironia.business.view.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.prironia.ewashbusiness.R;

public class BottomFragment extends Fragment implements OnCheckedChangeListener {
	private INotifyViewChange notifyViewChange;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent drops the root's layout parameters from the XML.
		View viewBottomRoot = inflater.inflate(R.layout.framework_bottom_view, null);
		RadioGroup radioGroup = (RadioGroup) viewBottomRoot.findViewById(R.id.fragment_bottem_group);
		radioGroup.setOnCheckedChangeListener(this);
		return viewBottomRoot;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Unknown ids, including the -1 RadioGroup reports when its selection is cleared, match
		// default and notify nothing.
		switch (checkedId) {
		case R.id.fragment_bottem_mine:
			// 我的
			notifyViewChange.onNotifyViewChange(ViewChange.MINE);
			break;
		case R.id.fragment_bottem_extraction:
			// 收款
			notifyViewChange.onNotifyViewChange(ViewChange.EXTRACTION);
			break;
		case R.id.fragment_bottem_more:
			// 更多
			notifyViewChange.onNotifyViewChange(ViewChange.MORE);
			break;
		default:
			break;
		}
	}

	public void setNotifyViewChange(INotifyViewChange notifyViewChange) {
		this.notifyViewChange = notifyViewChange;
	}

	public enum ViewChange {
		MINE, EXTRACTION, MORE
	}

	public interface INotifyViewChange {
		void onNotifyViewChange(ViewChange change);
	}

}
