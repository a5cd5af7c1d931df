/*
 * A CheckBoxPreference whose constructors pass straight through; the only change is that binding
 * lets the title wrap over several lines.
 */
package net.mivorio.dev687169.app794436;

import android.content.Context;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressWarnings("unused")
public class CustomCheckboxPreference extends CheckBoxPreference {

	public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public CustomCheckboxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

    public CustomCheckboxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public CustomCheckboxPreference(Context context) {
		super(context);
	}

	@Override
	public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
		// Runs after the default binding, so the title view exists. The null check covers layouts
		// that have no view with the title id.
		TextView title = (TextView) holder.findViewById(android.R.id.title);
		if (title != null) {
			title.setSingleLine(false);
		}
	}
}
