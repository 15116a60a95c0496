/*
 * Lets the user edit their industry, job function and skill tags, each picked in a child screen
 * opened for a result, then saves the change through the service. Choices cascade: a new industry
 * clears the function and tags, and a new function clears the tags, both on screen and in the user
 * record. The menu button asks the user record for a modify JSON and, if it is not empty, sends a
 * profile-modify command and shows a wait dialog. The reply comes back in onReceiveMsgFromService,
 * which either closes the screen after success, offers a retry on a network failure, or shows the
 * server message.
 */
package com.galvalio.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.SortSelect.SortModel;
import com.galvalio.android.SortSelect.SortSelectActivity;
import com.galvalio.android.bean.UserInfoBean;
import com.galvalio.android.procotol.BaseCmdPackage;
import com.galvalio.android.procotol.HttpModifyMyProfile;
import com.galvalio.android.utils.CommonUtil;

import java.util.List;

/**
 * 单独修改行业选择和技能
 */
public class SingleSelectSkillTagsActivity extends BaseActivity {

	TextView industry;
	TextView job_category;
	private TextView skill;
	private String screenCategoryId = null;

	/**
	 * Ids of the current industry and job function, kept alongside the names shown on screen;
	 * categoryId drops to 0 whenever the industry changes.
	 */
	private int industryId;
	private int categoryId;

	/**
	 * Space-separated skill tags, passed to the tag picker as "tagString" so it opens with the
	 * current selection.
	 */
	String selectSkillTags;

	UserInfoBean userInfoBean;

	/**
	 * Must run after setContentView so findViewById finds the views; seeds views and ids from the
	 * record of the user whose uid is in preferences.
	 */
	private void init() {
		userInfoBean = UserInfoBean.getUserInfo(getApplicationContext(),
				DZQPrefrence.getMyUid(getApplicationContext()));
		industry = (TextView) findViewById(R.id.industry);
		job_category = (TextView) findViewById(R.id.job_category);
		skill = (TextView) findViewById(R.id.skill);
		industry.setText(userInfoBean.industry);
		job_category.setText(userInfoBean.job_category);
		skill.setText(userInfoBean.skill_tag);

		industryId = userInfoBean.industryId;
		categoryId = userInfoBean.job_category_id;
		selectSkillTags = userInfoBean.skill_tag;

		findViewById(R.id.back).setOnClickListener(onClickListener);
		findViewById(R.id.menu).setOnClickListener(onClickListener);
		findViewById(R.id.rl_industry).setOnClickListener(onClickListener);
		findViewById(R.id.rl_job_category).setOnClickListener(onClickListener);
		findViewById(R.id.rl_skill).setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;

			case R.id.menu:
				String modifyJson = userInfoBean
						.getModifyUserInfoJson(SingleSelectSkillTagsActivity.this);
				// An empty JSON means there is nothing to send, so the screen closes without a
				// request.
				if (!CommonUtil.isEmpty(modifyJson)) {
					showWaitDialog(SingleSelectSkillTagsActivity.this,
							"正在保存修改信息..", null);
					HttpModifyMyProfile cmd = new HttpModifyMyProfile(
							getApplicationContext(), modifyJson);
					sendMsgToService(cmd);
				} else
					finish();
				break;
			case R.id.rl_industry:
				// Request code 17 marks the industry pick in onActivityResult; MaxSelect 1 is why
				// only the first returned item is read there.
				Intent industryIntent = new Intent(
						SingleSelectSkillTagsActivity.this,
						SortSelectActivity.class)
						.putExtra("SelectType", "induestry")
						.putExtra("Title", "行业选择").putExtra("MaxSelect", 1);
				startActivityForResult(industryIntent, 17);
				break;
			case R.id.rl_job_category:
				// The function list is chosen by industry name, so this picker stays blocked until
				// an industry is shown.
				if (industry.getText().toString().trim().length() > 0) {
					Intent zhinengIntent = new Intent(
							SingleSelectSkillTagsActivity.this,
							SortSelectActivity.class)
							.putExtra("SelectType", "Category")
							.putExtra("Title", "选择职能")
							.putExtra("industryStr",
									industry.getText().toString())
							.putExtra("MaxSelect", 1);
					startActivityForResult(zhinengIntent, 18);
				} else {
					showShortToast("请先选择行业");
				}
				break;
			case R.id.rl_skill:
				// The tag picker needs both the industry and function names.
				if (industry.getText().toString().trim().length() > 0
						&& job_category.getText().toString().trim().length() > 0) {
					Intent skillTagSelectIntent = new Intent(
							SingleSelectSkillTagsActivity.this,
							SkillTagSelectActivity.class)
							.putExtra("industryStr",
									industry.getText().toString())
							.putExtra("categoryStr",
									job_category.getText().toString())
							.putExtra("tagString", selectSkillTags);
					startActivityForResult(skillTagSelectIntent, 19);
				} else {
					showShortToast("请先选择行业和职能");
				}
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case 17:
			if (resultCode == RESULT_OK) {

				@SuppressWarnings("unchecked")
				List<SortModel> selectData = (List<SortModel>) intent
						.getSerializableExtra("BackList");
				// With MaxSelect 1 the first element is the single chosen industry.
				industry.setText(selectData.get(0).getName());
				screenCategoryId = selectData.get(0).getChildren();

				industryId = selectData.get(0).getId();

				userInfoBean.setIndustry(selectData.get(0).getName());
				userInfoBean.setIndustryId(selectData.get(0).getId());

				// The old function and tags belonged to the previous industry, so they are cleared
				// in the record as well as on screen.
				userInfoBean.setJob_category_id(0);
				userInfoBean.setJob_category("");
				userInfoBean.setSkill_tag("");

				job_category.setText("");
				categoryId = 0;
				skill.setText("");
				selectSkillTags = "";
			}
			break;
		case 18:
			if (resultCode == RESULT_OK) {

				@SuppressWarnings("unchecked")
				List<SortModel> selectData1 = (List<SortModel>) intent
						.getSerializableExtra("BackList");
				// Picking a function keeps the industry but clears the tags, which depend on the
				// function.
				job_category.setText(selectData1.get(0).getName());
				categoryId = selectData1.get(0).getId();
				userInfoBean.setJob_category(selectData1.get(0).getName());

				userInfoBean.setJob_category_id(selectData1.get(0).getId());
				userInfoBean.setSkill_tag("");

				skill.setText("");
				selectSkillTags = "";
			}
			break;
		case 19:
			if (resultCode == RESULT_OK) {
				List<String> tagList = (List<String>) intent
						.getSerializableExtra("selectList");
				// Tags are joined with a trailing space that is then removed, e.g. ["a","b"] gives
				// "a b " and then "a b".
				StringBuffer selectBuffer = new StringBuffer("");
				for (String str : tagList) {
					selectBuffer.append(str);
					selectBuffer.append(" ");
				}
				try {
					// For an empty list the buffer is empty, so deleting at index -1 throws; the
					// exception is caught and the tags become "".
					selectBuffer.deleteCharAt(selectBuffer.length() - 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				skill.setText(selectBuffer.toString());
				selectSkillTags = selectBuffer.toString();
				userInfoBean.setSkill_tag(selectBuffer.toString());
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TAG = "SingleSelectSkillTagsActivity" + CommonUtil.getRandomStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_select_skilltag);
		init();
		startBindService();
	}

	/**
	 * Retry resends the same JSON the failed command carried; cancel closes the screen without
	 * saving.
	 */
	private void showConfirmDialog(final String modifyJson) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SingleSelectSkillTagsActivity.this);
		builder.setMessage("保存修改信息失败，是否要重试？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				showWaitDialog(SingleSelectSkillTagsActivity.this, "保存修改信息中..",
						null);
				HttpModifyMyProfile cmd = new HttpModifyMyProfile(
						getApplicationContext(), modifyJson);
				sendMsgToService(cmd);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				finish();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onReceiveMsgFromService(int actionId,
			final BaseCmdPackage cmd, boolean success) {
		super.onReceiveMsgFromService(actionId, cmd, success);
		switch (actionId) {
		case HttpModifyMyProfile.CMD:
			// The wait dialog is closed before either outcome is handled.
			dismissWaitDialog();
			final HttpModifyMyProfile httpModifyMyProfile = (HttpModifyMyProfile) cmd;
			if (success) {
				userInfoBean.modifyMyProfile(getApplicationContext());
				Toast.makeText(getApplicationContext(), "保存修改信息成功",
						Toast.LENGTH_SHORT).show();
				Intent saveCallBackIntent = new Intent(
						"action_notify_new_settings");
				// Limiting the broadcast to this package keeps it to this app's own receivers.
				saveCallBackIntent.setPackage(getPackageName());
				sendBroadcast(saveCallBackIntent);
				finish();
			} else {
				// Only this exact network-failure text offers a retry; any other server message is
				// shown as a long toast and the screen stays open.
				if (cmd.getServerMsg().equals("网络不给力>_< ,请检查您的网络")) {
					showConfirmDialog(httpModifyMyProfile.modifyJson);
				} else {
					Toast.makeText(getApplicationContext(), cmd.getServerMsg(),
							Toast.LENGTH_LONG).show();
				}
			}
			return;
		}
	}

}
