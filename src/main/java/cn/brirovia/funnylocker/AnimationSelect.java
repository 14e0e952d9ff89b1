/*
 * Shows a list preference as a multi-choice dialog whose ticks come from an AnimationUtil, records
 * each tick through that same instance, and saves only when the dialog closes with a positive
 * result. onPrepareDialogBuilder must run before onDialogClosed, because it creates the
 * AnimationUtil that the close handler saves and takes the summary from.
 */
package cn.brirovia.funnylocker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.widget.Toast;

import cn.brirovia.util.AnimationUtil;

public class AnimationSelect extends ListPreference {
	Context context;
	private AnimationUtil animationutil;
	public AnimationSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if(positiveResult){
			animationutil.save();
			// The toast depends on the static AnimationUtil.sum after save(); the summary is
			// refreshed on every positive close either way.
			if(AnimationUtil.sum==0)
				Toast.makeText(context, R.string.animationtoast, Toast.LENGTH_SHORT).show();
			setSummary(animationutil.getanimationcomment());

		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		 animationutil=new AnimationUtil(context);
		 CharSequence[] entries = getEntries();
		 CharSequence[] entriesvalue = getEntryValues();
	        // Without both entries and values no items are set on the builder.
	        if (entries != null && entriesvalue != null) {
	        builder.setMultiChoiceItems(entries,animationutil.getstate(), new DialogInterface.OnMultiChoiceClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which,
						boolean isChecked) {

			        // Every tick or untick goes straight into the AnimationUtil, keyed by the row
			        // index, and is stored only by the save() above.
			        animationutil.setanimation(AnimationUtil.sum,which, isChecked);
				}   	
	        	
	        });
	        }
	}

}
