/*
 * Shows a control screen with two buttons, each opening another activity with a slide-in
 * animation. The fragment is its own click listener and branches on the clicked view's id; other
 * ids do nothing.
 */
package cn.kd9198.segway.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.kd9198.segway.MoreActivity;
import cn.kd9198.segway.PersonSettingActivity;
import cn.kd9198.segway.R;

public class carControl_fragment extends Fragment implements View.OnClickListener {

	private Button but_control_personsetting;
	private Button but_control_more;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root layout parameters are not applied
		// against the container.
		View view = inflater.inflate(R.layout.carcontrol, null);
		but_control_personsetting = (Button) view.findViewById(R.id.but_control_personsetting);
		but_control_more=(Button)view.findViewById(R.id.but_control_more);
		but_control_personsetting.setOnClickListener(this);
		but_control_more.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.but_control_personsetting){
			startActivity(new Intent().setClass(getActivity(), PersonSettingActivity.class));
			// The transition has to be set right after startActivity to apply to this switch.
			getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out); // 两个Actvitiy切换效果
		}else if (v.getId()==R.id.but_control_more) {
			// Same pattern as the first branch, with the same animation pair.
			startActivity(new Intent().setClass(getActivity(), MoreActivity.class));
			getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out); // 两个Actvitiy切换效果
		}
	}
}
