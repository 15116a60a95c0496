/*
 * Lets the user fill in a new group's name, description, privacy level and category, then sends a
 * create request through the bound service. After binding, it first requests the list of group
 * categories; only when that reply succeeds does setViews fill the two spinners and attach the
 * create button, so no create request can be sent before the categories are loaded. Spinner
 * choices are kept in selectPrivacy and selectGroupType, and the button handler checks them along
 * with the text fields. On a successful create, the new group's ID, name and type go to
 * GroupAvatarSettingActivity and this screen closes.
 */
package com.galvalio.android.activity.group;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.galvalio.android.R;
import com.galvalio.android.activity.BaseActivity;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.group.CreateGroup;
import com.galvalio.android.procotol.group.GetGroupType;
import com.galvalio.android.utils.AndroidUtil;
import com.galvalio.android.utils.CommonUtil;

import java.util.List;

/**
 * 创建圈子
 * 
 */
public class CreateGroupActivity extends BaseActivity
{
	Handler mHandler;
	EditText etGroupName;
	int selectPrivacy = 0; // 圈子私密性 0-未选择 10-开放圈(加入无需审核) 30-私密圈(加入需审核)
	int selectGroupType = 0; // 圈子类型 0-未选择 其他值-对应服务器返回的类型ID

	@Override
	protected void onConnectedServiceCallBack()
	{
		// Without the category list the form cannot be built, so cancelling this wait dialog
		// closes the whole screen.
		showWaitDialog(getActivity(), "请稍等..", new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface dialog)
			{
				CreateGroupActivity.this.finish();
			}
		});
		sendMsgToService(new GetGroupType(getApplicationContext()));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate so the tag already exists when the base class runs; the random
		// suffix gives each instance its own tag.
		TAG = CreateGroupActivity.class.getSimpleName() + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_group);
		// Bound to the main looper so the delayed keyboard and spinner tasks below run on the UI
		// thread.
		mHandler = new Handler(this.getMainLooper());
		setTitle("创建圈子");
		this.setTopLeftImageButtonBackAction();
		startBindService();
	}

	@Override
	protected void onDestroy()
	{
		stopBindService();
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		AndroidUtil.hideKeyBoard(this);
	}

	@Override
	protected void onReceiveMsgFromService(int cmd, BaseCmdPackage bcp, boolean isSuccess)
	{
		switch (cmd)
		{
		// 创建圈子
		case CreateGroup.CMD:
			dismissWaitDialog();
			if (isSuccess)
			{
				showShortToast("创建圈子成功");
				// The group ID comes from the server reply, but the name is read again from the
				// text field and the type from the stored spinner choice.
				CreateGroup cgp = (CreateGroup) bcp;
				Intent intent = new Intent(getActivity(), GroupAvatarSettingActivity.class);
				intent.putExtra("gId", cgp.gId);
				intent.putExtra("gName", etGroupName.getText().toString());
				intent.putExtra("gType", selectGroupType);
				this.startActivity(intent);
				// Finishing here drops the filled-in form from the back stack, so going back from
				// the avatar screen does not return to it.
				this.finish();
			} else
			{
				showShortToast(bcp.getServerMsg());
			}
			break;

		// 获取圈子类型
		case GetGroupType.CMD:
			dismissWaitDialog();
			GetGroupType getGroupType = (GetGroupType) bcp;
			if (isSuccess)
			{
				// groupTypeList supplies the visible names and groupTypeIdList (passed to
				// setViews) the IDs; both are read by the same position.
				ArrayAdapter<String> preAdapter = new ArrayAdapter<String>(this, R.layout.common_spinner_item, getGroupType.groupTypeList);
				preAdapter.setDropDownViewResource(R.layout.common_spinner_item);
				setViews(getGroupType.groupTypeIdList, preAdapter);
				// The 300 ms delay gives the newly built views time to lay out before focus moves
				// and the keyboard opens.
				mHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						etGroupName.requestFocus();
						AndroidUtil.showKeyBoard(getActivity(), etGroupName);
					}
				}, 300);
			} else
			{
				showShortToast(bcp.getServerMsg());
			}
			break;

		default:
			break;
		}
	}

	private void setViews(final List<Integer> list, ArrayAdapter<String> adapter)
	{
		final Spinner spinner = (Spinner) this.findViewById(R.id.spinner_group_prop);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Adapter positions follow the contents array below: 0 is the prompt, 1 is private
				// (30) and 2 is open (10), so picking the prompt resets the value to "not
				// selected".
				switch (position)
				{
				case 0:
					selectPrivacy = 0;
					break;
				case 1:
					selectPrivacy = 30;
					break;
				case 2:
					selectPrivacy = 10;
					break;
				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		String[] contents = new String[] { "请选择", "私密圈(加入需审核)", "公开圈(加入无需审核)" };
		ArrayAdapter<String> privacyAdapter = new ArrayAdapter<String>(this, R.layout.common_spinner_item, contents);
		privacyAdapter.setDropDownViewResource(R.layout.common_spinner_item);
		spinner.setAdapter(privacyAdapter);

		final Spinner spinner2 = (Spinner) this.findViewById(R.id.spinner_group_prop2);
		spinner2.setAdapter(adapter);
		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// A Spinner also reports its first selection once an adapter is set, so
				// selectGroupType takes the first listed ID without any user action; the create
				// check rejects it only if that ID is 0.
				selectGroupType = list.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		spinner.setOnTouchListener(new View.OnTouchListener()
		{
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Returning true consumes every touch, so the spinner's own click handling never
				// runs; ACTION_DOWN shows the focused background and hides the keyboard.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					spinner.setBackgroundResource(R.drawable.spinner_background_focused_holo_light);
					AndroidUtil.hideKeyBoard(getActivity());
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					spinner.setBackgroundResource(R.drawable.spinner_background_holo_light);
					// The dropdown is opened by hand 150 ms after release, once the keyboard has
					// started to close.
					mHandler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							spinner.performClick();
						}
					}, 150);
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					spinner.setBackgroundResource(R.drawable.spinner_background_holo_light);
				}
				return true;
			}
		});

		// Same touch handling as the privacy spinner, applied to the category spinner.
		spinner2.setOnTouchListener(new View.OnTouchListener()
		{
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					spinner2.setBackgroundResource(R.drawable.spinner_background_focused_holo_light);
					AndroidUtil.hideKeyBoard(getActivity());
				} else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					spinner2.setBackgroundResource(R.drawable.spinner_background_holo_light);
					mHandler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							spinner2.performClick();
						}
					}, 150);
				} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					spinner2.setBackgroundResource(R.drawable.spinner_background_holo_light);
				}
				return true;
			}
		});

		etGroupName = (EditText) this.findViewById(R.id.etGroupName);
		final EditText etGroupDesc = (EditText) this.findViewById(R.id.etGroupDesc);
		this.setTopRightImageButtonWithPadding8(R.drawable.common_top_tb_rightbtn_create, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String gName = etGroupName.getText().toString();
				String gDesc = etGroupDesc.getText().toString();
				// Checks run in a fixed order and only the first failure is shown; lengths are
				// String.length() values, so 20 and 200 are counts of UTF-16 chars.
				if (CommonUtil.isEmpty(gName))
				{
					showShortToast("请输入圈名字");
				} else if (gName.length() > 20)
				{
					showShortToast("圈名字20字以内");
				} else if (CommonUtil.isEmpty(gDesc))
				{
					showShortToast("请输入正确的圈描述");
				} else if (gDesc.length() > 200)
				{
					showShortToast("圈简介200字以内");
				} else if (selectPrivacy == 0)
				{
					showShortToast("请选择圈子私密性");
				} else if (selectGroupType == 0)
				{
					showShortToast("请选择圈分类");
				} else
				{
					showWaitDialog(getActivity(), "请稍等..", null);
					CreateGroup group = new CreateGroup(getApplicationContext());
					group.gName = etGroupName.getText().toString();
					group.gDesc = etGroupDesc.getText().toString();
					group.gPrivacy = selectPrivacy;
					group.gType = selectGroupType;
					sendMsgToService(group);
				}
			}
		});
	}

}
